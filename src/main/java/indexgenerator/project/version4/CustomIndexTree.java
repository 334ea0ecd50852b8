/*
 * Serializable holder for a single version3 CustomIndexNode used as the tree's root; the
 * constructor stores it and getRoot returns that same reference.
 */
package indexgenerator.project.version4;

import java.io.Serializable;

/**
 * This class holds a tree with index data
 *
 */
public class CustomIndexTree implements Serializable {

    private static final long serialVersionUID = 170404795L;

    public indexgenerator.project.version3.CustomIndexNode root;

    public CustomIndexTree(indexgenerator.project.version3.CustomIndexNode root) {
        this.root = root;
    }

    public indexgenerator.project.version3.CustomIndexNode getRoot() {
        return root;
    }

}
