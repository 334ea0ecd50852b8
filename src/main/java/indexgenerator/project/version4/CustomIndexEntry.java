/*
 * Holds one serializable index entry: its title and appended text as char arrays, page statuses,
 * word and page formatting flags, trash and root markers, and links to other entries and tree
 * nodes. Every setter stores the given reference as is and every getter returns it, so arrays are
 * shared with callers rather than copied. Entries form a hierarchy through parentEntry and
 * childEntries, but addChildEntry only appends and never sets the child's parentEntry, so
 * setParentEntry is a separate call.
 */
package indexgenerator.project.version4;

import java.io.Serializable;

/**
 * This class creates an index entry object
 *
 */
public class CustomIndexEntry implements Serializable {

    private static final long serialVersionUID = 170402236L;

    private boolean active;
    private CustomPageStatus[] pages;
    private CustomIndexItem indexItem;
    private char[] title;
    private char[] append;
    private CustomIndexEntry parentEntry;
    /**
     * Begins as an empty array, not null, so addChildEntry and getChildEntries work before any
     * child exists; the other object fields start null until set.
     */
    private CustomIndexEntry[] childEntries = new CustomIndexEntry[0];
    private CustomIndexNode reference;
    private CustomIndexNode[] referrals = new CustomIndexNode[0];
    private boolean wordBold;
    private boolean wordItalic;
    private boolean pageBold;
    private boolean pageItalic;
    private boolean trash;
    private boolean root;
    private CustomIndexNode node;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPages(CustomPageStatus[] pages) {
        this.pages = pages;
    }

    public void setIndexItem(CustomIndexItem indexItem) {
        this.indexItem = indexItem;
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

    public void setRoot(boolean root) {
        this.root = root;
    }

    /**
     * Grows the array by one per call: copies the old elements, then stores the entry at the last
     * slot, keeping insertion order and accepting duplicates and null. With two children, tmp has
     * length 3, the loop ends at i = 2 and the entry lands in tmp[2].
     */
    public void addChildEntry(CustomIndexEntry entry) {
        CustomIndexEntry[] tmp = new CustomIndexEntry[childEntries.length + 1];
        int i;
        for (i = 0; i < childEntries.length; i++) {
            tmp[i] = childEntries[i];
        }
        tmp[i] = entry;
        childEntries = tmp;
    }

    /**
     * Same copy-and-append as addChildEntry, applied to referrals, which also starts empty.
     */
    public void addReferral(CustomIndexNode referral) {
        CustomIndexNode[] tmp = new CustomIndexNode[referrals.length + 1];
        int i;
        for (i = 0; i < referrals.length; i++) {
            tmp[i] = referrals[i];
        }
        tmp[i] = referral;
        referrals = tmp;
    }

    public void setNode(CustomIndexNode node) {
        this.node = node;
    }

    public void setParentEntry(CustomIndexEntry parentEntry) {
        this.parentEntry = parentEntry;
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

    public boolean getRoot() {
        return root;
    }

    public CustomIndexEntry getParentEntry() {
        return parentEntry;
    }

    /**
     * Adding replaces the array instead of changing it, so an array fetched earlier keeps its old
     * length.
     */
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
