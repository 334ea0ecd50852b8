package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * One index entry, linked into a tree of entries and to CustomIndexNode objects. Serializing an
 * entry also writes everything reachable through these links.
 */
public class CustomIndexEntry implements Serializable {
    
    /**
     * Changing this number makes earlier saved entries fail to deserialize.
     */
    private static final long serialVersionUID = 170602236L;
    
    private boolean active;
    private CustomPageStatus[] pages;
    private CustomIndexItem indexItem;
    private char[] title;
    private char[] append;
    /**
     * parentEntry and childEntries are set independently. addChildEntry does not set the child's
     * parent, so callers must keep both sides in step.
     */
    private CustomIndexEntry parentEntry;
    private CustomIndexEntry[] childEntries;
    /**
     * reference holds a single backlink node, while referrals collects any number of nodes through
     * addReferral. node is a separate field with its own setter.
     */
    private CustomIndexNode reference;
    private CustomIndexNode[] referrals;
    private boolean wordBold;
    private boolean wordItalic;
    private boolean pageBold;
    private boolean pageItalic;
    private boolean trash;
    private boolean addedNode;
    private boolean root;
    private CustomIndexNode node;
    
    /**
     * Creates a new <code>IndexEntry</code> instance.
     */
    
    public CustomIndexEntry() {
        // Starting with empty arrays lets addChildEntry and addReferral read length without a null
        // check. pages, by contrast, stays null until setPages is called.
        childEntries = new CustomIndexEntry[0];
        referrals = new CustomIndexNode[0];
    }
    
    /**
     * Set method.
     *
     * @param active <code>true</code> if this entry is active an <code>false</code> if it is not.
     */
    
    public void setActive(boolean active) {
        this.active = active;
    }
    
    /**
     * Set method.
     *
     * @param pages The pages of the index entry.
     */
    
    public void setPages(CustomPageStatus[] pages) {
        this.pages = pages;
    }
    
    /**
     * Set method.
     *
     * @param indexItem The index item.
     */
    
    public void setIndexItem(CustomIndexItem indexItem) {
        this.indexItem = indexItem;
    }
    
    /**
     * Set method.
     *
     * @param title The title of the index entry.
     */
    
    public void setTitle(char[] title) {
        this.title = title;
    }
    
    /**
     * Set method.
     *
     * @param append The characters appended to the title+pages.
     */
    
    public void setAppend(char[] append) {
        this.append = append;
    }
    
    /**
     * Set method.
     *
     * @param wordBold <code>true</code> if the word is bold <code>false</code> if it isn't.
     */
    
    public void setWordBold(boolean wordBold) {
        this.wordBold = wordBold;
    }
    
    /**
     * Set method.
     *
     * @param wordItalic <code>true</code> if the word is italic <code>false</code> if it isn't.
     */
    
    public void setWordItalic(boolean wordItalic) {
        this.wordItalic = wordItalic;
    }
    
    /**
     * Set method.
     *
     * @param pageBold <code>true</code> if the page is bold <code>false</code> if it isn't.
     */
    
    public void setPageBold(boolean pageBold) {
        this.pageBold = pageBold;
    }
    
    /**
     * Set method.
     *
     * @param pageItalic <code>true</code> if the page is italic <code>false</code> if it isn't.
     */
    
    public void setPageItalic(boolean pageItalic) {
        this.pageItalic = pageItalic;
    }
    
    /**
     * Set method.
     *
     * @param trash <code>true</code> if it's not used in the index.
     */
    
    public void setTrash(boolean trash) {
        this.trash = trash;
    }
    
    /**
     * Set method.
     *
     * @param addedNode <code>true</code> if it's added in cross panel.
     */
    
    public void setAddedNode(boolean addedNode) {
        this.addedNode = addedNode;
    }
    
    /**
     * Set method.
     *
     * @param root <code>true</code> if it's the only node at its level.
     */
    
    public void setRoot(boolean root) {
        this.root = root;
    }
    
    /**
     * Adds a child entry.
     *
     * @param entry The entry.
     */
    
    public void addChildEntry(CustomIndexEntry entry) {
        // Each add allocates an array one longer and copies the old one, so n adds cost about
        // n*n/2 copies. For example, 4 adds copy 0+1+2+3 = 6 elements. Insertion order is kept,
        // and null or duplicate entries are not rejected.
        CustomIndexEntry[] tmp = new CustomIndexEntry[childEntries.length + 1];
        int i;
        for (i = 0; i < childEntries.length; i++) {
            tmp[i] = childEntries[i];
        }
        // After the loop, i equals the old length, which is the last slot of tmp.
        tmp[i] = entry;
        // The array is replaced rather than grown, so an array obtained earlier from
        // getChildEntries no longer reflects this entry's children.
        childEntries = tmp;
    }
    
    /**
     * Adds a referral.
     *
     * @param referral The referral.
     */
    
    public void addReferral(CustomIndexNode referral) {
        // Uses the same growth scheme as addChildEntry. The referral is appended at the end, with
        // no check for null or repeats.
        CustomIndexNode[] tmp = new CustomIndexNode[referrals.length + 1];
        int i;
        for (i = 0; i < referrals.length; i++) {
            tmp[i] = referrals[i];
        }
        tmp[i] = referral;
        referrals = tmp;
    }
    
    /**
     * Set method.
     *
     * @param node Index node.
     */
    
    public void setNode(CustomIndexNode node) {
        this.node = node;
    }
    
    /**
     * Set method.
     *
     * @param parentEntry The parent index entry.
     */
    
    public void setParentEntry(CustomIndexEntry parentEntry) {
        this.parentEntry = parentEntry;
    }
    
    /**
     * Set method.
     *
     * @param reference The reference (backlink).
     */
    
    public void setReference(CustomIndexNode reference) {
        this.reference = reference;
    }
    
    /**
     * Get method.
     *
     * @return Returns <code>true</code> if this entry is active, <code>false</code> if it is not.
     */
    
    public boolean getActive() {
        return(active);
    }
    
    /**
     * Get method.
     *
     * @return Returns the pages of the index entry.
     */
    
    public CustomPageStatus[] getPages() {
        // Null until setPages is called, unlike the child and referral arrays.
        return(this.pages);
    }
    
    /**
     * Get method.
     *
     * @return Returns the index item.
     */
    
    public CustomIndexItem getIndexItem() {
        return(indexItem);
    }
    
    /**
     * Get method.
     *
     * @return Returns the title of the index entry.
     */
    
    public char[] getTitle() {
        return(title);
    }
    
    /**
     * Get method.
     *
     * @return Returns the characters appended to the title+pages.
     */
    
    public char[] getAppend() {
        return(append);
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the word is formatted as bold or not.
     */
    
    public boolean getWordBold() {
        
        return(wordBold);
        
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the word is formatted as italic or not.
     */
    
    public boolean getWordItalic() {
        
        return(wordItalic);
        
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the page is formatted as bold or not.
     */
    
    public boolean getPageBold() {
        
        return(pageBold);
        
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the page is formatted as italic or not.
     */
    
    public boolean getPageItalic() {
        return(pageItalic);
    }
    
    /**
     * Get method.
     *
     * @return Returns <code>true</code> if the cross node is not used.
     */
    
    public boolean getTrash() {
        return(trash);
    }
    
    /**
     * Get method.
     *
     * @return Returns <code>true</code> if the cross node is added.
     */
    
    public boolean getAddedNode() {
        return(addedNode);
    }
    
    /**
     * Get method.
     *
     * @return Returns <code>true</code> if it's the only node at its level.
     */
    
    public boolean getRoot() {
        return(root);
    }
    
    /**
     * Get method.
     *
     * @return Returns the parent index entry.
     */
    
    public CustomIndexEntry getParentEntry() {
        return(parentEntry);
    }
    
    /**
     * Get method.
     *
     * @return Returns an array of the child entries.
     */
    
    public CustomIndexEntry[] getChildEntries() {
        // Returns the live array. Writing into it changes this entry's children without going
        // through addChildEntry.
        return(childEntries);
    }
    
    /**
     * Get method.
     *
     * @return Returns the reference (backlink).
     */
    
    public CustomIndexNode getReference() {
        return(reference);
    }
    
    /**
     * Get method.
     *
     * @return Returns the referrals.
     */
    
    public CustomIndexNode[] getReferrals() {
        return(referrals);
    }
    
    /**
     * Get method.
     *
     * @return Returns the index node.
     */
    
    public CustomIndexNode getNode() {
        return(node);
    }
    
}
