package indexgenerator.dependent.build;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexTextFormat;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * DocRun creates and runs the writeDoc method.
 */
public class DocRun implements Runnable {

    private final IndexPanel ip;
    private final ExcludedPages ep;
    private final IndexTextFormat itf;

    private final File file;

    private final Status status;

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
     *            The file of the Word document to be written.
     * @param status
     *            The Status to update.
     */
    public DocRun(IndexPanel ip, ExcludedPages ep, IndexTextFormat itf, File file,
            Status status) {

        this.ip = ip;
        this.ep = ep;

        this.itf = itf;

        this.file = file;

        this.status = status;
    }

    /**
     * Run writing the Word document.
     */
    @Override
    public void run() {
        status.setMaximum(100000);
        status.setText(UIManager.getString("General.GeneratingIndex"));

        // The generator takes the first half of the 100000-unit scale and writeDoc takes the
        // second half (0.5f).
        TextGenerator generator = new TextGenerator(ip.getTrees(), itf, ep, status, 0.5f);
        MSWord msword = new MSWord(itf);
        // writeDoc resets the status to ready itself, so there is no reset here. It returns false
        // only when saving the file fails.
        if (!msword.writeDoc(file, generator.getTextEntries(), 0.5f, status)) {
            JOptionPane.showMessageDialog(ip, UIManager.getString("IndexFrame.DocRun_errorMsg"), UIManager.getString("IndexFrame.fileWriteError_optionTitle"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
