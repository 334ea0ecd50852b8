/*
 * Writes words as lowercase text with the delimiter between them but not after the last, and
 * advances a Status by about half its maximum while writing. The delimiter defaults to a comma,
 * and its line feeds become carriage-return line-feed pairs at construction.
 */
package indexgenerator.dependent.wordlist;

import indexgenerator.FileConstants;
import indexgenerator.FileType;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;

import java.io.File;
import java.io.FileWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Word List Export Writer
 * Write a WordList to a delimited text file
 */
public class DelimitedExport implements FileExport {
    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    private char[] delimiter = FileConstants.COMMA_DELIMITED;

    /**
     * A null or empty delimiter keeps the comma default.
     */
    public DelimitedExport(final char[] delimiter) {
        if (delimiter != null && delimiter.length > 0) {
            this.delimiter = delimiter;
        }

        windowsPreProcessDelimiter();
    }

    @Override
    public FileType getFileType() {
        FileType result = FileConstants.getTXTFileType();

        // Only an exact one-character comma delimiter reports CSV; anything else, including
        // multi-character delimiters, is plain text.
        if (delimiter.length == 1 && delimiter[0] == FileConstants.COMMA_DELIMITED[0]) {
            result = FileConstants.getCSVFileType();
        }

        return result;
    }

    @Override
    public boolean writeFile(final Word[] wordlist, final File file, final Status status) {
        boolean result = true;
        try (FileWriter fw = new FileWriter(file)) {
            createDelimited(fw, wordlist, status);
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Error Creating XML", e);
            result = false;
        }

        return result;
    }

    private void createDelimited(FileWriter fw, final Word[] wordlist, final Status status) throws Exception {
        // calculate the interval
        double half = status.getMaximum() / 2.;
        // Example: with a maximum of 100000 and 2000 words, half is 50000 and each word adds 25.
        // With more words than half the maximum, the step is held at 1. An empty list writes and
        // increments nothing.
        int step = (int) (half / wordlist.length);
        if (step < 1 ) {
            step = 1;
        }

        // Write file
        boolean first = true;
        for (Word word : wordlist) {
            if (!first) {
                fw.write(delimiter);
            }
            fw.write(word.word.toLowerCase());
            first = false;
            status.increment(step);
        }
    }

    // Turn each line feed of the delimiter into a Windows line break
    private void windowsPreProcessDelimiter() {
        StringBuilder builder = new StringBuilder();
        for (char c : delimiter) {
            if (c == '\n') {
                builder.append('\r');
            }
            builder.append(c);
        }

        delimiter = builder.toString().toCharArray();
    }
}
