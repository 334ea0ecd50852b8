/*
 * One entry of an index, forming a tree through parent and child entry links. Each entry also
 * points to CustomIndexNode objects through node, reference and a growable referrals array. It
 * also carries page statuses, title and appended text, style flags, and trash, added-node and root
 * markers. The child and referral arrays start empty and grow by one copy per add. Parent links
 * are set separately, so callers must keep both directions of the tree consistent themselves.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomIndexEntry implements Serializable
{
	

	/**
	 * The fixed value keeps serialized entry trees loadable while the fields stay the same.
	 */
	private static final long serialVersionUID = 170552236;
	
	/**
	 * @uml.property  name="active"
	 */
	private boolean active;
	
	/**
	 * @uml.property  name="pages"
	 * @uml.associationEnd  
	 */
	private CustomPageStatus[] pages;
	
	/**
	 * @uml.property  name="indexItem"
	 * @uml.associationEnd  
	 */
	private CustomIndexItem indexItem;
	
	/**
	 * @uml.property  name="title"
	 */
	private char[] title;
	
	/**
	 * @uml.property  name="append"
	 */
	private char[] append;
	
	/**
	 * @uml.property  name="childEntries"
	 * @uml.associationEnd  
	 */
	private CustomIndexEntry[] childEntries;
	
	/**
	 * @uml.property  name="parentEntry"
	 * @uml.associationEnd  
	 */
	private CustomIndexEntry parentEntry;
	
	/**
	 * @uml.property  name="reference"
	 * @uml.associationEnd  
	 */
	private CustomIndexNode reference;

	/**
	 * @uml.property  name="referrals"
	 * @uml.associationEnd  
	 */
	private CustomIndexNode referrals[];
	
	/**
	 * @uml.property  name="wordBold"
	 */
	private boolean wordBold;
	
	/**
	 * @uml.property  name="wordItalic"
	 */
	private boolean wordItalic;
	
	/**
	 * @uml.property  name="pageBold"
	 */
	private boolean pageBold;
	
	/**
	 * @uml.property  name="pageItalic"
	 */
	private boolean pageItalic;
	
	/**
	 * @uml.property  name="trash"
	 */
	private boolean trash;
	
	/**
	 * @uml.property  name="addedNode"
	 */
	private boolean addedNode;
	
	/**
	 * @uml.property  name="root"
	 */
	private boolean root;
	
	/**
	 * @uml.property  name="node"
	 * @uml.associationEnd  
	 */
	private CustomIndexNode node;
	
	
	/**
	 * Only the two growable arrays are created here, so the add methods can read their length.
	 * Pages, title, append, node and the other references stay null until set.
	 */
	public CustomIndexEntry()
	{
		this.childEntries = new CustomIndexEntry[0];
		this.referrals = new CustomIndexNode[0];
	}

	// ----------------------------------------------------- Setters ----------------------------------------------------- //
	
	public void setActive(boolean a)
	{
		this.active = a;
	}
	
	public void setPages(CustomPageStatus[] p)
	{
		this.pages = p;
	}

	public void setIndexItem(CustomIndexItem i)
	{
		this.indexItem = i;
	}	
	
	public void setTitle(char[] t)
	{
		this.title = t;
	}
	
	public void setAppend(char[] a)
	{
		this.append = a;
	}
	
	public void setWordBold(boolean w)
	{
		this.wordBold = w;
	}
	
	public void setWordItalic(boolean w)
	{
		this.wordItalic = w;
	}
	
	public void setPageBold(boolean p)
	{
		this.pageBold = p;
	}
	
	public void setPageItalic(boolean p)
	{
		this.pageItalic = p;
	}
	
	public void setTrash(boolean t)
	{
		this.trash = t;
	}
	
	/**
	 * Used to indicate if a node has already been added once
	 */
	public void setAddedNode(boolean t)
	{
		this.addedNode = t;
	}
	
	/**
	 * Used to indicate if the entry is the top element
	 */
	public void setRoot(boolean t)
	{
		this.root = t;
	}
	
	/**
	 * Neither this method nor addReferral sets the new child's parent. A caller must also call
	 * setParentEntry to link both ways.
	 */
	public void addChildEntry(CustomIndexEntry child)
	{
		// Each add copies into an array one slot longer. For example, with 2 existing children,
		// temp has length 3, indices 0 and 1 are copied and the new child lands in slot 2.
		CustomIndexEntry[] temp = new CustomIndexEntry[this.childEntries.length+1];
		int i;
		for (i = 0; i < childEntries.length; i++)
			temp[i] = this.childEntries[i];
		// After the loop, i equals the old length, which is the one free slot at the end. Null and
		// duplicate children are accepted.
		temp[i] = child;
		// The field now points to a new array. An array returned earlier by getChildEntries keeps
		// the old contents without the new child.
		this.childEntries = temp;
	}
	
	public void addReferral(CustomIndexNode r)
	{
		// Grows the referrals the same way as addChildEntry: the old length plus one, with the new
		// node in the last slot.
		CustomIndexNode temp[] = new CustomIndexNode[this.referrals.length+1]; 
		int i;
		for (i = 0; i < this.referrals.length; i++) 
			temp[i] = this.referrals[i];
		temp[i] = r;
		this.referrals = temp;
	}
	
	public void setNode(CustomIndexNode n)
	{
		this.node = n;
	}
	
	/**
	 * Only this side of the link is set. The parent's childEntries is left unchanged.
	 */
	public void setParentEntry(CustomIndexEntry p)
	{
		this.parentEntry = p;
	}
	
	public void setReference(CustomIndexNode r)
	{
		this.reference = r;
	}
	
	// ----------------------------------------------------- Getters ----------------------------------------------------- //
	
	public boolean getActive()
	{
		return this.active;
	}
	
	public CustomPageStatus[] getPages()
	{
		// Null unless setPages has been called, since the constructor does not create the array.
		return this.pages;
	}
	
	public CustomIndexItem getIndexItem()
	{
		return this.indexItem;		
	}	
	
	public char[] getTitle()
	{
		return this.title;
	}
	
	public char[] getAppend()
	{
		return this.append;
	}
	
	public boolean getWordBold()
	{
		return this.wordBold;
	}
	
	public boolean getWordItalic()
	{
		 return this.wordItalic;
	}
	
	public boolean getPageBold()
	{
		return this.pageBold;
	}
	
	public boolean getPageItalic()
	{
		return this.pageItalic;
	}
	
	public boolean getTrash()
	{
		return this.trash;
	}
	
	public boolean getAddedNode()
	{
		return this.addedNode;
	}
	
	public boolean getRoot()
	{
		return this.root;
	}
	
	public CustomIndexEntry getParentEntry()
	{
		return this.parentEntry;
	}

	public CustomIndexEntry[] getChildEntries()
	{
		// Returns the live array. Writing into its slots changes this entry's children, but adding
		// requires addChildEntry.
		return this.childEntries;
	}	
	
	public CustomIndexNode getReference()
	{
		return this.reference;
	}
	
	public CustomIndexNode[] getReferrals()
	{
		return this.referrals;
	}
	
	public CustomIndexNode getNode()
	{
		return this.node;
	}
}
