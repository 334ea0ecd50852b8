/*
 * Wraps one IndexItem as a displayable, editable entry in the index tree. It keeps its own title,
 * its own PageStatus list copied from the item, its formatting flags, and its links to other
 * entries. Parent and child links form a hierarchy, and setParentEntry refuses any parent that
 * would create a cycle. A cross-reference to another entry's node is mirrored in that entry's
 * referrals list, but this happens only once setNode has been called. removeRelations undoes all
 * of these links. The static bracket, prefix and suffix settings are shared by every entry and
 * shape the reference text added by getFullTitle.
 */
package indexgenerator.items;

import indexgenerator.SimpleConsoleLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 * This will be the displayed text for one word.
 * 
 */
public class IndexEntry implements Comparable<IndexEntry>{
    
    //Logging
    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    private boolean active;
    
    private String title;
    /**
     * This list is filled from the item at construction and then changed only here. toString
     * counts the item's pages, not this list.
     */
    private ArrayList<PageStatus> pages;
    private IndexItem indexItem;
    private String append;
    private IndexEntry parentEntry;
    private ArrayList<IndexEntry> childEntries;
    
    /**
     * This list holds the nodes of the entries whose reference points at this entry. setReference
     * on the referring entry adds to it and removes from it.
     */
    private final ArrayList<IndexNode> referrals;
    private IndexNode reference;
    
    /**
     * This must be set before setReference will do anything.
     */
    private IndexNode node;
    
    private boolean wordBold;
    private boolean wordItalic;
    private boolean pageBold;
    private boolean pageItalic;
    
    private boolean trash;
    private boolean root;
    private boolean addedNode;

    /**
     * The constructor takes the root of the index item.
     * The title and pages are taken from the item, 
     * relations and the node are set later.
     * 
     * @param indexItem
     */
    public IndexEntry(IndexItem indexItem){
        this.indexItem = indexItem;
        this.title = indexItem.getOriginalTitle();
        append = "";
        parentEntry = null;
        childEntries = new ArrayList<>();
        reference = null;
        referrals = new ArrayList<>();
        
        pages = new ArrayList<>();
        int[] p = indexItem.getPages();
        for(int i = 0; i < p.length; i++)
            pages.add(new PageStatus(p[i]));
        
        active = false;
        
        wordBold = false;
        wordItalic = false;
        pageBold = false;
        pageItalic = false;
        
        trash = false;
        addedNode = false;
        root = false;
        
        node = null;
     }

    /**
     * The tree node holding this entry.
     * @param node
     */
    public void setNode(IndexNode node){
        this.node = node;
    }
    
    public IndexNode getNode(){
        return node;
    }
    
    /**
     * Primary sort function
     * @param test
     * @return 
     */
    @Override
    public int compareTo(IndexEntry test){  
        // Ordering is passed entirely to IndexItem.compareTo. addChildEntry relies on it to keep
        // the children sorted.
        return indexItem.compareTo(test.getIndexItem());
    }

    /**
     * Gives the visible text for the object, which includes adding the page count
     * and modifications to the word or title.
     * 
     * @return 
     */
    @Override
    public String toString(){
        
        // Trash is checked before root, so an entry flagged as both shows the recycle bin label.
        if(trash)
            return UIManager.getString("IndexEntry.RecycleBin");
        else if(root){
            // A root whose word is Special or Alphanumeric gets a localized label. Any other root
            // is a letter header and shows its word in upper case, so "a" becomes "A".
            if(indexItem.getWord().equals("Special"))
                return UIManager.getString("IndexEntry.Special");
            else if(indexItem. getWord().equals("Alphanumeric"))
                return UIManager.getString("IndexEntry.Alphanumeric");
            else    //leter headers 
                return indexItem.getWord().toUpperCase();
        }
        
        String text = indexItem.getWord();
        // When sorting on title, the display shows the title instead of the word. For example, an
        // item with three pages and the word "cat" displays as "3 cat".
        if(indexItem.configuration.getSortOnTitle())
            text = title;
        
        return indexItem.getPages().length + " " + text;
    }

    public void setActive(boolean value){
        active = value;
    }
    
    public boolean getActive(){
        return active;
    }

    public IndexItem getIndexItem(){
        return indexItem; 
    }

    public void setIndexItem(IndexItem indexItem){
        this.indexItem = indexItem; 
    }

    public PageStatus[] getPages(){
        // The returned array is new, but it holds the same PageStatus objects as the list.
        return pages.toArray(new PageStatus[pages.size()]);
    }

    /**
     * The array's elements are copied into a fresh list without sorting, unlike addPage.
     */
    public void setPages(PageStatus[] pgs){
        pages = new ArrayList<>();
        pages.addAll(Arrays.asList(pgs));
    }

    public void addPage(PageStatus page){
        pages.add(page);
        // Sorting after each add keeps the list in PageStatus order.
        Collections.sort(pages); 
    }

    public String getFullTitle(){
        // For example, a title "Cat" with an empty append and a reference to "Felines", a child of
        // "Animals", gives "Cat (see: Animals - Felines)" under the default static settings.
        return title + append + getReferenceText(); 
    }

    public String getTitle(){
        return title; 
    }

    public void setTitle(String title){
        // An empty string resets the title to the item's original title. A null argument throws a
        // NullPointerException at equals.
        if(title.equals(""))
            this.title = indexItem.getOriginalTitle();
        else
            this.title = title;
    }

    /**
     * A possible parent entry for this entry.
     * @param entry
     * @param set When set to false the method works the same,
     *  except it doesn't actually do it.
     * @return True if the action was successful (if one already happened
     *  earlier if is assumed to allow the action for the second set).
     */
    public boolean setParentEntry(IndexEntry entry, boolean set){
        //can't be a parent of oneself
        if((entry != null) && (entry.equals(this)))
            return false;
        
        //a descendent can't become the parent
        if((entry != null) && (isDescendent(entry, childEntries)))
            return false;
        
        // When set is false, only the two checks above run, so a caller can test whether a parent
        // would be accepted.
        if(!set)
            return true;
        
        // The old parent is detached first so that its child list no longer holds this entry.
        removeParentEntry();
        parentEntry = entry;
        if(entry != null)
            entry.addChildEntry(this);
        
        return true;
    }

    /**
     * Recursive test for if a possible entry is somewhere in the heritage to
     * the current object.
     * @param entry The possible parent.
     * @param children The current level of children.
     * @return True if an entry should not be allowed as a parent,
     *  False otherwise.
     */
    public boolean isDescendent(IndexEntry entry, ArrayList<IndexEntry> children){    
        // Depth-first search through the child lists. For example, if A has child B and B has
        // child C, then A.setParentEntry(C, true) finds C under B and returns false.
        if(children.contains(entry))
            return true;
        
        return children.stream().anyMatch((children1) -> (isDescendent(entry, children1.getChildEntries())));
    }
    
    public void removeRelations(){
        setParentEntry(null, true);

        boolean done = false;
        while(!done){
            // Each child's setParentEntry(null, true) normally removes the child from this list
            // through removeParentEntry. If the child's parent link points somewhere else, the
            // identity check below removes it by hand, so the loop always shrinks the list and
            // ends.
            if(childEntries.isEmpty()){
                done = true;
            }else{
                IndexEntry child = childEntries.get(0);
                child.setParentEntry(null, true);
                if(childEntries.isEmpty())
                    done = true;
                else if(childEntries.get(0) == child)
                    childEntries.remove(0);
            }
        }
        
        boolean syncError = false;
        // Each referring entry clears its reference, and that removes its node from this list. If
        // the size does not drop, for example because the referrer has no node or points
        // elsewhere, the loop stops instead of repeating forever.
        while((referrals.size() > 0) && !syncError){
            int size = referrals.size();
            referrals.get(0).getEntry().setReference(null);
            if(size <= referrals.size())
                syncError = true;
        }

        // The back-link in the target's referrals list is dropped before the reference itself is
        // cleared.
        if(reference != null){
            reference.getEntry().getReferrals().remove(node);
        }
        setReference(null);
    }
    
    private void removeParentEntry(){
        if(parentEntry == null)
            return;

        parentEntry.removeChildEntry(this);
        parentEntry = null;
    }

    public IndexEntry getParentEntry(){
        return parentEntry; 
    }

    public void addChildEntry(IndexEntry entry){
        childEntries.add(entry);
        Collections.sort(childEntries);
    }

    public void removeChildEntry(IndexEntry entry){
        childEntries.remove(entry); 
    }

    public ArrayList<IndexEntry> getChildEntries(){
        return childEntries; 
    }

    public IndexNode getReference(){
        return reference;
    }
    
    public String getReferenceText(){
        if(reference == null)
            return "";
        String ret, b1, b2, path;
        path = reference.getEntry().getTitle();
        IndexEntry parent = reference.getEntry().getParentEntry();
        // The path is built by walking up the parent chain and putting each title in front,
        // separated by " - ".
        while(!(parent == null)){
            path = parent.getTitle() + " - " + path;
            parent = parent.getParentEntry();
        }
        
        // bracket is static, so the style applies to every entry. Any value outside 1 to 3 gives
        // no brackets.
        switch(bracket){
            case BRACKET_PARENTHESIS:
                b1 = "(";
                b2 = ")";
                break;
            case BRACKET_BRACKET:
                b1 = "[";
                b2 = "]";
                break;
            case BRACKET_BRACE:
                b1 = "{";
                b2 = "}";
                break;
            default:
                b1 = "";
                b2 = "";
        }
        ret = " " + b1 + refPre + path + refPost + b2;
        return ret; 
    }

    public void setReference(IndexNode reference){
        // Without a node this entry cannot be recorded in the target's referrals, so the call is
        // ignored and the old reference stays in place.
        if(node == null)
            return;

        //set only if needed
        if(this.reference != null)
            this.reference.getEntry().getReferrals().remove(node);
        
        this.reference = reference;
        if(reference != null)
            reference.getEntry().getReferrals().add(node);
    }
    
    public ArrayList<IndexNode> getReferrals(){
        return referrals;
    }
    
    /**
     * This method and the direct setters below change only one side of a link, with no back-link,
     * sorting or cycle check. The caller must keep both sides matching.
     */
    public void addDirectReferral(IndexNode referral){
        referrals.add(referral);
    }
    
    public void setDirectReference(IndexNode reference){
        this.reference = reference;
    }
    
    public void addDirectChildEntry(IndexEntry childEntry){
        childEntries.add(childEntry);
    }
    
    public void setDirectParentEntry(IndexEntry parentEntry){
        this.parentEntry = parentEntry;
    }
    
    public boolean isTrash(){
        return trash;
    }

    public void setTrash(boolean bool){
        this.trash = bool;
    }

    public boolean isRoot(){
        return root;
    }

    public void setRoot(boolean bool){
        this.root = bool;
    }

    public boolean isAdded(){
        return addedNode;
    }

    public void setAdded(boolean bool){
        addedNode = bool;
    }

    public boolean getWordBold(){
        return wordBold; 
    }

    public void setWordBold(boolean bold){
        wordBold = bold;
    }

    public boolean getWordItalic(){
        return wordItalic; 
    }

    public void setWordItalic(boolean italic){
        wordItalic = italic;
    }

    public boolean getPageBold(){
        return pageBold;
    }

    public void setPageBold(boolean bold){
        pageBold = bold; 
    }

    public boolean getPageItalic(){
        return pageItalic;
    }

    public void setPageItalic(boolean italic){
        pageItalic = italic;
    }

    public String getAppend(){
        return append;
    }

    public void setAppend(String text){
        append = text;
    }
    
    public static void setRefPre(String str){
        refPre = str;
    }
    
    public static String getRefPre(){
        return refPre;
    }
    
    /**
     * The defaults are a "see: " prefix, an empty suffix and bracket style 1, which is
     * parentheses. All three are shared by every entry.
     */
    private static String refPre = "see: ";
    
    public static void setRefPost(String str){
        refPost = str;
    }
    
    public static String getRefPost(){
        return refPost;
    }
    
    private static String refPost = "";

    public static void setBracket(int i){
        bracket = i;
    }
    
    public static int getBracket(){
        return bracket;
    }
    
    private static int bracket = 1;
    
    public static final int BRACKET_NONE = 0;
    public static final int BRACKET_PARENTHESIS = 1;
    public static final int BRACKET_BRACKET = 2;
    public static final int BRACKET_BRACE = 3;

    /**
     * Identifying name for the 'Recycle Bin' tab.
     */
    public static final String RECYCLE = "Recycle";
    
}
