package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Serializable settings for concordance output. No setter checks or copies its argument. Unset
 * booleans read back as false, ints as 0 and formats as null.
 */
public class CustomConcordanceFormat implements Serializable {
    
    /**
     * Changing this number, or the type of an existing field, makes previously stored formats fail
     * to deserialize.
     */
    private static final long serialVersionUID = 170603672L;
    
    private boolean letterInclude;
    /**
     * letterAbove and letterBelow are separate flags, and nothing here stops both from being true.
     * Each font size is kept even while its flag is false.
     */
    private boolean letterAbove;
    private int letterAboveFontSize;
    private boolean letterBelow;
    private int letterBelowFontSize;
    /**
     * The font size for the line between entries is stored apart from its flag and survives the
     * flag being switched off.
     */
    private boolean lineBetweenEntries;
    private int lineBetweenEntriesFontSize;
    /**
     * The bold and italic flags for word, page and line are independent, so any pair may both be
     * true.
     */
    private boolean wordBold;
    private boolean wordItalic;
    private boolean pageBold;
    private boolean pageItalic;
    private boolean lineBold;
    private boolean lineItalic;
    /**
     * These three fields hold references. Passing one CustomTextFormat instance to several setters
     * shares it, so an edit made through one is seen through all.
     */
    private CustomTextFormat letterFormat;
    private CustomTextFormat wordFormat;
    private CustomTextFormat lineFormat;
    /**
     * Both ints are stored as given, with no range check, so zero or negative values are kept
     * unchanged.
     */
    private int searchCriterion;
    private int maximumLineLengthIndex;
    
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
        // Stores the size without any check, so a zero or negative value is kept as is.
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
     * @param lineBetweenEntries Whether a line as to be inserted between entries of the concordance list.
     */
    
    public void setLineBetweenEntries(boolean lineBetweenEntries) {
        this.lineBetweenEntries = lineBetweenEntries;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether a line as to be inserted between entries of the concordance list.
     */
    
    public boolean getLineBetweenEntries() {
        return(lineBetweenEntries);
    }
    
    /**
     * Set method.
     *
     * @param lineBetweenEntriesFontSize The font size of the line between entries of the concordance list. 
     */
    
    public void setLineBetweenEntriesFontSize(int lineBetweenEntriesFontSize) {
        this.lineBetweenEntriesFontSize = lineBetweenEntriesFontSize;
    }
    
    /**
     * Get method.
     *
     * @return Returns the font size of the line between entries of the concordance list.
     */
    
    public int getLineBetweenEntriesFontSize() {
        return(lineBetweenEntriesFontSize);
    }
    
    /**
     * Set method.
     *
     * @param wordBold <code>true</code> if the word is bold <code>false</code> if it isn't.
     */
    
    public void setWordBold(boolean wordBold) {
        this.wordBold = wordBold;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the word is formatted as bold or not.
     */
    
    public boolean getWordBold() {
        
        return(wordBold);
        
    }
    
    /**
     * Set method.
     *
     * @param wordItalic <code>true</code> if the word is italic <code>false</code> if it isn't.
     */
    
    public void setWordItalic(boolean wordItalic) {
        this.wordItalic = wordItalic;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the word is formatted as italic or not.
     */
    
    public boolean getWordItalic() {
        
        return(wordItalic);
        
    }
    
    /**
     * Set method.
     *
     * @param pageBold <code>true</code> if the page is bold <code>false</code> if it isn't.
     */
    
    public void setPageBold(boolean pageBold) {
        this.pageBold = pageBold;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the page is formatted as bold or not.
     */
    
    public boolean getPageBold() {
        
        return(pageBold);
        
    }
    
    /**
     * Set method.
     *
     * @param pageItalic <code>true</code> if the page is italic <code>false</code> if it isn't.
     */
    
    public void setPageItalic(boolean pageItalic) {
        this.pageItalic = pageItalic;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the page is formatted as italic or not.
     */
    
    public boolean getPageItalic() {
        
        return(pageItalic);
        
    }
    
    /**
     * Set method.
     *
     * @param lineBold <code>true</code> if the line is bold <code>false</code> if it isn't.
     */
    
    public void setLineBold(boolean lineBold) {
        this.lineBold = lineBold;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the line is formatted as bold or not.
     */
    
    public boolean getLineBold() {
        
        return(lineBold);
        
    }
    
    /**
     * Set method.
     *
     * @param lineItalic <code>true</code> if the line is italic <code>false</code> if it isn't.
     */
    
    public void setLineItalic(boolean lineItalic) {
        this.lineItalic = lineItalic;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the line is formatted as italic or not.
     */
    
    public boolean getLineItalic() {
        
        return(lineItalic);
        
    }
    
    /**
     * Set method.
     *
     * @param letterFormat The format for the letter.
     */
    
    public void setLetterFormat(CustomTextFormat letterFormat) {
        this.letterFormat = letterFormat;
    }
    
    /**
     * Get method.
     *
     * @return Returns the format for the letter.
     */
    
    public CustomTextFormat getLetterFormat() {
        // Returns the stored reference, not a copy, so changes made through it alter this format.
        return(letterFormat);
    }
    
    /**
     * Set method.
     *
     * @param wordFormat The format for the word.
     */
    
    public void setWordFormat(CustomTextFormat wordFormat) {
        this.wordFormat = wordFormat;
    }
    
    /**
     * Get method.
     *
     * @return Returns the format for the word.
     */
    
    public CustomTextFormat getWordFormat() {
        return(wordFormat);
    }
    
    /**
     * Set method.
     *
     * @param lineFormat The format for the line.
     */
    
    public void setLineFormat(CustomTextFormat lineFormat) {
        this.lineFormat = lineFormat;
    }
    
    /**
     * Get method.
     *
     * @return Returns the format for the line.
     */
    
    public CustomTextFormat getLineFormat() {
        return(lineFormat);
    }
    
    /**
     * Get method.
     *
     * @return Returns the searchCriterion.
     */
    
    public int getSearchCriterion() {
        // Returns 0 if setSearchCriterion was never called.
        return(searchCriterion);
    }
    
    /**
     * Set method.
     *
     * @param searchCriterion The search criterion for the concordance.
     */
    
    public void setSearchCriterion(int searchCriterion) {
        this.searchCriterion = searchCriterion;
    }
    
    /**
     * Set method.
     *
     * @param maximumLineLengthIndex The index for the maximum line length.
     */
    
    public void setMaximumLineLengthIndex(int maximumLineLengthIndex) {
        this.maximumLineLengthIndex = maximumLineLengthIndex;
    }
    
    /**
     * Get method.
     *
     * @return Returns the index for the maximum line length.
     */
    
    public int getMaximumLineLengthIndex() {
        // Returns 0 if setMaximumLineLengthIndex was never called.
        return(maximumLineLengthIndex);
    }
    
}
