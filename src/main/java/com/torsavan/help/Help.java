package com.torsavan.help;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Help frame with an index tree and a search tab on the left and an HTML page viewer on the right.
 * All content is loaded as class resources from html/<local>/ beside this class.
 */
public class Help extends JFrame
{
    /**
     * Initial width for the help frame.
     */
    public static final int DEFAULT_WIDTH = 800;

    /**
     * Initial height for the help frame.
     */
    public static final int DEFAULT_HEIGHT = 600;

    /**
     * Initial left right width for the help frame.
     */
    public static final int DEFAULT_DIVISION = 250;

    /**
     * The directory where the help files are located.
     */
    public static final String HTML = "html";

    /**
     * The initial start page that is displayed for this help system.
     */
    public static final String START_PAGE = "Index_Help.html";

    /**
     * The name of the file that contains index to help.
     */
    public static final String HELP_INDEX = "help.xml";

    /**
     * Should the tree icons be smaller.
     */
    public static final boolean SMALL_TREE_ICONS = true;

    /**
     * The default local if the requested local is not supported.
     */
    public static final String DEFAULT_LOCAL = "EN";

    /**
     * The flag for the help tree's icon size.
     */
    private boolean smallIcons;

    /**
     * The initial left right divisor.
     */
    private int split;

    /**
     * The phrases for the language dependent labels.
     */
    private static Properties phrases;

    /**
     * The help module's tree.
     */
    private JTree tree;

    /**
     * The local used by this help.
     */
    private String local;

    /**
     * The root of the tree.
     */
    private Section rootItem;

    /**
     * The page viewer used in the right compoennt of the split pane.
     */
    private HelpPage helpPage;

    /**
     * The split pane that holds the tree and page viewwer.
     */
    private JSplitPane pane;

    /**
     * Used instead of the <code>JFrame</code>'s <code>toFront</code> method.
     *
     */
    @Override
    public void toFront()
    {
        // Clearing only the ICONIFIED bit restores a minimized frame and keeps any maximized bits
        // as they are.
        int state = super.getExtendedState();
        state &= ~ JFrame.ICONIFIED;
        super.setExtendedState(state);
        // Always-on-top is turned on just long enough to raise the frame above other windows, then
        // turned off so the frame does not stay pinned in front.
        super.setAlwaysOnTop(true);
        super.toFront();
        super.requestFocus();
        super.setAlwaysOnTop(false);
    }
    /**
     * The constructor. The width, height, and left right divider are set to
     * the default values.
     *
     * @param aTitle The title for the overall help frame.
     */
    public Help(String aTitle)
    {
        // Field initializers, including testSection and testPage, run before this body. They are
        // therefore set when init builds the tree, even though they are declared last.
        init(aTitle,DEFAULT_WIDTH,DEFAULT_HEIGHT,DEFAULT_DIVISION,SMALL_TREE_ICONS,DEFAULT_LOCAL);
    }

    /**
     * The constructor. The width, height, and left right divider are set to
     * the default values.
     *
     * @param aTitle The title for the overall help frame.
     * @param aLocal The local to use when selecting the language the elements will use.
     */
    public Help(String aTitle, String aLocal)
    {
        init(aTitle,DEFAULT_WIDTH,DEFAULT_HEIGHT,DEFAULT_DIVISION,SMALL_TREE_ICONS,aLocal);
    }

    /**
     * The constructor. The default local is used.
     *
     * @param aTitle   The title for the overall help frame.
     * @param aWidth   The initial width for the help frame.
     * @param aHeight  The initial height for the help window.
     * @param aSplit   The left right divider.
     * @param smallIcons Should the help tree icons be small.
     */
    public Help(String aTitle, int aWidth, int aHeight, int aSplit, boolean smallIcons)
    {
        init(aTitle, aWidth, aHeight, aSplit, smallIcons, DEFAULT_LOCAL);
    }

    /**
     * The constructor.
     *
     * @param aTitle   The title for the overall help frame.
     * @param aWidth   The initial width for the help frame.
     * @param aHeight  The initial height for the help window.
     * @param aSplit   The left right divider.
     * @param smallIcons Should the help tree icons be small.
     * @param aLocal The local to use when selecting the language the elements will use.
     */
    public Help(String aTitle, int aWidth, int aHeight, int aSplit, boolean smallIcons, String aLocal)
    {
        init(aTitle, aWidth, aHeight, aSplit, smallIcons, aLocal);
    }

    /**
     * Sets the local that loads  new tree based on the local. It maintains which element
     * is selected.
     *
     * @param aLocal The local to use when selecting the language the elements will use.
     * @param aTitle   The title for the overall help frame.
     */
    public void setLocal(String aLocal, String aTitle)
    {
        // Expanded every node of the tree.
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            // getRowCount is read again on every pass, so rows revealed by expanding an earlier
            // row are reached too. Once every node is open, a row index names the same item in a
            // tree of the same shape.
            tree.expandRow(i);
        }

        // Get the selected rows.
        int rows[] = tree.getSelectionRows();

        // Set the title.
        this.setTitle(aTitle);

        // Create the new tree using the new language.
        remove(pane);
        // The old split pane is removed first, so only the pane built by setFrame stays in the
        // frame.
        setFrame(aLocal);
        // Lays out the newly added pane in the frame, which may already be showing.
        validate();

        // Restore the selection, then collapse every node of the tree.
        if (rows.length > 0)
        {
            // The new tree is fully expanded so the row index taken from the fully expanded old
            // tree points at the matching item.
            for (int i = 0; i < tree.getRowCount(); i++)
            {
                tree.expandRow(i);
            }
            TreePath tp = tree.getPathForRow(rows[0]);
            // Rows are collapsed from the last one up, so the indices not yet visited keep their
            // meaning.
            for (int i = tree.getRowCount() - 1; i >= 0; i--)
            {
                tree.collapseRow(i);
            }
            // Because expandsSelectedPaths is on, selecting the path reopens just its ancestors.
            tree.setSelectionPath(tp);
        }

    }

    /**
     * Sets up the frame and it's components for the help system.
     * @param aTitle       The title for the overall help frame.
     * @param aWidth       The initial width for the help frame.
     * @param aHeight      The initial height for the help window.
     * @param aSplit       The left right divider.
     * @param aSmall  The help tree icon size flag.
     * @param aLocal The local to use when selecting the language the elements will use.
     */
    private void init(String aTitle, int aWidth, int aHeight, int aSplit,
                      boolean aSmall, String aLocal)
    {
        // If the system look and feel cannot be set, the failure is ignored and the current look
        // and feel stays.
        try
        {
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        }
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e)
        {
        }
        this.setTitle(aTitle);
        this.setSize(aWidth, aHeight);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        double screenWidth = screenSize.getWidth();
        double screenHeight = screenSize.getHeight();
        // Centers the frame on the screen. For example, a 1920x1080 screen and an 800x600 frame
        // give (560, 240). A frame larger than the screen gets negative coordinates.
        this.setLocation((int) ((screenWidth - aWidth) / 2),
                (int) ((screenHeight - aHeight) / 2));

        split = aSplit;
        smallIcons = aSmall;
        setFrame(aLocal);
    }

    /**
     * Sets up the frame and it's components for the help system.
     * @param aLocal The local to use when selecting the language the elements will use.
     */
    private void setFrame(String aLocal)
    {
        // An unrecognized local maps to index 0, so this always yields one of the LOCALS entries.
        int loc = Item.getLocalIndex(aLocal);
        local = Item.LOCALS[loc];
        // If no help.xml exists for that language, the English help content is used instead.
        if (getClass().getResource(HTML + "/" + local + "/" + HELP_INDEX) == null) local = DEFAULT_LOCAL;
        try
        {
            // phrases is static, so every Help instance shares the set loaded last. If loading
            // fails, phrases stays empty and getPhrase returns "Empty".
            phrases = new Properties();
            try (final InputStream in = this.getClass().getResourceAsStream("/com/torsavan/help/language/Language_" +
                            local + ".properties"))
            {
                phrases.load(in);
            }
        }
        catch (Exception exception)
        {

        }

        XMLProcessor xp = new XMLProcessor();
        // Only the root's local is set here; addSection sets it on every descendant.
        rootItem = xp.read(this.getClass().getResource(HTML + "/" + local + "/" + Help.HELP_INDEX));
        rootItem.local = local;

        DefaultMutableTreeNode root = addSection(rootItem);

        tree = new JTree(new DefaultTreeModel(root));
        tree.addTreeSelectionListener(event -> nodeSelected());

        HelpTreeRenderer renderer = new HelpTreeRenderer(smallIcons);
        tree.setCellRenderer(renderer);
        tree.setRowHeight(renderer.getRowHeight());
        // Lets setSelectionPath, which is used by setLocal, expand the ancestors of the selected
        // node.
        tree.setExpandsSelectedPaths(true);

        // Create the tree panel.
        JScrollPane treePane = new JScrollPane(tree);
        helpPage = new HelpPage(this.getClass().getResource(HTML + "/" + local + "/" + Help.START_PAGE));

        Search search = new Search(tree, helpPage, local);

        JTabbedPane tabbed = new JTabbedPane();
        // Tab labels come from phrases, so the phrase file must be loaded before this point.
        tabbed.add(getPhrase("Index"),treePane);
        tabbed.add(getPhrase("Search"),search);

        // Create the pane with the tree on the left and the help page on the right.
        pane = new JSplitPane();
        pane.setLeftComponent(tabbed);
        pane.setRightComponent(helpPage);
        pane.setDividerLocation(split);
        this.add(pane);
    }

    /**
     * Builds the tree node for a section and, recursively, for its sections and pages.
     * @param section The section to add.
     * @return The tree node for the section.
     */
    private DefaultMutableTreeNode addSection(Section section)
    {
        // Builds the tree recursively. An item matching neither check gets no node.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(section);
        Object items[] = section.getItems();

        for (Object item : items)
        {
            // The items are either Sections or Pages, so test for the appropriate class.
            if (item.getClass().isInstance(testSection))
            {
                Section sec = (Section) item;
                // Each node is given the current local so that its toString shows the title in
                // that language.
                sec.local = local;
                node.add(addSection(sec));
            } else if (item.getClass().isInstance(testPage))
            {
                Page pag = (Page) item;
                pag.local = local;
                node.add(new DefaultMutableTreeNode(pag));
            }
        }
        return node;
    }

    /**
     * Action to call when a node is selected.
     */
    private void nodeSelected()
    {
        // Returns null when nothing is selected. Sections have no page, so only a Page changes the
        // viewer.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        // If a node is selected.
        if (node != null)
        {
            Object object = node.getUserObject();

            if (object.getClass().isInstance(testPage))
            {
                Page item = (Page) object;
                // Each page selection is pushed onto the viewer's back/forward history.
                helpPage.gotoPage(item.getURL(local));
            }
        }
    }

    /**
     * Get the phrase that applies to the key.
     * @param key The key to the phrase.
     * @return    The translated text.
     */
    public static String getPhrase(String key)
    {
        // Returns "Empty" both before any phrases are loaded and for a missing key.
        if (phrases == null) return "Empty";
        return phrases.getProperty(key, "Empty");
    }


    /**
     * This <code>Section</code> is used to test if an object is a
     * <code>Section</code>.
     */
    private final Section testSection = new Section("dummy");

    /**
     * This <code>Page</code> is used to test if an object is a
     * <code>Page</code>.
     */
    private final Page testPage = new Page("dummy", "dummy");
}
