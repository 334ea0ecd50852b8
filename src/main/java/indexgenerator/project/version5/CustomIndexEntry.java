/*
 * Serializable record for one index entry: title and appended text, a list of page statuses,
 * formatting and state flags, and two separate sets of links. One set joins entries into their own
 * tree through a parent entry and a child list; the other points at CustomIndexNode objects
 * through a single node, a single reference and a growing referrals list. No method here keeps
 * these links in step, so a caller that adds a child entry must also set that child's parent
 * entry, and likewise for nodes.
 */
package indexgenerator.project.version5;

import java.io.Serializable;

public class CustomIndexEntry implements Serializable{
    private static final long serialVersionUID = 170502236L;
    
    private CustomPageStatus[] pages;
    private CustomIndexItem indexItem;
    private char[] title, append;
    private boolean active, wordBold, wordItalic, pageBold, pageItalic, 
                    trash, addedNode, root;
    /**
     * The child and referral lists start as empty arrays, not null, so callers can loop over them
     * before anything is added.
     */
    private CustomIndexEntry parentEntry, 
                       childEntries[] = new CustomIndexEntry[0];
    private CustomIndexNode reference, referrals[] = new CustomIndexNode[0],
                            node;
    
    public void setActive(boolean active) {
        this.active = active;
    }
    public void setPages(CustomPageStatus[] pages) {
        this.pages = pages;
    }
    public void setIndexItem(CustomIndexItem item) {
        this.indexItem = item;
    }
    public void setTitle(char[] title) {
        this.title = title;
    }
    public void setAppend(char[] append) {
        this.append = append;
    }
    public void setWordBold(boolean wordBold) {
        this.wordBold = wordBold;
    }
    public void setWordItalic(boolean wordItalic) {
        this.wordItalic = wordItalic;
    }
    public void setPageBold(boolean pageBold) {
        this.pageBold = pageBold;
    }
    public void setPageItalic(boolean pageItalic) {
        this.pageItalic = pageItalic;
    }
    public void setTrash(boolean trash) {
        this.trash = trash;
    }
    public void setAddedNode(boolean addedNode) {
        this.addedNode = addedNode;
    }
    public void setRoot(boolean root) {
        this.root = root;
    }
    /**
     * Builds a new array one slot longer, copies the old children in order and puts the new one
     * last; on an empty list the loop is skipped and i stays 0, giving a one-element array. Each
     * add costs a full copy, and null or duplicate children are appended as given.
     */
    public void addChildEntry(CustomIndexEntry child) {
        int i;
        CustomIndexEntry[] tmp = new CustomIndexEntry[this.childEntries.length + 1];
        for(i = 0; i < this.childEntries.length; i++) {
            tmp[i] = this.childEntries[i];
        }
        tmp[i] = child;
        this.childEntries = tmp;
    }
    /**
     * Same grow-by-one copy as addChildEntry, so referrals keep the order in which they were
     * added.
     */
    public void addReferral(CustomIndexNode referral) {
        int i;
        CustomIndexNode[] tmp = new CustomIndexNode[this.referrals.length + 1];
        for(i = 0; i < this.referrals.length; i++) {
            tmp[i] = this.referrals[i];
        }
        tmp[i] = referral;
        this.referrals = tmp;
    }
    public void setNode(CustomIndexNode node) {
        this.node = node;
    }
    public void setParentEntry(CustomIndexEntry parent) {
        this.parentEntry = parent;
    }
    public void setReference(CustomIndexNode reference) {
        this.reference = reference;
    }
    public boolean getActive() {
        return active;
    }
    public CustomPageStatus[] getPages() {
        return pages;
    }
    public CustomIndexItem getIndexItem() {
        return indexItem;
    }
    public char[] getTitle() {
        return title;
    }
    public char[] getAppend() {
        return append;
    }
    public boolean getWordBold() {
        return wordBold;
    }
    public boolean getWordItalic() {
        return wordItalic;
    }
    public boolean getPageBold() {
        return pageBold;
    }
    public boolean getPageItalic() {
        return pageItalic;
    }
    public boolean getTrash() {
        return trash;
    }
    public boolean getAddedNode() {
        return addedNode;
    }
    public boolean getRoot() {
        return root;
    }
    public CustomIndexEntry getParentEntry() {
        return parentEntry;
    }
    public CustomIndexEntry[] getChildEntries() {
        return childEntries;
    }
    public CustomIndexNode getReference() {
        return reference;
    }
    public CustomIndexNode[] getReferrals() {
        return referrals;
    }
    public CustomIndexNode getNode() {
        return node;
    }
}
