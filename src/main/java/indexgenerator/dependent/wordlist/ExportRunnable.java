/*
 * Background export task: it sets the status text and a maximum of 100000, turns the panel's trees
 * into words with WordListExport, writes them with the chosen FileExport, then resets the status
 * to Ready and zero. The maximum is set first because the writers size their progress steps from
 * it.
 */
package indexgenerator.dependent.wordlist;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;

import java.io.File;

import javax.swing.UIManager;

public class ExportRunnable implements Runnable {
    private final IndexPanel indexPanel;
    private final FileExport fileExport;
    private final File file;
    private final Status status;

    public ExportRunnable(final IndexPanel indexPanel, final FileExport fileExport, final File file, final Status status) {
        this.indexPanel = indexPanel;
        this.fileExport = fileExport;
        this.file = file;
        this.status = status;
    }

    @Override
    public void run() {
        status.setText(UIManager.getString("Wordlist.Export"));
        status.setMaximum(100000);

        WordListExport wle = new WordListExport(indexPanel.getTrees());

        fileExport.writeFile(wle.export(status), file, status);

        status.setText(UIManager.getString("General.Ready"));
        status.zero();
    }
}
