/*
 * Tree node that links one CustomIndexEntry to a parent and to a growing array of children. It has
 * helpers that list the path from the root and find a child's position. The fields are public, so
 * the links can also be changed directly.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomIndexNode implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170563162L;
	public CustomIndexEntry entry;
	public CustomIndexNode[] children = new CustomIndexNode[0];
	public CustomIndexNode parent;

	/**
	 * Only records the parent. The parent's children array does not list this node until addChild
	 * is called on the parent.
	 */
	public CustomIndexNode(CustomIndexEntry entryValue, CustomIndexNode parentValue) {
		this.parent = parentValue;
		this.entry = entryValue;
	}

	// --- SET METHODS ---

	public void addChild(CustomIndexNode value) {
		CustomIndexNode[] tmp = new CustomIndexNode[this.children.length + 1];
		int i = 0;
		for (i = 0; i < this.children.length; i += 1) {
			tmp[i] = this.children[i];
		}
		tmp[i] = value;
		this.children = tmp;
	}

	// --- CUSTOM METHODS ---

	public CustomIndexNode[] getPath() {
		// counts the ancestors, then fills the path from the root down to this node
		int i = 0;
		CustomIndexNode pathItem;
		pathItem = this;
		boolean isRoot = false;
		while (!isRoot) {
			pathItem = pathItem.getParent();
			if (pathItem == null)
				isRoot = true;
			else
				i += 1;
		}
		// Example: a node N under P, which is under root R, gives i = 2, so the array has length 3
		// and is filled backwards as R, P, N.
		CustomIndexNode[] result = new CustomIndexNode[i + 1];
		pathItem = this;
		while (i >= 0) {
			result[i] = pathItem;
			pathItem = pathItem.getParent();
			i -= 1;
		}
		return result;
	}

	/**
	 * Children are compared with equals, which this class does not override, so only the same
	 * object matches. The method returns -1 if the node is not a child.
	 */
	public int getIndex(CustomIndexNode node) {
		// returns index of child node, not this
		int i = 0;
		boolean itemFound = false;
		while (i < this.children.length && !itemFound)
			if (this.children[i].equals(node)) {
				itemFound = true;
			} else
				i += 1;
		if (!itemFound)
			return -1;
		return i;

	}

	// --- GET METHODS ---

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
