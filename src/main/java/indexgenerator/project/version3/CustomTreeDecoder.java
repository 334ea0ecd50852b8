/*
 * Turns stored custom trees, text format, book lines and reference prefix/postfix (held as char
 * arrays) into the application's IndexTree, IndexTextFormat and String forms. The constructor
 * copies each custom tree node by node into an IndexTree backed by a DefaultTreeModel and restores
 * a selected path in each. decode() then walks the custom trees again and records every referral,
 * reference, child entry and parent entry as a pair of node paths. It resolves each pair against
 * the built trees to link the matching IndexEntry objects. decode() needs the trees the
 * constructor built, and resolution relies on the copies keeping the custom trees' child order.
 */
package indexgenerator.project.version3;

import indexgenerator.items.Configuration;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexItem;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.IndexTree;
import indexgenerator.items.PageStatus;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CustomTreeDecoder {

	/**
	 * These four collections are recreated at the start of each decode() call. referrals and
	 * childEntries get one inner list per node with a non-empty array. reference and parentEntry
	 * get one Referral per link whose target lies in one of customTrees.
	 */
	private ArrayList<ArrayList<Referral>> referrals;
	private ArrayList<Referral> reference;
	private ArrayList<ArrayList<Referral>> childEntries;
	private ArrayList<Referral> parentEntry;
	/**
	 * Kept so decode() can walk the custom trees again; index i here and in trees refers to the
	 * same tree.
	 */
	private CustomIndexTree[] customTrees;
	private IndexTree[] trees;
	private IndexTextFormat format;
	private String[] book;
	private String refPre;
	private String refPost;

	/**
	 * paths must hold at least one entry per custom tree, since setPath reads paths[j] for every
	 * built tree.
	 */
	public CustomTreeDecoder(CustomIndexTree[] customTrees, CustomIndexTextFormat customFormat, char[][] book, int[][] paths, char[] refPre, char[] refPost) {

		// set the format, book and referral prefix/postfix
		setIndexTextFormat(customFormat);
		setBook(book);
		setRefPre(refPre);
		setRefPost(refPost);

		// create trees
		this.customTrees = customTrees;
		trees = new IndexTree[customTrees.length];
		for (int i = 0;i<customTrees.length;i++) {
			CustomIndexNode root = customTrees[i].getRoot();
			int type = IndexTree.TREE_ALPHA;
			// Only a root titled "special", in any letter case, gives a TREE_SPECIAL tree; every
			// other tree is TREE_ALPHA.
			if (String.valueOf(root.getEntry().getTitle()).toLowerCase().equals("special")) {
				type = IndexTree.TREE_SPECIAL;
			}
			IndexNode node = new IndexNode(getIndexEntry(root.getEntry()));
			addNode(node, root);
			trees[i] = new IndexTree(new DefaultTreeModel(node),type);
		}

		// set the paths (selected nodes)
		setPath(trees,paths);
	}

	/**
	 * Copies depth first, appending each child in getChildren order, so an index from the custom
	 * node's getIndex addresses the same child here; getNodeSet depends on this.
	 */
	private void addNode(IndexNode node, CustomIndexNode current) {
		CustomIndexNode[] children = current.getChildren();
		for (int i = 0;i<children.length;i++) {
			CustomIndexNode customChild = children[i];
			IndexEntry entry = getIndexEntry(customChild.getEntry());
			IndexNode child = new IndexNode(entry);
			node.add(child);
			addNode(child,customChild);
		}
	}

	/**
	 * The word fills both of the first two IndexItem arguments, with a new Configuration. Page
	 * statuses are rebuilt one by one as new PageStatus objects. Links between entries are not set
	 * here; decode() adds them later.
	 */
	private IndexEntry getIndexEntry(CustomIndexEntry entry) {
		CustomIndexItem customItem = entry.getIndexItem();
		IndexItem item = new IndexItem(String.valueOf(customItem.getWord()),String.valueOf(customItem.getWord()),new Configuration());
		item.setPages(customItem.getPages());
		IndexEntry result = new IndexEntry(item);
		result.setActive(entry.getActive());
		CustomPageStatus[] customPageStatuses = entry.getPages();
		PageStatus[] pageStatuses = new PageStatus[customPageStatuses.length];
		for (int i = 0;i<customPageStatuses.length;i++) {
			PageStatus ps = new PageStatus(customPageStatuses[i].getPage());
			ps.setIncluded(customPageStatuses[i].getIncluded());
			pageStatuses[i] = ps;
		}
		result.setPages(pageStatuses);
		result.setTitle(String.valueOf(entry.getTitle()));
		result.setAppend(String.valueOf(entry.getAppend()));
		result.setWordBold(entry.getWordBold());
		result.setWordItalic(entry.getWordItalic());
		result.setPageBold(entry.getPageBold());
		result.setPageItalic(entry.getPageItalic());
		result.setTrash(entry.getTrash());
		result.setRoot(entry.getRoot());
		return result;
	}

	/**
	 * Each paths[j] lists child indices from the root of tree j. For example {1,0} gives TreePath
	 * [root, second child, its first child], and an empty array selects the root alone. An index
	 * out of range makes getChildAt throw.
	 */
	private void setPath(IndexTree[] atrees, int[][] paths) {
		for (int j = 0;j<atrees.length;j++) {
			IndexTree tree = atrees[j];
			int[] path = paths[j];
			IndexNode node = (IndexNode) tree.getModel().getRoot();
			ArrayList<IndexNode> list = new ArrayList<IndexNode>();
			list.add(node);
			for (int i = 0;i<path.length;i++) {
				node = (IndexNode) node.getChildAt(path[i]);
				list.add(node);
			}
			TreePath tp = new TreePath(list.toArray());
			tree.setSelectionPath(tp);
		}		
	}

	/**
	 * Word, sub and page formats each receive the same seven attributes. Colours come from packed
	 * RGB ints through new Color(int), which always yields an opaque colour.
	 */
	private void setIndexTextFormat(CustomIndexTextFormat tf) {
		format = new IndexTextFormat();
		format.getWordFormat().setFontFamily(String.valueOf(tf.getWordFontFamily()));
		format.getWordFormat().setFontSize(tf.getWordFontSize());
		format.getWordFormat().setBold(tf.getWordBold());
		format.getWordFormat().setItalic(tf.getWordItalic());
		format.getWordFormat().setAlignment(tf.getWordAlignment());
		format.getWordFormat().setIndentIndex(tf.getWordIndentIndex());
		format.getWordFormat().setColor(new Color(tf.getWordColorRGB()));

		format.getSubFormat().setFontFamily(String.valueOf(tf.getSubFontFamily()));
		format.getSubFormat().setFontSize(tf.getSubFontSize());
		format.getSubFormat().setBold(tf.getSubBold());
		format.getSubFormat().setItalic(tf.getSubItalic());
		format.getSubFormat().setAlignment(tf.getSubAlignment());
		format.getSubFormat().setIndentIndex(tf.getSubIndentIndex());
		format.getSubFormat().setColor(new Color(tf.getSubColorRGB()));

		format.getPageFormat().setFontFamily(String.valueOf(tf.getPageFontFamily()));
		format.getPageFormat().setFontSize(tf.getPageFontSize());
		format.getPageFormat().setBold(tf.getPageBold());
		format.getPageFormat().setItalic(tf.getPageItalic());
		format.getPageFormat().setAlignment(tf.getPageAlignment());
		format.getPageFormat().setIndentIndex(tf.getPageIndentIndex());
		format.getPageFormat().setColor(new Color(tf.getPageColorRGB()));

		format.setLineBetweenEntries(tf.getLineBetweenEntries());
		format.setSpaceFont(tf.getSpaceFont());
		format.getPageMode().setPagesPerLine(tf.getPagesPerLine());
	}

	private void setBook(char[][] book) {
		// Each char array becomes one String in the same position.
		this.book = new String[book.length];
		for (int i = 0;i<book.length;i++) {
			this.book[i] = String.valueOf(book[i]);
		}
	}

	private void setRefPre(char[] refPre) {
		this.refPre = String.valueOf(refPre);
	}

	private void setRefPost(char[] refPost) {
		this.refPost = String.valueOf(refPost);
	}

	/**
	 * Works in two phases: first read() gathers links as paths, then each kind is resolved in turn
	 * (referrals, reference, child entries, parent entries). Resolving waits until every tree has
	 * been read, because a link may point into a different tree.
	 */
	public void decode() {

		// initialise instance variables
		referrals = new ArrayList<ArrayList<Referral>>();
		reference = new ArrayList<Referral>();
		childEntries = new ArrayList<ArrayList<Referral>>();
		parentEntry = new ArrayList<Referral>();

		// read the trees
		for (int i = 0;i<customTrees.length;i++) {
			CustomIndexNode root = customTrees[i].getRoot();
			read(root,i);
		}

		// decode the referrals in each entry
		for (int i = 0;i<referrals.size();i++) {
			ArrayList<Referral> refList = referrals.get(i);
			for (int j = 0;j<refList.size();j++) {
				NodeSet nodeSet = getNodeSet(refList.get(j));
				// A referral passes the target IndexNode itself, whereas child and parent links
				// below pass the target's IndexEntry.
				nodeSet.getParent().getEntry().addDirectReferral(nodeSet.getChild());
			}
		}


		// decode the reference in each entry
		for (int i = 0;i<reference.size();i++) {
			Referral ref = reference.get(i);
			if (ref!=null) {
				NodeSet nodeSet = getNodeSet(ref);
				nodeSet.getParent().getEntry().setDirectReference(nodeSet.getChild());
			}
		}

		// decode the child entries in each entry
		for (int i = 0;i<childEntries.size();i++) {
			ArrayList<Referral> childList = childEntries.get(i);
			for (int j = 0;j<childList.size();j++) {
				NodeSet nodeSet = getNodeSet(childList.get(j));
				nodeSet.getParent().getEntry().addDirectChildEntry(nodeSet.getChild().getEntry());
			}
		}

		// decode the parent entries in each entry
		for (int i = 0;i<parentEntry.size();i++) {
			Referral parent = parentEntry.get(i);
			if (parent!=null) {
				NodeSet nodeSet = getNodeSet(parent);
				nodeSet.getParent().getEntry().setDirectParentEntry(nodeSet.getChild().getEntry());
			}
		}
	}

	/**
	 * Visits nodes in preorder, gathering the four kinds of link for a node before recursing into
	 * its children with the same tree number.
	 */
	private void read(CustomIndexNode node, int treeNumber) {
		CustomIndexEntry entry = node.getEntry();

		// read the referrals
		CustomIndexNode[] refs = entry.getReferrals();
		// An empty array adds no list, so referrals holds lists only for nodes that have
		// referrals.
		if (refs.length>0) {
			readReferrals(node,refs,treeNumber);
		}

		// read the reference
		CustomIndexNode ref = entry.getReference();
		if (ref!=null) {
			readReference(node,ref,treeNumber);
		}

		// read the children
		CustomIndexEntry[] children = entry.getChildEntries();
		if (children.length>0) {
			readChildren(node,children,treeNumber);
		}

		// read the parent
		CustomIndexEntry parent = entry.getParentEntry();
		if (parent!=null) {
			readParentEntry(node,parent,treeNumber);
		}

		// read the descendants
		CustomIndexNode[] decendents = node.getChildren();
		for (int i = 0;i<decendents.length;i++) {
			CustomIndexNode descendant = decendents[i];
			read(descendant,treeNumber);
		}
	}

	/**
	 * Builds one list for this node, with a Referral for each target whose tree root matches one
	 * of customTrees. The loop stops at the first matching root, leaving j as that tree's index;
	 * with three trees and a target under customTrees[1] it stops at j=1. When no root matches, j
	 * reaches customTrees.length and the target is dropped.
	 */
	private void readReferrals(CustomIndexNode node, CustomIndexNode[] refs, int treeNumber) {
		ArrayList<Referral> refList = new ArrayList<Referral>();

		for (int i = 0;i<refs.length;i++) {
			CustomIndexNode[] parentPath = node.getPath();
			CustomIndexNode ref = refs[i];
			CustomIndexNode[] refsPath = ref.getPath();
			CustomIndexNode root = refsPath[0];

			// check the referral refers to a node in one of the trees
			boolean found = false;
			int j = 0;
			while (j<customTrees.length && !found) {
				CustomIndexTree tree = customTrees[j];
				CustomIndexNode test = tree.getRoot();
				if (test.equals(root)) {
					found = true;	
				} else {
					j++;
				}
			}

			if (found) {
				Referral referral = new Referral(treeNumber,parentPath,j,refsPath);
				refList.add(referral);
			}
		}
		// Added even when every target was dropped; an empty list resolves to nothing in decode().
		referrals.add(refList);
	}

	/**
	 * Same root search as readReferrals, but for the single reference. A reference outside every
	 * tree adds nothing.
	 */
	private void readReference(CustomIndexNode node, CustomIndexNode ref, int treeNumber) {
		CustomIndexNode[] parentPath = node.getPath();
		CustomIndexNode[] refsPath = ref.getPath();
		CustomIndexNode root = refsPath[0];

		// check the referral refers to a node in one of the trees
		boolean found = false;
		int j = 0;
		while (j<customTrees.length && !found) {
			CustomIndexTree tree = customTrees[j];
			CustomIndexNode test = tree.getRoot();
			if (test.equals(root)) {
				found = true;	
			} else {
				j++;
			}
		}

		if (found) {
			reference.add(new Referral(treeNumber,parentPath,j,refsPath));
		}
	}

	/**
	 * Each child entry is mapped to its node with getNode so that its path and root can be taken.
	 */
	private void readChildren(CustomIndexNode node, CustomIndexEntry[] children, int treeNumber) {
		ArrayList<Referral> childList = new ArrayList<Referral>();

		for (int i = 0;i<children.length;i++) {
			CustomIndexNode[] parentPath = node.getPath();
			CustomIndexNode child = children[i].getNode();
			CustomIndexNode[] childPath = child.getPath();
			CustomIndexNode root = childPath[0];

			// check the child refers to a node in one of the trees
			boolean found = false;
			int j = 0;
			while (j<customTrees.length && !found) {
				CustomIndexTree tree = customTrees[j];
				CustomIndexNode test = tree.getRoot();
				if (test.equals(root)) {
					found = true;	
				} else {
					j++;
				}
			}

			if (found) {
				Referral referral = new Referral(treeNumber,parentPath,j,childPath);
				childList.add(referral);
			}
		}
		childEntries.add(childList);
	}

	/**
	 * Records the parent entry as a link from this node's path to the parent entry's node path,
	 * using the same root search.
	 */
	private void readParentEntry(CustomIndexNode node, CustomIndexEntry parent, int treeNumber) {
		CustomIndexNode[] parentPath = node.getPath();
		CustomIndexNode ref = parent.getNode();
		CustomIndexNode[] refsPath = ref.getPath();
		CustomIndexNode root = refsPath[0];

		// check the parent refers to a tree
		boolean found = false;
		int j = 0;
		while (j<customTrees.length && !found) {
			CustomIndexTree tree = customTrees[j];
			CustomIndexNode test = tree.getRoot();
			if (test.equals(root)) {
				found = true;	
			} else {
				j++;
			}
		}

		if (found) {
			parentEntry.add(new Referral(treeNumber,parentPath,j,refsPath));
		}
	}

	/**
	 * Walks each path through the built trees. path[0] is the root, so the loop takes length-1
	 * steps, using the index of the next node within the current custom node as the child index.
	 * For example [root, A, B], with A at index 2 and B at index 0 under A, calls getChildAt(2)
	 * then getChildAt(0). A path holding only the root yields the root.
	 */
	private NodeSet getNodeSet(Referral referral) {
		IndexTree parentTree = trees[referral.getParentTree()];
		IndexNode parent = (IndexNode) parentTree.getModel().getRoot();
		CustomIndexNode[] parentPath = referral.parentPath;
		for (int i = 0;i<parentPath.length-1;i++) {
			CustomIndexNode current = parentPath[i];
			CustomIndexNode next = parentPath[i+1];
			int pos = current.getIndex(next);
			parent = (IndexNode) parent.getChildAt(pos);
		}

		IndexTree refTree = trees[referral.getRefTree()];
		IndexNode ref = (IndexNode) refTree.getModel().getRoot();
		CustomIndexNode[] refPath = referral.getRefPath();
		for (int i = 0;i<refPath.length-1;i++) {
			CustomIndexNode current = refPath[i];
			CustomIndexNode next = refPath[i+1];
			int pos = current.getIndex(next);
			ref = (IndexNode) ref.getChildAt(pos);
		}

		NodeSet result = new NodeSet(parent,ref);
		return result;
	}

	/**
	 * A link kept as custom node paths plus tree indices, resolved to IndexNodes only after all
	 * trees are read. parentTree and parentPath locate the node holding the link; refTree and
	 * refPath locate its target.
	 */
	private class Referral {

		private int parentTree;
		private CustomIndexNode[] parentPath;
		private int refTree;
		private CustomIndexNode[] refPath;

		public Referral(int parentTree, CustomIndexNode[] parentPath, int refTree, CustomIndexNode[] refPath) {
			this.parentTree = parentTree;
			this.parentPath = parentPath;
			this.refTree = refTree;
			this.refPath = refPath;
		}

		public int getParentTree() {
			return parentTree;
		}

		public CustomIndexNode[] getParentPath() {
			return parentPath;
		}

		public int getRefTree() {
			return refTree;
		}

		public CustomIndexNode[] getRefPath() {
			return refPath;
		}
	}

	/**
	 * parent is the node that receives the link and child is its target, as produced by
	 * getNodeSet.
	 */
	private class NodeSet {

		private IndexNode parent;
		private IndexNode child;

		public NodeSet(IndexNode parent, IndexNode child) {
			this.parent = parent;
			this.child = child;
		}

		public IndexNode getParent() {
			return parent;
		}

		public IndexNode getChild() {
			return child;
		}
	}

	public IndexTree[] getTrees() {
		return trees;
	}

	public IndexTextFormat getIndexTextFormat() {
		return format;
	}

	public String[] getBook() {
		return book;
	}

	public String getRefPre() {
		return refPre;
	}

	public String getRefPost() {
		return refPost;
	}

}
