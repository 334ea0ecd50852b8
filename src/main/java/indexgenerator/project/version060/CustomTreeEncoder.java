package indexgenerator.project.version060;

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
 * Replaces items in indexgenerator.items with custom serializable
 * versions to prepare them for writing to a file.  Methods are used
 * to transfer information from the objects that implement the user
 * interface and use of the program to this class to facilitate
 * writing to a file.
 *
 */
public class CustomTreeEncoder {

    /**
     * One list per node that has at least one referral, in the order encode walks the trees; a
     * list stays empty when none of its targets lies in a known tree.
     */
    private ArrayList<ArrayList<Referral>>  referrals;
    /**
     * One entry per node whose reference lies in a known tree. Nodes without a reference add
     * nothing, so positions here do not line up with nodes.
     */
    private ArrayList<Referral>             reference;
    private ArrayList<ArrayList<Referral>>  childEntries;
    private ArrayList<Referral>             parentEntry;

    /**
     * Built in the constructor, one per source tree and in the same order. Each copy keeps the
     * child order of its source, which getCustomNodeSet relies on.
     */
    private final CustomIndexTree[]         cit;
    private final IndexTree[]               trees;
    private CustomIndexTextFormat           tf;
    private CustomExcludedPages             cep;
    private CustomConfiguration             cc;
    private CustomConcordanceFormat         ccf;
    private CustomBookPage[]                customBook;
    /**
     * One row per tree, in tree order. Each row holds child indices from the root down to that
     * tree's selected node.
     */
    private int[][]                         paths;
    private char[]                          refPre, refPost;

    /**
     * Constructor.
     *
     * @param trees Array of trees.
     * @param itf Current IndexTextFormat.
     * @param ep List of excluded pages.
     * @param config Current program configuration settings.
     * @param cf ConcordanceFormat.
     * @param book Array of pages in the book.
     * @param refPre the string that marks the start of a reference.
     * @param refPost the string that marks the end of a reference.
     */

    public CustomTreeEncoder(IndexTree[] trees, IndexTextFormat itf, ExcludedPages ep,
            Configuration config, ConcordanceFormat cf, BookPage[] book, String refPre, String
            refPost) {

        setCustomIndexTextFormat(itf);
        setCustomExcludedPages(ep);
        setCustomConfiguration(config);
        setCustomConcordanceFormat(cf);
        setBook(book);
        setRefPre(refPre);
        setRefPost(refPost);
        setPaths(trees);

        // The source trees are kept because encode reads the links from the live IndexNodes. Those
        // trees must still have the shape that was copied here when encode runs.
        this.trees = trees;

        // Each copied root is created with a null parent. Its children are filled in depth first
        // by addNode.
        cit = new CustomIndexTree[trees.length];
        for (int i = 0; i < trees.length; i++) {
            IndexTree tree = trees[i];
            TreeModel model = tree.getModel();
            IndexNode node = (IndexNode) model.getRoot();

            CustomIndexNode root = new CustomIndexNode(getCustomIndexEntry(node.getEntry()), null);

            addNode(root, node);

            cit[i] = new CustomIndexTree(root, tree.getTreeType());
        }
    }

    /**
     * Recursive method that copies the child nodes of the IndexNode
     * to the CustomIndexNode.
     *
     * @param node the CustomIndexNode that receives the copied children.
     * @param current the IndexNode whose children are being copied.
     */
    private void addNode(CustomIndexNode node, IndexNode current) {
        // Children are copied in enumeration order, so child k of an IndexNode becomes child k of
        // its CustomIndexNode. getCustomNodeSet resolves links by exactly this index.
        Enumeration e = current.children();
        while (e.hasMoreElements()) {
            IndexNode in = (IndexNode) e.nextElement();
            CustomIndexEntry entry = getCustomIndexEntry(in.getEntry());
            CustomIndexNode child = new CustomIndexNode(entry, node);
            // The entry gets its back link to its own node before the recursion descends into the
            // child.
            entry.setNode(child);
            node.addChild(child);
            addNode(child, in);
        }
    }



    /**
     * Creates a custom version of an IndexEntry by converting
     * objects in the IndexEntry to Custom objects as needed.
     *
     * @param entry the entry to be copied.
     */
    private CustomIndexEntry getCustomIndexEntry(IndexEntry entry) {
        // Builds a fresh, unlinked copy. Referrals, reference, child entries and parent entry are
        // left unset here and are attached later by encode. A null word, original title, title or
        // append string throws NullPointerException at toCharArray.
        CustomIndexEntry result = new CustomIndexEntry();

        result.setActive(entry.getActive());

        // An entry with no pages yields an empty CustomPageStatus array.
        PageStatus[] pageStatuses = entry.getPages();
        CustomPageStatus[] customPageStatuses = new CustomPageStatus[pageStatuses.length];
        for (int i = 0; i < pageStatuses.length; i++) {
            customPageStatuses[i] = new CustomPageStatus(pageStatuses[i].getPageNumber(),
                    pageStatuses[i].isIncluded());
        }
        result.setPages(customPageStatuses);

        IndexItem item = entry.getIndexItem();
        CustomIndexItem customItem = new CustomIndexItem();
        customItem.setPages(item.getPages());
        customItem.setWord(item.getWord().toCharArray());
        customItem.setOriginalTitle(item.getOriginalTitle().toCharArray());
        result.setIndexItem(customItem);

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
     * Finds the path of the selected node for each index tree
     * and saves it as a series of integers.
     *
     * @param indexTrees the array of trees.
     */
    private void setPaths(IndexTree[] indexTrees) {
        // Converts each tree's selection into child indices so that it can be stored without node
        // objects.
        paths = new int[indexTrees.length][];

        for (int j = 0;  j < indexTrees.length; j++) {
            TreePath path = indexTrees[j].getSelectionPath();
            int[] indices;

            if (path != null) {
                Object[] objects = path.getPath();
                // The first path element is the root and is not recorded. For root, then A as
                // child 2 of root, then B as child 0 of A, the row is {2, 0}.
                IndexNode node = (IndexNode) objects[0];

                ArrayList<Integer> pathList = new ArrayList<>();

                for (int i = 1; i < objects.length; i++) {
                    IndexNode test = (IndexNode) objects[i];

                    int k = node.getIndex(test);

                    // getIndex returns -1 when test is not a child of node. The walk stops there,
                    // and only the prefix found so far is kept.
                    if (k < 0) {
                        break;
                    }
                    else {
                        node = test;
                        pathList.add(k);
                    }
                }

                indices = new int[pathList.size()];
                for (int i = 0; i < pathList.size(); i++) {
                    indices[i] = pathList.get(i);
                }
            }
            else {
                // With no selection the row is empty, which is the same row a selected root
                // produces.
                indices = new int[0];
            }

            paths[j] = indices;
        }
    }

    /**
     * Creates a custom version of an IndexTextFormat.
     *
     * @param itf the IndexTextFormat to be copied.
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
        tf.setCombinePages(itf.getPageMode().getCombinePages());

    }

    /**
     * Creates a custom version of a TextFormat.
     *
     * @param fmt the text format of interest.
     */
    private CustomTextFormat getCustomTextFormat(TextFormat fmt) {
        CustomTextFormat ctf = new CustomTextFormat();

        ctf.setFontFamily(fmt.getFontFamily().toCharArray());
        ctf.setFontSize(fmt.getFontSize());
        ctf.setBold(fmt.getBold());
        ctf.setItalic(fmt.getItalic());
        ctf.setAlignment(fmt.getAlignment());
        ctf.setIndentIndex(fmt.getIndentIndex());
        // The colour is stored as the single int returned by getRGB.
        ctf.setColorRGB(fmt.getColor().getRGB());

        return ctf;
    }

    /**
     * Sets the list of pages excluded by the user.
     *
     * @param ep ExcludedPages.
     */
    private void setCustomExcludedPages(ExcludedPages ep) {
        cep = new CustomExcludedPages();
        cep.setExcluded(ep.getList());
    }

    /**
     * Sets the variables that were a part of the Configuration class.
     *
     * @param c Configuration.
     */
    private void setCustomConfiguration(Configuration c) {
        cc = new CustomConfiguration();
        cc.setLanguage(c.language);
        cc.setDocumentLanguage(c.documentLanguage);
        cc.setBookFontSize(c.bookFontSize);
        cc.setPDFPassword(c.pdfPassword.toCharArray());
        cc.setSortOnTitle(c.sortOnTitle);
        cc.setPaneSplitPercent(c.paneSplitPercent);
        cc.setAuxIntOne(c.auxIntOne);
        cc.setAuxIntTwo(c.auxIntTwo);
        cc.setAuxStringOne(c.auxStringOne.toCharArray());
        cc.setAuxStringTwo(c.auxStringTwo.toCharArray());
    }

    /**
     * Sets the variables that were part of the ConcordanceFormat class.
     *
     * @param cf ConcordanceFormat.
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

        ccf.setSearchCriterion(cf.getSearchCriterion());
        ccf.setMaximumLineLengthIndex(cf.getMaximumLineLengthIndex());
    }

    /**
     * Creates the customized book pages.
     *
     * @param book array of BookPages.
     */
    private void setBook(BookPage[] book) {
        // One custom page per book page, same order and length. A null body, header, footer or tab
        // throws NullPointerException.
        customBook = new CustomBookPage[book.length];

        for (int i = 0; i < book.length; i++) {
            customBook[i] = new CustomBookPage();

            customBook[i].setBody(book[i].body.toCharArray());
            customBook[i].setHeader(book[i].header.toCharArray());
            customBook[i].setFooter(book[i].footer.toCharArray());
            customBook[i].setTab(book[i].tab.toCharArray());
        }
    }

    /**
     * Stores the string that marks the start of a reference.
     *
     * @param refPre the string marking the start of a reference.
     */
    private void setRefPre(String refPre) {
        this.refPre = refPre.toCharArray();
    }

    /**
     * Stores the string that marks the end of a reference.
     *
     * @param refPost the string marking the end of a reference.
     */
    private void setRefPost(String refPost) {
        this.refPost = refPost.toCharArray();
    }

    /**
     * Encodes the links between nodes (referrals, references, child entries
     * and parent entries) as links between the corresponding CustomIndexNodes.
     *
     */
    public void encode() {
        // The lists are recreated on every call. All trees are walked first, and only then are the
        // recorded links resolved against cit, so a link may point into any tree, including one
        // walked later.
        referrals = new ArrayList<>();
        reference = new ArrayList<>();
        childEntries = new ArrayList<>();
        parentEntry = new ArrayList<>();

        for (int i = 0; i < trees.length; i++) {

            IndexNode root = (IndexNode) trees[i].getModel().getRoot();
            read(root, i);
        }

        // Each recorded referral adds the referred custom node to the referring node's entry.
        for (int i = 0; i < referrals.size(); i++) {
            ArrayList<Referral> refList = referrals.get(i);
            for (int j = 0; j < refList.size(); j++) {
                CustomNodeSet cns = getCustomNodeSet(refList.get(j));
                cns.getParent().getEntry().addReferral(cns.getChild());
            }
        }

        // Each recorded reference replaces the referring entry's reference with the referred
        // custom node.
        for (int i = 0; i < reference.size(); i++) {
            Referral ref = reference.get(i);
            if (ref != null) {
                CustomNodeSet cns = getCustomNodeSet(ref);
                cns.getParent().getEntry().setReference(cns.getChild());
            }
        }

        // Child entries link entries, not nodes, so the resolved node's entry is added.
        for (int i = 0; i < childEntries.size(); i++) {
            ArrayList<Referral> childList = childEntries.get(i);
            for (int j = 0; j < childList.size(); j++) {
                CustomNodeSet cns = getCustomNodeSet(childList.get(j));
                cns.getParent().getEntry().addChildEntry(cns.getChild().getEntry());
            }
        }

        // The parent entry of each recorded link is set to the entry of the resolved node.
        for (int i = 0; i < parentEntry.size(); i++) {
            Referral parent = parentEntry.get(i);
            if (parent != null) {
                CustomNodeSet cns = getCustomNodeSet(parent);
                cns.getParent().getEntry().setParentEntry(cns.getChild().getEntry());
            }
        }
    }

    /**
     * Recursive method that reads through the entries and records their
     * links to other nodes.
     *
     * @param node Node being read.
     * @param treeNumber the number of the current tree being processed.
     */
    private void read(IndexNode node, int treeNumber) {
        // Records this node's links in pre-order, then descends into its children. Only links
        // whose target tree is found become Referrals.
        IndexEntry entry = node.getEntry();

        ArrayList<IndexNode> refs = entry.getReferrals();
        // The referrals list gets a new list only when the node has at least one referral.
        if (refs.size() > 0) {
            readReferrals(node, refs, treeNumber);
        }

        IndexNode ref = entry.getReference();
        if (ref != null) {
            readReference(node, ref, treeNumber);
        }

        ArrayList<IndexEntry> children = entry.getChildEntries();
        if (children.size() > 0) {
            readChildren(node, children, treeNumber);
        }

        IndexEntry parent = entry.getParentEntry();
        if (parent != null) {
            readParentEntry(node, parent, treeNumber);
        }

        Enumeration e = node.children();
        while (e.hasMoreElements()) {
            IndexNode n = (IndexNode) e.nextElement();
            read(n, treeNumber);
        }
    }

    /**
     * Records a Referral for each referral of the node whose tree is found.
     *
     * @param node the current IndexNode being processed.
     * @param refs the list of reference nodes to be processed.
     * @param treeNumber the number of the current tree being processed.
     */
    private void readReferrals(IndexNode node, ArrayList<IndexNode> refs, int treeNumber) {
        ArrayList<Referral> refList = new ArrayList<>();
        for (int i = 0; i < refs.size(); i++) {
            // The path runs from the root of this node's tree down to the node itself.
            TreeNode[] parentPath = node.getPath();
            IndexNode ref = refs.get(i);
            TreeNode[] refsPath = ref.getPath();
            // The first path element is the top of the referred node's tree. It is used to find
            // which tree that node belongs to.
            IndexNode root = (IndexNode) refsPath[0];

            boolean found = false;
            int j = 0;
            // Linear scan over the trees, compared by equals. The first tree whose root equals the
            // referred node's root wins.
            while (j < trees.length && !found) {
                IndexTree tree = trees[j];
                IndexNode test = (IndexNode) tree.getModel().getRoot();

                if (test.equals(root)) {
                    found = true;
                }
                else {
                    j++;
                }
            }

            // When no tree root matches, the referral is dropped without notice.
            if (found) {
                // Node paths are stored, not indices. They are turned into positions later by
                // getCustomNodeSet against the same live trees.
                Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
                refList.add(referral);
            }
        }

        referrals.add(refList);
    }

    /**
     * Records a Referral for the node's reference if its tree is found.
     *
     * @param node the current IndexNode being processed.
     * @param ref the reference node to be processed.
     * @param treeNumber the number of the current tree being processed.
     */
    private void readReference(IndexNode node, IndexNode ref, int treeNumber) {
        // Same lookup as readReferrals, for the single reference of the node.
        TreeNode[] parentPath = node.getPath();
        TreeNode[] refsPath = ref.getPath();
        IndexNode root = (IndexNode) refsPath[0];

        boolean found = false;
        int j = 0;
        while (j < trees.length && !found) {
            IndexTree tree = trees[j];
            IndexNode test = (IndexNode) tree.getModel().getRoot();

            if (test.equals(root)) {
                found = true;
            }
            else {
                j++;
            }
        }

        // When the reference's root matches no tree, the reference is not recorded.
        if (found) {
            reference.add(new Referral(treeNumber, parentPath, j, refsPath));
        }
    }

    /**
     * Records a Referral for each child entry of the node whose tree is found.
     *
     * @param node the current IndexNode being processed.
     * @param children the list of child entries to be processed.
     * @param treeNumber the number of the current tree being processed.
     */
    private void readChildren(IndexNode node, ArrayList<IndexEntry> children, int treeNumber) {

        ArrayList<Referral> childList = new ArrayList<>();

        for (int i = 0; i < children.size(); i++) {
            TreeNode[] parentPath = node.getPath();
            // Each child entry is located through its own node, so getNode must return a node that
            // is still attached to a tree.
            IndexNode child = children.get(i).getNode();
            TreeNode[] childPath = child.getPath();
            IndexNode root = (IndexNode) childPath[0];

            boolean found = false;
            int j = 0;
            while (j < trees.length && !found) {
                IndexTree tree = trees[j];
                IndexNode test = (IndexNode) tree.getModel().getRoot();

                if (test.equals(root)) {
                    found = true;
                }
                else {
                    j++;
                }
            }

            // Child entries whose tree is not found are skipped, so childList can be shorter than
            // children.
            if (found) {
                Referral referral = new Referral(treeNumber, parentPath, j, childPath);
                childList.add(referral);
            }
        }

        childEntries.add(childList);
    }

    /**
     * Records a Referral for the node's parent entry if its tree is found.
     *
     * @param node the current IndexNode being processed.
     * @param parent the parent IndexEntry of the node's entry.
     * @param treeNumber the number of the current tree being processed.
     */
    private void readParentEntry(IndexNode node, IndexEntry parent, int treeNumber) {
        TreeNode[] parentPath = node.getPath();
        // The parent entry is resolved through its node, like a child entry.
        IndexNode ref = parent.getNode();
        TreeNode[] refsPath = ref.getPath();
        IndexNode root = (IndexNode) refsPath[0];

        boolean found = false;
        int j = 0;
        while (j < trees.length && !found) {
            IndexTree tree = trees[j];
            IndexNode test = (IndexNode) tree.getModel().getRoot();

            if (test.equals(root)) {
                found = true;
            }
            else {
                j++;
            }
        }

        if (found) {
            parentEntry.add(new Referral(treeNumber, parentPath, j, refsPath));
        }
    }

    /**
     * Locates the CustomIndexNodes that correspond to both ends of a referral
     * by following the child indices of the IndexNode paths.
     *
     * @param referral the referral that links a parent node with
     * a referred node.
     */
    private CustomNodeSet getCustomNodeSet(Referral referral) {
        // Replays both stored paths from the copied roots. Each step uses the source child index,
        // which matches the copied child index.
        CustomIndexTree parentTree = cit[referral.getParentTree()];
        CustomIndexNode parent = parentTree.getRoot();
        TreeNode[] parentPath = referral.parentPath;
        // A path of n nodes takes n - 1 steps. For [root, A, B], with A as child 2 and B as child
        // 0 of A, the result is root.getChildren()[2].getChildren()[0]. A one-element path
        // resolves to the root itself.
        for (int i = 0; i < parentPath.length - 1; i++) {
            IndexNode current = (IndexNode) parentPath[i];
            IndexNode next = (IndexNode) parentPath[i + 1];

            // If next is no longer a child of current, pos is -1 and the array access throws
            // ArrayIndexOutOfBoundsException.
            int pos = current.getIndex(next);
            parent = parent.getChildren()[pos];
        }

        CustomIndexTree refTree = cit[referral.getRefTree()];
        CustomIndexNode ref = refTree.getRoot();
        TreeNode[] refPath = referral.getRefPath();
        for (int i = 0; i < refPath.length - 1; i++) {
            IndexNode current = (IndexNode) refPath[i];
            IndexNode next = (IndexNode) refPath[i + 1];

            int pos = current.getIndex(next);
            ref = ref.getChildren()[pos];
        }

        CustomNodeSet result = new CustomNodeSet(parent, ref);
        return result;
    }

    /**
     * A listing of linked referral nodes with paths to both
     * the parent and child nodes.
     *
     */
    private class Referral {
        /**
         * Both tree numbers are indices into trees and cit. Each path starts at that tree's root.
         */
        private final int parentTree, refTree;
        private TreeNode[] parentPath;
        private final TreeNode[] refPath;

        /**
         * Constructor.
         *
         * @param parentTree the tree number that is a referrer to the ref node.
         * @param parentPath the path from the root to the referring node.
         * @param refTree the tree that contains the referred to node.
         * @param refPath path from root to the referred to node.
         */
        public Referral(int parentTree, TreeNode[] parentPath, int refTree, TreeNode[] refPath) {
            this.parentTree = parentTree;
            this.parentPath = parentPath;
            this.refTree = refTree;
            this.refPath = refPath;
        }

        /**
         * Returns the number of the parent tree that is a referrer.
         * @return number of the parent tree that is a referrer.
         */
        public int getParentTree() {
            return parentTree;
        }

        /**
         * Returns the path from the root to the referring node.
         * @return TreeNode[] path from the root to the referring node.
         */
        public TreeNode[] getParentPath() {
            return parentPath;
        }

        /**
         * Returns the tree that contains the referred to node.
         * @return the tree that contains the referred to node.
         */
        public int getRefTree() {
            return refTree;
        }

        /**
         * Returns the path from the root to the referred to node.
         * @return the path from the root to the referred to node.
         */
        public TreeNode[] getRefPath() {
            return refPath;
        }
    }

    /**
     * Contains two CustomIndexNodes that represent the entries
     * of a linked referral.
     */
    private class CustomNodeSet {
        /**
         * Parent and child here mean the referring and referred nodes of one link, not tree parent
         * and child.
         */
        private final CustomIndexNode parent;
        private final CustomIndexNode child;

        /**
         * Constructor.
         *
         * @param parent the parent (referring) CustomIndexNode.
         * @param child the child (referred to) CustomIndexNode.
         */
        public CustomNodeSet(CustomIndexNode parent, CustomIndexNode child) {
            this.parent = parent;
            this.child = child;
        }

        /**
         * Returns the CustomIndexNode that is the parent (referring node).
         * @return the parent (referring) node.
         */
        public CustomIndexNode getParent() {
            return parent;
        }

        /**
         * Returns the CustomIndexNode that is the child (referred node).
         * @return the child (referred to) node.
         */
        public CustomIndexNode getChild() {
            return child;
        }
    }

    /**
     * Returns the CustomIndexTrees.
     * @return the CustomIndexTrees.
     */
    public CustomIndexTree[] getCustomIndexTrees() {
        // This and the following getters return the internal arrays and objects themselves, not
        // copies.
        return cit;
    }

    /**
     * Returns the custom index text format.
     * @return the custom index text format.
     */
    public CustomIndexTextFormat getCustomIndexTextFormat() {
        return tf;
    }

    /**
     * Returns the custom excluded pages.
     * @return the custom excluded pages.
     */
    public CustomExcludedPages getCustomeExcludedPages() {
        return cep;
    }

    /**
     * Returns the custom configuration settings.
     * @return the custom configuration settings.
     */
    public CustomConfiguration getCustomConfiguration() {
        return cc;
    }

    /**
     * Returns the custom concordance format.
     * @return the custom concordance format.
     */
    public CustomConcordanceFormat getCustomConcordanceFormat() {
        return ccf;
    }

    /**
     * Returns the custom version of the book.
     * @return the custom version of the book.
     */
    public CustomBookPage[] getBook() {
        return customBook;
    }

    /**
     * Returns a list of the paths to current selections.
     * @return the list of paths to current selections.
     */
    public int[][] getPaths() {
        return paths;
    }

    /**
     * Returns the text string that marks the start of a reference.
     * @return the text string that marks the start of a reference.
     */
    public char[] getRefPre() {
        return refPre;
    }

    /**
     * Returns the text string that marks the end of a reference.
     * @return the text string that marks the end of a reference.
     */
    public char[] getRefPost() {
        return refPost;
    }
}
