/*
 * Pairs a root CustomIndexNode with an int tree type. Both are fixed at construction, but the
 * nodes under the root can still change.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomIndexTree implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170564795L;
	private final CustomIndexNode root;
	private final int type;

	// --- CONSTRUCTOR ---

	public CustomIndexTree(CustomIndexNode rootValue, int typeValue) {
		this.root = rootValue;
		this.type = typeValue;
	}

	// --- GET METHODS ---

	public CustomIndexNode getRoot() {
		return this.root;
	}

	public int getTreeType() {
		return this.type;
	}
}
