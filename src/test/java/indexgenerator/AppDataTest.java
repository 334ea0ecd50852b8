/*
 * Checks that a PDF opened in one run is offered again after a restart, which needs the program's
 * folder in the home directory to persist. Gui.start points user.home at a new temporary folder,
 * and Gui.startAgain reruns Main without changing it, so both runs share that folder.
 */
package indexgenerator;

import static org.junit.Assert.assertEquals;

import indexgenerator.dependent.IndexFrame;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AppDataTest {

    @Test
    public void recentFilesOutliveARestart() throws Exception {
        IndexFrame frame = Gui.start();
        File appData = new File(System.getProperty("user.home"), ".IndexGenerator");
        // The program creates this folder itself after starting.
        Gui.waitUntil(appData::isDirectory);
        File pdf = Gui.writePdf(new String[]{"Lanterns swung above the quay."});
        Gui.openPdf(frame, pdf, false);

        IndexFrame again = Gui.startAgain();
        // Waits for the restarted window to load its recent PDF list before opening the file
        // chooser.
        Gui.waitUntil(() -> again.getRecentFiles("pdf").length > 0);
        Gui.click(again, "IndexFrame.openPDFItem");
        JFileChooser chooser = Gui.waitFor(JFileChooser.class);
        // The recent-file list is looked for only inside the chooser's accessory, and must hold
        // just the opened file as an absolute File.
        JList<?> list = Gui.waitFor(JList.class, l -> SwingUtilities.isDescendingFrom(l, chooser.getAccessory()));
        assertEquals(1, list.getModel().getSize());
        assertEquals(pdf.getAbsoluteFile(), list.getModel().getElementAt(0));
        // Cancels so the chooser closes before the window is disposed.
        SwingUtilities.invokeAndWait(chooser::cancelSelection);
        again.dispose();
    }
}
