/*
 * Parses a text file into lowercase words split on a delimiter that may be several characters
 * long, reading one character at a time. Characters that are neither delimiter characters nor
 * valid word characters are dropped, and empty entries are skipped. A word longer than 100
 * characters stops the parse with an error status and an empty result. Progress adds about half of
 * the Status maximum, in steps sized from the file length.
 */
package indexgenerator.dependent.wordlist;

import indexgenerator.FileConstants;
import indexgenerator.FileType;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.Status;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 * Word List Import Reader
 * Read a delimited text file
 */
public class DelimitedImport implements FileImport {
    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    private char[] delimiter = FileConstants.COMMA_DELIMITED;

    public DelimitedImport(final char[] delimiter) {
        if (delimiter != null && delimiter.length > 0) {
            this.delimiter = delimiter;
        }
    }

    @Override
    public FileType getFileType() {
        return new FileType();
    }

    @Override
    public Word[] readFile(final File file, final Status status) {
        ArrayList<Word> wordlist = new ArrayList<>();
        // Any exception is logged and gives an empty array instead of propagating.
        try {
            wordlist = readDelimited(file, status);
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Error Reading Delimited File",e);
        }

        return wordlist.toArray(new Word[wordlist.size()]);
    }

    private ArrayList<Word> readDelimited(final File file, final Status status) throws Exception {
        ArrayList<Word> result = new ArrayList<>();
        FileReader fis = new FileReader(file);

        // calculate block size
        long size = file.length();
        // The block grows tenfold while the reduced size exceeds 10000, up to 1000000. Example: a
        // 5000000-byte file gives blocks of 10, 100, then 1000 characters and 5000 blocks. With a
        // maximum of 10000000, half is 5000000, so each block adds 1000.
        int blockSize = 1;
        int MaxBlockSize = 1000000;
        while (blockSize < MaxBlockSize && size > 10000) {
            blockSize *= 10;
            size /= 10;
        }

        int blocks = (int) (file.length() / blockSize);
        double half = status.getMaximum() / 2.;
        int step = (int) half;
        if (blocks > 0) {
            step = (int) (half / blocks);
            if (step < 1) {
                step = 1;
            }
        } else {
            // Only an empty file has no blocks, since files up to 10000 bytes keep a block of 1,
            // so the whole half is added at once.
            status.increment(step);
        }

        // read and parse entire row
        int i = fis.read();
        int count = 1;
        boolean error = false;
        StringBuilder word = new StringBuilder();
        int delimiterCount = 0;  // how many delimiter chars found
        while (i >= 0 && !error) {
            char c = (char) i;

            //Next char of delimiter?
            if (delimiterCount == delimiterContains(c)) {
                delimiterCount++;
            } else {
                //End of Word? An entry in CSV must NOT end in an delimiter char
                if (delimiterCount == delimiter.length) {                    
                    // Create word
                    String text = word.toString().toLowerCase();
                    if (text.length() > 0) {
                        result.add(new Word(text, text, text, null, null, null));
                    }

                    // Reset for next word
                    word = new StringBuilder();

                    // first char of word?
                    if (SpecialCharacter.isValidWordCharacter(c)) {
                        word.append(c);
                    }

                    //Read valid char
                } else if (delimiterCount == 0 &&
                        SpecialCharacter.isValidWordCharacter(c)) {
                    word.append(c);
                }
                //failed delimiter
                delimiterCount = 0;
            }

            // read next character
            i = fis.read();

            // increment progress bar
            if (count >= blockSize) {
                status.increment(step);
                count = 0;
            }
            count++;

            // check for error case
            if (word.length() > 100) {
                error = true;
            }
        }
        fis.close();
        
        //Add last entry to Wordlist
        String text = word.toString().toLowerCase();
        // The last word needs no trailing delimiter, and a trailing one adds nothing extra because
        // the word is reset only when a later character arrives.
        if (text.length() > 0) {
            result.add(new Word(text, text, text, null, null, null));
        }

        // ImportRunnable shows this same message for any empty result.
        if (error) {
            status.setText(UIManager.getString("Wordlist.Delimited_Error"));
            result = new ArrayList<>();
        }

        return result;
    }

    private int delimiterContains(final char c) {
        for (int i = 0; i < delimiter.length; i++) {
            if (c == delimiter[i]) { return i; } 
        }

        return -1;
    }
}
