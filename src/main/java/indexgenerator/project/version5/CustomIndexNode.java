/*
 * Links index entries into a tree of nodes: each node holds its entry, its parent and an ordered
 * child array. addChild appends, getPath walks up the parents to list the chain from the top down,
 * and getIndex finds a child's position.
 */
package indexgenerator.project.version5;

import java.io.Serializable;

public class CustomIndexNode implements Serializable{
    private static final long serialVersionUID = 170503162L;
    
    public CustomIndexEntry entry;
    public CustomIndexNode parent, children[] = new CustomIndexNode[0];
    
    public CustomIndexNode(CustomIndexEntry entry, CustomIndexNode parent) {
        this.parent = parent;
        this.entry = entry;
    }
    /**
     * Grows the child array by one per call; it does not set the child's parent, which only the
     * constructor takes.
     */
    public void addChild(CustomIndexNode child) {
        int i;
        CustomIndexNode[] tmp = new CustomIndexNode[this.children.length + 1];
        for(i = 0; i < this.children.length; i++) {
            tmp[i] = this.children[i];
        }
        tmp[i] = child;
        this.children = tmp;
    }
    /**
     * Counts ancestors first to size the array, then fills it from the end back; for C under B
     * under A, i reaches 2, so it returns [A, B, C].
     */
    public CustomIndexNode[] getPath() {
        boolean found = false;
        int i = 0;
        CustomIndexNode parent = this;
        while(found == false) {
            parent = parent.getParent();
            if(parent != null) {
                i++;
            }
            else {
                found = true;
            }
        }
        CustomIndexNode[] path = new CustomIndexNode[i+1];
        CustomIndexNode current = this;
        while(i >= 0) {
            path[i] = current;
            i--;
            current = current.getParent();
        }
        return path;
    }
    public int getIndex(CustomIndexNode node) {
        boolean found = false;
        int result = 0;
        while(result < children.length && found == false) {
            // equals is not overridden in this class, so this matches the same object, not a
            // different node with the same entry.
            if(children[result].equals(node)) {
                found = true;
            }
            else {
                result++;
            }
        }
        // Returns -1 when the node is not a direct child, including when the array is empty.
        return (found ? result : -1);
    }
    
    public CustomIndexNode getParent() {
        return this.parent;
    }
    public CustomIndexNode[] getChildren() {
        return this.children;
    }
    public CustomIndexEntry getEntry() {
        return this.entry;
    }
}
