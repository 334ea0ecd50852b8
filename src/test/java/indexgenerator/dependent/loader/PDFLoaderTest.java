/*
 * GUI tests that drive an IndexFrame through its menus and dialogs, load PDFs built with PDFBox,
 * and check the word trees the frame builds. Fixtures come from book and Gui.writePdf. The open
 * helper walks the file chooser, the page settings, the page-parts and password dialogs in the
 * order the frame shows them. Then loaded waits for the new panel, and node, pages, tree and
 * parent read words back out of that panel's trees. Each test starts its own frame and disposes it
 * at the end.
 */
package indexgenerator.dependent.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import indexgenerator.Gui;
import indexgenerator.dependent.FoundItem;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.WordTreeRenderer;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;
import indexgenerator.items.PageStatus;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Test;

public class PDFLoaderTest {

    /**
     * Drawn at the top of every page of book, so it shows whether headers are kept out of the
     * words and stored as each page's header.
     */
    private static final String HEADER = "A Coastal Chronicle";

    /** Three pages with a header line and a page number, drawn before the text as word processors do. */
    private static File book() throws Exception {
        // The line breaks are chosen to test hyphen joining. "impor-" ends page 1 and "tant"
        // starts page 2, "self-"/"taught" splits inside page 2, and "govern-"/"ment's" splits
        // inside page 3. Marlowe appears on all three pages, harbour only on pages 1 and 3, nobody
        // only on page 1 and fishermen only on page 2.
        String[][] pages = {
            {"The harbour was quiet when Marlowe arrived in the spring.",
                "He had been sent to keep the light on a lonely shore.",
                "He cleaned the lamp and wound the clock each night.",
                "Nobody came to visit him during those first months.",
                "To him the work was more than a post: it was impor-"},
            {"tant to the ships. Marlowe wrote letters every winter",
                "about the self-",
                "taught fishermen and their ships that sailed at dawn.",
                "The sea was rough and the wind was cold and hard.",
                "He kept a record of every storm in a small book."},
            {"In summer the ships returned and Marlowe left the harbour.",
                "He walked along the cliffs and read the govern-",
                "ment's letter about his careful work there.",
                "The village welcomed him with bread and fresh fish.",
                "At night he still looked out toward the dark water."}};
        // Each call writes a new temporary file, so tests that open a book twice reuse the
        // returned File rather than calling book again.
        File file = File.createTempFile("book", ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages.length; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                PDPageContentStream stream = new PDPageContentStream(doc, page);
                stream.setFont(PDType1Font.HELVETICA, 12);
                // The header at y 750 and the page number at y 50 are each written as their own
                // text object before the body.
                line(stream, 72, 750, HEADER);
                line(stream, 300, 50, String.valueOf(i + 1));
                stream.beginText();
                // The body starts at y 700 and steps down 16 points per line, so the five lines
                // sit between 700 and 636, clear of the header and footer.
                stream.moveTextPositionByAmount(72, 700);
                for (String line : pages[i]) {
                    stream.drawString(line);
                    stream.moveTextPositionByAmount(0, -16);
                }
                stream.endText();
                // The content stream must be closed before the next page is added and before the
                // document is saved.
                stream.close();
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * Opens its own text object, so the position is measured from the page origin rather than from
     * the last drawn text.
     */
    private static void line(PDPageContentStream stream, float x, float y, String text) throws Exception {
        stream.beginText();
        stream.moveTextPositionByAmount(x, y);
        stream.drawString(text);
        stream.endText();
    }

    /**
     * File > Open PDF with the page settings given, the header, footer and
     * side tab read apart or not, and the password typed if one is asked.
     */
    private static void open(IndexFrame frame, File pdf, int skip, int first, String exclude,
            boolean parts, String password) throws Exception {
        // The exclude text is added only when add is clicked, so an empty string still goes
        // through the add step. The order of waits follows the order in which the frame opens its
        // dialogs.
        Gui.click(frame, "IndexFrame.openPDFItem");
        Gui.chooseFile(pdf);
        // The first spinner inside a PDFPageOffset is taken as the pages to skip, and the other
        // one as the number of the first page.
        JSpinner skipSpinner = Gui.waitFor(JSpinner.class, s -> inSettings(s));
        JSpinner firstSpinner = Gui.waitFor(JSpinner.class, s -> inSettings(s) && s != skipSpinner);
        // The exact class check skips JTextField subclasses, such as the spinners' formatted
        // editors and password fields.
        JTextField input = Gui.waitFor(JTextField.class, f -> inSettings(f) && f.getClass() == JTextField.class);
        JButton add = Gui.waitFor(JButton.class, b -> UIManager.getString("PDFPageOffset_addButton").equals(b.getText()));
        SwingUtilities.invokeAndWait(() -> {
            skipSpinner.setValue(skip);
            firstSpinner.setValue(first);
            input.setText(exclude);
            add.doClick();
        });
        Gui.answer(JOptionPane.OK_OPTION);
        // All three part checkboxes get the same value: true reads header, footer and side tab
        // apart from the text, and false leaves them in the words.
        for (String part : new String[]{"General.Header", "General.Footer", "General.SideTab"}) {
            JCheckBox box = Gui.waitFor(JCheckBox.class, b -> UIManager.getString(part).equals(b.getText()));
            SwingUtilities.invokeAndWait(() -> box.setSelected(parts));
        }
        Gui.answer(UIManager.getString("General.Continue"));
        if (password != null) {
            JPasswordField field = Gui.waitFor(JPasswordField.class);
            SwingUtilities.invokeAndWait(() -> field.setText(password));
            Gui.answer(JOptionPane.OK_OPTION);
        }
    }

    /**
     * True for any component nested somewhere inside the page settings panel, not only its direct
     * children.
     */
    private static boolean inSettings(Component c) {
        return SwingUtilities.getAncestorOfClass(PDFPageOffset.class, c) != null;
    }

    /**
     * Waits for a panel other than old and for the first menu to be enabled again, which marks the
     * end of loading. Pass null as old on the first open.
     */
    private static IndexPanel loaded(IndexFrame frame, IndexPanel old) throws Exception {
        Gui.waitUntil(() -> frame.getIndexPanel() != null && frame.getIndexPanel() != old
                && frame.getJMenuBar().getMenu(0).isEnabled());
        return frame.getIndexPanel();
    }

    /** The word's node below the root of its tree, or null. */
    private static IndexNode node(IndexPanel ip, String word) {
        // Returns the first match in tree order, skipping roots because a root's entry carries a
        // tree title rather than an index item.
        for (IndexTree tree : ip.getTrees()) {
            Enumeration<TreeNode> nodes = ((IndexNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                IndexNode node = (IndexNode) nodes.nextElement();
                if (!node.isRoot() && node.getEntry().getIndexItem().getWord().equals(word)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * The word must exist, since a null node would throw here. The tests call it only for words
     * they expect to be indexed.
     */
    private static int[] pages(IndexPanel ip, String word) {
        return Arrays.stream(node(ip, word).getEntry().getPages()).mapToInt(PageStatus::getPageNumber).toArray();
    }

    /**
     * A root title names the tree, for example "M" for marlowe or "C" for coastal.
     */
    private static String tree(IndexPanel ip, String word) {
        return ((IndexNode) node(ip, word).getRoot()).getEntry().getTitle();
    }

    private static IndexNode parent(IndexPanel ip, String word) {
        return (IndexNode) node(ip, word).getParent();
    }

    @Test
    public void openPdfShowsItsWords() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel ip = Gui.openPdf(frame, book(), false);

        // The word is stored in lower case while the title keeps the text's capital, and the tree
        // is named after the first letter.
        assertEquals("M", tree(ip, "marlowe"));
        assertEquals("Marlowe", node(ip, "marlowe").getEntry().getTitle());
        assertArrayEquals(new int[]{1, 2, 3}, pages(ip, "marlowe"));
        assertEquals("the", node(ip, "the").getEntry().getTitle());
        assertArrayEquals(new int[]{1, 3}, pages(ip, "harbour"));

        // Hyphen joining crosses the page break, yet important is recorded only on page 1, where
        // it starts, and neither half remains as a word.
        assertArrayEquals(new int[]{1}, pages(ip, "important"));
        assertNull(node(ip, "impor"));
        assertNull(node(ip, "tant"));
        assertArrayEquals(new int[]{3}, pages(ip, "government's"));
        assertEquals("S", tree(ip, "self-taught"));
        assertArrayEquals(new int[]{2}, pages(ip, "self-taught"));

        // With parts read apart, neither the header text nor the page numbers become words, but
        // page 2 still stores both.
        assertNull(node(ip, "coastal"));
        assertNull(node(ip, "2"));
        assertEquals(HEADER, ip.getBook()[1].header);
        assertEquals("2", ip.getBook()[1].footer);
        frame.dispose();
    }

    @Test
    public void pageSettingsAndPagePartsShapeTheIndex() throws Exception {
        IndexFrame frame = Gui.start();
        File pdf = book();
        // Skip 1 and first page 10 drop PDF page 1 and number pages 2 and 3 as 10 and 11. Tracing
        // it: marlowe (1,2,3) becomes 10 and 11, harbour (1,3) becomes 11 and nobody disappears.
        open(frame, pdf, 1, 10, "", true, null);
        IndexPanel ip = loaded(frame, null);
        assertEquals(11, ip.getBook().length);
        assertArrayEquals(new int[]{10, 11}, pages(ip, "marlowe"));
        assertArrayEquals(new int[]{11}, pages(ip, "harbour"));
        assertNull(node(ip, "nobody"));

        // Excluding page 2 drops it and renumbers PDF page 3 as 2, so marlowe (1,2,3) becomes 1
        // and 2 and fishermen is gone. With parts not read apart, the header word coastal lands on
        // both pages and the footer "3" is indexed on page 2 in a tree of its own.
        open(frame, pdf, 0, 1, "2", false, null);
        ip = loaded(frame, ip);
        assertArrayEquals(new int[]{1, 2}, pages(ip, "marlowe"));
        assertNull(node(ip, "fishermen"));
        assertArrayEquals(new int[]{1, 2}, pages(ip, "coastal"));
        assertEquals("C", tree(ip, "coastal"));
        assertEquals("3", tree(ip, "3"));
        assertArrayEquals(new int[]{2}, pages(ip, "3"));
        assertNull(node(ip, "2"));
        frame.dispose();
    }

    /**
     * The synthetic event goes through dispatchEvent on the event thread, so the tree's key
     * handling runs as for a real key.
     */
    private static void key(IndexTree tree, int modifiers, int code, int id) throws Exception {
        SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(
                new KeyEvent(tree, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /** Shows the word's tree and selects the word in it. */
    private static IndexTree select(IndexPanel ip, String word) throws Exception {
        // setLetterIndex takes the position of the word's tree in getTrees, which brings that tree
        // forward before it is selected.
        FoundItem found = ip.findWord(word);
        SwingUtilities.invokeAndWait(() -> {
            ip.setLetterIndex(Arrays.asList(ip.getTrees()).indexOf(found.getTree()));
            found.getTree().setSelectionPath(new TreePath(found.getNode().getPath()));
        });
        return found.getTree();
    }

    @Test
    public void updateKeepsTheUsersSortingAndAddsNewWords() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(
                new String[]{"The lighthouse keeper lit the lamp at dusk."},
                new String[]{"Storms battered the lighthouse all winter."}), false);

        // X on the selected storms sends it to the recycle bin, which shows up after the update as
        // a trash parent.
        key(select(ip, "storms"), 0, KeyEvent.VK_X, KeyEvent.KEY_PRESSED);
        IndexTree l = select(ip, "lamp");
        // Alt+Down on lamp makes it a child of the lighthouse entry. The Alt release follows as a
        // separate event before the check.
        key(l, InputEvent.ALT_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.KEY_PRESSED);
        key(l, 0, KeyEvent.VK_ALT, KeyEvent.KEY_RELEASED);
        assertEquals("lighthouse", parent(ip, "lamp").getEntry().getTitle());

        // The second open passes true and swaps the page texts. The checks below show what carries
        // over: storms stays in the bin with its new page 1, and lamp stays under the same
        // lighthouse node with page 2. The new word lantern goes under its tree root, and keeper,
        // missing from the new text, is dropped.
        ip = Gui.openPdf(frame, Gui.writePdf(
                new String[]{"Storms battered the lighthouse all winter."},
                new String[]{"The lighthouse lit the lamp and the lantern at dusk."}), true);

        assertTrue(parent(ip, "storms").getEntry().isTrash());
        assertArrayEquals(new int[]{1}, pages(ip, "storms"));
        assertSame(node(ip, "lighthouse"), parent(ip, "lamp"));
        assertArrayEquals(new int[]{2}, pages(ip, "lamp"));
        assertArrayEquals(new int[]{1, 2}, pages(ip, "lighthouse"));
        assertTrue(parent(ip, "lantern").getEntry().isRoot());
        assertNull(node(ip, "keeper"));
        frame.dispose();
    }

    /** Clicks the word's tree with the button: BUTTON1 on the word's trash icon, another in its row. */
    private static IndexTree click(IndexPanel ip, String word, int button) throws Exception {
        IndexTree tree = select(ip, word);
        SwingUtilities.invokeAndWait(() -> {
            // Row bounds are in tree coordinates, while the trash outline is relative to the
            // rendered cell, so its centre is offset by the row origin.
            Rectangle row = tree.getRowBounds(tree.getRowForPath(tree.getSelectionPath()));
            Rectangle2D trash = ((WordTreeRenderer) tree.getCellRenderer()).getTrashOutline();
            Point at = button == MouseEvent.BUTTON1
                    ? new Point(row.x + (int) trash.getCenterX(), row.y + (int) trash.getCenterY())
                    : new Point((int) row.getCenterX(), (int) row.getCenterY());
            // Only BUTTON3 marks the event as a popup trigger. Modifiers stay 0 and the click
            // count is 1.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    at.x, at.y, 1, button == MouseEvent.BUTTON3, button));
        });
        return tree;
    }

    /** The words in the recycle bins of all trees. */
    private static List<String> recycled(IndexPanel ip) {
        // A word counts as recycled when its direct parent entry is a trash node.
        List<String> words = new ArrayList<>();
        for (IndexTree tree : ip.getTrees()) {
            for (TreeNode n : Collections.list(((IndexNode) tree.getModel().getRoot()).depthFirstEnumeration())) {
                IndexNode node = (IndexNode) n;
                if (!node.isRoot() && ((IndexNode) node.getParent()).getEntry().isTrash()) {
                    words.add(node.getEntry().getIndexItem().getWord());
                }
            }
        }
        return words;
    }

    @Test
    public void afterUpdateAClickActsOnItsWordAlone() throws Exception {
        IndexFrame frame = Gui.start();
        String[] first = {"The lighthouse keeper lit the lamp at dusk."};
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(first, new String[]{"Storms battered the lighthouse all winter."}), false);
        // The lamp selection is made before the update, so the clicks afterwards show that it does
        // not pull other words into the action.
        select(ip, "lamp");
        // Adding nectarines makes it a word that exists only after the update.
        ip = Gui.openPdf(frame, Gui.writePdf(first, new String[]{"Storms battered the lighthouse all winter with nectarines."}), true);

        // A left click on the trash icon of all must recycle that word and nothing else.
        click(ip, "all", MouseEvent.BUTTON1);
        assertEquals(Arrays.asList("all"), recycled(ip));

        IndexTree tree = click(ip, "nectarines", MouseEvent.BUTTON3);
        // The popup must be opened by the same tree that was clicked, for a word that was added by
        // the update.
        assertSame(tree, Gui.waitFor(JPopupMenu.class, JPopupMenu::isShowing).getInvoker());
        frame.dispose();
    }

    @Test
    public void changeWordTreeMovesAnEntryWithoutItsSubentries() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(
                new String[]{"The lighthouse was built in 1910 and lit in 1911 and rebuilt in 1912."}), false);
        // built is captured before any move, so the checks below follow this same node object.
        IndexNode built = node(ip, "1910");
        IndexTree tree = select(ip, "1910");
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        // Changes to the model run on the event thread. Each word is inserted at index 0, so 1912
        // ends up before 1911 under 1910.
        SwingUtilities.invokeAndWait(() -> {
            for (String word : new String[]{"1911", "1912"}) {
                IndexNode sub = node(ip, word);
                model.removeNodeFromParent(sub);
                model.insertNodeInto(sub, built, 0);
            }
        });

        click(ip, "1910", MouseEvent.BUTTON3);
        JMenuItem change = Gui.waitFor(JMenuItem.class,
                i -> UIManager.getString("IndexPanel.MoveSpecialAction_changeWordTree").equals(i.getText()));
        // invokeLater leaves the test thread free to answer the dialog that the action opens.
        SwingUtilities.invokeLater(change::doClick);
        Gui.answer(JOptionPane.OK_OPTION);
        // Only the entry moves: it ends up under the root of the first tree with no children, and
        // 1911 and 1912 are reattached to the root of the tree they came from.
        assertEquals(0, built.getChildCount());
        assertSame(ip.getTrees()[0].getModel().getRoot(), built.getRoot());
        assertSame(model.getRoot(), parent(ip, "1911"));
        assertSame(model.getRoot(), parent(ip, "1912"));
        frame.dispose();
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneOpens() throws Exception {
        IndexFrame frame = Gui.start();
        File locked = Gui.writePdf(new String[]{"The secret letters of Marlowe were kept in a locked drawer."});
        try (PDDocument doc = PDDocument.load(locked)) {
            // The owner password is "owner" and the user password is "harbour", so opening the
            // file needs "harbour".
            doc.protect(new StandardProtectionPolicy("owner", "harbour", new AccessPermission()));
            doc.save(locked);
        }

        // The wrong password must end in an error dialog, with no panel loaded, Save disabled and
        // the menus enabled again.
        open(frame, locked, 0, 1, "", true, "lighthouse");
        JOptionPane error = Gui.answer(JOptionPane.OK_OPTION);
        assertEquals("Wrong Password", error.getMessage());
        Gui.waitUntil(() -> frame.getJMenuBar().getMenu(0).isEnabled());
        assertNull(frame.getIndexPanel());
        assertFalse(Gui.item(frame.getJMenuBar(), "IndexFrame.saveItem").isEnabled());

        // A normal book opens right after the failure, so the frame can still be used.
        IndexPanel ip = Gui.openPdf(frame, book(), false);
        assertArrayEquals(new int[]{1, 2, 3}, pages(ip, "marlowe"));

        open(frame, locked, 0, 1, "", true, "harbour");
        // The right password replaces the current panel, so loaded waits for a panel that differs
        // from ip.
        ip = loaded(frame, ip);
        assertArrayEquals(new int[]{1}, pages(ip, "drawer"));
        frame.dispose();
    }
}
