/*
 * Drives the help window the way a user would: the contents tree choosing which page the display
 * shows, a search whose single result opens and highlights the found word, and a print preview
 * that pages forward and back without running past either end. Each test finds components by
 * polling showing windows through the Gui helpers, so it waits for the window instead of assuming
 * it is already built. All reads and changes of Swing state go through the event thread, and every
 * frame is disposed after each test so a later test never finds a window left behind.
 */
package com.torsavan.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import indexgenerator.Gui;
import indexgenerator.dependent.IndexFrame;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Highlighter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

public class HelpTest {

    /**
     * Without this, showingHelp or in could match a Help window or component from an earlier test.
     */
    @After
    public void dispose() {
        Gui.disposeAll();
    }

    @Test
    public void helpMenuShowsTheContentsAndTheChosenPage() throws Exception {
        IndexFrame frame = Gui.start();
        // Gui.click posts the click with invokeLater, so the test goes on at once and showingHelp
        // polls until the window appears.
        Gui.click(frame, "IndexFrame.helpItem");
        Help help = showingHelp();
        assertEquals(UIManager.getString("IndexFrame.helpTitle"), help.getTitle());
        JTree tree = in(help, JTree.class, t -> true);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // outline writes each node's text followed by its children's outlines in brackets, so
        // "Getting Started[Welcome, Starting a New Index]" is one branch with two leaf pages.
        assertEquals("Index Generator Help[Getting Started[Welcome, Starting a New Index], "
                + "Working with Words[Sorting Words, Editing Entries, Word Lists], "
                + "Results and Files[Building the Index, Saving a Project]]", outline(root));
        JEditorPane display = in(help, JEditorPane.class, p -> true);
        // The page first shown on opening must be the one containing "Welcome".
        assertTrue(text(display).contains("Welcome"));

        // Child 2 of the root is "Results and Files", and its child 0 is "Building the Index".
        DefaultMutableTreeNode page = (DefaultMutableTreeNode) root.getChildAt(2).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(page.getPath())));
        // Selecting a tree node must replace the display's text, so the old page's word has to be
        // gone.
        assertTrue(text(display).contains("concordance"));
        assertFalse(text(display).contains("Welcome"));
    }

    @Test
    public void searchFindsOnlyThePageWithTheWord() throws Exception {
        // This test depends on Main.main with no arguments showing a Help window.
        Main.main(new String[0]);
        Help help = showingHelp();
        Search search = in(help, Search.class, s -> true);
        JTextField field = in(search, JTextField.class, f -> true);
        JButton find = in(search, JButton.class, b -> "Find".equals(b.getText()));
        SwingUtilities.invokeAndWait(() -> {
            // The leading blanks in the query must not stop the match, because exactly one result
            // is expected below.
            field.setText("  concordance");
            find.doClick();
        });
        List<JTree> results = new ArrayList<>();
        // collect gathers every tree under the search panel, unlike in, which returns only the
        // first, so the count checks there is exactly one result.
        collect(search, JTree.class, results);
        assertEquals(1, results.size());
        JTree result = results.get(0);
        assertEquals("1 Building the Index", result.getModel().getRoot().toString());

        // A single left press at (5, 5) inside the result tree, not flagged as a popup trigger,
        // must open the page and mark the word.
        SwingUtilities.invokeAndWait(() -> result.dispatchEvent(new MouseEvent(result,
                MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
        JEditorPane display = in(help, JEditorPane.class, p -> true);
        Highlighter.Highlight[] marks = display.getHighlighter().getHighlights();
        assertEquals(1, marks.length);
        int start = marks[0].getStartOffset();
        // The only highlight must cover exactly "concordance", without the blanks typed before it.
        assertEquals("concordance", display.getDocument().getText(start, marks[0].getEndOffset() - start));
        // The contents tree is whichever tree in the window is not a search result, and its
        // selection must follow the page opened from the search.
        JTree contents = in(help, JTree.class, t -> !results.contains(t));
        assertEquals("Building the Index", contents.getSelectionPath().getLastPathComponent().toString());
    }

    @Test
    public void printPreviewPagesForwardAndBack() throws Exception {
        // Builds the help window directly with its title instead of going through Main.
        SwingUtilities.invokeAndWait(() -> new Help("Help").setVisible(true));
        Help help = showingHelp();
        StringBuilder html = new StringBuilder("<html><body>");
        // 150 paragraphs make the page long enough that the preview must split it into at least
        // two pages.
        for (int i = 1; i <= 150; i++) {
            html.append("<p>Paragraph ").append(i).append(" of the long page.</p>");
        }
        File page = File.createTempFile("long", ".html");
        Files.write(page.toPath(), html.append("</body></html>").toString().getBytes("UTF-8"));
        HelpPage helpPage = in(help, HelpPage.class, p -> true);
        SwingUtilities.invokeAndWait(() -> {
            try {
                helpPage.gotoPage(page.toURI().toURL());
            } catch (Exception e) {
                // invokeAndWait hands this error back wrapped in an InvocationTargetException,
                // which fails the test.
                throw new AssertionError(e);
            }
        });
        JButton preview = in(help, JButton.class, b -> "Print Preview".equals(b.getToolTipText()));
        // invokeLater keeps the test thread free in case the preview dialog is modal and blocks
        // the call that shows it.
        SwingUtilities.invokeLater(preview::doClick);

        PrintPreviewDialog dialog = Gui.waitFor(PrintPreviewDialog.class);
        JLabel label = in(dialog, JLabel.class, l -> true);
        String[] words = label.getText().split(" ");
        // The label reads like "Page 1 of 3"; split on spaces gives "Page", "1", "of", "3", so
        // word 3 is the page count.
        int pages = Integer.parseInt(words[3]);
        assertEquals("Page 1 of " + pages, label.getText());
        assertTrue(pages >= 2);
        PrintPreviewCanvas canvas = in(dialog, PrintPreviewCanvas.class, c -> true);
        int[] first = snapshot(canvas);

        press(dialog, "Next");
        assertEquals("Page 2 of " + pages, label.getText());
        // The second page must render differently from the first.
        assertFalse(Arrays.equals(first, snapshot(canvas)));
        press(dialog, "Previous");
        // The second Previous press is made on page 1 and must leave it there, so both the label
        // and the rendered pixels match the first page again.
        press(dialog, "Previous");
        assertEquals("Page 1 of " + pages, label.getText());
        assertTrue(Arrays.equals(first, snapshot(canvas)));
        // This presses Next pages + 1 times, two more than are needed to reach the last page; with
        // 3 pages, four presses must still end on "Page 3 of 3".
        for (int i = 0; i <= pages; i++) {
            press(dialog, "Next");
        }
        assertEquals("Page " + pages + " of " + pages, label.getText());
    }

    /**
     * Polls every frame on the event thread until one is a showing Help window, returning the last
     * such frame found; the one-element array carries the result out of the lambda, and
     * Gui.waitUntil fails the test after Gui.TIMEOUT.
     */
    private static Help showingHelp() throws InterruptedException {
        Help[] help = new Help[1];
        Gui.waitUntil(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof Help && f.isShowing()) {
                    help[0] = (Help) f;
                }
            }
            return help[0] != null;
        });
        return help[0];
    }

    /**
     * Returns the first component of the type, in any showing window, that lies inside parent and
     * passes match; the cast is needed because T has no bound.
     */
    private static <T> T in(Component parent, Class<T> type, Predicate<T> match) throws InterruptedException {
        return Gui.waitFor(type, c -> SwingUtilities.isDescendingFrom((Component) c, parent) && match.test(c));
    }

    /**
     * Adds c and every descendant of the type, depth first, without waiting; it runs on the
     * calling thread.
     */
    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) c).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /**
     * Returns a leaf's text alone, and for any other node its text followed by its children's
     * outlines in a bracketed list.
     */
    private static String outline(DefaultMutableTreeNode node) {
        if (node.isLeaf()) {
            return node.toString();
        }
        List<String> children = new ArrayList<>();
        for (Enumeration<?> e = node.children(); e.hasMoreElements(); ) {
            children.add(outline((DefaultMutableTreeNode) e.nextElement()));
        }
        return node + children.toString();
    }

    private static String text(JEditorPane display) throws Exception {
        String[] text = new String[1];
        // The document is read on the event thread, and a failure is rethrown so invokeAndWait
        // fails the test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                text[0] = display.getDocument().getText(0, display.getDocument().getLength());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return text[0];
    }

    /**
     * Waits for the button with that text inside the dialog, then clicks it and waits until its
     * handlers have run.
     */
    private static void press(PrintPreviewDialog dialog, String label) throws Exception {
        JButton button = in(dialog, JButton.class, b -> label.equals(b.getText()));
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /**
     * Paints the canvas at its current size into an RGB image and returns the pixels row by row;
     * BufferedImage rejects a zero width or height, so the canvas must already be laid out.
     */
    private static int[] snapshot(PrintPreviewCanvas canvas) throws Exception {
        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> canvas.paint(image.getGraphics()));
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
