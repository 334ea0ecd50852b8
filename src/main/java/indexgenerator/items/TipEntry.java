/*
 * Node in a tree of tool tip titles built by IndexNode, each with a selected flag and child
 * entries; entries order by String.compareTo on title, which is case sensitive.
 */
package indexgenerator.items;

import java.util.ArrayList;
import java.util.Collections;

/**
 * indexgenerator.items.TipEntry is a node in the tree of tool tip entries.
 * 
 */
public class TipEntry implements Comparable<TipEntry>
{
    private final ArrayList<TipEntry> children;
    private final String title;
    private final boolean selected;

    public TipEntry (final String title, final boolean selected)
    {
        this.title = title;
        this.selected = selected;
        children = new ArrayList<>();
    }

    @Override
    public int compareTo (final TipEntry test)
    {
        return this.title.compareTo(test.getTitle());
    }

    /**
     * @return the children, sorted by title
     */
    public ArrayList<TipEntry> getChildren()
    {
        // Sorts the live list in place on every call and returns that same list, so children added
        // through addChild come back ordered on the next read.
        Collections.sort (children);
        return children;
    }

    public void addChild (final TipEntry entry)
    {
        children.add(entry);
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isSelected()
    {
        return selected;
    }
}
