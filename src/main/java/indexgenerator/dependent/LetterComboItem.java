package indexgenerator.dependent;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexTree;

import java.awt.CardLayout;
import java.awt.Rectangle;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * This is a wrapper for a tree in the JComboBox where it will have a link to
 * the configuration tree and to the tree's panel in the trees holder on the
 * index panel as well as the title to find the panel in a card layout and the
 * scroll to be able to move a selection into the more visible part of the UI
 * when needed.
 *
 *
 */
public class LetterComboItem implements Comparable<LetterComboItem> {

    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    private static final int SCROLL_PERCENTAGE = 25;
    private static final int DEFAULT_SCROLL_OFFSET = 50;
    private final IndexTree tree;
    private final IndexEntry rootEntry;
    private final String title;
    private final JPanel treePanel;
    private final JScrollPane scroll;
    private final Configuration configuration;

    /**
     * Constructor
     *
     * @param tree the IndexTree where all the index entries are held
     * @param rootEntry the root node - if this is always "at the top"
     * @param title the title for the card item in the card layout
     * @param treePanel the panel for all the trees
     * @param scroll the scrollpanel reference
     * @param configuration the configuration reference
     */
    public LetterComboItem(IndexTree tree, IndexEntry rootEntry, String title, JPanel treePanel, JScrollPane scroll, Configuration configuration) {
        this.tree = tree;
        this.rootEntry = rootEntry;
        this.title = title;
        this.treePanel = treePanel;
        this.scroll = scroll;
        this.configuration = configuration;
    }

    /**
     * Return the toString of the rootEntries of the tree
     *
     * @return the root tree entry text
     */
    @Override
    public String toString() {
        return rootEntry.toString();
    }

    /**
     * The compare depends on the trees, compared by the configuration
     *
     * @param item
     * @return +ve -ve or 0 result as to the ordering of the two items
     */
    @Override
    public int compareTo(LetterComboItem item) {
        // Ordering is left wholly to the configuration's comparison of the two trees.
        return configuration.compareTrees(tree, item.tree);
    }

    /**
     * The main tree
     *
     * @return the tree
     */
    public IndexTree getTree() {
        return this.tree;
    }

    /**
     * Show the panel associated with this item
     */
    public void show() {
        // treePanel has to use a CardLayout with a card named by title, or the cast fails.
        CardLayout cl = (CardLayout) (treePanel.getLayout());
        cl.show(this.treePanel, this.title);
    }

    /**
     * move the scroll window to display the selected path item
     */
    public void scrollToPath() {
        TreePath path = tree.getSelectionPath();
        // Without a selection there is nothing to scroll to.
        if (path == null) {
            return;
        }
        Rectangle bounds = tree.getPathBounds(path);
        //we need to modify the scroll bar so the tree path item is displayed
        //about one quarter of the way from the top

        //use the default offset unless the scroll pane is showing, then
        //use a percentage of the view window height
        int offset = DEFAULT_SCROLL_OFFSET;
        if (this.scroll.isShowing()) {
            //This gives a percentage of the viewpanel height
            //however, some trees don't need the whole height so the SCROLL_PERCENTAGE might make it look like its not working
            offset = (int) ((scroll.getViewport().getHeight() * SCROLL_PERCENTAGE) / 100.0);
        }
        // JScrollBar clamps the value to its range, so a row near the top scrolls to 0 rather than
        // to a negative value. The horizontal bar is reset so rows start at the left edge.
        scroll.getVerticalScrollBar().setValue(bounds.y - offset);
        scroll.getHorizontalScrollBar().setValue(0);
    }
}
