package com.torsavan.help;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.text.Document;

/**
 * Extended JEditorPane which implements Printable.
 * 
 */
public class PrintableEditorPane extends JEditorPane implements Printable {

    /** Maintains offset of page in display. */
    private ArrayList<Integer> offsets;
    /** Attributes to print. */
    private PrintRequestAttributeSet attributes;
    /** Dimensions of output page. */
    private PageFormat pageFormat;

    /**
     * Constructs a PrintableEditorPane.
     * 
     * @param doc
     *            the content document to print
     * @param attributes
     *            set of print attributes
     */
    public PrintableEditorPane(Document doc, PrintRequestAttributeSet attributes) {
        // Make able to paint html pages.
        setContentType("text/html");
        // The same attribute set is passed to the print dialog, the page dialog and the default
        // page format lookup, so the user's choices carry across all three.
        this.attributes = attributes;
        this.setDocument(doc);
    }

    /**
     * Print the component on one page. If page is larger than one sheet of
     * paper, continue on the next page.
     * 
     * @param g
     *            the page graphics
     * @param pf
     *            the page format
     * @param page
     *            the page number
     * 
     * @return 1 if the end of the document has been reached; 0 otherwise
     */
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
        // Each call paginates the document again through getPageCount, which rebuilds offsets.
        // drawPage depends on those fresh offsets, so that call has to come first.
        Graphics2D g2 = (Graphics2D) g;
        // Too many pages?
        if (page >= getPageCount(pf)) {
            // Pages are zero-based, so page equal to the count is already past the end.
            return Printable.NO_SUCH_PAGE;
        }

        // Translate origin to start at your printable area
        g2.translate(pf.getImageableX(), pf.getImageableY());

        drawPage(g2, pf, page);

        return Printable.PAGE_EXISTS;
    }

    /**
     * Draws one page of the document, clipped to the page region computed
     * by the pagination.
     * 
     * @param g2
     *            the page graphics
     * @param pf
     *            the page format
     * @param page
     *            the page number
     */
    private void drawPage(Graphics2D g2, PageFormat pf, int page) {
        // adjust is the total height of all earlier pages. Example: with offsets [700, 650, 400],
        // page 2 is drawn from y = 1350 and clipped to 400 pixels.
        int adjust = 0;
        // Determine upper left corner of print region
        for (int j = 0; j < page; j++) {
            adjust += offsets.get(j);
        }
        // Define clip region to extent of full page
        g2.clip(new Rectangle2D.Double(0, 0, pf.getImageableWidth(),
                offsets.get(page)));
        // Shift region based on accumulated offsets.
        g2.translate(0, -adjust);
        // Draw that region
        super.paintComponent(g2);
    }

    /**
     * Determine the number of pages required for the document.
     * 
     * @param pf
     *            the page format to be printed
     * 
     * @return the number of pages
     */
    private int getPageCount(PageFormat pf) {
        // Offsets are cleared on every call, so a page format that differs from the previous one
        // is paginated from scratch.
        offsets = new ArrayList<Integer>();
        //
        // First set the bounds to the page width and large vertical height. That
        // way when layout occurs, everything will fit in the width.
        //
        Rectangle printBounds = new Rectangle((int) pf.getImageableWidth(),
                Integer.MAX_VALUE);
        // The near-infinite height means only the page width limits the layout, so lines wrap
        // exactly as they will on paper.
        this.setBounds(printBounds); // This forces layout
        this.invalidate();
        this.validate();

        // Now the preferred height should be the actual height of the
        // document. Use this preferred size to set the size of the print area.
        printBounds = new Rectangle((int) pf.getImageableWidth(), 
                (int) getPreferredSize().getHeight());
        // After this call, the bounds height is the full document height in pixels, which the loop
        // below uses to decide when pagination is finished.
        this.setBounds(printBounds);
        int height = (int) printBounds.getHeight();

        boolean done = false;
        // Each pass renders one page-sized window of the document, shifted up by the pages already
        // measured, and then looks for a break inside it.
        while (!done) {
            // Create a dummy graphics environment. Otherwise the width and
            // text layout on the graphics device will not be set correctly.
            BufferedImage image = new BufferedImage((int) pf.getImageableWidth(),
                    (int) pf.getImageableHeight(), BufferedImage.TYPE_INT_ARGB);

            Graphics2D ig = image.createGraphics();
            int adjust = 0;
            for (int j = 0; j < offsets.size(); j++) {
                adjust += offsets.get(j);
            }
            //
            // Offset print by accumulating offsets.
            ig.translate(0, -adjust);

            // Now print into the page. 
            super.print(ig);

            // Analyze the image to get the exact pixel location of the break.
            ig.dispose();
            // The returned offset becomes the height of this page and is also how far the next
            // pass shifts the document.
            int offset = analyzePageImage(image);
            offsets.add(offset);
            
            // finished
            if (adjust + offset >= height - 1) {
                done = true;
            }
        }
        return offsets.size();
    }
    
    /**
     * Analyze the image of a page for the next text page break, searching
     * from bottom to top for a row of uniform color.
     * 
     * @param image
     *            the image of the page
     * @return the offset of the top of the following text line
     */
    private int analyzePageImage(BufferedImage image) {
        // Rows are scanned from the bottom up. A row counts as a gap when every pixel from column
        // 1 to column width-2 has the same color as the pixel in column 0.
        int width = image.getWidth();
        int offset = image.getHeight() - 1;
        boolean gap = false;
      
        // Do not search above this height (unit of measure is the pixel)
        int min = (int) (image.getHeight() * 0.1);

        while (!gap && offset > min) {
            gap = true;
            int x = 0;
            int rgb = image.getRGB(x, offset);
            while (gap && x < width-2) {
                x++;
                if (rgb != image.getRGB(x, offset)) {
                    gap = false;
                }
            }
            if (!gap) {
                offset--;
            }
        }
        // If no uniform row is found, the page is cut at its full height, even if that cuts
        // through a line of text.
        if (!gap) {
            offset = image.getHeight() - 1;
        }
        return offset;
    }

    /**
     * Executes print action.
     */
    public void printEditorPane() {
        try {
            // First create a print job for the current printer, and get
            // the required parameters from the user using the print dialog
            PrinterJob job = PrinterJob.getPrinterJob();
            // The actual output is done by this object
            job.setPrintable(this);

            // Show the dialog, and start the output
            if (job.printDialog(attributes)) {
                // A false result from printDialog means the user cancelled, and then nothing is
                // printed.
                job.print(attributes);

            }
        } catch (PrinterException ex) {
            // Only PrinterException is caught here; any other exception reaches the caller.
            JOptionPane.showMessageDialog(this, ex);
        }
    }

    /**
     * Set up the document page.
     */
    public PageFormat printPageSetup() {
        PrinterJob job = PrinterJob.getPrinterJob();
        // pageDialog returns null when the user cancels. In that case makeBook later falls back to
        // the printer's default format.
        pageFormat = job.pageDialog(attributes);
        return pageFormat;
    }

    /**
     * Show a preview of the document.
     */
    public void printPreview() {
        // makeBook paginates the document before the dialog opens, so a long document delays the
        // preview.
        PrintPreviewDialog dialog = new PrintPreviewDialog(makeBook());
        dialog.setVisible(true);
    }

    /**
     * Make a book matching the paginated document.
     * 
     * @return the book
     */
    private Book makeBook() {
        // This uses the format chosen in printPageSetup if there is one; otherwise it uses the
        // printer job's default.
        if (pageFormat == null) {
            PrinterJob job = PrinterJob.getPrinterJob();
            pageFormat = job.getPageFormat(attributes);
        }
        Book book = new Book();

        // The actual output is done by this object
        int pageCount = getPageCount(pageFormat);
        // Every page in the book is rendered by this pane. The page count is fixed at this point,
        // while print repaginates each time it renders a page.
        book.append(this, pageFormat, pageCount);
        return book;
    }

}
