package com.torsavan.help;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Chooses a book or page icon for each tree node, from either the small or the large icon set.
 */
public class HelpTreeRenderer extends DefaultTreeCellRenderer
{
    /**
     * The sub-directory used when to get the smaller icons.
     */
    public static final String SMALL_DIRECTORY = "images/small/";

    /**
     * The sub-directory used when to get the larger icons.
     */
    public static final String LARGE_DIRECTORY = "images/large/";

    /**
     * The file name for the closed book icon.
     */
    public static final String CLOSED_BOOK     = "help_book.png";

    /**
     * The file name for the open book icon.
     */
    public static final String OPEN_BOOK       = "open_book.png" ;

    /**
     * The file name for the document page icon.
     */
    public static final String PAGE            = "doc_page.png";

    /**
     * The height to use for the small icons.
     */
    public static final int SMALL_ROW_HEIGHT   = 18;

    /**
     * The height to use for the large icons.
     */
    public static final int LARGE_ROW_HEIGHT   = 26;

    /**
     * The height used by this tree to render each row.
     */
    private int rowHeight;

    /**
     * The icon used for closed books.
     */
    private Icon closedIcon;

    /**
     * The icon used for open books.
     */
    private Icon openIcon;

    /**
     * The icon used for documet pages.
     */
    private Icon pageIcon;

    /**
     * This <code>Page</code> is used to test if an object is a
     * <code>Page</code>.
     */
    private Page testPage;

    /**
     * The constructor.
     * @param useSmallIcons If <code>true</code> then the smaller sized icons are used.
     */
    public HelpTreeRenderer(boolean useSmallIcons)
    {
        super();
        String directory = LARGE_DIRECTORY;
        // Large icons are the default; the small flag switches both the directory and the row
        // height.
        rowHeight = LARGE_ROW_HEIGHT;

        if (useSmallIcons)
        {
            directory = SMALL_DIRECTORY;
            rowHeight = SMALL_ROW_HEIGHT;
        }

        // Load the icons.
        closedIcon = null;
        openIcon = null;
        pageIcon = null;

        // All three icons are read in one try block. An IOException leaves the rest null, and
        // those nodes are then drawn with no icon.
        try
        {
            URL url = this.getClass().getResource(directory + CLOSED_BOOK);
            BufferedImage closed = ImageIO.read(url);
            closedIcon = new ImageIcon(closed);

            url = this.getClass().getResource(directory + OPEN_BOOK);
            BufferedImage open = ImageIO.read(url);
            openIcon = new ImageIcon(open);

            url = this.getClass().getResource(directory + PAGE);
            BufferedImage page = ImageIO.read(url);
            pageIcon = new ImageIcon(page);

        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }

        // Create the test object for the class check.
        testPage = new Page("dummy", "dummy");
    }

    /**
     * Render the appropriate icon based on the node being rendered.
     *
     * @param tree The tree the node is being rendered for.
     * @param value The value of the node.
     * @param sel  <code>true</code> if the node is selected.
     * @param expanded <code>true</code> if the node is expanded.
     * @param leaf  <code>true</code> if the node is a leaf node.
     * @param row   The row containing the node.
     * @param hasFocus <code>true</code> if the node has focus.
     * @return The <code>Component</code> for the cell.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                 boolean sel, boolean expanded, boolean leaf, int row,
                                                 boolean hasFocus)
    {
        // The superclass sets the text from the node's toString and the selection colors; only the
        // icon is replaced afterwards.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // Non-leaf node and collapsed.
        if (!leaf && !expanded) setIcon(closedIcon);

        // Non-leaf node and expanded.
        else if (!leaf && expanded) setIcon(openIcon);

        // Leaf node
        else
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

            // A leaf that is not a Page, such as a section with no items, still shows a closed
            // book.
            if (!node.getUserObject().getClass().isInstance(testPage)) setIcon(closedIcon);
            else
            {
                setIcon(pageIcon);
            }
        }

        // Configure the cell appropriately.
        return this;
    }

    /**
     * Used to have the row height fit the icon sizes.
     * @return The row height.
     */
    public int getRowHeight()
    {
        // Help uses this value as the tree's row height: 18 for small icons and 26 for large.
        return rowHeight;
    }
}
