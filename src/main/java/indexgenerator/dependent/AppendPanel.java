package indexgenerator.dependent;

import indexgenerator.GBC;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexTree;

import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class implements the user interface to add appended text to an index
 * entry. This can be used to indicate some additional
 * information when special treatment for an entry in the final index is
 * required.
 *
 */
public class AppendPanel extends JPanel {

    private final IndexTree[] trees;
    private final JTextField appendField;
    private final JRadioButton allEntries;
    private final JRadioButton nonRef;
    private final JRadioButton refBlank;
    private final JRadioButton refOnly;

    /**
     * Returns an object to provide additional text to an index entry.
     *
     * @param trees An array of IndexTree objects
     */
    public AppendPanel(IndexTree[] trees) {

        // Save trees for later processing
        this.trees = trees;

        appendField = new JTextField(5);
        JLabel label = new JLabel(UIManager.getString("AppendPanel.label"));
        allEntries = new JRadioButton(UIManager.getString("AppendPanel.allEntries"));
        nonRef = new JRadioButton(UIManager.getString("AppendPanel.nonRef"));
        refBlank = new JRadioButton(UIManager.getString("AppendPanel.refBlank"));
        refOnly = new JRadioButton(UIManager.getString("AppendPanel.refOnly"));
        // refBlank is the default and is also the first option shown.
        refBlank.setSelected(true);

        ButtonGroup group = new ButtonGroup();
        group.add(allEntries);
        group.add(nonRef);
        group.add(refBlank);
        group.add(refOnly);

        initAdditions(label);
    }

    /**
     * Creates the visual layout of the panel.
     */
    private void initAdditions(JLabel label) {
        setLayout(new GridBagLayout());
        // Label and field share row 0. The radio buttons sit in rows 2 to 5 and span both columns,
        // and row 1 stays empty.
        add(label,
                new GBC(0, 0).setInsets(2, 2, 2, 1).setAnchor(GBC.EAST));
        add(appendField,
                new GBC(1, 0).setInsets(2, 1, 2, 2).setFill(GBC.HORIZONTAL));

        // Radio buttons
        add(refBlank, // Append to entries without a reference, blank for entries with a reference
                new GBC(0, 2, 2, 1).setInsets(2).setAnchor(GBC.WEST));
        add(nonRef, // Append only entries without a reference
                new GBC(0, 3, 2, 1).setInsets(2).setAnchor(GBC.WEST));
        add(refOnly, // Append only entries with a reference
                new GBC(0, 4, 2, 1).setInsets(2).setAnchor(GBC.WEST));
        add(allEntries, // Append all entries
                new GBC(0, 5, 2, 1).setInsets(2).setAnchor(GBC.WEST));
    }

    /**
     * Sets the append text on the entries of all trees according to the
     * selected option.
     */
    public void process() {

        // The selected option and field text are read at this moment. An empty trees array changes
        // nothing.
        for (IndexTree tree : trees) {
            // Get the root of the tree
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

            // Recursively look for all user defined elements
            // so that an append value can be added
            setAppend(root);
        }
    }

    /**
     * Recursively looks for all IndexEntry objects that exist as children,
     * grandchidren, etc and sets the append field according to user
     * specifications.
     */
    private void setAppend(DefaultMutableTreeNode node) {

        // Only direct children are listed here. Deeper levels are reached through the recursive
        // call.
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();

            // Is it an IndexEntry?
            Object object = child.getUserObject();
            // Recursion only continues through IndexEntry nodes. A child holding any other object
            // is skipped along with its whole subtree.
            if (object instanceof IndexEntry) {

                // Get the user supplied information
                IndexEntry entry = (IndexEntry) object;

                // Is this the sort of entry which should be changed?
                if (allEntries.isSelected()) {
                    // The field text is read for each entry. An empty field clears any earlier
                    // append text.
                    entry.setAppend(appendField.getText());
                } else if (nonRef.isSelected()
                        && (entry.getReference() == null)) {
                    // Under nonRef and refOnly, entries that do not match keep their earlier
                    // append text.
                    entry.setAppend(appendField.getText());
                } else if (refOnly.isSelected()
                        && (entry.getReference() != null)) {
                    entry.setAppend(appendField.getText());
                } else if (refBlank.isSelected()) {
                    if (entry.getReference() == null) {
                        entry.setAppend(appendField.getText());
                    } else {
                        // Under refBlank, entries with a reference lose any append text set
                        // earlier.
                        entry.setAppend("");
                    }
                } // else leave as is

                // Keep looking for other entries
                setAppend(child);
            }
        }
    }

    /**
     * Returns a localized name for the panel.
     *
     * @return The name
     */
    public String getTitle() {
        // The title is looked up on every call, so it follows the current UIManager language.
        return UIManager.getString("AppendPanel.title");
    }
}
