package indexgenerator.project.version5;

import indexgenerator.items.BookPage;
import indexgenerator.items.Configuration;
import indexgenerator.items.ExcludedPages;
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

/**
 * This class converts the custom objects back into usable
 * objects. This includes the BookPage objects and the
 * IndexTree objects.
 */
public class CustomTreeDecoder{
	private ArrayList<ArrayList<Referral>> referrals; //The referrals
	private ArrayList<Referral> reference; //The reference of the entry
	private ArrayList<ArrayList<Referral>> childEntries; //The direct child entries
	private ArrayList<Referral> parentEntry; //The direct parent entry
	private CustomIndexTree[] cit;
	private IndexTree[] trees; //The index trees of the index
	private IndexTextFormat itf; //The index text format of the index
	private ExcludedPages excludedPages; //The list of excluded pages
	private Configuration configuration; //The index configuration
	private BookPage[] bookPages; //The book of the index
	private String refPre;
	private String refPost;
	
	
	/**
	 * Defines the data values for the entire decoded index.
	 * 
	 * @param cit					The custom index trees
	 * @param citf					The custom index text format
	 * @param cep					The custom excluded pages
	 * @param cc					The custom configuration
	 * @param book					The book for the index
	 * @param paths					The selection paths
	 * @param refPre					The referral prefix
	 * @param refPost				The referral postfix
	 */
	public CustomTreeDecoder(CustomIndexTree[] cit, CustomIndexTextFormat citf, CustomExcludedPages cep,
					CustomConfiguration cc, CustomBookPage[] book, int[][] paths, char[] refPre, char[] refPost){
		setIndexTextFormat(citf);
		setExcludedPages(cep);
		// Configuration has to be set before the trees are built below, because getIndexEntry
		// passes it to every IndexItem it creates; moving this call after the loop would pass a
		// null configuration.
		setConfiguration(cc);
		setBook(book);
		setRefPre(refPre);
		setRefPost(refPost);
		this.cit = cit;
		trees = new IndexTree[cit.length];
		for(int i = 0; i < cit.length; i++){
			CustomIndexNode root = cit[i].getRoot();
			int type = IndexTree.TREE_ALPHA;
			// A root titled "special" in any letter case makes the tree TREE_SPECIAL; every other
			// tree is TREE_ALPHA.
			if(String.valueOf(root.getEntry().getTitle()).toLowerCase().equals("special")) type = IndexTree.TREE_SPECIAL;
			IndexNode node = new IndexNode(getIndexEntry(root.getEntry()));
			addNode(node, root);
			trees[i] = new IndexTree(new DefaultTreeModel(node), type);
		}
		// Selection paths are applied only after every tree exists; paths needs one row per tree,
		// in the same order as cit.
		setPath(trees, paths);
	}//End CustomTreeDecoder constructor
	
	
	/**
	 * Adds the children of the current node to the node.
	 * This is a form of recursion to add every node to the tree.
	 * 
	 * @param node					The node which is being added to
	 * @param current				The place we are currently reading from
	 */
	private void addNode(IndexNode node, CustomIndexNode current){
		CustomIndexNode[] children = current.getChildren();
		for(int i = 0; i < children.length; i++){
			CustomIndexNode childNode = children[i];
			IndexEntry entry = getIndexEntry(childNode.getEntry());
			IndexNode child = new IndexNode(entry);
			// Children are added in the order the custom node holds them, so a child index in a
			// custom tree names the same node in the decoded tree; setPath and getNodeSet both
			// rely on this.
			node.add(child);
			addNode(child, childNode);
		}
	}//End addNode method
	
	
	/**
	 * Decodes the custom index entry class.
	 * This drills down to the custom index item and page statuses.
	 * Goes all the way down the line to convert custom index entries
	 * to usable index entries.
	 * 
	 * @param entry					The custom index entry
	 * @return						The usable index entry
	 */
	private IndexEntry getIndexEntry(CustomIndexEntry entry){
		CustomIndexItem customItem = entry.getIndexItem();
		// The word fills both text arguments of the IndexItem.
		IndexItem indexItem = new IndexItem(String.valueOf(customItem.getWord()),
				String.valueOf(customItem.getWord()), configuration);
		indexItem.setPages(customItem.getPages());
		IndexEntry result = new IndexEntry(indexItem);
		result.setActive(entry.getActive());
		CustomPageStatus[] customPageStatuses = entry.getPages();
		// One PageStatus is made per custom status, in the same order, with its included flag
		// carried over.
		PageStatus[] pageStatuses = new PageStatus[customPageStatuses.length];
		for(int i = 0; i < customPageStatuses.length; i++){
			PageStatus ps = new PageStatus(customPageStatuses[i].getPage());
			ps.setIncluded(customPageStatuses[i].getIncluded());
			pageStatuses[i] = ps;
		}
		result.setPages(pageStatuses);
		// String.valueOf on a null char array throws, so the title and append, like the word
		// above, must be present in every entry.
		result.setTitle(String.valueOf(entry.getTitle()));
		result.setAppend(String.valueOf(entry.getAppend()));
		result.setWordBold(entry.getWordBold());
		result.setWordItalic(entry.getWordItalic());
		result.setPageBold(entry.getPageBold());
		result.setPageItalic(entry.getPageItalic());
		result.setTrash(entry.getTrash());
		result.setAdded(entry.getAddedNode());
		result.setRoot(entry.getRoot());
		return result;
	}//End getIndexEntry method
	
	
	/**
	 * Sets the selection paths for each index tree.
	 * 
	 * @param indexTrees				The index trees to select the path values of
	 * @param paths					The paths for each index tree
	 */
	private void setPath(IndexTree[] indexTrees, int[][] paths){
		for(int j = 0; j < indexTrees.length; j++){
			IndexTree tree = indexTrees[j];
			// Each path lists child indices from the root down; for example {2, 0} selects the
			// root's third child and then that child's first child, while an empty path selects
			// the root alone.
			int[] path = paths[j];
			IndexNode node = (IndexNode)tree.getModel().getRoot();
			ArrayList<IndexNode> list = new ArrayList<IndexNode>();
			list.add(node);
			for(int i = 0; i < path.length; i++){
				node = (IndexNode)node.getChildAt(path[i]);
				list.add(node);
			}
			// TreePath needs the whole chain from the root, which is why the root was added to the
			// list first.
			TreePath tp = new TreePath(list.toArray());
			tree.setSelectionPath(tp);
		}
	}//End setPath method
	
	
	/**
	 * Sets the text formats from a custom source.
	 * 
	 * @param tf					The custom text format
	 */
	private void setIndexTextFormat(CustomIndexTextFormat tf){
		itf = new IndexTextFormat();
		itf.getWordFormat().setFontFamily(String.valueOf(tf.getWordFontFamily()));
		itf.getWordFormat().setFontSize(tf.getWordFontSize());
		itf.getWordFormat().setBold(tf.getWordBold());
		itf.getWordFormat().setItalic(tf.getWordItalic());
		itf.getWordFormat().setAlignment(tf.getWordAlignment());
		itf.getWordFormat().setIndentIndex(tf.getWordIndentIndex());
		// Color(int) reads only the low 24 bits as RGB and makes the colour fully opaque, so
		// 0xFF0000 gives opaque red whatever the top byte holds.
		itf.getWordFormat().setColor(new Color(tf.getWordColorRGB()));
		itf.getSubFormat().setFontFamily(String.valueOf(tf.getSubFontFamily()));
		itf.getSubFormat().setFontSize(tf.getSubFontSize());
		itf.getSubFormat().setBold(tf.getSubBold());
		itf.getSubFormat().setItalic(tf.getSubItalic());
		itf.getSubFormat().setAlignment(tf.getSubAlignment());
		itf.getSubFormat().setIndentIndex(tf.getSubIndentIndex());
		itf.getSubFormat().setColor(new Color(tf.getSubColorRGB()));
		itf.getPageFormat().setFontFamily(String.valueOf(tf.getPageFontFamily()));
		itf.getPageFormat().setFontSize(tf.getPageFontSize());
		itf.getPageFormat().setBold(tf.getPageBold());
		itf.getPageFormat().setItalic(tf.getPageItalic());
		itf.getPageFormat().setAlignment(tf.getPageAlignment());
		itf.getPageFormat().setIndentIndex(tf.getPageIndentIndex());
		itf.getPageFormat().setColor(new Color(tf.getPageColorRGB()));
		itf.setLineBetweenEntries(tf.getLineBetweenEntries());
		itf.setSpaceFont(tf.getSpaceFont());
		itf.getPageMode().setPagesPerLine(tf.getPagesPerLine());
	}//End setIndexTextFormat method
	
	
	/**
	 * Sets the excluded pages from a custom source.
	 * 
	 * @param cep					The custom source of excluded pages
	 */
	private void setExcludedPages(CustomExcludedPages cep){
		excludedPages = new ExcludedPages(cep.getExcluded());
	}//End setExcludedPages method
	
	
	/**
	 * Sets the configuration settings from a custom source.
	 * 
	 * @param cc					The custom configuration
	 */
	private void setConfiguration(CustomConfiguration cc){
		configuration = new Configuration();
		configuration.language = cc.getLanguage();
		configuration.bookFontSize = cc.getBookFontSize();
		configuration.auxIntOne = cc.getAuxIntOne();
		configuration.auxIntTwo = cc.getAuxIntTwo();
		configuration.auxStringOne = String.valueOf(cc.getAuxStringOne());
		configuration.auxStringTwo = String.valueOf(cc.getAuxStringTwo());
	}//End setConfiguration method
	
	
	/**
	 * Sets the book pages from a custom source.
	 * 
	 * @param book					The custom source of the book pages
	 */
	private void setBook(CustomBookPage[] book){
		bookPages = new BookPage[book.length];
		for(int i = 0; i < book.length; i++){
			bookPages[i] = new BookPage(String.copyValueOf(book[i].getBody()),
					String.copyValueOf(book[i].getHeader()), String.copyValueOf(book[i].getFooter()), "");
		}
	}//End setBook method
	
	
	/**
	 * Sets the referral prefix.
	 * 
	 * @param refPre				The referral prefix as a character array
	 */
	private void setRefPre(char[] refPre){
		this.refPre = String.valueOf(refPre);
	}//End setRefPre method
	
	
	/**
	 * Sets the referral postfix.
	 * 
	 * @param refPost				The referral postfix as a character array
	 */
	private void setRefPost(char[] refPost){
		this.refPost = String.valueOf(refPost);
	}//End setRefPost method
	
	
	/**
	 * Decodes the index, finding all referrals, reference entries, child entries,
	 * and parent entries for every entry in the index.
	 * 
	 * All information is set into the paths as references so that references
	 * can be decoded.
	 */
	public void decode(){
		// The lists start empty on each call, but the entries' add methods run again if decode is
		// called a second time.
		referrals = new ArrayList<ArrayList<Referral>>();
		reference = new ArrayList<Referral>();
		childEntries = new ArrayList<ArrayList<Referral>>();
		parentEntry = new ArrayList<Referral>();
		// This pass only records paths from the custom trees; the links are resolved afterwards
		// against the decoded trees, which the constructor has already built.
		for(int i = 0; i < cit.length; i++){
			CustomIndexNode root = cit[i].getRoot();
			read(root, i);
		}
		//Referral
		for(int i = 0; i < referrals.size(); i++){
			ArrayList<Referral> refList = referrals.get(i);
			for(int j = 0; j < refList.size(); j++){
				NodeSet ns = getNodeSet(refList.get(j));
				// A referral receives the target node itself, while the child and parent links
				// below receive the target's entry.
				ns.getParent().getEntry().addDirectReferral(ns.getChild());
			}
		}
		//Reference
		for(int i = 0; i < reference.size(); i++){
			Referral ref = reference.get(i);
			if(ref != null){
				NodeSet ns = getNodeSet(ref);
				ns.getParent().getEntry().setDirectReference(ns.getChild());
			}
		}
		//Child Entries
		for(int i = 0; i < childEntries.size(); i++){
			ArrayList<Referral> childList = childEntries.get(i);
			for(int j = 0; j < childList.size(); j++){
				NodeSet ns = getNodeSet(childList.get(j));
				ns.getParent().getEntry().addDirectChildEntry(ns.getChild().getEntry());
			}
		}
		//Parent Entry
		for(int i = 0; i < parentEntry.size(); i++){
			Referral parent = parentEntry.get(i);
			if(parent != null){
				NodeSet ns = getNodeSet(parent);
				ns.getParent().getEntry().setDirectParentEntry(ns.getChild().getEntry());
			}
		}
	}//End decode method
	
	
	/**
	 * Recursively searches through the entire tree as it decodes it.
	 * Nodes which have decendents are searched.
	 * 
	 * The referral values are all set for further decoding.
	 * 
	 * @param node					The node being searched
	 * @param treeNumber			The number of the tree which contains this node
	 */
	private void read(CustomIndexNode node, int treeNumber){
		CustomIndexEntry entry = node.getEntry();
		CustomIndexNode[] refs = entry.getReferrals();
		// Only entries that carry links add to these lists, so the outer lists do not hold one
		// slot per node.
		if(refs.length > 0) readReferrals(node, refs, treeNumber);
		CustomIndexNode ref = entry.getReference();
		if(ref != null) readReference(node, ref, treeNumber);
		CustomIndexEntry[] children = entry.getChildEntries();
		if(children.length > 0) readChildren(node, children, treeNumber);
		CustomIndexEntry parent = entry.getParentEntry();
		if(parent != null) readParentEntry(node, parent, treeNumber);
		// Descendants are read depth first, after the node's own links, and keep the tree number
		// of their root.
		CustomIndexNode[] decendents = node.getChildren();
		for(int i = 0; i < decendents.length; i++){
			CustomIndexNode childNode = decendents[i];
			read(childNode, treeNumber);
		}
	}//End read method
	
	
	/**
	 * Finds the tree number and path for this tree.
	 * 
	 * Creates and adds the referrals to the referrals list.
	 * 
	 * @param node					The node being read
	 * @param refs					The references found
	 * @param treeNumber			The number of the index tree this node is stored on
	 */
	private void readReferrals(CustomIndexNode node, CustomIndexNode[] refs, int treeNumber){
		ArrayList<Referral> refList = new ArrayList<Referral>();
		for(int i = 0; i < refs.length; i++){
			CustomIndexNode[] parentPath = node.getPath();
			CustomIndexNode ref = refs[i];
			CustomIndexNode[] refsPath = ref.getPath();
			// The first element of a path is the root of the tree holding the target; matching it
			// against each tree's root with equals gives the target tree's index.
			CustomIndexNode root = refsPath[0];
			boolean found = false;
			int j = 0;
			while(j < cit.length && !found){
				CustomIndexTree tree = cit[j];
				CustomIndexNode test = tree.getRoot();
				if(test.equals(root)) found = true;
				else j++;
			}
			// A target whose root matches no tree is dropped without notice, and the list is still
			// added even if every referral in it was dropped.
			if(found){
				Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
				refList.add(referral);
			}
		}
		referrals.add(refList);
	}//End readReferrals method
	
	
	/**
	 * Finds the tree number and path for this tree.
	 * 
	 * Creates and adds the referral to the reference list.
	 * 
	 * @param node					The node being read
	 * @param ref					The reference found
	 * @param treeNumber			The number of the index tree this node is stored on
	 */
	private void readReference(CustomIndexNode node, CustomIndexNode ref, int treeNumber){
		CustomIndexNode[] parentPath = node.getPath();
		CustomIndexNode[] refsPath = ref.getPath();
		CustomIndexNode root = refsPath[0];
		boolean found = false;
		int j = 0;
		while(j < cit.length && !found){
			CustomIndexTree tree = cit[j];
			CustomIndexNode test = tree.getRoot();
			if(test.equals(root)) found = true;
			else j++;
		}
		if(found){
			reference.add(new Referral(treeNumber, parentPath, j, refsPath));
		}
	}//End readReference method
	
	
	/**
	 * Finds the tree number and path for this tree.
	 * 
	 * Creates and adds the referrals to the child entries list.
	 * 
	 * @param node					The node being read
	 * @param children				The child entries found
	 * @param treeNumber			The number of the index tree this node is stored on
	 */
	private void readChildren(CustomIndexNode node, CustomIndexEntry[] children, int treeNumber){
		ArrayList<Referral> childList = new ArrayList<Referral>();
		for(int i = 0; i < children.length; i++){
			CustomIndexNode[] parentPath = node.getPath();
			// Child entries are located through their node, so each one must be attached to a node
			// in one of the trees.
			CustomIndexNode child = children[i].getNode();
			CustomIndexNode[] childPath = child.getPath();
			CustomIndexNode root = childPath[0];
			boolean found = false;
			int j = 0;
			while(j < cit.length && !found){
				CustomIndexTree tree = cit[j];
				CustomIndexNode test = tree.getRoot();
				if(test.equals(root)) found = true;
				else j++;
			}
			if(found){
				Referral referral = new Referral(treeNumber, parentPath, j, childPath);
				childList.add(referral);
			}
		}
		childEntries.add(childList);
	}//End readChildren method
	
	
	/**
	 * Finds the tree number and path for this tree.
	 * 
	 * Creates and adds the referral to the parent entry list.
	 * 
	 * @param node					The node being read
	 * @param parent				The parent entry found
	 * @param treeNumber			The number of the index tree this node is stored on
	 */
	private void readParentEntry(CustomIndexNode node, CustomIndexEntry parent, int treeNumber){
		CustomIndexNode[] parentPath = node.getPath();
		CustomIndexNode ref = parent.getNode();
		CustomIndexNode[] refsPath = ref.getPath();
		CustomIndexNode root = refsPath[0];
		boolean found = false;
		int j = 0;
		while(j < cit.length && !found){
			CustomIndexTree tree = cit[j];
			CustomIndexNode test = tree.getRoot();
			if(test.equals(root)) found = true;
			else j++;
		}
		if(found){
			parentEntry.add(new Referral(treeNumber, parentPath, j, refsPath));
		}
	}//End readParentEntry method
	
	
	/**
	 * Uses the data from each referral to find the matching nodes
	 * in the decoded index trees.
	 * 
	 * @param referral				The referral to decode
	 * @return						The parent node and the node it refers to
	 */
	private NodeSet getNodeSet(Referral referral){
		// Both walks start at a decoded root and follow the index each custom node gives for the
		// next node in the path; the path includes the root, so a path of n nodes takes n - 1
		// steps.
		IndexTree parentTree = trees[referral.getParentTree()];
		IndexNode parent = (IndexNode)parentTree.getModel().getRoot();
		CustomIndexNode[] parentPath = referral.parentPath;
		for(int i = 0; i < parentPath.length - 1; i++){
			CustomIndexNode current = parentPath[i];
			CustomIndexNode next = parentPath[i + 1];
			int pos = current.getIndex(next);
			parent = (IndexNode)parent.getChildAt(pos);
		}
		IndexTree refTree = trees[referral.getRefTree()];
		IndexNode ref = (IndexNode)refTree.getModel().getRoot();
		CustomIndexNode[] refPath = referral.getRefPath();
		// For a path of root, A, B where A is the root's child 1 and B is A's child 0, the walk
		// calls getChildAt(1) and then getChildAt(0).
		for(int i = 0; i < refPath.length - 1; i++){
			CustomIndexNode current = refPath[i];
			CustomIndexNode next = refPath[i + 1];
			int pos = current.getIndex(next);
			ref = (IndexNode)ref.getChildAt(pos);
		}
		NodeSet result = new NodeSet(parent, ref);
		return result;
	}//End getNodeSet method
	
	
	/**
	 * The referral class describes all referrals.
	 * It holds the tree and path for both the source and destination.
	 */
	private class Referral{
		/**
		 * Holds both ends of one link: the tree index and custom path of the node that owns it,
		 * and the tree index and custom path of the node it points to. Both tree indices index cit
		 * and trees alike.
		 */
		private int parentTree;
		private CustomIndexNode[] parentPath;
		
		private int refTree;
		private CustomIndexNode[] refPath;
		
		/**
		 * Constructs all the data for the referral.
		 * 
		 * @param parentTree			The tree that the parent resides in
		 * @param parentPath			The path to the parent entry
		 * @param refTree				The tree that the referral points to
		 * @param refPath				The path to the entry being pointed to
		 */
		public Referral(int parentTree, CustomIndexNode[] parentPath, int refTree, CustomIndexNode[] refPath){
			this.parentTree = parentTree;
			this.parentPath = parentPath;
			this.refTree = refTree;
			this.refPath = refPath;
		}
		public int getParentTree(){ return parentTree; }
		public CustomIndexNode[] getParentPath(){ return parentPath; }
		public int getRefTree(){ return refTree; }
		public CustomIndexNode[] getRefPath(){ return refPath; }
	}//End Referral class
	
	
	/**
	 * Defines the nodes that were obtained from the referral.
	 * 
	 * Creates a pair of nodes which are the start and finish.
	 * The parent is the entry that is to be given access to the child.
	 * The child is the node described by the parent.
	 */
	private class NodeSet{
		/**
		 * parent is the owner resolved from parentPath; child is the target resolved from refPath
		 * and need not be a tree child of parent.
		 */
		private IndexNode parent;
		private IndexNode child;
		
		/**
		 * Defines the parent and child as a pair.
		 * 
		 * @param parent			The node which is the start
		 * @param child				The node which is the finish
		 */
		public NodeSet(IndexNode parent, IndexNode child){
			this.parent = parent;
			this.child = child;
		}
		public IndexNode getParent(){ return parent; }
		public IndexNode getChild(){ return child; }
	}//End NodeSet Class
	
	
	/**
	 * Returns all the index trees decoded.
	 * 
	 * Includes all referrals, child entries, parent entries,
	 * and reference entries.
	 * 
	 * @return						The index trees decoded from the custom index
	 */
	public IndexTree[] getTrees(){ return trees; }
	
	
	/**
	 * Returns the index text format pulled from the custom index text format.
	 * 
	 * @return						The index text format of the index
	 */
	public IndexTextFormat getIndexTextFormat(){ return itf; }
	
	
	/**
	 * Returns the excluded pages pulled from the custom excluded pages source.
	 * 
	 * @return						The excluded pages of the index
	 */
	public ExcludedPages getExcludedPages(){ return excludedPages; }
	
	
	/**
	 * Returns the configuration settings for the index.
	 * 
	 * These settings are pulled from the custom configuration source.
	 * 
	 * @return						The configuration settings for the index
	 */
	public Configuration getConfiguration(){ return configuration; }
	
	
	/**
	 * Returns the entire book that will be used to create the index.
	 * 
	 * This book is the custom book source decoded for use.
	 * 
	 * @return						The book for the index
	 */
	public BookPage[] getBook(){ return bookPages; }
	
	
	/**
	 * Returns the referral prefix.
	 * 
	 * @return						The prefix for referrals
	 */
	public String getRefPre(){ return refPre; }
	
	
	/**
	 * Returns the referral postfix.
	 * 
	 * @return						The postfix for referrals
	 */
	public String getRefPost(){ return refPost; }
	
}
