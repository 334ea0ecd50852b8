package indexgenerator.items;

/**
 * indexgenerator.items.PageMode contains data on the format of how page numbers are displayed after an entry.
 * 
 */
public class PageMode
{
    private int pagesPerLine; // use -1 for print all on same line
    private int combinePages; // 0 for none, otherwise 2 to 4
    private int elidedStyle; // one of the ELIDED_ styles
    
    public PageMode()
    {
        pagesPerLine = INLINE;
        // Default combining level is 3.
        combinePages = 3;
        elidedStyle = ELIDED_LONG_FORM;
    }

    
    public int getPagesPerLine ()
    {
        return pagesPerLine;
    }

    /**
     * For setting both pages output per line and output style.
     * 
     * @param pagesPerLine number of page numbers per line; -1 for all on same line, 0 for wrapping all text; 
     *        default is -1 for all on same line.
     */
    public void setPagesPerLine (final int pagesPerLine)
    {
        this.pagesPerLine = pagesPerLine;
        // Any value below INLINE becomes WRAP: -5 gives 0. Values from 0 up are kept as given.
        if ( this.pagesPerLine < INLINE) this.pagesPerLine = WRAP;
    }
    public static final int INLINE = -1;
    public static final int WRAP = 0;
    
    public int getCombinePages ()
    {
        return combinePages;
    }

    /**
     * 
     * @param combinePages number specifying how pages should be combined; 0 for none, 
     *        values below 2 become 0 and values above 4 become 4; default is 3.
     */
    public void setCombinePages (final int combinePages)
    {
        this.combinePages = combinePages;
        // Example: 1 gives 0 and 5 gives 4. The values 2, 3 and 4 are kept.
        if (this.combinePages < 2) this.combinePages = 0;
        if (this.combinePages > 4) this.combinePages = 4;
    }
    public static final int ELIDED_LONG_FORM = 0;
    public static final int ELIDED_FULLY = 1;
    public static final int ELIDED_SEMI = 2;
    
    public int getElidedStyle ()
    {
        return elidedStyle;
    }

    /**
     * 
     * @param elidedStyle 0, 1 or 2 for long form, fully or semi elided ranges; other values become 0; 
     *        default is 0.
     */
    public void setElidedStyle (final int elidedStyle)
    {
        this.elidedStyle = elidedStyle;
        if (this.elidedStyle < ELIDED_LONG_FORM) this.elidedStyle = ELIDED_LONG_FORM;
        if (this.elidedStyle > ELIDED_SEMI) this.elidedStyle = ELIDED_LONG_FORM;
    }

}
