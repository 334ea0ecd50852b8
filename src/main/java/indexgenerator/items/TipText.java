package indexgenerator.items;

/**
 * indexgenerator.items.TipText is the repository for information on a line of a tool tip label.
 * 
 */
public class TipText
{
    private final String title;
    private final int indent;
    private final boolean selected;
    
    public TipText (final String title, final int indent, final boolean selected)
    {
        this.title = title;
        this.indent = indent;
        this.selected = selected;
    }
    
    /**
     * The indent is a count of spaces: an indent of 10 with title "x" gives ten spaces, then "x".
     */
    public String getTipText ()
    {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < indent; ++i) builder.append(" ");
        builder.append (title);
        return builder.toString();
    }

    public boolean isSelected()
    {
        return selected;
    }
}
