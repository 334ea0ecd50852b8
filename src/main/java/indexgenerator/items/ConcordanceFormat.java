/*
 * Holds the user's layout preferences for a concordance: three TextFormat objects for the letter,
 * word and line parts, a set of on/off and font-size flags, a search mode chosen from the SEARCH_*
 * constants, and a maximum line length stored as an index into LINE_LENGTHS. The constructor fills
 * in every default, and each value is then read or replaced through its own getter and setter. The
 * line length is the only value checked for range, both when set and when read as inches.
 */
package indexgenerator.items;

/**Data class containing the Concordance format preferences
 * 
 */
public class ConcordanceFormat {
    
    /**
     * The setters store the caller's TextFormat object itself, so later changes made to that
     * object through another reference also show up here.
     */
    private TextFormat letterFormat;
    private TextFormat wordFormat;
    private TextFormat lineFormat;
    /**
     * This is a position in LINE_LENGTHS, not a length. setMaximumLineLengthIndex keeps it between
     * 0 and LINE_LENGTHS.length - 1, which is 14.
     */
    private int maximumLineLengthIndex;
    
    /**
     * These flags are stored apart from the TextFormat objects, and nothing in this class keeps,
     * for example, wordBold in step with wordFormat's bold setting.
     */
    private boolean letterInclude;
    private boolean letterAbove;
    private int letterAboveFontSize;
    private boolean letterBelow;
    private int letterBelowFontSize;
    private boolean lineBetweenEntries;
    private int lineBetweenEntriesFontSize;
    private boolean wordBold;
    private boolean wordItalic;
    private boolean pageBold;
    private boolean pageItalic;
    private boolean lineBold;
    private boolean lineItalic;

    /**
     * The setter stores any int without checking it against the SEARCH_* values.
     */
    private int searchCriterion;
    public static final int SEARCH_MULTI_WORD = 0;
    public static final int SEARCH_SEARCH_WORDS = 1;
    public static final int SEARCH_ENTRY_TITLE = 2;

    /**
     * Defaults: the letter format is 16 point, the word format is bold at 14 point, and the line
     * format has indent index 2.
     */
    public ConcordanceFormat(){
        
        letterFormat = new TextFormat();
        letterFormat.setFontSize(16);
        
        wordFormat = new TextFormat();
        wordFormat.setBold(true);
        wordFormat.setFontSize(14);
        
        lineFormat = new TextFormat();
        lineFormat.setIndentIndex(2);

        letterInclude = true;
        letterAbove = true;
        letterAboveFontSize = 16;
        letterBelow = true;
        letterBelowFontSize = 12;
        lineBetweenEntries = true;
        lineBetweenEntriesFontSize = 12;
        wordBold = true;
        wordItalic = true;
        pageBold = true;
        pageItalic = false;
        lineBold = false;
        lineItalic = false;
        
        searchCriterion = SEARCH_MULTI_WORD;
        
        // Using this constant before its declaration further down is legal because it is a static
        // final compile-time constant.
        maximumLineLengthIndex = DEFAULT_LINE_LENGTH_INDEX;
    }

    public void setLetterFormat(TextFormat format){
        letterFormat = format;
    }
    
    public TextFormat getLetterFormat(){
        return letterFormat;
    }
    
    public void setWordFormat(TextFormat format){
        wordFormat = format;
    }
    
    public TextFormat getWordFormat(){
        return wordFormat;
    }
    
    public void setLineFormat(TextFormat format){
        lineFormat = format;
    }
    
    public TextFormat getLineFormat(){
        return lineFormat;
    }
    
    public boolean isLetterIncluded(){
        return letterInclude;
    }

    public void setLetterIncluded(boolean included){
        letterInclude = included;
    }

    public boolean getLetterAbove(){
        return letterAbove;
    }

    public void setLetterAbove(boolean above){
        letterAbove = above;
    }

    public int getLetterAboveFontSize(){
        return letterAboveFontSize;
    }

    public void setLetterAboveFontSize(int size){
        letterAboveFontSize = size;
    }

    public boolean getLetterBelow(){
        return letterBelow;
    }

    public void setLetterBelow(boolean below){
        letterBelow = below;
    }

    public int getLetterBelowFontSize(){
        return letterBelowFontSize;
    }

    public void setLetterBelowFontSize(int size){
        letterBelowFontSize = size;
    }

    public boolean getLineBetweenEntries(){
        return lineBetweenEntries;
    }

    public void setLineBetweenEntries(boolean between){
        lineBetweenEntries = between;
    }

    public int getLineBetweenEntriesFontSize(){
        return lineBetweenEntriesFontSize;
    }

    public void setLineBetweenEntriesFontSize(int size){
        lineBetweenEntriesFontSize = size;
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

    public boolean getLineBold(){
        return lineBold;
    }

    public void setLineBold(boolean bold){
        lineBold = bold;
    }

    public boolean getLineItalic(){
        return lineItalic;
    }

    public void setLineItalic(boolean italic){
        lineItalic = italic;
    }

    public int getSearchCriterion(){
        return searchCriterion;
    }

    public void setSearchCriterion(int value){
        searchCriterion = value;
    }
    
    /**
     * Selectable maximum line lengths, in inches.
     */
    public static final float[] LINE_LENGTHS = {
        2f,
        2.5f,
        3f,
        3.5f,
        4f,
        4.5f,
        5f,
        5.5f,
        6f,
        6.5f,
        7f,
        7.5f,
        8f,
        8.5f,
        9f
    };
    /**
     * Index 8 selects 6f from the table, the ninth of fifteen entries, which run from 2 to 9 in
     * half steps.
     */
    public static final int DEFAULT_LINE_LENGTH_INDEX = 8;
    
    public float getMaximumLineLengthInches(){
        // The bounds check means a bad index never throws. For example, an index of 15 or -1
        // returns LINE_LENGTHS[8], which is 6f.
        if((maximumLineLengthIndex >= 0) && (maximumLineLengthIndex < LINE_LENGTHS.length))
            return LINE_LENGTHS[maximumLineLengthIndex];
        else
            return LINE_LENGTHS[DEFAULT_LINE_LENGTH_INDEX];
    }
    
    public int getMaximumLineLengthIndex(){
        return maximumLineLengthIndex;
    }
    
    /**
     * Out of range values are ignored.
     * @param value 
     */
    public void setMaximumLineLengthIndex(int value){
        // A rejected value leaves the earlier index in place. For example, calling this with 20
        // keeps the current index, and calling it with 0 selects 2f.
        if((value >= 0) && (value < LINE_LENGTHS.length))
            maximumLineLengthIndex = value;
    }
    
}
