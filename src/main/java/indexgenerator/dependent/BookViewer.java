/*
 * Shows one page of a book at a time in a window that stacks a side tab, a header, a body and a
 * footer text area, each in its own custom-painted panel, with page navigation, an exclude
 * checkbox and a find bar below them. The page-number text field drives the display: getPageNumber
 * parses and clamps it into the page field, and setPage reads it to refill all four areas and sync
 * the exclude state. Ticking exclude changes the shared ExcludedPages set and asks the IndexPanel
 * to refresh, and window activation re-reads that set. Find scans body text page by page from the
 * caret, then moves to the first match and highlights it.
 */
package indexgenerator.dependent;

import indexgenerator.CopyListener;
import indexgenerator.CustomFonts;
import indexgenerator.EnhancedTextArea;
import indexgenerator.GBC;
import indexgenerator.Main;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.items.BookPage;
import indexgenerator.items.Configuration;
import indexgenerator.items.ExcludedPages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.GeneralPath;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.DefaultHighlighter;

/**
 * The BookViewer class is a display window for viewing a book document in
 * parts. These parts are the body, header, footer and side tab.
 * The viewer also contains methods to include or exclude the current page,
 * display a specified page, move the page to successive pages, and to find a
 * word or phrase in the document.
 *
 */
public class BookViewer extends JFrame {

    /**
     * The flag is passed to the logger factory only once, when the class loads, so changing it
     * affects only later runs.
     */
    private static final boolean LOG_ON = true; //Logs show in console only if true.
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    /**
     * This is the initial frame size in pixels, and the constructor also uses it to center the
     * window on the screen.
     */
    public static final int DEFAULT_WIDTH = 700;
    public static final int DEFAULT_HEIGHT = 700;

    /**
     * The array is indexed from 0 while page numbers shown to the user start at 1, so every lookup
     * uses the page number minus 1.
     */
    private BookPage[] book;
    /**
     * This set is shared with the caller and changed in place by excludeAction, so other views
     * that hold it see the change.
     */
    private ExcludedPages excludedPages;
    private final Configuration configuration;
    private IndexPanel indexPanel;
    /**
     * This is the cached exclude state of the displayed page, which windowActivated compares with
     * excludedPages to detect changes made elsewhere.
     */
    private boolean excluded;

    private EnhancedTextArea docPane;
    private EnhancedTextArea headPane;
    private EnhancedTextArea footPane;
    private final EnhancedTextArea tabPane;
    private JScrollPane docScroll;
    private JScrollPane headScroll;
    private JScrollPane footScroll;
    private JScrollPane tabScroll;
    private JButton nextPage;
    private JButton previousPage;
    private JTextField pageNumber;
    /**
     * Holds the last page number computed by getPageNumber; incPage and decPage compare the field
     * against it to tell whether the user typed a new number.
     */
    private int page;

    private JTextField findField;
    private JCheckBox findCase;
    private JButton findNext;
    private JButton findPrevious;
    /**
     * This area is never added to the window; findAction loads each candidate page's body into it
     * and searches its document text, then uses the offsets it finds to highlight docPane.
     */
    private EnhancedTextArea findPane;

    /**
     * Sets the locale specific text for all GUI elements.
     */
    private void setText() {
        // Runs in the constructor and again on every window activation, so strings changed in
        // UIManager after construction show up the next time the window is activated.
        setTitle("Index Generator  - " + UIManager.getString("BookViewer.title"));
        excludedCheckBox.setText(UIManager.getString("BookViewer.exclude"));
        pageLabel.setText(UIManager.getString("General.Page") + ":");
        nextPage.setText(UIManager.getString("General.Next"));
        previousPage.setText(UIManager.getString("General.Previous"));
        findCase.setText(UIManager.getString("General.MatchCase"));
        findNext.setText(UIManager.getString("General.FindNext"));
        findPrevious.setText(UIManager.getString("General.FindPrevious"));
        docPane.setToolTipText(UIManager.getString("General.Body"));
        footPane.setToolTipText(UIManager.getString("General.Footer"));
        headPane.setToolTipText(UIManager.getString("General.Header"));
        tabPane.setToolTipText(UIManager.getString("General.SideTab"));

    }

    /**
     * Constructs a new book viewer window with the specified document and
     * configuration.
     *
     * @param book - the document to display.
     * @param excludedPages - the excluded pages of the document.
     * @param config - the current configuration.
     * @param indexPanel - the index panel to update when exclusions change.
     */
    public BookViewer(BookPage[] book, ExcludedPages excludedPages, Configuration config, IndexPanel indexPanel) {
        //Use System Look and Feel
        try {
            // Installs the platform look and feel for the whole UIManager before any component
            // here is built; if that fails, it only logs a warning and keeps the current look and
            // feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
            LOG.log(Level.WARNING, "Setting Look and Feel", e);
        }

        setIconImage(Main.getLogo());

        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        double screenWidth = screenSize.getWidth();
        double screenHeight = screenSize.getHeight();
        // Centers the window on the screen: on a 1920x1080 screen the origin is ((1920-700)/2,
        // (1080-700)/2), which is (610, 190).
        setLocation((int) ((screenWidth - DEFAULT_WIDTH) / 2), (int) ((screenHeight - DEFAULT_HEIGHT) / 2));

        // set the document
        this.book = book;
        this.excludedPages = excludedPages;
        configuration = config;
        // Starts as not excluded; setPage at the end of construction calls updateExcluded, which
        // sets the real value.
        excluded = false;
        this.indexPanel = indexPanel;

        // create page navigation controls
        excludedCheckBox = new JCheckBox();
        excludedCheckBox.addActionListener(event -> excludeAction());

        pageNumber = new JTextField(3);
        // PageListener removes non-digit keystrokes and loads the typed page when Enter is
        // pressed.
        pageNumber.addKeyListener(new PageListener(pageNumber));
        // The tiny preferred size, together with GBC.BOTH fill, leaves the field's width to the
        // 40-pixel spacer panel p, which sits in the same grid column in row 1.
        pageNumber.setPreferredSize(new Dimension(10, 10));
        // The page count is computed once here; the book field is never reassigned in this class.
        JLabel maxPage = new JLabel("/" + book.length);
        pageLabel = new JLabel();
        JPanel p = new JPanel();
        Dimension d = new Dimension(40, 1);
        p.setPreferredSize(d);
        p.setMinimumSize(d);
        p.setMaximumSize(d);
        p.setSize(d);
        nextPage = new JButton();
        nextPage.addActionListener(event -> incPage());
        nextPage.addMouseListener(new ButtonFastRepeatMouseListener(nextPage));
        previousPage = new JButton();
        previousPage.addActionListener(event -> decPage());
        previousPage.addMouseListener(new ButtonFastRepeatMouseListener(previousPage));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(excludedCheckBox, new GBC(0, 0).setInsets(2, 2, 2, 4));
        buttonPanel.add(previousPage, new GBC(1, 0).setInsets(2));
        buttonPanel.add(pageLabel, new GBC(2, 0).setInsets(2, 20, 2, 1));
        buttonPanel.add(pageNumber, new GBC(3, 0).setInsets(2, 1, 2, 1).setFill(GBC.BOTH));
        buttonPanel.add(maxPage, new GBC(4, 0).setInsets(2, 1, 2, 20));
        buttonPanel.add(nextPage, new GBC(5, 0).setInsets(2));
        buttonPanel.add(p, new GBC(3, 1).setInsets(0));

        findField = new JTextField(20);
        findCase = new JCheckBox();
        findNext = new JButton();
        findNext.addActionListener(event -> findNextAction());
        findPrevious = new JButton();
        findPrevious.addActionListener(event -> findPreviousAction());
        JPanel fp = new JPanel();
        // This 150-pixel spacer goes under findField's column in row 1 and sets that column's
        // minimum width.
        Dimension fd = new Dimension(150, 1);
        fp.setPreferredSize(fd);
        fp.setMinimumSize(fd);
        fp.setMaximumSize(fd);
        fp.setSize(fd);
        findPane = new EnhancedTextArea();
        JPanel findPanel = new JPanel();
        findPanel.setLayout(new GridBagLayout());
        findPanel.add(findPrevious, new GBC(0, 0).setInsets(2));
        findPanel.add(findNext, new GBC(1, 0).setInsets(2));
        findPanel.add(findField, new GBC(2, 0).setInsets(2).setFill(GBC.BOTH));
        // Added without constraints, so GridBagLayout places it using default constraints.
        findPanel.add(findCase);
        findPanel.add(fp, new GBC(2, 1).setInsets(0));

        JPanel docPanePanel = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                // Paints on a copy of the Graphics, so the antialias hint and colors don't affect
                // later painting, and disposes the copy at the end.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                GeneralPath path = new GeneralPath();
                int h = getSize().height;
                // The width is reduced by 1 so the right edge of the outline stays inside the
                // panel; the bottom edge at y = h lies just outside the visible area, so only the
                // top and sides show.
                int w = getSize().width - 1;
                path.moveTo(0, h);
                path.lineTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w, h);
                path.closePath();
                g2.setColor(configuration.seperatedColor);
                g2.fill(path);
                g2.setColor(configuration.scrollBorderColor);
                g2.draw(path);
                g2.dispose();
            }
        };
        docPane = new EnhancedTextArea() {
            @Override
            public Point getToolTipLocation(MouseEvent event) {
                // Places the tooltip near the middle of the surrounding panel. The scroll offset
                // is added because the point is in the text area's own coordinates, which move as
                // it scrolls. For a 600x400 panel scrolled by 120, the tooltip appears at (280,
                // 310).
                int off = 0;
                // Skips the scroll offset if docScroll has not been assigned yet.
                if (docScroll != null) {
                    off = docScroll.getVerticalScrollBar().getValue();
                }
                int x = (int) (docPanePanel.getWidth() / 2.0) - 20;
                int y = (int) (docPanePanel.getHeight() / 2.0) - 10 + off;
                return new Point(x, y);
            }
        };
        docPane.setEditable(false);
        docPane.addMouseListener(new CopyListener(docPane));
        docPanePanel.setLayout(new GridBagLayout());
        docScroll = new JScrollPane(docPane);
        docScroll.setBorder(BorderFactory.createEmptyBorder());
        docScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        // A weight of 100 in both directions makes the scroll pane fill the whole panel inside the
        // small insets.
        docPanePanel.add(docScroll, new GBC(4, 0).setInsets(1, 5, 0, 5).setFill(GBC.BOTH).setWeight(100, 100));

        // create text area to display the footer of a page
        footPane = new EnhancedTextArea();
        footPane.setEditable(false);
        footPane.setBackground(configuration.seperatedColor);

        JPanel footPanel = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                GeneralPath path = new GeneralPath();
                int h = getSize().height - 1;
                int w = getSize().width - 1;
                path.moveTo(w, 0);
                // Rounds the two bottom corners with a 30-pixel arc; each curveTo uses the corner
                // point as both control points, so the curve bends toward the corner, going from
                // (w, h-30) to (w-30, h) on the right and the same way on the left.
                int arc = 30;
                path.lineTo(w, h - arc);
                path.curveTo(w, h, w, h, w - arc, h);
                path.lineTo(arc, h);
                path.curveTo(0, h, 0, h, 0, h - arc);
                path.lineTo(0, 0);
                path.closePath();
                g2.setColor(configuration.seperatedColor);
                g2.fill(path);
                g2.setColor(configuration.scrollBorderColor);
                g2.draw(path);
                g2.dispose();
            }
        };
        footPane = new EnhancedTextArea() {
            @Override
            public Point getToolTipLocation(MouseEvent event) {
                int off = 0;
                if (footScroll != null) {
                    off = footScroll.getVerticalScrollBar().getValue();
                }
                int x = (int) (footPanel.getWidth() / 2.0) - 20;
                int y = (int) (footPanel.getHeight() / 2.0) - 10 + off;
                return new Point(x, y);
            }
        };
        footPane.setEditable(false);
        footPane.setBackground(configuration.seperatedColor);
        footPane.addMouseListener(new CopyListener(footPane));
        footPanel.setLayout(new GridBagLayout());
        footScroll = new JScrollPane(footPane);
        footScroll.setBorder(BorderFactory.createEmptyBorder());
        footScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        // The bottom inset of 5 keeps the text away from the rounded lower corners.
        footPanel.add(footScroll, new GBC(4, 0).setInsets(1, 5, 5, 5).setFill(GBC.BOTH).setWeight(100, 100));

        // create text area to display the header of a page
        JPanel headPanel = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

                GeneralPath path = new GeneralPath();
                int h = getSize().height;
                int w = getSize().width - 1;
                path.moveTo(0, h);

                // Rounds only the top-left corner: the path climbs the left side to y = 30, curves
                // to (30, 0), then runs square along the top and down the right side.
                int arc = 30;
                path.lineTo(0, arc);
                path.curveTo(0, 0, 0, 0, arc, 0);
                path.lineTo(w, 0);
                path.lineTo(w, h);
                path.closePath();
                g2.setColor(configuration.seperatedColor);
                g2.fill(path);
                g2.setColor(configuration.scrollBorderColor);
                g2.draw(path);
                g2.dispose();
            }
        };
        headPane = new EnhancedTextArea() {
            @Override
            public Point getToolTipLocation(MouseEvent event) {
                int off = 0;
                if (headScroll != null) {
                    off = headScroll.getVerticalScrollBar().getValue();
                }
                int x = (int) (headPanel.getWidth() / 2.0) - 20;
                int y = (int) (headPanel.getHeight() / 2.0) - 10 + off;
                return new Point(x, y);
            }
        };
        headPane.setEditable(false);
        headPane.setBackground(configuration.seperatedColor);
        headPane.addMouseListener(new CopyListener(headPane));
        headPanel.setLayout(new GridBagLayout());
        headScroll = new JScrollPane(headPane);
        headScroll.setBorder(BorderFactory.createEmptyBorder());
        headScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        headPanel.add(headScroll, new GBC(4, 0).setInsets(5, 5, 0, 5).setFill(GBC.BOTH).setWeight(100, 100));

        // create text area to display the side tab of a page
        JPanel tabPanel = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                GeneralPath path = new GeneralPath();
                int h = getSize().height;
                int w = getSize().width - 1;
                path.moveTo(0, h);

                // Rounds both top corners with the same 30-pixel arcs, so the side tab looks like
                // a tab above the header.
                int arc = 30;
                path.lineTo(0, arc);
                path.curveTo(0, 0, 0, 0, arc, 0);
                path.lineTo(w - arc, 0);
                path.curveTo(w, 0, w, 0, w, arc);
                path.lineTo(w, h);
                path.closePath();
                g2.setColor(configuration.seperatedColor);
                g2.fill(path);
                g2.setColor(configuration.scrollBorderColor);
                g2.draw(path);
                g2.dispose();
            }
        };
        tabPane = new EnhancedTextArea() {
            @Override
            public Point getToolTipLocation(MouseEvent event) {
                int off = 0;
                if (tabScroll != null) {
                    off = tabScroll.getVerticalScrollBar().getValue();
                }
                int x = (int) (tabPanel.getWidth() / 2.0) - 20;
                int y = (int) (tabPanel.getHeight() / 2.0) - 10 + off;
                return new Point(x, y);
            }
        };
        tabPane.setEditable(false);
        tabPane.setBackground(configuration.seperatedColor);
        tabPane.addMouseListener(new CopyListener(tabPane));
        tabPanel.setLayout(new GridBagLayout());
        tabScroll = new JScrollPane(tabPane);
        tabScroll.setBorder(BorderFactory.createEmptyBorder());
        tabScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        tabPanel.add(tabScroll, new GBC(4, 0).setInsets(5, 5, 0, 5).setFill(GBC.BOTH).setWeight(100, 100));

        // add panels to contain controls
        JPanel tabHolderPanel = new JPanel();
        tabHolderPanel.setLayout(new GridBagLayout());
        // The blank label gets weight 20 against the tab panel's 80, so the tab panel takes most
        // of any extra width and sits to the right.
        tabHolderPanel.add(new JLabel(" "), new GBC(0, 0).setInsets(12, 2, 12, 2).setFill(GBC.HORIZONTAL).setWeight(20, 100));
        tabHolderPanel.add(tabPanel, new GBC(1, 0).setInsets(0).setFill(GBC.BOTH).setWeight(80, 100).setAnchor(GBC.EAST));

        JPanel docPanel = new JPanel();
        docPanel.setLayout(new GridBagLayout());
        // The vertical weights 0, 3, 94 and 3 give almost all extra height to the body; the header
        // and footer share the rest equally, and the tab row keeps its preferred height.
        docPanel.add(tabHolderPanel, new GBC(0, 0).setInsets(1, 2, 0, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        docPanel.add(headPanel, new GBC(0, 1).setInsets(0, 2, 0, 2).setFill(GBC.BOTH).setWeight(100, 3));
        docPanel.add(docPanePanel, new GBC(0, 2).setInsets(0, 2, 0, 2).setFill(GBC.BOTH).setWeight(100, 94));
        docPanel.add(footPanel, new GBC(0, 3).setInsets(0, 2, 2, 2).setFill(GBC.BOTH).setWeight(100, 3));

        // add panels to content pane
        setLayout(new GridBagLayout());
        add(docPanel, new GBC(0, 0).setInsets(2).setFill(GBC.BOTH).setWeight(100, 100));
        add(buttonPanel, new GBC(0, 1).setInsets(4));
        add(findPanel, new GBC(0, 2).setInsets(4));

        // Selects page 1 before setPage reads the field. The fonts field is declared at the
        // bottom, but its initializer runs before the constructor body, so it is ready here.
        pageNumber.setText("1");
        setPage();

        addWindowListener(new WindowFocus());

        setText();
    }

    /**
     * Reacts only to activation: it re-syncs the exclude checkbox and background if the shared set
     * changed while another window had focus, then reapplies the UIManager strings.
     */
    private class WindowFocus implements WindowListener {

        @Override
        public void windowDeactivated(WindowEvent event) {
        }

        @Override
        public void windowActivated(WindowEvent event) {
            // updateExcluded runs only when the cached flag and the shared set disagree about the
            // current page.
            if (excluded != excludedPages.contains(getPageNumber())) {
                updateExcluded();
            }
            setText();
        }

        @Override
        public void windowDeiconified(WindowEvent event) {
        }

        @Override
        public void windowIconified(WindowEvent event) {
        }

        @Override
        public void windowClosed(WindowEvent event) {
        }

        @Override
        public void windowClosing(WindowEvent event) {
        }

        @Override
        public void windowOpened(WindowEvent event) {
        }
    }

    private void updateExcluded() {
        // Looks up the page from the field in the shared set, then sets the body background (white
        // or light gray), the checkbox and the cached flag together so all three match.
        if (!excludedPages.contains(getPageNumber())) {
            docPane.setBackground(Color.WHITE);
            excludedCheckBox.setSelected(false);
            excluded = false;
        } else {
            docPane.setBackground(Color.LIGHT_GRAY);
            excludedCheckBox.setSelected(true);
            excluded = true;
        }
    }

    // add or remove the current page from the excluded pages
    private void excludeAction() {
        // Adds the current page to the shared set or removes it, refreshes this view from the set,
        // and then asks the index panel to update its document item.
        if (excludedCheckBox.isSelected()) {
            excludedPages.add(page);
        } else {
            excludedPages.remove(page);
        }
        updateExcluded();
        indexPanel.setDocItem();
    }

    // display the document page determined by getPageNumber
    private void setPage() {
        // Each of the four areas is cleared, given the configured font and size, filled with its
        // part of the page, and scrolled to the top. Each lookup calls getPageNumber again, so the
        // page field also stays current.
        updateExcluded();
        docPane.setText("");
        docPane.setFont(fonts.getTextAreaFont());;
        docPane.setFontColor(Color.DARK_GRAY);
        docPane.setFontSize(configuration.bookFontSize);
        docPane.append(book[getPageNumber() - 1].body);
        // Putting the caret at 0 scrolls to the top and makes a later findAction start from the
        // beginning of this page.
        docPane.setCaretPosition(0);

        headPane.setText("");
        headPane.setFont(fonts.getTextAreaFont());;
        headPane.setFontColor(Color.DARK_GRAY);
        headPane.setFontSize(configuration.bookFontSize);
        headPane.append(book[getPageNumber() - 1].header);
        headPane.setCaretPosition(0);

        footPane.setText("");
        footPane.setFont(fonts.getTextAreaFont());;
        footPane.setFontColor(Color.DARK_GRAY);
        footPane.setFontSize(configuration.bookFontSize);
        footPane.append(book[getPageNumber() - 1].footer);
        footPane.setCaretPosition(0);

        tabPane.setText("");
        tabPane.setFont(fonts.getTextAreaFont());;
        tabPane.setFontColor(Color.DARK_GRAY);
        tabPane.setFontSize(configuration.bookFontSize);
        tabPane.append(book[getPageNumber() - 1].tab);
        tabPane.setCaretPosition(0);

    }

    // get the current page number
    private int getPageNumber() {
        // Treats empty or non-numeric text as 1, then clamps the number to 1 to book.length; for
        // example, "0" gives 1, and "999" in a 250-page book gives 250. The result is stored in
        // page, but the field text is left unchanged.
        page = 1;
        try {
            page = Integer.parseInt(pageNumber.getText());
        } catch (NumberFormatException e) {
        }
        if (page < 1) {
            page = 1;
        }
        if (page > book.length) {
            page = book.length;
        }
        return page;
    }

    // set the current page to display
    private void setPageNumber(int p) {
        // Clamps the number the same way as getPageNumber and writes it into the field before
        // setPage, because setPage reads the page from that field.
        int temp = p;
        if (temp < 1) {
            temp = 1;
        }
        if (temp > book.length) {
            temp = book.length;
        }
        pageNumber.setText("" + temp);
        setPage();
    }

    // set the current page to the next page
    private void incPage() {
        // If the field holds a number other than the last page computed, the user typed a page
        // without pressing Enter, so Next jumps to that page instead of stepping. For example,
        // while page 5 is shown and the field is edited to 9, Next shows 9, and the next click
        // shows 10. On the last page, the step is clamped and the page stays the same.
        int test = page;
        getPageNumber();
        if (test != page) {
            setPageNumber(page);
        } else {
            setPageNumber(page + 1);
        }
    }

    // set the current page to the previous page
    private void decPage() {
        // Works the same way as incPage but steps backward; on page 1 the step is clamped, so page
        // 1 stays.
        int test = page;
        getPageNumber();
        if (test != page) {
            setPageNumber(page);
        } else {
            setPageNumber(page - 1);
        }
    }

    // find the next occurance of the text in the findField
    private void findNextAction() {
        findAction(1);
    }

    // find the previous occurance of the text in the findField
    private void findPreviousAction() {
        findAction(-1);
    }

    // search for and highlight the next(dir=1) or previous(dir=-1) occurrence of the text in the findField
    private void findAction(int dir) {
        // With match case off, both the query and each page's text are lowercased, so the
        // comparison ignores case.
        String find = findField.getText();
        if (!findCase.isSelected()) {
            find = find.toLowerCase();
        }

        //check if it's blank; if so, nothing to find; exit
        boolean hasChar = false;
        // Only spaces and tabs count as blank here; any other character, including a newline,
        // counts as text to find.
        for (int i = 0; i < find.length(); i++) {
            if ((find.charAt(i) != ' ') && (find.charAt(i) != '\t')) {
                hasChar = true;
            }
        }
        if (hasChar == false) {
            return;
        }

        // Starts one character after or before the caret; each match leaves the caret at the
        // match's start, so this keeps a repeated search from finding the same match again.
        int pos = docPane.getCaretPosition();
        pos = pos + dir;
        boolean found = false;
        int searchPage = page;
        // If the step moves off the current page, the search starts at the last character of the
        // previous page or the first character of the next page. Going back from page 1 makes
        // searchPage 0, so the loop never runs and the start-of-document message appears.
        if (pos < 0) {
            searchPage--;
            if (searchPage > 0) {
                pos = book[searchPage - 1].body.length() - 1;
            }
        } else if (pos > book[searchPage - 1].body.length() - 1) {
            searchPage++;
            pos = 0;
        }
        // Goes through pages in direction dir until a match is found or searchPage leaves the
        // range 1 to book.length.
        while ((found == false) && (searchPage > 0) && (searchPage <= book.length)) {
            findPane.setText("");
            findPane.append(book[searchPage - 1].body);
            String text = "";
            try {
                text = findPane.getDocument().getText(0, findPane.getDocument().getLength());
            } catch (Exception e) {
                LOG.log(Level.SEVERE, "Getting Document Text", e);
            }
            if (!findCase.isSelected()) {
                text = text.toLowerCase();
            }

            int i = -1;
            if (dir <= 0) {
                // For each start k from pos down to 0, indexOf returns the first match at or after
                // k; the first such match that begins at or before pos is the nearest one to the
                // left. For example, with text "abcab", query "ab" and pos 2, k=2 and k=1 both
                // find 3, which is rejected, and k=0 finds 0, which is accepted.
                for (int k = pos; k >= 0; k--) {
                    i = text.indexOf(find, k);
                    if ((i <= pos) && (i >= 0)) {
                        break;
                    }
                    i = -1;
                }
            } else {
                // A forward search is a single indexOf call from pos, which returns -1 if there is
                // no match at or after pos.
                i = text.indexOf(find, pos);
            }
            if (i >= 0) {
                // setPageNumber reloads all four areas and puts the caret at 0 before the match is
                // highlighted; moving the caret to the match afterwards makes the next search
                // continue from there.
                setPageNumber(searchPage);
                try {
                    docPane.getHighlighter().addHighlight(i, i + find.length(), new DefaultHighlighter.DefaultHighlightPainter(Color.CYAN));
                    docPane.setCaretPosition(i);
                } catch (Exception e) {
                    LOG.log(Level.SEVERE, "Highlighting Document Text", e);
                }
                found = true;
            } else {
                // After a miss, moving backward searches the next page from its last character,
                // and moving forward searches it from its first character.
                searchPage = searchPage + dir;
                if (dir < 0) {
                    if ((searchPage > 0) && (searchPage <= book.length)) {
                        pos = book[searchPage - 1].body.length() - 1;
                    }
                } else {
                    pos = 0;
                }
            }
        }

        // If the loop ends without a match, searchPage is outside the page range, and which end it
        // passed decides the message; a match shows no dialog.
        if ((found == false) && (searchPage <= 0)) {
            JOptionPane.showMessageDialog(this, UIManager.getString("BookViewer.findAction_startOfDocument"), UIManager.getString("BookViewer.findAction_notFound"), JOptionPane.INFORMATION_MESSAGE);

        } else if ((found == false) && (searchPage > book.length)) {
            JOptionPane.showMessageDialog(this, UIManager.getString("BookViewer.findAction_endOfDocument"), UIManager.getString("BookViewer.findAction_notFound"), JOptionPane.INFORMATION_MESSAGE);
        }

    }

    /**
     * Keeps the page field numeric and loads the typed page when Enter is pressed.
     */
    private class PageListener implements KeyListener {

        private final JTextField field;

        public PageListener(JTextField field) {
            this.field = field;
        }

        @Override
        public void keyReleased(KeyEvent event) {
            // After each key release, removes the character just before the caret if it is not a
            // digit; for example, "1a2" with the caret at 2 becomes "12".
            int cp = field.getCaretPosition();
            if ((cp > 0) && (cp <= field.getText().length())) {
                String text = field.getText();
                char c = text.charAt(cp - 1);
                if (c < '0' || c > '9') {
                    String first = text.substring(0, cp - 1);
                    String last = "";
                    if (cp < text.length()) {
                        last = text.substring(cp, text.length());
                    }
                    field.setText(first + last);
                }
            }
        }

        @Override
        public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                // setPage clamps the page through getPageNumber, and the clamped number is then
                // written back, so typing 999 in a 250-page book shows page 250 and changes the
                // field to 250; then focus moves to the body scroll pane.
                setPage();
                pageNumber.setText("" + page); // make sure page number is positive and in range
                docScroll.grabFocus();
            }
        }

        @Override
        public void keyTyped(KeyEvent event) {
        }
    }

    /**
     * Supplies the font for all four text areas in setPage.
     */
    private CustomFonts fonts = new CustomFonts();

    /**
     * Created in the constructor before setPage and setText use it.
     */
    private JCheckBox excludedCheckBox;
    private JLabel pageLabel;
}
