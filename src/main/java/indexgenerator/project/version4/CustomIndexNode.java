/*
 * Tree node that wraps a version3 CustomIndexEntry and links to its parent and its children. The
 * parent is given by the constructor, children are appended through addChild, and getPath and
 * getIndex read those links to locate a node relative to the root.
 */
package indexgenerator.project.version4;

import java.io.Serializable;

/**
 * This class creates a node object for the tree and includes two convenience
 * methods used to determine the path from the root node to this node and the
 * index of a child node
 *
 */
public class CustomIndexNode implements Serializable {

    private static final long serialVersionUID = 170403162L;

    public indexgenerator.project.version3.CustomIndexEntry entry;
    public CustomIndexNode[] children = new CustomIndexNode[0];
    public CustomIndexNode parent;

    public CustomIndexNode(indexgenerator.project.version3.CustomIndexEntry entry, CustomIndexNode parent) {
        this.parent = parent;
        this.entry = entry;
    }

    /**
     * Copies into an array one longer and appends at the end; it does not set the child's parent
     * field.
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
     * Two passes: the first follows parents until null to count ancestors, the second fills the
     * array from the last index down while walking upward. For C under B under root A, i is 2, so
     * path is [A, B, C]; a root alone gives [this].
     */
    public CustomIndexNode[] getPath() {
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
        while (i >= 0) {
            path[i] = current;
            current = current.getParent();
            i--;
        }
        return path;
    }


    /**
     * Linear scan using equals, which here is identity since the class does not override it;
     * returns the first matching position, or -1 when none matches.
     */
    public int getIndex(CustomIndexNode node) {
        int result = 0;
        boolean found = false;
        while (result < children.length && !found) {
            if (children[result].equals(node)) {
                found = true;
            } else {
                result++;
            }
        }
        if (!found) {
            return -1;
        } else {
            return result;
        }
    }

    public CustomIndexNode getParent() {
        return parent;
    }

    public CustomIndexNode[] getChildren() {
        return children;
    }

    public indexgenerator.project.version3.CustomIndexEntry getEntry() {
        return entry;
    }

}
