package com.torsavan.help;

import indexgenerator.GBC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * Panel with navigation and print buttons above an HTML view. It keeps a browser-like back/forward
 * history of visited pages.
 */
public class HelpPage extends JPanel
{
    /**
     * The HTML loader used to load the URLs.
     */
    private HTMLDocumentLoader loader = new HTMLDocumentLoader();

    /**
     * The list of URLs used to allow traversing back and forth between pages.
     */
    private ArrayList<Data> urlList;

    /**
     * The index of the currently selected URL in the list.
     */
    private int urlIndex;

    /**
     * The editor pane used to display the HTML pages.
     */
    private JEditorPane display;

    /**
     * The button used to traverse backwards.
     */
    private JButton previousButton;

    /**
     * The button used to traverse forwards.
     */
    private JButton nextButton;

    /**
     * Print attribute set used by printing components.
     */
    private PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();

    /**
     * The constructor requires an initial HTML page that is displayed in the frame.
     * @param page The <code>URL</code> for the initial page to display.
     */
    public HelpPage(URL page)
    {
        super();
        Data data;

        urlList = new ArrayList<Data>();
        data = new Data(page);
        urlList.add(data);
        // urlList is never empty, and urlIndex always points at the entry currently shown.
        urlIndex = 0;

        // Create the display pane.
        display = new JEditorPane();
        display.addHyperlinkListener(new Hyperlink());
        display.setEditable(false);
        display.setContentType("text/html");
        setPage(data);
        JScrollPane scroll = new JScrollPane(display);

        // Create Previous button and attache it to previous action listener.
        previousButton = new JButton();
        // The image path is resolved relative to this class's package.
        previousButton.setIcon(new ImageIcon(this.getClass().getResource("images/leftArrow.png")));
        previousButton.setPreferredSize(new Dimension(48,26));
        previousButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                previousAction();
            }
        });

        // Create Next button and attache it to next action listener.
        nextButton = new JButton();
        nextButton.setIcon(new ImageIcon(this.getClass().getResource("images/rightArrow.png")));
        nextButton.setPreferredSize(new Dimension(48,26));
        nextButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                nextAction();
            }
        });

        // Check button enablement.
        checkButtons();

        // Create the print button.
        JButton printButton = new JButton();
        printButton.setIcon(new ImageIcon(this.getClass().getResource("images/print-print.png")));
        printButton.setPreferredSize(new Dimension(32, 32));
        printButton.setToolTipText(Help.getPhrase("Print"));
        printButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // A new printable pane is built from the current document on every click. The
                // shared attributes let page-setup choices carry over to later prints and
                // previews.
                PrintableEditorPane pep = new PrintableEditorPane(
                        display.getDocument(), attributes);
                pep.printEditorPane();
            }
        });

        // Create the print setup button.
        JButton printSetupButton = new JButton();
        printSetupButton.setIcon(new ImageIcon(this.getClass().getResource("images/print-options.png")));
        printSetupButton.setPreferredSize(new Dimension(32, 32));
        printSetupButton.setToolTipText(Help.getPhrase("Print_Setup"));
        printSetupButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                PrintableEditorPane pep = new PrintableEditorPane(
                        display.getDocument(), attributes);
                pep.printPageSetup();
            }
        });

        // Create the print preview button.
        JButton printPreviewButton = new JButton();
        printPreviewButton.setIcon(new ImageIcon(this.getClass().getResource("images/print-preview.png")));
        printPreviewButton.setPreferredSize(new Dimension(32, 32));
        printPreviewButton.setToolTipText(Help.getPhrase("Print_Preview"));
        printPreviewButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                PrintableEditorPane pep = new PrintableEditorPane(
                        display.getDocument(), attributes);
                pep.printPreview();
            }
        });

        // Create the button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(previousButton, (new GBC(0, 0)).setInsets(1,1,1,2));
        buttonPanel.add(nextButton, (new GBC(1, 0)).setInsets(1,2,1,1));
        buttonPanel.add(printButton, (new GBC(2, 0)).setInsets(1));
        buttonPanel.add(printSetupButton, (new GBC(3, 0)).setInsets(1));
        buttonPanel.add(printPreviewButton, (new GBC(4, 0)).setInsets(1));

        // Add the components to the panel.
        this.setLayout(new GridBagLayout());
        // The buttons go in row 0 above the scroll pane in row 1. Only the scroll pane has weight,
        // so it takes all extra space.
        this.add(scroll, (new GBC(0, 1)).setInsets(0).setFill(GBC.BOTH).setWeight(100.0, 100.0));
        this.add(buttonPanel, (new GBC(0, 0)).setInsets(0));
    }

    /**
     * Sets the page in the help viewer.
     * @param data   The data for the page.
     */
    private void setPage(Data data)
    {
        Highlighter high = display.getHighlighter();
        try
        {
            // Highlights from the previous page are cleared before the new document is loaded.
            high.removeAllHighlights();
            display.setDocument(loader.loadDocument(data.getURL()));
        }
        catch (IOException e)
        {
            // On a load failure, the error text is shown and no highlights are added. The history
            // entry stays.
            display.setText("Exception: " + e);
            return;
        }

        Position positions[] = data.getPosition();

        if (positions != null)
        {
            for (int i = 0; i < positions.length; i++)
            {
                try
                {
                    // Offsets index into the loaded document's text. A range outside it throws, is
                    // logged, and the remaining ranges are still applied.
                    display.getHighlighter().addHighlight(positions[i].getStart(),
                            positions[i].getEnd(), new DefaultHighlighter.DefaultHighlightPainter(Color.CYAN));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * direct the frame to the specified page. This is to be used when
     * a tree node is selected.
     * @param page The <code>URL</code> for the page to display.
     */
    public void gotoPage(URL page)
    {
        Data data;

        // Forward history past the current entry is dropped before the new page is pushed. After
        // the push, urlIndex is the last index.
        for (int i = urlList.size() - 1; i > urlIndex; i--)
        {
            urlList.remove(i);
        }
        data = new Data(page);
        urlList.add(data);
        urlIndex++;
        setPage(data);
        checkButtons();
    }

    /**
     * direct the frame to the specified page and highlight the given locations.
     * @param page The <code>URL</code> for the page to display.
     * @param locations Characters offsets to the locations to highlight in the page.
     * @param length The length of the locations in characters.
     */
    public void gotoPage(URL page, int locations[], int length)
    {
        Data data;

        for (int i = urlList.size() - 1; i > urlIndex; i--)
        {
            urlList.remove(i);
        }

        // Each offset becomes a range of the given length. For example, locations {10, 42} with
        // length 5 give 10 to 15 and 42 to 47. An empty array gives no highlights.
        Position positions[] = new Position[locations.length];
        for (int i = 0; i < positions.length; i++)
        {
            positions[i] = new Position(locations[i], locations[i] + length);
        }

        data = new Data(page, positions);
        urlList.add(data);
        urlIndex++;
        setPage(data);
        checkButtons();
    }

    /**
     * This is the action for when the previous button is selected.
     */
    public void previousAction()
    {
        Data data;

        if (urlIndex > 0)
        {
            // Pre-decrement moves to the earlier entry before it is shown. Its stored highlights
            // are applied again.
            data = urlList.get(--urlIndex);
            setPage(data);
        }
        checkButtons();
    }

    /**
     * This is the action for when the next button is selected.
     */
    public void nextAction()
    {
        Data data;

        if (urlIndex < (urlList.size() - 1))
        {
            // Pre-increment moves to the later entry. This only happens when one exists beyond
            // urlIndex.
            data = urlList.get(++urlIndex);
            setPage(data);
        }
        checkButtons();
    }

    /**
     * Check the previous and next buttons enablement.
     */
    private void checkButtons()
    {
        // Both buttons must already exist, which is why the constructor calls this only after
        // nextButton is created.
        previousButton.setEnabled(urlIndex != 0);
        nextButton.setEnabled(urlIndex != (urlList.size() - 1));
    }


    /**
     * This handles the hyperlink events.
     */
    private class Hyperlink implements HyperlinkListener
    {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent event)
        {
            Data data;

            // Only a click (ACTIVATED) navigates. Hover enter and exit events are ignored.
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                for (int i = urlList.size() - 1; i > urlIndex; i--)
                {
                    urlList.remove(i);
                }
                data = new Data(event.getURL());
                urlList.add(data);
                urlIndex++;
                setPage(data);
                checkButtons();
            }
        }
    }

    /**
     * This is used to associate the highlight positions with the url.
     */
    private class Data
    {
        /**
         * The URL of the page.
         */
        private URL url;

        /**
         * The position within the page of the search terms.
         */
        private Position positions[];

        /**
         * The constructor.
         * @param url  The <code>URL</code> of the loaded page.
         */
        public Data(URL url)
        {
            this.url = url;
            // Null positions means the page is shown without highlights.
            positions = null;
        }

        /**
         * The constructor.
         * @param url  The <code>URL</code> of the loaded page.
         * @param ps  The <code>Position</code>s of the search terms that need to be highlighted.
         */
        public Data(URL url, Position ps[])
        {
            this.url = url;
            positions = ps;
        }

        /**
         * @return The <code>URL</code> used by this data.
         */
        public URL getURL()
        {
            return url;
        }

        /**
         * @return The <code>Position</code>s of the search terms that need to be highlighted.
         */
        public Position[] getPosition()
        {
            return positions;
        }
    }

    /**
     * Used to store the range within a page that needs to be highlighted.
     */
    private class Position
    {
        /**
         * The starting character postion of the highlighted range.
         */
        private int start;

        /**
         * The ending character postion of the highlighted range.
         */
        private int end;

        /**
         * The constructor.
         * @param start The starting character postion of the highlighted range.
         * @param end   The ending character postion of the highlighted range.
         */
        public Position(int start, int end)
        {
            // The range runs from start up to end, which is one past the last highlighted
            // character.
            this.start = start;
            this.end = end;
        }

        /**
         * @return The starting character postion of the highlighted range.
         */
        public int getStart()
        {
            return start;
        }

        /**
         * @return The ending character postion of the highlighted range.
         */
        public int getEnd()
        {
            return end;
        }
    }
}
