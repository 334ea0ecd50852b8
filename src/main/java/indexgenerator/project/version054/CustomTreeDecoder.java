/*
 * Rebuilds the index editor's model from a parsed form that stores text as char arrays. The
 * constructor converts the formats, configuration, excluded pages, book pages and reference
 * strings. It then copies each custom tree into a DefaultTreeModel of IndexNodes, marks a tree as
 * special when its root title is "special" in any case, and selects a node in each tree. Cross
 * links between entries (referrals, a reference, child entries, a parent entry) are wired only
 * when decode() is called afterwards. decode() records each link as a tree number plus a path of
 * custom nodes, then replays that path by child position in the decoded trees to reach the
 * matching IndexNodes.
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

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CustomTreeDecoder {

    /**
     * Filled by decode(): one inner list for each custom node that has at least one referral,
     * gathered depth first over all trees in array order.
     */
    private ArrayList<ArrayList<Referral>> referrals;
    /**
     * Filled by decode(): one Referral for each node whose entry has a reference whose tree root
     * was found.
     */
    private ArrayList<Referral> reference;
    /**
     * Filled by decode(): one inner list for each node that has child entries, built the same way
     * as referrals.
     */
    private ArrayList<ArrayList<Referral>> childEntries;
    /**
     * Filled by decode(): one Referral for each node with a parent entry whose tree root was
     * found.
     */
    private ArrayList<Referral> parentEntry;
    /**
     * Kept after construction because decode() walks these trees again and finds a link's tree by
     * comparing roots.
     */
    private CustomIndexTree[] customTrees;
    /**
     * Same order as customTrees, so a tree number recorded against customTrees also indexes the
     * decoded tree here.
     */
    private IndexTree[] trees;
    private IndexTextFormat itf;
    private ExcludedPages excludedPages;
    private Configuration configuration;
    private ConcordanceFormat cf;
    private BookPage[] books;
    private String refPre;
    private String refPost;

    /**
     * setConfiguration must run before the trees are built, because getIndexEntry passes
     * this.configuration to every IndexItem it creates.
     */
    public CustomTreeDecoder(CustomIndexTree[] customTrees,
            CustomIndexTextFormat customTextFormat,
            CustomExcludedPages customExcludedPages,
            CustomConfiguration customConfiguration,
            CustomConcordanceFormat customConcordanceFormat,
            CustomBookPage[] customBooks,
            int[][] paths,
            char[] refPre, char[] refPost) {
        // Decode the text format
        this.setIndexTextFormat(customTextFormat);
        // Decode the excluded pages
        this.setExcludedPages(customExcludedPages);
        // Decode the configuration
        this.setConfiguration(customConfiguration);
        // Decode the concordance format
        this.setConcordanceFormat(customConcordanceFormat);
        // Re-instate the original book text
        this.setBook(customBooks);
        this.setRefPre(refPre);
        this.setRefPost(refPost);
        // Decode the index trees
        this.customTrees = customTrees;
        // Each custom tree is copied node for node, so child positions in the IndexNode tree match
        // those in the custom tree.
        this.trees = new IndexTree[customTrees.length];
        for (int i = 0; i < customTrees.length; i++) {
            CustomIndexNode root = customTrees[i].getRoot();
            int type = IndexTree.TREE_ALPHA;
            // The root title decides the tree type; a title of "Special" or "SPECIAL" gives
            // TREE_SPECIAL, and any other title gives TREE_ALPHA.
            if (String.valueOf(root.getEntry().getTitle()).toLowerCase().equals("special")) {
                type = IndexTree.TREE_SPECIAL;
            }
            IndexNode node = new IndexNode(this.getIndexEntry(root.getEntry()));
            this.addNode(node, root);
            // The root IndexNode already holds its whole subtree from addNode, so the model is
            // complete when the IndexTree is created.
            this.trees[i] = new IndexTree(new DefaultTreeModel(node), type);
        }
        // Set the selected node path
        this.setPath(this.trees, paths);
    }
    
    // In the case of referrals, references, child entries, and parent entries,
    //  they are all meant to point to IndexNodes, but the parser does not
    //  have access to the actual IndexNodes. So, on this pass, the referrals
    //  to and from and the references to and from each index node are recorded
    //  here. The hope is that on the next pass when this information is
    //  decoded, the corresponding IndexNodes can be found and point to each
    //  other as meant
    
    private void addNode(IndexNode node, CustomIndexNode current) {
        // Copies the children in the order returned by getChildren and recurses depth first.
        // getNodeSet relies on this order to reach a node from its child positions.
        CustomIndexNode[] children = current.getChildren();
        for (CustomIndexNode cin: children) {
            IndexEntry entry = this.getIndexEntry(cin.getEntry());
            IndexNode child = new IndexNode(entry);
            node.add(child);
            this.addNode(child, cin);
        }
    }
    
    /**
     * Builds a fresh IndexEntry from a custom entry, converting char arrays to Strings and copying
     * page statuses one by one. String.valueOf on a char array needs that array to be non-null.
     */
    private IndexEntry getIndexEntry(CustomIndexEntry entry) {
        CustomIndexItem customItem = entry.getIndexItem();
        // The entry's word is passed as both String arguments of IndexItem.
        IndexItem item = new IndexItem(String.valueOf(customItem.getWord()),
                String.valueOf(customItem.getWord()), this.configuration);
        item.setPages(customItem.getPages());
        IndexEntry result = new IndexEntry(item);
        result.setActive(entry.getActive());
        // Each custom page status becomes a new PageStatus with the same page and included flag,
        // in the same array order.
        CustomPageStatus[] customPageStatuses = entry.getPages();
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
        result.setAdded(entry.getAddedNode());
        result.setRoot(entry.getRoot());
        return result;
    }
    
    /**
     * Each row of paths lists child indices to follow from a tree's root. For example, {2, 0} goes
     * to the root's third child and then to that child's first child, giving a TreePath of three
     * nodes. An empty row selects the root. paths needs at least one row per tree, and an index
     * out of range fails in getChildAt.
     */
    private void setPath(IndexTree[] indexTrees, int[][] paths) {
        for (int j = 0; j < indexTrees.length; j++) {
            IndexTree tree = indexTrees[j];
            int[] path = paths[j];
            IndexNode node = (IndexNode) tree.getModel().getRoot();
            ArrayList<IndexNode> list = new ArrayList<IndexNode>();
            list.add(node);
            for (int i = 0; i < path.length; i++) {
                node = (IndexNode) node.getChildAt(path[i]);
                list.add(node);
            }
            // A TreePath must start at the root, which is why the root was added to the list
            // before the loop.
            TreePath tp = new TreePath(list.toArray());
            tree.setSelectionPath(tp);
        }
    }
    
    /**
     * Copies the letter heading, spacing and page settings field by field. The four TextFormat
     * values are converted by getTextFormat.
     */
    private void setIndexTextFormat(CustomIndexTextFormat tf) {
        this.itf = new IndexTextFormat();
        this.itf.setLetterIncluded(tf.getLetterInclude());
        this.itf.setLetterAbove(tf.getLetterAbove());
        this.itf.setLetterAboveFontSize(tf.getLetterAboveFontSize());
        this.itf.setLetterBelow(tf.getLetterBelow());
        this.itf.setLetterBelowFontSize(tf.getLetterBelowFontSize());
        this.itf.setLetterFormat(this.getTextFormat(tf.getLetterFormat()));
        this.itf.setWordFormat(this.getTextFormat(tf.getWordFormat()));
        this.itf.setSubFormat(this.getTextFormat(tf.getSubFormat()));
        this.itf.setPageFormat(this.getTextFormat(tf.getPageFormat()));
        this.itf.setLineBetweenEntries(tf.getLineBetweenEntries());
        this.itf.setSpaceFont(tf.getSpaceFont());
        // Pages per line is stored on the page mode object held by the format, not on the format
        // itself.
        this.itf.getPageMode().setPagesPerLine(tf.getPagesPerLine());
    }
    
    /**
     * Shared by both format converters. Each call returns a new TextFormat, so the letter, word,
     * sub and page formats never share an instance.
     */
    private TextFormat getTextFormat(CustomTextFormat customFormat) {
        TextFormat fmt = new TextFormat();
        fmt.setFontFamily(String.valueOf(customFormat.getFontFamily()));
        fmt.setFontSize(customFormat.getFontSize());
        fmt.setBold(customFormat.getBold());
        fmt.setItalic(customFormat.getItalic());
        fmt.setAlignment(customFormat.getAlignment());
        fmt.setIndentIndex(customFormat.getIndentIndex());
        // java.awt.Color(int) reads the low 24 bits as red, green and blue and sets alpha to 255;
        // for example 0xFF0000 gives opaque red.
        fmt.setColor(new Color(customFormat.getColorRGB()));
        return fmt;
    }
    
    private void setExcludedPages(CustomExcludedPages customExcludedPages) {
        this.excludedPages = new ExcludedPages(customExcludedPages.getExcluded());
    }
    
    /**
     * Configuration values are written straight to its public fields; the two aux Strings are
     * converted from char arrays.
     */
    private void setConfiguration(CustomConfiguration customConfiguration) {
        this.configuration = new Configuration();
        this.configuration.language = customConfiguration.getLanguage();
        this.configuration.documentLanguage = customConfiguration.getDocumentLanguage();
        this.configuration.bookFontSize = customConfiguration.getBookFontSize();
        this.configuration.auxIntOne = customConfiguration.getAuxIntOne();
        this.configuration.auxIntTwo = customConfiguration.getAuxIntTwo();
        this.configuration.auxStringOne = String.valueOf(customConfiguration.getAuxStringOne());
        this.configuration.auxStringTwo = String.valueOf(customConfiguration.getAuxStringTwo());
    }
    
    /**
     * Does the same conversion as setIndexTextFormat for the concordance layout, which adds a line
     * format, line emphasis flags and a maximum line length index.
     */
    private void setConcordanceFormat(CustomConcordanceFormat customConcordanceFormat) {
        this.cf = new ConcordanceFormat();
        this.cf.setLetterIncluded(customConcordanceFormat.getLetterInclude());
        this.cf.setLetterAbove(customConcordanceFormat.getLetterAbove());
        this.cf.setLetterAboveFontSize(customConcordanceFormat.getLetterAboveFontSize());
        this.cf.setLetterBelow(customConcordanceFormat.getLetterBelow());
        this.cf.setLetterBelowFontSize(customConcordanceFormat.getLetterBelowFontSize());
        this.cf.setLineBetweenEntries(customConcordanceFormat.getLineBetweenEntries());
        this.cf.setLineBetweenEntriesFontSize(customConcordanceFormat.getLineBetweenEntriesFontSize());
        this.cf.setLetterFormat(this.getTextFormat(customConcordanceFormat.getLetterFormat()));
        this.cf.setWordFormat(this.getTextFormat(customConcordanceFormat.getWordFormat()));
        this.cf.setLineFormat(this.getTextFormat(customConcordanceFormat.getLineFormat()));
        this.cf.setWordBold(customConcordanceFormat.getWordBold());
        this.cf.setWordItalic(customConcordanceFormat.getWordItalic());
        this.cf.setPageBold(customConcordanceFormat.getPageBold());
        this.cf.setPageItalic(customConcordanceFormat.getPageItalic());
        this.cf.setLineBold(customConcordanceFormat.getLineBold());
        this.cf.setLineItalic(customConcordanceFormat.getLineItalic());

        this.cf.setMaximumLineLengthIndex(customConcordanceFormat.getMaximumLineLengthIndex());
    }
    
    /**
     * Rebuilds one BookPage per custom page in the same order, turning the body, header, footer
     * and tab char arrays into Strings.
     */
    private void setBook(CustomBookPage[] customBooks) {
        this.books = new BookPage[customBooks.length];
        for (int i = 0; i < customBooks.length; i++) {
            this.books[i] = new BookPage(String.copyValueOf(customBooks[i].getBody()),
                    String.copyValueOf(customBooks[i].getHeader()),
                    String.copyValueOf(customBooks[i].getFooter()),
                    String.copyValueOf(customBooks[i].getTab()));
        }
    }
    
    /**
     * The reference prefix and suffix are stored as Strings and only handed back through their
     * getters.
     */
    private void setRefPre(char[] refPre) {
        this.refPre = String.valueOf(refPre);
    }
    
    private void setRefPost(char[] refPost) {
        this.refPost = String.valueOf(refPost);
    }
    
    /**
     * Must be called after the constructor has built the trees, because getNodeSet walks
     * this.trees. The four lists are reset first, then filled by one depth-first read of every
     * tree.
     */
    public void decode() {
        this.referrals = new ArrayList<ArrayList<Referral>>();
        this.reference = new ArrayList<Referral>();
        this.childEntries = new ArrayList<ArrayList<Referral>>();
        this.parentEntry = new ArrayList<Referral>();
        for (int i = 0; i < this.customTrees.length; i++) {
            CustomIndexNode root = this.customTrees[i].getRoot();
            this.read(root, i);
        }
        // Now place all the gathered data for referrals, references, 
        //  child entries, and parent entries into the actual index trees.
        this.referrals.stream()
                .forEach(refList -> refList.stream()
                        .map(referral -> this.getNodeSet(referral))
                        .forEach(ns -> ns.getParent().getEntry().addDirectReferral(ns.getChild())));
        // A reference also links to the target node rather than to its entry.
        this.reference.stream()
                .filter(ref -> ref != null)
                .map(ref -> this.getNodeSet(ref))
                .forEach(ns -> ns.getParent().getEntry().setDirectReference(ns.getChild()));
        // Child entries link to the target node's IndexEntry, not to the node.
        this.childEntries.stream()
                .forEach(childList -> childList.stream()
                        .map(childReferral -> this.getNodeSet(childReferral))
                        .forEach(ns -> ns.getParent().getEntry().addDirectChildEntry(ns.getChild().getEntry())));
        // The parent entry is likewise set to the target's IndexEntry.
        this.parentEntry.stream()
                .filter(parent -> parent != null)
                .map(parent -> this.getNodeSet(parent))
                .forEach(ns -> ns.getParent().getEntry().setDirectParentEntry(ns.getChild().getEntry()));
    }
    
    /**
     * Visits a node before its descendants and records each kind of link it has. A node with no
     * referrals or child entries adds no inner list at all.
     */
    private void read(CustomIndexNode node, int treeNumber) {
        CustomIndexEntry entry = node.getEntry();
        CustomIndexNode[] refs = entry.getReferrals();
        if (refs.length > 0) {
            this.readReferrals(node, refs, treeNumber);
        }
        CustomIndexNode ref = entry.getReference();
        if (ref != null) {
            this.readReference(node, ref, treeNumber);
        }
        CustomIndexEntry[] children = entry.getChildEntries();
        if (children.length > 0) {
            this.readChildren(node, children, treeNumber);
        }
        CustomIndexEntry parent = entry.getParentEntry();
        if (parent != null) {
            this.readParentEntry(node, parent, treeNumber);
        }
        // Recursion passes the same treeNumber down, since descendants belong to the tree the walk
        // started in.
        CustomIndexNode[] decendents = node.getChildren();
        for (CustomIndexNode cin: decendents) {
            this.read(cin, treeNumber);
        }
    }
    
    /**
     * For each referral target, the first node of its path is its tree root, and the target's tree
     * is the index whose root equals that node. For example, a target path [rootB, x, y] with
     * rootB as the root of customTrees[1] records Referral(treeNumber, this node's path, 1,
     * [rootB, x, y]). A target whose root matches no tree is skipped.
     */
    private void readReferrals(CustomIndexNode node, CustomIndexNode[] refs, int treeNumber) {
        ArrayList<Referral> refList = new ArrayList<Referral>();
        for (int i = 0; i < refs.length; i++) {
            CustomIndexNode[] parentPath = node.getPath();
            CustomIndexNode ref = refs[i];
            CustomIndexNode[] refsPath = ref.getPath();
            CustomIndexNode root = refsPath[0];
            boolean found = false;
            int j = 0;
            // A linear search that stops at the first root equal to the target's root; after a
            // match, j holds that tree number.
            while (j < this.customTrees.length && !found) {
                CustomIndexTree tree = this.customTrees[j];
                CustomIndexNode test = tree.getRoot();
                if (test.equals(root)) {
                    found = true;
                } else {
                    j++;
                }
            }
            if (found) { // Then j is the tree number containing the referral
                Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
                refList.add(referral);
            }
        }
        // The list is added even if every target was skipped, so it may be empty.
        this.referrals.add(refList);
    }
    
    /**
     * Works like readReferrals for the entry's single reference node, adding at most one Referral.
     */
    private void readReference(CustomIndexNode node, CustomIndexNode ref, int treeNumber) {
        CustomIndexNode[] parentPath = node.getPath();
        CustomIndexNode[] refsPath = ref.getPath();
        CustomIndexNode root = refsPath[0];
        boolean found = false;
        int j = 0;
        while (j < this.customTrees.length && !found) {
            CustomIndexTree tree = this.customTrees[j];
            CustomIndexNode test = tree.getRoot();
            if (test.equals(root)) {
                found = true;
            } else {
                j++;
            }
        }
        if (found) { // Then j is the tree number containing the reference
            this.reference.add(new Referral(treeNumber, parentPath, j, refsPath));
        }
    }
    
    /**
     * Child entries are entries, so each one's node is taken first, and that node's path locates
     * the tree and position.
     */
    private void readChildren(CustomIndexNode node, CustomIndexEntry[] children, int treeNumber) {
        ArrayList<Referral> childList = new ArrayList<Referral>();
        for (int i = 0; i < children.length; i++) {
            CustomIndexNode[] parentPath = node.getPath();
            CustomIndexNode child = children[i].getNode();
            CustomIndexNode[] childPath = child.getPath();
            CustomIndexNode root = childPath[0];
            boolean found = false;
            int j = 0;
            while (j < this.customTrees.length && !found) {
                CustomIndexTree tree = this.customTrees[j];
                CustomIndexNode test = tree.getRoot();
                if (test.equals(root)) {
                    found = true;
                } else {
                    j++;
                }
            }
            if (found) { // Then j is the tree number containing the child
                Referral referral = new Referral(treeNumber, parentPath, j, childPath);
                childList.add(referral);
            }
        }
        this.childEntries.add(childList);
    }
    
    /**
     * Resolves the parent entry through its node, in the same way as readChildren, and adds at
     * most one Referral.
     */
    private void readParentEntry(CustomIndexNode node, CustomIndexEntry parent, int treeNumber) {
        CustomIndexNode[] parentPath = node.getPath();
        CustomIndexNode ref = parent.getNode();
        CustomIndexNode[] refsPath = ref.getPath();
        CustomIndexNode root = refsPath[0];
        boolean found = false;
        int j = 0;
        while (j < this.customTrees.length && !found) {
            CustomIndexTree tree = this.customTrees[j];
            CustomIndexNode test = tree.getRoot();
            if (test.equals(root)) {
                found = true;
            } else {
                j++;
            }
        }
        if (found) { // Then j is the tree number containing the parent
            this.parentEntry.add(new Referral(treeNumber, parentPath, j, refsPath));
        }
    }
    
    // Follows both recorded paths from the roots of the decoded trees to the
    //  matching IndexNodes
    private NodeSet getNodeSet(Referral referral) {
        // Starts at the decoded root of the owner's tree; the custom path's first element is that
        // tree's root.
        IndexTree parentTree = this.trees[referral.getParentTree()];
        IndexNode parent = (IndexNode) parentTree.getModel().getRoot();
        CustomIndexNode[] parentPath = referral.parentPath;
        // The loop stops one short of the length because each step reads a pair. Each step takes
        // the position of the next custom node among the current node's children and applies it in
        // the decoded tree. For example, a path [root, a, b] where a is the root's child 1 and b
        // is a's child 0 gives root.getChildAt(1).getChildAt(0).
        for (int i = 0; i < parentPath.length - 1; i++) {
            CustomIndexNode current = parentPath[i];
            CustomIndexNode next = parentPath[i + 1];
            int pos = current.getIndex(next);
            parent = (IndexNode) parent.getChildAt(pos);
        }
        // The target is found the same way, starting from the root of the tree numbered refTree.
        IndexTree refTree = this.trees[referral.getRefTree()];
        IndexNode ref = (IndexNode) refTree.getModel().getRoot();
        CustomIndexNode[] refPath = referral.getRefPath();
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
     * One recorded link: the owner node's tree number and path, and the target node's tree number
     * and path. The paths hold custom nodes, and tree numbers index both customTrees and trees.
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
     * Pairs the resolved owner node (parent) with the resolved target node (child). The target is
     * the link's other end, not necessarily a child in the tree.
     */
    private class NodeSet {
        
        private IndexNode parent;
        private IndexNode child;
        
        public NodeSet(IndexNode parent, IndexNode child){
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
     * The trees, formats, configuration and book are ready after the constructor; the links
     * between entries exist only after decode().
     */
    public IndexTree[] getTrees() {
        return this.trees;
    }
    
    public IndexTextFormat getIndexTextFormat() {
        return this.itf;
    }
    
    public ExcludedPages getExcludedPages() {
        return this.excludedPages;
    }
    
    public Configuration getConfiguration() {
        return this.configuration;
    }
    
    public ConcordanceFormat getConcordanceFormat() {
        return this.cf;
    }
    
    public BookPage[] getBook() {
        return this.books;
    }
    
    public String getRefPre() {
        return this.refPre;
    }
    
    public String getRefPost() {
        return this.refPost;
    }

}
