/*
 * Builds a .docx index with Apache POI from generated entries and saves it to a file, styled by
 * the IndexTextFormat. writeDoc walks the top-level entries in order. It inserts a letter heading
 * whenever the sort letter changes, adds optional blank spacer paragraphs, then writes each entry
 * and recurses through its sub-entries. Indentation passes down the recursion: writeEntry returns
 * the word indent, and each writeSubEntry adds the sub-entry indent to what its parent returned.
 * Depending on the page mode, page numbers either follow the word in the same paragraph or get one
 * paragraph per line of page text.
 */
package indexgenerator.dependent.build;

import indexgenerator.Status;
import indexgenerator.dependent.IndexTextEntry;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.PageMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.UIManager;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * A class to write to a MS docx document.
 */
public class MSWord {

    private final IndexTextFormat itf;
    /**
     * Platform line separator, used to split page text into separate page paragraphs when pages
     * are not inline.
     */
    private final String eol;

    /**
     * Constructor.
     * 
     * @param itf
     *            The IndexTextFormat determining how the index should look.
     */
    public MSWord(IndexTextFormat itf) {
        final Properties props = System.getProperties();
        eol = props.getProperty("line.separator");

        this.itf = itf;
    }

    /**
     * Writes the nodes to the file.
     * 
     * @param file
     *            The file to write to.
     * @param entries
     *            The nodes to write.
     * @param progressPercent
     *            The amount of progress this represents.
     * @param status
     *            The Status to update.
     * @return boolean Returns true if successful.
     */
    public boolean writeDoc(File file, IndexTextEntry[] entries, float progressPercent,
            Status status) {
        // This phase's share of the Status maximum is divided evenly over the top-level entries:
        // 100000 * 0.5 / 250 entries gives 200 per entry. The result truncates toward zero and is
        // not raised to a minimum. An empty array means the loop body never runs.
        int step = (int) (((float) status.getMaximum() * progressPercent) / (float) entries.length);

        status.setText(UIManager.getString("MSWord.writeDoc_status_Creating"));
        boolean result = true;
        // Create Document
        XWPFDocument document = new XWPFDocument();
        // Create Paragraphs & runs
        String letter = "";

        for (int i = 0; i < entries.length; i++) {

            // letter starts empty, so the first entry normally triggers a heading. writeLetter is
            // told whether this is the first heading, so no spacer goes above it.
            if (!letter.equals(entries[i].getSortLetter())) {
                letter = entries[i].getSortLetter();
                String title = entries[i].getSortLetterTitle(letter);
                writeLetter(document, title, i == 0);
            } else if (i > 0 && itf.getLineBetweenEntries()) {
                XWPFParagraph space = document.createParagraph();
                space.setSpacingAfter(0);
                space.setSpacingBefore(0);
                space.setSpacingAfterLines(0);
                space.setSpacingBeforeLines(0);
                // A blank single-space paragraph whose height comes from the space font size,
                // since all paragraph spacing is zeroed.
                space.setAlignment(this.itf.getWordFormat().getParagraphAlignment());
                XWPFRun spaceRun = space.createRun();
                spaceRun.setFontFamily(this.itf.getWordFormat().getFontFamily());
                spaceRun.setFontSize(this.itf.getSpaceFont());
                spaceRun.setText(" ");
            }

            // The returned word indent becomes the base for the first level of sub-entries.
            int indent = writeEntry(document, entries[i]);
            // Add Subentries
            writeSubEntries(indent, document, entries[i]);
            status.increment(step);
        }
        status.setText(UIManager.getString("MSWord.writeDoc_status_Writing"));
        // Save the Word document
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Any IOException while opening or writing the file makes the method return false, and
            // the caller then reports the error.
            document.write(fos);
        } catch (IOException e) {
            result = false;
        }

        status.setText(UIManager.getString("General.Ready"));
        // Status is reset and shows the ready text whether or not the save succeeded.
        status.zero();
        return result;
    }

    private void writeLetter(XWPFDocument document, String indexLetter, boolean first) {

        // The spacer above a heading is skipped for the first heading, so the document does not
        // start with a blank line.
        if (itf.getLetterAbove() && !first) {
            XWPFParagraph space = document.createParagraph();
            space.setSpacingAfter(0);
            space.setSpacingBefore(0);
            space.setSpacingAfterLines(0);
            space.setSpacingBeforeLines(0);
            space.setAlignment(this.itf.getWordFormat().getParagraphAlignment());
            XWPFRun spaceRun = space.createRun();
            spaceRun.setFontFamily(this.itf.getWordFormat().getFontFamily());
            spaceRun.setFontSize(this.itf.getLetterAboveFontSize());
            spaceRun.setText(" ");
        }

        // The heading text comes from getSortLetterTitle. When letters are excluded, the spacers
        // above and below may still be written.
        if (this.itf.isLetterIncluded()) {
            XWPFParagraph letter = document.createParagraph();
            int li = this.itf.getLetterFormat().getIndentMSWord();
            letter.setIndentationLeft(li);
            letter.setSpacingAfter(0);
            letter.setSpacingBefore(0);
            letter.setSpacingAfterLines(0);
            letter.setSpacingBeforeLines(0);
            letter.setAlignment(this.itf.getLetterFormat().getParagraphAlignment());
            XWPFRun letterRun = letter.createRun();
            letterRun.setFontFamily(this.itf.getLetterFormat().getFontFamily());
            letterRun.setFontSize(this.itf.getLetterFormat().getFontSize());
            letterRun.setBold(this.itf.getLetterFormat().getBold());
            letterRun.setItalic(this.itf.getLetterFormat().getItalic());
            letterRun.setColor(this.itf.getLetterFormat().getColorMSWord());
            letterRun.setText(indexLetter);
        }
        if (this.itf.getLetterBelow()) {

            XWPFParagraph space = document.createParagraph();
            space.setSpacingAfter(0);
            space.setSpacingBefore(0);
            space.setSpacingAfterLines(0);
            space.setSpacingBeforeLines(0);
            space.setAlignment(this.itf.getWordFormat().getParagraphAlignment());
            XWPFRun spaceRun = space.createRun();
            spaceRun.setFontFamily(this.itf.getWordFormat().getFontFamily());
            spaceRun.setFontSize(this.itf.getLetterBelowFontSize());
            spaceRun.setText(" ");
        }
    }

    private void writeSubEntries(int indent, XWPFDocument document, IndexTextEntry entry) {

        for (IndexTextEntry subEntry : entry.getSubEntries()) {

            int indentNew = writeSubEntry(indent, document, subEntry);

            // Depth-first: each sub-entry is followed by its own sub-entries before the next
            // sibling, using the indent it returned as their base.
            writeSubEntries(indentNew, document, subEntry);
        }
    }

    /**
     * Writes the entry to the index.
     * 
     * @param document
     *            The XWPFDocument.
     * @param entry
     *            The entry.
     * @return Returns the indentation
     */
    public int writeEntry(XWPFDocument document, IndexTextEntry entry) {

        XWPFParagraph word = document.createParagraph();

        int wi = this.itf.getWordFormat().getIndentMSWord();
        int pi = this.itf.getPageFormat().getIndentMSWord();

        // -1 pages per line means the pages follow the word inline
        if (this.itf.getPageMode().getPagesPerLine() == PageMode.INLINE) {
            // Hanging indent: the left indent is wi + pi and the first line is pulled back by pi.
            // The word therefore starts at wi and wrapped page numbers line up at wi + pi; with wi
            // 0 and pi 360 these are 0 and 360.
            word.setIndentationLeft(wi + pi);
            word.setIndentationFirstLine(-pi);
        } else {
            word.setIndentationLeft(wi);
        }
        word.setSpacingAfter(0);
        word.setSpacingBefore(0);
        word.setSpacingAfterLines(0);
        word.setSpacingBeforeLines(0);
        word.setAlignment(this.itf.getWordFormat().getParagraphAlignment());
        XWPFRun wordRun = word.createRun();
        wordRun.setFontFamily(this.itf.getWordFormat().getFontFamily());
        wordRun.setFontSize(this.itf.getWordFormat().getFontSize());
        // Bold and italic are the format's setting OR the entry's own flag, so an entry can add
        // emphasis but never remove it.
        wordRun.setBold(this.itf.getWordFormat().getBold() || entry.isWordBold());
        wordRun.setItalic(this.itf.getWordFormat().getItalic() || entry.isWordItalic());
        wordRun.setColor(this.itf.getWordFormat().getColorMSWord());

        if (this.itf.getPageMode().getPagesPerLine() == PageMode.INLINE) {
            // The trailing space separates the word from the page run that follows in the same
            // paragraph.
            wordRun.setText(entry.getWord() + " ");

            String page = entry.getPageText(this.itf.getPageMode(), true);
            XWPFRun inlineRun = word.createRun();
            inlineRun.setFontFamily(this.itf.getPageFormat().getFontFamily());
            inlineRun.setFontSize(this.itf.getPageFormat().getFontSize());
            inlineRun.setBold(this.itf.getPageFormat().getBold() || entry.isPageBold());
            inlineRun.setItalic(this.itf.getPageFormat().getItalic() || entry.isPageItalic());
            inlineRun.setColor(this.itf.getPageFormat().getColorMSWord());

            inlineRun.setText(page);

        } else {
            wordRun.setText(entry.getWord());
            // Page text is split on the system line separator. Each piece becomes its own
            // paragraph, indented by the page indent beyond the word indent.
            String[] pages = entry.getPageText(this.itf.getPageMode(), true).split(eol);
            for (String aPage : pages) {
                XWPFParagraph page = document.createParagraph();
                page.setIndentationLeft(this.itf.getPageFormat().getIndentMSWord() + wi);
                page.setSpacingAfter(0);
                page.setSpacingAfterLines(0);
                page.setSpacingBefore(0);
                page.setSpacingBeforeLines(0);
                page.setAlignment(this.itf.getPageFormat().getParagraphAlignment());

                XWPFRun pageRun = page.createRun();
                pageRun.setFontFamily(this.itf.getPageFormat().getFontFamily());
                pageRun.setFontSize(this.itf.getPageFormat().getFontSize());
                pageRun.setBold(this.itf.getPageFormat().getBold() || entry.isPageBold());
                pageRun.setItalic(this.itf.getPageFormat().getItalic() || entry.isPageItalic());
                pageRun.setColor(this.itf.getPageFormat().getColorMSWord());
                pageRun.setText(aPage);
            }
        }

        // Only the word indent is returned, not the page indent, so sub-entry indents build from
        // the word column.
        return wi;
    }

    /**
     * Writes the subentry to the index.
     * 
     * @param indent
     *            The indentation loc, based on level.
     * @param document
     *            The XWPFDocument.
     * @param entry
     *            The entry.
     * @return Returns the indentation
     */
    public int writeSubEntry(int indent, XWPFDocument document, IndexTextEntry entry) {

        XWPFParagraph word = document.createParagraph();
        // Each level adds the sub-entry indent to its parent's. With word indent 0 and sub indent
        // 360, the first level sits at 360 and the second at 720.
        int wi = this.itf.getSubFormat().getIndentMSWord() + indent;
        int pi = this.itf.getPageFormat().getIndentMSWord();

        if (this.itf.getPageMode().getPagesPerLine() == PageMode.INLINE) {
            word.setIndentationLeft(wi + pi);
            word.setIndentationFirstLine(-pi);
        } else {
            word.setIndentationLeft(wi);
        }
        word.setSpacingAfter(0);
        word.setSpacingBefore(0);
        word.setSpacingAfterLines(0);
        word.setSpacingBeforeLines(0);
        word.setAlignment(this.itf.getSubFormat().getParagraphAlignment());
        XWPFRun wordRun = word.createRun();
        wordRun.setFontFamily(this.itf.getSubFormat().getFontFamily());
        wordRun.setFontSize(this.itf.getSubFormat().getFontSize());
        wordRun.setBold(this.itf.getSubFormat().getBold() || entry.isWordBold());
        wordRun.setItalic(this.itf.getSubFormat().getItalic() || entry.isWordItalic());
        wordRun.setColor(this.itf.getSubFormat().getColorMSWord());

        if (this.itf.getPageMode().getPagesPerLine() == PageMode.INLINE) {
            wordRun.setText(entry.getWord() + " ");

            String page = entry.getPageText(this.itf.getPageMode(), true);
            XWPFRun inlineRun = word.createRun();
            inlineRun.setFontFamily(this.itf.getPageFormat().getFontFamily());
            inlineRun.setFontSize(this.itf.getPageFormat().getFontSize());
            inlineRun.setBold(this.itf.getPageFormat().getBold() || entry.isPageBold());
            inlineRun.setItalic(this.itf.getPageFormat().getItalic() || entry.isPageItalic());
            inlineRun.setColor(this.itf.getPageFormat().getColorMSWord());

            inlineRun.setText(page);

        } else {
            wordRun.setText(entry.getWord());
            String[] pages = entry.getPageText(this.itf.getPageMode(), true).split(eol);
            for (String aPage : pages) {
                XWPFParagraph page = document.createParagraph();
                // Same layout as writeEntry's page lines, with the indent measured from this
                // sub-entry's word column.
                page.setIndentationLeft(pi + wi);
                page.setSpacingAfter(0);
                page.setSpacingAfterLines(0);
                page.setSpacingBefore(0);
                page.setSpacingBeforeLines(0);
                page.setAlignment(this.itf.getPageFormat().getParagraphAlignment());

                XWPFRun pageRun = page.createRun();
                pageRun.setFontFamily(this.itf.getPageFormat().getFontFamily());
                pageRun.setFontSize(this.itf.getPageFormat().getFontSize());
                pageRun.setBold(this.itf.getPageFormat().getBold() || entry.isPageBold());
                pageRun.setItalic(this.itf.getPageFormat().getItalic() || entry.isPageItalic());
                pageRun.setColor(this.itf.getPageFormat().getColorMSWord());
                pageRun.setText(aPage);
            }
        }
        // The returned indent becomes the base for this sub-entry's children.
        return wi;

    }

}
