/*
 * Collects output formatting settings for the index: whether and how the starting letter is
 * printed, text formats for the letter heading, words, subentries and page numbers, the space
 * between entries, and the page-number and sort modes. The constructor sets the defaults, and
 * every property has a plain getter and setter. The setters store values without range checks,
 * unlike PageMode and SortMode, which clamp their own values. Getters return the stored objects
 * themselves, so changes made through a returned TextFormat, PageMode or SortMode change this
 * format.
 */
package indexgenerator.items;

/**
 * indexgenerator.items.IndexTextFormat collects settings for all aspects of formatting of the output.
 * 
 */
public class IndexTextFormat
{
    private boolean letterInclude; // search start letter and include in output
    private boolean letterAbove; // start letter and above line
    private int letterAboveFontSize;
    private boolean letterBelow; // start letter and below line
    private int letterBelowFontSize;
    private TextFormat letterFormat; // first letter separate line
    private TextFormat wordFormat; // print first with letter above, otherwise includes first level with word
    private TextFormat subFormat; // subentry, includes word if letter above
    private TextFormat pageFormat; // page number, includes subentry
    private boolean lineBetweenEntries; // separate lines?
    private int spaceFont;
    private PageMode pageMode; // specify how line of page numbers are displayed.
    private SortMode sortMode; 
    
    public IndexTextFormat()
    {
        letterInclude = true;
        letterAbove = true;
        // Letter heading defaults: lines above and below both on, with sizes 16 and 12, and the
        // letter format itself set to font size 16.
        letterAboveFontSize = 16;
        letterBelow = true;
        letterBelowFontSize = 12;
        letterFormat = new TextFormat();
        letterFormat.setFontSize(16);
        wordFormat = new TextFormat();
        subFormat = new TextFormat();
        // Subentries and page numbers get indent index 2 and 3, while the word format keeps the
        // TextFormat default.
        subFormat.setIndentIndex(2);
        pageFormat = new TextFormat();
        pageFormat.setIndentIndex(3);
        lineBetweenEntries = false;
        spaceFont = 12;
        // Page mode starts with all pages inline, combining set to 3 and long-form ranges; sort
        // mode starts with no frequency sorting and the decending flag true.
        pageMode = new PageMode();
        sortMode = new SortMode();
    }

    public boolean isLetterIncluded ()
    {
        return letterInclude;
    }

    public void setLetterIncluded (final boolean letterInclude)
    {
        this.letterInclude = letterInclude;
    }

    public boolean getLetterAbove ()
    {
        return letterAbove;
    }

    public void setLetterAbove (final boolean letterAbove)
    {
        this.letterAbove = letterAbove;
    }
    
    public int getLetterAboveFontSize ()
    {
        return letterAboveFontSize;
    }

    public void setLetterAboveFontSize (final int letterAboveFontSize)
    {
        this.letterAboveFontSize = letterAboveFontSize;
    }

    public boolean getLetterBelow ()
    {
        return letterBelow;
    }

    public void setLetterBelow (final boolean letterBelow)
    {
        this.letterBelow = letterBelow;
    }
    
    public int getLetterBelowFontSize ()
    {
        return letterBelowFontSize;
    }

    public void setLetterBelowFontSize (final int letterBelowFontSize)
    {
        this.letterBelowFontSize = letterBelowFontSize;
    }

    public TextFormat getLetterFormat ()
    {
        return letterFormat;
    }

    /**
     * Stores the given reference, so later changes to that TextFormat show up here.
     */
    public void setLetterFormat (final TextFormat letterFormat)
    {
        this.letterFormat = letterFormat;
    }

    public TextFormat getWordFormat ()
    {
        return wordFormat;
    }

    public void setWordFormat (final TextFormat wordFormat)
    {
        this.wordFormat = wordFormat;
    }

    public TextFormat getSubFormat ()
    {
        return subFormat;
    }

    public void setSubFormat (final TextFormat subFormat)
    {
        this.subFormat = subFormat;
    }

    public TextFormat getPageFormat ()
    {
        return pageFormat;
    }

    public void setPageFormat (final TextFormat pageFormat)
    {
        this.pageFormat = pageFormat;
    }

    public boolean getLineBetweenEntries ()
    {
        return lineBetweenEntries;
    }

    public void setLineBetweenEntries (final boolean lineBetweenEntries)
    {
        this.lineBetweenEntries = lineBetweenEntries;
    }

    public int getSpaceFont ()
    {
        return spaceFont;
    }

    public void setSpaceFont (final int spaceFont)
    {
        this.spaceFont = spaceFont;
    }

    /**
     * Callers can change page settings in place through the returned instance.
     */
    public PageMode getPageMode ()
    {
        return pageMode;
    }

    public void setPageMode (final PageMode pageMode)
    {
        this.pageMode = pageMode;
    }

    /**
     * Returns the stored instance, so changes made through it apply here.
     */
    public SortMode getSortMode()
    {
        return sortMode;
    }

    public void setSortMode(final SortMode sortMode)
    {
        this.sortMode = sortMode;
    }
}
