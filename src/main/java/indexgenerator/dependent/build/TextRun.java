/*
 * Generates the index as plain text and writes it to the chosen file, reporting progress on the
 * shared Status. No Swing window is built, so all the work runs on the calling thread. A write
 * failure is shown in an error dialog parented to the index panel, and the status is still reset
 * to ready afterwards.
 */
package indexgenerator.dependent.build;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexTextFormat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/***TextRun
 * Runnable class that saves the text generation out to a plain text file.
 *
 */
public class TextRun implements Runnable {

    private final IndexPanel ip;
    private final ExcludedPages ep;
    private final IndexTextFormat itf;
    private final File file;
    private Status status;

    public TextRun(IndexPanel ip, ExcludedPages ep, IndexTextFormat itf,
                   File file, Status status){
        this.ip = ip;
        this.ep = ep;
        this.itf = itf;
        this.file = file;
        this.status = status;
    }

    @Override
    public void run() {
        status.setMaximum(100000);
        status.setText(UIManager.getString("General.GeneratingIndex"));
        //Get the plain text generated from the IndexPanel
        TextGenerator generator = new TextGenerator(ip.getTrees(), itf, ep, status, 0.9f);
        // The whole index is held in one string before the file is opened, so an existing file is
        // truncated only after generation finishes.
        String index = generator.getAsPlainText(true);

        status.setText(UIManager.getString("IndexFrame.TextRun_statusMsg"));
        //Write the index to the file given
        try (FileWriter writer = new FileWriter(file)){
            // Try-with-resources closes the writer, flushing the text; FileWriter encodes with the
            // default charset.
            writer.write(index);
        } catch (IOException e){
            JOptionPane.showMessageDialog(ip, e.getLocalizedMessage(),
                    UIManager.getString("IndexFrame.fileWriteError_optionTitle"),
                    JOptionPane.ERROR_MESSAGE);
        }
        // Runs after a successful write and after an IOException alike.
        status.zero();
        status.setText(UIManager.getString("General.Ready"));
    }
}
