/*
 * Holds the tree paths being dragged within one IndexTree and carries out the drop or recycle that
 * ends the drag. The constructor keeps only paths whose node lies below the root and is not a
 * trash entry, and every later method works on that filtered array. Both drop and recycle finish
 * by re-sorting the tree and setting a given selection.
 */
package indexgenerator.dependent;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * This class represents an IndexItem being moved by drag & drop within an
 * IndexTree.
 *
 */
public class DraggedItem {

    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    private final TreePath[] paths;
    private final IndexTree tree;

    /**
     * The root (level 0) and trash entries are skipped, so a drag made only of those leaves paths
     * empty, and drop and recycle then move nothing.
     */
    public DraggedItem(IndexTree tree, TreePath[] paths) {
        this.tree = tree;
        ArrayList<TreePath> result = new ArrayList<>();
        for (TreePath path : paths) {
            IndexNode node = (IndexNode) path.getLastPathComponent();
            if (node.getLevel() > 0 && !node.getEntry().isTrash()) {
                result.add(path);
            }
        }
        this.paths = result.toArray(new TreePath[result.size()]);
    }
    
    public String[] getWords() {
        ArrayList<String> words = new ArrayList<>();
        for (TreePath path : paths) {
            words.add(
                ((IndexNode)path.getLastPathComponent()).getEntry().getIndexItem().getWord());
        }
        return words.toArray(new String[words.size()]);
    }

    /**
     * Uses TreePath.equals, so a different path object naming the same nodes still counts as
     * contained.
     */
    public boolean containsPath(TreePath path) {
        for (TreePath p : paths) {
            if (p.equals(path)) {
                return true;
            }
        }
        return false;
    }

    public TreePath[] getPaths() {
        return paths;
    }

    // Place this node into selected node's drop point
    public void drop(IndexPanel indexPanel, IndexNode parent, TreePath selection) {
        if (parent == null) {
            return;
        }

        ArrayList<IndexNode> nodes = new ArrayList<>();
        for (TreePath path : paths) {
            nodes.add((IndexNode) path.getLastPathComponent());
        }

        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        ArrayList<UndoNode> undo = new ArrayList<>();
        for (IndexNode node : nodes) {
            undo.add(new UndoNode(node, tree));
            model.removeNodeFromParent(node);
            model.insertNodeInto(node, parent, parent.getChildCount());
        }

        indexPanel.pushUndo(undo.toArray(new UndoNode[undo.size()]));
        indexPanel.sortTree(tree);
        tree.setSelectionPath(selection);
    }

    /**
     * Hands each node to IndexPanel.recycle, then sorts once and selects the given path, which is
     * the only use of the recycle argument.
     */
    public void recycle(IndexPanel indexPanel, TreePath recycle) {
        for (TreePath path : paths) {
            IndexNode node = (IndexNode) path.getLastPathComponent();
            indexPanel.recycle(node, tree);
        }
        indexPanel.sortTree(tree);
        tree.setSelectionPath(recycle);
    }
}
