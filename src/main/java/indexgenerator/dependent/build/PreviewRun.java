/*
 * Generates the index text and then opens it in a preview window. The shared Status reports
 * progress while a TextGenerator is built from the panel's trees, the text format and the excluded
 * pages. Its entries fill a PreviewIndexTextArea inside a PreviewFrame, which is created on the
 * event dispatch thread. Because invokeAndWait cannot be called from that thread, run must execute
 * on another thread.
 */
package indexgenerator.dependent.build;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexTextFormat;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/***PreviewRun
 * The runnable class that dynamically creates the preview window.
 *
 */

public class PreviewRun implements Runnable {
    /**
     * Set on each run and read inside the lambda that builds the window.
     */
    private TextGenerator generator;
    private final IndexPanel ip;
    private final ExcludedPages ep;
    private final IndexTextFormat itf;
    private final Status status;


    public PreviewRun(IndexPanel ip, ExcludedPages ep, IndexTextFormat itf, Status status){
        this.ip = ip;
        this.ep = ep;
        this.itf = itf;
        this.status = status;
    }

    @Override
    public void run() {
        status.setMaximum(100000);
        status.setText(UIManager.getString("General.GeneratingIndex"));
        //Generate the text for the preview
        generator = new TextGenerator(ip.getTrees(), itf, ep, status, 0.75f);

        status.setIndeterminate(false);
        status.setText(UIManager.getString("IndexFrame.PreviewRun_statusMsg"));

        // invokeAndWait blocks this thread until the frame is built and shown, so the status is
        // reset only after the window appears.
        try {
            //Use invokeAndWait
            SwingUtilities.invokeAndWait(() -> {
                //Create the previewTextArea that will hold the generated text.
                PreviewIndexTextArea textArea = new PreviewIndexTextArea(
                                                generator.getTextEntries(), itf);
                //Create the frame that displays the previewTextArea.
                PreviewFrame frame = new PreviewFrame(textArea);
                // Closing the preview disposes the frame instead of the default of merely hiding
                // it.
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.setVisible(true);
            });
        } catch (InterruptedException | InvocationTargetException e) {
        }
        // Reached whether or not the window was shown, so the status returns to ready in either
        // case.
        status.zero();
        status.setText(UIManager.getString("General.Ready"));
    }
}
