package com.torsavan.help;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * Draws one page of a book, scaled to fit the component.
 */
class PrintPreviewCanvas extends JComponent
{
    /**
     * The space, in pixels, around the paper.
     */
    private static final int MARGIN = 10;

    /**
     * The book to preview.
     */
    private final Book book;

    /**
     * The 0-based index of the page shown.
     */
    private int currentPage;

    /**
     * Constructs a print preview canvas.
     * @param book The book to preview.
     */
    public PrintPreviewCanvas(Book book)
    {
        this.book = book;
        currentPage = 0;
    }

    @Override
    public void paintComponent(Graphics g)
    {
        // Drawing goes to a copy, so the translate, scale and stroke set below never reach the
        // caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            g2.setColor(Color.GRAY);
            g2.fillRect(0, 0, getWidth(), getHeight());
            // An empty book shows only the gray background, since there is no page 0 to ask for.
            if (book.getNumberOfPages() == 0)
            {
                return;
            }
            PageFormat pageFormat = book.getPageFormat(currentPage);
            double px = pageFormat.getWidth();
            double py = pageFormat.getHeight();
            double sx = getWidth() - 2.0 * MARGIN;
            double sy = getHeight() - 2.0 * MARGIN;
            // A component no wider or taller than twice the margin, or a page with no size, draws
            // nothing, so the scale below is never zero or negative.
            if (sx <= 0 || sy <= 0 || px <= 0 || py <= 0)
            {
                return;
            }
            // Example: a 612 x 792 page in a 420 x 520 component gives sx 400 and sy 500, so the
            // scale is min(0.654, 0.631) = 0.631. The page is then 386.4 wide and is moved 10 +
            // 6.8 = 16.8 from the left.
            double scale = Math.min(sx / px, sy / py);
            g2.translate(MARGIN + (sx - scale * px) / 2, MARGIN + (sy - scale * py) / 2);
            g2.scale(scale, scale);

            Rectangle2D paper = new Rectangle2D.Double(0, 0, px, py);
            g2.setPaint(Color.WHITE);
            g2.fill(paper);
            g2.setPaint(Color.BLACK);
            // The width is divided by the scale so the border stays one pixel wide on screen.
            g2.setStroke(new BasicStroke((float) (1 / scale)));
            g2.draw(paper);

            // The Printable gets its own copy, so whatever state it sets doesn't change g2, which
            // draws the cross on failure.
            Graphics2D pageGraphics = (Graphics2D) g2.create();
            try
            {
                book.getPrintable(currentPage).print(pageGraphics, pageFormat, currentPage);
            }
            catch (PrinterException e)
            {
                // A page that fails to print is crossed out from corner to corner.
                g2.draw(new Line2D.Double(0, 0, px, py));
                g2.draw(new Line2D.Double(px, 0, 0, py));
            }
            finally
            {
                pageGraphics.dispose();
            }
        }
        finally
        {
            g2.dispose();
        }
    }

    /**
     * Moves by a number of pages, staying within the book, and repaints.
     * @param delta The number of pages to move; negative moves back.
     * @return The 0-based index of the page now shown.
     */
    public int flipPage(int delta)
    {
        // For an empty book last is 0, so the page stays 0.
        int last = Math.max(0, book.getNumberOfPages() - 1);
        // Clamped to the book. Example: on page 2 of 5, a delta of +10 gives 4 and a delta of -10
        // gives 0.
        currentPage = Math.max(0, Math.min(last, currentPage + delta));
        repaint();
        return currentPage;
    }
}
