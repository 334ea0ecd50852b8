/*
 * Rebuilds the working index model from project data held as Custom* objects, whose text arrives
 * as char arrays. The constructor converts the text format, excluded pages, configuration, book
 * pages and reference affixes, then copies every custom tree node by node into IndexNode trees
 * backed by Swing DefaultTreeModel and restores each tree's selected node. A later call to
 * decode() walks the custom trees again and records every cross-link (referrals, reference, child
 * entries, parent entry) as a pair of node paths in a Referral. It then maps each pair onto the
 * newly built IndexNodes through NodeSet and attaches the link to the source entry. Path mapping
 * relies on the built trees keeping the same child order as the custom trees.
 */
package indexgenerator.project.version52;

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

public class CustomTreeDecoder {
    
    /**
     * One inner list per node that has referrals, in depth-first order across all trees; a list
     * may be empty if none of its targets was found in any tree.
     */
    private ArrayList<ArrayList<Referral>> referrals;
    /**
     * One Referral per node that has a reference; these four lists are filled by read() and
     * emptied again at the start of each decode().
     */
    private ArrayList<Referral> reference;
    private ArrayList<ArrayList<Referral>> childEntries;
    private ArrayList<Referral> parentEntry;
    /**
     * Kept so that decode() can walk the same custom trees and so that a link target's tree number
     * can be found by matching its root.
     */
    private CustomIndexTree[] cit;
    /**
     * Built in the constructor with one IndexTree per custom tree, at the same index, so tree
     * numbers in a Referral index both arrays.
     */
    private IndexTree[] trees;
    
    private IndexTextFormat itf;
    private ExcludedPages excludedPages;
    private Configuration configuration;
    private BookPage[] bok;
    private String refPre;
    private String refPost;
    
    public CustomTreeDecoder(CustomIndexTree[] cit, CustomIndexTextFormat citf,
            CustomExcludedPages cep, CustomConfiguration cc, CustomBookPage[] book, int[][] paths, char[] refPre, char[] refPost) {
        
        // setConfiguration must run before the tree loop below because getIndexEntry passes the
        // configuration field into every IndexItem it creates.
        setIndexTextFormat(citf);
        setExcludedPages(cep);
        setConfiguration(cc);
        setBook(book);
        setRefPre(refPre);
        setRefPost(refPost);
        this.cit = cit;
        
        trees = new IndexTree[cit.length];
        for (int i=0; i<cit.length; i=i+1) {
            CustomIndexNode root = cit[i].getRoot();
            int type = IndexTree.TREE_ALPHA;
            // The title is lowercased before the comparison, so a root titled "Special" or
            // "SPECIAL" yields TREE_SPECIAL and any other title yields TREE_ALPHA.
            if (String.valueOf(root.getEntry().getTitle()).toLowerCase().equals("special"))
                type = IndexTree.TREE_SPECIAL;
            IndexNode node = new IndexNode(getIndexEntry(root.getEntry()));
            addNode(node, root);
            trees[i] = new IndexTree(new DefaultTreeModel(node), type);
        }
        
        // paths needs at least one entry per tree, because setPath reads paths[j] for every tree
        // index j.
        setPath(trees, paths);
        
    }
    
    /**
     * Copies the children depth-first in their array order, so a child's position under an
     * IndexNode matches its position under the CustomIndexNode; getNodeSet depends on that match.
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
     * Copies one custom entry into a new IndexEntry; the page status array keeps the same length
     * and order, with each page number paired with its included flag.
     */
    private IndexEntry getIndexEntry(CustomIndexEntry entry) {
        
        CustomIndexItem customItem = entry.getIndexItem();
        // The word text is passed as both the first and the second argument of the IndexItem
        // constructor.
        IndexItem item = new IndexItem(
                String.valueOf(customItem.getWord()),
                String.valueOf(customItem.getWord()),
                configuration);
        item.setPages(customItem.getPages());
        IndexEntry result = new IndexEntry(item);
        
        result.setActive(entry.getActive());
        CustomPageStatus[] customPageStatuses = entry.getPages();
        PageStatus[] pageStatuses = new PageStatus[customPageStatuses.length];
        for (int i=0; i<customPageStatuses.length; i=i+1) {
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
     * For each tree, starts at the root and follows paths[j] as child indices: path {2, 0} takes
     * the root's third child and then that node's first child, giving a TreePath of three nodes.
     * An empty path selects the root alone.
     */
    private void setPath(IndexTree[] treeArray, int[][] paths) {
        
        for (int j = 0; j<treeArray.length; j = j + 1) {
            IndexTree tree = treeArray[j];
            int[] path = paths[j];
            IndexNode node = (IndexNode) tree.getModel().getRoot();
            ArrayList<IndexNode> list = new ArrayList();
            list.add(node);
            for (int i=0; i<path.length; i=i+1) {
                node = (IndexNode) node.getChildAt(path[i]);
                list.add(node);
            }
            TreePath tp = new TreePath(list.toArray());
            // getChildAt throws if an index is outside the node's child count, so each path must
            // match the tree it belongs to.
            tree.setSelectionPath(tp);
        }
        
    }
    
    /**
     * The word, sub and page formats each get the same seven settings; each colour comes from a
     * packed RGB int through java.awt.Color(int), which treats the colour as fully opaque.
     */
    private void setIndexTextFormat(CustomIndexTextFormat tf) {
        
        itf = new IndexTextFormat();
        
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
        itf.getPageMode().setPagesPerLine((tf.getPagesPerLine()));
        
    }
    
    private void setExcludedPages(CustomExcludedPages cep) {
        
        // The excluded pages are passed straight to the ExcludedPages constructor without
        // conversion.
        excludedPages = new ExcludedPages(cep.getExcluded());
        
    }
    
    private void setConfiguration(CustomConfiguration cc) {
        
        configuration = new Configuration();
        configuration.language = cc.getLanguage();
        configuration.bookFontSize = cc.getBookFontSize();
        configuration.auxIntOne = cc.getAuxIntOne();
        configuration.auxIntTwo = cc.getAuxIntTwo();
        configuration.auxStringOne = String.valueOf(cc.getAuxStringOne());
        configuration.auxStringTwo = String.valueOf(cc.getAuxStringTwo());
        
    }
    
    private void setBook(CustomBookPage[] book) {
        
        // Produces one BookPage per custom page, in the same order, turning each page's body,
        // header, footer and tab into Strings.
        bok = new BookPage[book.length];
        for (int i=0; i<book.length; i=i+1)
            bok[i] = new BookPage(
                    String.copyValueOf(book[i].getBody()),
                    String.copyValueOf(book[i].getHeader()),
                    String.copyValueOf(book[i].getFooter()),
                    String.copyValueOf(book[i].getTab())
            );
        
    }
    
    private void setRefPre(char[] refPre) {
        
        this.refPre = String.valueOf(refPre);
        
    }
    
    private void setRefPost(char[] refPost) {
        
        this.refPost = String.valueOf(refPost);
        
    }
    
    /**
     * Collecting all links comes before resolving any of them, because a link may point to a node
     * that is visited later or that sits in another tree. Each of the four passes turns Referrals
     * into IndexNode pairs with getNodeSet and stores the link on the source node's entry.
     */
    public void decode() {
        
        referrals = new ArrayList();
        reference = new ArrayList();
        childEntries = new ArrayList();
        parentEntry = new ArrayList();
        
        for (int i=0; i<cit.length; i=i+1) {
            CustomIndexNode root = cit[i].getRoot();
            read(root, i);
        }
        
        // Referrals
        referrals.stream()
                .forEach((refList) -> refList.stream()
                .map((referral) -> getNodeSet(referral))
                .forEach((NodeSet ns) -> ns.getParent().getEntry().addDirectReferral(ns.getChild())));
        
        // Reference
        reference.stream()
                .filter((ref) -> (ref != null))
                .map((ref) -> getNodeSet(ref))
                .forEach((NodeSet ns) -> ns.getParent().getEntry().setDirectReference(ns.getChild()));
        
        // Child Entry
        childEntries.stream()
                .forEach((childList) -> childList.stream()
                .map((childReferral) -> getNodeSet(childReferral))
                .forEach((NodeSet ns) -> ns.getParent().getEntry().addDirectChildEntry(ns.getChild().getEntry())));
        
        // Parent Entry
        parentEntry.stream()
                .filter((parent) -> (parent != null))
                .map((parent) -> getNodeSet(parent))
                .forEach((NodeSet ns) -> ns.getParent().getEntry().setDirectParentEntry(ns.getChild().getEntry()));
    }
    
    /**
     * Preorder walk: the node's own links are recorded before its descendants, all tagged with the
     * number of the tree being walked.
     */
    private void read(CustomIndexNode node, int treeNumber) {
        
        CustomIndexEntry entry = node.getEntry();
        CustomIndexNode[] refs = entry.getReferrals();
        if (refs.length > 0)
            readReferrals(node, refs, treeNumber);
        CustomIndexNode ref = entry.getReference();
        if (ref != null)
            readReference(node, ref, treeNumber);
        CustomIndexEntry[] children = entry.getChildEntries();
        if (children.length > 0)
            readChildren(node, children, treeNumber);
        CustomIndexEntry parent = entry.getParentEntry();
        if (parent != null)
            readParentEntry(node, parent, treeNumber);
        CustomIndexNode[] decendents = node.getChildren();
        for (CustomIndexNode cin : decendents) {
            read(cin, treeNumber);
        }
    }
    
    /**
     * For each target, finds the tree whose root equals the first node on the target's path. A
     * target whose root matches no tree is skipped. If the target's path starts at cit[1]'s root,
     * for example, the Referral holds (treeNumber, node path, 1, target path).
     */
    private void readReferrals(CustomIndexNode node, CustomIndexNode[] refs, int treeNumber) {
        
        ArrayList<Referral> refList = new ArrayList();
        
        for (int i=0; i<refs.length; i=i+1) {
            CustomIndexNode[] parentPath = node.getPath();
            CustomIndexNode ref = refs[i];
            CustomIndexNode[] refsPath = ref.getPath();
            CustomIndexNode root = refsPath[0];
            boolean found = false;
            int j = 0;
            while (j<cit.length && !found) {
                CustomIndexTree tree = cit[j];
                CustomIndexNode test = tree.getRoot();
                if (test.equals(root))
                    found = true;
                else
                    j = j + 1;
            }
            if (found) {
                Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
                refList.add(referral);
            }
        }
        
        // The list is added even when every target was skipped, so it can be empty.
        referrals.add(refList);
        
    }
    
    /**
     * Same root lookup as readReferrals, but only for the single reference target; nothing is
     * added when no tree root matches.
     */
    private void readReference(CustomIndexNode node, CustomIndexNode ref, int treeNumber) {
        
        CustomIndexNode[] parentPath = node.getPath();
        CustomIndexNode[] refsPath = ref.getPath();
        CustomIndexNode root = refsPath[0];
        boolean found = false;
        int j = 0;
        while (j<cit.length && !found) {
            CustomIndexTree tree = cit[j];
            CustomIndexNode test = tree.getRoot();
            if (test.equals(root))
                found = true;
            else
                j = j + 1;
        }
        
        if (found)
            reference.add(new Referral(treeNumber, parentPath, j, refsPath));
        
    }
    
    /**
     * Child entries are held as entries, so each entry's node supplies the path that is matched
     * against the tree roots.
     */
    private void readChildren(CustomIndexNode node, CustomIndexEntry[] children, int treeNumber) {
        
        ArrayList<Referral> childList = new ArrayList();
        
        for (int i=0; i<children.length; i=i+1) {
            CustomIndexNode[] parentPath = node.getPath();
            CustomIndexNode child = children[i].getNode();
            CustomIndexNode[] childPath = child.getPath();
            CustomIndexNode root = childPath[0];
            boolean found = false;
            int j = 0;
            while (j<cit.length && !found) {
                CustomIndexTree tree = cit[j];
                CustomIndexNode test = tree.getRoot();
                if (test.equals(root))
                    found = true;
                else
                    j = j + 1;
            }
            if (found) {
                Referral referral = new Referral(treeNumber, parentPath, j, childPath);
                childList.add(referral);
            }
        }
        
        childEntries.add(childList);
        
    }
    
    /**
     * Like readReference, but the target path comes from the parent entry's node.
     */
    private void readParentEntry(CustomIndexNode node, CustomIndexEntry parent, int treeNumber) {
        
        CustomIndexNode[] parentPath = node.getPath();
        CustomIndexNode ref = parent.getNode();
        CustomIndexNode[] refsPath = ref.getPath();
        CustomIndexNode root = refsPath[0];
        boolean found = false;
        int j = 0;
        while (j<cit.length && !found) {
            CustomIndexTree tree = cit[j];
            CustomIndexNode test = tree.getRoot();
            if (test.equals(root))
                found = true;
            else
                j = j + 1;
        }
        
        if (found)
            parentEntry.add(new Referral(treeNumber, parentPath, j, refsPath));
        
    }
    
    /**
     * Rebuilds a node position in the new trees from a custom path. For each step it asks the
     * custom node for the index of the next node, then takes the child at that index in the
     * IndexNode tree. For a path [root, A, B] with A at index 2 and B at index 0, it returns
     * root.getChildAt(2).getChildAt(0).
     */
    private NodeSet getNodeSet(Referral referral) {
        
        IndexTree parentTree = trees[referral.getParentTree()];
        IndexNode parent = (IndexNode) parentTree.getModel().getRoot();
        CustomIndexNode[] parentPath = referral.parentPath;
        // A path begins at the root, so it takes length minus one steps; a path of only the root
        // yields the root itself.
        for (int i=0; i<parentPath.length - 1; i=i+1) {
            CustomIndexNode current = parentPath[i];
            CustomIndexNode next = parentPath[i + 1];
            int pos = current.getIndex(next);
            parent = (IndexNode) parent.getChildAt(pos);
        }
        
        IndexTree refTree = trees[referral.getRefTree()];
        IndexNode ref = (IndexNode) refTree.getModel().getRoot();
        CustomIndexNode[] refPath = referral.getRefPath();
        for (int i=0; i<refPath.length - 1; i=i+1) {
            CustomIndexNode current = refPath[i];
            CustomIndexNode next = refPath[i + 1];
            int pos = current.getIndex(next);
            ref = (IndexNode) ref.getChildAt(pos);
        }
        
        NodeSet result = new NodeSet(parent, ref);
        return result;
        
    }
    
    /**
     * Pairs the node that owns a link with the node the link points to, each given as a tree
     * number plus a custom node path that starts at that tree's root.
     */
    private class Referral {
        
        private int parentTree;
        private CustomIndexNode[] parentPath;
        private int refTree;
        private CustomIndexNode[] refPath;
        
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
     * parent is the node whose entry receives the link and child is the link's target, even for a
     * parent-entry link, where child is the parent.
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
    
    /**
     * The trees exist once the constructor returns, but their cross-links are attached only after
     * decode() runs; the method returns the field array itself.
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
    
    public BookPage[] getBook() {
        
        return bok;
        
    }
    
    /**
     * String form of the char array passed to the constructor.
     */
    public String getRefPre() {
        
        return refPre;
        
    }
    
    public String getRefPost() {
        
        return refPost;
        
    }
    
}
