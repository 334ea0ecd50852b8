/*
 * Lets the user pick a heading (parent entry) for one index entry in a modal dialog, and applies
 * it only if they confirm. setParent builds a SetPanel that copies each tree of the index panel
 * into its own card, switched by a letter combo box. Selecting a top-level node checks the choice
 * with setParentEntry(..., false) and shows it in a label, while Clear drops the choice. Only the
 * Set button runs commit, which calls setParentEntry(..., true). The trees field is refilled by
 * every new SetPanel, so the outer class and the panel share the same copies.
 */
package indexgenerator.dependent;

import indexgenerator.CustomFonts;
import indexgenerator.GBC;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeSelectionModel;

public class SetParentUtility {

    private final IndexEntry entry;
    /**
     * Read once, when this object is built. SetPanel works on copy() results of these trees, so
     * the selection mode, listeners and renderer it sets go on the copies rather than on these
     * trees.
     */
    private final IndexTree[] originalTrees;
    /**
     * Filled by the SetPanel constructor in the same order as the combo items, so combo index i
     * always means trees[i] in getSelectedEntry.
     */
    private IndexTree[] trees;
    private final IndexPanel indexPanel;
    private final Configuration configuration;

    public SetParentUtility(IndexEntry indexEntry, IndexPanel indexPanel, Configuration configuration) {
        this.entry = indexEntry;
        this.indexPanel = indexPanel;
        this.originalTrees = indexPanel.getTrees();
        this.configuration = configuration;
    }

    public void setParent(Component c) {
        int letterIndex = indexPanel.getLetterIndex();
        SetPanel setPanel = new SetPanel(letterIndex);

        String[] options = new String[]{
            UIManager.getString("General.Set"),
            UIManager.getString("General.Cancel")
        };

        int result = JOptionPane.showOptionDialog(c, setPanel,
                UIManager.getString("SetParentUtility_setParent_title"),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                null, options, 0);

        // showOptionDialog returns the index of the pressed option, so Set gives 0, which equals
        // OK_OPTION. Cancel gives 1 and closing the window gives CLOSED_OPTION (-1), and both
        // leave the entry unchanged.
        if (result == JOptionPane.OK_OPTION) {
            setPanel.commit();
        }
    }

    private class SetPanel extends JPanel {

        private final JComboBox<LetterComboItem> letterCombo;
        private final JPanel treePanel;
        private final JLabel selectionLabel;
        private IndexEntry selectedEntry;
        private final JButton clearButton;
        private final JLabel label;
        private final JPanel buttonPanel;
        private final SearchBox search;

        public SetPanel(int letterIndex) {

            letterCombo = new JComboBox<>();
            // fonts is declared near the end of the class, but instance field initializers run
            // before the constructor body, so it is already set here.
            letterCombo.setFont(fonts.getTreeRootFont());

            treePanel = new JPanel();
            treePanel.setLayout(new CardLayout());

            trees = new IndexTree[originalTrees.length];

            for (int i = 0; i < trees.length; i++) {
                IndexTree tree = originalTrees[i].copy();

                // With single selection, getLastSelectedPathComponent in getSelectedEntry is the
                // only selected node.
                tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                trees[i] = tree;
                JScrollPane sp = new JScrollPane(tree);

                JPanel panel = new JPanel();
                panel.setLayout(new GridBagLayout());
                panel.add(sp, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100));

                IndexNode node = (IndexNode) tree.getModel().getRoot();

                // The root's word is both the combo item's title and the card name under which the
                // panel is added to treePanel. LetterComboItem receives treePanel and the scroll
                // pane so that show and scrollToPath can act on its card.
                String title = node.getEntry().getIndexItem().getWord();
                letterCombo.addItem(new LetterComboItem(tree, node.getEntry(), title,
                        treePanel, sp, configuration));
                // add panel containing scroll pane to tree panel
                treePanel.add(panel, title);
                addTreeListeners(tree);
            }

            // Attached after all items are added, so filling the combo fires no action. The
            // setSelectedIndex call below runs after it.
            letterCombo.addActionListener(e -> {
                letterComboAction();
            });

            selectionLabel = new JLabel();
            selectionLabel.setFont(fonts.getWordLabelFont());
            // Starts from the entry's current parent, so pressing Set without changing anything
            // commits that same parent again. With no parent, the label reads "No heading".
            this.selectedEntry = entry.getParentEntry();
            setSelectionLabel();

            clearButton = new JButton(UIManager.getString("General.Clear"));
            clearButton.addActionListener(e -> {
                this.selectedEntry = null;
                setSelectionLabel();
                // Selecting row 0 (the root, level 0) in every tree fires selectionAction.
                // getSelectedEntry then yields null for the shown tree, so the null choice is
                // checked through setParentEntry as well.
                setSelectedIndexRoot();
            });

            letterCombo.setSelectedIndex(letterIndex);
            search = new SearchBox(letterCombo);
            label = new JLabel(entry.getIndexItem().getWord());
            label.setFont(fonts.getWordLabelFont());

            buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());

            buttonPanel.add(selectionLabel,
                    new GBC(0, 0).setInsets(2));

            buttonPanel.add(clearButton,
                    new GBC(0, 1).setInsets(2));

            init();
        }

        private void init() {
            setLayout(new GridBagLayout());
            add(label, new GBC(0, 0).setInsets(2));
            add(search, new GBC(0, 1).setFill(GBC.HORIZONTAL)
                    .setWeight(100, 0).setInsets(2));
            add(letterCombo, new GBC(0, 2).setFill(GBC.HORIZONTAL)
                    .setWeight(100, 0).setInsets(2));

            add(treePanel, new GBC(0, 3).setFill(GBC.BOTH).setWeight(100, 100)
                    .setInsets(2));
            add(buttonPanel, new GBC(0, 4).setInsets(2));
        }

        /**
         * Every copied tree gets the listener, but selectionAction only looks at the tree at the
         * combo's current index.
         */
        private void addTreeListeners(IndexTree tree) {
            tree.addTreeSelectionListener((TreeSelectionEvent e) -> {
                selectionAction();
            });
            // One renderer instance, owned by the outer class, is shared by all copied trees.
            tree.setCellRenderer(renderer);
        }

        private void letterComboAction() {

            int index = letterCombo.getSelectedIndex();

            // -1 means no item is selected.
            if (index < 0) {
                return;
            }

            LetterComboItem item = (LetterComboItem) letterCombo.getSelectedItem();
            item.show();
            item.scrollToPath();
            revalidate();
        }

        private void setSelectedIndexRoot() {
            for (IndexTree tree : trees) {
                tree.setSelectionRow(0);
            }
        }

        private void setSelectionLabel() {
            if (selectedEntry != null) {
                selectionLabel.setText(UIManager.getString("General.Heading") + ": " +
                        selectedEntry.getIndexItem().getWord());
            } else {
                selectionLabel.setText(UIManager.getString("General.No") + " " +
                        UIManager.getString("General.Heading"));
            }
        }

        private void selectionAction() {
            // Choosing the entry itself clears the choice instead of making the entry its own
            // heading.
            if (getSelectedEntry() != null && getSelectedEntry().equals(entry)) {
                selectedEntry = null;
                setSelectionLabel();
                return;
            }

            // A false result shows a warning and keeps the previous selectedEntry, even though the
            // tree selection has already moved. A null candidate (root, deeper node or trash) is
            // checked the same way as a real one.
            if (entry.setParentEntry(getSelectedEntry(), false)) {
                selectedEntry = getSelectedEntry();
                setSelectionLabel();
            } else {
                JOptionPane.showMessageDialog(this, UIManager.getString("SetParentUtility.SetPanel_selectionAction_msg"),
                        UIManager.getString("SetParentUtility.SetPanel_selectionAction_title"), JOptionPane.WARNING_MESSAGE);
            }
        }

        private IndexEntry getSelectedEntry() {
            int index = letterCombo.getSelectedIndex();

            if (index < 0) {
                return null;
            }

            IndexTree tree = trees[index];

            Object nodeObject = tree.getLastSelectedPathComponent();
            if (nodeObject == null) {
                return null;
            }
            IndexNode node = (IndexNode) nodeObject;
            // Only direct children of the root (level 1) count as headings. The root (0) and
            // nested nodes (2 and deeper) give null.
            if (node.getLevel() != 1) {
                return null;
            }
            if (node.getEntry().isTrash()) {
                return null;
            }
            return node.getEntry();
        }

        /**
         * Marks both entries active before linking them. setParent ignores the boolean that
         * setParentEntry returns.
         */
        private boolean commit() {
            entry.setActive(true);
            if (selectedEntry != null) {
                selectedEntry.setActive(true);
            }
            return entry.setParentEntry(selectedEntry, true);
        }

        private final CustomFonts fonts = new CustomFonts();
    }

    private final WordTreeRenderer renderer = new WordTreeRenderer(true);
}
