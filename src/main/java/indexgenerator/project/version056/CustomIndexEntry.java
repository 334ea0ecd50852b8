/*
 * Represents one index entry: its title and appended text, page statuses, formatting flags, and
 * links to a parent entry, child entries, a reference node, referral nodes and its own node. The
 * child and referral arrays start empty and only grow through the add methods, so they are never
 * null; the other links stay null until set. Each call links in one direction only: addChildEntry
 * does not set the child's parentEntry, and setNode does not touch the node's entry.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomIndexEntry implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170562236L;
	private boolean active;
	private CustomPageStatus[] pages;
	private CustomIndexItem indexItem;
	private char[] title;
	private char[] append;
	private CustomIndexEntry parentEntry;
	/**
	 * A new, longer array replaces this one on every add, so an array fetched earlier from
	 * getChildEntries does not see later additions.
	 */
	private CustomIndexEntry[] childEntries = new CustomIndexEntry[0];
	private CustomIndexNode reference;
	private CustomIndexNode[] referrals = new CustomIndexNode[0];
	private boolean wordBold;
	private boolean wordItalic;
	private boolean pageBold;
	private boolean pageItalic;
	private boolean trash;
	private boolean addedNode;
	private boolean root;
	private CustomIndexNode node;

	// --- SET METHODS ---

	public void setActive(boolean value) {
		this.active = value;
	}

	public void setPages(CustomPageStatus[] value) {
		this.pages = value;
	}

	public void setIndexItem(CustomIndexItem value) {
		this.indexItem = value;
	}

	public void setTitle(char[] value) {
		this.title = value;
	}

	public void setAppend(char[] value) {
		this.append = value;
	}

	public void setWordBold(boolean value) {
		this.wordBold = value;
	}

	public void setWordItalic(boolean value) {
		this.wordItalic = value;
	}

	public void setPageBold(boolean value) {
		this.pageBold = value;
	}

	public void setPageItalic(boolean value) {
		this.pageItalic = value;
	}

	public void setTrash(boolean value) {
		this.trash = value;
	}

	public void setAddedNode(boolean value) {
		this.addedNode = value;
	}

	public void setRoot(boolean value) {
		this.root = value;
	}

	/**
	 * Copies the old children into an array one slot longer and puts the new child in the last
	 * slot. For example, with two children, tmp has length 3 and value lands at index 2. Null is
	 * accepted and stored.
	 */
	public void addChildEntry(CustomIndexEntry value) {
		CustomIndexEntry[] tmp = new CustomIndexEntry[this.childEntries.length + 1];
		int i = 0;
		for (i = 0; i < this.childEntries.length; i += 1) {
			tmp[i] = this.childEntries[i];
		}
		// After the loop, i equals the old length, which is the last index of tmp.
		tmp[i] = value;
		this.childEntries = tmp;
	}

	/**
	 * Grows referrals the same way as addChildEntry, copying the array on every call, so adding n
	 * referrals costs on the order of n squared element copies.
	 */
	public void addReferral(CustomIndexNode value) {
		CustomIndexNode[] tmp = new CustomIndexNode[this.referrals.length + 1];
		int i = 0;
		for (i = 0; i < this.referrals.length; i += 1) {
			tmp[i] = this.referrals[i];
		}
		tmp[i] = value;
		this.referrals = tmp;
	}

	public void setNode(CustomIndexNode value) {
		this.node = value;
	}

	public void setParentEntry(CustomIndexEntry value) {
		this.parentEntry = value;
	}
	
	public void setReference(CustomIndexNode value) {
		this.reference = value;
	}

	// --- GET METHODS ---

	public boolean getActive() {
		return this.active;
	}

	public CustomPageStatus[] getPages() {
		return this.pages;
	}

	public CustomIndexItem getIndexItem() {
		return this.indexItem;
	}

	public char[] getTitle() {
		return this.title;
	}

	public char[] getAppend() {
		return this.append;
	}

	public boolean getWordBold() {
		return this.wordBold;
	}

	public boolean getWordItalic() {
		return this.wordItalic;
	}

	public boolean getPageBold() {
		return this.pageBold;
	}

	public boolean getPageItalic() {
		return this.pageItalic;
	}

	public boolean getTrash() {
		return this.trash;
	}

	public boolean getAddedNode() {
		return this.addedNode;
	}

	public boolean getRoot() {
		return this.root;
	}

	public CustomIndexEntry getParentEntry() {
		return this.parentEntry;
	}

	public CustomIndexEntry[] getChildEntries() {
		return this.childEntries;
	}

	public CustomIndexNode getReference() {
		return this.reference;
	}

	public CustomIndexNode[] getReferrals() {
		return this.referrals;
	}

	public CustomIndexNode getNode() {
		return this.node;
	}
}
