package indexgenerator.dependent.build;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.IndexTextEntry;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.items.BookPage;
import indexgenerator.items.ConcordanceFormat;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexTextFormat;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * ConcordancePreviewRun generates the concordance and displays it in a frame.
 */
public class ConcordancePreviewRun implements Runnable {

    private TextGenerator generator;

    private final IndexPanel ip;
    private final ExcludedPages ep;
    private final ConcordanceFormat cf;
    private final Status status;

    /**
     * Constructor.
     * 
     * @param ip
     *            The IndexPanel containing the index.
     * @param ep
     *            The page numbers to exclude from the index.
     * @param cf
     *            The ConcordanceFormat determining how the concordance should look.
     * @param status
     *            The Status to update.
     */
    public ConcordancePreviewRun(IndexPanel ip, ExcludedPages ep, ConcordanceFormat cf,
            Status status) {

        this.ip = ip;
        this.ep = ep;

        this.cf = cf;

        this.status = status;
    }

    /**
     * The run method that generates the index.
     */
    @Override
    public void run() {
        status.setMaximum(100000);
        status.setText(UIManager.getString("General.GeneratingIndex"));
        IndexTextFormat itf = new IndexTextFormat();
        // Generation may use 0.75 of the 100000-unit scale.
        generator = new TextGenerator(ip.getTrees(), itf, ep, status, 0.75f);

        status.setIndeterminate(false);

        // Once generation is done, progress restarts from zero and counts concordance building per
        // top-level entry.
        status.zero();

        // The maximum changes only when there are entries, so it is never set to 0.
        if (generator.getTextEntries().length > 0) {
            status.setMaximum(generator.getTextEntries().length);
        }

        for (IndexTextEntry ite : generator.getTextEntries()) {
            // Top-level entries start at level 0 and each nesting adds one.
            buildConcordance(ite, ip.getBook(), cf, 0);
            status.increment(1);
        }

        status.setText(UIManager.getString("IndexFrame.PreviewRun_statusMsg"));

        try {
            // The frame is built on the Event Dispatch Thread. invokeAndWait blocks this worker
            // until the frame is shown, so the status is reset only afterwards. run must not
            // itself be called on the Event Dispatch Thread, where invokeAndWait throws.
            SwingUtilities.invokeAndWait(() -> {
                PreviewConcordanceTextArea textArea = new PreviewConcordanceTextArea(generator.getTextEntries(), cf);
                PreviewFrame frame = new PreviewFrame(textArea);
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.setVisible(true);
            });
        } catch (InterruptedException | InvocationTargetException e) {
            // Cancelled or failed; just clean up.
        }
        status.zero();
        status.setText(UIManager.getString("General.Ready"));
    }

    /**
     * Depth-first: every subentry at every depth gets its concordance built with its own nesting
     * level.
     */
    private void buildConcordance(IndexTextEntry entry, BookPage[] book, ConcordanceFormat cf,
            int level) {
        entry.buildConcordance(book, cf, level);
        for (IndexTextEntry subEntry : entry.getSubEntries()) {
            buildConcordance(subEntry, book, cf, level + 1);
        }
    }
}
