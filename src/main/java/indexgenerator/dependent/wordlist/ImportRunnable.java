package indexgenerator.dependent.wordlist;

import indexgenerator.Status;
import indexgenerator.dependent.IndexPanel;

import java.io.File;

import javax.swing.UIManager;

public class ImportRunnable implements Runnable {
    private final IndexPanel indexPanel;
    private final FileImport fileImport;
    private final File file;
    private final Status status;

    public ImportRunnable(final IndexPanel indexPanel, final FileImport fileImport, final File file, final Status status) {
        this.indexPanel = indexPanel;
        this.fileImport = fileImport;
        this.file = file;
        this.status = status;
    }

    @Override
    public void run() {
        status.setText(UIManager.getString("Wordlist.Import"));
        status.setMaximum(10000000);
        WordListImport wli = new WordListImport(indexPanel);
        wli.importWordList(fileImport.readFile(file, status), status);
        status.setText(UIManager.getString("General.Ready"));
        status.zero();
    }
}
