package indexgenerator.project.version053;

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
 * The class CustomTreeDecoder handles the index trees stored in the custom
 * package variant and transforms them into IndexTree objects.
 */
public class CustomTreeDecoder {

    /**
     * referrals and childEntries hold one inner list per node that has such links, while reference
     * and parentEntry hold one Referral per node; decode() replaces all four on each call.
     */
    private ArrayList<ArrayList<Referral>> referrals;
    private ArrayList<Referral> reference;
    private ArrayList<ArrayList<Referral>> childEntries;
    private ArrayList<Referral> parentEntry;
    private CustomIndexTree[] cit;
    private IndexTree[] trees;
    private IndexTextFormat itf;
    private ExcludedPages excludedPages;
    private Configuration configuration;
    private BookPage[] bok;
    private String refPre;
    private String refPost;

    /**
     * Constructs an object for decoding and transforming CustomIndexTree
     * objects.
     *
     * @param cit the CustomIndexTree objects
     * @param citf the CustomIndexTextFormat object containing the text formats
     * @param cep the CustomExcludedPages object containing the exception pages
     * @param cc the CustomConfiguration object containing the configuration
     * parameters
     * @param book the CustomBookPage objects containing the information about
     * the pdf file
     * @param paths the current paths for display
     * @param refPre the prefix for referrals
     * @param refPost the suffix for referrals
     */
    public CustomTreeDecoder(CustomIndexTree[] cit, CustomIndexTextFormat citf, CustomExcludedPages cep, CustomConfiguration cc, CustomBookPage[] book, int[][] paths, char[] refPre, char[] refPost) {
        // configuration must be set before the trees are converted, because getIndexEntry passes
        // it to every new IndexItem; moving this call below the loop would hand them a null
        // configuration.
        setIndexTextFormat(citf);
        setExcludedPages(cep);
        setConfiguration(cc);
        setBook(book);
        setRefPre(refPre);
        setRefPost(refPost);

        this.cit = cit;
        // trees[i] is built from cit[i], so the tree positions here match the tree numbers later
        // stored in Referral objects.
        trees = new IndexTree[cit.length];
        for (int i = 0; i < cit.length; i++) {
            CustomIndexNode root = cit[i].getRoot();
            int type = IndexTree.TREE_ALPHA;
            // Only a root titled "special", in any letter case, marks the special tree; every
            // other title yields an alphabetic tree.
            if (String.valueOf(root.getEntry().getTitle()).toLowerCase().equals("special")) {
                type = IndexTree.TREE_SPECIAL;
            }
            IndexNode node = new IndexNode(getIndexEntry(root.getEntry()));
            // addNode keeps the children in their stored order, so child position k in a
            // CustomIndexNode is also position k in its IndexNode; setPath and getNodeSet rely on
            // this.
            addNode(node, root);
            trees[i] = new IndexTree(new DefaultTreeModel(node), type);

        }
        // Selections are applied only once all trees exist; paths needs at least as many rows as
        // cit has trees.
        setPath(trees, paths);
    }

    /**
     * Converts the child nodes
     *
     * @param node the IndexNode
     * @param current the CustomIndexNode
     */
    private void addNode(IndexNode node, CustomIndexNode current) {
        // Recursion depth equals the tree depth; a node with an empty children array ends the
        // branch.
        CustomIndexNode[] children = current.getChildren();
        for (CustomIndexNode cin : children) {
            IndexEntry entry = getIndexEntry(cin.getEntry());
            IndexNode child = new IndexNode(entry);
            node.add(child);
            addNode(child, cin);
        }
    }

    /**
     * Creates the IndexEntry object for a CustomIndexEntry.
     *
     * @param entry the CustomIndexEntry object
     * @return the IndexEntry object
     */
    private IndexEntry getIndexEntry(CustomIndexEntry entry) {
        CustomIndexItem item = entry.getIndexItem();
        // The word serves as both constructor arguments of IndexItem, and the shared configuration
        // is passed in, so it must already be set.
        IndexItem indexItem = new IndexItem(String.valueOf(item.getWord()), String.valueOf(item.getWord()), configuration);
        indexItem.setPages(item.getPages());
        IndexEntry result = new IndexEntry(indexItem);
        result.setActive(entry.getActive());

        // Each page status is copied into a new PageStatus with its page and included flag; an
        // empty array gives an entry with no page statuses.
        CustomPageStatus[] pageStatuses = entry.getPages();
        PageStatus[] indexPageStatuses = new PageStatus[pageStatuses.length];
        for (int i = 0; i < pageStatuses.length; i++) {
            PageStatus ps = new PageStatus(pageStatuses[i].getPage());
            ps.setIncluded(pageStatuses[i].getIncluded());
            indexPageStatuses[i] = ps;
        }
        result.setPages(indexPageStatuses);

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
     * Selects the tree paths.
     *
     * @param atrees the array of IndexTree objects
     * @param paths the array of paths
     */
    private void setPath(IndexTree[] atrees, int[][] paths) {
        // paths[j] belongs to atrees[j], and each value is a child position one level further
        // down. For a path {2, 0} the selection is the root, its third child, then that child's
        // first child; an empty path selects the root alone.
        for (int j = 0; j < atrees.length; j++) {
            IndexTree tree = atrees[j];
            int[] path = paths[j];
            IndexNode node = (IndexNode) tree.getModel().getRoot();
            ArrayList<IndexNode> list = new ArrayList<>();
            list.add(node);
            for (int i = 0; i < path.length; i++) {
                node = (IndexNode) node.getChildAt(path[i]);
                list.add(node);
            }
            TreePath tp = new TreePath(list.toArray());
            tree.setSelectionPath(tp);
        }
    }

    /**
     * Instantiates and sets the variable itf with the format for the index
     * text.
     *
     * @param tf the CustomIndexTextFormat object
     */
    private void setIndexTextFormat(CustomIndexTextFormat tf) {
        itf = new IndexTextFormat();
        itf.setLetterIncluded(tf.getLetterInclude());
        itf.setLetterAbove(tf.getLetterAbove());
        itf.setLetterAboveFontSize(tf.getLetterAboveFontSize());
        itf.setLetterBelow(tf.getLetterBelow());
        itf.setLetterBelowFontSize(tf.getLetterBelowFontSize());

        itf.getLetterFormat().setFontFamily(String.valueOf(tf.getLetterFontFamily()));
        itf.getLetterFormat().setFontSize(tf.getLetterFontSize());
        itf.getLetterFormat().setBold(tf.getLetterBold());
        itf.getLetterFormat().setItalic(tf.getLetterItalic());
        itf.getLetterFormat().setAlignment(tf.getLetterAlignment());
        itf.getLetterFormat().setIndentIndex(tf.getLetterIndentIndex());
        // Color(int) takes red, green and blue from bits 16 to 23, 8 to 15 and 0 to 7 and ignores
        // the top byte, so every colour here is opaque; 0x00FF00 gives pure green.
        itf.getLetterFormat().setColor(new Color(tf.getLetterColorRGB()));

        itf.getWordFormat().setFontFamily(String.valueOf(tf.getWordFontFamily()));
        itf.getWordFormat().setFontSize(tf.getWordFontSize());
        itf.getWordFormat().setBold(tf.getWordBold());
        itf.getWordFormat().setItalic(tf.getWordItalic());
        itf.getWordFormat().setAlignment(tf.getWordAlignment());
        itf.getWordFormat().setIndentIndex(tf.getWordIndentIndex());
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
    }

    /**
     * Instantiates and sets the variable excludedPages with the pages for
     * index creation to ignore.
     *
     * @param cep the CustomExcludedPages object
     */
    private void setExcludedPages(CustomExcludedPages cep) {
        excludedPages = new ExcludedPages(cep.getExcluded());
    }

    /**
     * Instantiates and sets the variable configuration with the configuration
     * parameters.
     *
     * @param cc CustomConfiguration object.
     */
    private void setConfiguration(CustomConfiguration cc) {
        configuration = new Configuration();
        configuration.language = cc.getLanguage();
        configuration.documentLanguage = cc.getAuxIntOne();
        configuration.bookFontSize = cc.getBookFontSize();
        configuration.auxIntOne = cc.getAuxIntOne();
        configuration.auxIntTwo = cc.getAuxIntTwo();
        configuration.auxStringOne = String.valueOf(cc.getAuxStringOne());
        configuration.auxStringTwo = String.valueOf(cc.getAuxStringTwo());
    }

    /**
     * Instantiates and sets the variable bok with BookPage objects containing
     * the pdf file information.
     *
     * @param book the CustomBookPage objects
     */
    private void setBook(CustomBookPage[] book) {
        bok = new BookPage[book.length];
        for (int i = 0; i < book.length; i++) {
            // String.copyValueOf copies each char array, so later changes to the CustomBookPage
            // arrays do not reach the BookPage objects; the order is body, header, footer, tab.
            bok[i] = new BookPage(String.copyValueOf(book[i].getBody()), String.copyValueOf(book[i].getHeader()), String.copyValueOf(book[i].getFooter()), String.copyValueOf(book[i].getTab()));
        }
    }

    /**
     * Initiates the prefix for the cross-references.
     *
     * @param refPre the characters defining the prefix
     */
    private void setRefPre(char[] refPre) {
        this.refPre = String.valueOf(refPre);
    }

    /**
     * Initiates the suffix for the cross-references.
     *
     * @param refPost the characters defining the suffix
     */
    private void setRefPost(char[] refPost) {
        this.refPost = String.valueOf(refPost);
    }

    /**
     * Decodes the trees and sets the referrals, references, child entries and
     * parent entry as set.
     */
    public void decode() {
        // Fresh lists mean no Referral from an earlier call is resolved again.
        referrals = new ArrayList<>();
        reference = new ArrayList<>();
        childEntries = new ArrayList<>();
        parentEntry = new ArrayList<>();
        // Every node of every tree is read before any link is resolved, since a link may point
        // into a tree that is read later.
        for (int i = 0; i < cit.length; i++) {
            CustomIndexNode root = cit[i].getRoot();
            read(root, i);
        }

        // In every NodeSet the parent is the node that carries the link and the child is the node
        // it points to, both found in the converted trees by position.
        referrals.stream().forEach((ArrayList<Referral> refList) -> {
            refList.stream().map((referral) -> getNodeSet(referral)).forEach((ns) -> {
                ns.getParent().getEntry().addDirectReferral(ns.getChild());
            });
        });

        reference.stream().filter((ref) -> (ref != null)).map((ref) -> getNodeSet(ref)).forEach((ns) -> {
            ns.getParent().getEntry().setDirectReference(ns.getChild());
        });

        // For child and parent entries, the target's entry is linked rather than its node.
        childEntries.stream().forEach((ArrayList<Referral> childList) -> {
            childList.stream().map((childReferral) -> getNodeSet(childReferral)).forEach((ns) -> {
                ns.getParent().getEntry().addDirectChildEntry(ns.getChild().getEntry());
            });
        });

        parentEntry.stream().filter((parent) -> (parent != null)).map((parent) -> getNodeSet(parent)).forEach((ns) -> {
            ns.getParent().getEntry().setDirectParentEntry(ns.getChild().getEntry());
        });

    }

    /**
     * Iterates over each node of the tree and initiates any possible
     * references, child entries, parent entry or referrals.
     *
     * @param node the CustomIndexNode
     * @param treeNumber the number of the index tree which is currently being
     * read
     */
    private void read(CustomIndexNode node, int treeNumber) {
        // A node adds to a list only when it has that kind of link, so list positions do not
        // follow node positions.
        CustomIndexEntry entry = node.getEntry();

        CustomIndexNode[] refs = entry.getReferrals();
        if (refs.length > 0) {
            readReferrals(node, refs, treeNumber);
        }
        CustomIndexNode ref = entry.getReference();
        if (ref != null) {
            readReference(node, ref, treeNumber);
        }
        CustomIndexEntry[] children = entry.getChildEntries();
        if (children.length > 0) {
            readChildren(node, children, treeNumber);
        }
        CustomIndexEntry parent = entry.getParentEntry();
        if (parent != null) {
            readParentEntry(node, parent, treeNumber);
        }

        // Descendants are read after the node's own links, depth first and in stored child order.
        CustomIndexNode[] decendents = node.getChildren();
        for (CustomIndexNode cin : decendents) {
            read(cin, treeNumber);
        }

    }

    /**
     * Reads the referrals and adds them to the lists.
     *
     * @param node the CustomIndexNode; the parent
     * @param refs the array of CustomIndexNode objects; the children
     * @param treeNumber the number of the current index tree
     */
    private void readReferrals(CustomIndexNode node, CustomIndexNode[] refs, int treeNumber) {
        ArrayList<Referral> refList = new ArrayList<>();
        for (int i = 0; i < refs.length; i++) {
            CustomIndexNode[] parentPath = node.getPath();
            CustomIndexNode ref = refs[i];
            CustomIndexNode[] refsPath = ref.getPath();
            // refsPath[0] is the root of the tree holding the target; the tree number is the index
            // in cit of the first root that equals it.
            CustomIndexNode root = refsPath[0];
            boolean found = false;
            int j = 0;
            while (j < cit.length && !found) {
                CustomIndexTree tree = cit[j];
                CustomIndexNode test = tree.getRoot();
                if (test.equals(root)) {
                    found = true;
                } else {
                    j++;
                }
            }
            // A target whose root matches no tree in cit is dropped without notice; the inner list
            // is still added even when it ends up empty.
            if (found) {
                Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
                refList.add(referral);

            }
        }
        referrals.add(refList);
    }

    /**
     * Reads the reference and adds it to the reference list.
     *
     * @param node the CustomIndexNode; the referring node
     * @param ref the referenced node
     * @param treeNumber the number of the current index tree
     */
    private void readReference(CustomIndexNode node, CustomIndexNode ref, int treeNumber) {
        CustomIndexNode[] parentPath = node.getPath();
        CustomIndexNode[] refsPath = ref.getPath();
        CustomIndexNode root = refsPath[0];
        boolean found = false;
        int j = 0;
        while (j < cit.length && !found) {
            CustomIndexTree tree = cit[j];
            CustomIndexNode test = tree.getRoot();
            if (test.equals(root)) {
                found = true;
            } else {
                j++;
            }
        }
        // As with referrals, a target outside every tree in cit is skipped, leaving this node
        // without a reference.
        if (found) {
            reference.add(new Referral(treeNumber, parentPath, j, refsPath));
        }
    }

    /**
     * Reads the child entries and adds them to the lists.
     *
     * @param node the CustomIndexNode; the parent
     * @param children the array of CustomIndexEntry objects; the children
     * @param treeNumber the number of the current index tree
     */
    private void readChildren(CustomIndexNode node, CustomIndexEntry[] children, int treeNumber) {
        ArrayList<Referral> childList = new ArrayList<>();
        for (int i = 0; i < children.length; i++) {
            CustomIndexNode[] parentPath = node.getPath();
            // The child entry is located through its node, whose path decides both the tree and
            // the position.
            CustomIndexNode child = children[i].getNode();
            CustomIndexNode[] childPath = child.getPath();
            CustomIndexNode root = childPath[0];
            boolean found = false;
            int j = 0;
            while (j < cit.length && !found) {
                CustomIndexTree tree = cit[j];
                CustomIndexNode test = tree.getRoot();
                if (test.equals(root)) {
                    found = true;
                } else {
                    j++;
                }
            }
            if (found) {
                Referral referral = new Referral(treeNumber, parentPath, j, childPath);
                childList.add(referral);
            }
        }
        childEntries.add(childList);
    }

    /**
     * Reads the parent entry and adds it to the list.
     *
     * @param node the CustomIndexNode; the child
     * @param parent the parent entry
     * @param treeNumber the number of the current index tree
     */
    private void readParentEntry(CustomIndexNode node, CustomIndexEntry parent, int treeNumber) {
        CustomIndexNode[] parentPath = node.getPath();
        // Here node is the child and the located node holds the parent entry; node's path is still
        // stored first, so getNodeSet returns node as the NodeSet parent.
        CustomIndexNode ref = parent.getNode();
        CustomIndexNode[] refsPath = ref.getPath();

        CustomIndexNode root = refsPath[0];
        boolean found = false;
        int j = 0;
        while (j < cit.length && !found) {
            CustomIndexTree tree = cit[j];
            CustomIndexNode test = tree.getRoot();
            if (test.equals(root)) {
                found = true;
            } else {
                j++;
            }
        }
        if (found) {
            parentEntry.add(new Referral(treeNumber, parentPath, j, refsPath));
        }

    }

    /**
     * Converts the Referral objects to NodeSet objects, containing IndexNode
     * objects.
     *
     * @param referral the referral
     * @return the corresponding NodeSet
     */
    private NodeSet getNodeSet(Referral referral) {
        // Each path starts at the tree root; every step takes the index of the next node among the
        // current node's children and follows the same index in the IndexNode tree. For a path
        // [root, A, B] with A third under root and B first under A, this is getChildAt(2) then
        // getChildAt(0); a path of one node yields the root.
        IndexTree parentTree = trees[referral.getParentTree()];
        IndexNode parent = (IndexNode) parentTree.getModel().getRoot();
        CustomIndexNode[] parentPath = referral.parentPath;
        for (int i = 0; i < parentPath.length - 1; i++) {
            CustomIndexNode current = parentPath[i];
            CustomIndexNode next = parentPath[i + 1];
            int pos = current.getIndex(next);
            parent = (IndexNode) parent.getChildAt(pos);
        }
        IndexTree refTree = trees[referral.getRefTree()];
        IndexNode ref = (IndexNode) refTree.getModel().getRoot();
        CustomIndexNode[] refPath = referral.getRefPath();
        // The target is found by the same walk, in the tree given by refTree.
        for (int i = 0; i < refPath.length - 1; i++) {
            CustomIndexNode current = refPath[i];
            CustomIndexNode next = refPath[i + 1];
            int pos = current.getIndex(next);
            ref = (IndexNode) ref.getChildAt(pos);
        }
        NodeSet result = new NodeSet(parent, ref);
        return result;
    }

    /**
     * The Referral objects contain information about the path of the CustomIndexNode objects that are referred to or referring towards the
     * node.
     */
    private class Referral {

        /**
         * Paths of CustomIndexNode objects are kept here; getNodeSet turns them into IndexNode
         * objects by position only when links are resolved.
         */
        private int parentTree;
        private CustomIndexNode[] parentPath;
        private int refTree;
        private CustomIndexNode[] refPath;

        /**
         * Constructor.
         */
        public Referral(int parentTree, CustomIndexNode[] parentPath, int refTree, CustomIndexNode[] refPath) {
            this.parentTree = parentTree;
            // The path arrays are stored as given, not copied.
            this.parentPath = parentPath;
            this.refTree = refTree;
            this.refPath = refPath;
        }

        /**
         * Returns the parent tree.
         *
         * @return the parent tree
         */
        public int getParentTree() {
            return parentTree;
        }

        /**
         * Returns the parent path.
         *
         * @return the parent path
         */
        public CustomIndexNode[] getParentPath() {
            return parentPath;
        }

        /**
         * Returns the reference tree.
         *
         * @return the reference tree
         */
        public int getRefTree() {
            return refTree;
        }

        /**
         * Returns the reference path.
         *
         * @return the reference path
         */
        public CustomIndexNode[] getRefPath() {
            return refPath;
        }
    }

    /**
     * The NodeSet contains 2 IndexNode objects; the parent and the child.
     */
    private class NodeSet {

        private IndexNode parent;
        private IndexNode child;

        /**
         * Constructor.
         */
        public NodeSet(IndexNode parent, IndexNode child) {
            this.parent = parent;
            this.child = child;
        }

        /**
         * Gets the parent.
         *
         * @return the parent
         */
        public IndexNode getParent() {
            return parent;
        }

        /**
         * Gets the child.
         *
         * @return the child
         */
        public IndexNode getChild() {
            return child;
        }

    }

    /**
     * Returns the array containing the IndexTree objects.
     */
    public IndexTree[] getTrees() {
        return trees;
    }

    /**
     * Returns the IndexTextFormat object.
     */
    public IndexTextFormat getIndexTextFormat() {
        return itf;
    }

    /**
     * Returns the ExcludedPages object.
     */
    public ExcludedPages getExcludedPages() {
        return excludedPages;
    }

    /**
     * Returns the Configuration object.
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Returns the array of BookPage objects.
     */
    public BookPage[] getBook() {
        return bok;
    }

    /**
     * Returns the prefix for cross-references.
     *
     * @return the prefix for cross-references
     */
    public String getRefPre() {
        return refPre;
    }

    /**
     * Returns the suffix for cross-references.
     *
     * @return the suffix for cross-references
     */
    public String getRefPost() {
        return refPost;
    }

}
