/*
 * Records a tree node together with its parent, tree, active flag and reference so it can be put
 * back later. restoreNode reattaches the node under the recorded parent if that parent is still in
 * the tree. updateReference separately restores the recorded reference once both nodes can be
 * found again.
 */
package indexgenerator.dependent;

import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;

public class UndoNode
	{
	/**
	 * The parent, active flag and reference are captured now, so later reassignments on the node
	 * do not change what gets restored.
	 */
	public UndoNode(IndexNode node, IndexTree tree)
		{
		this.node = node;
		this.parent = (IndexNode) node.getParent();
		this.tree = tree;
		include = node.getEntry().getActive();
		this.reference = node.getEntry().getReference();
		}
	
	public boolean restoreNode()
		{
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		IndexNode root = (IndexNode) model.getRoot();
		// Restoring needs the recorded parent to still be reachable from the model root; otherwise
		// nothing changes and false is returned.
		if (this.findNode(parent, root))
			{
			// Removing through the model first lets listeners see the removal; the node is then
			// appended as the parent's last child, not at its old position.
			if (this.findNode(node, root))
				model.removeNodeFromParent(node);
			model.insertNodeInto(node, parent, parent.getChildCount());
			node.getEntry().setActive(include);
			return true;
			}
		return false;
		}
	
	/**
	 * Recursive depth-first search using equals; returns true as soon as find matches node or any
	 * of its descendants.
	 */
	private boolean findNode(IndexNode find, IndexNode node)
		{
		if (node.equals(find))
			{
			return true;
			}
		Enumeration e = node.children();
		while (e.hasMoreElements())
			{
			IndexNode test = (IndexNode) e.nextElement();
			if (findNode(find, test))
				{
				return true;
				}
			}
		return false;
		}
	
	public void updateReference(IndexPanel ip)
		{
		// Both the reference and the node must still be found in one of the panel's trees; if
		// either is missing, the entry keeps its current reference.
		if (this.reference == null)
			return;
		
		if (ip.findTreeForNode(this.reference) == null)
			{
			return;
			}
		
		if (ip.findTreeForNode(this.node) == null)
			return;
		
		this.node.getEntry().setReference(reference);
		}
	
	public IndexNode node;
	public IndexNode parent;
	public IndexTree tree;
	public boolean include;
	public IndexNode reference;
	}
