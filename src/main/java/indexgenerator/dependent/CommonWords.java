/*
 * Loads a language's common-word list from a bundled dictionary resource and shows a dialog in
 * which a slider picks how many of the first words to use, previewed as groups by first letter.
 * Choosing move or restore starts a background thread that looks up each chosen word through the
 * index panel on the Swing event thread. It moves the matching node into its tree's trash node or
 * back under the root, then sorts every tree and reports progress through Status. showOptions
 * fills allWords, so it has to run before getWords or getWordsByLetter.
 */
package indexgenerator.dependent;

import indexgenerator.CustomFonts;
import indexgenerator.EnhancedTextArea;
import indexgenerator.GBC;
import indexgenerator.Main;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class CommonWords {

    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    private final String file;
    private final String language;
    private final IndexPanel indexPanel;
    /**
     * Holds the words in resource-file order with blank lines skipped, so the first N entries are
     * the ones the slider selects; it is null until showOptions loads it.
     */
    private String[] allWords;
    private final Configuration configuration;

    public CommonWords(String language, String file, IndexPanel indexPanel, Configuration configuration) {
        this.language = language;
        this.file = file;
        this.indexPanel = indexPanel;
        this.configuration = configuration;
    }

    public void showOptions(Component parent, Status status) {
        // Load all common words
        ArrayList<String> list = new ArrayList<String>();
        // A missing resource yields null, which makes the reader constructor throw; the catch then
        // shows the error dialog and returns, and the close in finally throws on null and is only
        // logged.
        InputStream fis = Main.class.getResourceAsStream("dictionary/" + file);
        try (BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF8"))) {
            String line = br.readLine();
            while (line != null) {
                // Empty lines are skipped, which also guarantees every stored word has a first
                // character for the substring calls in getWordsByLetter.
                if (line.length() > 0) {
                    list.add(line);
                }
                line = br.readLine();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(parent,
                    UIManager.getString("CommonWords.showOptions_errMsg").replace("{1}", language),
                    UIManager.getString("CommonWords.showOptions_errTitle"),
                    JOptionPane.ERROR_MESSAGE);
            LOG.log(Level.SEVERE, "Unable to load common words file", e);
            return;
        } finally {
            try {
                fis.close();
            } catch (Exception ex) {
                LOG.log(Level.SEVERE, "Unable to close files: ", ex);
            }
        }
        allWords = list.toArray(new String[list.size()]);
        CommonPanel panel = new CommonPanel();
        String[] options = {
            UIManager.getString("CommonWords.showOptions_moveOption"),
            UIManager.getString("CommonWords.showOptions_restoreOption"),
            UIManager.getString("General.Cancel")
        };
        // The returned index follows the options array: 0 is move, 1 is restore, and 2 is cancel;
        // closing the dialog returns -1, so only 0 and 1 start work.
        int result = JOptionPane.showOptionDialog(parent, panel,
                UIManager.getString("CommonWords.showOptions_title"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null, options, 0);

        // Do action
        if (result == 0 || result == 1) {
            // The work runs on its own thread so the dialog can return and Status can update while
            // each tree edit is handed back to the event thread.
            Thread process = new Thread(new Process(panel.getCount(), (result == 0), status));
            process.start();
        }
    }

    /**
     * When state is true, found words are moved into the trash node; when it is false, they are
     * moved back to the tree root.
     */
    private class Process implements Runnable {

        private final int count;
        private final boolean state;
        private IndexTree[] trees;
        private final Status status;

        public Process(int count, boolean state, Status status) {
            this.count = count;
            this.state = state;
            this.status = status;
        }

        @Override
        public void run() {
            String msg = UIManager.getString("CommonWords.Process.run_statusFromRecycle");
            if (state) {
                msg = UIManager.getString("CommonWords.Process.run_statusToRecycle");
            }
            status.setText(msg);
            status.zero();
            trees = indexPanel.getTrees();
            // For example, with the slider at 5 (600 words) and 3 trees, the maximum is 600 + 30 =
            // 630.
            status.setMaximum(count + (trees.length * 10)); // 1 each word + 10 for each tree
            String words[] = getWords(count);
            for (String word : words) {
                status.increment(1);
                try {
                    // invokeAndWait blocks this thread until the edit finishes on the event
                    // thread, so tree model changes stay on that thread and happen in word order;
                    // a failure for one word is logged and the loop goes on.
                    SwingUtilities.invokeAndWait(() -> {
                        FoundItem item = indexPanel.findWord(word);
                        if (item != null) {
                            if (state) {
                                recycleItem(item);
                            } else {
                                restoreItem(item);
                            }
                        }
                    });
                } catch (InterruptedException | InvocationTargetException ex) {
                    LOG.log(Level.WARNING, "Error moving words: ", ex);
                }
            }
            for (IndexTree tree : trees) {
                try {
                    SwingUtilities.invokeAndWait(() -> {
                        indexPanel.sortTree(tree);
                    });
                } catch (InterruptedException | InvocationTargetException ex) {
                    LOG.log(Level.WARNING, "Error sorting trees: ", ex);
                }
                // Each tree adds 10 to the progress after its sort attempt, even if that sort
                // threw and was only logged.
                status.increment(10);
            }
            status.setText(UIManager.getString("General.Ready"));
            status.zero();
        }

        /**
         * Searches only the root's direct children and takes the first one whose entry reports
         * isTrash; if there is none, the word is left where it is.
         */
        private void recycleItem(FoundItem item) {
            IndexNode node = item.getNode();
            IndexTree tree = item.getTree();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            Enumeration e = root.children();
            IndexNode recycle = null;
            boolean found = false;
            while (e.hasMoreElements() && !found) {
                recycle = (IndexNode) e.nextElement();
                if (recycle.getEntry().isTrash()) {
                    found = true;
                }
            }
            if (!found) { // Trash can not found
                return;
            }
            node.getEntry().setParentEntry(null, true);
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            model.removeNodeFromParent(node);
            // The node is inserted at position 0 of the trash node; its final place comes from the
            // sort that Process runs on every tree afterwards.
            model.insertNodeInto(node, recycle, 0);
        }

        /**
         * Moves the node to position 0 under the root from wherever it is, without checking that
         * it was in the trash.
         */
        private void restoreItem(FoundItem item) {
            IndexNode node = item.getNode();
            IndexTree tree = item.getTree();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            model.removeNodeFromParent(node);
            model.insertNodeInto(node, root, 0);
        }
    }

    /**
     * Get words organized by letter
     *
     * @param quantity Total quantity of words to get
     * @return Double array of words
     */
    public String[][] getWordsByLetter(int quantity) {
        // Get array of letters
        ArrayList<String> tempLetters = new ArrayList<String>();
        // Two passes over the same first quantity words: the first collects the distinct first
        // characters and sorts them, and the second drops each word into the bucket of its
        // character, after which each bucket is sorted. For example, "the", "of" and "to" give
        // letters [o, t] and buckets [[of], [the, to]]; grouping is case-sensitive, so "The" and
        // "the" fall into different buckets.
        int k = 0;
        for (k = 0; k < quantity && k < allWords.length; k++) {
            String word = allWords[k];
            String first = word.substring(0, 1);
            // Add letter to list if not already there
            boolean found = false;
            for (String tempLetter : tempLetters) {
                if (tempLetter.equals(first)) {
                    found = true;
                }
            }
            if (!found) {
                tempLetters.add(first);
            }
        }
        Collections.sort(tempLetters);
        String letters[] = tempLetters.toArray(new String[tempLetters.size()]);
        // Build list of lists by letter
        ArrayList<ArrayList<String>> tempList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < letters.length; i++) {
            ArrayList<String> words = new ArrayList<String>();
            tempList.add(words);
        }

        for (k = 0; k < quantity && k < allWords.length; k++) {
            String word = allWords[k];
            String first = word.substring(0, 1);
            int j = 0;
            boolean found = false;
            // A linear search over the letters; it always finds a match because the first pass
            // collected letters from exactly the same words.
            while (j < letters.length && !found) {
                if (first.equals(letters[j])) {
                    found = true;
                } else {
                    j++;
                }
            }
            if (found) {
                tempList.get(j).add(word);
            }
        }
        String[][] list = new String[tempList.size()][];
        for (int i = 0; i < list.length; i++) {
            ArrayList<String> words = tempList.get(i);
            Collections.sort(words);
            list[i] = words.toArray(new String[words.size()]);
        }
        return list;
    }

    /**
     * Gets all words in list
     *
     * @return All words in array
     */
    public String[] getWords() {
        // Uses the full list length, so getWords(int) returns a copy of every word.
        return getWords(allWords.length);
    }

    /**
     * Gets all words in list up to count
     *
     * @param count Number of words to get
     * @return Words in array
     */
    public String[] getWords(int count) {
        // count is clamped to 0 through the word count; for example, 1000 against a 750-word list
        // copies 750, and a negative count gives an empty array.
        if (count > allWords.length) {
            count = allWords.length;
        }
        if (count < 0) {
            count = 0;
        }
        String[] result = new String[count];
        // The words are copied into a new array, so changing the result leaves allWords unchanged.
        System.arraycopy(allWords, 0, result, 0, count);
        return result;
    }

    /**
     * The slider values 0 to 9 map to 100 to 1000 words; the preview shows those words grouped by
     * letter, and the mode array gives the strength label for each value.
     */
    private class CommonPanel extends JPanel {

        private final JSlider slider;
        private final JLabel sliderLabel;
        private final EnhancedTextArea area;
        private final JScrollPane pane;

        public CommonPanel() {
            // Slider
            slider = new JSlider(JSlider.HORIZONTAL);
            slider.setMinimum(0);
            slider.setMaximum(9);
            slider.setValue(5);
            slider.setMajorTickSpacing(1);
            slider.setPaintTicks(true);
            slider.setPaintTrack(true);
            // The listener fires on every value change, including while dragging, and rebuilds the
            // whole preview each time.
            slider.addChangeListener((ChangeEvent e) -> {
                sliderChange();
            });
            sliderLabel = new JLabel();
            // Area
            CustomFonts fonts = new CustomFonts();
            area = new EnhancedTextArea();
            area.setEditable(false);
            area.setFont(fonts.getTextAreaFont());
            area.setFontSize(configuration.bookFontSize);
            pane = new JScrollPane(area);
            pane.setPreferredSize(new Dimension(500, 500));
            // Label
            JLabel label = new JLabel(language);
            label.setFont(new Font(label.getFont().getFamily(), Font.PLAIN, 16));
            // Write area
            sliderChange();
            // Layout
            setLayout(new GridBagLayout());
            add(label, new GBC(0, 0).setInsets(2));
            add(pane, new GBC(0, 1).setInsets(5));
            add(sliderLabel, new GBC(0, 2).setInsets(5, 5, 2, 5));
            add(slider, new GBC(0, 3).setInsets(2, 5, 5, 5));
        }

        private void sliderChange() {
            int num = slider.getValue();
            // For example, slider value 5 gives (5 + 1) * 100 = 600 words.
            int count = (num + 1) * 100; // Number of most common words
            StringBuilder builder = new StringBuilder();
            builder.append(UIManager.getString("CommonWords.CommonPanel.sliderChange_aggressionLevel"));
            builder.append(": ");
            // mode is indexed directly by the slider value, so it needs one entry for each value
            // from 0 to the slider maximum of 9.
            builder.append(mode[num]);
            builder.append(" (");
            builder.append(count);
            builder.append(" ");
            builder.append(UIManager.getString("CommonWords.CommonPanel.sliderChange_mostCommonWords"));
            builder.append(")");
            sliderLabel.setText(builder.toString());

            writeText(count);
        }

        private void writeText(int count) {
            area.setText("");
            String[][] words = getWordsByLetter(count);
            for (String[] letters : words) {
                for (String word : letters) {
                    area.append(word + " ");
                }
                area.append("\n\n");
            }
            // Moves the caret back to the start so the scroll pane shows the top of the new
            // preview instead of its end.
            area.setCaretPosition(0);
        }

        public int getCount() {
            int num = slider.getValue();
            // This uses the same formula as sliderChange, so the number of words processed matches
            // the preview the user last saw.
            int count = (num + 1) * 100; // Number of most common words
            return count;
        }

        private final String[] mode = {
            UIManager.getString("CommonWords.CommonPanel_veryWeak"),
            UIManager.getString("CommonWords.CommonPanel_weak"),
            UIManager.getString("CommonWords.CommonPanel_weak"),
            UIManager.getString("CommonWords.CommonPanel_moderate"),
            UIManager.getString("CommonWords.CommonPanel_moderate"),
            UIManager.getString("CommonWords.CommonPanel_moderate"),
            UIManager.getString("CommonWords.CommonPanel_strong"),
            UIManager.getString("CommonWords.CommonPanel_strong"),
            UIManager.getString("CommonWords.CommonPanel_strong"),
            UIManager.getString("CommonWords.CommonPanel_veryStrong"),};
    }
}
