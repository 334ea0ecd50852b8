package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Serializable set of text formatting values. Until set, the font family reads null, the numbers 0
 * and the flags false.
 */
public class CustomTextFormat implements Serializable {
    
    /**
     * Changing this number makes objects serialized before the change fail to load.
     */
    private static final long serialVersionUID = 170606318L;
    
    private char[] fontFamily;
    /**
     * Size, alignment, indent and color are stored as given. No range is checked, so any int is
     * accepted.
     */
    private int fontSize;
    private boolean bold;
    private boolean italic;
    private int alignment;
    private int indentIndex;
    /**
     * Color kept as a single RGB int.
     */
    private int colorRGB;
    
    /**
     * Set method.
     *
     * @param fontFamily The font family of the text.
     */
    
    public void setFontFamily(char[] fontFamily) {
        // The caller's array is kept, not copied, so later edits to it show here too.
        this.fontFamily = fontFamily;
    }
    
    /**
     * Get method.
     *
     * @return Returns the font family of the text.
     */
    
    public char[] getFontFamily() {
        return(fontFamily);
    }
    
    /**
     * Set method.
     *
     * @param fontSize The font size of the text.
     */
    
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
    
    /**
     * Get method.
     *
     * @return Returns the font size of the text.
     */
    
    public int getFontSize() {
        return(fontSize);
    }
    
    /**
     * Set method.
     *
     * @param bold Whether the text is bold or not.
     */
    
    public void setBold(boolean bold) {
        this.bold = bold;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the text is bold or not.
     */
    
    public boolean getBold() {
        // Read as getBold rather than isBold, so bean tools that expect is-getters for booleans
        // will not find this property.
        return(bold);
    }
    
    /**
     * Set method.
     *
     * @param italic Whether the text is italic or not.
     */
    
    public void setItalic(boolean italic) {
        this.italic = italic;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether the text is italic or not.
     */
    
    public boolean getItalic() {
        return(italic);
    }
    
    /**
     * Set method.
     *
     * @param alignment The alignment of the text.
     */
    
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
    
    /**
     * Get method.
     *
     * @return Returns the alignment of the text.
     */
    
    public int getAlignment() {
        return(alignment);
    }
    
    /**
     * Set method.
     *
     * @param indentIndex The index of the indent of the text.
     */
    
    public void setIndentIndex(int indentIndex) {
        this.indentIndex = indentIndex;
    }
    
    /**
     * Get method.
     *
     * @return Returns the index of the indent of the text.
     */
    
    public int getIndentIndex() {
        return(indentIndex);
    }
    
    /**
     * Set method.
     *
     * @param colorRGB The color of the text as an RGB value.
     */
    
    public void setColorRGB(int colorRGB) {
        this.colorRGB = colorRGB;
    }
    
    /**
     * Get method.
     *
     * @return Returns the color of the text as an RGB value.
     */
    
    public int getColorRGB() {
        return(colorRGB);
    }
    
}
