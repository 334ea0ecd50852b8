package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Tree node whose fields are public, so they can be changed without going through addChild.
 * children starts empty and is null only if assigned null directly.
 */
public class CustomIndexNode implements Serializable {
    
    private static final long serialVersionUID = 170603162L;
    
    public CustomIndexNode parent;
    public CustomIndexNode[] children;
    public CustomIndexEntry entry;
    
    /**
     * Creates a new <code>IndexNode</code> instance.
     *
     * @param entry The entry.
     * @param parent The parent.
     */
    
    public CustomIndexNode(CustomIndexEntry entry, CustomIndexNode parent) {
        children = new CustomIndexNode[0];
        this.parent = parent;
        this.entry = entry;
    }
    
    /**
     * Adds a child to this index node.
     *
     * @param child The child to add.
     */
    
    public void addChild(CustomIndexNode child) {
        CustomIndexNode[] tmp = new CustomIndexNode[children.length + 1];
        int i;
        for (i = 0; i < children.length; i++) {
            tmp[i] = children[i];
        }
        tmp[i] = child;
        children = tmp;
    }
    
    /**
     * Gets the path.
     *
     * @return The path as an array of nodes.
     */
    
    public CustomIndexNode[] getPath() {
        // The first pass counts ancestors. The parent chain must end in null, because a cycle
        // keeps this loop running forever.
        int i = 0;
        boolean found = false;
        CustomIndexNode parent = this;
        while (!found) {
            parent = parent.getParent();
            if (parent == null) {
                found = true;
            } else {
                i++;
            }
        }
        CustomIndexNode[] path = new CustomIndexNode[i + 1];
        CustomIndexNode current = this;
        // The second pass fills the array from its end, so path[0] is the root and the last
        // element is this node. For example, a node two levels below its root gives i = 2 and a
        // path of length 3.
        while (i >= 0) {
            path[i] = current;
            current = current.getParent();
            i--;
        }
        return(path);
    }
    
    /**
     * Gets the index of a specified child in this index node.
     *
     * @param node The child.
     * @return Returns the index of the specified child. <code>-1</code> if argument is not a child.
     */
    
    public int getIndex(CustomIndexNode node) {
        
        int result = 0;
        boolean found = false;
        
        while (result < children.length && !found) {
            // This class does not override equals, so the match is by identity. A null stored in
            // children throws a NullPointerException here.
            if (children[result].equals(node)) {
                found = true;
            } else {
                result++;
            }
        }
        
        if (!found) {
            // Also returned for a null argument or when there are no children.
            return -1;
        }
        
        return(result);
        
    }
    
    /**
     * Gets the parent of this index node.
     *
     * @return Returns the parent index node or <code>null</code> if this node does not have a parent.
     */
    
    public CustomIndexNode getParent() {
        return(parent);
    }
    
    /**
     * Gets an array containing the children.
     *
     * @return Returns an array containing the children.
     */
    
    public CustomIndexNode[] getChildren() {
        return(children);
    }
    
    /**
     * Gets the entry.
     *
     * @return Returns the entry of this node.
     */
    
    public CustomIndexEntry getEntry() {
        return(entry);
    }
    
}
