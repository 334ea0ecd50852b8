package indexgenerator.project.version52;

import java.io.Serializable;

/**
 * This class holds the root node of the index tree.
 * This class enables to save custom variables.
 * 
 */
public class CustomIndexTree implements Serializable {
	private static final long serialVersionUID = 170524795L;
	
	/**
	 * The field is public, so it can be reassigned directly; getRoot returns whatever it holds,
	 * null included.
	 */
	public CustomIndexNode root;
	
	public CustomIndexTree(CustomIndexNode root) {
		this.root=root;
	}
	
	public CustomIndexNode getRoot() {
		return(root);
	}

}
