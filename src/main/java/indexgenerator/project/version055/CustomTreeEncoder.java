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

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * This class is responsible for encoding trees, references, referrals, and
 *   ancestors. The links are encoded using pathnames.
 *
 */

public class CustomTreeEncoder {

    /**
     * Filled by encode(). Each link is held as a tree index plus a node path until it is resolved
     * against cit.
     */
    private ArrayList<ArrayList<Referral>> referrals;
    private ArrayList<Referral> reference;
    private ArrayList<ArrayList<Referral>> childEntries;
    private ArrayList<Referral> parentEntry;

    /**
     * cit[i] is the copy of trees[i]. The same index names a tree in both arrays and in every
     * Referral.
     */
    private final CustomIndexTree[] cit;
    private final IndexTree[] trees;

    private CustomIndexTextFormat tf;
    private CustomExcludedPages cep;
    private CustomConfiguration cc;
    private CustomConcordanceFormat ccf;
    private CustomBookPage[] bok;

    /**
     * apath[j] holds the selection of trees[j] as child indices below the root, not as nodes.
     */
    private int[][] apath;
    private char[] refPre;
    private char[] refPost;


    /**
     *A constructor which prepares the given trees and settings for encoding
     *
     *
     * @param trees tree array
     * @param itf text format of index
     * @param ep excluded pages
     * @param config configuration
     * @param cf concordance format
     * @param book book for index
     * @param refPre reference pre text
     * @param refPost reference post text
     *
     */
    public CustomTreeEncoder(IndexTree[] trees, IndexTextFormat itf, ExcludedPages ep, Configuration config,

                       ConcordanceFormat cf, BookPage[] book, String refPre, String refPost){

        // Most setters turn strings into char arrays, so a null string in any source object throws
        // NullPointerException while the encoder is being built.
        setCustomIndexTextFormat(itf);
        setCustomExcludedPages(ep);
        setCustomConfiguration(config);
        setCustomConcordanceFormat(cf);
        setBook(book);
        setRefPre(refPre);
        setRefPost(refPost);
        setPaths(trees);

        this.trees = trees;

        this.cit = new CustomIndexTree[trees.length];


        for(int i = 0; i < trees.length; i++){

            IndexTree tree = trees[i];

            TreeModel model = tree.getModel();
            IndexNode node = (IndexNode)model.getRoot();

            // The root copy has no parent. Only the nodes made in addNode get setNode called on
            // their entries.
            CustomIndexNode root = new CustomIndexNode( getCustomIndexEntry( node.getEntry() ), null );

            // The whole tree is copied here, so every cit entry exists before encode() resolves
            // any path into it.
            addNode(root, node);

            this.cit[i] = new CustomIndexTree(root);

        }

    }


    /**
     *recursive method to copy a IndexNode tree to a CustomIndexNode tree
     * which is responsible for storing the data in the correct format for
     * encoding
     *
     *
     * @param node destination node
     * @param current current node being copied
     */

    private void addNode(CustomIndexNode node, IndexNode current){

        // Children are appended in enumeration order, so a child's position in the copy equals
        // IndexNode.getIndex in the source. getCustomNodeSet depends on this to map source paths
        // onto the copies.
        Enumeration e = current.children();

        while( e.hasMoreElements() ){

            IndexNode in = (IndexNode)e.nextElement();
            CustomIndexEntry entry = getCustomIndexEntry( in.getEntry() );

            CustomIndexNode child = new CustomIndexNode(entry, node);

            // The entry and its custom node point at each other.
            entry.setNode( child );
            node.addChild(child);

            addNode( child, in );

        }

    }


    /**
     *converts from an IndexEntry to a CustomIndexEntry
     *
     *
     * @param entry entry to be converted
     * @return CustomIndexEntry
     */
    private CustomIndexEntry getCustomIndexEntry(IndexEntry entry){

        CustomIndexEntry result = new CustomIndexEntry();

        result.setActive( entry.getActive() );

        PageStatus[] pageStatuses = entry.getPages();

        // Page statuses are copied element by element, so the copy keeps the same length and order
        // as the source.
        CustomPageStatus[] customPageStatuses = new CustomPageStatus[pageStatuses.length];

        for(int i = 0; i < pageStatuses.length; i++){
            customPageStatuses[i] = new CustomPageStatus( pageStatuses[i].getPageNumber(), pageStatuses[i].isIncluded() );
        }

        result.setPages(customPageStatuses);

        IndexItem indexItem = entry.getIndexItem();

        CustomIndexItem customItem = new CustomIndexItem();
        customItem.setPages( indexItem.getPages() );

        // Strings are stored as char arrays. A null word or title throws NullPointerException
        // here.
        customItem.setWord( indexItem.getWord().toCharArray() );
        customItem.setOriginalTitle( indexItem.getOriginalTitle().toCharArray() );

        result.setIndexItem( customItem );
        result.setTitle( entry.getTitle().toCharArray() );
        result.setAppend( entry.getAppend().toCharArray() );

        result.setWordBold( entry.getWordBold() );
        result.setWordItalic( entry.getWordItalic() );
        result.setPageBold( entry.getPageBold() );
        result.setPageItalic( entry.getPageItalic() );
        result.setTrash( entry.isTrash() );
        result.setAddedNode( entry.isAdded() );
        result.setRoot( entry.isRoot() );

        return result;

    }


    /**
     *converts the selection path of each tree to an array of child indices
     *
     *
     * @param sourceTrees trees to set the paths from
     */

    private void setPaths(IndexTree[] sourceTrees){

        // Example: a selection root > A > B, where A is child 2 of root and B is child 0 of A,
        // gives {2, 0}. The root itself is never recorded.
        apath = new int[sourceTrees.length][];

        for(int j = 0; j < sourceTrees.length; j++){

            TreePath path = sourceTrees[j].getSelectionPath();

            int[] tp;

            if(path != null){

                Object[] objects = path.getPath();

                IndexNode node = (IndexNode)objects[0];
                ArrayList<Integer> p = new ArrayList<>();

                for(int i = 1; i < objects.length; i++){

                    IndexNode test = (IndexNode)objects[i];

                    int k = node.getIndex(test);

                    // getIndex returns -1 when test is not a child of node. The walk stops there
                    // and keeps the indices found so far.
                    if(k < 0) break;

                    node = test;

                    p.add(k);

                }

                tp = new int[p.size()];

                for(int i = 0; i < p.size(); i++){
                    tp[i] = p.get(i);
                }

            }
            else{
                // No selection gives an empty array, never null, so every apath[j] can be read
                // without a null check.
                tp = new int[0];
            }

            apath[j] = tp;

        }

    }


    /**
     *converts an IndexTextFormat to a CustomIndexTextFormat
     *
     *
     * @param itf IndexTextFormat to set a custom index text format
     */

    private void setCustomIndexTextFormat(IndexTextFormat itf){

        this.tf = new CustomIndexTextFormat();

        this.tf.setLetterInclude ( itf.isLetterIncluded() );
        this.tf.setLetterAbove  (  itf.getLetterAbove() );
        this.tf.setLetterAvoveFontSize  (  itf.getLetterAboveFontSize() );
        this.tf.setLetterBelow  (  itf.getLetterBelow() );
        this.tf.setLetterBelowFontSize  (  itf.getLetterBelowFontSize() );
        this.tf.setLetterFormat ( getCustomTextFormat( itf.getLetterFormat() ) );
        this.tf.setWordFormat ( getCustomTextFormat( itf.getWordFormat() ) );
        this.tf.setSubFormat ( getCustomTextFormat( itf.getSubFormat() ) );
        this.tf.setPageFormat ( getCustomTextFormat( itf.getPageFormat() ) );
        this.tf.setLineBetweenEntries  (  itf.getLineBetweenEntries()  );
        this.tf.setSpaceFont  (  itf.getSpaceFont()  );
        // The page mode is flattened into two separate fields.
        this.tf.setPagesPerLine ( itf.getPageMode().getPagesPerLine() );
        this.tf.setCombinePages ( itf.getPageMode().getCombinePages() );

    }


    /**
     *converts a TextFormat to a CustomTextFormat
     *
     *
     * @param fmt TextFormat to be copied from
     * @return CustomTextFormat
     */

    private CustomTextFormat getCustomTextFormat(TextFormat fmt){

        CustomTextFormat ctf = new CustomTextFormat();

        ctf.setFontFamily( fmt.getFontFamily().toCharArray() );
        ctf.setFontSize( fmt.getFontSize() );
        ctf.setBold( fmt.getBold() );
        ctf.setItalic( fmt.getItalic() );
        ctf.setAlignment( fmt.getAlignment() );
        ctf.setIndentIndex( fmt.getIndentIndex() );

        //the color is packed into a single 32 bit ARGB integer
        ctf.setColorRGB( fmt.getColor().getRGB() );

        return ctf;

    }


    /**
     *converts a CustomExcludedPages object from a ExcludedPages object
     *
     *
     * @param ep ExcludedPages object to be converted
     */

    private void setCustomExcludedPages(ExcludedPages ep){
        this.cep = new CustomExcludedPages();
        this.cep.setExcluded(ep.getList());
    }


    /**
     *sets the CustomConfiguration object for this encoder
     *
     *
     * @param config configuration to be converted
     */

    private void setCustomConfiguration(Configuration config){

        this.cc = new CustomConfiguration();

        this.cc.setLanguage( config.language );
        this.cc.setDocumentLanguage( config.documentLanguage );
        this.cc.setBookFontSize( config.bookFontSize );
        // The password is kept as a char array like the other strings. A null value throws
        // NullPointerException.
        this.cc.setPDFPassword( config.pdfPassword.toCharArray() );
        this.cc.setAuxIntOne( config.auxIntOne );
        this.cc.setAuxIntTwo( config.auxIntTwo );
        this.cc.setAuxStringOne( config.auxStringOne.toCharArray() );
        this.cc.setAuxStringTwo( config.auxStringTwo.toCharArray() );

    }


    /**
     *converts a ConcordanceFormat object to a CustomConcordanceFomat object
     *
     *
     * @param cf ConcordanceFormat to be converted
     */

    private void setCustomConcordanceFormat(ConcordanceFormat cf){

        this.ccf = new CustomConcordanceFormat();

        this.ccf.setLetterInclude( cf.isLetterIncluded() );
        this.ccf.setLetterAbove( cf.getLetterAbove() );
        this.ccf.setLetterAvoveFontSize( cf.getLetterAboveFontSize() );
        this.ccf.setLetterBelow( cf.getLetterBelow() );
        this.ccf.setLetterBelowFontSize( cf.getLetterBelowFontSize() );
        this.ccf.setLineBetweenEntries( cf.getLineBetweenEntries() );
        this.ccf.setLineBetweenEntriesFontSize( cf.getLineBetweenEntriesFontSize() );

        this.ccf.setLetterFormat( getCustomTextFormat( cf.getLetterFormat() ) );
        this.ccf.setWordFormat( getCustomTextFormat( cf.getWordFormat() ) );
        this.ccf.setLineFormat( getCustomTextFormat( cf.getLineFormat() ) );

        this.ccf.setWordBold( cf.getWordBold() );
        this.ccf.setWordItalic( cf.getWordItalic() );
        this.ccf.setPageBold( cf.getPageBold() );
        this.ccf.setPageItalic( cf.getPageItalic() );
        this.ccf.setLineBold( cf.getLineBold() );
        this.ccf.setLineItalic( cf.getLineItalic() );

        this.ccf.setMaximumLineLengthIndex( cf.getMaximumLineLengthIndex() );

    }


    /**
     *converts a BookPage array to a CustomBookPage array
     *
     *
     * @param book the array for which to convert all the CustomBookPages
     */

    private void setBook(BookPage[] book){

        this.bok = new CustomBookPage[ book.length ];

        for(int i = 0; i < book.length; i++){

            this.bok[i] = new CustomBookPage();

            this.bok[i].setBody( book[i].body.toCharArray() );
            this.bok[i].setHeader( book[i].header.toCharArray() );
            this.bok[i].setFooter( book[i].footer.toCharArray() );
            this.bok[i].setTab( book[i].tab.toCharArray() );

        }

    }


    /**
     *sets the reference preamble
     *
     *
     * @param refPre the reference preamble
     */

    private void setRefPre(String refPre){

        this.refPre = refPre.toCharArray();

    }


    /**
     *sets the reference postfix
     *
     *
     * @param refPost the reference postfix
     */

    private void setRefPost(String refPost){

        this.refPost = refPost.toCharArray();

    }


    /**
     *encodes the referrals, reference, and children, and the parentEntry
     *
     *
     *
     */
    //encodes everything which could not be handled by a POJO directly
    public void encode(){

        // The lists are recreated on each call, so paths recorded by an earlier call are not
        // resolved again.
        referrals = new ArrayList<>();
        reference = new ArrayList<>();
        childEntries = new ArrayList<>();
        parentEntry = new ArrayList<>();

        //reads the trees and records the links as path information
        for(int i = 0; i < trees.length; i++){
            IndexNode root = (IndexNode)trees[i].getModel().getRoot();
            read(root, i);
        }


        //link the tree paths to the tree nodes
        //  for those elements which are inherently linked by path information


        //referrals
        for(int i = 0; i < referrals.size(); i++){

            ArrayList<Referral> refList = referrals.get(i);

            for(int j = 0; j < refList.size(); j++){

                CustomNodeSet cns = getCustomNodeSet( refList.get(j) );

                // getParent() is the node that holds the link, and getChild() is the node it
                // refers to.
                cns.getParent().getEntry().addReferral( cns.getChild() );

            }

        }

        //reference
        for(int i = 0; i < reference.size(); i++){

            Referral ref = reference.get(i);

            if(ref != null){

                CustomNodeSet cns = getCustomNodeSet( ref );

                cns.getParent().getEntry().setReference( cns.getChild() );

            }


        }


        //childEntries
        for(int i = 0; i < childEntries.size(); i++){

            ArrayList<Referral> childList = childEntries.get(i);

            for(int j = 0; j < childList.size(); j++){

                CustomNodeSet cns = getCustomNodeSet( childList.get(j) );

                // Child entries are linked entry to entry, not node to node.
                cns.getParent().getEntry().addChildEntry( cns.getChild().getEntry() );

            }

        }


        //parentEntry
        for(int i = 0; i < parentEntry.size(); i++){

            Referral parent = parentEntry.get(i);

            if(parent != null){

                CustomNodeSet cns = getCustomNodeSet( parent );

                // Here getChild() is the node of the parent entry, so the holder gets that node's
                // entry as its parent entry.
                cns.getParent().getEntry().setParentEntry( cns.getChild().getEntry() );

            }

        }

    }



    /**
     *reads referrals, reference, childEntries and
     *  parentEntry of a node and recurses into its children
     *
     *
     * @param treeNumber the index treeNumber which is being read
     * @param node the node which is being read
     */

    private void read(IndexNode node, int treeNumber){

        IndexEntry entry = node.getEntry();

        ArrayList<IndexNode> refs = entry.getReferrals();

        // A node with no referrals adds no inner list, so positions in these lists do not match
        // node positions. Each Referral carries its own paths instead.
        if( refs.size() > 0 ) this.readReferrals(node, refs, treeNumber);

        IndexNode ref = entry.getReference();

        if(ref != null) this.readReference(node, ref, treeNumber);

        ArrayList<IndexEntry> children = entry.getChildEntries();

        if(children.size() > 0) this.readChildren(node, children, treeNumber);

        IndexEntry parent = entry.getParentEntry();

        if(parent != null) this.readParentEntry(node, parent, treeNumber);


        // Pre-order walk over the whole tree, so links held by nodes at any depth are recorded.
        Enumeration e = node.children();

        while(e.hasMoreElements()){

            IndexNode n = (IndexNode)e.nextElement();

            read(n, treeNumber);

        }

    }


    /**
     *records the referrals of a node as paths
     *
     *
     * @param node node which holds the referrals
     * @param refs the IndexNodes that are referrals
     * @param treeNumber the tree which contains the node
     */

    private void readReferrals(IndexNode node, ArrayList<IndexNode> refs, int treeNumber){

        ArrayList<Referral> refList = new ArrayList<>();

        for(int i = 0; i < refs.size(); i++){

            TreeNode[] parentPath = node.getPath();
            IndexNode ref = refs.get(i);

            TreeNode[] refsPath = ref.getPath();

            // getPath() starts at the root, so element 0 tells which tree holds the target.
            IndexNode root = (IndexNode)refsPath[0];

            boolean found = false;
            int j = 0;

            // j ends at the first tree whose root equals the target's root. If no root matches,
            // the link is dropped without notice.
            while(j < trees.length && !found){

                IndexTree tree = trees[j];
                IndexNode test = (IndexNode)tree.getModel().getRoot();

                if(test.equals(root)) found = true;
                else j++;
            }

            if(found){

                Referral referral = new Referral(treeNumber, parentPath, j, refsPath);
                refList.add(referral);

            }

        }

        referrals.add(refList);

    }


    /**
     *records the reference of a node as paths
     *
     *
     * @param node node which holds the reference
     * @param ref the IndexNode that is the reference
     * @param treeNumber the tree which contains the node
     */

    private void readReference(IndexNode node, IndexNode ref, int treeNumber){

        TreeNode[] parentPath = node.getPath();
        TreeNode[] refsPath = ref.getPath();

        IndexNode root = (IndexNode)refsPath[0];

        boolean found = false;
        int j = 0;

        while(j < trees.length && !found){

            IndexTree tree = trees[j];
            IndexNode test = (IndexNode)tree.getModel().getRoot();

            if(test.equals(root)) found = true;
            else j++;

        }

        if(found){

            reference.add( new Referral(treeNumber, parentPath, j, refsPath) );

        }

    }

    /**
     *records the child entries of a node as paths
     *
     *
     * @param node node which holds the child entries
     * @param children the IndexEntries that are the children
     * @param treeNumber the tree which contains the node
     */

    private void readChildren(IndexNode node, ArrayList<IndexEntry> children, int treeNumber){

        ArrayList<Referral> childList = new ArrayList<>();

        for(int i = 0; i < children.size(); i++){

            TreeNode[] parentPath = node.getPath();

            // Each child entry must already be attached to a node, or getNode() leaves nothing to
            // take a path from.
            IndexNode child = children.get(i).getNode();
            TreeNode[] childPath = child.getPath();

            IndexNode root = (IndexNode)childPath[0];

            boolean found = false;
            int j = 0;

            while(j < trees.length && !found){

                IndexTree tree = trees[j];
                IndexNode test = (IndexNode)tree.getModel().getRoot();

                if(test.equals(root)) found = true;
                else j++;
            }

            if(found){

                Referral referral = new Referral(treeNumber, parentPath, j, childPath);
                childList.add(referral);

            }

        }

        childEntries.add(childList);

    }

    /**
     *records the parent entry of a node as paths
     *
     *
     * @param node node which holds the parent entry
     * @param parent the IndexEntry that is the parent
     * @param treeNumber the tree which contains the node
     */

    private void readParentEntry(IndexNode node, IndexEntry parent, int treeNumber){

        TreeNode[] parentPath = node.getPath();
        // The parent entry must be attached to a node, because its path is taken from that node.
        IndexNode ref = parent.getNode();
        TreeNode[] refsPath = ref.getPath();

        IndexNode root = (IndexNode)refsPath[0];

        boolean found = false;
        int j = 0;

        while(j < trees.length && !found){

            IndexTree tree = trees[j];
            IndexNode test = (IndexNode)tree.getModel().getRoot();

            if(test.equals(root)) found = true;
            else j++;

        }

        if(found){

            parentEntry.add( new Referral(treeNumber, parentPath, j, refsPath) );

        }

    }


    /**
     *resolves the paths of a Referral to the matching nodes
     *  of the custom trees
     *
     *
     * @param referral the parent with child reference
     * @return CustomNodeSet which is the set of both parent and referenced node
     */

    private CustomNodeSet getCustomNodeSet(Referral referral){

        //getting the parent
        CustomIndexTree parentTree = cit[ referral.getParentTree() ];
        CustomIndexNode parent = parentTree.getRoot();
        TreeNode[] parentPath = referral.getParentPath();


        // The walk runs length - 1 steps, so a path holding only the root resolves to the root.
        // Example: [root, A, B], with A child 1 of root and B child 3 of A, resolves to
        // root.getChildren()[1].getChildren()[3] in the copy.
        for(int i = 0; i < parentPath.length - 1; i++){

            IndexNode current = (IndexNode)parentPath[i];
            IndexNode next = (IndexNode)parentPath[i + 1];

            // Indices come from the source tree, so it must have the same shape as when it was
            // copied. A pos of -1 throws ArrayIndexOutOfBoundsException.
            int pos = current.getIndex(next);

            parent = parent.getChildren()[pos];

        }


        //getting the child
        CustomIndexTree refTree = cit[ referral.getRefTree() ];
        CustomIndexNode ref = refTree.getRoot();
        TreeNode[] refPath = referral.getRefPath();


        for(int i = 0; i < refPath.length - 1; i++){

            IndexNode current = (IndexNode)refPath[i];
            IndexNode next = (IndexNode)refPath[i + 1];

            int pos = current.getIndex(next);

            ref = ref.getChildren()[pos];

        }

        CustomNodeSet result = new CustomNodeSet(parent, ref);

        return result;

    }

    /*Simple class responsible for storing a reference*/
    private class Referral{

        private final int parentTree;
        private TreeNode[] parentPath;
        private final int refTree;
        private final TreeNode[] refPath;

        public Referral(
                int parentTree, TreeNode[] parentPath, int refTree, TreeNode[] refPath){
            this.parentTree = parentTree;
            this.parentPath = parentPath;
            this.refTree = refTree;
            this.refPath = refPath;
        }

        public int getParentTree(){
            return this.parentTree;
        }
        public TreeNode[] getParentPath(){
            return this.parentPath;
        }
        public int getRefTree(){
            return this.refTree;
        }
        public TreeNode[] getRefPath(){
            return this.refPath;
        }

    }

    //simple pair of a custom node and the custom node it links to
    private class CustomNodeSet{

        private final CustomIndexNode parent;
        private final CustomIndexNode child;

        public CustomNodeSet(CustomIndexNode parent, CustomIndexNode child){
            this.parent = parent;
            this.child = child;
        }

        public CustomIndexNode getParent(){
            return this.parent;
        }

        public CustomIndexNode getChild(){
            return this.child;
        }
    }


    /**
     *gets an encoded CustomIndexTree array
     *
     *
     * @return CustomIndexTree array
     */

    public CustomIndexTree[] getCustomIndexTrees(){
        // Returns the internal array itself, so changes made by a caller show up here too.
        return this.cit;
    }


    /**
     *getter
     *
     *
     * @return CustomIndexTextFormat object
     */

    public CustomIndexTextFormat getCustomIndexTextFormat(){
        return this.tf;
    }


    /**
     *getter
     *
     *
     * @return CustomExcludedPages object
     */

    public CustomExcludedPages getCustomeExcludedPages(){
        return this.cep;
    }


    /**
     *getter
     *
     *
     * @return CustomConfiguration object
     */

    public CustomConfiguration getCustomConfiguration(){
        return this.cc;
    }


    /**
     *getter
     *
     *
     * @return CustomConcordanceFormat object
     */

    public CustomConcordanceFormat getCustomConcordanceFormat(){
        return this.ccf;
    }


    /**
     *getter
     *
     *
     * @return array of CustomBookPage
     */

    public CustomBookPage[] getBook(){
        return this.bok;
    }


    /**
     *getter
     *
     *
     * @return array of path arrays
     */

    public int[][] getPaths(){
        // One array per tree, in the same order as the trees passed to the constructor.
        return this.apath;
    }


    /**
     *getter
     *
     *
     * @return prefix for reference
     */

    public char[] getRefPre(){
        return this.refPre;
    }


    /**
     *getter
     *
     *
     * @return postfix for reference
     */

    public char[] getRefPost(){
        return this.refPost;
    }

}
