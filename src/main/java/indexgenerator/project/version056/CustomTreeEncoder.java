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

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Class that converts all the project classes to custom classes designed to be
 * serialized and saved to disk.
 */
public class CustomTreeEncoder {
    /**
     * Filled only by encode. There is one list per node that has referrals or child entries, in
     * the order read visits the nodes.
     */
    private ArrayList<ArrayList<Referral>> referrals;
    /**
     * Holds one element per reference whose target lies in one of the trees. A target outside
     * every tree adds nothing.
     */
    private ArrayList<Referral> reference;
    private ArrayList<ArrayList<Referral>> childEntries;
    private ArrayList<Referral> parentEntry;
    
    private final CustomIndexTree[] cit;
    private final IndexTree[] trees;
    private CustomIndexTextFormat tf;
    private CustomExcludedPages cep;
    private CustomConfiguration cc;
    private CustomConcordanceFormat ccf;
    private CustomBookPage[] bok;
    /**
     * One row per tree, in the same order as trees. Each row holds the child indices from the root
     * to the selected node, and is empty when nothing is selected.
     */
    private int[][] apath;
    /**
     * The prefix and postfix are kept as characters rather than Strings.
     */
    private char[] refPre;
    private char[] refPost;
     
    /**
     * Default constructor for the utility class CustomTreeEncoder.
     * 
     * @param trees List of index trees to be encoded.
     * @param itf Text format of the index.
     * @param ep List of pages excluded from being indexed.
     * @param config Index configuration file.
     * @param cf concordance format.
     * @param book List of pages in the book to be indexed.
     * @param refPre String to be added as a prefix of every entry before the word.
     * @param refPost String to be added as the postfix of every entry before the page number reference.
     */
    public CustomTreeEncoder(IndexTree[] trees, IndexTextFormat itf,
            ExcludedPages ep, Configuration config, ConcordanceFormat cf,
            BookPage[] book, String refPre, String refPost) {
        setCustomIndexTextFormat(itf);
        setCustomExcludedPages(ep);
        setCustomConfiguration(config);
        setCustomConcordanceFormat(cf);
        setBook(book);
        setRefPre(refPre);
        setRefPost(refPost);
        setPaths(trees);
        this.trees = trees;
        // The custom trees are built here, before encode runs, because encode resolves every link
        // by walking these copies.
        cit = new CustomIndexTree[trees.length];
        for(int i=0;i<trees.length;i++){
            IndexTree tree = trees[i];
            TreeModel model = tree.getModel();
            IndexNode node = (IndexNode) model.getRoot();
            // The root is created without a parent. Unlike every other node, its entry is not
            // pointed back at its node.
            CustomIndexNode root = new CustomIndexNode(getCustomIndexEntry(node.getEntry()),null);
            addNode(root,node);
            cit[i] = new CustomIndexTree(root,tree.getTreeType());
        }
    }

    /**
     * Copies the subtree depth-first, adding children in the order the source node enumerates
     * them. getCustomNodeSet depends on this: a child's position in the copy must equal its
     * getIndex in the source.
     */
    private void addNode(CustomIndexNode node, IndexNode current){
        Enumeration e = current.children();
        while(e.hasMoreElements()){
            IndexNode in = (IndexNode) e.nextElement();
            CustomIndexEntry entry = getCustomIndexEntry(in.getEntry());
            CustomIndexNode child = new CustomIndexNode(entry,node);
            entry.setNode(child);
            node.addChild(child);
            addNode(child,in);
        }
    }    

    /**
     * Copies only the entry's own data. Links to other nodes stay empty until encode fills them
     * in. Every String read here must be non-null, since calling toCharArray on null throws.
     */
    private CustomIndexEntry getCustomIndexEntry(IndexEntry entry) {
        CustomIndexEntry result = new CustomIndexEntry();
        result.setActive(entry.getActive());
        PageStatus[] apageStatus = entry.getPages();
        CustomPageStatus[] bpageStatus = new CustomPageStatus[apageStatus.length];
        for(int i=0;i<apageStatus.length;i++){
            bpageStatus[i]=new CustomPageStatus(
                    apageStatus[i].getPageNumber()
                    ,apageStatus[i].isIncluded()
            );
        }
        result.setPages(bpageStatus);
        
        IndexItem aitem = entry.getIndexItem();
        CustomIndexItem bitem = new CustomIndexItem();
        bitem.setPages(aitem.getPages());
        bitem.setWord(aitem.getWord().toCharArray());
        bitem.setOriginalTitle(aitem.getOriginalTitle().toCharArray());
        result.setIndexItem(bitem);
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
     * Records each tree's selection as child indices, leaving out the root. For example, root,
     * then its third child, then that child's first child gives {2, 0}.
     */
    private void setPaths(IndexTree[] atrees) {
        apath = new int[atrees.length][];
        for(int j=0;j<atrees.length;j++){
            TreePath path = atrees[j].getSelectionPath();
            int[] tp;
            if(path!=null){
            Object[] objects = path.getPath();
            IndexNode node = (IndexNode) objects[0];
            ArrayList<Integer> p = new ArrayList<>();
            for(int i=1;i<objects.length;i++){
                IndexNode test = (IndexNode) objects[i];
                int k = node.getIndex(test);
                // A node that is not a child of the previous one ends the path. The indices
                // gathered up to that point are kept.
                if(k<0){
                    break;
                }else {
                    node = test;
                    p.add(k);
                }
            }
            tp = new int[p.size()];
            for(int i=0;i<p.size();i++){
                tp[i]=p.get(i);
            }
            } else {
                // No selection is stored as an empty path, not as null.
                tp = new int[0];
            } 
            apath[j] = tp;
        }
    }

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

    private CustomTextFormat getCustomTextFormat(TextFormat fmt) {
        CustomTextFormat ctf = new CustomTextFormat();
        ctf.setFontFamily(fmt.getFontFamily().toCharArray());
        ctf.setFontSize(fmt.getFontSize());
        ctf.setBold(fmt.getBold());
        ctf.setItalic(fmt.getItalic());
        ctf.setAlignment(fmt.getAlignment());
        ctf.setIndentIndex(fmt.getIndentIndex());
        // Only the int from getRGB is kept; it packs alpha, red, green and blue into one value.
        ctf.setColorRGB(fmt.getColor().getRGB());
        return ctf;
    }
    
    private void setCustomExcludedPages(ExcludedPages ep){
        cep = new CustomExcludedPages();
        cep.setExcluded(ep.getList());
    }
    
    private void setCustomConfiguration(Configuration c){
        cc = new CustomConfiguration();
        cc.setLanguage(c.language);
        cc.setDocumentLanguage(c.documentLanguage);
        cc.setBookFontSize(c.bookFontSize);
        cc.setPDFPassword(c.pdfPassword.toCharArray());
        cc.setAuxIntOne(c.auxIntOne);
        cc.setAuxIntTwo(c.auxIntTwo);
        cc.setAuxStringOne(c.auxStringOne.toCharArray());
        cc.setAuxStringTwo(c.auxStringTwo.toCharArray());
    }
    
    private void setCustomConcordanceFormat(ConcordanceFormat cf){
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
     * For every page, the body, header, footer and tab must be non-null.
     */
    private void setBook(BookPage[] book){
        bok = new CustomBookPage[book.length];
        for(int i=0;i<book.length;i++){
            bok[i] = new CustomBookPage();
            bok[i].setBody(book[i].body.toCharArray());
            bok[i].setHeader(book[i].header.toCharArray());
            bok[i].setFooter(book[i].footer.toCharArray());
            bok[i].setTab(book[i].tab.toCharArray());
        }
    }
    
    private void setRefPre(String refPre){
        this.refPre = refPre.toCharArray();
    }
    
    private void setRefPost(String refPost){
        this.refPost = refPost.toCharArray();
    }
    
    /**
     * Method that should be called to make sure all the reference trees can
     * properly map out their references.
     */
    public void encode(){
        referrals = new ArrayList<>();
        reference = new ArrayList<>();
        childEntries = new ArrayList<>();
        parentEntry = new ArrayList<>();
        // This pass only gathers links as pairs of paths. All four kinds of link are resolved
        // afterwards, once every tree has been read.
        for(int i=0;i<trees.length;i++){
            IndexNode root = (IndexNode) trees[i].getModel().getRoot();
            read(root,i);
        }
        for(int i=0;i<referrals.size();i++){
            ArrayList<Referral> refList = referrals.get(i);
            for(int j=0;j<refList.size();j++){
                CustomNodeSet cns = getCustomNodeSet(refList.get(j));
                // The parent is the node that owns the link; the child is the node it points to.
                cns.getParent().getEntry().addReferral(cns.getChild());
            }
        }
        for(int i=0;i<reference.size();i++){
            Referral ref = reference.get(i);
            if(ref!=null){
                CustomNodeSet cns = getCustomNodeSet(ref);
                cns.getParent().getEntry().setReference(cns.getChild());
            }
        }
        // Child entries and parent entries link entry to entry, so only the target node's entry is
        // attached.
        for(int i=0;i<childEntries.size();i++){
            ArrayList<Referral> childList = childEntries.get(i);
            for(int j=0;j<childList.size();j++){
                CustomNodeSet cns = getCustomNodeSet(childList.get(j));
                cns.getParent().getEntry().addChildEntry(cns.getChild().getEntry());
            }
        }
        for(int i=0;i<parentEntry.size();i++){
            Referral parent = parentEntry.get(i);
            if(parent!=null){
                CustomNodeSet cns = getCustomNodeSet(parent);
                cns.getParent().getEntry().setParentEntry(cns.getChild().getEntry());
            }
        }
    }

    /**
     * Pre-order walk, so a node's links are gathered before those of its children.
     */
    private void read(IndexNode node, int treeNumber) {
        //First get the referrals, then the reference, then the children, then everything else
        IndexEntry entry = node.getEntry();

        ArrayList<IndexNode> refs = entry.getReferrals();
        if(refs.size()>0){
                readReferrals(node,refs,treeNumber);
        }

        IndexNode ref = entry.getReference();
        if(ref != null){
            readReference(node,ref,treeNumber);
        }

        ArrayList<IndexEntry> children = entry.getChildEntries();
        if(children.size()>0){
            readChildren(node,children,treeNumber);
        }
        
        IndexEntry parent = entry.getParentEntry();
        if(parent!= null){
            readParentEntry(node,parent,treeNumber);
        }
        Enumeration e = node.children();
        while(e.hasMoreElements()){
            IndexNode n = (IndexNode) e.nextElement();
            read(n,treeNumber);
        }
    }
    /**
     * The tree owning each target is found by comparing the target's root with each tree's root.
     * Targets in no tree are skipped, and the list is still added even if it ends up empty.
     */
    private void readReferrals(IndexNode node,ArrayList<IndexNode> refs, int treeNumber){
            ArrayList<Referral> refList = new ArrayList<>();
            for(int i =0;i<refs.size();i++){
                TreeNode[] parentPath = node.getPath();
                
                IndexNode ref = refs.get(i);
                
                TreeNode[] refsPath = ref.getPath();

                //find the root reference trees
                IndexNode root = (IndexNode) refsPath[0];
                boolean found = false;
                int j =0;
                while(j<trees.length && !found){
                    IndexTree tree = trees[j];

                    IndexNode test = (IndexNode) tree.getModel().getRoot();
                    // equals decides tree membership, so j ends on the first tree whose root
                    // matches.
                    if(test.equals(root)){
                        found = true;
                    }else {
                        j++;
                    }
                }
                if(found){
                    Referral referral = new Referral(treeNumber,parentPath,j,refsPath);
                    refList.add(referral);
                }
            }
            referrals.add(refList);    
    }
    /**
     * Adds a single element when the reference's tree is found, and nothing otherwise.
     */
    private void readReference(IndexNode node,IndexNode ref, int treeNumber){
        TreeNode[] parentPath = node.getPath();

        TreeNode[] refsPath = ref.getPath();

        //find the root reference trees
        IndexNode root = (IndexNode) refsPath[0];
        boolean found = false;
        int j =0;
        while(j<trees.length && !found){
            IndexTree tree = trees[j];

            IndexNode test = (IndexNode) tree.getModel().getRoot();
            if(test.equals(root)){
                found = true;
            }else {
                j++;
            }
        }
        if(found){
            reference.add(new Referral(treeNumber,parentPath,j,refsPath));
        }
    }
    
    private void readChildren(IndexNode node,ArrayList<IndexEntry> children, int treeNumber){
            ArrayList<Referral> childList = new ArrayList<>();
            for(int i =0;i<children.size();i++){
                TreeNode[] parentPath = node.getPath();
                // The path comes from the node the child entry is attached to, so each child entry
                // must be attached to a node.
                IndexNode child = children.get(i).getNode();
                TreeNode[] childPath = child.getPath();

                //find the root reference trees
                IndexNode root = (IndexNode) childPath[0];
                boolean found = false;
                int j =0;
                while(j<trees.length && !found){
                    IndexTree tree = trees[j];

                    IndexNode test = (IndexNode) tree.getModel().getRoot();
                    if(test.equals(root)){
                        found = true;
                    }else {
                        j++;
                    }
                }
                if(found){
                    Referral referral = new Referral(treeNumber,parentPath,j,childPath);
                    childList.add(referral);
                }
            }
            childEntries.add(childList);    
    }
    
    /**
     * Looks up the owning tree of the parent entry's node, the same way as for referrals.
     */
    private void readParentEntry(IndexNode node,IndexEntry parent, int treeNumber){
        TreeNode[] parentPath = node.getPath();
        IndexNode ref = parent.getNode();
        TreeNode[] refsPath = ref.getPath();

        //find the root reference trees
        IndexNode root = (IndexNode) refsPath[0];
        boolean found = false;
        int j =0;
        while(j<trees.length && !found){
            IndexTree tree = trees[j];

            IndexNode test = (IndexNode) tree.getModel().getRoot();
            if(test.equals(root)){
                found = true;
            }else {
                j++;
            }
        }
        if(found){
            parentEntry.add(new Referral(treeNumber,parentPath,j,refsPath));
        }        
    }

    /**
     * Maps a pair of Swing paths onto the matching custom nodes, descending one child index per
     * step. For example, a path of three nodes takes two steps down from the root. Both trees must
     * still have the shape they had when the copies were built, or an index can point at the wrong
     * child or out of range.
     */
    private CustomNodeSet getCustomNodeSet(Referral referral){
            CustomIndexTree parentTree = cit[referral.getParentTree()];
            CustomIndexNode parent = parentTree.getRoot();
            TreeNode []parentPath = referral.parentPath;
            // Element 0 is the root itself, so there are length minus one descents.
            for(int i=0;i<parentPath.length-1;i++){
                IndexNode current = (IndexNode) parentPath[i];
                IndexNode next = (IndexNode) parentPath[i+1];
                int pos = current.getIndex(next);
                parent = parent.getChildren()[pos];
            }
            CustomIndexTree refTree = cit[referral.getRefTree()];
            CustomIndexNode ref = refTree.getRoot();
            TreeNode[] refPath = referral.getRefPath();
            for(int i=0;i<refPath.length-1;i++){
                IndexNode current = (IndexNode) refPath[i];
                IndexNode next = (IndexNode) refPath[i+1];
                int pos = current.getIndex(next);
                ref = ref.getChildren()[pos];
            }
            CustomNodeSet result = new CustomNodeSet(parent,ref);
            return result;
    }    
    
    /**
     * Holds one link as live Swing paths. These are turned into custom nodes only after all trees
     * have been read.
     */
    private class Referral {
        private final int parentTree;
        private TreeNode[] parentPath;
        private final int refTree;
        private final TreeNode[] refPath;
        
        /**
         * Default constructor for private utility class. It is used to keep
         * track of a reference location. Takes a reference to a parent reference
         * tree and a reference tree respectively. A path is associated with 
         * each tree.
         * @param parentTree Index of the parent reference tree.
         * @param parentPath Path of where the parent reference is located on the reference tree.
         * @param refTree Index of reference tree.
         * @param refPath Path of where the reference is located on the reference tree.
         */
        public Referral(int parentTree,TreeNode[] parentPath,
                int refTree,TreeNode[] refPath){
            this.parentTree = parentTree;
            this.parentPath = parentPath;
            this.refTree = refTree;
            this.refPath = refPath;
        }
        /**
         * Getter method that returns the parent reference tree index.
         * @return Index of parent reference tree.
         */
        public int getParentTree(){
            return parentTree;
        }
        /**
         * Getter method that returns the path of the parent reference.
         * @return Path to parent reference in reference tree.
         */
        public TreeNode[] getParentPath(){
            return parentPath;
        }
        /**
         * Getter method that returns the index of the reference tree.
         * @return Index of the reference tree.
         */
        public int getRefTree(){
            return refTree;
        }
        /**
         * Getter method that returns the path of the reference in
         * reference tree.
         * @return Path to reference in reference tree.
         */
        public TreeNode[] getRefPath(){
            return refPath;
        }
     }

    

    private class CustomNodeSet{
        private final CustomIndexNode parent;
        private final CustomIndexNode child;
        
        /**
         * The parent is the node holding the link; the child is the node or entry it targets.
         */
        public CustomNodeSet(CustomIndexNode parent, CustomIndexNode child){
            this.parent = parent;
            this.child = child;
        }
        
        public CustomIndexNode getParent(){
            return parent;
        }
        
        public CustomIndexNode getChild(){
            return child;
        }
    }


    /**
     * Getter method that returns the custom index trees.
     * @return Custom index trees.
     */
    public CustomIndexTree[] getCustomIndexTrees() {
        return cit;
    }
    /**
     * Getter method that return the text format of the index.
     * @return Custom index text format.
     */
    public CustomIndexTextFormat getCustomIndexTextFormat() {
        return tf;
    }
    /**
     * Getter method that returns a reduced file format of the excluded pages.
     * @return Custom excluded pages.
     */
    public CustomExcludedPages getCustomeExcludedPages(){
        return cep;
    }
    /**
     * Getter method that returns a reduces file format for the application configuration.
     * @return Custom configuration.
     */
    public CustomConfiguration getCustomConfiguration(){
        return cc;
    }
    /**
     * Getter method that returns a reduced file format of the concordance text format.
     * @return Custom concordance format.
     */
    public CustomConcordanceFormat getCustomConcordanceFormat(){
        return ccf;
    }
    /**
     * Getter method that returns a reduced file format of the book.
     * @return Custom book pages.
     */
    public CustomBookPage[] getBook(){
        return bok;
    }
    /**
     * Getter method for the paths for each reference tree.
     * @return 2 dimensional array containing the paths for each tree.
     */
    public int[][] getPaths(){
        return apath;
    }
    /**
     * Getter method that returns a reduced file format for the prefix.
     * @return Custom word prefix.
     */
    public char[] getRefPre() {
        return refPre;
    }
    /**
     * Getter method that returns a reduced file format for the words postfix.
     * @return Custom word postfix.
     */
    public char[] getRefPost() {
        return refPost;
    }
}
