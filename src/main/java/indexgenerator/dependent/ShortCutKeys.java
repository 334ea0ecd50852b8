/*
 * Turns key presses on the main frame into index panel actions, and does nothing while the frame
 * has no index panel. Each press or release re-reads the panel into ip, and every helper relies on
 * that value. Alt+Up/Down starts a drag by recording the current selection as a DraggedItem and
 * then moves a DropItem target row by row. Alt+Left targets the root, and releasing Alt performs
 * the drop on the active tree and clears the drag state of every tree. Plain keys move the
 * selection, page, toggle activity, recycle, undo or focus the search field. Z and X push UndoNode
 * arrays onto the panel.
 */
package indexgenerator.dependent;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ShortCutKeys implements KeyListener {

    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    private final IndexFrame frame;
    /**
     * Overwritten on every key event, so the helpers always act on the panel that is current when
     * the key is handled.
     */
    private IndexPanel ip;

    public ShortCutKeys(IndexFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        ip = frame.getIndexPanel();

        if (ip != null) {
            processKeyPressed(ke);
        }
    }

    @Override
    public void keyReleased(KeyEvent ke) {
        ip = frame.getIndexPanel();
        if (ip != null) {
            processKeyReleased(ke);
        }
    }

    @Override
    public void keyTyped(KeyEvent ke) {
    }

    private void processKeyReleased(KeyEvent evt) {
        // Only releasing Alt ends a drag. The drop happens on the active tree, but dragged state
        // is cleared and repainted on all trees so no leftover marks remain.
        if (evt.getKeyCode() == KeyEvent.VK_ALT) {
            IndexTree tree = ip.getActiveTree();
            if (tree != null) {
                processDrop(tree);
            }
            for (IndexTree t : ip.getTrees()) {
                t.clearDragged();
                t.repaint();
            }
            LOG.info("ALT key released");
        }
    }

    /**
     * Returns without change when there is no drag, the drag holds no paths, there is no drop
     * target, the target is one of the dragged paths, or the target is deeper than level 1. A
     * trash heading as target recycles the dragged nodes; any other target receives them through
     * drop.
     */
    private void processDrop(IndexTree tree) {

        DraggedItem dragged = tree.getDragged();
        if (dragged == null) {
            return;
        }
        if (dragged.getPaths().length <= 0) {
            return;
        }
        DropItem drop = tree.getDrop();
        if (drop == null) {
            return;
        }
        TreePath selection = drop.getPath();
        if (dragged.containsPath(selection)) {
            return;
        }

        IndexNode node = (IndexNode) selection.getLastPathComponent();
        if (node.getLevel() > 1) {
            return;
        }

        if (node.getEntry().isTrash()) {
            dragged.recycle(ip, selection);
        } else {
            dragged.drop(ip, node, drop.getSelectionPath());
        }

    }

    private void processKeyPressed(KeyEvent evt) {

        int code = evt.getKeyCode();

        LOG.log(Level.INFO, "Code: {0}", code);

        // Each plain-key branch requires Alt to be up and each Alt branch requires it down, so one
        // key event runs at most one action. Alt with letters or punctuation does nothing.
        if (!evt.isAltDown() && code == KeyEvent.VK_UP) {
            upKey(false); // Move to the index one higher than the active one
        }
        if (!evt.isAltDown() && code == KeyEvent.VK_DOWN) {
            downKey(false); // Move to the index one lower than the active one
        }
        if (!evt.isAltDown() && code == KeyEvent.VK_COMMA) {
            commaKey(); // Page back
        }
        if (!evt.isAltDown() && code == KeyEvent.VK_PERIOD) {
            periodKey(); // Page forward
        }
        if (!evt.isAltDown() && code == KeyEvent.VK_Z) {
            zKey(); // Toggle the active state of the selected entries
        }
        if (!evt.isAltDown() && code == KeyEvent.VK_X) {
            xKey(); // Move the selected nodes to or from the recycle bin
        }
        if (!evt.isAltDown() && code == KeyEvent.VK_U) {
            uKey(); // Undo
        }
        if (!evt.isAltDown() && code == KeyEvent.VK_SLASH) {
            slashKey(); // Toggle page status to active/inactive
        }
        if (!evt.isAltDown() && code == KeyEvent.VK_S) {
            sKey(); // Search box
        }

        if (evt.isAltDown() && code == KeyEvent.VK_DOWN) {
            downKey(true);
        }
        if (evt.isAltDown() && code == KeyEvent.VK_UP) {
            upKey(true);
        }

        if (evt.isAltDown() && code == KeyEvent.VK_LEFT) {
            altLeftKey();
        }
    }

    /**
     * Acts only during a drag and with exactly one selected path. The drop path is the root's
     * path, while the drop's selection path stays the current selection.
     */
    private void altLeftKey() {
        LOG.info("Alt + Left Key");
        IndexTree tree = ip.getActiveTree();
        if (tree == null) {
            return;
        }
        if (tree.getDragged() == null) {
            return;
        }
        TreePath[] selections = tree.getSelectionPaths();
        if (selections == null || selections.length != 1) {
            return;
        }
        TreePath selection = selections[0];

        // root.getPath() gives a one-node array, so rootPath is the root-only path.
        TreePath rootPath = new TreePath(
                ((IndexNode) ((DefaultTreeModel) tree.getModel()).getRoot())
                        .getPath()
        );

        DropItem item = new DropItem(tree, rootPath, selection);

        tree.setDrop(item);
        tree.repaint();

    }

    private void downKey(boolean alt) {
        LOG.log(Level.INFO, "Down Key - Alt={0}", alt);

        IndexTree tree = ip.getActiveTree();
        if (tree == null) {
            return;
        }

        // Without Alt, a focused tree is left to its own arrow handling and this method returns.
        // The code below runs only to pull focus back and move, or to move during a drag.
        if (tree.hasFocus() && !alt) {
            return;
        } else {
            tree.requestFocus();
        }

        int max = tree.getRowCount() - 1;
        int[] selected = tree.getSelectionRows();

        // With no selection, Down starts at 0 and Up starts at max before stepping. For example,
        // with 5 rows and nothing selected, Down selects row 1 and Up selects row 3.
        int current = 0;
        if (selected.length > 0) {
            current = selected[0];
            // The drag is recorded once, from the selection before the first Alt move. Later moves
            // leave that DraggedItem as it is and only move the drop target.
            if (alt && !tree.hasDragged()) {
                tree.setDragged(
                        new DraggedItem(tree, tree.getSelectionPaths())
                );
                LOG.info("Dragged is set");
            }
        }

        // Clamped so Down on the last row stays there. For example, with max 4 and current 4, the
        // step gives 5, which is reset to 4.
        current++;
        if (current > max) {
            current = max;
        }

        tree.clearSelection();
        tree.setSelectionRow(current);
        tree.scrollRowToVisible(current);
        // Both the drop path and its selection path are the newly selected row.
        if (alt && tree.hasDragged()) {
            TreePath path = tree.getSelectionPath();
            DropItem drop = new DropItem(tree, path, path);
            tree.setDrop(drop);
        }
        tree.repaint();

        LOG.log(Level.INFO, "Scroll to: {0}", current);
    }

    private void upKey(boolean alt) {
        LOG.log(Level.INFO, "Up Key - Alt={0}", alt);
        IndexTree tree = ip.getActiveTree();
        if (tree == null) {
            return;
        }

        if (tree.hasFocus() && !alt) {
            return;
        } else {
            tree.requestFocus();
        }

        int max = tree.getRowCount() - 1;
        int[] selected = tree.getSelectionRows();

        int current = max;
        if (selected.length > 0) {
            current = selected[0];
            if (alt && !tree.hasDragged()) {
                tree.setDragged(
                        new DraggedItem(tree, tree.getSelectionPaths())
                );
            }
        }

        current--;
        if (current < 0) {
            current = 0;
        }

        tree.clearSelection();
        tree.setSelectionRow(current);
        tree.scrollRowToVisible(current);
        if (alt && tree.hasDragged()) {
            TreePath path = tree.getSelectionPath();
            DropItem drop = new DropItem(tree, path, path);
            tree.setDrop(drop);
        }
        tree.repaint();

        LOG.log(Level.INFO, "Scroll to: {0}", current);
    }

    private void zKey() {
        LOG.info("Z Key");
        IndexTree tree = ip.getActiveTree();
        if (tree == null) {
            return;
        }

        TreePath[] selected = tree.getSelectionPaths();
        if (selected == null) {
            return;
        }

        ArrayList<UndoNode> undo = new ArrayList<>();
        for (TreePath path : selected) {
            IndexNode node = (IndexNode) path.getLastPathComponent();
            // Only level-1 headings outside the trash are flipped, and each one's UndoNode is
            // built before its flag changes.
            if (node.getLevel() == 1 && !node.getEntry().isTrash()) {
                undo.add(new UndoNode(node, tree));
                node.getEntry().setActive(!node.getEntry().getActive());
            }
        }

        // Nothing is pushed or redrawn when no selected node qualified.
        if (!undo.isEmpty()) {
            ip.pushUndo(undo.toArray(new UndoNode[undo.size()]));
            ip.setDocItem();
            tree.repaint();
        }
    }

    private void xKey() {
        LOG.info("X Key");
        IndexTree tree = ip.getActiveTree();
        if (tree == null) {
            return;
        }

        TreePath[] selected = tree.getSelectionPaths();
        if (selected == null) {
            return;
        }

        ArrayList<UndoNode> undo = new ArrayList<>();
        for (TreePath path : selected) {
            IndexNode node = (IndexNode) path.getLastPathComponent();
            // Every selected node gets an UndoNode, whatever its level.
            undo.add(new UndoNode(node, tree));

            boolean inRecycle = false;
            // Only a level-2 node whose parent heading is the trash counts as recycled and is
            // restored. Every other node, including level-1 headings, is sent to recycle.
            if (node.getLevel() == 2) {
                if (((IndexNode) path.getParentPath().getLastPathComponent())
                        .getEntry().isTrash()) {
                    inRecycle = true;
                }
            }

            if (inRecycle) {
                ip.unrecycle(node, tree);
            } else {
                ip.recycle(node, tree);
            }
        }

        if (!undo.isEmpty()) {
            ip.pushUndo(undo.toArray(new UndoNode[undo.size()]));
            // The tree is re-sorted after the moves and before the document item is refreshed.
            ip.sortTree(tree);
            ip.setDocItem();
            tree.repaint();
        }

    }

    private void uKey() {
        LOG.info("U Key");
        ip.undo();
    }

    private void sKey() {
        LOG.info("S Key");
        ip.getSearchBox().getSearchField().requestFocus();
    }

    private void commaKey() {
        LOG.info("Comma Key");
        ip.pageBackward();
    }

    private void periodKey() {
        LOG.info("Period Key");
        ip.pageForward();
    }

    private void slashKey() {
        LOG.info("Slash Key");
        ip.togglePageActive();
    }

}
