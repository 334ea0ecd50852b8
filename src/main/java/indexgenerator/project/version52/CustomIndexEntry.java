/*
 * Serializable record of one index entry: its title and append text, a CustomIndexItem, an array
 * of CustomPageStatus pages, formatting flags, and links to a parent entry, child entries, a
 * reference node, referral nodes and a node. Most members are plain getter and setter pairs. Child
 * entries and referrals instead grow through add methods that rebuild their arrays. addChildEntry
 * touches only this entry's array, so the child's parent link must be set separately through
 * setParentEntry.
 */
package indexgenerator.project.version52;

import java.io.Serializable;

/**
 * This class holds an index entry with its pages, formatting and links to other entries and nodes.
 * This class enables to save custom variables.
 * 
 */
public class CustomIndexEntry implements Serializable {
	private static final long serialVersionUID = 170522236L;
	
	/*Entry*/
	private boolean active;
	/**
	 * Null until setPages is called, unlike the two link arrays below.
	 */
	private CustomPageStatus[] pages;
	private CustomIndexItem indexItem;
	private char[] title;
	private char[] append;
	private CustomIndexEntry parentEntry;
	/**
	 * Starts empty, not null, so addChildEntry and getChildEntries work before any child is added.
	 */
	private CustomIndexEntry[] childEntries=new CustomIndexEntry[0];
	private CustomIndexNode reference;
	private CustomIndexNode[] referrals=new CustomIndexNode[0];
	
	/*IndexConfigurationNodeFormat*/
	private boolean wordBold;
	private boolean wordItalic;
	private boolean pageBold;
	private boolean pageItalic;
	private boolean trash;
	private boolean addedNode;
	private boolean root;
	private CustomIndexNode node;

	/*Entry/Node*/
	public void setActive(boolean active) {
		this.active=active;
	}
	
	public void setPages(CustomPageStatus[] pages) {
		this.pages=pages;
	}
	
	public void setIndexItem(CustomIndexItem indexItem) {
		this.indexItem=indexItem;
	}
	
	public void setTitle(char[] title) {
		this.title=title;
	}
	
	public void setAppend(char[] append) {
		this.append=append;
	}
	
	/*IndexConfigurationNodeFormat*/
	public void setWordBold(boolean wordBold) {
		this.wordBold=wordBold;
	}
	
	public void setWordItalic(boolean wordItalic) {
		this.wordItalic=wordItalic;
	}
	
	public void setPageBold(boolean pageBold) {
		this.pageBold=pageBold;
	}
	
	public void setPageItalic(boolean pageItalic) {
		this.pageItalic=pageItalic;
	}
	
	public void setTrash(boolean trash) {
		this.trash=trash;
	}
	
	public void setAddedNode(boolean addedNode) {
		this.addedNode=addedNode;
	}
	
	public void setRoot(boolean root) {
		this.root=root;
	}

	/*Entry*/
	public void addChildEntry(CustomIndexEntry entry) {
		CustomIndexEntry[]	tmp;
		int			i;
		
		// Builds a copy one slot longer and appends the new entry last, keeping insertion order;
		// null and repeated entries are added as given. Example: with 2 children, the loop copies
		// slots 0 and 1 and leaves i at 2, and the entry goes into slot 2 of a length-3 array.
		tmp=new CustomIndexEntry[childEntries.length+1];
		for(i=0;i<childEntries.length;i++) tmp[i]=childEntries[i];
		tmp[i]=entry;
		childEntries=tmp;
	}
	
	public void addReferral(CustomIndexNode referral) {
		CustomIndexNode[]	tmp;
		int			i;
		
		// Same grow-by-one copy as addChildEntry, applied to the referral nodes.
		tmp=new CustomIndexNode[referrals.length+1];
		for(i=0;i<referrals.length;i++) tmp[i]=referrals[i];
		tmp[i]=referral;
		referrals=tmp;
	}
	
	/*Node*/
	public void setNode(CustomIndexNode node) {
		this.node=node;
	}
	
	/*Entry*/
	public void setParentEntry(CustomIndexEntry parentEntry) {
		this.parentEntry=parentEntry;
	}
	
	/*Entry*/
	public void setReference(CustomIndexNode reference) {
		this.reference=reference;
	}

	/*Entry/Node*/
	public boolean getActive() {
		return(active);
	}
	
	public CustomPageStatus[] getPages() {
		return(pages);
	}
	
	public CustomIndexItem getIndexItem() {
		return(indexItem);
	}
	
	public char[] getTitle() {
		return(title);
	}
	
	public char[] getAppend() {
		return(append);
	}
	
	/*IndexConfigurationNodeFormat*/
	public boolean getWordBold() {
		return(wordBold);
	}
	
	public boolean getWordItalic() {
		return(wordItalic);
	}
	
	public boolean getPageBold() {
		return(pageBold);
	}
	
	public boolean getPageItalic() {
		return(pageItalic);
	}
	
	public boolean getTrash() {
		return(trash);
	}
	
	public boolean getAddedNode() {
		return(addedNode);
	}
	
	public boolean getRoot() {
		return(root);
	}
	
	/*Entry*/
	public CustomIndexEntry getParentEntry() {
		return(parentEntry);
	}
	
	/**
	 * Returns the current array itself; each add replaces it, so an array fetched earlier does not
	 * show later additions.
	 */
	public CustomIndexEntry[] getChildEntries() {
		return(childEntries);
	}
	
	public CustomIndexNode getReference() {
		return(reference);
	}
	
	public CustomIndexNode[] getReferrals() {
		return(referrals);
	}
		
	/*Node*/
	public CustomIndexNode getNode() {
		return(node);
	}
}
