/*
 * Lets the user pick, in a modal dialog, the index entry that a given entry refers to.
 * setReference builds a SetPanel that holds copies of the index panel's letter trees, one card per
 * letter, chosen through a letter combo box or a SearchBox. Tree selections change only the
 * panel's pending choice. Pressing Set calls commit, which writes that choice into the entry,
 * while cancelling leaves the entry untouched. The copies are kept in the shared trees field,
 * which getSelectedEntry indexes by combo position.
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeSelectionModel;

/**
 * Handles logic for managing references in the tree.
 */
public class ReferenceUtility {
  
  /**
   * Constructor.
   * @param entry The initial IndexEntry.
   * @param indexPanel The IndexPanel.
   * @param configuration The configuration.
   */
  public ReferenceUtility(final IndexEntry entry, final IndexPanel indexPanel,
          final Configuration configuration) {
    this.entry = entry;
    this.indexPanel = indexPanel;
    // Read once here; each SetPanel builds its letter list from this array.
    originalTrees = indexPanel.getTrees();
    this.configuration = configuration;
  }
  
  /**
   * Provides GUI to set a reference.
   * @param component This is the containing component for the set dialog.
   * @return The selected entry or null if cancelled or no selection.
   */
  public IndexNode setReference(final Component component) {
    // The dialog opens on the letter currently shown in the index panel.
    final int index = indexPanel.getLetterIndex();
    final SetPanel panel = new SetPanel(index);
    final String[] options = {
      UIManager.getString("General.Set"),
      UIManager.getString("General.Cancel")
    };
    // Set is at position 0 of options, so choosing it returns 0, which equals YES_OPTION; Cancel
    // gives 1 and closing the window gives CLOSED_OPTION, and both fall through to return null.
    int result = JOptionPane.showOptionDialog(
            component, 
            panel, 
            UIManager.getString("ReferenceUtility_setReference_title"), 
            JOptionPane.OK_CANCEL_OPTION, 
            JOptionPane.PLAIN_MESSAGE,
            null,
            options,
            0);
    if (result == JOptionPane.YES_OPTION) {
      // commit must run before the node is returned, because it is what stores the choice on the
      // entry and marks the entries active.
      panel.commit();
      return panel.getSelectedNode();
    }
    return null;
  }
  
  /**
   * Dialog content that keeps the pending reference in selectedNode; nothing reaches the entry
   * until commit.
   */
  private class SetPanel extends JPanel {
    
    private final JComboBox<LetterComboItem> letterCombo;
    private final JPanel treePanel;
    private final JLabel selectionLabel;
    /**
     * Starts as the entry's current reference and then follows tree selections and the Clear
     * button.
     */
    private IndexNode selectedNode;
    private final JButton clearButton;
    private final JTextArea note;
    private final JLabel label;
    private final JPanel buttonPanel;
    private final SearchBox search;
    
    public SetPanel(final int index) {
      letterCombo = new JComboBox<>();
      letterCombo.setFont(fonts.getTreeRootFont());
      treePanel = new JPanel();
      treePanel.setLayout(new CardLayout());
      // Assigns the outer trees field, which getSelectedEntry indexes by combo position, so combo
      // item i and trees[i] must stay in step.
      trees = new IndexTree[originalTrees.length];
      for (int i = 0; i < trees.length; i++) {
        final IndexTree tree = originalTrees[i].copy();
        // Single selection makes getLastSelectedPathComponent the one chosen node.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        trees[i] = tree;
        final JScrollPane pane = new JScrollPane(tree);
        final JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(pane, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
        final IndexNode node = (IndexNode)tree.getModel().getRoot();
        // The root word is both the combo label and the card name under which this letter's panel
        // is added to treePanel.
        final String title =  node.getEntry().getIndexItem().getWord();
        letterCombo.addItem(new LetterComboItem(
                tree,
                node.getEntry(),
                title,
                treePanel,
                pane,
                configuration));
        treePanel.add(panel, title);
        addTreeListeners(tree);
      }
      // Registered after the loop, so adding items does not run letterComboAction while the panel
      // is still being built.
      letterCombo.addActionListener((event) -> {
        letterComboAction();
      });
      selectionLabel = new JLabel();
      selectionLabel.setFont(fonts.getWordLabelFont());
      selectedNode = entry.getReference();
      setSelectionLabel();
      clearButton = new JButton(UIManager.getString("General.Clear"));
      // Clearing also selects the root row of every tree; roots are at level 0, so the selection
      // events that follow yield a null node and selectedNode stays null.
      clearButton.addActionListener((final ActionEvent event) -> {
        selectedNode = null;
        setSelectionLabel();
        setSelectedIndexRoot();
      });
      letterCombo.setSelectedIndex(index);
      // SearchBox reads the trees from the combo in its constructor, so it must be created after
      // the loop has added every item.
      search = new SearchBox(letterCombo);
      label = new JLabel(entry.getIndexItem().getWord());
      label.setFont(fonts.getWordLabelFont());
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridBagLayout());
      buttonPanel.add(selectionLabel, new GBC(0, 0).setInsets(2));
      buttonPanel.add(clearButton, new GBC(0, 1).setInsets(2));
      note = new JTextArea(5, 20);
      note.setEditable(false);
      note.setWrapStyleWord(true);
      note.setLineWrap(true);
      note.setFont(fonts.getTreeWordFont());
      final String noteText = UIManager.getString("ReferenceUtility.SetPanel_noteText");
      note.setText(noteText);
      init();
    }
    
    private void init() {
      // The read-only note takes the panel's background colour.
      note.setBackground(getBackground());
      setLayout(new GridBagLayout());
      add(label, new GBC(0, 0, 2, 1).setInsets(2));
      add(letterCombo, new GBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(2));
      add(search, new GBC(1, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(2));
      // Row 0 holds the word across both columns, row 1 the combo and search, row 2 the tree cards
      // beside the note, row 3 the selection label and Clear button.
      add(treePanel, new GBC(0, 2, 1, 1).setFill(GridBagConstraints.BOTH).setWeight(100, 100).setInsets(2));
      add(buttonPanel, new GBC(0, 3, 2, 1).setInsets(2));
      add(note, new GBC(1, 2, 1, 1).setInsets(2));
    }
    
    private void addTreeListeners(final IndexTree tree) {
      tree.addTreeSelectionListener((final TreeSelectionEvent event) -> {
        selectionAction();
      });
      // Every copied tree shares the one renderer held by the outer class.
      tree.setCellRenderer(renderer);
    }

    private void letterComboAction() {
      // A negative index means no letter is selected, so there is nothing to show.
      final int index = letterCombo.getSelectedIndex();
      if (index < 0)
        return;
      final LetterComboItem letter = (LetterComboItem)letterCombo.getSelectedItem();
      letter.show();
      letter.scrollToPath();
      revalidate();
    }
    
    private void setSelectedIndexRoot() {
      for (final IndexTree tree : trees) {
        tree.setSelectionRow(0);
      }
    }
    
    /**
     * Shows the General.Reference string, a colon and the chosen word, or the General.No and
     * General.Reference strings when nothing is chosen.
     */
    private void setSelectionLabel() {
      if (selectedNode != null) {
        selectionLabel.setText(
        UIManager.getString("General.Reference") + ": " + 
        selectedNode.getEntry().getIndexItem().getWord());
      }
      else
        selectionLabel.setText(UIManager.getString("General.No") + " " + 
                UIManager.getString("General.Reference"));
    }
    
    /**
     * Selecting the entry itself clears the choice. Selecting an entry that already has its own
     * reference shows a warning and clears the choice, so a chosen target never points elsewhere
     * itself. Any other accepted node becomes the choice, and a null result from getSelectedEntry
     * clears it.
     */
    private void selectionAction() {
      final IndexNode node = getSelectedEntry();
      if (node != null) {
        final IndexEntry selected = node.getEntry();
        if (selected.equals(entry)) {
          selectedNode = null;
          setSelectionLabel();
          return;
        }
        if (selected.getReference() != null) {
          final String ref = selected.getReference().getEntry().getIndexItem().getWord();
          // {1} in the message is replaced with the word that the other entry refers to.
          JOptionPane.showMessageDialog(this, UIManager.getString("ReferenceUtility.SetPanel_selectionAction_msg")
          .replace("{1}", ref), 
                  UIManager.getString("ReferenceUtility.SetPanel_selectionAction_title"), 
                  JOptionPane.WARNING_MESSAGE);
          selectedNode = null;
          setSelectionLabel();
          return;
        }
      }
      selectedNode = node;
      setSelectionLabel();
    }
    
    /**
     * Reads only the tree of the current letter. It returns null when no letter or node is
     * selected, when the node is not a direct child of the root, or when its entry is in the
     * trash. For example, the root (level 0) and a sub-entry (level 2) both give null.
     */
    private IndexNode getSelectedEntry() {
      final int index = letterCombo.getSelectedIndex();
      if (index < 0)
        return null;
      final IndexTree tree = trees[index];
      final Object nodeObject = tree.getLastSelectedPathComponent();
      if (nodeObject == null)
        return null;
      final IndexNode node = (IndexNode)nodeObject;
      if (node.getLevel() != 1)
        return null;
      if (node.getEntry().isTrash())
        return null;
      return node;
    }
    
    /**
     * With a null choice this removes the reference. The entry is marked active either way, and
     * the target only when there is one.
     */
    public void commit() {
      entry.setReference(selectedNode);
      entry.setActive(true);
      if (selectedNode != null) 
        selectedNode.getEntry().setActive(true);
    }
    
    public IndexNode getSelectedNode() {
      return selectedNode;
    }
    
    /**
     * Instance initialisers run before the constructor body, so fonts is ready when the
     * constructor uses it, even though it is declared last.
     */
    private final CustomFonts fonts = new CustomFonts();

  }
  
  private final IndexEntry entry;
  private final IndexTree[] originalTrees;
  /**
   * Filled by SetPanel's constructor with the copies shown in the dialog, not with the index
   * panel's own trees.
   */
  private IndexTree[] trees;
  private final IndexPanel indexPanel;
  private final WordTreeRenderer renderer = new WordTreeRenderer(true);
  private final Configuration configuration;

}
