/*
 * Serializable holder of the root CustomIndexNode; root is public and may be null, because the
 * constructor stores whatever it is given.
 */
package indexgenerator.project.version3;

import java.io.Serializable;

public class CustomIndexTree implements Serializable
{
	private static final long serialVersionUID = 170304795L;
	
	public CustomIndexNode root;

	public CustomIndexTree(CustomIndexNode root)
	{
		this.root = root;
	}
	
	public CustomIndexNode getRoot()
	{
		return root;
	}
	
}
