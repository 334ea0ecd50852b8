/*
 * Exports the index as comma-separated text on a worker thread, reporting progress through the
 * shared Status. run has TextGenerator build the entries from the panel's trees, then write opens
 * the target file and writeEntries emits one row per entry: the quoted word, then each page number
 * after a comma, ended by CR LF. Sub-entries become their own rows right after their parent.
 * Whether writing succeeds or fails, the Status is afterwards reset to zero and shows the ready
 * text.
 */
package indexgenerator.dependent.build;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.IndexTextEntry;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexTextFormat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * CSV Run creates and runs the CSVRun.
 */
public class CSVRun implements Runnable {

    private final IndexPanel ip;
    private final ExcludedPages ep;
    private final IndexTextFormat itf;

    private final File file;

    private final Status status;

    private static final char DELIMITER = ',';

    /**
     * Constructor.
     * 
     * @param ip
     *            The IndexPanel containing the index.
     * @param ep
     *            The page numbers to exclude from the index.
     * @param itf
     *            The IndexTextFormat determining how the index should look and
     *            be generated.
     * @param file
     *            The file of the CSV document to be written.
     * @param status
     *            The Status to update.
     */
    public CSVRun(IndexPanel ip, ExcludedPages ep, IndexTextFormat itf, File file,
            Status status) {

        this.ip = ip;
        this.ep = ep;

        this.itf = itf;

        this.file = file;

        this.status = status;
    }

    /**
     * Run writing the CSV.
     */
    @Override
    public void run() {
        status.setMaximum(100000);
        // Reuses the PDF writing message with "PDF" swapped for "CSV"; the error dialog below does
        // the same.
        status.setText(UIManager.getString("PDFMaker.writePDF_status_Writing").replace("PDF", "CSV"));

        TextGenerator generator = new TextGenerator(ip.getTrees(), itf, ep, status, 0.5f);
        try {
            write(generator.getTextEntries());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(ip, UIManager.getString("IndexFrame.PDFRun_errMsg").replace("PDF", "CSV"), UIManager.getString("IndexFrame.fileWriteError_optionTitle"), JOptionPane.ERROR_MESSAGE);
        }

        status.zero();
        status.setText(UIManager.getString("General.Ready"));
    }

    private void write(final IndexTextEntry[] entries) throws IOException {
        // The writing phase gets half the bar, spread over the top-level entries: 100000 * 0.5 /
        // 200 entries gives a step of 250. Past 50000 entries the quotient truncates to 0, so it
        // is raised to 1.
        int step = (int) (((float) status.getMaximum() * 0.5f) / (float) entries.length);
        if (step < 1) {
            step = 1;
        }
        final FileWriter writer = new FileWriter(file);
        writeEntries(writer, entries, step);
        writer.close();
    }

    private void writeEntries(final FileWriter writer, final IndexTextEntry[] entries,
                              int step) throws IOException {
        for (IndexTextEntry entry : entries) {
            writer.write(quote(entry.getWord()));

            for (int page : entry.getPages()) {
                writer.write(DELIMITER);
                writer.write("" + page);
            }

            // Carriage return then line feed, so each row ends with CR LF whatever the platform.
            writer.write(13);
            writer.write(10);

            // Sub-entries recurse with step 0, so only top-level entries move the progress bar.
            writeEntries(writer, entry.getSubEntries(), 0);

            status.increment(step);
        }
    }

    private static String quote(final String word) {
        // A word stays bare unless it holds a comma, quote, CR or LF. Otherwise it is wrapped in
        // quotes with inner quotes doubled, so a,"b" becomes "a,""b""".
        if (word.indexOf(DELIMITER) < 0 && word.indexOf('"') < 0
                && word.indexOf('\n') < 0 && word.indexOf('\r') < 0) {
            return word;
        }
        return "\"" + word.replace("\"", "\"\"") + "\"";
    }
}
