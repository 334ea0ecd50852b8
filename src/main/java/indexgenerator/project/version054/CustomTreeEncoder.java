/*
 * Turns the editor's index trees and settings into Custom value objects that can be written to a
 * project stream. The constructor copies every setting, records each tree's selection as child
 * indexes, and builds one CustomIndexTree per IndexTree whose children keep the same order. encode
 * then walks the original trees and records every referral, reference, child-entry and
 * parent-entry link as a pair of tree numbers and node paths. It replays each pair onto the copies
 * by following the same child indexes. encode must run after construction and before the original
 * trees change shape, because the replay re-reads child positions from the original nodes.
 */
package indexgenerator.project.version054;

import indexgenerator.items.BookPage;
import indexgenerator.items.ConcordanceFormat;
import indexgenerator.items.Configuration;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexItem;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.IndexTree;
import indexgenerator.items.PageStatus;
import indexgenerator.items.TextFormat;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Builds serializable copies of the index trees and the project settings.
 * Links between entries (referrals, references, child and parent entries)
 * are recorded as tree paths and then re-established between the copied
 * nodes, so that no copied object holds a direct reference into the
 * original trees.
 */

public class CustomTreeEncoder {

	/**
	 * Referral groups, one inner list per entry that has any referrals, filled by read in
	 * depth-first order and replaced with new lists at the start of each encode call.
	 */
	private ArrayList<ArrayList<Referral>> referrals;
	/**
	 * One link per entry that has a reference target, appended by readReference.
	 */
	private ArrayList<Referral> reference;
	/**
	 * Child-entry groups, one inner list per entry that has child entries, in the same walk order
	 * as referrals.
	 */
	private ArrayList<ArrayList<Referral>> childEntries;
	/**
	 * One link per entry that has a parent entry, appended by readParentEntry.
	 */
	private ArrayList<Referral> parentEntry;
	
	/**
	 * Copied trees, where index i mirrors trees[i]; getCustomNodeSet relies on this shared
	 * numbering and on identical child order.
	 */
	private CustomIndexTree[] cit;
	/**
	 * Original trees, kept so encode can walk them and match each link target to a tree number by
	 * its root.
	 */
	private IndexTree[] trees;
	
	private CustomIndexTextFormat tf;
	private CustomExcludedPages cep;
	private CustomConfiguration cc;
	private CustomConcordanceFormat ccf;
	private CustomBookPage[] bok;
	/**
	 * Selection path per tree as child indexes below the root; empty when that tree has no
	 * selection.
	 */
	private int[][] apath;
	/**
	 * Copied from the string argument; read back through getRefPre and getRefPost.
	 */
	private char[] refPre;
	private char[] refPost;
	
	/**
	 * Every string argument and every string read from the settings must be non-null, since each
	 * is converted with toCharArray and a null throws NullPointerException.
	 */
	public CustomTreeEncoder(IndexTree[] trees, IndexTextFormat itf, ExcludedPages ep, Configuration config, ConcordanceFormat cf, BookPage[] book, String refPre, String refPost) {
		setCustomIndexTextFormat(itf);
		setCustomExcludedPages(ep);
		setCustomConfiguration(config);
		setCustomConcordanceFormat(cf);
		setBook(book);
		setRefPre(refPre);
		setRefPost(refPost);
		
		setPaths(trees);
		
		// Create CustomIndexNodes from the set of IndexNodes -- used for serialization
		this.trees = trees;
		// One copied tree per original; an empty trees array gives an empty result, and encode
		// then finds nothing to link.
		cit = new CustomIndexTree[trees.length];
		for (int i = 0; i < trees.length; i ++) {
			IndexTree tree = trees[i];
			TreeModel model = tree.getModel();
			IndexNode node = (IndexNode) model.getRoot();
			// The root's copy has no parent node; addNode then copies all of its descendants.
			CustomIndexNode root = new CustomIndexNode(getCustomIndexEntry(node.getEntry()), null);
			addNode(root, node);
			cit[i] = new CustomIndexTree(root);
		}
	}
	
	/**
	 * Copies current's children recursively in enumeration order, so each copied child sits at the
	 * same position as its original; getCustomNodeSet depends on this. Each copied entry is
	 * pointed back at its own copied node.
	 */
	private void addNode(CustomIndexNode node, IndexNode current) {
		for (Enumeration e = current.children(); e.hasMoreElements(); ) {
			IndexNode in = (IndexNode) e.nextElement();
			CustomIndexEntry entry = getCustomIndexEntry(in.getEntry());
			CustomIndexNode child = new CustomIndexNode(entry, node);
			entry.setNode(child);
			node.addChild(child);
			addNode(child, in);
		}
	}
	
	/**
	 * Builds a detached copy of one entry: page statuses become new CustomPageStatus objects,
	 * strings become char arrays, and flags are copied unchanged. Links to other entries are not
	 * copied here; encode adds them afterwards.
	 */
	private CustomIndexEntry getCustomIndexEntry(IndexEntry entry) {
		CustomIndexEntry result = new CustomIndexEntry();
		result.setActive(entry.getActive());
		PageStatus[] pageStatuses = entry.getPages();
		CustomPageStatus[] customPageStatuses = new CustomPageStatus[pageStatuses.length];
		for (int i = 0; i < pageStatuses.length; i ++)
			customPageStatuses[i] = new CustomPageStatus(pageStatuses[i].getPageNumber(), pageStatuses[i].isIncluded());
		result.setPages(customPageStatuses);
		
		IndexItem indexItem = entry.getIndexItem();
		CustomIndexItem customIndexItem = new CustomIndexItem();
		customIndexItem.setPages(indexItem.getPages());
		customIndexItem.setWord(indexItem.getWord().toCharArray());
		result.setIndexItem(customIndexItem);

		result.setTitle(entry.getTitle().toCharArray());
		result.setAppend(entry.getAppend().toCharArray());
		result.setWordBold(entry.getWordBold());
		result.setWordItalic(entry.getWordItalic());
		result.setPageBold(entry.getPageBold());
		result.setPageItalic(entry.getPageItalic());
		result.setTrash(entry.isTrash());
		result.setAddedNode(entry.isAdded());
		result.setRoot(entry.isRoot());
		
		return result;
	}
	
	/**
	 * Converts each tree's selected TreePath into child indexes, skipping the root. For a
	 * selection root, C, D where C is child 1 of the root and D is child 3 of C, the result is [1,
	 * 3].
	 */
	private void setPaths(IndexTree[] trees) {
		apath = new int[trees.length][];
		
		for (int j = 0; j < trees.length; j ++) {
			TreePath path = trees[j].getSelectionPath();
			int[] tp;
			if (path != null) {		// Actual selection was made
				Object[] objects = path.getPath();
				IndexNode node = (IndexNode) objects[0];
				ArrayList<Integer> p = new ArrayList<Integer>();
				for (int i = 1; i < objects.length; i ++) {
					IndexNode test = (IndexNode) objects[i];
					int k = node.getIndex(test);
					// A node that is not a child of the previous one ends the walk, so only the
					// indexes gathered up to that point are kept.
					if (k < 0)
						break;
					node = test;
					p.add(k);
				}
				tp = new int[p.size()];
				for (int i = 0; i < p.size(); i ++)
					tp[i] = p.get(i);
			} else
				tp = new int[0];
			apath[j] = tp;
		}
	}
	
	/**
	 * Copies the index layout settings. The four text formats go through getCustomTextFormat, and
	 * the page mode is reduced to its pages-per-line count.
	 */
	private void setCustomIndexTextFormat(IndexTextFormat itf) {
		tf = new CustomIndexTextFormat();
		tf.setLetterInclude(itf.isLetterIncluded());
		tf.setLetterAbove(itf.getLetterAbove());
		tf.setLetterAvoveFontSize(itf.getLetterAboveFontSize());
		tf.setLetterBelow(itf.getLetterBelow());
		tf.setLetterBelowFontSize(itf.getLetterBelowFontSize());
		tf.setLetterFormat(getCustomTextFormat(itf.getLetterFormat()));
		tf.setWordFormat(getCustomTextFormat(itf.getWordFormat()));
		tf.setSubFormat(getCustomTextFormat(itf.getSubFormat()));
		tf.setPageFormat(getCustomTextFormat(itf.getPageFormat()));
		tf.setLineBetweenEntries(itf.getLineBetweenEntries());
		tf.setSpaceFont(itf.getSpaceFont());
		tf.setPagesPerLine(itf.getPageMode().getPagesPerLine());
	}
	
	/**
	 * Copies one text format. The font family becomes a char array and the colour is stored as the
	 * int returned by getRGB, so the colour must be non-null.
	 */
	private CustomTextFormat getCustomTextFormat(TextFormat fmt) {
		CustomTextFormat ctf = new CustomTextFormat();
		ctf.setFontFamily(fmt.getFontFamily().toCharArray());
		ctf.setFontSize(fmt.getFontSize());
		ctf.setBold(fmt.getBold());
		ctf.setItalic(fmt.getItalic());
		ctf.setAlignment(fmt.getAlignment());
		ctf.setIndentIndex(fmt.getIndentIndex());
		ctf.setColorRGB(fmt.getColor().getRGB());
		return ctf;
	}
	
	private void setCustomExcludedPages(ExcludedPages ep) {
		cep = new CustomExcludedPages();
		cep.setExcluded(ep.getList());
	}
	
	/**
	 * Reads the configuration's public fields directly; both auxiliary strings must be non-null.
	 */
	private void setCustomConfiguration(Configuration c) {
		cc = new CustomConfiguration();
		cc.setLanguage(c.language);
		cc.setDocumentLanguage(c.documentLanguage);
		cc.setBookFontSize(c.bookFontSize);
		cc.setAuxIntOne(c.auxIntOne);
		cc.setAuxIntTwo(c.auxIntTwo);
		cc.setAuxStringOne(c.auxStringOne.toCharArray());
		cc.setAuxStringTwo(c.auxStringTwo.toCharArray());
	}
	
	/**
	 * Copies the concordance layout settings, with its letter, word and line formats passed
	 * through getCustomTextFormat.
	 */
	private void setCustomConcordanceFormat(ConcordanceFormat cf) {
		ccf = new CustomConcordanceFormat();
		ccf.setLetterInclude(cf.isLetterIncluded());
		ccf.setLetterAbove(cf.getLetterAbove());
		ccf.setLetterAvoveFontSize(cf.getLetterAboveFontSize());
		ccf.setLetterBelow(cf.getLetterBelow());
		ccf.setLetterBelowFontSize(cf.getLetterBelowFontSize());
		ccf.setLineBetweenEntries(cf.getLineBetweenEntries());
		ccf.setLineBetweenEntriesFontSize(cf.getLineBetweenEntriesFontSize());
		
		ccf.setLetterFormat(getCustomTextFormat(cf.getLetterFormat()));
		ccf.setWordFormat(getCustomTextFormat(cf.getWordFormat()));
		ccf.setLineFormat(getCustomTextFormat(cf.getLineFormat()));

		ccf.setWordBold(cf.getWordBold());
		ccf.setWordItalic(cf.getWordItalic());
		ccf.setPageBold(cf.getPageBold());
		ccf.setPageItalic(cf.getPageItalic());
		ccf.setLineBold(cf.getLineBold());
		ccf.setLineItalic(cf.getLineItalic());
		ccf.setMaximumLineLengthIndex(cf.getMaximumLineLengthIndex());
	}
	
	/**
	 * Makes one CustomBookPage per book page in the same order; each of the four texts must be
	 * non-null.
	 */
	private void setBook(BookPage[] book) {
		bok = new CustomBookPage[book.length];
		for (int i = 0; i < book.length; i ++) {
			bok[i] = new CustomBookPage();
			bok[i].setBody(book[i].body.toCharArray());
			bok[i].setHeader(book[i].header.toCharArray());
			bok[i].setFooter(book[i].footer.toCharArray());
			bok[i].setTab(book[i].tab.toCharArray());
		}
	}
	
	private void setRefPre(String refPre) {
		this.refPre = refPre.toCharArray();
	}
	
	private void setRefPost(String refPost) {
		this.refPost = refPost.toCharArray();
	}
	
	/**
	 * Rebuilds the link lists and then applies them to the copied entries in four passes:
	 * referrals, references, child entries and parent entries. Every pass resolves paths through
	 * getCustomNodeSet, which reads child positions from the original nodes. The trees must
	 * therefore still have the shape they had when the constructor copied them.
	 */
	public void encode() {
		referrals = new ArrayList<ArrayList<Referral>>();
		reference = new ArrayList<Referral>();
		childEntries = new ArrayList<ArrayList<Referral>>();
		parentEntry = new ArrayList<Referral>();
		
		// Create a list of referral paths
		for (int i = 0; i < trees.length; i ++) {
			IndexNode root = (IndexNode) trees[i].getModel().getRoot();
			read(root, i);
		}
		
		// Read referrals into proper entries
		for (int i = 0; i < referrals.size(); i ++) {
			ArrayList<Referral> refList = referrals.get(i);
			for (int j = 0; j < refList.size(); j ++) {
				CustomNodeSet cns = getCustomNodeSet(refList.get(j));
				// The owning entry gains the copied target node, not the original one.
				cns.getParent().getEntry().addReferral(cns.getChild());
			}
		}
		
		// Read references into proper entries
		for (int i = 0; i < reference.size(); i ++) {
		 	Referral ref = reference.get(i);
		 	if (ref != null) {
		 		CustomNodeSet cns = getCustomNodeSet(ref);
		 		// A reference is set as a node, while the child and parent passes below store the
		 		// entry taken from the resolved node.
		 		cns.getParent().getEntry().setReference(cns.getChild());
		 	}
		}
		
		// Read child entries into proper entries
		for (int i = 0; i < childEntries.size(); i ++) {
			ArrayList<Referral> childList = childEntries.get(i);
			for (int j = 0; j < childList.size(); j ++) {
				CustomNodeSet cns = getCustomNodeSet(childList.get(j));
				cns.getParent().getEntry().addChildEntry(cns.getChild().getEntry());
			}
		}
		
		// Read parent entry into proper entries
		for (int i = 0; i < parentEntry.size(); i ++) {
			Referral parent = parentEntry.get(i);
			if (parent != null) {
				CustomNodeSet cns = getCustomNodeSet(parent);
				cns.getParent().getEntry().setParentEntry(cns.getChild().getEntry());
			}
		}
	}
	
	/**
	 * Depth-first pre-order walk: the links of node are recorded before those of its children.
	 * treeNumber is the index of the tree being walked and becomes the owning side of every link
	 * recorded here.
	 */
	private void read(IndexNode node, int treeNumber) {
		IndexEntry entry = node.getEntry();
		
		// Deal with referrals
		ArrayList<IndexNode> refs = entry.getReferrals();
		if (refs.size() > 0)
			readReferrals(node, refs, treeNumber);
		
		// Deal with reference entries
		IndexNode ref = entry.getReference();
		if (ref != null)
			readReference(node, ref, treeNumber);
		
		// Deal with child entries
		ArrayList<IndexEntry> children = entry.getChildEntries();
		if (children.size() > 0)
			readChildren(node, children, treeNumber);
		
		// Deal with parent entry
		IndexEntry parent = entry.getParentEntry();
		if (parent != null)
			readParentEntry(node, parent, treeNumber);
		
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			IndexNode n = (IndexNode) e.nextElement();
			read(n, treeNumber);
		}
	}
	
	/**
	 * Records one Referral per referral target. The target's tree is found by comparing its path
	 * root with each tree's root, and a target whose root matches none of the trees is left out.
	 * refList is still appended when every target was left out.
	 */
	private void readReferrals(IndexNode node, ArrayList<IndexNode> refs, int treeNumber) {
		ArrayList<Referral> refList = new ArrayList<Referral>();
		
		for (int i = 0; i < refs.size(); i ++) {
			// Set parent path
			TreeNode[] parentPath = node.getPath();
			
			// Set referral path
			IndexNode ref = refs.get(i);
			TreeNode[] refsPath = ref.getPath();
			
			// Determine referral tree
			IndexNode root = (IndexNode) refsPath[0];
			// Linear search: j ends as the index of the first tree whose root equals root, or as
			// trees.length when none does.
			boolean found = false;
			int j = 0;
			while (j < trees.length && !found) {
				IndexTree tree = trees[j];
				IndexNode test = (IndexNode) tree.getModel().getRoot();
				if (test.equals(root))
					found = true;
				else
					j ++;
			}
			// Create new referral
			if (found) {
				Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
				refList.add(referral);
			}
		}
		// Put refList into referrals
		referrals.add(refList);
	}
	
	/**
	 * Same tree lookup as readReferrals for a single reference target; nothing is added if its
	 * root matches no tree.
	 */
	private void readReference(IndexNode node, IndexNode ref, int treeNumber) {
		// Set parent path
		TreeNode[] parentPath = node.getPath();
		
		// Set referral path
		TreeNode[] refsPath = ref.getPath();
		
		// Determine referral tree
		IndexNode root = (IndexNode) refsPath[0];
		boolean found = false;
		int j = 0;
		while (j < trees.length && !found) {
			IndexTree tree = trees[j];
			IndexNode test = (IndexNode) tree.getModel().getRoot();
			if (test.equals(root))
				found = true;
			else
				j ++;
		}
		// Create new referral
		if (found) {
			reference.add(new Referral(treeNumber, parentPath, j, refsPath));
		}
	}
	
	/**
	 * Works like readReferrals, but the targets are entries, so each child entry's node supplies
	 * the path.
	 */
	private void readChildren(IndexNode node, ArrayList<IndexEntry> children, int treeNumber) {
		ArrayList<Referral> childList = new ArrayList<Referral>();
		
		for (int i = 0; i < children.size(); i ++) {
			// Set parent path
			TreeNode[] parentPath = node.getPath();
			
			// Set child path
			IndexNode child = children.get(i).getNode();
			TreeNode[] childPath = child.getPath();
			
			// Determine child tree
			IndexNode root = (IndexNode) childPath[0];
			boolean found = false;
			int j = 0;
			while (j < trees.length && !found) {
				IndexTree tree = trees[j];
				IndexNode test = (IndexNode) tree.getModel().getRoot();
				if (test.equals(root))
					found = true;
				else
					j ++;
			}
			// Create new referral
			if (found) {
				Referral referral = new Referral(treeNumber, parentPath, j, childPath);
				childList.add(referral);
			}
		}
		// Put childList into childEntries
		childEntries.add(childList);
	}
	
	/**
	 * Records the link to the parent entry through that entry's node; the link is dropped when its
	 * root matches no tree.
	 */
	private void readParentEntry(IndexNode node, IndexEntry parent, int treeNumber) {
		// Set parent path
		TreeNode[] parentPath = node.getPath();
		
		// Set referral path
		IndexNode ref = parent.getNode();
		TreeNode[] refsPath = ref.getPath();
		
		// Determine referral tree
		IndexNode root = (IndexNode) refsPath[0];
		boolean found = false;
		int j = 0;
		while (j < trees.length && !found) {
			IndexTree tree = trees[j];
			IndexNode test = (IndexNode) tree.getModel().getRoot();
			if (test.equals(root))
				found = true;
			else
				j ++;
		}
		// Create new referral
		if (found) {
			parentEntry.add(new Referral(treeNumber, parentPath, j, refsPath));
		}
	}

	/**
	 * Maps both paths of a Referral onto the copied trees. Each step looks up the index of the
	 * next original node within the current one and takes the copied child at that position. For a
	 * path root, A, B with A at index 2 and B at index 0, this reaches
	 * root.getChildren()[2].getChildren()[0]. A one-element path resolves to the root itself.
	 */
	private CustomNodeSet getCustomNodeSet(Referral referral) {
		CustomIndexTree parentTree = cit[referral.getParentTree()];
		CustomIndexNode parent = parentTree.getRoot();
		TreeNode[] parentPath = referral.parentPath;
		for (int i = 0; i < parentPath.length - 1; i ++) {
			IndexNode current = (IndexNode) parentPath[i];
			IndexNode next = (IndexNode) parentPath[i + 1];
			int pos = current.getIndex(next);
			parent = parent.getChildren()[pos];
		}
		
		CustomIndexTree refTree = cit[referral.getRefTree()];
		CustomIndexNode ref = refTree.getRoot();
		TreeNode[] refPath = referral.getRefPath();
		for (int i = 0; i < refPath.length - 1; i ++) {
			IndexNode current = (IndexNode) refPath[i];
			IndexNode next = (IndexNode) refPath[i + 1];
			int pos = current.getIndex(next);
			ref = ref.getChildren()[pos];
		}
		
		CustomNodeSet result = new CustomNodeSet(parent, ref);
		return result;
	}
	
	// inner class(es) /////////
	
	private class Referral {
		
		/**
		 * Index into trees and cit of the tree that holds the entry owning the link.
		 */
		private int parentTree;
		/**
		 * Original nodes from that tree's root down to the owning node, as returned by getPath.
		 */
		private TreeNode[] parentPath;
		/**
		 * Index into trees and cit of the tree that holds the link target.
		 */
		private int refTree;
		/**
		 * Original nodes from the target tree's root down to the target node.
		 */
		private TreeNode[] refPath;
		
		public Referral(int parentTree,  TreeNode[] parentPath, int refTree, TreeNode[] refPath) {
			this.parentTree = parentTree;
			this.parentPath = parentPath;
			this.refTree = refTree;
			this.refPath = refPath;
		}
		
		public int getParentTree() {
			return parentTree;
		}
		
		public TreeNode[] getParentPath() {
			return parentPath;
		}
		
		public int getRefTree() {
			return refTree;
		}
		
		public TreeNode[] getRefPath() {
			return refPath;
		}
	}
	
	private class CustomNodeSet {
		/**
		 * The copied node that owns the link.
		 */
		private CustomIndexNode parent;
		/**
		 * The copied node the link points to, which need not be a tree child of parent.
		 */
		private CustomIndexNode child;
		
		public CustomNodeSet(CustomIndexNode parent, CustomIndexNode child) {
			this.parent = parent;
			this.child = child;
		}
		
		public CustomIndexNode getParent() {
			return parent;
		}
		
		public CustomIndexNode getChild() {
			return child;
		}
	}
	
	///// Accessors ///////////
	
	public CustomIndexTree[] getCustomIndexTrees() {
		// Returns the encoder's own array, so callers share it.
		return cit;
	}
	
	public CustomIndexTextFormat getCustomIndexTextFormat() {
		return tf;
	}
	
	public CustomExcludedPages getCustomeExcludedPages() {
		return cep;
	}
	
	public CustomConfiguration getCustomConfiguration() {
		return cc;
	}
	
	public CustomConcordanceFormat getCustomConcordanceFormat() {
		return ccf;
	}
	
	public CustomBookPage[] getBook() {
		return bok;
	}
	
	/**
	 * One path per tree, in the order the trees were given to the constructor; encode does not
	 * change these paths.
	 */
	public int[][] getPaths() {
		return apath;
	}
	
	public char[] getRefPre() {
		return refPre;
	}
	
	public char[] getRefPost() {
		return refPost;
	}
}
