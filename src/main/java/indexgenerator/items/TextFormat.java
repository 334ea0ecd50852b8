package indexgenerator.items;

import java.awt.Color;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;

/**
 * The style of one level of text in the output: font, alignment, indent
 * and color.
 *
 */
public class TextFormat {

    /** Labels of the indents; the index of a label is the IndentIndex. */
    public static final String[] INDENTS = {
        "0.00\"", "0.25\"", "0.50\"", "0.75\"", "1.00\"",
        "1.25\"", "1.50\"", "1.75\"", "2.00\""
    };

    /** The indent of one step of IndentIndex, in points (a quarter inch). */
    private static final float INDENT_STEP = 18f;

    private String fontFamily;
    private int fontSize;
    private boolean bold;
    private boolean italic;
    private int alignment; // 0 left, 1 center, 2 right
    /**
     * Index into INDENTS. setIndentIndex does no range check, so the point and twip values below
     * are computed even for an index outside the table.
     */
    private int indentIndex;
    private Color color;

    /**
     * Returns the default format: Times New Roman, 12 points, plain, left
     * aligned, no indent, black.
     */
    public TextFormat() {
        fontFamily = "Times New Roman";
        fontSize = 12;
        bold = false;
        italic = false;
        alignment = 0;
        indentIndex = 0;
        color = Color.BLACK;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /**
     * Returns the alignment: 0 left, 1 center, 2 right.
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Sets the alignment.
     *
     * @param alignment 0 left, 1 center, 2 right
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Returns the index of the indent in INDENTS.
     */
    public int getIndentIndex() {
        return indentIndex;
    }

    public void setIndentIndex(int indentIndex) {
        this.indentIndex = indentIndex;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Returns the indent in points, as used by the preview and the PDF.
     */
    public float getIndentJAVA() {
        // One step is a quarter inch. Index 2 gives 2 * 18 = 36 points, which matches the label
        // 0.50" in INDENTS.
        return indentIndex * INDENT_STEP;
    }

    /**
     * Returns the indent in twips (twentieths of a point), as used by
     * MS Word.
     */
    public int getIndentMSWord() {
        // There are twenty twips to a point, so index 1 gives 18 * 20 = 360 twips.
        return Math.round(getIndentJAVA() * 20);
    }

    /**
     * Returns the color as hexadecimal RRGGBB, as used by MS Word.
     */
    public String getColorMSWord() {
        // Each channel is two uppercase hex digits, so red 255, green 128, blue 0 gives FF8000.
        // The color must not be null here.
        return String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * Returns the alignment as an MS Word paragraph alignment.
     */
    public ParagraphAlignment getParagraphAlignment() {
        // Any value other than 1 or 2, including negative or too large values, is treated as left.
        switch (alignment) {
            case 1:
                return ParagraphAlignment.CENTER;
            case 2:
                return ParagraphAlignment.RIGHT;
            default:
                return ParagraphAlignment.LEFT;
        }
    }
}
