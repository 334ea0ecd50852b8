package indexgenerator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabSet;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * 
 * Extends JTextPane so that special text properties can be established.
 * 
 * 
 */
public class EnhancedTextArea extends JTextPane {
    // The document
    private final EnhancedTextDocument doc;

    // alignment
    /** Alignment Left */
    public static final int ALIGN_LEFT = StyleConstants.ALIGN_LEFT;
    /** Alignment Center */
    public static final int ALIGN_CENTER = StyleConstants.ALIGN_CENTER;
    /** Alignment Right */
    public static final int ALIGN_RIGHT = StyleConstants.ALIGN_RIGHT;

    // custom tab editor
    /**
     * This class extends the StyledEditorKit to allow for custom tab stops.
     * 
     *
     */
    class TabEditorKit extends StyledEditorKit {
        /** The tab size in points. */
        public static final int TAB_SIZE = 18;

        @Override
        public ViewFactory getViewFactory() {
            return new MyViewFactory();
        }

        /**
         * 
         * Custom view factory to get the tab stops.
         * 
         *
         */
        class MyViewFactory implements ViewFactory {

            @Override
            public View create(Element elem) {
                String kind = elem.getName();
                if (kind != null) {
                    switch (kind) {
                    case AbstractDocument.ContentElementName:
                        return new LabelView(elem);
                    case AbstractDocument.ParagraphElementName:
                        return new CustomTabParagraphView(elem);
                    case AbstractDocument.SectionElementName:
                        return new BoxView(elem, View.Y_AXIS);
                    case StyleConstants.ComponentElementName:
                        return new ComponentView(elem);
                    case StyleConstants.IconElementName:
                        return new IconView(elem);
                    default:
                        break;
                    }
                }
                // Unnamed elements and unrecognized element names are rendered as plain text.
                return new LabelView(elem);
            }
        }

        /**
         * The paragraph view that will get the tab stops.
         * 
         *
         */
        class CustomTabParagraphView extends ParagraphView {

            public CustomTabParagraphView(Element elem) {
                super(elem);
            }

            @Override
            public float nextTabStop(float x, int tabOffset) {
                TabSet tabs = getTabSet();
                if (tabs == null) {
                    // a tab every TAB_SIZE points.
                    return getTabBase() + (((int) (x - getTabBase())) / TAB_SIZE + 1) * TAB_SIZE;
                }
                // An explicit TabSet uses the standard ParagraphView behaviour.
                return super.nextTabStop(x, tabOffset);
            }

        }
    }

    /**
     * Constructor
     */
    public EnhancedTextArea() {
        // The kit must be set before the document. setEditorKit installs the kit's own default
        // document, which would replace one set earlier.
        setEditorKit(new TabEditorKit());

        // create a style context for fonts
        StyleContext style = new StyleContext();

        doc = new EnhancedTextDocument(style);
        setDocument(doc);

    }

    /**
     * Gets the text from the specified text as HTML.
     * 
     * @param start
     *            the start index to search from
     * @param end
     *            the end index to search until
     * @return the html text
     */
    public String getHTML(int start, int end) throws BadLocationException {

        // A negative start returns null rather than HTML. end is exclusive. An end past the
        // document length makes getText throw BadLocationException.
        if (start < 0) {
            return null;
        }

        AttributeSet nextcas;
        AttributeSet nextpas;

        // cas holds the previous character's attributes, so a font change can be detected one
        // character later.
        AttributeSet cas = getStyledDocument().getCharacterElement(start).getAttributes();

        StringBuilder html = new StringBuilder();

        boolean inParagraph = false;
        boolean inFont = false;
        boolean inBold = false;
        boolean inItalic = false;
        boolean inUnderline = false;
        boolean firstNonSpace = false;
        boolean lastCharSpace = false;

        // go through the entire run
        for (int j = start; j < end; j++) {
            // Reads one character at a time. Every line becomes a p element holding one font span,
            // with b, i and u nested inside it in that order.
            String next = getDocument().getText(j, 1);

            // end of line encountered, append finished line and reset
            if (next.equals("\n")) {
                // Tags are closed innermost first (u, i, b) so the nesting stays well formed.
                if (inUnderline) {
                    html.append("</u>");
                }
                inUnderline = false;

                if (inItalic) {
                    html.append("</i>");
                }
                inItalic = false;

                if (inBold) {
                    html.append("</b>");
                }
                inBold = false;

                // if the whole line is all spaces, append &nbsp
                if (!firstNonSpace && inParagraph) {
                    if (lastCharSpace) {
                        html.delete(html.length() - 1, html.length());
                    }
                    html.append("&nbsp");
                }

                if (inFont) {
                    html.append("</span>");
                }
                inFont = false;

                if (inParagraph) {
                    html.append("</p>\n");
                }
                inParagraph = false;

                firstNonSpace = false;
            } else {
                // Paragraph attributes are used only when a paragraph is opened, so a paragraph
                // takes the style of its first character.
                nextpas = getStyledDocument().getParagraphElement(j).getAttributes();
                nextcas = getStyledDocument().getCharacterElement(j).getAttributes();

                if (!inParagraph) {
                    html.append(getParagraphHTML(nextpas));
                    html.append("\n");
                    inParagraph = true;
                }

                if (!inFont) {
                    html.append(getFontHTML(nextcas));
                    html.append("\n");
                    inFont = true;
                } else if (!getFontHTML(cas).equals(getFontHTML(nextcas))) {
                    if (inUnderline) {
                        html.append("</u>");
                    }
                    inUnderline = false;

                    if (inItalic) {
                        html.append("</i>");
                    }
                    inItalic = false;

                    if (inBold) {
                        html.append("</b>");
                    }
                    inBold = false;

                    html.append("</span>\n");
                    html.append(getFontHTML(nextcas));
                    html.append("\n");
                }

                if (!inBold && isBoldHTML(nextcas)) {
                    html.append("<b>");
                    inBold = true;
                } else if (inBold && !isBoldHTML(nextcas)) {
                    if (inUnderline) {
                        html.append("</u>");
                    }
                    inUnderline = false;

                    if (inItalic) {
                        html.append("</i>");
                    }
                    inItalic = false;

                    html.append("</b>");
                    inBold = false;
                }

                if (!inItalic && isItalicHTML(nextcas)) {
                    html.append("<i>");
                    inItalic = true;
                } else if (inItalic && !isItalicHTML(nextcas)) {
                    if (inUnderline) {
                        html.append("</u>");
                    }
                    inUnderline = false;

                    html.append("</i>");
                    inItalic = false;
                }

                if (!inUnderline && isUnderlineHTML(nextcas)) {
                    html.append("<u>");
                    inUnderline = true;
                } else if (inUnderline && !isUnderlineHTML(nextcas)) {
                    html.append("</u>");
                    inUnderline = false;
                }

                cas = nextcas;
                // firstNonSpace marks a line that has visible text; lastCharSpace lets the
                // blank-line case drop a trailing space.
                if (next.equals(" ")) {
                    lastCharSpace = true;
                } else {
                    lastCharSpace = false;
                    firstNonSpace = true;
                }

                // Only <, > and & are escaped; every other character is copied as is.
                if (next.equals("<")) {
                    html.append("&lt;");
                } else if (next.equals(">")) {
                    html.append("&gt;");
                } else if (next.equals("&")) {
                    html.append("&amp;");
                } else {
                    html.append(next);
                }
            }

        }

        // end off all of the tags
        if (inUnderline) {
            html.append("</u>");
        }

        if (inItalic) {
            html.append("</i>");
        }

        if (inBold) {
            html.append("</b>");
        }

        // if the whole line is all spaces, append &nbsp
        if (!firstNonSpace && inParagraph) {
            if (lastCharSpace) {
                html.delete(html.length() - 1, html.length());
            }
            html.append("&nbsp");
        }

        if (inFont) {
            html.append("</span>");
        }

        if (inParagraph) {
            html.append("</p>");
        }

        return html.toString();
    }

    /**
     * Retrieves the html tag for the paragraph attributes
     * 
     * @param pas
     *            the paragraph attributes
     * @return the html version of the paragraph attributes
     */
    private String getParagraphHTML(AttributeSet pas) {
        // text alignment
        int align = StyleConstants.ALIGN_LEFT;

        Object alignObject = pas.getAttribute(StyleConstants.Alignment);

        if (alignObject != null) {
            // A missing alignment means left. Any value other than center or right, justified
            // included, is also written as left.
            align = ((Integer) alignObject);
        }

        String alignment = "left";
        if (align == StyleConstants.ALIGN_CENTER) {
            alignment = "center";
        } else if (align == StyleConstants.ALIGN_RIGHT) {
            alignment = "right";
        }

        // left indent value
        float ind = 0.0F;

        Object indObject = pas.getAttribute(StyleConstants.LeftIndent);
        if (indObject != null) {
            ind = ((Float) indObject);
        }

        String indent = ind + "";
        int k = indent.indexOf(".");

        // fix indent to 1 decimal place
        if (k > 0) {
            if (k < indent.length()) {
                // Keeps one decimal by truncating, with no rounding. Example: 12.75 gives "12.7"
                // and -3.5 stays "-3.5".
                indent = indent.substring(0, k + 2);
            } else {
                indent = indent + "0";
            }
        } else if (k == 0) {
            indent = "0" + indent;
        } else {
            indent = indent + ".0";
        }

        // first indent value
        float flind = 0.0F;

        Object flindObject = pas.getAttribute(StyleConstants.FirstLineIndent);
        if (flindObject != null) {
            flind = ((Float) flindObject);
        }

        String flindent = flind + "";
        k = flindent.indexOf(".");

        if (k > 0) {
            if (k < flindent.length()) {
                flindent = flindent.substring(0, k + 2);
            } else {
                flindent = flindent + "0";
            }
        } else if (k == 0) {
            flindent = "0" + flindent;
        } else {
            flindent = flindent + ".0";
        }

        return "<p align=\"" + alignment + "\" style=\'margin-left:" + indent + "pt;margin-top:0;margin-bottom:.0001pt;"
                + "text-indent:" + flindent + "pt;line-height:115%;\'>";
    }

    /**
     * Retrieves the html tag for the character attributes (font)
     * 
     * @param cas
     *            the character attributes.
     * @return the html version of the character attributes.
     */
    private String getFontHTML(AttributeSet cas) {
        // font name
        String face = "Arial";

        // font size
        int size = 12;

        // font color
        Color color = Color.BLACK;

        // Missing attributes fall back to Arial, 12pt and black. Values are cast to the types
        // StyleConstants stores.
        Object faceObject = cas.getAttribute(StyleConstants.FontFamily);
        if (faceObject != null) {
            face = ((String) faceObject);
        }

        Object sizeObject = cas.getAttribute(StyleConstants.FontSize);
        if (sizeObject != null) {
            size = ((Integer) sizeObject);
        }

        Object colorObject = cas.getAttribute(StyleConstants.Foreground);
        if (colorObject != null) {
            color = ((Color) colorObject);
        }

        // The mask drops alpha, then padding to 8 digits and cutting 2 leaves 6 hex digits.
        // Example: Color(0, 0, 153) gives "99", then "00000099", then "000099".
        int colorRGB = color.getRGB() & 0xffffff;
        String colorString = Integer.toHexString(colorRGB);

        // ensure 8 character length
        for (int k = colorString.length(); k < 8; k++) {
            colorString = "0" + colorString;
        }

        // remove alpha value and uppercase
        colorString = colorString.substring(2).toUpperCase();

        // The font family name is written without quotes.
        return "<span style=\"color: #" + colorString + "; " + "font-size: " + size + "pt; " + "font-family: " + face + ";\">";
    }

    /**
     * Determines if the attributes contain the bold feature.
     * 
     * @param cas
     *            the attributes
     * @return true if the attribute set is bold, false otherwise.
     */
    private boolean isBoldHTML(AttributeSet cas) {
        boolean bold = false;

        // Absent means not bold. The same holds for underline and italic below.
        Object boldObject = cas.getAttribute(StyleConstants.Bold);
        if (boldObject != null) {
            bold = ((Boolean) boldObject);
        }

        return bold;
    }

    /**
     * Determines if the attributes contain the underline feature.
     * 
     * @param cas
     *            the attributes
     * @return true if the attribute set is underlined, false otherwise.
     */
    private boolean isUnderlineHTML(AttributeSet cas) {
        boolean underline = false;

        Object underlineObject = cas.getAttribute(StyleConstants.Underline);
        if (underlineObject != null) {
            underline = ((Boolean) underlineObject);
        }

        return underline;
    }

    /**
     * Determines if the attributes contain the italic feature.
     * 
     * @param cas
     *            the attributes
     * @return true if the attribute set is italic, false otherwise.
     */
    private boolean isItalicHTML(AttributeSet cas) {
        boolean italic = false;

        Object italicObject = cas.getAttribute(StyleConstants.Italic);
        if (italicObject != null) {
            italic = ((Boolean) italicObject);
        }

        return italic;
    }

    /**
     * Gets the text of the document.
     * 
     * @param start
     *            the item to start on
     * @param length
     *            the number of characters to find
     * @return the text
     */
    @Override
    public String getText(int start, int length) throws BadLocationException {
        return doc.getText(start, length);
    }

    /** page section start */
    private int pageStart = -1;

    /** page section end */
    private int pageEnd = -1;

    /**
     * Start Page Section
     */
    public void startPageSection() {
        // Section bounds are the document length when start or end is called: start inclusive, end
        // exclusive. They are fixed ints, so later edits before them do not shift them.
        pageStart = doc.getLength();
    }

    /**
     * End Page Section
     */
    public void endPageSection() {
        pageEnd = doc.getLength();
    }

    /**
     * Determines if the specified position is in the page section.
     * 
     * @param position
     *            the position to check.
     * @return true if the position is in the page section, false otherwise.
     */
    public boolean inPageSection(int position) {
        // With the defaults of -1, or before the end is recorded, no position can match.
        return (position >= pageStart && position < pageEnd);
    }

    /** references section start */
    private int referenceStart = -1;

    /** references section end */
    private int referenceEnd = -1;

    /**
     * Start Reference Section
     */
    public void startReferenceSection() {
        referenceStart = doc.getLength();
    }

    /**
     * End Reference Section
     */
    public void endReferenceSection() {
        referenceEnd = doc.getLength();
    }

    /**
     * Determines if the specified position is in the reference section.
     * 
     * @param position
     *            the position to check.
     * @return true if the position is in the reference section, false
     *         otherwise.
     */
    public boolean inReferenceSection(int position) {
        return (position >= referenceStart && position < referenceEnd);
    }

    /** referal section start */
    private int referalStart = -1;

    /** referal section end */
    private int referalEnd = -1;

    /**
     * Start Referal Section
     */
    public void startReferalSection() {
        referalStart = doc.getLength();
    }

    /**
     * End Referal Section
     */
    public void endReferalSection() {
        referalEnd = doc.getLength();
    }

    /**
     * Determines if the specified position is in the referal section.
     * 
     * @param position
     *            the position to check.
     * @return true if the position is in the referal section, false otherwise.
     */
    public boolean inReferalSection(int position) {
        return (position >= referalStart && position < referalEnd);
    }

    /** heading start */
    private int headingStart = -1;

    /** heading end */
    private int headingEnd = -1;

    /**
     * Start Heading Section
     */
    public void startHeadingSection() {
        headingStart = doc.getLength();
    }

    /**
     * End Heading Section
     */
    public void endHeadingSection() {
        headingEnd = doc.getLength();
    }

    /**
     * Determines if the specified position is in the heading section.
     * 
     * @param position
     *            the position to check.
     * @return true if the position is in the heading section, false otherwise.
     */
    public boolean inHeadingSection(int position) {
        return (position >= headingStart && position < headingEnd);
    }

    /** sub heading start */
    private int subHeadingStart = -1;

    /** sub heading end */
    private int subHeadingEnd = -1;

    /**
     * Start Sub Heading Section
     */
    public void startSubHeadingSection() {
        subHeadingStart = doc.getLength();
    }

    /**
     * End Sub Heading Section
     */
    public void endSubHeadingSection() {
        subHeadingEnd = doc.getLength();
    }

    /**
     * Determines if the specified position is in the sub-heading section.
     * 
     * @param position
     *            the position to check.
     * @return true if the position is in the sub-heading section, false
     *         otherwise.
     */
    public boolean inSubHeadingSection(int position) {
        return (position >= subHeadingStart && position < subHeadingEnd);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        // draw the outline
        if (outline != null) {
            // Drawn after the text: a mostly transparent blue fill with an orange border on top.
            g2.setColor(new Color(0, 0, 255, 15));
            g2.setStroke(new BasicStroke(1.0F));

            g2.fill(outline);

            g2.setColor(Color.ORANGE);
            g2.draw(outline);
        }
    }

    /** The rectangle for the outline (can be null) */
    private Rectangle outline = null;

    /**
     * Sets the outline rectangle (null for no outline)
     */
    public void setOutline(Rectangle rect) {
        // Only stores the rectangle; it shows up on the next paint.
        outline = rect;
    }

    /**
     * The current outline, can be null if no outline is set.
     * 
     * @return the current rectangle of the outline, can be null.
     */
    public Rectangle getOutline() {
        return outline;
    }

    /**
     * Changes the color for special characters in the document.
     * 
     * @param color
     *            The new color of the special character
     */
    public void changeSpecialCharactersColor(Color color) {
        // An empty exclusion list means every special character is recolored.
        int[] exclude = new int[0];
        doc.changeSpeicalCharatersColor(color, exclude);
    }

    /**
     * Changes the color for special characters in the document.
     * 
     * @param color
     *            The new color of the special character
     * @param exclude
     *            the sorted array of character indices to exclude from the
     *            change.
     */
    public void changeSpecialCharactersColor(Color color, int[] exclude) {
        // exclude must be sorted ascending, because the document looks indices up by binary
        // search.
        doc.changeSpeicalCharatersColor(color, exclude);
    }

    /**
     * Appends string to document
     * 
     * @param text
     *            the text to append.
     */
    public void append(String text) {
        // Appended text takes the current text and paragraph styles.
        doc.append(text);
    }

    /**
     * Returns the number of lines in the document.
     * 
     * @return the number of lines in the document.
     */
    public int getLineCount() {
        return doc.getLineCount();
    }

    /**
     * Returns the starting offset of the specified line in the document
     * 
     * @param line
     *            the line to find the starting offset.
     * @return the starting offset of the specified line in the document
     */
    public int getLineStartOffset(int line) {
        return doc.getLineStartOffset(line);
    }

    /**
     * Returns the ending offset of the specified line in the document
     * 
     * @param line
     *            the line to find the ending offset
     * @return the ending offset of the specified line in the document
     */
    public int getLineEndOffset(int line) {
        return doc.getLineEndOffset(line);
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
        doc.replaceRange(text, start, end);
    }

    /**
     * Set font to normal
     */
    public void setFontNormal() {
        doc.setNormal();
    }

    /**
     * Toggle font bold
     * 
     * @param bold
     *            true if the font is to be bolded, false otherwise
     */
    public void setFontBold(boolean bold) {
        doc.setBold(bold);
    }

    /**
     * Toggle font italic
     * 
     * @param italic
     *            true if the font is to be italicized, false otherwise
     */
    public void setFontItalic(boolean italic) {
        doc.setItalic(italic);
    }

    /**
     * Toggle font underline
     * 
     * @param underline
     *            true if the font is to be underlined, false otherwise
     */
    public void setFontUnderline(boolean underline) {
        doc.setUnderline(underline);
    }

    /**
     * Sets the font size
     * 
     * @param s
     *            the size of the font
     */
    public void setFontSize(int s) {
        doc.setFontSize(s);
    }

    /**
     * Set font color
     * 
     * @param c
     *            the color of the font
     */
    public void setFontColor(Color c) {
        doc.setFontColor(c);
    }

    /**
     * Set Font Family of document
     * 
     * @param fontFamily
     *            the family name of the font
     */
    public void setFontFamily(String fontFamily) {
        doc.setFontFamily(fontFamily);
    }

    /**
     * Set Font alignment
     * 
     * @param alignment
     *            the font allignment (Left, Center, or Right).
     */
    public void setFontAlignment(int alignment) {
        doc.setTextAlignment(alignment);
    }

    /**
     * Set Left Indent
     * 
     * @param indent
     *            the number of points to indent from the left.
     */
    public void setLeftIndent(float indent) {
        doc.setLeftIndent(indent);
    }

    /**
     * Set First Line Indent
     * 
     * @param indent
     *            the number of points to indent the first line from the left.
     */
    public void setFirstLineIndent(float indent) {
        doc.setFirstLineIndent(indent);
    }

    /**
     * Gets the Document
     * 
     * @return doc
     */
    public EnhancedTextDocument getDoc() {
        return doc;
    }

}
