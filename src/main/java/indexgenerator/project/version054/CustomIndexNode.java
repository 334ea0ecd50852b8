/*
 * Forms a tree of nodes, each pointing to its parent, its children and a CustomIndexEntry, with
 * helpers to append a child, list the path from the root and find a child's position.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomIndexNode implements Serializable
{
	private static final long serialVersionUID = 170543162L;
	public CustomIndexEntry entry;
	public CustomIndexNode[] children = new CustomIndexNode[0];
	public CustomIndexNode parent;
	
	
	public CustomIndexNode(CustomIndexEntry entry, CustomIndexNode parent)
	{
		this.parent = parent;
		this.entry = entry;
	}
	
	/**
	 * Only appends to children; the child's parent link comes from its constructor or the public
	 * field.
	 */
	public void addChild(CustomIndexNode child)
	{
		CustomIndexNode[] tmp = new CustomIndexNode[children.length + 1];
		
		int i;
		for(i = 0; i < children.length; i++)
			tmp[i] = children[i];
		
		tmp[i] = child;
		
		children = tmp;
	}
	
	/**
	 * Walks parent links once to count ancestors, then again to fill the array from the end: for
	 * this under P under root R the count is 2 and the result is [R, P, this]. The parent chain
	 * must end in null or the first loop never stops.
	 */
	public CustomIndexNode[] getPath()
	{
		int i = 0;
		boolean found = false;
		CustomIndexNode parent = this;
		
		while(!found)
		{
			parent = parent.getParent();
			
			if(parent == null)
				found = true;
			else
				i++;
		}
		
		CustomIndexNode[] path = new CustomIndexNode[i + 1];
		CustomIndexNode current = this;
		
		for(; i >= 0; i--)
		{
			path[i] = current;
			current = current.getParent();
		}
		
		return path;
	}
	
	/**
	 * Uses equals, which this class does not override, so only the same object matches; returns -1
	 * when absent, including when there are no children.
	 */
	public int getIndex(CustomIndexNode node)
	{
		int result = 0;
		boolean found = false;
		
		while(result < children.length && !found)
		{
			if(children[result].equals(node))
				found = true;
			else
				result++;
		}
		
		if(!found)
			return -1;
		
		return result;
	}
	
	public CustomIndexNode getParent()
	{
		return parent;
	}
	
	public CustomIndexNode[] getChildren()
	{
		return children;
	}
	
	public CustomIndexEntry getEntry()
	{
		return entry;
	}
}
