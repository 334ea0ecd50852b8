package com.torsavan.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog showing a print preview of a pageable object.
 */
class PrintPreviewDialog extends JDialog {
    /**
     * Holds the single preview canvas; the page buttons below move through the book's pages by
     * calling flipPage on it.
     */
    private PrintPreviewCanvas canvas;
    private static final int DEFAULT_WIDTH = 600;
    private static final int DEFAULT_HEIGHT = 700;

    /**
     * currentPage is the number shown to the user, always one more than the value flipPage
     * returns; totalPages is read from the book once, when the layout is built.
     */
    private int totalPages, currentPage;
    private JLabel pageLabel;

    /**
     * Constructs a print preview dialog.
     * 
     * @param p
     *            the Printable
     * @param pf
     *            the page format
     * @param pages
     *            the number of pages
     */
    public PrintPreviewDialog(Printable p, PageFormat pf, int pages) {
        setIconImage(HelpLauncher.imageIcon);
        Book book = new Book();
        book.append(p, pf, pages);
        layoutUI(book);
    }

    /**
     * Constructs a print preview dialog.
     * 
     * @param b
     *            the book
     */
    public PrintPreviewDialog(Book b) {
        setIconImage(HelpLauncher.imageIcon);
        layoutUI(b);
    }

    /**
     * Lays out components of the print preview dialog.
     * 
     * @param book
     *            the book to preview
     */
    public void layoutUI(Book book) {
        // The dialog defaults to 600 by 700 pixels. If the screen is smaller than that in either
        // direction, the dialog instead fills the whole screen at the origin.
        double thisWidth = DEFAULT_WIDTH;
        double thisHeight = DEFAULT_HEIGHT;

        // Get the screen dimensions
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Center the dialog on the screen; fill the screen if it is too small
        double xLocation = (screenSize.getWidth() - DEFAULT_WIDTH) / 2;
        double yLocation = (screenSize.getHeight() - DEFAULT_HEIGHT) / 2;
        // Example: on a 1024 by 600 screen, yLocation is (600 - 700) / 2 = -50, so the dialog
        // becomes 1024 by 600 at 0,0. Both coordinates are reset even when only one of them is
        // negative.
        if (xLocation < 0 || yLocation < 0) {
            xLocation = 0;
            yLocation = 0;
            thisWidth = screenSize.getWidth();
            thisHeight = screenSize.getHeight();
        }

        setSize((int) thisWidth, (int) thisHeight);
        setLocation((int) xLocation, (int) yLocation);

        canvas = new PrintPreviewCanvas(book);
        add(canvas, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();

        totalPages = book.getNumberOfPages();
        currentPage = 1;
        // In the phrase, {1} is replaced by the current page and {2} by the total; the two button
        // handlers build the label text the same way.
        pageLabel = new JLabel(Help.getPhrase("PageOf") //$NON-NLS-1$
                .replace("{1}", "" + currentPage) //$NON-NLS-1$ //$NON-NLS-2$
                .replace("{2}", "" + totalPages)); //$NON-NLS-1$ //$NON-NLS-2$
        buttonPanel.add(pageLabel);

        JButton nextButton = new JButton(Help.getPhrase("Next")); //$NON-NLS-1$
        buttonPanel.add(nextButton);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                currentPage = canvas.flipPage(1) + 1;
                pageLabel.setText(Help.getPhrase("PageOf") //$NON-NLS-1$
                        .replace("{1}", "" + currentPage) //$NON-NLS-1$ //$NON-NLS-2$
                        .replace("{2}", "" + totalPages)); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });

        JButton previousButton = new JButton(Help.getPhrase("Previous")); //$NON-NLS-1$
        buttonPanel.add(previousButton);
        previousButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        currentPage = canvas.flipPage(-1) + 1;
                        pageLabel.setText(Help.getPhrase("PageOf") //$NON-NLS-1$
                                .replace("{1}", "" + currentPage) //$NON-NLS-1$ //$NON-NLS-2$
                                .replace("{2}", "" + totalPages)); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                });

        JButton closeButton = new JButton(Help.getPhrase("Close")); //$NON-NLS-1$
        buttonPanel.add(closeButton);
        closeButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        // This hides the dialog without disposing it, so the dialog and its canvas
                        // stay in memory.
                        setVisible(false);
                    }
                });

        add(buttonPanel, BorderLayout.SOUTH);
    }
}
