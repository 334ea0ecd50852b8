/*
 * A serializable wrapper that holds the root node of an index tree, set once at construction and
 * readable through a getter.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomIndexTree implements Serializable
{


	private static final long serialVersionUID = 170554795;
	
	/**
	 * @uml.property  name="root"
	 * @uml.associationEnd  
	 */
	public CustomIndexNode root;
	
	public CustomIndexTree(CustomIndexNode root)
	{
		this.root = root;
	}
	
	public CustomIndexNode getRoot()
	{
		return this.root;
	}
}
