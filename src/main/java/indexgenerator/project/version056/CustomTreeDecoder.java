/*
 * Converts a set of Custom* index trees, formats, configuration and book pages into the
 * application's own IndexTree, format, Configuration and BookPage objects. The constructor
 * converts the formats, configuration, book and reference affixes, copies each source tree node by
 * node, and selects a path in each new tree. Cross-links between entries are restored only when
 * decode() is called afterwards. decode() walks the source trees and records every link as a pair
 * of node paths, each with a tree number. It then resolves each pair to the new IndexNodes and
 * attaches it to the owning entry. Callers read the results through the getters.
 */
package indexgenerator.project.version056;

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
     * Filled only by decode(), which recreates all four lists on each call. referrals and
     * childEntries hold one inner list for each source node that has any such links. reference and
     * parentEntry hold one Referral for each node that has a target whose tree was found.
     */
    private ArrayList<ArrayList<Referral>> referrals;
    private ArrayList<Referral> reference;
    private ArrayList<ArrayList<Referral>> childEntries;
    private ArrayList<Referral> parentEntry;
    
    /**
     * Kept so decode() can walk the source trees again and map a root to its tree number; trees[i]
     * is always built from cit[i], so both arrays share indexes.
     */
    private final CustomIndexTree[] cit;
    private final IndexTree[] trees;
    private IndexTextFormat itf;
    private ExcludedPages excludedPages;
    private Configuration configuration;
    private ConcordanceFormat cf;
    private BookPage[] bok;
    private String refPre;
    private String refPost;
    
    public CustomTreeDecoder(CustomIndexTree[] cit, CustomIndexTextFormat citf,
            CustomExcludedPages cep, CustomConfiguration cc, CustomConcordanceFormat ccf,
            CustomBookPage[] book, int[][] paths, char[] refPre, char[] refPost) {
        // setConfiguration must run before the tree-copy loop below, because getIndexEntry passes
        // the configuration field into every IndexItem it creates.
        setIndexTextFormat(citf);
        setExcludedPages(cep);
        setConfiguration(cc);
        setConcordanceFormat(ccf);
        setBook(book);
        setRefPre(refPre);
        setRefPost(refPost);
        this.cit = cit;
        // Each tree is built by converting the root entry and then copying its whole subtree with
        // addNode, keeping the tree type of the source tree.
        trees = new IndexTree[cit.length];
        for (int i = 0; i < cit.length; i++) {
            CustomIndexNode root = cit[i].getRoot();
            IndexNode node = new IndexNode(getIndexEntry(root.getEntry()));
            addNode(node, root);
            trees[i] = new IndexTree(new DefaultTreeModel(node), cit[i].getTreeType());
        }
        // paths must have at least one entry per tree, because setPath reads paths[j] for every j
        // in trees.
        setPath(trees, paths);
    }
    
    /**
     * Copies the subtree depth-first, appending children in the order getChildren returns them.
     * getNodeSet later maps source positions from getIndex onto getChildAt in the copy, so it
     * relies on this order being preserved.
     */
    private void addNode(IndexNode node, CustomIndexNode current) {
            CustomIndexNode[] children = current.getChildren();
                for (CustomIndexNode cin : children) {
                    IndexEntry entry = getIndexEntry(cin.getEntry());
                    IndexNode child = new IndexNode(entry);
                    node.add(child);
                    addNode(child, cin);
                }
            }
    
    /**
     * Builds a fresh IndexEntry from the custom entry, converting char arrays to Strings and
     * copying each page status. Links to other entries are not set here; decode() adds them later,
     * once all trees exist.
     */
    private IndexEntry getIndexEntry(CustomIndexEntry entry) {
        CustomIndexItem aitem = entry.getIndexItem();
        // String.valueOf on a char array throws NullPointerException for a null array, so the word
        // and original title must be present.
        IndexItem bitem = new IndexItem(String.valueOf(aitem.getWord()),
                String.valueOf(aitem.getOriginalTitle()), configuration);
        bitem.setPages(aitem.getPages());
        IndexEntry result = new IndexEntry(bitem);
        result.setActive(entry.getActive());
        CustomPageStatus[] apageStatus = entry.getPages();
        // Each PageStatus is rebuilt from its page and included flag, so the result array has the
        // same length and order as the source.
        PageStatus[] bpageStatus = new PageStatus[apageStatus.length];
        for (int i = 0; i < apageStatus.length; i++) {
            PageStatus ps = new PageStatus(apageStatus[i].getPage());
            ps.setIncluded(apageStatus[i].getIncluded());
            bpageStatus[i] = ps;
        }
        result.setPages(bpageStatus);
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
     * For tree j, starts at the root and treats each value in paths[j] as a child index. For
     * example, {2, 0} selects the root's third child and then that node's first child, while an
     * empty path selects the root alone. The TreePath lists every node from the root to the
     * target, as Swing expects.
     */
    private void setPath(IndexTree[] atrees, int[][] paths) {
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
     * Copies every letter, word, sub and page setting. The page mode is not replaced; the value
     * returned by itf.getPageMode() is changed in place.
     */
    private void setIndexTextFormat(CustomIndexTextFormat tf) {
        itf = new IndexTextFormat();
        itf.setLetterIncluded(tf.getLetterInclude());
        itf.setLetterAbove(tf.getLetterAbove());
        itf.setLetterAboveFontSize(tf.getLetterAboveFontSize());
        itf.setLetterBelow(tf.getLetterBelow());
        itf.setLetterBelowFontSize(tf.getLetterBelowFontSize());
        itf.setLetterFormat(getTextFormat(tf.getLetterFormat()));
        itf.setWordFormat(getTextFormat(tf.getWordFormat()));
        itf.setSubFormat(getTextFormat(tf.getSubFormat()));
        itf.setPageFormat(getTextFormat(tf.getPageFormat()));
        itf.setLineBetweenEntries(tf.getLineBetweenEntries());
        itf.setSpaceFont(tf.getSpaceFont());
        itf.getPageMode().setPagesPerLine(tf.getPagesPerLine());
        itf.getPageMode().setCombinePages(tf.getCombinePages());
    }
    
    /**
     * new Color(int) reads only the low 24 bits as RGB and makes an opaque colour, so 0xFF0000
     * becomes opaque red whatever the high byte holds.
     */
    private TextFormat getTextFormat(CustomTextFormat ctf) {
        TextFormat fmt = new TextFormat();
        fmt.setFontFamily(String.valueOf(ctf.getFontFamily()));
        fmt.setFontSize(ctf.getFontSize());
        fmt.setBold(ctf.getBold());
        fmt.setItalic(ctf.getItalic());
        fmt.setAlignment(ctf.getAlignment());
        fmt.setIndentIndex(ctf.getIndentIndex());
        fmt.setColor(new Color(ctf.getColorRGB()));
        return fmt;
    }
    
    private void setExcludedPages(CustomExcludedPages cep) {
        excludedPages = new ExcludedPages(cep.getExcluded());
    }
    
    /**
     * Fields are assigned directly; char-array values such as the PDF password and auxiliary
     * strings are turned into Strings.
     */
    private void setConfiguration(CustomConfiguration cc) {
        configuration = new Configuration();
        configuration.language = cc.getLanguage();
        configuration.documentLanguage = cc.getDocumentLanguage();
        configuration.bookFontSize = cc.getBookFontSize();
        configuration.pdfPassword = String.valueOf(cc.getPDFPassword());
        configuration.auxIntOne = cc.getAuxIntOne();
        configuration.auxIntTwo = cc.getAuxIntTwo();
        configuration.auxStringOne = String.valueOf(cc.getAuxStringOne());
        configuration.auxStringTwo = String.valueOf(cc.getAuxStringTwo());
    }
    
    private void setConcordanceFormat(CustomConcordanceFormat ccf) {
        cf = new ConcordanceFormat();
        cf.setLetterIncluded(ccf.getLetterInclude());
        cf.setLetterAbove(ccf.getLetterAbove());
        cf.setLetterAboveFontSize(ccf.getLetterAboveFontSize());
        cf.setLetterBelow(ccf.getLetterBelow());
        cf.setLetterBelowFontSize(ccf.getLetterBelowFontSize());
        cf.setLineBetweenEntries(ccf.getLineBetweenEntries());
        cf.setLineBetweenEntriesFontSize(ccf.getLineBetweenEntriesFontSize());
        cf.setLetterFormat(getTextFormat(ccf.getLetterFormat()));
        cf.setWordFormat(getTextFormat(ccf.getWordFormat()));
        cf.setLineFormat(getTextFormat(ccf.getLineFormat()));
        cf.setWordBold(ccf.getWordBold());
        cf.setWordItalic(ccf.getWordItalic());
        cf.setPageBold(ccf.getPageBold());
        cf.setPageItalic(ccf.getPageItalic());
        cf.setLineBold(ccf.getLineBold());
        cf.setLineItalic(ccf.getLineItalic());
        cf.setSearchCriterion(ccf.getSearchCriterion());
        cf.setMaximumLineLengthIndex(ccf.getMaximumLineLengthIndex());
    }
    
    /**
     * One BookPage per source page, in the same order; body, header, footer and tab are each
     * copied into a new String.
     */
    private void setBook(CustomBookPage[] book) {
        bok = new BookPage[book.length];
        for (int i = 0; i < book.length; i++) {
            bok[i] = new BookPage(String.copyValueOf(book[i].getBody()),
                    String.copyValueOf(book[i].getHeader()),
                    String.copyValueOf(book[i].getFooter()),
                    String.copyValueOf(book[i].getTab()));
        }
    }
    
    private void setRefPre(char[] refPre) {
        this.refPre = String.valueOf(refPre);
    }
    
    private void setRefPost(char[] refPost) {
        this.refPost = String.valueOf(refPost);
    }
    
    /**
     * First collects the links from every tree into the four lists, then applies them in four
     * passes. For referrals and the reference, the target IndexNode itself is attached. For child
     * and parent entries, the target node's IndexEntry is attached instead. In every pass, the
     * owner is the node that held the link in the source tree.
     */
    public void decode() {
        referrals = new ArrayList<>();
        reference = new ArrayList<>();
        childEntries = new ArrayList<>();
        parentEntry = new ArrayList<>();
        // i is passed down as the tree number, so each recorded Referral knows which tree its
        // owning node lies in.
        for (int i = 0; i < cit.length; i++) {
            CustomIndexNode root = cit[i].getRoot();
            read(root, i);
        }
        referrals.stream().
                forEach((refList) -> {
                    refList.stream().map((referral)
                            -> getNodeSet(referral)).forEach((ns) -> {
                        ns.getParent().getEntry().addDirectReferral(ns.getChild());
                    });
                });
        reference.stream().filter((ref)
                -> (ref != null)).map((ref)
                -> getNodeSet(ref)).forEach((ns) -> {
           ns.getParent().getEntry().setDirectReference(ns.getChild());
        });
        childEntries.stream().
                forEach((childList) -> {
                    childList.stream().map((childReferral)
                            -> getNodeSet(childReferral)).forEach((ns) -> {
                        ns.getParent().getEntry().addDirectChildEntry(ns.getChild().getEntry());
                    });
                });
        parentEntry.stream().filter((parent)
                -> (parent != null)).map((parent)
                -> getNodeSet(parent)).forEach((ns) -> {
            ns.getParent().getEntry().setDirectParentEntry(ns.getChild().getEntry());
        });
    }
    
    /**
     * Visits the node's own links before its children, a pre-order walk of the whole source tree.
     * Empty arrays and null targets are skipped, so only nodes with links add lists or entries.
     */
    private void read(CustomIndexNode node, int treeNumber) {
        CustomIndexEntry entry = node.getEntry();
        // Referrals
        CustomIndexNode[] refs = entry.getReferrals();
        if (refs.length > 0) {
            readReferrals(node, refs, treeNumber);
        }
        // Reference
        CustomIndexNode ref = entry.getReference();
        if (ref != null) {
            readReference(node, ref, treeNumber);
        }
        // Child entries
        CustomIndexEntry[] children = entry.getChildEntries();
        if (children.length > 0) {
            readChildren(node, children, treeNumber);
        }
        // Parent entry
        CustomIndexEntry parent = entry.getParentEntry();
        if (parent != null) {
            readParentEntry(node, parent, treeNumber);
        }
        // children
        CustomIndexNode[] decendents = node.getChildren();
        for (CustomIndexNode cin : decendents) {
            read(cin, treeNumber);
        }
    }
    
    /**
     * Records one Referral for each referred node. The tree holding the target is found by
     * comparing the first node of the target's path with each tree root using equals. With three
     * trees whose path starts at cit[2]'s root, the search stops with j = 2. If no root matches,
     * that referral is dropped without error. The list is added even if every referral was
     * dropped.
     */
    private void readReferrals(CustomIndexNode node, CustomIndexNode[] refs, int treeNumber) {
        ArrayList<Referral> refList = new ArrayList<>();
        for (CustomIndexNode ref : refs) {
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
            if (found) {
                Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
                refList.add(referral);
            }
        }
        referrals.add(refList);
    }
    
    /**
     * Same root search as readReferrals, for the single reference. Nothing is added to reference
     * when the target's root matches no tree.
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
        if (found) {
            reference.add(new Referral(treeNumber, parentPath, j, refsPath));
        }
    }

    /**
     * A child entry is located through the node returned by its getNode(). Its path is recorded
     * with the owner's path so that decode() can later link the two entries.
     */
    private void readChildren(CustomIndexNode node, CustomIndexEntry[] children, int treeNumber) {
        ArrayList<Referral> childList = new ArrayList<>();
        for (CustomIndexEntry childEntry : children) {
            CustomIndexNode[] parentPath = node.getPath();
            CustomIndexNode child = childEntry.getNode();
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
     * Like readChildren, but for the single parent entry: the node behind it is located, and a
     * Referral is added only when its tree is found.
     */
    private void readParentEntry(CustomIndexNode node, CustomIndexEntry parent, int treeNumber) {
        CustomIndexNode[] parentPath = node.getPath();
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
     * Resolved pair of new IndexNodes. parent is the node that owns the link and child is its
     * target; they need not be parent and child in the tree.
     */
    private class NodeSet {
        
        private final IndexNode parent;
        private final IndexNode child;
        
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
     * Position of both ends of a link, as tree numbers plus paths of source nodes. The paths are
     * resolved to IndexNodes only in getNodeSet.
     */
    private class Referral {
        
        private final int parentTree;
        private CustomIndexNode[] parentPath;
        private final int refTree;
        private final CustomIndexNode[] refPath;
        
        public Referral(int parentTree, CustomIndexNode[] parentPath,
                int refTree, CustomIndexNode[] refPath) {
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
     * Resolves both paths by walking consecutive pairs of source nodes. For each pair,
     * current.getIndex(next) gives the position used with getChildAt on the matching new node. For
     * a path [root, A, B], where A is at position 1 and B at position 0, the result is
     * root.getChildAt(1).getChildAt(0). A path holding only the root resolves to the root itself.
     */
    private NodeSet getNodeSet(Referral referral) {
        IndexTree parentTree = trees[referral.getParentTree()];
        IndexNode parent = (IndexNode) parentTree.getModel().getRoot();
        CustomIndexNode[] parentPath = referral.parentPath;
        
        for (int i = 0; i < parentPath.length - 1; i++) {
            CustomIndexNode current = parentPath[i];
            CustomIndexNode next = parentPath[i + 1];
            int pos = current.getIndex(next);
            parent = (IndexNode) parent.getChildAt(pos);
        }
        // The target is resolved the same way, starting from the root of its own tree, which may
        // differ from the owner's tree.
        IndexTree refTree = trees[referral.getRefTree()];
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
     * Returns the internal array, not a copy. The entries carry their links only after decode()
     * has been called.
     */
    public IndexTree[] getTrees() {
        return trees;
    }
    
    public IndexTextFormat getIndexTextFormat() {
        return itf;
    }
    
    public ExcludedPages getExcludedPages() {
        return excludedPages;
    }
    
    public Configuration getConfiguration() {
        return configuration;
    }
    
    public ConcordanceFormat getConcordanceFormat() {
        return cf;
    }
    
    /**
     * Returns the internal array built by setBook, in source page order.
     */
    public BookPage[] getBook() {
        return bok;
    }
    
    /**
     * Both affixes are fixed in the constructor from the char arrays passed in.
     */
    public String getRefPre() {
        return refPre;
    }
    
    public String getRefPost() {
        return refPost;
    }
    
}
