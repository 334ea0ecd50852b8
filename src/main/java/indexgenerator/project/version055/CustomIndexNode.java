/*
 * A node in a tree of index entries that keeps a parent link and a growable array of children. It
 * can compute its path from the topmost ancestor or find where a given node sits among its
 * children. Nodes do not register themselves with their parent, so building the tree needs both
 * the constructor's parent argument and a call to the parent's addChild.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomIndexNode implements Serializable
{


	private static final long serialVersionUID = 170553162;
	
	/**
	 * @uml.property  name="entry"
	 * @uml.associationEnd  
	 */
	public CustomIndexEntry entry;
	
	/**
	 * @uml.property  name="children"
	 * @uml.associationEnd  multiplicity="(0 -1)"
	 */
	public CustomIndexNode[] children;
	
	/**
	 * @uml.property  name="parent"
	 * @uml.associationEnd  
	 */
	public CustomIndexNode parent;
	
	/**
	 * Records the parent but does not add this node to the parent's children. A null parent makes
	 * this a top node.
	 */
	public CustomIndexNode(CustomIndexEntry e, CustomIndexNode p)
	{
		this.children = new CustomIndexNode[0];
		this.parent = p;
		this.entry = e;
	}
	
	public void addChild(CustomIndexNode child)
	{
		// Copies the children into an array one slot longer and puts the new child in the last
		// slot. Order of addition is kept, and duplicates and null are accepted.
		CustomIndexNode[] tempNodes = new CustomIndexNode[this.children.length + 1];
		int i = 0;
		for (i = 0; i < this.children.length; i++)
			tempNodes[i] = this.children[i];
		tempNodes[i] = child;
		this.children = tempNodes;
	}
	
	public CustomIndexNode[] getPath()
	{
		// The first pass counts ancestors, which sizes the array. The second pass fills it from
		// the end, so index 0 is the topmost node and the last slot is this node.
		CustomIndexNode node = this;
		boolean found = false;
		int i = 0;
		while (!found)
		{
			node = node.getParent();
			if (node == null) found = true;
			else i++;
		}
		CustomIndexNode[] path = new CustomIndexNode[i+1];
		
		node = this;
		// Example: this node has parent P, and P has parent R with no parent. Then i is 2, the
		// array has length 3 and it fills as path[2]=this, path[1]=P, path[0]=R.
		for (; i >= 0; i--)
		{
			path[i] = node;
			node = node.getParent();
		}
		return path;
	}
	
	/**
	 * Finds the index of the specified node among the direct children
	 * @param node
	 * @return the index, or -1 if the node is not a child
	 */
	public int getIndex(CustomIndexNode node)
	{
		int result = 0;
		boolean found = false;
		while (result < this.children.length && !found)
		{
			// The class does not override equals, so this compares identity. A different node with
			// the same entry is not matched.
			if (this.children[result].equals(node)) found = true;
			else result++;
		}
		if (!found)	return -1;
		return result;
	}
	
	// ----------------------------------------------------- Getters ----------------------------------------------------- //

	public CustomIndexNode getParent()
	{
		return this.parent;
	}
		
	public CustomIndexNode[] getChildren()
	{
		return this.children;
	}	
	
	public CustomIndexEntry getEntry()
	{
		return this.entry;
	}
}
