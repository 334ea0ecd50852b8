/*
 * Rebuilds the application's index model from a set of custom index trees and their format,
 * configuration and book-page objects. The constructor converts every setting object and copies
 * each custom tree node by node into a DefaultTreeModel-backed IndexTree. It then selects a node
 * in each tree from a list of child positions. Links between entries (referrals, a single
 * reference, child entries and a parent entry) are left out until decode() is called. decode()
 * first walks every custom node and records each link as a Referral, then resolves each one to a
 * pair of decoded nodes by following child positions.
 */
package indexgenerator.project.version055;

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

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CustomTreeDecoder
{

	/**
	 * One inner list per custom node with a non-empty referral array, in pre-order across all
	 * trees; the lists are recreated on each decode call.
	 */
	private ArrayList<ArrayList<Referral>> referrals;
	/**
	 * Holds one Referral per node whose reference points into one of the custom trees.
	 */
	private ArrayList<Referral> reference;
    /**
     * Uses the same layout as referrals: one inner list per node that declares child entries.
     */
    private ArrayList<ArrayList<Referral>> childEntries;
    private ArrayList<Referral> parentEntry;
	/**
	 * customTrees[i] and trees[i] describe the same tree, so a tree number in a Referral indexes
	 * both arrays.
	 */
	private final CustomIndexTree[] customTrees;
	private final IndexTree[] trees;
    private IndexTextFormat indexTextFormat;
    private ExcludedPages excludedPages;
    private Configuration configuration;
    private ConcordanceFormat concordanceFormat;
    private BookPage bookPages[];
    private String refPre;
    private String refPost;
	
	public CustomTreeDecoder(CustomIndexTree[] customTrees, CustomIndexTextFormat customIndexTextFormat, 
            CustomExcludedPages customExcludedPages, CustomConfiguration customConfiguration, 
            CustomConcordanceFormat customConcordanceFormat, CustomBookPage[] customBookPages,
			int[][] paths, char[] refPre, char[] refPost)
	{
		setIndexTextFormat(customIndexTextFormat);
		setExcludedPages(customExcludedPages);
		// This must run before the tree loop below, because getIndexEntry hands the configuration
		// field to every IndexItem it builds.
		setConfiguration(customConfiguration);
		setConcordanceFormat(customConcordanceFormat);
		setBook(customBookPages);
        setRefPre(refPre);
        setRefPost(refPost);
		this.customTrees = customTrees;
		trees = new IndexTree[customTrees.length];
        int type;
		for(int i = 0; i < customTrees.length; i++)
		{
            // The type is reset on every pass so that a preceding special tree does not mark the
            // following ones.
            type = IndexTree.TREE_ALPHA;
			CustomIndexNode root = customTrees[i].getRoot();
            // The comparison is lowercased, so a root title of "Special" or "SPECIAL" both give
            // TREE_SPECIAL; any other title gives TREE_ALPHA.
            if(String.valueOf(root.getEntry().getTitle()).toLowerCase().equals("special"))type = IndexTree.TREE_SPECIAL;
			IndexNode node = new IndexNode(getIndexEntry(root.getEntry()));
			// The root entry is converted on the line above and its descendants here, so the whole
			// tree exists before it is wrapped in a model.
			addNode(node, root);
			trees[i] = new IndexTree(new DefaultTreeModel(node), type);
		}
		// Needs one path per tree, with paths[i] used for trees[i].
		setPath(trees, paths);
		
	}
	
	/**
	 * Copies children depth-first in their original order; setPath and getNodeSet rely on this
	 * because they find nodes by child position.
	 */
	private void addNode(IndexNode node, CustomIndexNode current)
	{
		for(CustomIndexNode cin : current.getChildren())
		{
			IndexEntry entry = getIndexEntry(cin.getEntry());
			IndexNode child = new IndexNode(entry);
			node.add(child);
			addNode(child, cin);
		}
	}
	
	/**
	 * Builds a fresh IndexEntry from the custom entry's item, flags, texts and page statuses. Each
	 * char array is turned into a String with String.valueOf.
	 */
	private IndexEntry getIndexEntry(CustomIndexEntry entry)
	{
		CustomIndexItem customItem = entry.getIndexItem();
		IndexItem item = new IndexItem(String.valueOf(customItem.getWord()), 
				String.valueOf(customItem.getOriginalTitle()), configuration);
		item.setPages(customItem.getPages());
		IndexEntry result = new IndexEntry(item);
		result.setActive(entry.getActive());
		CustomPageStatus[] customPageStatuses = entry.getPages();
		PageStatus[] pageStatuses = new PageStatus[customPageStatuses.length];
		// Produces one PageStatus per custom status, in the same order; an empty array gives an
		// entry with no page statuses.
		for(int i = 0; i < customPageStatuses.length; i++)
		{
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
		result.setAdded(entry.getAddedNode());
		result.setRoot(entry.getRoot());
		return result;
	}
	
	/**
	 * Each path lists child indexes from the root downward. For example, {2, 0} moves to the
	 * root's third child and then to that child's first child. The TreePath then holds root, child
	 * 2 and grandchild 0, while an empty path selects the root alone.
	 */
	private void setPath(IndexTree[] atrees, int [][] paths)
	{
		for(int j = 0; j < atrees.length; j++)
		{
			IndexTree tree = atrees[j];
			int[] path = paths[j];
			IndexNode node = (IndexNode)tree.getModel().getRoot();
			ArrayList<IndexNode> list = new ArrayList<>();				
			list.add(node);
			for(int i = 0; i < path.length; i++)
			{
				node = (IndexNode)node.getChildAt(path[i]);
				list.add(node);
			}
			TreePath tp = new TreePath(list.toArray());
			tree.setSelectionPath(tp);
		}
		
	}
	
	/**
	 * Copies letter headings, the four text formats, spacing and the page-mode settings into a new
	 * IndexTextFormat.
	 */
	private void setIndexTextFormat(CustomIndexTextFormat customTextFormat)
	{
		indexTextFormat = new IndexTextFormat();
		indexTextFormat.setLetterIncluded(customTextFormat.getLetterInclude());
		indexTextFormat.setLetterAbove(customTextFormat.getLetterAbove());
		indexTextFormat.setLetterAboveFontSize(customTextFormat.getLetterAboveFontSize());
		indexTextFormat.setLetterBelow(customTextFormat.getLetterBelow());
		indexTextFormat.setLetterBelowFontSize(customTextFormat.getLetterBelowFontSize());
		indexTextFormat.setLetterFormat(getTextFormat(customTextFormat.getLetterFormat()));
		indexTextFormat.setWordFormat(getTextFormat(customTextFormat.getWordFormat()));
		indexTextFormat.setSubFormat(getTextFormat(customTextFormat.getSubFormat()));
		indexTextFormat.setPageFormat(getTextFormat(customTextFormat.getPageFormat()));
		indexTextFormat.setLineBetweenEntries(customTextFormat.getLineBetweenEntries());
		indexTextFormat.setSpaceFont(customTextFormat.getSpaceFont());
		indexTextFormat.getPageMode().setPagesPerLine(customTextFormat.getPagesPerLine());
		indexTextFormat.getPageMode().setCombinePages(customTextFormat.getCombinePages());
		
	}
	
	private TextFormat getTextFormat(CustomTextFormat customTextFormat)
	{
		TextFormat fmt = new TextFormat();
		fmt.setFontFamily(String.valueOf(customTextFormat.getFontFamily()));
        fmt.setFontSize(customTextFormat.getFontSize());
        fmt.setBold(customTextFormat.getBold());
        fmt.setItalic(customTextFormat.getItalic());
        fmt.setAlignment(customTextFormat.getAlignment());
        fmt.setIndentIndex(customTextFormat.getIndentIndex());
		// Color(int) takes red, green and blue from bits 16–23, 8–15 and 0–7 and ignores the top
		// byte, so the color is always opaque.
		fmt.setColor(new Color(customTextFormat.getColorRGB()));
		return fmt;
	}
	
	/**
	 * The excluded pages are passed straight to the ExcludedPages constructor without conversion.
	 */
	private void setExcludedPages(CustomExcludedPages customExcludedPages)
	{
		excludedPages = new ExcludedPages(customExcludedPages.getExcluded());
	}
	
	private void setConfiguration(CustomConfiguration customConfiguration)
	{
		configuration = new Configuration();
		configuration.language = customConfiguration.getLanguage();
		configuration.documentLanguage = customConfiguration.getDocumentLanguage();
		configuration.bookFontSize = customConfiguration.getBookFontSize();
		// Each char array is converted with String.valueOf, and plain numeric and language fields
		// are copied as they are.
		configuration.pdfPassword = String.valueOf(customConfiguration.getPDFPassword());
		configuration.auxIntOne = customConfiguration.getAuxIntOne();
		configuration.auxIntTwo = customConfiguration.getAuxIntTwo();
		configuration.auxStringOne = String.valueOf(customConfiguration.getAuxStringOne());
		configuration.auxStringTwo = String.valueOf(customConfiguration.getAuxStringTwo());
	}
	
	/**
	 * Mirrors setIndexTextFormat for the concordance layout, adding line formatting and the
	 * maximum-line-length choice.
	 */
	private void setConcordanceFormat(CustomConcordanceFormat customConcordanceFormat)
	{
		concordanceFormat = new ConcordanceFormat();
		concordanceFormat.setLetterIncluded(customConcordanceFormat.getLetterInclude());
		concordanceFormat.setLetterAbove(customConcordanceFormat.getLetterAbove());
		concordanceFormat.setLetterAboveFontSize(customConcordanceFormat.getLetterAboveFontSize());
		concordanceFormat.setLetterBelow(customConcordanceFormat.getLetterBelow());
		concordanceFormat.setLetterBelowFontSize(customConcordanceFormat.getLetterBelowFontSize());
		concordanceFormat.setLineBetweenEntries(customConcordanceFormat.getLineBetweenEntries());
		concordanceFormat.setLineBetweenEntriesFontSize(customConcordanceFormat.getLineBetweenEntriesFontSize());
		concordanceFormat.setLetterFormat(getTextFormat(customConcordanceFormat.getLetterFormat()));
		concordanceFormat.setWordFormat(getTextFormat(customConcordanceFormat.getWordFormat()));
		concordanceFormat.setLineFormat(getTextFormat(customConcordanceFormat.getLineFormat()));
		concordanceFormat.setWordBold(customConcordanceFormat.getWordBold());
		concordanceFormat.setWordItalic(customConcordanceFormat.getWordItalic());
		concordanceFormat.setPageBold(customConcordanceFormat.getPageBold());
		concordanceFormat.setPageItalic(customConcordanceFormat.getPageItalic());
		concordanceFormat.setLineBold(customConcordanceFormat.getLineBold());
		concordanceFormat.setLineItalic(customConcordanceFormat.getLineItalic());
		concordanceFormat.setMaximumLineLengthIndex(customConcordanceFormat.getMaximumLineLengthIndex());
	}
	
	private void setBook(CustomBookPage[] customBookPages)
	{
		// Creates one BookPage per custom page, keeping its position, from its body, header,
		// footer and tab texts.
		bookPages = new BookPage[customBookPages.length];
		for(int i = 0; i < customBookPages.length; i++)
		{
			bookPages[i] = new BookPage(String.copyValueOf(customBookPages[i].getBody()), 
					String.copyValueOf(customBookPages[i].getHeader()), 
					String.copyValueOf(customBookPages[i].getFooter()),
					String.copyValueOf(customBookPages[i].getTab()));
		}
	}
    
    /**
     * Stores the reference prefix text as a String; getRefPre returns it.
     */
    private void setRefPre(char[] refPre)
    {
        this.refPre = String.valueOf(refPre);
    }
    
    private void setRefPost(char[] refPost)
    {
        this.refPost = String.valueOf(refPost);
    }
	
	/**
	 * Collection and resolution run in two passes. read only records links as pairs of custom
	 * paths. The streams below then turn each record into decoded nodes and attach it to the entry
	 * of the node that declared the link.
	 */
	public void decode()
	{
		referrals = new ArrayList<>();
        reference = new ArrayList<>();
        childEntries = new ArrayList<>();
        parentEntry = new ArrayList<>();
		for(int i = 0; i < customTrees.length; i++)
		{
			CustomIndexNode root = customTrees[i].getRoot();
			read(root, i);
		}
        
		// Each recorded referral adds its target node to the declaring entry's direct referrals.
		referrals.stream().
				forEach((refList) -> refList.stream().
						map((referral) -> getNodeSet(referral)).
						forEach((ns) -> ns.getParent().getEntry().addDirectReferral(ns.getChild())));
        reference.stream().
                filter((ref) -> (ref != null)).
                map((ref) -> getNodeSet(ref)).
                forEach((ns) -> ns.getParent().getEntry().setDirectReference(ns.getChild()));
        // Child entries and the parent entry are attached as the target node's IndexEntry, whereas
        // referrals and the reference are attached as the node itself.
        childEntries.stream().
                forEach((childList) -> childList.stream().
                        map((childReferral) -> getNodeSet(childReferral)).
                        forEach((ns) -> ns.getParent().getEntry().addDirectChildEntry(ns.getChild().getEntry())));
        parentEntry.stream().
                filter((parent) -> (parent != null)).
                map((parent) -> getNodeSet(parent)).
                forEach((ns) -> ns.getParent().getEntry().setDirectParentEntry(ns.getChild().getEntry()));
	}
	
	/**
	 * Walks the tree pre-order, so the outer lists are filled in the order nodes appear in each
	 * tree, tree by tree.
	 */
	private void read(CustomIndexNode node, int treeNumber)
	{
		CustomIndexEntry entry = node.getEntry();
		CustomIndexNode[] refs = entry.getReferrals();
		// Arrays are tested for length and single links for null, so a node with no links of a
		// kind adds nothing for that kind.
		if(refs.length > 0)readReferrals(node, refs, treeNumber);
        CustomIndexNode ref = entry.getReference();
        if(ref != null)readReference(node, ref, treeNumber);
        CustomIndexEntry[] children = entry.getChildEntries();
        if(children.length > 0)readChildren(node, children, treeNumber);
        CustomIndexEntry parent = entry.getParentEntry();
        if(parent != null)readParentEntry(node, parent, treeNumber);
		CustomIndexNode[] decendents = node.getChildren();
		for(CustomIndexNode cin : decendents)
		{
			read(cin, treeNumber);
		}
	}
	
	/**
	 * A target whose path root matches no tree's root is dropped without error. An inner list is
	 * still added for the node, even if it ends up empty.
	 */
	private void readReferrals(CustomIndexNode node, CustomIndexNode[] refs, int treeNumber)
	{
		ArrayList<Referral> refList = new ArrayList<>();
		for(CustomIndexNode ref : refs)
		{
			CustomIndexNode[] parentPath = node.getPath();
			CustomIndexNode[] refsPath = ref.getPath();
			// The first path element is the target's root, which identifies the tree the target
			// belongs to.
			CustomIndexNode root = refsPath[0];
			boolean found = false;
			int j = 0;
			// find the tree whose root starts the referred path
			while(j < customTrees.length && found == false)
			{
				CustomIndexTree tree = customTrees[j];
				CustomIndexNode test = tree.getRoot();
				if(test.equals(root))found = true;
				else j++;
			}
			if(found)
			{
				// For example, if this node sits in tree 0 and the target's root equals
				// customTrees[2].getRoot(), the Referral is (0, this node's path, 2, target path).
				Referral refer = new Referral(treeNumber, parentPath, j, refsPath);
				refList.add(refer);
			}
		}
		referrals.add(refList);
	}
    
    /**
     * Handles a single link the same way as readReferrals, but adds a Referral only when the
     * target's tree is found.
     */
    private void readReference(CustomIndexNode node, CustomIndexNode ref, int treeNumber)
    {
        CustomIndexNode[] parentPath = node.getPath();
        CustomIndexNode[] refsPath = ref.getPath();
        CustomIndexNode root = refsPath[0];
        boolean found = false;
        int j = 0;
        while(j < customTrees.length && found == false)
        {
            CustomIndexTree tree = customTrees[j];
            CustomIndexNode test = tree.getRoot();
            if(test.equals(root))found = true;
            else j++;
        }
        if(found)
        {
            reference.add(new Referral(treeNumber, parentPath, j, refsPath));

        }
    }
    
    /**
     * Child entries are given as entries, so their nodes are fetched before the path lookup used
     * by readReferrals.
     */
    private void readChildren(CustomIndexNode node, CustomIndexEntry[] children, int treeNumber)
    {
        ArrayList<Referral> childList = new ArrayList<>();
        for(CustomIndexEntry childEntry : children)
        {
            CustomIndexNode[] parentPath = node.getPath();
            CustomIndexNode child = childEntry.getNode();
            CustomIndexNode[] childPath = child.getPath();
            CustomIndexNode root = childPath[0];
            boolean found = false;
            int j = 0;
            while(j < customTrees.length && found == false)
            {
                CustomIndexTree tree = customTrees[j];
                CustomIndexNode test = tree.getRoot();
                if(test.equals(root))found = true;
                else j++;
            }
            if(found)
            {
                Referral refer = new Referral(treeNumber, parentPath, j, childPath);
                childList.add(refer);
            }
        }
        childEntries.add(childList);
    }
    
    /**
     * The parent entry is located through its node and path, and the Referral is kept only if its
     * root matches one of the trees.
     */
    private void readParentEntry(CustomIndexNode node, CustomIndexEntry parent, int treeNumber)
    {
        CustomIndexNode[] parentPath = node.getPath();
        CustomIndexNode ref = parent.getNode();
        CustomIndexNode[] refsPath = ref.getPath();
        CustomIndexNode root = refsPath[0];
        boolean found = false;
        int j = 0;
        while(j < customTrees.length && found == false)
        {
            CustomIndexTree tree = customTrees[j];
            CustomIndexNode test = tree.getRoot();
            if(test.equals(root))found = true;
            else j++;
        }
        if(found)
        {
            parentEntry.add(new Referral(treeNumber, parentPath, j, refsPath));

        }
    }
	
	// Follows both custom paths by child index to the matching nodes in the decoded trees
	private NodeSet getNodeSet(Referral referral)
	{
		// Each loop step uses a pair of consecutive path nodes. For example, in [root, a, b] where
		// a is child 1 of root and b is child 0 of a, the result is
		// root.getChildAt(1).getChildAt(0). A path that holds only the root stays at the decoded
		// root.
		IndexTree parentTree = trees[referral.getParentTree()];
		IndexNode parent = (IndexNode)parentTree.getModel().getRoot();
		CustomIndexNode[] parentPath = referral.getParentPath();
		for(int i = 0; i < parentPath.length - 1; i++)
		{
			CustomIndexNode current = parentPath[i];
			CustomIndexNode next = parentPath[i + 1];
			int pos = current.getIndex(next);
			parent = (IndexNode)parent.getChildAt(pos);
		}
		// The target is resolved the same way in its own tree, which can differ from the declaring
		// node's tree.
		IndexTree refTree = trees[referral.getRefTree()];
		IndexNode ref = (IndexNode)refTree.getModel().getRoot();
		CustomIndexNode[] refPath = referral.getRefPath();
		for(int i = 0; i < refPath.length - 1; i++)
		{
			CustomIndexNode current = refPath[i];
			CustomIndexNode next = refPath[i + 1];
			int pos = current.getIndex(next);
			ref = (IndexNode)ref.getChildAt(pos);
		}
		NodeSet result = new NodeSet(parent, ref);
		return result;
	}
	
	/**
	 * Records one link: the tree index and full root-first custom path of the node that declares
	 * it, and the same pair for the node it points to.
	 */
	private class Referral
	{
		private final int parentTree;
		private CustomIndexNode[] parentPath;
		private final int refTree;
		private final CustomIndexNode[] refPath;
		
		public Referral(int parentTree, CustomIndexNode[] parentPath, int refTree, CustomIndexNode[] refPath)
		{
			this.parentTree = parentTree;
			this.parentPath = parentPath;
			this.refTree = refTree;
			this.refPath = refPath;
		}

		public int getParentTree() 
		{
			return parentTree;
		}

		public CustomIndexNode[] getParentPath() 
		{
			return parentPath;
		}

		public int getRefTree() 
		{
			return refTree;
		}

		public CustomIndexNode[] getRefPath() 
		{
			return refPath;
		}
	}
	
	/**
	 * Holds the decoded pair for one link. Here child is the link's target, not necessarily a tree
	 * child of parent.
	 */
	private class NodeSet
	{
		private final IndexNode parent;
		private final IndexNode child;
		
		public NodeSet(IndexNode parent, IndexNode child)
		{
			this.parent = parent;
			this.child = child;
		}

		public IndexNode getParent() 
		{
			return parent;
		}

		public IndexNode getChild() 
		{
			return child;
		}
		
	}

    /**
     * Returns the array built by the constructor. Entry links appear in these trees only after
     * decode has run.
     */
    public IndexTree[] getTrees()
	{
		return trees;
	}
	
	public IndexTextFormat getIndexTextFormat()
	{
		return indexTextFormat;
	}
	
	public ExcludedPages getExcludedPages()
	{
		return excludedPages;
	}

	public Configuration getConfiguration()
	{
		return configuration;
	}

	public ConcordanceFormat getConcordanceFormat()
	{
		return concordanceFormat;
	}
	
	public BookPage[] getBook()
	{
		return bookPages;
	}
    
    /**
     * Returns the prefix text converted from the char array given to the constructor.
     */
    public String getRefPre()
    {
        return refPre;
    }
    
    public String getRefPost()
    {
        return refPost;
    }
}
