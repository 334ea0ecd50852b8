package indexgenerator.dependent.build;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexTextFormat;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

/***RTFRun
 * This class is structured the same as the PreviewRun class.
 * The only changes are the file path can be selected and that the preview
 * frame is not visible.
 *
 */
public class RTFRun implements Runnable {
    private TextGenerator generator;
    private final IndexPanel ip;
    private final ExcludedPages ep;
    private final IndexTextFormat itf;
    private final File file;
    private final Status status;


    public RTFRun(IndexPanel ip, ExcludedPages ep, IndexTextFormat itf,
                  File file, Status status){
        this.ip = ip;
        this.ep = ep;
        this.itf = itf;
        this.file = file;
        this.status = status;
    }

    @Override
    public void run() {
        // Must run off the event dispatch thread, because invokeAndWait below throws an Error when
        // called from it.
        status.setMaximum(100000);
        status.setText(UIManager.getString("General.GeneratingIndex"));
        generator = new TextGenerator(ip.getTrees(), itf, ep, status, 0.75f);

        status.setIndeterminate(false);
        status.setText(UIManager.getString("IndexFrame.RTFRun_statusMsg"));

        // The frame is built on the event dispatch thread but never made visible. This thread
        // resumes only after the file is written, or after the modal error dialog is dismissed.
        try {
            //Use invokeAndWait
            SwingUtilities.invokeAndWait(() -> {
                //Use this to create the .rtf file
                PreviewIndexTextArea textArea = new PreviewIndexTextArea(
                                                generator.getTextEntries(), itf);
                //Create a frame to work with the rtf writeRTF() function.
                PreviewFrame rtfFrame = new PreviewFrame(textArea);
                // A write failure is shown to the user and does not skip the dispose below. The
                // frame is released on both paths.
                try {
                    rtfFrame.writeRTFFile(file);
                } catch (BadLocationException | IOException e) {
                    JOptionPane.showMessageDialog(ip, e.getLocalizedMessage(),
                            UIManager.getString("IndexFrame.fileWriteError_optionTitle"),
                            JOptionPane.ERROR_MESSAGE);
                }
                //Close rtfFrame that was used to write the file.
                rtfFrame.dispose();
            });
        } catch (InterruptedException | InvocationTargetException e) {
        }
        // Reached whether or not the Swing task completed, since both exceptions are caught above.
        status.zero();
        status.setText(UIManager.getString("General.Ready"));
    }

}
