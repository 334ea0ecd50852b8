/*
 * Background import task: it reads a word list file through the chosen FileImport and applies the
 * words to the index panel via WordListImport, reporting through a shared Status. The maximum is
 * set before reading because readers size their progress steps from it.
 */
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
        Word[] words = fileImport.readFile(file, status);
        wli.importWordList(words, status);
        // An empty result, from a failed read, an over-long word or an empty file, leaves the
        // error text instead of Ready.
        status.setText(UIManager.getString(words.length > 0 ? "General.Ready" : "Wordlist.Delimited_Error"));
        status.zero();
    }
}
