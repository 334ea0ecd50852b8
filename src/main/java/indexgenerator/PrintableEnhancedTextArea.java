package indexgenerator;

import com.torsavan.help.PrintableEditorPane;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

/**
 * Prints the styled text of an EnhancedTextArea in pages. The pagination
 * and the drawing of each page are those of PrintableEditorPane; this
 * class shows the area's document with the area's own editor kit.
 *
 */
public class PrintableEnhancedTextArea extends PrintableEditorPane {

    /** Attributes to print. */
    private final PrintRequestAttributeSet attributes;
    /** The parent of error messages. */
    private final JFrame owner;

    /**
     * Constructs a PrintableEnhancedTextArea.
     *
     * @param src the text area whose text is printed
     * @param attributes set of print attributes
     * @param owner the parent of error messages
     */
    public PrintableEnhancedTextArea(EnhancedTextArea src, PrintRequestAttributeSet attributes,
            JFrame owner) {
        // The pane starts as an HTML pane; an empty HTML document stands in
        // until the source area's editor kit is set, so that the text is
        // laid out with the area's styles and tab stops
        super(new HTMLDocument(), attributes);
        this.attributes = attributes;
        this.owner = owner;
        // setEditorKit installs a new empty document from the kit. The area's document must
        // therefore be set after it, or it would be replaced. The kit is cloned so the pane
        // doesn't use the area's kit instance.
        setEditorKit((EditorKit) src.getEditorKit().clone());
        // The area's own document is shown, so the print holds its current text.
        setDocument(src.getDocument());
        setMargin(src.getMargin());
    }

    /**
     * Asks the user for the printer and prints the text.
     */
    public void printEnhancedTextArea() {
        try {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintable(this);
            // Prints only if the user confirms the dialog; the choices made there go into
            // attributes, which the print then uses.
            if (job.printDialog(attributes)) {
                job.print(attributes);
            }
        } catch (PrinterException ex) {
            // Print failures are shown to the user, not thrown. A cancelled dialog never gets
            // here.
            JOptionPane.showMessageDialog(owner, ex.getMessage(),
                    UIManager.getString("General.Error"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
