package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Pairs a root node with an int type. Both fields are final, so a tree cannot be re-rooted, but
 * the nodes under the root can still change.
 */
public class CustomIndexTree implements Serializable {
    
    private static final long serialVersionUID = 170604795L;
    
    private final CustomIndexNode root;
    private final int type;
    
    /**
     * Creates a new <code>IndexTree</code> instance.
     * 
     * @param root The root.
     * @param type The type.
     */
    
    public CustomIndexTree(CustomIndexNode root, int type) {
        this.root = root;
        this.type = type;
    }
    
    /**
     * Gets the root of this tree.
     *
     * @return Returns The root of this tree.
     */
    
    public CustomIndexNode getRoot() {
        return(root);
    }
    
    /**
     * Gets the type of this index tree.
     *
     * @return Returns the type of this tree.
     */
    
    public int getTreeType() {
        return(type);
    }
    
}
