package indexgenerator.dependent.wordlist;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * Class to handle the import of a wordlist into a set of trees.
 * Note the import will follow the export processes:
 * 1 - Find each word, update its title and file its children
 * 2 - Apply heading and reference relations to each level 1 word
 * 3 - Sort each tree to manage the new ordering
 */
public class WordListImport 
{
    // Options to control what to log
    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    
    private final IndexPanel indexPanel;
    private final IndexTree[] trees;
    
    /**
     * Constructor
     * @param indexPanel index panel that will receive the words
     */
    public WordListImport(IndexPanel indexPanel) {
        this.indexPanel = indexPanel;
        this.trees = indexPanel.getTrees();
    }

    /**
     * Import the word list into the index trees
     * Status will be updated with progress
     * @param wordlist wordlist array being imported
     * @param status status tracker
     */
    public void importWordList(Word[] wordlist, Status status) {
        // Now that all the words have been read, we can configure the trees
        try {
            // Any failure is logged and swallowed. The trees stay as far as the passes got, and
            // the status stays short of its maximum.
            configureTrees(wordlist, status);
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Error Importing Wordlist", e);
        }        
    }
    
    /**
     * Configure trees
     * @param wordlist wordlist array
     * @param status status tracker
     * @throws Exception processing exception
     */
    private void configureTrees(Word[] wordlist, Status status) throws Exception {
        // First pass sets the base level-1 words and titles
        double third = status.getMaximum() / 6.0;       // 1/3 of the remaining half on the first pass
        // Each of the three passes owns a sixth of the maximum, together the half left after
        // reading. A maximum of 600 gives 100 per pass. With 250 words that is 0 per word, clamped
        // to 1, so a pass can run past its share. An empty list takes the whole share in one
        // increment.
        int step = (int) third;                 
        if (wordlist.length > 0) {
            step = (int) (third / wordlist.length);
            if (step < 1) {
                step = 1;
            }
        } else {
            status.increment(step);
        }
        ArrayList<WordNode> nodes = new ArrayList<>();                // Will be in the same order as wordlist
        for (Word word : wordlist) {
            // Words not found in any tree are skipped and take no part in the later passes.
            WordNode node = findTreeNode(word.word);                  // Target node
            if (node != null) {
                nodes.add(node);
                // Tree model changes are made on the event dispatch thread. invokeAndWait blocks
                // until the move is done, so this method has to run off that thread.
                SwingUtilities.invokeAndWait(() -> {
                    node.update(word);
                });
                IndexEntry entry = node.node.getEntry();
                entry.setTitle(word.title);
                entry.setActive(true);
            }
            status.increment(step);
        }
        
        // We now have words built, titles applied and children filed
        // Time to apply all the parent/reference relationships
        step = (int) third;                 // Next pass does the second 1/3
        if (nodes.size() > 0) {
            step = (int) (third / nodes.size());
            if (step < 1) {
                step = 1;
            }
        } else {
            status.increment(step);
        }     
        for (WordNode wordNode : nodes) {
            Word word = wordNode.word;
            IndexNode node = wordNode.node;
            // Only words still directly under the root get relations. A word moved under another
            // word by a later update is now level 2 and is skipped.
            if (word != null && node.getLevel() == 1) {
                IndexEntry entry = node.getEntry();
                // Find the heading as a level-1 word in our list
                if (word.heading != null) {
                    // The heading is found by word across all trees, so it may sit in a different
                    // tree. Only a level 1 match is used.
                    WordNode heading = findTreeNode(word.heading);
                    if (heading != null) {
                        IndexNode head = heading.node;
                        if (head.getLevel() == 1) {
                            // The target is activated so the relation points at an entry that will
                            // itself be exported.
                            head.getEntry().setActive(true);
                            entry.setParentEntry(head.getEntry(), true);
                        }
                    }
                }

                // Is there a reference defined?
                if (word.reference != null) {
                    // The reference follows the same rules as the heading: any tree, level 1 only,
                    // and the target is activated.
                    WordNode reference = findTreeNode(word.reference);
                    if (reference != null) {
                        IndexNode ref = reference.node;
                        if (ref.getLevel() == 1) {
                            ref.getEntry().setActive(true);
                            entry.setReference(ref);
                        }
                    }
                }
            }
            status.increment(step);
        }
                        
        // We should now have relations established
        // Apply an alphabetic sort of each tree to manage new words
        step = (int) third;
        if (nodes.size() > 0) {
            // This pass is shared per tree rather than per word.
            step = (int) (third / trees.length);
            if (step < 1) {
                step = 1;
            }
        } else {
            status.increment(step);
        }          
        for (IndexTree tree : trees) {
            SwingUtilities.invokeAndWait(() -> {
                indexPanel.sortTree(tree);
            });
            status.increment(step);
        }
        // Pins the status to full, whatever truncation or clamping added on the way.
        status.max();
    }
    
    /**
     * Support class to track the original node and its processed wordnode
     */
    private class WordNode {
        public IndexTree tree;
        public IndexNode node;
        public Word word;

        public WordNode(IndexTree tree, IndexNode node) {
            this.tree = tree;
            this.node = node;
        }
        
        /**
         * Perform the actual work of setting subnodes for the wordnode
         * by moving the original node out to the root and re-establishing
         * the relationships.
         * @param word source wordlist node
         */
        public void update(Word word) {
            this.word = word;
            // Remove the node and insert at root level
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            // Moving the node to index 0 of its own tree's root makes it level 1 before its
            // children are attached.
            model.removeNodeFromParent(node);
            IndexNode root = (IndexNode)model.getRoot();
            model.insertNodeInto(node, root, 0);            // Insert at the top of the tree
            model.reload();

            // Find each level 2 node in the wordlist
            ArrayList<IndexNode> children = new ArrayList<>();
            for (String w : word.children) {
                // Children are searched only in this node's tree, depth first from the root. A
                // child word held in another tree is not attached.
                IndexNode child = searchTreeNode(root, w);
                if (child != null) {
                    elevateNode(child);                 // Allow for indented level 2
                    children.add(child);
                }
            }
            
            // Nodes are found, time to move them to the new location.
            for (IndexNode child : children) {
                // Remove old relationships
                child.getEntry().removeRelations();
                model.removeNodeFromParent(child);
                // Inserting each child at index 0 reverses the list order. The tree sort in the
                // third pass sets the final order.
                model.insertNodeInto(child, node, 0);
            }
            model.reload();
        }
        
        /**
         * Moves a node, and recursively every node beneath it, to the root. The node ends with no
         * children and its former descendants become level 1.
         */
        private void elevateNode(IndexNode aNode)
        {
            // Move to the root tree level
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            model.removeNodeFromParent(aNode);
            IndexNode root = (IndexNode)model.getRoot();
            model.insertNodeInto(aNode, root, 0);
            model.reload();
            
            // Look for any indented level 2 sub nodes
            Enumeration children = aNode.children();
            // Children are copied first because each recursive call removes one from this node,
            // which would upset a live enumeration.
            ArrayList<IndexNode> subNodes = new ArrayList<>();
            while (children.hasMoreElements()) {
                subNodes.add((IndexNode) children.nextElement());
            }
            for (IndexNode child : subNodes) {
                elevateNode(child);
            }
        }
    }
    
    /**
     * Attempt to find a tree node with the specified title
     * @param word word being searched
     * @return index node in trees
     */
    private WordNode findTreeNode(String word) {
        // Walk the trees until we find a matching root word
        IndexNode result = null;
        int i = 0;
        boolean found = false;
        while (i < trees.length && !found) {
            IndexTree tree = trees[i];
            IndexNode root = (IndexNode) tree.getModel().getRoot();
            IndexNode node = searchTreeNode(root, word);
            if (node != null) {
                result = node;
                found = true;
            } else {
                i++;
            }
        }
        // The match is bound to the tree it was found in, so later moves use that tree's model.
        // Trees are searched in array order and the first match wins.
        return (found) ? new WordNode(trees[i], result) : null;
    }    
    
    /**
     * Search tree for a word
     * @param node current node to check
     * @param word word to match
     * @return matching node
     */
    private IndexNode searchTreeNode(IndexNode node, String word) {
        // Depth-first, exact and case-sensitive match. Root and trashed entries never match,
        // though their descendants are still searched. The word must not be null.
        String test = node.getEntry().getIndexItem().getWord();
        if (!node.getEntry().isRoot() && !node.getEntry().isTrash() &&
                                          word.equals(test)) {
            return node;
        }
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            IndexNode child = (IndexNode) children.nextElement();
            IndexNode result = searchTreeNode(child, word);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
