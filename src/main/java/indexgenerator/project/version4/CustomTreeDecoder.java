/*
 * Converts a set of version3 custom index trees, with their text format, excluded pages, book text
 * and reference affixes, into IndexTree, IndexTextFormat, ExcludedPages and String forms. The
 * constructor copies each tree node by node through addNode and getIndexEntry, keeping every
 * node's child order, then restores each tree's selection from an index path. Links between
 * entries are not copied at that point: decode must be called afterwards. In decode, read records
 * each link as a pair of custom-node paths, and getNodeSet replays those paths through the new
 * trees by child position to find the matching nodes. The getters return the converted results.
 */
package indexgenerator.project.version4;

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

public class CustomTreeDecoder {

    /**
     * Each inner list holds the referral links of one source node, in the order read visits nodes;
     * a node with no referrals adds no list.
     */
    private ArrayList<ArrayList<Referral>> referrals; // direct referrals
    /**
     * One Referral for each node whose reference target lies in a known tree, appended in visiting
     * order.
     */
    private ArrayList<Referral> reference; // direct references

    /**
     * Each inner list holds the child-entry links of one source node, in visiting order; a node
     * with no child entries adds no list.
     */
    private ArrayList<ArrayList<Referral>> childEntries; // direct child entries
    /**
     * One Referral for each node whose parent entry lies in a known tree, appended in visiting
     * order.
     */
    private ArrayList<Referral> parentEntry; // direct parent entries

    // CIT = CustomIndexTree
    private indexgenerator.project.version3.CustomIndexTree[] cit;
    /**
     * trees[i] is the converted copy of cit[i], so a tree number found by searching cit can be
     * used directly as an index into trees.
     */
    private IndexTree[] trees;

    private IndexTextFormat indexTextFormat;
    private ExcludedPages excludedPages;
    /**
     * One string per char array of the book, at the same index.
     */
    private String[] bookStrings;

    private String refPre;
    private String refPost;

    /**
     * @param indexTrees Trees to convert; each cit[i] is converted into trees[i].
     * @param indexTextFormat Object containing formatting information.
     * @param excludedPages Object containing information on the numbers of the pages to be excluded from the index.
     * @param book Book contents, converted to strings.
     * @param paths Required to reinstate the selected node in each tree.
     */
    public CustomTreeDecoder(indexgenerator.project.version3.CustomIndexTree[] indexTrees,
            indexgenerator.project.version3.CustomIndexTextFormat indexTextFormat,
            CustomExcludedPages excludedPages,
            char[][] book, int[][] paths, char[] refPre, char[] refPost) {

        // Each of these setters converts only its own argument, so their order among themselves
        // does not matter. They use none of the tree state built below.
        setIndexTextFormat(indexTextFormat);
        setExcludedPages(excludedPages);
        setBook(book);
        setRefPre(refPre);
        setRefPost(refPost);

        this.cit = indexTrees;

        // Sized to match cit, so that index i pairs a custom tree with its copy.
        this.trees = new IndexTree[cit.length];

        for (int i = 0; i < cit.length; i++) {

            indexgenerator.project.version3.CustomIndexNode root = cit[i].getRoot();

            // The root title is compared case-insensitively: "Special" or "SPECIAL" both give
            // TREE_SPECIAL, and any other title gives TREE_ALPHA.
            int type = IndexTree.TREE_ALPHA;
            if (String.valueOf(root.getEntry().getTitle()).toLowerCase().equals("special")) {
                type = IndexTree.TREE_SPECIAL;
            }

            // The root entry is converted here because addNode only converts the children of the
            // node it is given.
            IndexNode node = new IndexNode(getIndexEntry(root.getEntry()));

            addNode(node, root);

            trees[i] = new IndexTree(new DefaultTreeModel(node), type);
        }

        // Runs after the loop because it needs every tree built; paths must have at least
        // cit.length rows.
        setPath(trees, paths);
    }

    /**
     * Depth-first copy: each custom child becomes a new IndexNode appended in the same order, so a
     * child's index in the new tree equals its index in the custom tree. setPath and getNodeSet
     * depend on this. The recursion ends at nodes that have no children.
     */
    private void addNode(IndexNode node, indexgenerator.project.version3.CustomIndexNode current) {

        indexgenerator.project.version3.CustomIndexNode[] children = current.getChildren();

        for (int i = 0; i < children.length; i++) {

            indexgenerator.project.version3.CustomIndexNode cin = children[i];
            IndexEntry entry = getIndexEntry(cin.getEntry());

            IndexNode child = new IndexNode(entry);
            node.add(child);

            addNode(child, cin);
        }
    }

    /**
     * Builds a new IndexEntry from a custom entry, copying flags, text and page statuses field by
     * field. The IndexItem receives the word as both of its first two arguments, along with a
     * fresh Configuration. Referrals, references, child entries and parent entries are left unset
     * here; decode fills them in later.
     */
    private IndexEntry getIndexEntry(indexgenerator.project.version3.CustomIndexEntry entry) {

        indexgenerator.project.version3.CustomIndexItem customItem = entry.getIndexItem();

        IndexItem item = new IndexItem(String.valueOf(customItem.getWord()),
                String.valueOf(customItem.getWord()),
                new Configuration());

        item.setPages(customItem.getPages());

        IndexEntry result = new IndexEntry(item);
        result.setActive(entry.getActive());

        indexgenerator.project.version3.CustomPageStatus[] customPageStatuses = entry.getPages();

        // Each PageStatus is rebuilt from its page number and included flag, keeping the same
        // order and length as the custom array.
        PageStatus[] pageStatuses = new PageStatus[customPageStatuses.length];

        for (int i = 0; i < customPageStatuses.length; i++) {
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
     * Each row of paths lists child indices from the root downward. For example, {1, 3} selects
     * the root's second child and then that node's fourth child, while an empty row selects the
     * root. The TreePath contains the root and every node visited.
     */
    private void setPath(IndexTree[] indexTrees, int[][] paths) {

        for (int j = 0; j < indexTrees.length; j++) {

            IndexTree tree = indexTrees[j];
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
     * Copies the word, sub and page formats field by field. Colors are rebuilt from packed RGB
     * ints through java.awt.Color, which ignores the bits above 24 and makes each color opaque.
     */
    private void setIndexTextFormat(indexgenerator.project.version3.CustomIndexTextFormat tf) {

        indexTextFormat = new IndexTextFormat();

        // word
        indexTextFormat.getWordFormat().setFontFamily(String.valueOf(tf.getWordFontFamily()));
        indexTextFormat.getWordFormat().setFontSize(tf.getWordFontSize());
        indexTextFormat.getWordFormat().setBold(tf.getWordBold());
        indexTextFormat.getWordFormat().setItalic(tf.getWordItalic());
        indexTextFormat.getWordFormat().setAlignment(tf.getWordAlignment());
        indexTextFormat.getWordFormat().setIndentIndex(tf.getWordIndentIndex());
        indexTextFormat.getWordFormat().setColor(new Color(tf.getWordColorRGB()));

        // sub
        indexTextFormat.getSubFormat().setFontFamily(String.valueOf(tf.getSubFontFamily()));
        indexTextFormat.getSubFormat().setFontSize(tf.getSubFontSize());
        indexTextFormat.getSubFormat().setBold(tf.getSubBold());
        indexTextFormat.getSubFormat().setItalic(tf.getSubItalic());
        indexTextFormat.getSubFormat().setAlignment(tf.getSubAlignment());
        indexTextFormat.getSubFormat().setIndentIndex(tf.getSubIndentIndex());
        indexTextFormat.getSubFormat().setColor(new Color(tf.getSubColorRGB()));

        // page
        indexTextFormat.getPageFormat().setFontFamily(String.valueOf(tf.getPageFontFamily()));
        indexTextFormat.getPageFormat().setFontSize(tf.getPageFontSize());
        indexTextFormat.getPageFormat().setBold(tf.getPageBold());
        indexTextFormat.getPageFormat().setItalic(tf.getPageItalic());
        indexTextFormat.getPageFormat().setAlignment(tf.getPageAlignment());
        indexTextFormat.getPageFormat().setIndentIndex(tf.getPageIndentIndex());
        indexTextFormat.getPageFormat().setColor(new Color(tf.getPageColorRGB()));

        // general
        indexTextFormat.setLineBetweenEntries(tf.getLineBetweenEntries());
        indexTextFormat.setSpaceFont(tf.getSpaceFont());

        // page mode
        indexTextFormat.getPageMode().setPagesPerLine(tf.getPagesPerLine());
    }

    private void setExcludedPages(CustomExcludedPages cep) {
        this.excludedPages = new ExcludedPages(cep.getExcluded());
    }

    /**
     * One string per entry of book, at the same index.
     */
    private void setBook(char[][] book) {
        bookStrings = new String[book.length];
        for (int i = 0; i < book.length; i++) {
            bookStrings[i] = String.valueOf(book[i]);
        }
    }

    private void setRefPre(char[] refPre) {
        this.refPre = String.valueOf(refPre);
    }

    private void setRefPost(char[] refPost) {
        this.refPost = String.valueOf(refPost);
    }

    /**
     * Decode the referrals, references, child entries and parent entries.
     */
    public void decode() {

        // The lists are recreated on each call. All trees must already exist, because getNodeSet
        // resolves paths inside them.
        referrals = new ArrayList<>();

        reference = new ArrayList<>();

        childEntries = new ArrayList<>();

        parentEntry = new ArrayList<>();

        // The first pass walks every custom tree and records links as path pairs. The passes below
        // turn each pair into a node pair through getNodeSet and set the link on the source entry.
        for (int i = 0; i < cit.length; i++) {
            indexgenerator.project.version3.CustomIndexNode root = cit[i].getRoot();
            read(root, i); // builds up the four ArrayLists
        }

        // add to IndexEntries
        // referrals
        for (int i = 0; i < referrals.size(); i++) {
            // get each set
            ArrayList<Referral> refList = referrals.get(i);

            for (int j = 0; j < refList.size(); j++) {
                NodeSet ns = getNodeSet(refList.get(j));
                // Referrals store the target IndexNode itself, while the child-entry and
                // parent-entry passes store the target's IndexEntry.
                ns.getParent().getEntry().addDirectReferral(ns.getChild());
            }
        }

        // references
        for (int i = 0; i < reference.size(); i++) {

            Referral ref = reference.get(i);

            if (ref != null) {
                NodeSet ns = getNodeSet(ref);
                // A node has at most one reference, so this sets the link rather than adding it.
                ns.getParent().getEntry().setDirectReference(ns.getChild());
            }
        }

        // child entries
        for (int i = 0; i < childEntries.size(); i++) {
            // get each set
            ArrayList<Referral> childList = childEntries.get(i);

            for (int j = 0; j < childList.size(); j++) {
                NodeSet ns = getNodeSet(childList.get(j));
                ns.getParent().getEntry().addDirectChildEntry(ns.getChild().getEntry());
            }
        }

        // parent entries
        for (int i = 0; i < parentEntry.size(); i++) {

            Referral parent = parentEntry.get(i);

            if (parent != null) {
                NodeSet ns = getNodeSet(parent);
                ns.getParent().getEntry().setDirectParentEntry(ns.getChild().getEntry());
            }
        }
    }

    /**
     * Preorder walk: a node's own links are recorded before its descendants are visited, so each
     * list fills in tree order, with parents before their children. A link kind that is empty or
     * null on this node adds nothing.
     */
    private void read(indexgenerator.project.version3.CustomIndexNode node, int treeNumber) {

        indexgenerator.project.version3.CustomIndexEntry entry = node.getEntry();

        indexgenerator.project.version3.CustomIndexNode[] refs = entry.getReferrals();

        if (refs.length > 0) {
            readReferrals(node, refs, treeNumber);
        }

        indexgenerator.project.version3.CustomIndexNode ref = entry.getReference();

        if (ref != null) {
            readReference(node, ref, treeNumber);
        }

        indexgenerator.project.version3.CustomIndexEntry[] children = entry.getChildEntries();

        if (children.length > 0) {
            readChildren(node, children, treeNumber);
        }

        indexgenerator.project.version3.CustomIndexEntry parent = entry.getParentEntry();

        if (parent != null) {
            readParentEntry(node, parent, treeNumber);
        }

        // recursive call for each decendent
        indexgenerator.project.version3.CustomIndexNode[] decendents = node.getChildren();
        for (int i = 0; i < decendents.length; i++) {

            indexgenerator.project.version3.CustomIndexNode cin = decendents[i];
            read(cin, treeNumber);
        }
    }

    /**
     * For each referral target, finds the tree that holds it by comparing the first node of its
     * path with each tree's root using equals; the first match gives the tree number. Targets
     * whose root matches no tree are dropped, but the node's list is still added even if it ends
     * up empty.
     */
    private void readReferrals(indexgenerator.project.version3.CustomIndexNode node,
            indexgenerator.project.version3.CustomIndexNode[] refs,
            int treeNumber) {

        ArrayList<Referral> refList = new ArrayList<>();

        for (int i = 0; i < refs.length; i++) {

            indexgenerator.project.version3.CustomIndexNode[] parentPath = node.getPath();

            indexgenerator.project.version3.CustomIndexNode ref = refs[i];
            indexgenerator.project.version3.CustomIndexNode[] refsPath = ref.getPath();
            indexgenerator.project.version3.CustomIndexNode root = refsPath[0];

            boolean found = false;
            int j = 0;
            while (j < cit.length && !found) {
                indexgenerator.project.version3.CustomIndexTree tree = cit[j];
                indexgenerator.project.version3.CustomIndexNode test = tree.getRoot();
                if (test.equals(root)) {
                    found = true;
                } else {
                    j++;
                }
            }

            if (found) {
                Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
                refList.add(referral);
            }
        }

        referrals.add(refList);
    }

    /**
     * Uses the same tree search as readReferrals for the single reference. If no tree root
     * matches, nothing is recorded for this node.
     */
    private void readReference(indexgenerator.project.version3.CustomIndexNode node,
            indexgenerator.project.version3.CustomIndexNode ref,
            int treeNumber) {

        indexgenerator.project.version3.CustomIndexNode[] parentPath = node.getPath();

        indexgenerator.project.version3.CustomIndexNode[] refsPath = ref.getPath();

        indexgenerator.project.version3.CustomIndexNode root = refsPath[0];

        boolean found = false;
        int j = 0;
        while (j < cit.length && !found) {
            indexgenerator.project.version3.CustomIndexTree tree = cit[j];
            indexgenerator.project.version3.CustomIndexNode test = tree.getRoot();
            if (test.equals(root)) {
                found = true;
            } else {
                j++;
            }
        }

        if (found) {
            reference.add(new Referral(treeNumber, parentPath, j, refsPath));
        }
    }

    /**
     * Child entries are entry objects, so each one is mapped to its node through getNode before
     * its path is taken. The tree search, and the dropping of unmatched targets, work as in
     * readReferrals.
     */
    private void readChildren(indexgenerator.project.version3.CustomIndexNode node,
            indexgenerator.project.version3.CustomIndexEntry[] children,
            int treeNumber) {

        ArrayList<Referral> childList = new ArrayList<>();

        for (int i = 0; i < children.length; i++) {

            indexgenerator.project.version3.CustomIndexNode[] parentPath = node.getPath();

            indexgenerator.project.version3.CustomIndexNode child = children[i].getNode();
            indexgenerator.project.version3.CustomIndexNode[] childPath = child.getPath();
            indexgenerator.project.version3.CustomIndexNode root = childPath[0];

            boolean found = false;
            int j = 0;
            while (j < cit.length && !found) {
                indexgenerator.project.version3.CustomIndexTree tree = cit[j];
                indexgenerator.project.version3.CustomIndexNode test = tree.getRoot();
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
     * Works like readReference, except that the target is the parent entry's node.
     */
    private void readParentEntry(indexgenerator.project.version3.CustomIndexNode node,
            indexgenerator.project.version3.CustomIndexEntry parent,
            int treeNumber) {

        indexgenerator.project.version3.CustomIndexNode[] parentPath = node.getPath();

        indexgenerator.project.version3.CustomIndexNode ref = parent.getNode();
        indexgenerator.project.version3.CustomIndexNode[] refsPath = ref.getPath();
        indexgenerator.project.version3.CustomIndexNode root = refsPath[0];

        boolean found = false;
        int j = 0;
        while (j < cit.length && !found) {
            indexgenerator.project.version3.CustomIndexTree tree = cit[j];
            indexgenerator.project.version3.CustomIndexNode test = tree.getRoot();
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

    // utility methods
    private NodeSet getNodeSet(Referral referral) {

        // Replays a custom path in the converted tree. At each step it takes the position of the
        // next custom node among the current node's children and follows that same child index
        // from the new node. For a path [root, A, B], where A is the root's third child and B is
        // A's first child, this follows getChildAt(2) and then getChildAt(0). The first path
        // element stands for the root, so the walk takes length minus one steps.
        IndexTree parentTree = trees[referral.getParentTree()];
        IndexNode parent = (IndexNode) parentTree.getModel().getRoot();

        indexgenerator.project.version3.CustomIndexNode[] parentPath = referral.parentPath;

        for (int i = 0; i < parentPath.length - 1; i++) {
            indexgenerator.project.version3.CustomIndexNode current = parentPath[i];
            indexgenerator.project.version3.CustomIndexNode next = parentPath[i + 1];
            int pos = current.getIndex(next);
            parent = (IndexNode) parent.getChildAt(pos);
        }

        // The target side is resolved in the same way, inside the tree numbered refTree.
        IndexTree refTree = trees[referral.getRefTree()];
        IndexNode ref = (IndexNode) refTree.getModel().getRoot();

        indexgenerator.project.version3.CustomIndexNode[] refPath = referral.getRefPath();

        for (int i = 0; i < refPath.length - 1; i++) {
            indexgenerator.project.version3.CustomIndexNode current = refPath[i];
            indexgenerator.project.version3.CustomIndexNode next = refPath[i + 1];
            int pos = current.getIndex(next);
            ref = (IndexNode) ref.getChildAt(pos);
        }

        // parent is the node that holds the link and child is its target, which need not be a tree
        // child of it.
        NodeSet result = new NodeSet(parent, ref);
        return result;
    }

    /**
     * One recorded link: the tree number and custom-node path of the source node, plus the same
     * two values for the target. The paths point into cit, and getNodeSet turns them into nodes in
     * trees.
     */
    private class Referral { // private inner class

        private int parentTree;

        private indexgenerator.project.version3.CustomIndexNode[] parentPath;

        private int refTree;
        private indexgenerator.project.version3.CustomIndexNode[] refPath;

        public Referral(int parentTree, indexgenerator.project.version3.CustomIndexNode[] parentPath, int refTree,
                indexgenerator.project.version3.CustomIndexNode[] refPath) {
            this.parentTree = parentTree;
            this.parentPath = parentPath;
            this.refTree = refTree;
            this.refPath = refPath;
        }

        public int getParentTree() {
            return parentTree;
        }

        public indexgenerator.project.version3.CustomIndexNode[] getParentPath() {
            return parentPath;
        }

        public int getRefTree() {
            return refTree;
        }

        public indexgenerator.project.version3.CustomIndexNode[] getRefPath() {
            return refPath;
        }
    }

    /**
     * A pair of converted nodes: the source of a link and its target.
     */
    private class NodeSet { // private inner class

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

    /**
     * Returns the field itself, not a copy.
     */
    public IndexTree[] getTrees() {
        return trees;
    }

    public IndexTextFormat getIndexTextFormat() {
        return indexTextFormat;
    }

    public ExcludedPages getExcludedPages() {
        return excludedPages;
    }

    public String[] getBook() {
        return bookStrings;
    }

    public String getRefPre() {
        return refPre;
    }

    public String getRefPost() {
        return refPost;
    }
}
