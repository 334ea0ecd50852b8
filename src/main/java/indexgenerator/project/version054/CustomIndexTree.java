/*
 * Holds the root node of an index tree; Java serialization of the tree follows the parent and
 * child links from the root and restores shared references.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomIndexTree implements Serializable
{
	private static final long serialVersionUID = 170544795L;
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
