package indexgenerator;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * 
 * Enhanced Document which appends special text.
 * 
 * 
 */
public class EnhancedTextDocument extends DefaultStyledDocument {
    private final StyleContext style;
    private final Style textStyle;
    private final Style specialStyle;
    private final Style paragraphStyle;
    private Color fontColor;

    /**
     * Constructor
     * 
     * @param s
     *            the style context
     */
    public EnhancedTextDocument(StyleContext s) {
        // Styles added to s below are the ones this document resolves.
        super(s);
        style = s;

        // generate the styles
        Style def = style.getStyle(StyleContext.DEFAULT_STYLE);

        // the normal text
        textStyle = style.addStyle("text", def);
        StyleConstants.setFontSize(textStyle, 12);
        StyleConstants.setForeground(textStyle, Color.BLACK);

        // the special characters
        specialStyle = style.addStyle("special", def);
        StyleConstants.setFontSize(specialStyle, 12);
        StyleConstants.setForeground(specialStyle, Color.BLACK);

        // the paragraphs
        paragraphStyle = style.addStyle("paragraph", def);
        StyleConstants.setAlignment(paragraphStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setLeftIndent(paragraphStyle, 0.0F);
    }

    /**
     * Appends a line of text
     * 
     * @param text
     *            the text to be appended
     */
    public void append(final String text) {
        append(text, textStyle, paragraphStyle);
    }

    /**
     * Appends a line of text
     * 
     * @param text
     *            the text to be appended
     * @param ts
     *            the char style
     * @param ps
     *            the paragraph style
     */
    public void append(final String text, final Style ts, final Style ps) {
        try {
            int start = getLength();
            // Both offsets are taken before the insert changes the length.
            int end = getLength() + text.length();
            insertString(start, text, ts);

            // Paragraph attributes are replaced over the whole new range, including the existing
            // paragraph the text joins.
            setParagraphAttributes(start, end, ps, true);
        } catch (BadLocationException e) {
            // On a bad location nothing is appended and no error reaches the caller.
            return;
        }
    }

    /**
     * Returns the number of lines in the document.
     * 
     * @return the number of lines in the document.
     */
    public int getLineCount() {
        // Lines are newlines plus one. An empty document has 1 line, and "a\nb\n" has 3, the last
        // one empty.
        int lineCount = 1;
        String contents = getContents();
        int line = contents.indexOf("\n");
        while (line >= 0) {
            lineCount++;
            line = contents.indexOf("\n", line + 1);
        }
        return lineCount;
    }

    /**
     * Returns the starting offset of the specified line in the document
     * 
     * @param line
     *            the line to find the starting offset.
     * @return the starting offset of the specified line in the document
     */
    public int getLineStartOffset(int line) {
        if (line == 0) {
            return 0;
        }
        String contents = getContents();
        int currentLine = contents.indexOf("\n");
        int lineCount = 1;
        while (currentLine >= 0) {
            if (lineCount == line) {
                return currentLine + 1;
            }
            currentLine = contents.indexOf("\n", currentLine + 1);
            lineCount++;
        }
        return -1;
    }

    /**
     * Returns the ending offset of the specified line in the document
     * 
     * @param line
     *            the line to find the ending offset
     * @return the ending offset of the specified line in the document
     */
    public int getLineEndOffset(int line) {
        String contents = getContents();
        int currentLine = contents.indexOf("\n");
        if (currentLine < 0 && line == 0) {
            return contents.length();
        }
        int lineCount = 0;
        while (currentLine >= 0) {
            if (lineCount == line) {
                return currentLine;
            }
            currentLine = contents.indexOf("\n", currentLine + 1);
            lineCount++;
            if (currentLine < 0 && lineCount == line) {
                return contents.length();
            }
        }

        return -1;
    }

    /**
     * Changes the color for special characters in the document.
     * 
     * @param color
     *            The new color of the special character
     * @param exclude
     *            the sorted array of character indices to exclude
     */
    public void changeSpeicalCharatersColor(Color color, int[] exclude) {

        String text = getContents();

        // This also sets the color for text appended later and updates getLastFontColor.
        setFontColor(color);

        // go through each character and change the color (unless its excluded
        // from the search or not a special character)
        for (int i = 0; i < text.length(); i++) {
            if (SpecialCharacter.isSpecialLetter(text.charAt(i))) {
                // Indices are positions in the text snapshot; exclude must be sorted for the
                // binary search.
                if (Arrays.binarySearch(exclude, i) < 0) {
                    // modify the character's color
                    StyleContext sc = StyleContext.getDefaultStyleContext();
                    // Adds the foreground color on top of the character's existing attributes, so
                    // replacing them keeps bold, size and the rest.
                    AttributeSet a = sc.addAttribute(getCharacterElement(i).getAttributes(), StyleConstants.Foreground, color);
                    setCharacterAttributes(i, 1, a, true);
                }
            }
        }
    }

    /**
     * Replaces the range specified by text
     * 
     * @param text
     *            the text to insert
     * @param start
     *            the starting offset of document
     * @param end
     *            the ending offset of the document
     */
    public void replaceRange(String text, int start, int end) throws BadLocationException {
        // end is exclusive. The new text gets the current textStyle; paragraph attributes are not
        // reapplied.
        remove(start, end - start);
        insertString(start, text, textStyle);
    }

    /**
     * Retrieves the body text of the document.
     * 
     * @return the text of the document.
     */
    public String getContents() {
        String contents = "";

        try {
            // If reading fails, this returns an empty string.
            contents = getText(0, getLength());
        } catch (BadLocationException e) {
        }

        return contents;
    }

    /**
     * set style to normal
     */
    public void setNormal() {
        // Resets only bold, italic and underline; size, color and family are kept.
        StyleConstants.setBold(textStyle, false);
        StyleConstants.setItalic(textStyle, false);
        StyleConstants.setUnderline(textStyle, false);
    }

    /**
     * Toggle Bolded characters.
     * 
     * @param bold
     *            true if the font is to be bolded, false otherwise
     */
    public void setBold(boolean bold) {
        StyleConstants.setBold(textStyle, bold);
    }

    /**
     * 
     * Toggle italic font.
     * 
     * @param italic
     *            true if the font is to be italicized, false otherwise
     */
    public void setItalic(boolean italic) {
        StyleConstants.setItalic(textStyle, italic);
    }

    /**
     * Toggle Underline font.
     * 
     * @param underline
     *            true if the font is to be underlined, false otherwise.
     */
    public void setUnderline(boolean underline) {
        StyleConstants.setUnderline(textStyle, underline);
    }

    /**
     * Sets the font size.
     * 
     * @param s
     *            the size of the font.
     */
    public void setFontSize(int s) {
        StyleConstants.setFontSize(textStyle, s);
    }

    /**
     * Set font color.
     * 
     * @param c
     *            the color of the font.
     */
    public void setFontColor(Color c) {
        StyleConstants.setForeground(textStyle, c);
        // Stays null until a color is first set.
        fontColor = c;
    }

    /**
     * Set Font family
     * 
     * @param fontFamily
     *            the family name of the font
     */
    public void setFontFamily(String fontFamily) {
        StyleConstants.setFontFamily(textStyle, fontFamily);
    }

    /**
     * Set Alignment Of Text (Left, Center, Right)
     * 
     * @param alignment
     *            the allignment
     */
    public void setTextAlignment(int alignment) {
        StyleConstants.setAlignment(paragraphStyle, alignment);
    }

    /**
     * Sets left Indent.
     * 
     * @param indent
     *            the number of points to indent from the left
     */
    public void setLeftIndent(float indent) {
        StyleConstants.setLeftIndent(paragraphStyle, indent);
    }

    /**
     * Sets first line left Indent.
     * 
     * @param indent
     *            the number of points to indent the first line from the left
     */
    public void setFirstLineIndent(float indent) {
        StyleConstants.setFirstLineIndent(paragraphStyle, indent);
    }

    /**
     * Gets the last font color.
     * 
     * @return the color of the last font.
     */
    public Color getLastFontColor() {
        return fontColor;
    }

}
