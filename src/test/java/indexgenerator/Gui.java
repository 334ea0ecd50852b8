package indexgenerator;

import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Test helper: starts the program as Main does and drives its menus and
 * dialogs the way a user would.
 */
public final class Gui {

    /**
     * Milliseconds any single wait may take before failing.
     */
    public static final long TIMEOUT = 60000;

    private Gui() {
    }

    /**
     * Starts the program through Main, with its app data under a new home
     * folder, and returns the main window once it is shown.
     */
    public static IndexFrame start() throws Exception {
        // This sets a JVM-wide property, so each start gets app data that earlier tests cannot
        // have touched.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        return startAgain();
    }

    /**
     * Starts the program through Main in the current home folder.
     */
    public static IndexFrame startAgain() throws Exception {
        // Earlier frames are disposed so frame() finds only the window of this start.
        disposeAll();
        Main.main(new String[0]);
        waitUntil(() -> frame() != null);
        return frame();
    }

    /** Disposes every window the program opened. */
    public static void disposeAll() {
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    private static IndexFrame frame() {
        for (Frame f : Frame.getFrames()) {
            if (f instanceof IndexFrame && f.isShowing()) {
                return (IndexFrame) f;
            }
        }
        return null;
    }

    /**
     * Polls every 50 ms and evaluates the condition on the event thread, so it may read Swing
     * state. Must not be called from the event thread, where invokeAndWait throws.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Throws AssertionError once more than TIMEOUT ms have passed.
            Thread.sleep(50);
        }
    }

    private static boolean onEdt(BooleanSupplier condition) {
        boolean[] result = new boolean[1];
        try {
            SwingUtilities.invokeAndWait(() -> result[0] = condition.getAsBoolean());
        } catch (Exception e) {
            // Exceptions from the condition, and interruption, become an AssertionError.
            throw new AssertionError(e);
        }
        return result[0];
    }

    /** Waits until the event queue has run what is on it. */
    public static void flush() throws Exception {
        // When this returns, events queued before it have run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The menu item or menu whose text is the UI string of the key. */
    public static JMenuItem item(JMenuBar bar, String key) {
        // The key must have a UIManager string; a null text fails in find.
        String text = UIManager.getString(key);
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenuItem found = find(bar.getMenu(i), text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no menu item " + key);
    }

    /**
     * Depth-first through submenus; the first match in menu order wins.
     */
    private static JMenuItem find(JMenuItem item, String text) {
        if (text.equals(item.getText())) {
            return item;
        }
        if (item instanceof JMenu) {
            for (Component c : ((JMenu) item).getMenuComponents()) {
                if (c instanceof JMenuItem) {
                    JMenuItem found = find((JMenuItem) c, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** Clicks a menu item of the window without waiting for its job. */
    public static void click(IndexFrame frame, String key) {
        // invokeLater, so the caller can go on to answer any modal dialog the item opens.
        SwingUtilities.invokeLater(() -> item(frame.getJMenuBar(), key).doClick());
    }

    /** The first component of the type in a showing window that matches. */
    public static <T> T waitFor(Class<T> type, Predicate<T> match) throws InterruptedException {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    found[0] = search(w, type, match);
                    if (found[0] != null) {
                        return true;
                    }
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    public static <T> T waitFor(Class<T> type) throws InterruptedException {
        return waitFor(type, t -> true);
    }

    private static <T> Object search(Component c, Class<T> type, Predicate<T> match) {
        if (type.isInstance(c) && match.test(type.cast(c))) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Object found = search(child, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses the file in the file chooser that is shown. */
    public static void chooseFile(File file) throws Exception {
        JFileChooser chooser = waitFor(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * Answers the option pane that is shown: with an option's text for an
     * option dialog, or an Integer such as JOptionPane.OK_OPTION.
     */
    public static JOptionPane answer(Object value) throws Exception {
        JOptionPane pane = waitFor(JOptionPane.class);
        // Setting the value closes the pane.
        SwingUtilities.invokeAndWait(() -> pane.setValue(value));
        // Waiting until the pane is hidden keeps the next answer from finding this same pane.
        waitUntil(() -> !pane.isShowing());
        return pane;
    }

    /**
     * Opens a PDF through File > Open PDF (or Update from PDF), answering
     * its dialogs with their defaults, and waits for the book.
     */
    public static IndexPanel openPdf(IndexFrame frame, File pdf, boolean update) throws Exception {
        // Kept to tell the new panel apart from the one shown before.
        IndexPanel old = frame.getIndexPanel();
        click(frame, update ? "IndexFrame.updatePDFItem" : "IndexFrame.openPDFItem");
        chooseFile(pdf);
        // Two dialogs come in this order: the options first, then the one answered with Continue.
        answer(JOptionPane.OK_OPTION);
        answer(UIManager.getString("General.Continue"));
        // The File menu is re-enabled only when the loader ends, so this waits for the whole load.
        waitUntil(() -> frame.getIndexPanel() != null && frame.getIndexPanel() != old
                && frame.getJMenuBar().getMenu(0).isEnabled());
        return frame.getIndexPanel();
    }

    /** Writes a PDF with one page of text lines for each array. */
    public static File writePdf(String[]... pages) throws IOException {
        // The temporary file is left in place after use.
        File file = File.createTempFile("book", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (String[] lines : pages) {
                PDPage page = new PDPage();
                doc.addPage(page);
                PDPageContentStream stream = new PDPageContentStream(doc, page);
                stream.beginText();
                stream.setFont(PDType1Font.HELVETICA, 12);
                // Text starts 72 points from the left and 700 from the bottom; each line then goes
                // 16 points lower.
                stream.moveTextPositionByAmount(72, 700);
                for (String line : lines) {
                    stream.drawString(line);
                    stream.moveTextPositionByAmount(0, -16);
                }
                stream.endText();
                // Each page's content stream must be closed before the document is saved.
                stream.close();
            }
            doc.save(file);
        } catch (org.apache.pdfbox.exceptions.COSVisitorException e) {
            throw new IOException(e);
        }
        return file;
    }
}
