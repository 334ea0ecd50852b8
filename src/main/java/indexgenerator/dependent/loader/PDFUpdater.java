/*
 * Reconciles the Swing index trees, each an IndexNode hierarchy under a DefaultTreeModel root.
 * restoreDefaultTrees regroups user-added or number-bearing entries under the tree whose root
 * title fits them. findSameTree pairs trees across two sets by type and title. analyzeTree merges
 * a reference tree into a target: matching entries take the reference's item and pages, unmatched
 * ones are removed with their children lifted to the parent, and leftover reference entries are
 * appended. updatePhrases builds phrase entries from book pages through PhraseSelector. Trash
 * entries are never themselves removed by these walks, and the Configuration is the only instance
 * state.
 */
package indexgenerator.dependent.loader;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.dependent.PhraseSelector;
import indexgenerator.items.BookPage;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexItem;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;
import indexgenerator.items.PageStatus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.swing.tree.DefaultTreeModel;

public class PDFUpdater {
    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    /**
     * Passed to each PhraseSelector built in findPhrase; nothing else here reads it.
     */
    private final Configuration configuration;

    public PDFUpdater(final Configuration config) {
        configuration = config;
    }

    /**
     * Works in two passes: every tree is scanned first, so no node is detached while findMoved is
     * still enumerating children. Each listed node is then detached and attached to the root whose
     * title fits its normalized word. Finally every model is told its structure changed.
     */
    public void restoreDefaultTrees(final IndexTree[] trees) {
        ArrayList<IndexNode> moved = new ArrayList<>();
        for (IndexTree tree : trees) {
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            IndexNode root = (IndexNode) model.getRoot();
            String treeTitle = root.getEntry().getIndexItem().getWord();
            findMoved(root, treeTitle, moved);
        }

        // Place node in appropriate TreeRoot
        for (IndexNode node : moved) {
            // Each listed node is detached on its own, so a listed descendant of another listed
            // node can still end up under its own matching root.
            node.removeFromParent();
            String word = node.getEntry().getIndexItem().getWordNormalized();
            for (IndexTree tree : trees) {
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                IndexNode root = (IndexNode) model.getRoot();
                String treeTitle = root.getEntry().getIndexItem().getWord();

                // Placement mirrors findMoved but tests the full normalized word, not its phrase
                // key; a node that matches no root title stays detached.
                if (SpecialCharacter.isAlphaNumberical(word)) {
                    if (treeTitle.equalsIgnoreCase("Alphanumeric")) {
                        root.add(node);
                    }
                } else {
                    // Example: a normalized word starting with 'b' goes under the root titled 'B',
                    // since case is ignored.
                    if (word.substring(0,1).equalsIgnoreCase(treeTitle)) {
                        root.add(node);
                    }
                }
            }
        }

        // Refresh trees
        for (IndexTree tree :trees) {
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            IndexNode root = (IndexNode) model.getRoot();
            // Nodes were rearranged directly rather than through the model, so each root is
            // reported changed for the tree view to rebuild.
            model.nodeStructureChanged(root);
        }
    }
    /**
     * Collects the children of node that sit in the wrong tree for treeTitle. Only non-trash
     * entries that are user-added or whose word contains a number qualify. Recursion descends only
     * through qualifying children, so nothing under a trash or ordinary entry is examined. For a
     * phrase, its leading key is tested instead of the whole word.
     */
    private void findMoved(IndexNode node, final String treeTitle, final ArrayList<IndexNode> moved) {
        Enumeration objects = node.children();

        while (objects.hasMoreElements()) {
            IndexNode child = (IndexNode) objects.nextElement();
            String word = child.getEntry().getIndexItem().getWordNormalized();
            String key = getPhraseKey(word);
            if (key != null) { word = key; }

            if (!child.getEntry().isTrash() &&
                    (child.getEntry().isAdded() ||
                    SpecialCharacter.containsNumber(word))) {

                if (SpecialCharacter.isAlphaNumberical(word)) {
                    if (!treeTitle.equalsIgnoreCase("Alphanumeric")) {
                        moved.add(child);
                    }
                } else {
                    // An empty word has no first letter, so it is never listed.
                    if (word.length() > 0) {
                        String first = word.substring(0,1);
                        if (!first.equalsIgnoreCase(treeTitle)) {
                            moved.add(child);
                        }
                    }
                }

                // Descendants are still checked when child itself was listed, so one subtree may
                // contribute several nodes.
                findMoved(child, treeTitle, moved);
            }
        }
    }

    /**
     * Linear search for the first new tree with the same tree type and an equal root entry title.
     * Returns null when none matches or newTrees is empty.
     */
    public IndexTree findSameTree(final IndexTree oldTree, final IndexTree[] newTrees) {
        DefaultTreeModel oldModel = (DefaultTreeModel) oldTree.getModel();
        IndexNode oldRoot = (IndexNode) oldModel.getRoot();
        String title = oldRoot.getEntry().getTitle();

        int i = 0;
        boolean found = false;
        while (i < newTrees.length && !found) {
            DefaultTreeModel newModel = (DefaultTreeModel) newTrees[i].getModel();
            IndexNode newRoot = (IndexNode) newModel.getRoot();
            if ((newTrees[i].getTreeType() == oldTree.getTreeType()) &&
                    title.equals(newRoot.getEntry().getTitle())) {
                found = true;
            } else {
                i++;
            }
        }

        if (found) {
            return newTrees[i];
        } else {
            return null;
        }
    }

    /**
     * Collects every non-root, non-trash node, children before parents, and removes each through
     * removeNode, which lifts a node's children to its parent. Because leaves go first, the root
     * ends up holding only trash entries.
     */
    public void removeTree(final IndexTree tree) {
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        IndexNode root = (IndexNode) model.getRoot();

        ArrayList<IndexNode> toRemove = new ArrayList<>();
        getAllTreeNodes(root, toRemove);

        for (IndexNode node : toRemove) {
            removeNode(root, node);
        }
    }

    /**
     * Post-order walk: children are visited before the node is tested, so descendants of a trash
     * entry are still collected even though that entry and the root are not.
     */
    private void getAllTreeNodes(IndexNode node, final ArrayList<IndexNode> allNodes) {
        // Get Enumeration of Child Ojects
        Enumeration objects = node.children();

        // Recursive Check of Child Nodes
        while (objects.hasMoreElements()) {
            IndexNode child = (IndexNode) objects.nextElement();
            getAllTreeNodes(child, allNodes);
        }

        // test for trash
        if (node.getEntry().isTrash()) { return; }
        if (node.getEntry().isRoot()) { return; }

        // If Did Not Reach Top
        allNodes.add(node);
    }

    /**
     * Merges test into tree. Each non-trash node of tree is looked up by normalized word in test's
     * top-level subtrees. A hit copies test's item and pages onto the node and is recorded in
     * found; a miss marks the node for removal. After the misses are removed, every non-root,
     * non-trash test node absent from found is appended to tree's root. Example: tree holds apple
     * and pear, test holds apple and plum; apple is updated, pear removed, plum added.
     */
    public void analyzeTree(final IndexTree tree, final IndexTree test) {
        DefaultTreeModel testModel = (DefaultTreeModel) test.getModel();
        IndexNode testRoot = (IndexNode) testModel.getRoot();
        Enumeration testObjects = testRoot.children();
        // Snapshot of test's top-level children, each searched as a whole subtree by findWord.
        ArrayList<IndexNode> testChildren = new ArrayList<>();

        while (testObjects.hasMoreElements()) {
            testChildren.add((IndexNode) testObjects.nextElement());
        }

        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        IndexNode root = (IndexNode) model.getRoot();
        Enumeration objects = root.children();
        ArrayList<IndexNode> children = new ArrayList<>();

        while (objects.hasMoreElements()) {
            children.add((IndexNode) objects.nextElement());
        }

        ArrayList<IndexNode> found = new ArrayList<>();
        ArrayList<IndexNode> missing = new ArrayList<>();
        children.stream().forEach((child) -> {
            analyzeNode(child, testChildren, found, missing);
        });

        // Removal waits until every node has been analyzed, so the walk never sees a changing
        // tree. removeNode searches from the root, so nested misses are found too.
        missing.stream().forEach((node) -> {
            removeNode(root, node);
        });

        ArrayList<IndexNode> notFound = new ArrayList<>();
        addNotFound(found, testRoot, notFound);
        // Each not-found node is appended directly under the root, in the order addNotFound
        // produced, whatever its depth in test.
        notFound.stream().forEach(node -> {
            root.add(node);
        });
    }

    /**
     * Post-order, so descendants are matched before the node itself. Trash nodes are skipped, but
     * their descendants are still matched. The test subtrees are tried in order and the first hit
     * wins.
     */
    private void analyzeNode(IndexNode node, final ArrayList<IndexNode> test,
            final ArrayList<IndexNode> found, final ArrayList<IndexNode> missing) {
        Enumeration objects = node.children();
        while (objects.hasMoreElements()) {
            IndexNode child = (IndexNode) objects.nextElement();
            analyzeNode(child, test, found, missing);
        }

        if (node.getEntry().isTrash()) { return; }

        String word = node.getEntry().getIndexItem().getWordNormalized();
        int i = 0;
        IndexNode result = null;
        while (i < test.size() && result == null) {
            result = findWord(word, test.get(i));
            i++;
        }

        if (result != null) {
            found.add(result);
            updateNode(node, result);

        } else {
            missing.add(node);
        }
    }

    /**
     * Searches test's subtree for an exact normalized-word match. A match on test itself overrides
     * any child result, so the result is the first match in pre-order: test if it matches, else
     * the first child subtree holding one. Returns null when nothing matches.
     */
    private IndexNode findWord(String word, final IndexNode test) {
        IndexNode result = null;
        Enumeration objects = test.children();
        while (objects.hasMoreElements() && result == null) {
            IndexNode child = (IndexNode) objects.nextElement();
            result = findWord(word, child);
        }

        String testWord = test.getEntry().getIndexItem().getWordNormalized();
        if (word.equals(testWord)) {
            result = test;
        }

        return result;
    }

    /**
     * Replaces node's item and page statuses with copy() results taken from mod's entry, then puts
     * node's own word back on the new item. Node keeps its display word but takes the rest of
     * mod's item and all its pages.
     */
    private void updateNode(IndexNode node, final IndexNode mod) {
        IndexEntry entry = node.getEntry();
        String word = entry.getIndexItem().getWord();

        IndexEntry test = mod.getEntry();
        IndexItem itemCopy = test.getIndexItem().copy();
        PageStatus[] pages = test.getPages();
        PageStatus[] pagesCopy = new PageStatus[pages.length];
        for (int i = 0; i < pages.length; i++) {
            pagesCopy[i] = pages[i].copy();
        }

        entry.setIndexItem(itemCopy);
        entry.getIndexItem().setWord(word);
        entry.setPages(pagesCopy);
    }

    /**
     * Searches the whole subtree under parent for node as a direct child. If node is found and is
     * not trash, its children are appended to that parent in order, its relations are cleared, and
     * it is detached; a trash node stays in place. Children are copied to a list before recursing
     * because removals change the child list during the walk.
     */
    public void removeNode(IndexNode parent, final IndexNode node) {
        Enumeration objects = parent.children();
        ArrayList<IndexNode> children = new ArrayList<>();
        while (objects.hasMoreElements()) {
            children.add((IndexNode) objects.nextElement());
        }

        children.stream().forEach(child -> removeNode(child, node));

        if (children.contains(node)) {
            if (!node.getEntry().isTrash()) {
                Enumeration objs = node.children();
                ArrayList<IndexNode> childs = new ArrayList<>();
                while (objs.hasMoreElements()) {
                    childs.add((IndexNode) objs.nextElement());
                }
                childs.stream().forEach((n) -> {
                    node.remove(n);
                    parent.add(n);
                });

                node.getEntry().removeRelations();
                parent.remove(node);
            }
        }
    }

    /**
     * Post-order collection of nodes in parent's subtree that are not in found, not the root and
     * not trash. Unlike analyzeNode's result, it still descends below trash entries.
     */
    public void addNotFound(final ArrayList<IndexNode> found, IndexNode parent, final ArrayList<IndexNode> notFound) {
        Enumeration objects = parent.children();
        ArrayList<IndexNode> children = new ArrayList<>();
        while (objects.hasMoreElements()) {
            children.add((IndexNode) objects.nextElement());
        }

        children.stream().forEach(child -> addNotFound(found, child, notFound));

        if (!found.contains(parent) && !parent.getEntry().isRoot() &&
                !parent.getEntry().isTrash()) {
            notFound.add(parent);
        }
    }

    /**
     * Scans every non-trash node of tree and asks findPhrase for a fresh phrase node for each one.
     * Duplicates are dropped by normalized word, and the rest are appended under test's root. Note
     * that the variable root holds test's root and testRoot holds tree's.
     */
    public void updatePhrases(final BookPage[] book, final IndexTree tree, final IndexTree test) {
        DefaultTreeModel model = (DefaultTreeModel) test.getModel();
        IndexNode root = (IndexNode) model.getRoot();
        DefaultTreeModel testModel = (DefaultTreeModel) tree.getModel();
        IndexNode testRoot = (IndexNode) testModel.getRoot();

        ArrayList<IndexNode> testChildren = new ArrayList<>();
        getPhraseNodes(testChildren, testRoot);

        ArrayList<IndexNode> phrases = new ArrayList<>();
        for (IndexNode node : testChildren) {
            IndexNode phrase = findPhrase(book, node);
            if (phrase != null) {
                boolean found = false;
                // The duplicate check covers only phrases gathered in this call, not nodes already
                // under test's root.
                for (IndexNode p : phrases) {
                    if (p.getEntry().getIndexItem().getWordNormalized().
                            equals(phrase.getEntry().getIndexItem().getWordNormalized())) {
                        found = true;
                    }
                }

                if (!found) {
                    phrases.add(phrase);
                }
            }
        }

        for (IndexNode phrase : phrases) {
            root.add(phrase);
        }
    }

    /**
     * Pre-order collection: a trash entry ends the walk of its whole subtree, and the tree's own
     * root node is left out.
     */
    private void getPhraseNodes(final ArrayList<IndexNode> nodes, IndexNode node) {
        if (node.getEntry().isTrash()) { return; }

        if (!node.isRoot()) {
            nodes.add(node);
        }

        Enumeration childern = node.children();
        while (childern.hasMoreElements()) {
            getPhraseNodes(nodes, (IndexNode) childern.nextElement());
        }
    }

    /**
     * Only a user-added entry whose word is a phrase can yield a node. Its phrase key feeds a new
     * PhraseSelector over the book, and the first returned item whose normalized word equals the
     * entry's word exactly is wrapped in a fresh IndexEntry and IndexNode. Otherwise returns null.
     */
    private IndexNode findPhrase(final BookPage[] book, final IndexNode node) {
        IndexEntry entry = node.getEntry();

        if (!node.getEntry().isAdded()) {
            return null;
        }

        String word = entry.getIndexItem().getWordNormalized();
        String key = getPhraseKey(word);
        if (key == null) {
            return null;
        }

        // A new selector is built for every candidate node.
        PhraseSelector selector = new PhraseSelector(configuration, book);
        IndexItem[][] itemSet = selector.getPhrases(key, 5);

        for (IndexItem[] items : itemSet) {
            for (IndexItem item : items) {
                if (item.getWordNormalized().equals(word)) {
                    return new IndexNode(new IndexEntry(item));
                }
            }
        }

        return null;
    }

    /**
     * Returns the valid word characters before the first character that
     * SpecialCharacter.isValidWordCharacter rejects; nothing after that point is appended. Returns
     * null when no character is rejected or when the first one is. Example: if the fourth
     * character is the first rejected, the key is the first three characters.
     */
    private String getPhraseKey(final String word) {
        char[] chrs = word.toCharArray();
        boolean phrase = false;
        StringBuilder key = new StringBuilder();
        for (char c : chrs) {
            if (SpecialCharacter.isValidWordCharacter(c) && !phrase) {
                key.append(c);
            } else {
                phrase = true;
            }
        }

        if (!phrase) {
            return null;
        }

        if (key.length() < 1) {
            return null;
        }

        return key.toString();
    }
}
