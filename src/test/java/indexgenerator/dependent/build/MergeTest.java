/*
 * Saves two generated books as projects, then merges them into one text index through the merge
 * window. saveProject opens each book, selects all its words and saves it with Save As. The merge
 * flow picks text-file output, names the target, adds the first project and runs the merge. The
 * test then waits until no merge frame is displayable and checks that merged.txt holds entries
 * from both books.
 */
package indexgenerator.dependent.build;

import static org.junit.Assert.assertTrue;

import indexgenerator.Gui;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

public class MergeTest {

    @Test
    public void mergingTwoSavedProjectsWritesOneIndex() throws Exception {
        IndexFrame frame = Gui.start();
        File dir = Files.createTempDirectory("merge").toFile();
        // Harbour is on page 1 of the first book and page 2 of the second, which is why the merged
        // index expects harbour 1, 2.
        File first = saveProject(frame, dir, "first.idx", "The lighthouse keeper watched the harbour.");
        saveProject(frame, dir, "second.idx", "Orchards bloomed beside the quarry.", "The harbour froze.");

        Gui.click(frame, "IndexFrame.mergeItem");
        press(JRadioButton.class, "IndexFrame.buildFileItem");
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.chooseFile(new File(dir, "merged"));
        press(JButton.class, "MergeProcessor.AddFile");
        Gui.chooseFile(first);
        press(JButton.class, "MergeProcessor.ProcessMerger");
        Gui.answer(JOptionPane.OK_OPTION);
        // The merge counts as finished only when every MergeFrame has stopped being displayable.
        Gui.waitUntil(() -> Arrays.stream(Frame.getFrames()).noneMatch(f -> f instanceof MergeFrame && f.isDisplayable()));

        List<String> index = Files.readAllLines(new File(dir, "merged.txt").toPath());
        assertTrue(index.toString(), index.containsAll(Arrays.asList("harbour 1, 2", "lighthouse 1", "Orchards 1")));
        frame.dispose();
    }

    private static File saveProject(IndexFrame frame, File dir, String name, String... pages) throws Exception {
        String[][] book = new String[pages.length][];
        // Each page string becomes a page holding one sentence.
        for (int i = 0; i < pages.length; i++) {
            book[i] = new String[]{pages[i]};
        }
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(book), false);
        SwingUtilities.invokeAndWait(() -> ip.selectAll(true));
        File file = new File(dir, name);
        Gui.click(frame, "IndexFrame.saveAsItem");
        Gui.chooseFile(file);
        // A window title ending in the file name is the sign that the save has completed.
        Gui.waitUntil(() -> frame.getTitle().endsWith(name));
        return file;
    }

    private static <T extends AbstractButton> void press(Class<T> type, String key) throws Exception {
        T button = Gui.waitFor(type, b -> UIManager.getString(key).equals(b.getText()));
        // invokeLater is used so that a button opening a dialog or file chooser does not block the
        // test thread, which must answer it.
        SwingUtilities.invokeLater(button::doClick);
    }
}
