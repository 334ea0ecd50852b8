/*
 * Serializable bundle of text styles for an index, in three parallel groups for word, sub and
 * page, each with a font family, size, bold and italic flags, alignment, indent index and RGB
 * colour. Three more values, spaceFont, pagesPerLine and lineBetweenEntries, sit outside these
 * groups. Every setter stores its value as given with no range or null check, so callers must pass
 * values the code reading this object accepts.
 */
package indexgenerator.project.version5;

import java.io.Serializable;

public class CustomIndexTextFormat implements Serializable {
    /**
     * Keeping this value fixed lets earlier saved formats still load after compatible field
     * changes.
     */
    private static final long serialVersionUID = 170503605L;
    
    /**
     * Font family names are char arrays, null until set and kept by reference, so changes to the
     * caller's array show here.
     */
    private char[] wordFontFamily, 
                   subFontFamily, 
                   pageFontFamily;
    /**
     * Ints default to zero and booleans to false, so any field never set reads as 0 or false.
     */
    private int wordFontSize, wordAlignment, wordIndentIndex, wordColorRGB,
                subFontSize, subAlignment, subIndentIndex, subColorRGB,
                pageFontSize, pageAlignment, pageIndentIndex, pageColorRGB,
                spaceFont, pagesPerLine;
    private boolean wordBold, wordItalic, 
                    subBold, subItalic,
                    pageBold, pageItalic, lineBetweenEntries;
    
    /**
     * The word setters below are mirrored field for field by the sub and page groups.
     */
    public void setWordFontFamily(char[] wordFontFamily) {
        this.wordFontFamily = wordFontFamily;
    }
    public char[] getWordFontFamily() {
        return wordFontFamily;
    }
    public void setWordFontSize(int wordFontSize) {
        this.wordFontSize = wordFontSize;
    }
    public int getWordFontSize() {
        return wordFontSize;
    }
    public void setWordBold(boolean wordBold) {
        this.wordBold = wordBold;
    }
    public boolean getWordBold() {
        return wordBold;
    }
    public void setWordItalic(boolean wordItalic) {
        this.wordItalic = wordItalic;
    }
    public boolean getWordItalic() {
        return wordItalic;
    }
    public void setWordAlignment(int wordAlignment) {
        this.wordAlignment = wordAlignment;
    }
    public int getWordAlignment() {
        return wordAlignment;
    }
    /**
     * The indent value is stored as an index with no bounds check.
     */
    public void setWordIndentIndex(int wordIndentIndex) {
        this.wordIndentIndex = wordIndentIndex;
    }
    public int getWordIndentIndex() {
        return wordIndentIndex;
    }
    /**
     * The colour is held as one int; nothing here splits it into channels or checks it.
     */
    public void setWordColorRGB(int wordColorRGB) {
        this.wordColorRGB = wordColorRGB;
    }
    public int getWordColorRGB() {
        return wordColorRGB;
    }
    public void setSubFontFamily(char[] subFontFamily) {
        this.subFontFamily = subFontFamily;
    }
    public char[] getSubFontFamily() {
        return subFontFamily;
    }
    public void setSubFontSize(int subFontSize) {
        this.subFontSize = subFontSize;
    }
    public int getSubFontSize() {
        return subFontSize;
    }
    public void setSubBold(boolean subBold) {
        this.subBold = subBold;
    }
    public boolean getSubBold() {
        return subBold;
    }
    public void setSubItalic(boolean subItalic) {
        this.subItalic = subItalic;
    }
    public boolean getSubItalic() {
        return subItalic;
    }
    public void setSubAlignment(int subAlignment) {
        this.subAlignment = subAlignment;
    }
    public int getSubAlignment() {
        return subAlignment;
    }
    public void setSubIndentIndex(int subIndentIndex) {
        this.subIndentIndex = subIndentIndex;
    }
    public int getSubIndentIndex() {
        return subIndentIndex;
    }
    public void setSubColorRGB(int subColorRGB) {
        this.subColorRGB = subColorRGB;
    }
    public int getSubColorRGB() {
        return subColorRGB;
    }
    public void setPageFontFamily(char[] pageFontFamily) {
        this.pageFontFamily = pageFontFamily;
    }
    public char[] getPageFontFamily() {
        return pageFontFamily;
    }
    public void setPageFontSize(int pageFontSize) {
        this.pageFontSize = pageFontSize;
    }
    public int getPageFontSize() {
        return pageFontSize;
    }
    public void setPageBold(boolean pageBold) {
        this.pageBold = pageBold;
    }
    public boolean getPageBold() {
        return pageBold;
    }
    public void setPageItalic(boolean pageItalic) {
        this.pageItalic = pageItalic;
    }
    public boolean getPageItalic() {
        return pageItalic;
    }
    public void setPageAlignment(int pageAlignment) {
        this.pageAlignment = pageAlignment;
    }
    public int getPageAlignment() {
        return pageAlignment;
    }
    public void setPageIndentIndex(int pageIndentIndex) {
        this.pageIndentIndex = pageIndentIndex;        
    }
    public int getPageIndentIndex() {
        return pageIndentIndex;
    }
    public void setPageColorRGB(int pageColorRGB) {
        this.pageColorRGB = pageColorRGB;
    }
    public int getPageColorRGB() {
        return pageColorRGB;
    }
    /**
     * This flag and the two ints after it belong to none of the word, sub or page groups.
     */
    public void setLineBetweenEntries(boolean lineBetweenEntries) {
        this.lineBetweenEntries = lineBetweenEntries;
    }
    public boolean getLineBetweenEntries() {
        return lineBetweenEntries;
    }
    public void setSpaceFont(int spaceFont) {
        this.spaceFont = spaceFont;
    }
    public int getSpaceFont() {
        return spaceFont;
    }
    /**
     * Any int is accepted, including zero or negatives.
     */
    public void setPagesPerLine(int pagesPerLine) {
        this.pagesPerLine = pagesPerLine;
    }
    public int getPagesPerLine() {
        return pagesPerLine;
    }
}
