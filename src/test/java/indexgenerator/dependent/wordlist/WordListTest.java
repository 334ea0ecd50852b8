/*
 * Checks that a word list exported from one book's hand-sorted index sorts a second book with the
 * same words the same way when imported. The list can be XML or comma- or line-delimited text.
 * Each test opens a generated PDF, edits its index on the event thread and compares a text shape
 * of the top-level entries. runJob clicks the menu item, answers the delimiter dialog when there
 * is one, chooses the file and waits on the frame's progress bar and status label for the job to
 * end.
 */
package indexgenerator.dependent.wordlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import indexgenerator.Gui;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class WordListTest {

    /**
     * Both books use the same words in other orders; OTHER_BOOK adds beacon and dark, which no
     * list covers, and café carries a non-ASCII word through the files.
     */
    private static final String[] BOOK = {"The lighthouse keeper Marlowe watched the harbour.",
        "Ships came and went. Harvest lanterns burned at the caf\u00e9."};
    private static final String[] OTHER_BOOK = {"Harvest lanterns burned and ships came.",
        "Marlowe the keeper watched the harbour and the lighthouse. A beacon went dark at the caf\u00e9."};

    @Test
    public void xmlWordListSortsAnotherBookTheSameWay() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel book = Gui.openPdf(frame, Gui.writePdf(BOOK), false);
        sortByHand(book);
        // With relations the shape also records children, parent and reference, which the XML list
        // is expected to carry over.
        List<String> expected = shape(book, true);
        File xml = File.createTempFile("words", ".xml");
        runJob(frame, "IndexFrame.exportXMLItem", xml, 100000);

        IndexPanel other = Gui.openPdf(frame, Gui.writePdf(OTHER_BOOK), false);
        runJob(frame, "IndexFrame.importXMLItem", xml, 10000000);
        assertEquals(expected, shape(other, true));
        frame.dispose();
    }

    @Test
    public void delimitedWordListsActivateTheSameWords() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel book = Gui.openPdf(frame, Gui.writePdf(BOOK), false);
        sortByHand(book);
        // Without relations, only which top-level words end up active is compared.
        List<String> expected = shape(book, false);
        File dir = Files.createTempDirectory("lists").toFile();
        String[][] lists = {{"Wordlist.DelimitedOptions_Comma", "words.csv"}, {"Wordlist.DelimitedOptions_Line", "words.txt"}};
        for (String[] list : lists) {
            // Export gets the base name words; the comma option writes words.csv and the line
            // option words.txt, each checked to be non-empty.
            runJob(frame, "IndexFrame.exportDelimitedItem", list[0], new File(dir, "words"), 100000);
            assertTrue(new File(dir, list[1]).length() > 0);
        }
        for (String[] list : lists) {
            // A fresh copy of the other book is opened for each list, so the second import does
            // not start from the first one's result.
            IndexPanel other = Gui.openPdf(frame, Gui.writePdf(OTHER_BOOK), false);
            runJob(frame, "IndexFrame.importDelimitedItem", list[0], new File(dir, list[1]), 10000000);
            assertEquals(expected, shape(other, false));
        }
        frame.dispose();
    }

    @Test
    public void xmlThatIsNoWordListImportsNothing() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel book = Gui.openPdf(frame, Gui.writePdf(BOOK), false);
        JProgressBar bar = Gui.waitFor(JProgressBar.class, b -> SwingUtilities.isDescendingFrom(b, frame));
        // One document has an unexpected root element; the other is cut off before its end tags.
        for (String text : new String[]{"<project><entry><word>harbour</word></entry></project>",
            "<indexgenerator><entry><word>harbour</word>"}) {
            File xml = File.createTempFile("other", ".xml");
            Files.write(xml.toPath(), text.getBytes(StandardCharsets.UTF_8));
            runJob(frame, "IndexFrame.importXMLItem", xml, 10000000);
            // A freshly opened book shows no active top-level entries, so an empty shape means
            // nothing was imported.
            assertEquals(new ArrayList<>(), shape(book, false));
            assertFalse(bar.isIndeterminate());
            // The job ends with the error text in the status label and the bar no longer
            // indeterminate.
            assertEquals(UIManager.getString("Wordlist.Delimited_Error"), Gui.waitFor(JLabel.class,
                    l -> SwingUtilities.isDescendingFrom(l, bar)).getText());
        }
        frame.dispose();
    }

    private static void sortByHand(IndexPanel ip) throws Exception {
        // Each edit leaves its own trace in the shape: ships goes to the trash and went turns
        // inactive, so both drop out; lanterns moves under lighthouse; keeper gains "^lighthouse"
        // and harvest ">harbour".
        SwingUtilities.invokeAndWait(() -> {
            ip.selectAll(true);
            ip.recycle(node(ip, "ships"), ip.findWord("ships").getTree());
            node(ip, "went").getEntry().setActive(false);
            IndexTree l = ip.findWord("lanterns").getTree();
            IndexNode lanterns = node(ip, "lanterns");
            DefaultTreeModel model = (DefaultTreeModel) l.getModel();
            // The node leaves its parent through the model before being inserted under lighthouse
            // at index 0; sortTree then reorders that tree.
            model.removeNodeFromParent(lanterns);
            model.insertNodeInto(lanterns, node(ip, "lighthouse"), 0);
            ip.sortTree(l);
            node(ip, "keeper").getEntry().setParentEntry(node(ip, "lighthouse").getEntry(), true);
            node(ip, "harvest").getEntry().setReference(node(ip, "harbour"));
        });
    }

    private static IndexNode node(IndexPanel ip, String word) {
        return ip.findWord(word).getNode();
    }

    /** The active entries of each tree with their children, heading and reference. */
    private static List<String> shape(IndexPanel ip, boolean relations) throws Exception {
        List<String> shape = new ArrayList<>();
        // Read on the event thread, where the trees are edited.
        SwingUtilities.invokeAndWait(() -> {
            for (IndexTree tree : ip.getTrees()) {
                // Only the root's direct children are listed, in tree order, so equal shapes also
                // mean the same order; lighthouse with lanterns under it becomes "lighthouse
                // <lanterns".
                Enumeration<?> nodes = ((IndexNode) tree.getModel().getRoot()).children();
                while (nodes.hasMoreElements()) {
                    IndexNode n = (IndexNode) nodes.nextElement();
                    IndexEntry e = n.getEntry();
                    if (e.getActive() && !e.isTrash()) {
                        String s = e.getIndexItem().getWord();
                        if (relations) {
                            Enumeration<?> children = n.children();
                            while (children.hasMoreElements()) {
                                s += " <" + ((IndexNode) children.nextElement()).getEntry().getIndexItem().getWord();
                            }
                            if (e.getParentEntry() != null) {
                                s += " ^" + e.getParentEntry().getIndexItem().getWord();
                            }
                            if (e.getReference() != null) {
                                s += " >" + e.getReference().getEntry().getIndexItem().getWord();
                            }
                        }
                        shape.add(s);
                    }
                }
            }
        });
        return shape;
    }

    /** Clicks the menu item, chooses the file and waits for the job's end. */
    private static void runJob(IndexFrame frame, String key, File file, int maximum) throws Exception {
        runJob(frame, key, null, file, maximum);
    }

    private static void runJob(IndexFrame frame, String key, String delimiter, File file, int maximum) throws Exception {
        JProgressBar bar = Gui.waitFor(JProgressBar.class, b -> SwingUtilities.isDescendingFrom(b, frame));
        JLabel status = Gui.waitFor(JLabel.class, l -> SwingUtilities.isDescendingFrom(l, bar));
        // Setting the maximum to 1 first keeps the wait below from passing on the bar state left
        // by an earlier job.
        SwingUtilities.invokeAndWait(() -> bar.setMaximum(1));
        Gui.click(frame, key);
        if (delimiter != null) {
            // The delimiter is picked by its radio button's text and confirmed before the file
            // chooser appears.
            JRadioButton button = Gui.waitFor(JRadioButton.class, b -> UIManager.getString(delimiter).equals(b.getText()));
            SwingUtilities.invokeAndWait(button::doClick);
            Gui.answer(JOptionPane.OK_OPTION);
        }
        Gui.chooseFile(file);
        // The job counts as finished when the bar is back at value 0 with the maximum the caller
        // expects and the label no longer shows the import or export message.
        Gui.waitUntil(() -> bar.getMaximum() == maximum && bar.getValue() == 0
                && !status.getText().equals(UIManager.getString("Wordlist.Import"))
                && !status.getText().equals(UIManager.getString("Wordlist.Export")));
    }
}
