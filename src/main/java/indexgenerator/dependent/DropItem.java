/*
 * Works out where to draw the drop marker while a DraggedItem is over an IndexTree, and which path
 * should be selected afterward. getPoint returns null when nothing is dragged, when the hovered
 * path is itself dragged, or when that path lies deeper than a root child. A hovered root child
 * gets a point at the right end of its row. Otherwise the point comes from the mouse or, when a
 * key path is given, from that path, and both of those helpers set isDropRoot.
 */
package indexgenerator.dependent;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.items.IndexTree;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.logging.Logger;

import javax.swing.tree.TreePath;

/**
 * This class represents a drop point within an indexTree for Drag & Drop
 * operations.
 */
public class DropItem {

    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    private IndexTree tree;
    private TreePath path;
    private TreePath keyPath;
    /**
     * Starts false, and this class only ever sets it to true, in the mouse and key-path helpers.
     */
    public boolean isDropRoot;
    public static final int ARROW = 5;
    public static final int PAD = 1;

    /**
     * @param path potential drop location, possibly null.
     * @param keyPath could be null.
     */
    public DropItem(IndexTree tree, TreePath path, TreePath keyPath) {
        this.tree = tree;
        this.path = path;
        this.keyPath = keyPath;
        this.isDropRoot = false;
    }

    public Point getPoint() {
        if (tree.getDragged() == null) {
            return null;
        }
        if (tree.getDragged().containsPath(path)) {
            return null;
        }
        if (path != null) {
            if (path.getPathCount() > 2) {
                return null;
            }
            // A path count of 2 means a direct child of the root.
            if (path.getPathCount() == 2) {
                // point at the right end of the row, vertically centered
                Rectangle rect = tree.getRowBounds(tree.getRowForPath(path));
                int y1 = rect.y + (int)(rect.height / 2.0);
                int x1 = rect.x + rect.width;
                return new Point(x1, y1);
            }
        }
        if (keyPath == null) {
            return getPointForMouse();
        } // keyPath is populated.
        return getPointForKeyPath();
    }

    /**
     * Hit-tests at row 1's left edge plus one, so the row is found from the mouse's height alone,
     * wherever the mouse is horizontally. The marker is centered horizontally and sits just above
     * the row when the mouse is in its upper half, otherwise on the row's last pixel line. For
     * example, for a row at y 40 with height 20, mouse y 45 gives y 39 and mouse y 55 gives y 59.
     */
    private Point getPointForMouse() {
        int x = (int) (tree.getWidth() / 2.0);
        Point mouse = tree.getMousePosition();
        if (mouse == null) {
            return null;
        }
        Rectangle r = tree.getRowBounds(1);
        int mx = mouse.x;
        if (r != null) {
            mx = r.x + 1;
        }
        TreePath tp = tree.getPathForLocation(mx, mouse.y);
        if (tp == null) {
            return null;
        }
        if (tp.getPathCount() <= 0) {
            return null;
        }
        Rectangle rect = tree.getRowBounds(tree.getRowForPath(tp));
        if (rect == null) {
            return null;
        }
        isDropRoot = true;
        if (mouse.y < rect.y + (int) (rect.height / 2.0)) {
            return new Point(x, rect.y - 1);
        }
        return new Point(x, rect.y + rect.height - 1);
    }

    /**
     * A key path with fewer than two elements is the root and uses the right end of path's row;
     * any deeper key path places the marker centered just above its own row.
     */
    private Point getPointForKeyPath() {
        if (keyPath.getPathCount() < 2) {
            Rectangle rect = tree.getRowBounds(tree.getRowForPath(path));
            return new Point(rect.x + rect.width, rect.y + (int) (rect.height / 2.0));
        }
        int x = (int) (tree.getWidth() / 2.0);
        Rectangle rect = tree.getRowBounds(tree.getRowForPath(keyPath));
        isDropRoot = true;
        return new Point(x, rect.y - 1);
    }

    public TreePath getPath() {
        return path;
    }

    /**
     * The keyboard path, when set, takes precedence over the hovered path.
     */
    public TreePath getSelectionPath() {
        if (keyPath != null) {
            return keyPath;
        }
        return path;
    }
}
