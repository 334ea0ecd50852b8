/*
 * Exercises the Tools menu commands against a three-page generated book. It covers moving common
 * words to the recycle bin and back, capitalizing and lower-casing titles, referral wording and
 * appended text, globally excluded pages, concordance formatting, the book viewer and the entry
 * dialog. Each test calls openBook to fill the frame and ip fields, then works through menu items
 * and dialogs. Results are read back from the index trees, a built text file or a preview window.
 * Edits are made on the event thread with invokeAndWait, and clicks that open dialogs go through
 * invokeLater so the test thread can answer them.
 */
package indexgenerator.dependent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import indexgenerator.EnhancedTextArea;
import indexgenerator.Gui;
import indexgenerator.dependent.build.PreviewConcordanceTextArea;
import indexgenerator.dependent.build.PreviewFrame;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Test;

public class ToolsMenuTest {

    private IndexFrame frame;
    private IndexPanel ip;

    /**
     * Lighthouse appears on pages 1, 2 and 3, winter on 2 and 3 and Marlowe on 1 and 2. Later
     * assertions rely on these page sets.
     */
    private void openBook() throws Exception {
        frame = Gui.start();
        ip = Gui.openPdf(frame, Gui.writePdf(
                new String[]{"The lighthouse keeper Marlowe watched the harbour.", "Ships came and went."},
                new String[]{"Marlowe wrote letters about the lighthouse.", "The harbour froze in winter."},
                new String[]{"Winter storms battered the lighthouse."}), false);
    }

    @After
    public void dispose() {
        Gui.disposeAll();
    }

    private IndexEntry entry(String word) {
        return ip.findWord(word).getNode().getEntry();
    }

    /**
     * A word counts as recycled when its parent node in the tree is the trash entry.
     */
    private boolean recycled(String word) {
        return ((IndexNode) ip.findWord(word).getNode().getParent()).getEntry().isTrash();
    }

    private static List<String> words(IndexNode parent) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            words.add(((IndexNode) parent.getChildAt(i)).getEntry().getIndexItem().getWord());
        }
        return words;
    }

    private static boolean inDialog(Component c) {
        // Restricts field and button searches to components inside an option pane, which keeps
        // them out of the main frame.
        return SwingUtilities.getAncestorOfClass(JOptionPane.class, c) != null;
    }

    /** Types the text into the dialog's field that holds the old text, or its only field. */
    private static void type(String old, String text) throws Exception {
        // The field is polled, so the dialog may still be opening. The new text is set on the
        // event thread.
        JTextField field = Gui.waitFor(JTextField.class, f -> inDialog(f) && (old == null || old.equals(f.getText())));
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    private static void press(Predicate<Component> where, String text) throws Exception {
        // The click runs with invokeAndWait and so blocks until it finishes. This helper therefore
        // suits buttons inside an already open dialog.
        AbstractButton button = Gui.waitFor(AbstractButton.class, b -> where.test(b) && text.equals(b.getText()));
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private String buildText() throws Exception {
        // A fresh temporary directory per build keeps the output name free. The file is polled
        // until it has content, then read with the platform charset.
        File out = new File(Files.createTempDirectory("index").toFile(), "index.txt");
        Gui.click(frame, "IndexFrame.buildFileItem");
        Gui.chooseFile(out);
        Gui.waitUntil(() -> out.length() > 0);
        return new String(Files.readAllBytes(out.toPath()));
    }

    @Test
    public void commonWordsGoToTheRecycleBinAndBack() throws Exception {
        openBook();
        // Item 0 of the common-words menu is the list the test calls english.
        JMenuItem english = (JMenuItem) ((JMenu) Gui.item(frame.getJMenuBar(), "IndexFrame.commonWordsMenu"))
                .getMenuComponent(0);
        // The status label lives inside the progress bar. Waiting for it to read Ready again shows
        // that the background job has ended.
        JLabel status = Gui.waitFor(JLabel.class, l -> l.getParent() instanceof JProgressBar);
        String ready = UIManager.getString("General.Ready");
        // invokeLater is used because the click opens an options dialog, which Gui.answer must
        // answer from this thread.
        SwingUtilities.invokeLater(english::doClick);
        Gui.answer(UIManager.getString("CommonWords.showOptions_moveOption"));
        Gui.waitUntil(() -> recycled("the") && recycled("and") && ready.equals(status.getText()));
        assertFalse(recycled("lighthouse"));

        SwingUtilities.invokeLater(english::doClick);
        Gui.answer(UIManager.getString("CommonWords.showOptions_restoreOption"));
        Gui.waitUntil(() -> !recycled("the") && !recycled("and") && ready.equals(status.getText()));
        // After the restore, about and and are back under the A letter node, right after its
        // Recycle entry.
        assertEquals(Arrays.asList("Recycle", "about", "and"), words((IndexNode) ip.findWord("about").getNode().getParent()));
    }

    @Test
    public void entriesAreCapitalizedAndLowerCased() throws Exception {
        openBook();
        Gui.click(frame, "IndexFrame.capitalizeItem");
        // The title change lands after the click returns, so it is polled. Capitalizing turns
        // lighthouse into Lighthouse, while Marlowe already reads capitalized.
        Gui.waitUntil(() -> entry("lighthouse").getTitle().equals("Lighthouse"));
        assertEquals("Marlowe", entry("marlowe").getTitle());

        Gui.click(frame, "IndexFrame.lowerCaseItem");
        Gui.waitUntil(() -> entry("marlowe").getTitle().equals("marlowe"));
        assertEquals("lighthouse", entry("lighthouse").getTitle());
    }

    @Test
    public void appendedTextAndReferralWordingShowInTheTextFile() throws Exception {
        // The referral prefix and bracket style are static on IndexEntry, so they are saved here
        // and restored in finally for the tests that follow.
        String pre = IndexEntry.getRefPre();
        int bracket = IndexEntry.getBracket();
        try {
            openBook();
            SwingUtilities.invokeAndWait(() -> {
                // Harbour is made to refer to lighthouse, and both are activated so that both
                // appear in the built file.
                entry("harbour").setReference(ip.findWord("lighthouse").getNode());
                entry("harbour").setActive(true);
                entry("lighthouse").setActive(true);
            });
            Gui.click(frame, "IndexFrame.appendItem");
            // The append dialog is answered with *, and the expected output shows it after
            // lighthouse's title.
            type(null, "*");
            Gui.answer(JOptionPane.OK_OPTION);

            Gui.click(frame, "IndexFrame.referralItem");
            // The field showing the current prefix gets see also, and the square-bracket option is
            // chosen, giving harbour [see also lighthouse].
            type(pre, "see also ");
            press(ToolsMenuTest::inDialog, "[" + UIManager.getString("ReferralFormatPanel.bracket") + "]");
            Gui.answer(JOptionPane.OK_OPTION);

            String text = buildText();
            assertTrue(text, text.contains("harbour [see also lighthouse]"));
            // Lighthouse is on pages 1, 2 and 3, so it is written as the range 1-3.
            assertTrue(text, text.contains("lighthouse* 1-3"));
        } finally {
            IndexEntry.setRefPre(pre);
            IndexEntry.setBracket(bracket);
        }
    }

    @Test
    public void globallyExcludedPagesLeaveTheTextFile() throws Exception {
        openBook();
        SwingUtilities.invokeAndWait(() -> {
            entry("lighthouse").setActive(true);
            entry("winter").setActive(true);
        });
        Gui.click(frame, "IndexFrame.excludedPagesItem");
        // Excluding pages 2 and 3 leaves lighthouse with page 1 only. Winter is found only on
        // pages 2 and 3, so it drops out of the file, and the trimmed text must be exactly
        // lighthouse 1.
        type(null, "2-3");
        press(ToolsMenuTest::inDialog, "Add Excluded");
        // This dialog is answered by its button text Ok rather than by a JOptionPane constant.
        Gui.answer("Ok");

        String text = buildText();
        assertEquals("lighthouse 1", text.trim());
    }

    @Test
    public void concordanceFormatAppliesToTheConcordancePreview() throws Exception {
        openBook();
        SwingUtilities.invokeAndWait(() -> entry("lighthouse").setActive(true));
        Gui.click(frame, "IndexFrame.concordanceFormatItem");
        // Each button is pressed once. After both presses, the assertions expect no section letter
        // line before lighthouse and no bold on the page number.
        press(ToolsMenuTest::inDialog, UIManager.getString("IndexTextFormatConfiguration.SetupPanel_includeSectionLetters"));
        press(ToolsMenuTest::inDialog, UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_page_bold"));
        Gui.answer(JOptionPane.OK_OPTION);

        Gui.click(frame, "IndexFrame.buildConcordanceItem");
        PreviewConcordanceTextArea preview = Gui.waitFor(PreviewConcordanceTextArea.class,
                a -> SwingUtilities.getWindowAncestor(a) instanceof PreviewFrame);
        String text = preview.getText();
        assertTrue(text, text.trim().startsWith("lighthouse\n1 The lighthouse keeper Marlowe watched the harbour.\n"
                + "2 Marlowe wrote letters about the lighthouse.\n"));
        StyledDocument doc = preview.getStyledDocument();
        // The offset points at the digit 1: the index of the newline before it plus one.
        int page = text.indexOf("\n1 ") + 1;
        assertFalse(StyleConstants.isBold(doc.getCharacterElement(page).getAttributes()));
    }

    @Test
    public void bookViewerShowsTheBooksPagesAndExcludesOne() throws Exception {
        openBook();
        Gui.click(frame, "IndexFrame.bookViewerItem");
        BookViewer viewer = Gui.waitFor(BookViewer.class);
        // The viewer opens on page 1. Next moves it to page 2, and Exclude then adds page 2 to the
        // frame's excluded pages.
        Gui.waitFor(EnhancedTextArea.class, a -> SwingUtilities.getWindowAncestor(a) == viewer
                && a.getText().startsWith("The lighthouse keeper"));

        press(b -> SwingUtilities.getWindowAncestor(b) == viewer, UIManager.getString("General.Next"));
        Gui.waitFor(EnhancedTextArea.class, a -> SwingUtilities.getWindowAncestor(a) == viewer
                && a.getText().startsWith("Marlowe wrote letters"));
        press(b -> SwingUtilities.getWindowAncestor(b) == viewer, UIManager.getString("BookViewer.exclude"));
        assertTrue(frame.getExcludedPages().contains(2));

        // Find Previous from the start of a page searches the page before, Find Next from the end the page after.
        EnhancedTextArea body = Gui.waitFor(EnhancedTextArea.class, a -> SwingUtilities.getWindowAncestor(a) == viewer
                && a.getText().startsWith("Marlowe wrote letters"));
        // The find field is told apart from the viewer's other text fields by its 20 columns.
        JTextField find = Gui.waitFor(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) == viewer && f.getColumns() == 20);
        SwingUtilities.invokeAndWait(() -> {
            find.setText("ships");
            // Ships occurs only on page 1, so searching backwards from the top of page 2 must
            // bring page 1 back. From the end of page 1, the next Marlowe is on page 2.
            body.setCaretPosition(0);
        });
        click(Gui.waitFor(AbstractButton.class, b -> UIManager.getString("General.FindPrevious").equals(b.getText())));
        Gui.waitUntil(() -> body.getText().startsWith("The lighthouse keeper"));
        SwingUtilities.invokeAndWait(() -> {
            find.setText("marlowe");
            body.setCaretPosition(body.getDocument().getLength());
        });
        click(Gui.waitFor(AbstractButton.class, b -> UIManager.getString("General.FindNext").equals(b.getText())));
        Gui.waitUntil(() -> body.getText().startsWith("Marlowe wrote letters"));
    }

    /** Clicks a button that may open a modal dialog. */
    private static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    @Test
    public void entryButtonRetitlesAWordWhosePagesAreExcluded() throws Exception {
        openBook();
        // Page 3 is excluded directly in the frame's list, so battered, which occurs only on page
        // 3, has no included page left.
        frame.getExcludedPages().add(3);
        SwingUtilities.invokeAndWait(() -> ip.selectDocItem(ip.findWord("battered").getNode()));
        // The Entry button is searched only inside ip, so a button with the same text in another
        // window is not taken.
        click(Gui.waitFor(AbstractButton.class, b -> SwingUtilities.isDescendingFrom(b, ip)
                && UIManager.getString("General.Entry").equals(b.getText())));
        press(ToolsMenuTest::inDialog, UIManager.getString("General.Capitalize"));
        Gui.answer(JOptionPane.OK_OPTION);
        // The title still changes although the word's only page is excluded.
        assertEquals("Battered", entry("battered").getTitle());
    }
}
