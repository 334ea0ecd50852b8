/*
 * Wraps an IndexEntry as a Swing tree node and links the entry back to this node on construction.
 * Nodes order trash entries before all others and otherwise defer to IndexItem.compareNodes.
 * getTipText climbs to the topmost entry, builds a TipEntry tree of full titles marking this
 * node's entry, then flattens it depth-first into indented TipText lines. copy and getVariant work
 * with a word suffix of the delimiter plus a number that tells variants of one term apart.
 */
package indexgenerator.items;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * indexgenerator.items.IndexNode is the repository for the Index entry.
 * 
 */
public class IndexNode extends DefaultMutableTreeNode implements Comparable<IndexNode>
{
    private final IndexEntry entry; // cannot set to null
    public static final String VARIANT_DELIMITER = "_";
    
    public IndexNode (final IndexEntry entry)
    {
        super(entry);
        this.entry = entry;
        initialize();
    }

    private void initialize ()
    {
        entry.setNode(this);
    }

    @Override
    public int compareTo (final IndexNode test)
    {
        // Trash sorts first: positive when only the other entry is trash, negative when only this
        // one is, zero when both are.
        if (test.getEntry().isTrash())
            return entry.isTrash() ? 0 : Integer.MAX_VALUE;
        if (entry.isTrash())
            return Integer.MIN_VALUE;
        return entry.getIndexItem().compareNodes(this, test);
    }
    
    public TipText[] getTipText (int tab)
    {
        // Climbing to the top entry lets the tip show the whole family of the term, not only this
        // entry's subtree.
        IndexEntry root = entry;
        IndexEntry entryParent = entry.getParentEntry();
        while (entryParent != null) {
            root = entryParent;
            entryParent = entryParent.getParentEntry();
        }
        TipEntry tip = makeTipEntry (root);
        ArrayList<TipText> tipText = new ArrayList<>();
        addTipText (tip, 0, tipText, tab);
        return tipText.toArray(new TipText[tipText.size()]);
    }
    
    private void addTipText (TipEntry tip, int indent, ArrayList<TipText> tipText, int tab)
    {
        TipText text = new TipText (tip.getTitle(), indent, tip.isSelected());
        tipText.add(text);
        ArrayList<TipEntry> offspring = tip.getChildren();
        // Each child level is indented tab spaces more than its parent, and children come sorted
        // by title because getChildren sorts before returning, giving a pre-order listing.
        offspring.stream().forEach((offspring1) -> addTipText (offspring1, indent+tab, tipText, tab));
    }
    
    private TipEntry makeTipEntry (IndexEntry e)
    {
        // Only the entry owning this node is marked selected, compared with equals.
        TipEntry tip = new TipEntry (e.getFullTitle(), e.equals(entry));
        ArrayList<IndexEntry> offspring = e.getChildEntries();
        offspring.stream().forEach((offspring1) -> tip.addChild(makeTipEntry(offspring1)));
        return tip;
    }
    
    public IndexNode copy (int n)
    {
        // The new word is the base word, delimiter and n, e.g. "term_3" with n 1 gives "term_1";
        // pages are re-added so the copy builds its own sorted array.
        String word = entry.getIndexItem().getWordNormalized();
        String title = entry.getIndexItem().getOriginalTitle();
        IndexItem item = new IndexItem (word + VARIANT_DELIMITER + n, title, entry.getIndexItem().configuration);
        int[] pages = entry.getIndexItem().getPages();
        for (int p : pages) item.addPage(p, title);
        IndexNode node = new IndexNode (new IndexEntry (item));
        node.getEntry().setAdded (true);
        node.getEntry().setTitle (title);
        return node;
    }
    
    public int getVariant ()
    {
        String word = entry.getIndexItem().getWord();
        int i = word.lastIndexOf(VARIANT_DELIMITER);
        // No delimiter means the base term, 0; "term_4" gives 4, while a non-numeric suffix such
        // as "a_b" or "term_" leaves the default 1.
        if (i < 0) return 0;
        String var = word.substring(i+1);
        int n = 1;
        try {
            n = Integer.parseInt(var);
        }
        catch (NumberFormatException e) {}
        return n;
    }
    
    public IndexEntry getEntry()
    {
        return entry;
    }

}
