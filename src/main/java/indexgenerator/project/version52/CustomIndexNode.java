package indexgenerator.project.version52;

import java.io.Serializable;

/**
 * This class is a node of the index tree, linking an entry to its parent and children.
 * This class enables to save custom variables.
 * 
 */
public class CustomIndexNode implements Serializable{
	/**
	 * Changing this number makes saved nodes fail to deserialize.
	 */
	private static final long serialVersionUID = 170523162L;
	
	public CustomIndexEntry		entry;
	public CustomIndexNode		parent;
	public CustomIndexNode[]	children=new CustomIndexNode[0];
	
	/**
	 * The node is not added to the parent's children here; call addChild on the parent as well.
	 */
	public CustomIndexNode(CustomIndexEntry entry, CustomIndexNode parent) {
		this.parent=parent;
		this.entry=entry;
	}

	public void addChild(CustomIndexNode child) {
		CustomIndexNode[]	tmp;
		int			i;
		
		tmp=new CustomIndexNode[children.length+1];
		for(i=0;i<children.length;i++) tmp[i]=children[i];
		tmp[i]=child;
		children=tmp;
	}
		
	/**
	 * Return the nodes from the root down to this node.
	 */
	public CustomIndexNode[] getPath() {
		int		i=0;
		CustomIndexNode 	parent=this;
		CustomIndexNode[] 	path;
		boolean	found=false;
		
		// The first pass counts ancestors; a node with two ancestors gets a path of length 3.
		while(!found) {
			parent=parent.getParent();
			if(parent==null) found=true;
			else i++;
		}
		path=new CustomIndexNode[i+1];
		parent=this;
		// Fills from the end, so path[0] is the root and the last element is this node.
		for(;i>=0;i--) {
			path[i]=parent;
			parent=parent.getParent();
		}
		return(path);
	}
	
	/**
	 * Return the position of the node among the children, or -1 if it is not a child.
	 */
	public int getIndex(CustomIndexNode node) {
		int		result=0;
		boolean		found=false;
		
		// The class does not override equals, so this compares by identity, and only the first
		// match is returned.
		while(result<children.length&&!found) {
			if(children[result].equals(node)) found=true;
			else result++;
		}
		if(!found) return(-1);
		return(result);
	}

	public CustomIndexNode getParent() {
		return(parent);
	}
	
	public CustomIndexNode[] getChildren() {
		return(children);
	}
	
	public CustomIndexEntry getEntry() {
		return(entry);
	}
}
