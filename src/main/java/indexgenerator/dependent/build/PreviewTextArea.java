package indexgenerator.dependent.build;

import indexgenerator.EnhancedTextArea;

import java.awt.Color;

import javax.swing.text.StyleConstants;

/***PreviewTextArea
 * This class extends EnhancedTextArea to display the preview text in the
 * preview window and to help build the .rtf file that will be created.
 *
 */
public abstract class PreviewTextArea extends EnhancedTextArea {
    /**
     * This method will update the StyledDocument of the PreviewTextArea.
     * */
    public abstract void updateTextArea();

    /**
     * This method will clear the styles for the text area.
     * */
    public void clearTextAreaStyles(){
        // Restores plain, unindented, left-aligned black text as the style for whatever is written
        // next.
        this.setFontBold(false);
        this.setFontItalic(false);
        this.setLeftIndent(0);
        this.setFirstLineIndent(0);
        this.setFontAlignment(StyleConstants.ALIGN_LEFT);
        this.setFontColor(Color.BLACK);
    }
}
