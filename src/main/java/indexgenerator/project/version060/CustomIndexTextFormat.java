package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Serializable settings for index text output. No setter checks or copies its argument. Unset
 * fields read back as false, 0 or null.
 */
public class CustomIndexTextFormat implements Serializable {
    
    /**
     * Changing this number, or the type of an existing field, makes earlier saved formats fail to
     * deserialize.
     */
    private static final long serialVersionUID = 170603605L;
    
    private boolean letterInclude;
    private boolean letterAbove;
    private int letterAboveFontSize;
    /**
     * letterAbove and letterBelow are independent flags, so both can be true. Each font size is
     * kept even while its flag is false.
     */
    private boolean letterBelow;
    private int letterBelowFontSize;
    /**
     * These four fields hold references. Passing one CustomTextFormat instance to several setters
     * shares it, so an edit made through one is seen through all.
     */
    private CustomTextFormat letterFormat;
    private CustomTextFormat wordFormat;
    private CustomTextFormat subFormat;
    private CustomTextFormat pageFormat;
    private boolean lineBetweenEntries;
    private int spaceFont;
    /**
     * pagesPerLine and combinePages are kept as given, so 0 or a negative value is stored
     * unchanged. combinePages is an int code whose values are not defined in this class.
     */
    private int pagesPerLine;
    private int combinePages;
    
    /**
     * Set method.
     *
     * @param letterInclude Whether the letter is to be included or not.
     */
    
    public void setLetterInclude(boolean letterInclude) {
        this.letterInclude = letterInclude;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the letter is to be included or not.
     */
    
    public boolean getLetterInclude() {
        return(letterInclude);
    }
    
    /**
     * Set method.
     *
     * @param letterAbove Flag whether the first letter is to be above each sublist.
     */
    
    public void setLetterAbove(boolean letterAbove) {
        this.letterAbove = letterAbove;
    }
    
    /**
     * Get method.
     *
     * @return Returns the flag whether the first letter is to be above each sublist.
     */
    
    public boolean getLetterAbove() {
        return(letterAbove);
    }
    
    /**
     * Set method.
     *
     * @param letterAboveFontSize The font size of the first letter above each sublist.
     */
    
    public void setLetterAvoveFontSize(int letterAboveFontSize) {
        // Stores the size as given, without a range check.
        this.letterAboveFontSize = letterAboveFontSize;
    }
    
    /**
     * Get method.
     *
     * @return Returns the font size of the first letter above each sublist.
     */
    
    public int getLetterAboveFontSize() {
        return(letterAboveFontSize);
    }
    
    /**
     * Set method.
     *
     * @param letterBelow Flag whether the first letter is to be below each sublist.
     */
    
    public void setLetterBelow(boolean letterBelow) {
        this.letterBelow = letterBelow;
    }
    
    /**
     * Get method.
     *
     * @return Returns the flag whether the first letter is to be below each sublist.
     */
    
    public boolean getLetterBelow() {
        return(letterBelow);
    }
    
    /**
     * Set method.
     *
     * @param letterBelowFontSize The font size of the first letter below each sublist.
     */
    
    public void setLetterBelowFontSize(int letterBelowFontSize) {
        this.letterBelowFontSize = letterBelowFontSize;
    }
    
    /**
     * Get method.
     *
     * @return Returns the font size of the first letter below each sublist.
     */
    
    public int getLetterBelowFontSize() {
        return(letterBelowFontSize);
    }
    
    /**
     * Set method.
     *
     * @param letterFormat The format of the letter.
     */
    
    public void setLetterFormat(CustomTextFormat letterFormat) {
        this.letterFormat = letterFormat;
    }
    
    /**
     * Get method.
     *
     * @return Returns the format of the letter.
     */
    
    public CustomTextFormat getLetterFormat() {
        // Returns the stored reference, not a copy, so changes made through it alter this format.
        return(letterFormat);
    }
    
    /**
     * Set method.
     *
     * @param wordFormat The format of the word.
     */
    
    public void setWordFormat(CustomTextFormat wordFormat) {
        this.wordFormat = wordFormat;
    }
    
    /**
     * Get method.
     *
     * @return Returns the format of the word.
     */
    
    public CustomTextFormat getWordFormat() {
        return(wordFormat);
    }
    
    /**
     * Set method.
     *
     * @param subFormat The format of the sub word.
     */
    
    public void setSubFormat(CustomTextFormat subFormat) {
        this.subFormat = subFormat;
    }
    
    /**
     * Get method.
     *
     * @return Returns the format of the sub word.
     */
    
    public CustomTextFormat getSubFormat() {
        return(subFormat);
    }
    
    /**
     * Set method.
     *
     * @param pageFormat The format of the page.
     */
    
    public void setPageFormat(CustomTextFormat pageFormat) {
        this.pageFormat = pageFormat;
    }
    
    /**
     * Get method.
     *
     * @return Returns the format of the page.
     */
    
    public CustomTextFormat getPageFormat() {
        return(pageFormat);
    }
    
    /**
     * Set method.
     *
     * @param lineBetweenEntries Whether a line as to be inserted between entries of the index list.
     */
    
    public void setLineBetweenEntries(boolean lineBetweenEntries) {
        this.lineBetweenEntries = lineBetweenEntries;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether a line as to be inserted between entries of the index list.
     */
    
    public boolean getLineBetweenEntries() {
        return(lineBetweenEntries);
    }
    
    /**
     * Set method.
     *
     * @param spaceFont The font size of the space.
     */
    
    public void setSpaceFont(int spaceFont) {
        this.spaceFont = spaceFont;
    }
    
    /**
     * Get method.
     *
     * @return Returns the font size of the space.
     */
    
    public int getSpaceFont() {
        return(spaceFont);
    }
    
    /**
     * Set method.
     *
     * @param pagesPerLine Number of pages per line.
     */
    
    public void setPagesPerLine(int pagesPerLine) {
        this.pagesPerLine = pagesPerLine;
    }
    
    /**
     * Get method.
     *
     * @return Returns number of pages per line.
     */
    
    public int getPagesPerLine() {
        return(pagesPerLine);
    }
    
    /**
     * Set method.
     *
     * @param combinePages Method for combining consecutive page numbers or not.
     */
    
    public void setCombinePages(int combinePages) {
        this.combinePages = combinePages;
    }
    
    /**
     * Get method.
     *
     * @return Returns the method for combining pages.
     */
    
    public int getCombinePages() {
        return(combinePages);
    }
    
}
