/*
 * Serializable holder for the top node of an index node tree; the node is set by the constructor
 * and, being public, can also be replaced directly.
 */
package indexgenerator.project.version5;

import java.io.Serializable;

public class CustomIndexTree implements Serializable {
    private static final long serialVersionUID = 170504795L;
    
    public CustomIndexNode root;
    
    public CustomIndexTree(CustomIndexNode root) {
        this.root = root;
    }
    public CustomIndexNode getRoot() {
        return this.root;
    }
}
