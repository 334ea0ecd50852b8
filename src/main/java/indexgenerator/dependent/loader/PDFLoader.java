package indexgenerator.dependent.loader;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.Status;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.items.BookPage;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexItem;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

/**
 * This thread reads the PDF book file and creates a list of pages with all the
 * content and a simplified set of Strings.
 */
public class PDFLoader implements Runnable {

    private static final boolean LOG_ON = true;

    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    private final File file;
    private final IndexFrame frame;
    private final Status status;
    private final int offset;
    private final int startPage;
    private final int[] excluded;
    private IndexPanel ip;
    private final PDFReadOptions options;
    private final boolean update;
    private final boolean quickLoad;

    /**
     * Character codes 48 and 57 are '0' and '9', the bounds of the digit-tree loop.
     */
    private static final char zero = (char) 48;
    private static final char nine = (char) 57;

    /**
     * Load a PDF File.
     *
     * @param file the file to load.
     * @param frame the frame that holds the panel for the file to be loaded.
     * @param offset the page-to-book page offset.
     */
    public PDFLoader(File file, IndexFrame frame, Status status, int offset, int[] excluded, int startPage, PDFReadOptions options, boolean update, boolean quickLoad) {
        this.file = file;
        this.frame = frame;
        this.status = status;
        this.offset = offset;
        this.excluded = excluded;
        this.startPage = startPage;
        this.update = update;
        this.options = options;
        this.quickLoad = quickLoad;
    }

    /**
     * Reads the PDF, builds the index trees and installs the resulting panel.
     */
    @Override
    public void run() {
        // The menu stays disabled while the load runs on this thread.
        frame.disableMenu();
        ip = null;
        int numPages;
        BookReader br;

        try {
            // Transfer remnants of the old project.
            frame.setProjectFile(null);
            br = new BookReader(file, status, options, quickLoad, frame.getConfiguration().pdfPassword);

            numPages = br.getNumberOfPages();

            // At most 50 pages count toward the language part of the status budget. Full loads
            // (not quickLoad) count them twice.
            int langPages = 50;
            if (numPages < langPages) {
                langPages = numPages;
            }
            int langMult = 1;
            if(!quickLoad) langMult=2;

            int pages = numPages - offset;
            // The 38D forces floating division, so ceil rounds up a partial step. For example, 120
            // pages gives ceil(3.16) = 4, and the maximum is 120 * 5 + 2 * 50 = 700 for a full
            // load of 120 or more pages.
            int step = (int) Math.ceil(pages / 38D);
            status.setMaximum((pages * 5) + (langMult*langPages)); // 5 status points per page.
            // The raw file is stored compressed before pages are parsed. An empty array is stored
            // if it is too large or unreadable.
            frame.setPdfFile(readPdfFile(file));

            BookPage[] bookPages = br.getBookPages(offset, excluded, startPage);
            String[][] bookWords = br.getBookWords(bookPages, options.minWordSize);
            br.close();

            // Pass the primary language to the Configuration
            int bookLanguage = br.getPrimaryLanguage();
            // A negative language value leaves the configured document language unchanged.
            if (bookLanguage >= 0) {
                frame.getConfiguration().setDocumentLanguage(bookLanguage);
            }

            // Make the index.
            Indexer indexer = new Indexer(bookWords, bookPages);
            indexer.makeIndex(status, frame.getConfiguration());

            ArrayList<IndexTree> trees = new ArrayList<>();
            // Make the Trees.
            ArrayList<String> letters = indexer.getLetters(); // Process Letters in Order
            // This sorts the indexer's own letter list in place, so trees follow the
            // configuration's ordering.
            Collections.sort(letters, (String s1, String s2) -> {
                return frame.getConfiguration().compare(s1, s2);
            });
            char[] chars = new char[letters.size()];
            for (int i = 0; i < letters.size(); i++) {
                // Each letter entry is a single character.
                chars[i] = letters.get(i).charAt(0);
            }

            for (char c : chars) {
                int type = IndexTree.TREE_ALPHA;
                // A first character that is a special letter gets a special tree instead of an
                // alphabetical one.
                if (SpecialCharacter.isSpecialLetter(c)) {
                    type = IndexTree.TREE_SPECIAL;
                }
                status.setText(UIManager.getString("PDFLoader.run_statusLetter") + String.valueOf(c).toUpperCase());
                trees.add(makeLetterTree(c, indexer, type));
                status.increment(step);
            }
            status.increment(step);
            // Trees are ordered as letters, then one alphanumeric tree, then digits.
            trees.add(makeAlphaNumericTree(indexer));
            status.increment(step);
            // All ten digit trees are built, even those with no entries.
            for (int i = zero; i <= nine; i++) {
                char number = (char) i;
                status.setText(UIManager.getString("PDFLoader.run_statusLetter") + String.valueOf(number).toUpperCase());
                trees.add(makeNumberTree(number, indexer));
                status.increment(step);
            }
            status.increment(step);
            status.setText(UIManager.getString("PDFLoader.run.statusFinalizing"));
            ip = new IndexPanel(bookPages, trees.toArray(new IndexTree[trees.size()]), 0, frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());
        } catch (IOException e) {
            status.zero();
            JOptionPane.showMessageDialog(frame, e.getLocalizedMessage(), UIManager.getString("PDFLoader.run_readErrorTitle"), JOptionPane.ERROR_MESSAGE);
        }

        status.zero();
        if (ip == null) {
            // Something must have failed at the input stage.
            frame.enableMenu();
            status.setText(UIManager.getString("General.Ready"));
        } else if (!update) {
            // Do Not Update
            SwingUtilities.invokeLater(() -> {
                frame.removeIndexPanel();
                frame.setIndexPanel(ip);
                frame.setProjectFile(null);
                frame.enableMenu();
                frame.addIndexPanel();
                frame.validate();
                status.setText(UIManager.getString("General.Ready"));
            });
        } else {
            // Update Mode
            IndexTree[] resultTrees = processUpdate(frame.getIndexPanel().getTrees(), ip.getTrees());
            if (resultTrees != null) {
                // The trees change panels: drop the listeners of the panels they come from.
                for (IndexTree tree : resultTrees) {
                    frame.getIndexPanel().removeTreeListeners(tree);
                    ip.removeTreeListeners(tree);
                }
                // The merged trees are shown with the newly read book pages.
                IndexPanel updatedip = new IndexPanel(ip.getBook(), resultTrees, 0, frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());
                SwingUtilities.invokeLater(() -> {
                    frame.removeIndexPanel();
                    frame.setIndexPanel(updatedip);
                    frame.getIndexPanel().sortAllTrees();
                    frame.enableMenu();
                    frame.addIndexPanel();
                    frame.validate();
                    status.zero();
                    status.setText(UIManager.getString("General.Ready"));
                });
            } else {
                status.zero();
                status.setText("Internal Error");
            }
        }
    }

    /**
     * Performs the update of the trees, merging the old trees with the newly
     * read ones.
     *
     * @param oldTrees trees of the current index.
     * @param newTrees trees made from the newly read book.
     * @return the resulting trees, or null if the update failed.
     */
    private IndexTree[] processUpdate(IndexTree[] oldTrees, IndexTree[] newTrees) {

        PDFUpdater updater = new PDFUpdater(frame.getConfiguration());

        boolean updateError = false;

        status.setText(UIManager.getString("PDFLoader.run_statusUpdating"));
        // Reset the Default Items to allow for re-running the update process.
        updater.restoreDefaultTrees(oldTrees);

        // 1. Compare Oldtrees to Newtrees and produce a list of pairs.
        // 2. Compare IndexItems, add and remove pages and phrases.
        ArrayList<TreeSet> sets = new ArrayList<>();
        // Old trees with no matching new tree are not paired. They end up in excludedTrees below.
        for (IndexTree t : oldTrees) {
            IndexTree s = updater.findSameTree(t, newTrees);
            if (s != null) {
                sets.add(new TreeSet(t, s));
            }
        }

        // Develop list of Resulting Trees.
        ArrayList<IndexTree> includedTrees = new ArrayList<>();

        // Compile a list of trees to be used by the result.
        // 1. Add all old trees that are "set" with a new tree.
        for (TreeSet set : sets) {
            includedTrees.add(set.oldTree);
        }

        // 2. Add any additional trees present in the new index but not in the modified index.
        for (IndexTree addition : newTrees) {
            boolean found = false;
            for (TreeSet set : sets) {
                // The loop keeps scanning after a match, and one match is enough to skip the
                // addition.
                if (set.newTree.equals(addition)) {
                    found = true;
                }
            }
            if (!found) {
                includedTrees.add(addition);
            }
        }

        // Use the configuration to sort the elements.
        Collections.sort(includedTrees, (IndexTree t1, IndexTree t2) -> {
            return frame.getConfiguration().compareTrees(t1, t2);
        });

        // The array is taken before the update steps, but it holds the same tree objects, so the
        // changes below show in it.
        IndexTree[] resultTrees = includedTrees.toArray(new IndexTree[includedTrees.size()]);

        // Three steps: update, analyze, and remove.
        // Make a List of Excluded Trees. These were present in the old index but
        // not on the modified version.
        ArrayList<IndexTree> excludedTrees = new ArrayList<>();
        for (IndexTree subtraction : oldTrees) {
            boolean found = false;
            for (TreeSet set : sets) {
                if (set.oldTree.equals(subtraction)) {
                    found = true;
                }
            }
            if (!found) {
                excludedTrees.add(subtraction);
            }
        }

        status.zero();
        // Status Count: number of trees.
        status.setMaximum(sets.size() + excludedTrees.size());

        // Update, Analyze Included Trees
        for (TreeSet set : sets) {
            IndexTree tree = set.oldTree;
            IndexTree newTree = set.newTree;
            // Update Phrases.
            try {
                updater.updatePhrases(ip.getBook(), tree, newTree);

                // Analyze the Tree, then modify the visual representation.
                updater.analyzeTree(tree, newTree);
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                model.nodeStructureChanged((IndexNode) model.getRoot());
            } catch (Exception e) {
                e.printStackTrace();
                updateError = true;
                JOptionPane.showMessageDialog(frame,
                        "The update process has encountered an internal error.\nThe result is corrupted.\nPlease Reload Project and Retry.\nDO NOT SAVE THIS PROJECT",
                        "Update Process Error",
                        JOptionPane.ERROR_MESSAGE);
                // The first failure stops the remaining pairs. Removal of excluded trees still
                // runs, and the method returns null.
                break;
            }
            status.increment(1);

            // Make Sure the User can see. The status bar updates too fast.
            long now = System.currentTimeMillis();
            // This busy-waits about 20 ms per tree on this thread, so 30 trees add roughly 0.6 s.
            long wake = now + 20; // Make sure the status bar is visible.
            while (now < wake) {
                now = System.currentTimeMillis();
            }
        }

        // Now Remove any Excluded Trees.
        for (IndexTree excludedTree : excludedTrees) {
            try {
                updater.removeTree(excludedTree);
            } catch (Exception e) {
                e.printStackTrace();
                updateError = true;
                JOptionPane.showMessageDialog(frame,
                        "The update process has encountered an internal error.\nThe result is corrupted.\nPlease Reload Project and Retry.\nDO NOT SAVE THIS PROJECT",
                        "Update Process Error",
                        JOptionPane.ERROR_MESSAGE);
                // The first failed removal skips the rest. updateError then makes the result null.
                break;
            }
            status.increment(1);
            // Make Sure the User can see. The status bar updates too fast.
            long now = System.currentTimeMillis();
            long wake = now + 20; // Make sure the status bar is visible.
            while (now < wake) {
                now = System.currentTimeMillis();
            }
        }

        if (updateError) {
            // A null result makes run() show "Internal Error" instead of swapping panels.
            return null;
        } else {
            return resultTrees;
        }
    }

    /**
     * Use when updating an index. This class matches the old tree to the new
     * tree.
     */
    private class TreeSet {

        public IndexTree oldTree;
        public IndexTree newTree;

        public TreeSet(IndexTree oldTree, IndexTree newTree) {
            this.oldTree = oldTree;
            this.newTree = newTree;
        }
    }

    /**
     * Make an IndexTree for a letter. In addition, create the required root
     * node.
     *
     * @param c letter of interest.
     * @param indexer the index from which to make the tree.
     * @param type SPECIAL CHARACTER, ALPHABETICAL, NUMERICAL
     * @return IndexTree representing that letter.
     */
    private IndexTree makeLetterTree(char c, Indexer indexer, int type) {
        String letter = String.valueOf(c).toUpperCase();
        // The root shows the letter upper-cased, so 'a' becomes "A".
        IndexEntry rootEntry = new IndexEntry(new IndexItem(letter, letter, frame.getConfiguration()));
        rootEntry.setRoot(true);
        IndexNode root = new IndexNode(rootEntry);
        // Create Trash.
        IndexEntry trashEntry = new IndexEntry(new IndexItem("Recycle", "Recycle", frame.getConfiguration()));
        trashEntry.setTrash(true); // This is the trashcan node.
        IndexNode trash = new IndexNode(trashEntry);
        // The trash node is added before any word, so it is always the root's first child.
        root.add(trash);
        int[] items = indexer.getLetterIndex(c);
        for (int i = 0; i < items.length; i++) {
            IndexItem item = indexer.getIndexItem(items[i]);
            // getIndexItem returns null only for out-of-range positions, which getLetterIndex does
            // not produce after makeIndex.
            if (item != null) {
                IndexEntry treeItem = new IndexEntry(item);
                IndexNode node = new IndexNode(treeItem);
                root.add(node);
            }
        }
        return new IndexTree(new DefaultTreeModel(root), type);
    }

    /**
     * Make an IndexTree for Alphanumerical Words. In addition, create the
     * required root node.
     *
     * @param indexer the index from which to make the tree.
     * @return IndexTree representing the alphanumeric words.
     */
    private IndexTree makeAlphaNumericTree(Indexer indexer) {
        IndexEntry rootEntry = new IndexEntry(new IndexItem("Alphanumeric", "Alphanumeric", frame.getConfiguration()));
        rootEntry.setRoot(true);
        IndexNode root = new IndexNode(rootEntry);
        // Create Trash.
        IndexEntry trashEntry = new IndexEntry(new IndexItem("Recycle", "Recycle", frame.getConfiguration()));
        trashEntry.setTrash(true); // This is the trashcan node.
        IndexNode trash = new IndexNode(trashEntry);
        root.add(trash);
        int[] items = indexer.getAlphaNumericIndex();
        for (int i = 0; i < items.length; i++) {
            IndexItem item = indexer.getIndexItem(items[i]);
            if (item != null) {
                IndexEntry treeItem = new IndexEntry(item);
                IndexNode node = new IndexNode(treeItem);
                root.add(node);
            }
        }
        return new IndexTree(new DefaultTreeModel(root), IndexTree.TREE_ALPHANUMERIC);
    }

    /**
     * Make an IndexTree for a number. In addition, create the required root
     * node.
     *
     * @param c number of interest.
     * @param indexer the index from which to make the tree.
     * @return IndexTree representing that number.
     */
    private IndexTree makeNumberTree(char c, Indexer indexer) {
        // toUpperCase leaves a digit unchanged.
        String number = String.valueOf(c).toUpperCase();
        IndexEntry rootEntry = new IndexEntry(new IndexItem(number, number, frame.getConfiguration()));
        rootEntry.setRoot(true);
        IndexNode root = new IndexNode(rootEntry);
        // Create Trash.
        IndexEntry trashEntry = new IndexEntry(new IndexItem("Recycle", "Recycle", frame.getConfiguration()));
        trashEntry.setTrash(true); // This is the trashcan node.
        IndexNode trash = new IndexNode(trashEntry);
        root.add(trash);
        int[] items = indexer.getNumberIndex(c);
        for (int i = 0; i < items.length; i++) {
            IndexItem item = indexer.getIndexItem(items[i]);
            if (item != null) {
                IndexEntry treeItem = new IndexEntry(item);
                IndexNode node = new IndexNode(treeItem);
                root.add(node);
            }
        }
        return new IndexTree(new DefaultTreeModel(root), IndexTree.TREE_NUMERIC);
    }

    /**
     * Read all data in from the PDF file. Store as a compressed byte sequence.
     *
     * @param file PDF File Containing Text
     * @return the deflated file contents, or an empty array if the file is too
     * large or cannot be read.
     */
    private byte[] readPdfFile(File file) {
        // 10 MB is 10,485,760 bytes. Larger files yield an empty array rather than failing the
        // load.
        int maxSize = 1024 * 1024 * 10; // 10 MB limit.
        try {
            status.setText(UIManager.getString("PDFLoader.readPDFFile_statusMsg"));
            long size = Files.size(file.toPath());
            if (size > maxSize) {
                return new byte[0];
            }
            byte[] data = Files.readAllBytes(file.toPath());

            Deflater deflater = new Deflater();
            deflater.setLevel(Deflater.BEST_COMPRESSION);
            deflater.setInput(data);

            // The initial capacity is the uncompressed size, and the stream grows if the output
            // exceeds it.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);

            // finish() must come before the loop, or finished() would never become true and the
            // loop would not end.
            deflater.finish();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer); // number of compressed bytes written
                outputStream.write(buffer, 0, count);
            }
            outputStream.close();
            // end() releases the deflater's native memory.
            deflater.end();

            return outputStream.toByteArray();
        } catch (IOException e) {
            // A read failure is only logged, and loading continues with an empty array.
            LOG.log(Level.SEVERE, "Read in PDF file", e);
        }
        return new byte[0];
    }
}
