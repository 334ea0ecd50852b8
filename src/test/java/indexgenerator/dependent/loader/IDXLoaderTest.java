/*
 * Round-trips projects through the .idx loader. The first test edits a three-page book in many
 * ways, saves it, reopens it in a second window and compares snapshots made by state, which prints
 * every tree and reads the non-static fields of the formats and configuration by reflection. It
 * also checks that Save writes to the same path and that the stored PDF inflates back to the
 * book's bytes. Other tests serialize projects of older formats, built through their encoders or
 * through OldProject.of. They expect a conversion message naming the version and unchanged words,
 * and a non-project file must leave the open book in place.
 */
package indexgenerator.dependent.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import indexgenerator.Gui;
import indexgenerator.dependent.ConfigurationPanel;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.items.ConcordanceFormat;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.IndexTree;
import indexgenerator.items.PageMode;
import indexgenerator.items.PageStatus;
import indexgenerator.items.SortMode;
import indexgenerator.items.TextFormat;
import indexgenerator.project.version060.Project;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.InflaterInputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class IDXLoaderTest {

    /**
     * Lighthouse and harbour are on all three pages, and each page holds one or two sentences.
     */
    private static final String[][] BOOK = {
        {"The lighthouse keeper Marlowe watched the harbour.", "Ships came and went."},
        {"Marlowe wrote letters about the lighthouse.", "The harbour froze in winter."},
        {"Winter storms battered the lighthouse and the harbour."}};

    @Test
    public void savedProjectReopensAsItWas() throws Exception {
        IndexFrame frame = Gui.start();
        File pdf = Gui.writePdf(BOOK);
        IndexPanel ip = Gui.openPdf(frame, pdf, false);

        Gui.click(frame, "IndexFrame.capitalizeItem");
        Gui.flush();
        SwingUtilities.invokeAndWait(() -> {
            IndexNode the = ip.findWord("the").getNode();
            // The is moved to the recycle bin of the tree that holds it, found through
            // findTreeForNode.
            ip.recycle(the, ip.findTreeForNode(the));
        });
        // Wrote gets winter as its heading and went gets watched as its reference. The NO answer
        // that follows belongs to a dialog raised after the reference pick.
        pickFor(ip, "wrote", "General.Heading", "winter");
        pickFor(ip, "went", "General.Reference", "watched");
        Gui.answer(JOptionPane.NO_OPTION);
        select(ip, "harbour");
        press(ip, JCheckBox.class, "General.Include");
        // These two changes to harbour are made so that the snapshot must carry them through save
        // and reload.
        SwingUtilities.invokeAndWait(ip::togglePageActive);

        press(ip, JButton.class, "General.Format");
        // In the format dialog, Semi Elided is chosen, then custom sorting by letter and ascending
        // order. The checks after saving expect ELIDED_SEMI, FREQUENCY_LETTER and not descending.
        press(null, JRadioButton.class, "Semi Elided");
        press(null, JButton.class, "IndexTextFormatConfiguration.SetupPanel_sorting_custom");
        JRadioButton byLetter = press(null, JRadioButton.class, "IndexTextFormatConfiguration.SetupPanel_sorting_letter");
        JRadioButton ascending = press(null, JRadioButton.class, "General.Ascending");
        Gui.waitUntil(() -> byLetter.isSelected() && ascending.isSelected());
        // Once both radio buttons show selected, the inner option pane is closed by setting its
        // value directly. The outer format dialog then gets OK.
        SwingUtilities.invokeAndWait(() ->
                ((JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, ascending)).setValue(JOptionPane.OK_OPTION));
        Gui.answer(JOptionPane.OK_OPTION);

        Gui.click(frame, "IndexFrame.concordanceFormatItem");
        press(null, JRadioButton.class, "ConcordanceTextFormatConfiguration.SetupPanel_searchEntryTitle");
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.click(frame, "IndexFrame.configurationItem");
        // The label is built from two UI strings joined by a colon and a space. The largest book
        // font is checked later as FONT_HUGE.
        press(null, JRadioButton.class, UIManager.getString("ConfigurationPanel_bookFont") + ": " + UIManager.getString("ConfigurationPanel_largest"));
        Gui.answer(JOptionPane.OK_OPTION);

        Gui.click(frame, "IndexFrame.excludedPagesItem");
        // The page field is the showing text field outside the main frame, which means it belongs
        // to the excluded-pages dialog.
        JTextField page = Gui.waitFor(JTextField.class, f -> f.isShowing() && SwingUtilities.getWindowAncestor(f) != frame);
        SwingUtilities.invokeAndWait(() -> page.setText("2"));
        press(null, JButton.class, "Add Excluded");
        Gui.answer("Ok");
        select(ip, "lighthouse");

        File project = new File(Files.createTempDirectory("projects").toFile(), "book.idx");
        Gui.click(frame, "IndexFrame.saveAsItem");
        // The chooser gets book without extension, and the title must end with book.idx once the
        // save is done.
        Gui.chooseFile(new File(project.getParentFile(), "book"));
        Gui.waitUntil(() -> frame.getTitle().endsWith(" - book.idx"));
        // The snapshot is taken on the event thread so that no edit can change the trees while
        // they are read.
        List<Object> saved = edt(() -> state(frame));
        IndexTextFormat itf = frame.getIndexTextFormat();
        assertEquals(PageMode.ELIDED_SEMI, itf.getPageMode().getElidedStyle());
        assertEquals(SortMode.FREQUENCY_LETTER, itf.getSortMode().getFrequency());
        assertFalse(itf.getSortMode().isDecending());
        assertEquals(ConcordanceFormat.SEARCH_ENTRY_TITLE, frame.getConcordanceFormat().getSearchCriterion());
        assertEquals(ConfigurationPanel.FONT_HUGE, frame.getConfiguration().bookFontSize);

        // The second window must list the project among its recent idx files before it opens the
        // project.
        IndexFrame again = Gui.startAgain();
        Gui.waitUntil(() -> Arrays.asList(again.getRecentFiles("idx")).contains(project));
        open(again, project);
        // The reopened project must equal the snapshot line for line and field for field.
        assertEquals(saved, edt(() -> state(again)));
        assertTrue(again.getTitle().endsWith(" - book.idx"));

        select(again.getIndexPanel(), "keeper");
        press(again.getIndexPanel(), JCheckBox.class, "General.Include");
        String ready = UIManager.getString("General.Ready");
        // The status label is found while it reads Ready. The later wait needs both the project
        // file back and Ready shown again.
        JLabel status = Gui.waitFor(JLabel.class, l -> ready.equals(l.getText()));
        // The project is deleted first, so its reappearance shows that Save wrote to the same
        // path.
        assertTrue(project.delete());
        Gui.click(again, "IndexFrame.saveItem");
        Gui.waitUntil(() -> project.exists() && ready.equals(status.getText()));
        open(again, project);
        assertTrue(edt(() -> again.getIndexPanel().findWord("keeper").getNode().getEntry().getActive()));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(project))) {
            // The project stores the PDF deflated, and inflating it must give back exactly the
            // bytes of the generated book.
            byte[] kept = ((Project) in.readObject()).getPdfFile();
            assertArrayEquals(Files.readAllBytes(pdf.toPath()), new InflaterInputStream(new ByteArrayInputStream(kept)).readAllBytes());
        }
        again.dispose();
    }

    @Test
    public void projectsOfVersionsWithEncodersOpenConverted() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(BOOK), false);
        pickFor(ip, "wrote", "General.Heading", "winter");
        pickFor(ip, "went", "General.Reference", "watched");
        Gui.answer(JOptionPane.NO_OPTION);
        // The baseline of words, headings and references is taken before any converted project
        // replaces the panel.
        String words = edt(() -> words(ip));
        // The encoders read the live trees and formats, so the projects are built on the event
        // thread. The LinkedHashMap keeps them in version order.
        Map<String, Object> projects = edt(() -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("5.6", project056(frame));
            m.put("5.5", project055(frame));
            m.put("5.4", project054(frame));
            return m;
        });
        for (Map.Entry<String, Object> project : projects.entrySet()) {
            // Each conversion message must name its version, and the converted trees must print
            // the same as the baseline.
            assertTrue(openConverted(frame, write(project.getValue())).contains(project.getKey()));
            assertEquals(words, edt(() -> words(frame.getIndexPanel())));
        }
        frame.dispose();
    }

    @Test
    public void projectsOfOlderVersionsOpenConverted() throws Exception {
        IndexFrame frame = Gui.start();
        Map<String, Object> projects = new LinkedHashMap<>();
        // Each old format holds one tree W with whale and wharf, so every conversion must print
        // exactly that tree.
        projects.put("5.3", indexgenerator.project.version053.OldProject.of("W", "whale", "wharf"));
        projects.put("5.2", indexgenerator.project.version52.OldProject.of("W", "whale", "wharf"));
        projects.put("5.0", indexgenerator.project.version5.OldProject.of("W", "whale", "wharf"));
        projects.put("4.0", indexgenerator.project.version4.OldProject.of("W", "whale", "wharf"));
        for (Map.Entry<String, Object> project : projects.entrySet()) {
            assertTrue(openConverted(frame, write(project.getValue())).contains(project.getKey()));
            assertEquals("W\n  whale\n  wharf\n", edt(() -> words(frame.getIndexPanel())));
        }
        frame.dispose();
    }

    @Test
    public void aFileThatIsNotAProjectShowsAnErrorAndKeepsTheBook() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(BOOK), false);
        // A serialized String is a valid object stream but not a project, and it must bring up the
        // version error. A plain-text .idx file must bring up the open error.
        File other = write("not a project");
        File text = File.createTempFile("notes", ".idx");
        Files.write(text.toPath(), "lighthouse, harbour".getBytes(StandardCharsets.UTF_8));

        Gui.click(frame, "IndexFrame.openProjectItem");
        Gui.chooseFile(other);
        assertEquals(UIManager.getString("IDXLoader.run_versionErrorMsg"), Gui.answer(JOptionPane.OK_OPTION).getMessage());
        // The test waits for the first menu to be enabled again, which marks the end of the failed
        // load before the next open.
        Gui.waitUntil(() -> frame.getJMenuBar().getMenu(0).isEnabled());
        Gui.click(frame, "IndexFrame.openProjectItem");
        Gui.chooseFile(text);
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).getMessage().toString()
                .startsWith(UIManager.getString("IDXLoader.run_openErrorMsg")));
        Gui.waitUntil(() -> frame.getJMenuBar().getMenu(0).isEnabled());
        // The same panel remains and Save stays enabled, so the current book was kept after both
        // failures.
        assertSame(ip, frame.getIndexPanel());
        assertTrue(Gui.item(frame.getJMenuBar(), "IndexFrame.saveItem").isEnabled());
        frame.dispose();
    }

    private static File write(Object project) throws IOException {
        // Plain Java serialization of the given object into a new temporary .idx file.
        File file = File.createTempFile("project", ".idx");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(project);
        }
        return file;
    }

    /** Opens an older project, answers the conversion message and returns its text. */
    private static String openConverted(IndexFrame frame, File project) throws Exception {
        IndexPanel old = frame.getIndexPanel();
        Gui.click(frame, "IndexFrame.openProjectItem");
        Gui.chooseFile(project);
        String message = Gui.answer(JOptionPane.OK_OPTION).getMessage().toString();
        // A new panel together with an enabled first menu shows the load has ended. The message is
        // returned for the version check.
        Gui.waitUntil(() -> frame.getIndexPanel() != old && frame.getJMenuBar().getMenu(0).isEnabled());
        return message;
    }

    private static Object project056(IndexFrame f) {
        IndexPanel ip = f.getIndexPanel();
        // Builds a 5.6 project from the live window, with an empty byte array in place of the PDF.
        // encode must run before any of the encoder's getters are read.
        indexgenerator.project.version056.CustomTreeEncoder enc = new indexgenerator.project.version056.CustomTreeEncoder(ip.getTrees(),
                f.getIndexTextFormat(), f.getExcludedPages(), f.getConfiguration(), f.getConcordanceFormat(), ip.getBook(),
                IndexEntry.getRefPre(), IndexEntry.getRefPost());
        enc.encode();
        return new indexgenerator.project.version056.Project(new byte[0], enc.getBook(), enc.getCustomIndexTrees(), ip.getLetterIndex(),
                enc.getCustomIndexTextFormat(), enc.getCustomeExcludedPages(), enc.getCustomConfiguration(),
                enc.getCustomConcordanceFormat(), enc.getPaths(), enc.getRefPre(), enc.getRefPost(), IndexEntry.getBracket());
    }

    private static Object project055(IndexFrame f) {
        IndexPanel ip = f.getIndexPanel();
        // Same construction as the 5.6 project, using the version055 encoder and Project classes.
        indexgenerator.project.version055.CustomTreeEncoder enc = new indexgenerator.project.version055.CustomTreeEncoder(ip.getTrees(),
                f.getIndexTextFormat(), f.getExcludedPages(), f.getConfiguration(), f.getConcordanceFormat(), ip.getBook(),
                IndexEntry.getRefPre(), IndexEntry.getRefPost());
        enc.encode();
        return new indexgenerator.project.version055.Project(new byte[0], enc.getBook(), enc.getCustomIndexTrees(), ip.getLetterIndex(),
                enc.getCustomIndexTextFormat(), enc.getCustomeExcludedPages(), enc.getCustomConfiguration(),
                enc.getCustomConcordanceFormat(), enc.getPaths(), enc.getRefPre(), enc.getRefPost(), IndexEntry.getBracket());
    }

    private static Object project054(IndexFrame f) {
        IndexPanel ip = f.getIndexPanel();
        // Same construction again, using the version054 encoder and Project classes.
        indexgenerator.project.version054.CustomTreeEncoder enc = new indexgenerator.project.version054.CustomTreeEncoder(ip.getTrees(),
                f.getIndexTextFormat(), f.getExcludedPages(), f.getConfiguration(), f.getConcordanceFormat(), ip.getBook(),
                IndexEntry.getRefPre(), IndexEntry.getRefPost());
        enc.encode();
        return new indexgenerator.project.version054.Project(new byte[0], enc.getBook(), enc.getCustomIndexTrees(), ip.getLetterIndex(),
                enc.getCustomIndexTextFormat(), enc.getCustomeExcludedPages(), enc.getCustomConfiguration(),
                enc.getCustomConcordanceFormat(), enc.getPaths(), enc.getRefPre(), enc.getRefPost(), IndexEntry.getBracket());
    }

    /** The words of every tree, indented by depth, with their headings and references. */
    private static String words(IndexPanel ip) {
        StringBuilder s = new StringBuilder();
        for (IndexTree tree : ip.getTrees()) {
            words((IndexNode) tree.getModel().getRoot(), "", s);
        }
        return s.toString();
    }

    /**
     * Each node prints its word, then < and its heading, then > and its reference. Its children
     * follow two spaces deeper, so the W tree prints W, then whale and wharf each indented by two
     * spaces.
     */
    private static void words(IndexNode node, String indent, StringBuilder s) {
        IndexEntry e = node.getEntry();
        s.append(indent).append(e.getIndexItem().getWord());
        if (e.getParentEntry() != null) {
            s.append(" < ").append(e.getParentEntry().getIndexItem().getWord());
        }
        if (e.getReference() != null) {
            s.append(" > ").append(e.getReference().getEntry().getIndexItem().getWord());
        }
        s.append('\n');
        Enumeration<?> children = node.children();
        while (children.hasMoreElements()) {
            words((IndexNode) children.nextElement(), indent + "  ", s);
        }
    }

    private static void open(IndexFrame frame, File project) throws Exception {
        IndexPanel old = frame.getIndexPanel();
        Gui.click(frame, "IndexFrame.openProjectItem");
        Gui.chooseFile(project);
        Gui.waitUntil(() -> frame.getIndexPanel() != old && frame.getJMenuBar().getMenu(0).isEnabled());
    }

    private static void select(IndexPanel ip, String word) throws Exception {
        SwingUtilities.invokeAndWait(() -> ip.selectDocItem(ip.findWord(word).getNode()));
    }

    /** Clicks the button whose text is the UI string of the key (or the key itself), in the panel if one is given. */
    private static <T extends AbstractButton> T press(IndexPanel ip, Class<T> type, String key) throws Exception {
        // A key without a UI string, such as Semi Elided, is used as the button text itself.
        String text = UIManager.getString(key) == null ? key : UIManager.getString(key);
        T button = Gui.waitFor(type, b -> text.equals(b.getText()) && (ip == null || SwingUtilities.isDescendingFrom(b, ip)));
        SwingUtilities.invokeLater(button::doClick);
        return button;
    }

    /** Selects the word, presses the panel's button and picks the target in its dialog. */
    private static void pickFor(IndexPanel ip, String word, String buttonKey, String target) throws Exception {
        select(ip, word);
        press(ip, JButton.class, buttonKey);
        // The pick dialog shows its own IndexTree outside the panel. The target's path from the
        // panel is selected there before Set is pressed.
        IndexTree tree = Gui.waitFor(IndexTree.class, t -> t.isShowing() && !SwingUtilities.isDescendingFrom(t, ip));
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(ip.findWord(target).getNode().getPath())));
        Gui.answer(UIManager.getString("General.Set"));
    }

    /**
     * Runs the job on the event thread and rethrows its exception on the calling thread. The
     * one-slot arrays carry the result and the failure out of the lambda.
     */
    private static <T> T edt(Callable<T> job) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = job.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** The window's project: entries of every tree, letter index, excluded pages and the formats' and configuration's fields. */
    private static List<Object> state(IndexFrame frame) throws IllegalAccessException {
        List<Object> state = new ArrayList<>();
        IndexPanel ip = frame.getIndexPanel();
        StringBuilder trees = new StringBuilder();
        for (IndexTree tree : ip.getTrees()) {
            // Each tree's dump starts with its type, and every entry starts on a new line.
            trees.append("tree ").append(tree.getTreeType());
            entries((IndexNode) tree.getModel().getRoot(), "\n", trees);
            trees.append('\n');
        }
        state.add(trees.toString());
        state.add(ip.getLetterIndex());
        state.add(Arrays.toString(frame.getExcludedPages().getList()));
        fields(frame.getIndexTextFormat(), state);
        fields(frame.getConcordanceFormat(), state);
        fields(frame.getConfiguration(), state);
        return state;
    }

    private static void entries(IndexNode node, String indent, StringBuilder s) {
        IndexEntry e = node.getEntry();
        // For each entry the line holds the word, its page array, the quoted full title, the
        // original title, on or off, and the trash and root flags. Then come each page number,
        // with a trailing - when it is not included, the parent, the child entries, the reference
        // and the referrals.
        s.append(indent).append(e.getIndexItem().getWord()).append(Arrays.toString(e.getIndexItem().getPages()))
                .append(" '").append(e.getFullTitle()).append("' ").append(e.getIndexItem().getOriginalTitle())
                .append(e.getActive() ? " on" : " off").append(e.isTrash() ? " trash" : "").append(e.isRoot() ? " root" : "");
        for (PageStatus p : e.getPages()) {
            s.append(' ').append(p.getPageNumber()).append(p.isIncluded() ? "" : "-");
        }
        if (e.getParentEntry() != null) {
            s.append(" parent ").append(e.getParentEntry().getIndexItem().getWord());
        }
        for (IndexEntry child : e.getChildEntries()) {
            s.append(" child ").append(child.getIndexItem().getWord());
        }
        if (e.getReference() != null) {
            s.append(" ref ").append(e.getReference().getEntry().getIndexItem().getWord());
        }
        for (IndexNode referral : e.getReferrals()) {
            s.append(" referral ").append(referral.getEntry().getIndexItem().getWord());
        }
        Enumeration<?> children = node.children();
        while (children.hasMoreElements()) {
            entries((IndexNode) children.nextElement(), indent + "  ", s);
        }
    }

    private static void fields(Object o, List<Object> state) throws IllegalAccessException {
        for (Field f : o.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                Object value = f.get(o);
                // A value whose class is in TextFormat's package is a nested format object, so its
                // own fields are expanded instead of printing the object.
                if (value != null && value.getClass().getPackage() == TextFormat.class.getPackage()) {
                    fields(value, state);
                } else {
                    // Collator values are printed empty so that the two windows' separate collator
                    // instances do not make the snapshots differ.
                    state.add(f.getName() + "=" + (value instanceof java.text.Collator ? "" : value));
                }
            }
        }
    }
}
