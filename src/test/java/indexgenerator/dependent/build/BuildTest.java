/*
 * Checks every Build menu output: text, CSV, Word, RTF and PDF files, the index preview with
 * printing and Copy All, and the concordance preview. loadBook opens a three-page book and
 * activates lighthouse, marlowe and harbour. build clicks a menu item and hands the chooser a name
 * without extension inside a fresh TemporaryFolder directory. It then waits until the file with
 * the extension exists and the status label reads Ready. Each output is parsed back with Apache
 * POI, the Swing RTF kit or PDFBox and compared with the expected entries and formatting.
 */
package indexgenerator.dependent.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import indexgenerator.Gui;
import indexgenerator.PrintableEnhancedTextArea;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.TextFormat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.pdfbox.util.TextPosition;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildTest {

    /**
     * The text build is expected to end lines with the platform separator, while the CSV
     * expectation uses CRLF on every platform.
     */
    private static final String EOL = System.lineSeparator();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void disposeWindows() {
        Gui.disposeAll();
    }

    /** Starts the program with a three page book whose words lighthouse, marlowe and harbour are in the index. */
    private static IndexFrame loadBook() throws Exception {
        IndexFrame frame = Gui.start();
        // Marlowe is on all three pages, lighthouse on 1 and 3, and harbour only on 2. Excluding
        // page 2 therefore removes harbour and turns Marlowe's 1-3 into 1, 3.
        File pdf = Gui.writePdf(
                new String[]{"Marlowe kept the lighthouse."},
                new String[]{"Marlowe crossed the harbour."},
                new String[]{"Marlowe lit the lighthouse."});
        IndexPanel ip = Gui.openPdf(frame, pdf, false);
        SwingUtilities.invokeAndWait(() -> {
            for (String word : new String[]{"lighthouse", "marlowe", "harbour"}) {
                ip.findWord(word).getNode().getEntry().setActive(true);
            }
        });
        return frame;
    }

    /** Builds through the Build menu item into the file chosen without its extension, and waits for the job. */
    private File build(IndexFrame frame, String key, String extension) throws Exception {
        File base = new File(folder.newFolder(), "index");
        // The chooser gets the bare base name, but the wait checks the name carrying the
        // extension.
        File file = new File(base.getPath() + "." + extension);
        // Only the label inside this frame's progress bar is taken, so a status label from another
        // window cannot end the wait.
        JLabel status = Gui.waitFor(JLabel.class, l -> l.getParent() instanceof JProgressBar
                && SwingUtilities.isDescendingFrom(l, frame));
        Gui.click(frame, key);
        Gui.chooseFile(base);
        // Both conditions are required: the file can exist before writing ends, and Ready may
        // still be showing from before the click.
        Gui.waitUntil(() -> file.exists() && UIManager.getString("General.Ready").equals(status.getText()));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void assertIndexWithoutPage2(String text) {
        // Lighthouse must come before Marlowe, and harbour, found only on the excluded page, must
        // be absent.
        int lighthouse = text.indexOf("lighthouse 1, 3");
        assertTrue(text, lighthouse >= 0 && text.indexOf("Marlowe 1, 3") > lighthouse);
        assertFalse(text, text.contains("harbour"));
    }

    @Test
    public void buildItemsWriteTheIndexWithoutExcludedPages() throws Exception {
        IndexFrame frame = loadBook();
        frame.getExcludedPages().add(2);
        TextFormat word = frame.getIndexTextFormat().getWordFormat();
        word.setFontFamily("DejaVu Serif");
        word.setBold(true);
        word.setColor(Color.RED);
        // Alignment 2 and indent index 1 are checked in the Word output as RIGHT alignment and a
        // left indentation of 360 + 1080.
        word.setAlignment(2);
        word.setIndentIndex(1);

        // Both files list the same two entries in the same order. The CSV gives each page its own
        // field, for example lighthouse,1,3.
        assertEquals("lighthouse 1, 3" + EOL + "Marlowe 1, 3", read(build(frame, "IndexFrame.buildFileItem", "txt")));
        assertEquals("lighthouse,1,3\r\nMarlowe,1,3\r\n", read(build(frame, "IndexFrame.buildCSVFileItem", "csv")));

        try (InputStream in = new FileInputStream(build(frame, "IndexFrame.buildDocFileItem", "docx"));
                XWPFDocument doc = new XWPFDocument(in)) {
            StringBuilder text = new StringBuilder();
            XWPFParagraph entry = null;
            // The loop keeps the last paragraph that starts with lighthouse. Its first run carries
            // the word format set above.
            for (XWPFParagraph p : doc.getParagraphs()) {
                text.append(p.getText()).append('\n');
                if (p.getText().startsWith("lighthouse")) {
                    entry = p;
                }
            }
            assertIndexWithoutPage2(text.toString());
            XWPFRun run = entry.getRuns().get(0);
            assertEquals("DejaVu Serif", run.getFontFamily());
            assertTrue(run.isBold());
            // Color.RED must appear as the hex string FF0000.
            assertEquals("FF0000", run.getColor());
            assertEquals(ParagraphAlignment.RIGHT, entry.getAlignment());
            assertEquals(360 + 1080, entry.getIndentationLeft());
        }

        DefaultStyledDocument rtf = new DefaultStyledDocument();
        try (InputStream in = new FileInputStream(build(frame, "IndexFrame.buildRTFFileItem", "rtf"))) {
            // The RTF is read back into a styled document so that both its text and its character
            // attributes can be checked.
            new RTFEditorKit().read(in, rtf, 0);
        }
        String rtfText = rtf.getText(0, rtf.getLength());
        assertIndexWithoutPage2(rtfText);
        AttributeSet rtfWord = rtf.getCharacterElement(rtfText.indexOf("lighthouse")).getAttributes();
        assertEquals("DejaVu Serif", StyleConstants.getFontFamily(rtfWord));
        assertTrue(StyleConstants.isBold(rtfWord));

        // Holds the x position of the first capital L and first capital M that are drawn. NaN
        // marks a slot that has not been filled yet.
        float[] letterX = {Float.NaN, Float.NaN};
        PDFTextStripper stripper = new PDFTextStripper() {
            @Override
            protected void processTextPosition(TextPosition t) {
                super.processTextPosition(t);
                // indexOf gives -1 for every other character, and those are skipped. Only the
                // first occurrence of each letter is recorded.
                int letter = "LM".indexOf(t.getCharacter());
                if (letter >= 0 && Float.isNaN(letterX[letter])) {
                    letterX[letter] = t.getX();
                }
            }
        };
        try (PDDocument pdf = PDDocument.load(build(frame, "IndexFrame.buildPDFFileItem", "pdf"))) {
            assertIndexWithoutPage2(stripper.getText(pdf));
        }
        // Both letters must start within half a unit of 72 in PDF user space, where 72 units make
        // one inch.
        assertEquals(72f, letterX[0], 0.5f);
        assertEquals(72f, letterX[1], 0.5f);

        // Page numbers that overflow the line before any space start the next line.
        word.setFontSize(67);
        frame.getIndexTextFormat().getPageFormat().setFontSize(67);
        try (PDDocument pdf = PDDocument.load(build(frame, "IndexFrame.buildPDFFileItem", "pdf"))) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text, text.contains("lighthouse " + EOL + "1, 3"));
        }
    }

    @Test
    public void textFileFollowsTheIndexTextFormat() throws Exception {
        IndexFrame frame = loadBook();
        IndexTextFormat format = frame.getIndexTextFormat();
        // By default, entries sort alphabetically regardless of case, and Marlowe's consecutive
        // pages are combined into 1-3.
        assertEquals("harbour 2" + EOL + "lighthouse 1, 3" + EOL + "Marlowe 1-3",
                read(build(frame, "IndexFrame.buildFileItem", "txt")));
        // With frequency 2, the expected order follows page count: Marlowe has three pages,
        // lighthouse two and harbour one. combinePages 0 writes Marlowe's pages singly.
        format.getSortMode().setFrequency(2);
        format.getPageMode().setCombinePages(0);
        assertEquals("Marlowe 1, 2, 3" + EOL + "lighthouse 1, 3" + EOL + "harbour 2",
                read(build(frame, "IndexFrame.buildFileItem", "txt")));
    }

    @Test
    public void previewShowsPrintsAndCopiesTheIndex() throws Exception {
        IndexFrame frame = loadBook();
        Gui.click(frame, "IndexFrame.buildPreviewItem");
        PreviewIndexTextArea area = Gui.waitFor(PreviewIndexTextArea.class);
        PreviewFrame preview = (PreviewFrame) SwingUtilities.getWindowAncestor(area);
        String text = area.getText();
        // A section letter L, with a line holding one space before and after it, separates harbour
        // from lighthouse in the preview.
        assertTrue(text, text.contains("harbour 2\n \nL\n \nlighthouse 1, 3\n"));
        AttributeSet paragraph = area.getStyledDocument().getParagraphElement(text.indexOf("lighthouse")).getAttributes();
        // Together with the -54 first-line indent, this is a hanging indent: the word starts at
        // the margin and wrapped lines sit 54 points in.
        assertEquals(54f, StyleConstants.getLeftIndent(paragraph), 0f);
        assertEquals(-54f, StyleConstants.getFirstLineIndent(paragraph), 0f);

        int[] printed = new int[2];
        // The image is 612 by 792 pixels, the size in points of a default PageFormat page, so the
        // print draws onto it one to one.
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            PrintableEnhancedTextArea print = new PrintableEnhancedTextArea(area, new HashPrintRequestAttributeSet(), preview);
            Graphics2D g = page.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 612, 792);
            try {
                // Page 0 is drawn on the white image. Page 1 must report NO_SUCH_PAGE because the
                // short index fits one page.
                printed[0] = print.print(g, new PageFormat(), 0);
                printed[1] = print.print(page.createGraphics(), new PageFormat(), 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(Printable.PAGE_EXISTS, printed[0]);
        assertEquals(Printable.NO_SUCH_PAGE, printed[1]);
        int dark = 0;
        for (int x = 0; x < 612; x++) {
            for (int y = 0; y < 792; y++) {
                // The mask keeps the blue channel. White background scores 255, so more than 200
                // pixels below 128 shows that text was drawn.
                if ((page.getRGB(x, y) & 0xFF) < 128) {
                    dark++;
                }
            }
        }
        assertTrue("dark pixels: " + dark, dark > 200);

        JButton copyAll = Gui.waitFor(JButton.class, b -> UIManager.getString("General.CopyAll").equals(b.getText()));
        // invokeLater is used because the click brings up a dialog, which is answered with OK
        // right after.
        SwingUtilities.invokeLater(copyAll::doClick);
        Gui.answer(JOptionPane.OK_OPTION);
        // The clipboard must hold the index as plain text, with platform line ends after each
        // entry.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.contains("lighthouse 1, 3" + EOL));
    }

    @Test
    public void concordancePreviewShowsTheEntriesInTheirSentences() throws Exception {
        IndexFrame frame = loadBook();
        Gui.click(frame, "IndexFrame.buildConcordanceItem");
        PreviewConcordanceTextArea area = Gui.waitFor(PreviewConcordanceTextArea.class);
        String text = area.getText();
        assertTrue(text, text.contains("harbour"));
        assertTrue(text, text.contains("Marlowe kept the lighthouse"));

        // An entry that ends the book after a full stop stands on its line alone.
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(new String[]{"Marlowe kept the lighthouse. Harbour"}), false);
        SwingUtilities.invokeAndWait(() -> ip.findWord("harbour").getNode().getEntry().setActive(true));
        Gui.click(frame, "IndexFrame.buildConcordanceItem");
        Gui.waitFor(PreviewConcordanceTextArea.class, a -> a.getText().contains("\n1 Harbour"));
    }
}
