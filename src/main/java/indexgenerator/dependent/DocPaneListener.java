/*
 * Extends the copy listener of a text area so that a middle or right mouse press over selected
 * text adds index actions to the inherited additionalActions list. A selection already in the
 * index gets a Go action, which selects its node in the IndexPanel. A multi-word selection of at
 * most MAX_PHRASE_LENGTH characters that indexPanel.contains reports in the area's text gets a
 * Phrase action instead. The Phrase action asks the panel's PhraseSelector for indexed phrases
 * with the same word count and offers the exact match, plus any with the same words, in a checkbox
 * dialog. It then inserts the ticked items as a new titled node in the tree whose root matches the
 * phrase's first character.
 */
package indexgenerator.dependent;

import indexgenerator.CopyListener;
import indexgenerator.EnhancedTextArea;
import indexgenerator.GBC;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexItem;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

public class DocPaneListener extends CopyListener {
    private static final boolean LOG_ON = true;    
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    
    /**
     * A selection longer than this many characters after trimming never gets a Phrase action.
     */
    public static final int MAX_PHRASE_LENGTH = 60;
    
    private final IndexPanel indexPanel;
    
    public DocPaneListener(EnhancedTextArea area, IndexPanel indexPanel) {
        super(area);
        this.indexPanel = indexPanel;
    }
    
    @Override
    public void mousePressed(MouseEvent event) {
        // Left-button presses are ignored here, and null or empty selections add nothing.
        if (event.getButton() == MouseEvent.BUTTON2 || event.getButton() == MouseEvent.BUTTON3) {
            String text = area.getSelectedText();
            if (text == null) {
                return;
            }
            if (text.isEmpty()) {
                return;
            }
            
            // Leading and trailing non-word characters are stripped, and the lookup uses lower
            // case.
            String phrase = trim(text);
            FoundItem found = indexPanel.findWord(phrase.toLowerCase());
            if (found == null) {
                // Words are split from the untrimmed text; getWords lower-cases them and skips
                // non-word characters, so the word count matches the trimmed phrase.
                String[] words = getWords(text);
                // A single word that findWord missed gets no action, and an empty result from
                // contains also means no action.
                if (words.length > 1 && phrase.length() <= MAX_PHRASE_LENGTH) {
                    int[] contains = indexPanel.contains(phrase, area.getText());
                    if (contains.length > 0) {
                        additionalActions.add(new PhraseAction(phrase, words));
                    }
                }
            } else {
                additionalActions.add(new GoAction(found));
            }
        }
    }
    
    /**
     * The menu text combines the localized Goto label with the found entry's normalized word.
     */
    private class GoAction extends AbstractAction {
        private final FoundItem item;
        public GoAction(FoundItem item) {    
            super(UIManager.getString("DocPaneListener.Goto") + ": "
                    + item.getNode().getEntry().getIndexItem().getWordNormalized());
            this.item = item;
        }
        
        @Override
        public void actionPerformed(ActionEvent event) {
            indexPanel.selectDocItem(item.getNode());
        }
    }

    private class PhraseAction extends AbstractAction {
        private final String phrase;
        private final String[] words;
        public PhraseAction(String phrase, String[] words) {
            super(UIManager.getString("DocPaneListener.Add_Phrase") + ": " + phrase);
            this.phrase = phrase;
            this.words = words;
        }
        
        @Override
        public void actionPerformed(ActionEvent event) {
            // A word count below two can't index itemSet, whose row 0 holds two-word phrases.
            if (words.length < 2) {
                return;
            }
            PhraseSelector selector = indexPanel.getPhraseSelector();
            // Rows are read as grouped by word count starting at two, so a three-word selection
            // reads row 1; the length check below keeps words.length - 2 inside the array.
            IndexItem[][] itemSet = selector.getPhrases(words[0], words.length);
            if (words.length > itemSet.length) {
                return;
            }
            IndexItem[] items = itemSet[words.length-2];
            boolean found = false;
            int i = 0;
            // Linear search for the exact normalized phrase. The continue re-tests the loop
            // condition, which ends the loop with i left at the match.
            while (i < items.length && !found) {
                if (items[i].getWordNormalized().equals(phrase.toLowerCase())) {
                    found = true;
                    continue;
                }
                i++;
            }
            if (!found) {
                return;
            }
            // The exact match goes first so that it becomes the parent node and the always-checked
            // box in the dialog.
            ArrayList<IndexItem> matches = new ArrayList<>();
            matches.add(items[i]);
            for (int k = 0; k < items.length; k++) {
                if (i != k) {
                    // Other candidates join only when their word list equals the selection's word
                    // for word, that is, when they differ only in non-word characters.
                    if (similarPhrase(words, getWords(items[k].getWordNormalized()))) {
                        matches.add(items[k]);
                    }
                }
            }
            insertProcess(matches.toArray(new IndexItem[matches.size()]));
        }
        
        // both have the same number of words, but are they similar?
        private boolean similarPhrase(String[] one, String[] two) {
            if (one.length != two.length) return false;
            for (int i = 0; i < one.length; i++) {
                if (!one[i].equals(two[i])) {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * The options array puts OK at index 0, and showOptionDialog returns the chosen index, so
         * 0 matches OK_OPTION, Cancel gives 1 and closing the dialog gives -1.
         */
        private void insertProcess(IndexItem[] items) {
            final String[] options = {UIManager.getString("General.OK"), 
                UIManager.getString("General.Cancel")};
            InsertOptions insertOptions = new InsertOptions(items);
            int result = JOptionPane.showOptionDialog(indexPanel, insertOptions, 
                    UIManager.getString("DocPaneListener.Add_Phrase"), JOptionPane.YES_NO_OPTION, 
                    JOptionPane.PLAIN_MESSAGE, null, options, 0);
            if (result == JOptionPane.OK_OPTION) {
                // A null node means no tree root matched the phrase's first character; otherwise
                // the user is offered a jump to the new node.
                IndexNode node = insert(insertOptions.getSelectedItems());
                if (node == null) {
                    JOptionPane.showMessageDialog(indexPanel, 
                            UIManager.getString("DocPaneListener.NotFoundMsg"), 
                            UIManager.getString("DocPaneListener.Add_Phrase"), 
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    result = JOptionPane.showConfirmDialog(indexPanel, 
                            UIManager.getString("DocPaneListener.GotoPhraseMsg"), 
                            UIManager.getString("DocPaneListener.Add_Phrase"), JOptionPane.YES_NO_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        indexPanel.selectDocItem(node);
                    }
                }
            }
        }
        
        // returns the phrase root node that was added.
        private IndexNode insert(IndexItem[] items) {
            if (items.length < 1) {
                return null;
            }
            // first, find the right tree
            IndexTree[] trees = indexPanel.getTrees();
            for (int i = 0; i < trees.length; i++) {
                DefaultTreeModel model = (DefaultTreeModel)trees[i].getModel();
                IndexNode root = (IndexNode)model.getRoot();
                if (root.getEntry().getIndexItem().startsWith(phrase.toLowerCase().charAt(0))) {
                    // we found the tree... so insert
                    IndexEntry entry = new IndexEntry(items[0]);
                    entry.setAdded(true);
                    entry.setTitle(phrase);
                    IndexNode node = new IndexNode(entry);
                    model.insertNodeInto(node, root, 0);
                    for (int k = 1; k < items.length; k++) {
                        entry = new IndexEntry(items[k]);
                        entry.setAdded(true);
                        IndexNode subNode = new IndexNode(entry);
                        model.insertNodeInto(subNode, node, 0);
                    }
                    indexPanel.sortTree(trees[i]);
                    return node;
                }
            }
            return null;
        }
    }
    
    /**
     * Dialog body with one preselected checkbox per candidate and a label above showing the page
     * total of the checked items. The first checkbox is flush left and the rest are indented by 12
     * pixels.
     */
    private class InsertOptions extends JPanel {
        private final ArrayList<ItemSet> list;
        private final JLabel label = new JLabel();
        
        public InsertOptions(IndexItem[] items) {
            list = new ArrayList<>();
            for (IndexItem item : items) {
                JCheckBox checkBox = new JCheckBox(item.getWordNormalized());
                checkBox.setSelected(true);
                checkBox.addActionListener(event -> {update();});
                list.add(new ItemSet(item, checkBox));
            }
            init();
        }
        
        private void init() {
            setLayout(new GridBagLayout());
            add(label, new GBC(0,0).setInsets(2));
            int i = 1;
            for (ItemSet set : list) {
                int inset = 2;
                if (i > 1) {
                    inset = 12;
                }
                add(set.checkBox, new GBC(0,i).setAnchor(GridBagConstraints.WEST).setInsets(2, inset, 2, 2));
                i++;
            }
            update();
        }
        
        /**
         * Returns the ticked items in list order, so the exact match, which update keeps checked,
         * stays first.
         */
        public IndexItem[] getSelectedItems() {
            ArrayList<IndexItem> result = new ArrayList<>();
            for (ItemSet set : list) {
                if (set.checkBox.isSelected()) {
                    result.add(set.item);
                }
            }
            return result.toArray(new IndexItem[result.size()]);
        }
        
        /**
         * Runs on construction and after every checkbox click, and re-checking the first box means
         * the selection is never empty when the list isn't. The page count sums getPages().length
         * over the checked items and replaces {1} in the localized message.
         */
        private void update() {
            // ensure top one is checked
            if (list.size() > 0 && !list.get(0).checkBox.isSelected()) {
                (list.get(0)).checkBox.setSelected(true);
            }
            // update the label
            int pages = 0;
            for (ItemSet set : list) {
                if (set.checkBox.isSelected()) {
                    pages += set.item.getPages().length;
                }
            }
            label.setText(UIManager.getString("DocPaneListener.FoundMsg").replace("{1}", String.valueOf(pages)));
        }
        
        private class ItemSet {
            public final IndexItem item;
            public final JCheckBox checkBox;
            public ItemSet(IndexItem item, JCheckBox checkBox) {
                this.item = item;
                this.checkBox = checkBox;                
            }
        }
    }
    
    /**
     * Splits text into lower-case runs of word characters and drops everything else; for example,
     * "Big, Red car!" becomes ["big","red","car"] if the comma, spaces and ! are not word
     * characters. A trailing run is added after the loop.
     */
    private String[] getWords(String text) {
        ArrayList<String> result = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        boolean startWord = false;
        boolean endWord = false;
        char[] chrs = text.toLowerCase().toCharArray();
        for (char c : chrs) {
            if (SpecialCharacter.isValidWordCharacter(c)) startWord = true;
            if (startWord && !SpecialCharacter.isValidWordCharacter(c))  {
                result.add(builder.toString());
                builder = new StringBuilder();
                startWord = false;
            }
            if (startWord && !endWord) builder.append(c);
        }
        if (startWord) result.add(builder.toString());        
        return result.toArray(new String[result.size()]);
    }
    
    /**
     * Drops leading non-word characters, reverses, drops them again (the original trailing ones)
     * and reverses back. Interior characters are kept, so "(big cat)." becomes "big cat" when the
     * brackets and period are non-word characters.
     */
    private String trim(String text) {
        char[] chrs = text.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean found = false;
        for (char c : chrs) {
            if (SpecialCharacter.isValidWordCharacter(c)) found = true;
            if (found) {
                builder.append(c);
            }
        }
        builder.reverse();
        chrs = builder.toString().toCharArray();
        builder = new StringBuilder();
        found = false;
        for (char c : chrs) {
            if (SpecialCharacter.isValidWordCharacter(c)) found = true;
            if (found) {
                builder.append(c);
            }
        }
        builder.reverse();
        return builder.toString();
    }
}
