package indexgenerator.dependent.loader;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.Status;
import indexgenerator.items.BookPage;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Logger;

import javax.swing.UIManager;

/**
 *
 * This class takes the BookWords and uses them to develop the actual index.
 *
 */
public class Indexer {

    /**
     * LOG_ON is handed to SimpleConsoleLogger when the logger below is created.
     */
    private static final boolean LOG_ON = true;

    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    private final ArrayList<String> letters;
    private ArrayList<IndexItem> index;
    private final String[][] bookWords;
    private final BookPage[] bookPages;

    /**
     * Creates a new Indexer. Requires an array of Strings for each page of the
     * book and an array of Pages.
     *
     * @param bookWords BookWords from each page of the book.
     * @param bookPages BookPages of the book
     */
    public Indexer(String[][] bookWords, BookPage[] bookPages) {
        // Fill the Arrays.
        this.bookWords = bookWords;
        this.bookPages = bookPages;
        index = new ArrayList<>();

        // Letters -- this array keeps track of all letters used by the index.
        // Numbers and special characters are implied.
        letters = new ArrayList<>();
        // Code points 97 to 122 are 'a' to 'z', so every Latin letter has a tree even when no word
        // starts with it. Other first characters are added during makeIndex.
        for(int c = 97; c <= 122; c++) {
            letters.add(String.valueOf((char) c));
        }
    }

    /**
     * This is a method for creating the index. It is SLOW. Consider it a
     * blocking method.
     *
     */
    public void makeIndex(Status status, Configuration configuration) {
        // Only the index is rebuilt here. Letters added by an earlier call stay in the list.
        index = new ArrayList<>();
        for (int page = 0; page < bookWords.length; page++) {
            // Page numbers shown and stored are 1-based, while the array position is 0-based.
            status.setText(UIManager.getString("Indexer.makeIndex_status_Associating") + " - " + UIManager.getString("General.Page") + " " + (page + 1));
            String[] words = bookWords[page];
            for (String word : words) {
                // Search to see if this word has already been found. If so, page number is added to the word.
                boolean found = false;
                // This is a linear, case-insensitive search of every entry for every word. The
                // total cost grows with words times distinct entries, which is why this method is
                // slow.
                int j = 0;
                while (j < index.size() && !found) {
                    if (index.get(j).getWord().toLowerCase().equals(word.toLowerCase())) {
                        found = true;
                    } else {
                        j++;
                    }
                }
                if (found) {
                    // Add the page to the list.
                    index.get(j).addPage(page + 1, word);
                } else {
                    // The entry key is lower-cased, so "Index" and "index" merge into one entry.
                    IndexItem item = new IndexItem(word.toLowerCase(), page + 1, word, configuration);
                    // Words containing numbers do not add a letter.
                    if (!SpecialCharacter.containsNumber(word)) {
                        // The word must be non-empty, or charAt(0) throws. The first character is
                        // lower-cased so "Apple" and "apple" register the same letter.
                        char first = word.toLowerCase().charAt(0);
                        String s = String.valueOf(first);
                        if (!letters.contains(s)) {
                            letters.add(s);
                        }
                    }
                    // Entries stay in discovery order until the sort below.
                    index.add(item);
                }
            }
            status.increment(1);
        }

        status.setText(UIManager.getString("Indexer.makeIndex_status_Sorting"));
        // The positions returned by the get...Index methods refer to this sorted order. Use them
        // only after makeIndex, and not across calls.
        Collections.sort(index);
    }

    public IndexItem[] getIndex() {
        // This is a new array on each call, but it holds the same IndexItem objects as the index.
        return index.toArray(new IndexItem[index.size()]);
    }

    public String[][] getBookWords() {
        return bookWords;
    }

    public BookPage[] getBookPages() {
        return bookPages;
    }

    /**
     * Get page by reference number.
     *
     * @param pageNumber reference number of the desired page (starting at 1).
     * @return the requested page, or an empty page if the number is out of range.
     */
    public BookPage getPage(int pageNumber) {
        // Page numbers outside 1 to bookPages.length yield a fresh empty page rather than null or
        // an exception. For example, 1 maps to bookPages[0].
        if (pageNumber < 1) {
            return new BookPage();
        }
        if (pageNumber > bookPages.length) {
            return new BookPage();
        }

        return bookPages[pageNumber - 1];
    }

    /**
     * An array of pages denoted by the page numbers.
     * @param indexItemNumber An entry on the index.
     * @return An array of pages.
     */
    public BookPage[] getPages(int indexItemNumber) {
        ArrayList<BookPage> result = new ArrayList<>();
        // An out-of-range entry number gives an empty array.
        if (indexItemNumber >= 0 && indexItemNumber < index.size()) {
            int[] pages = index.get(indexItemNumber).getPages();
            for (int i = 0; i < pages.length; i++) {
                result.add(getPage(pages[i]));
            }
        }
        return result.toArray(new BookPage[result.size()]);
    }

    /**
     * Get the page numbers of an entry.
     * @param indexItemNumber Entry number of desired entry.
     * @return Array of page numbers.
     */
    public int[] getPageNumbers(int indexItemNumber) {
        // Unlike getPages, this method has no range check. An out-of-range number throws
        // IndexOutOfBoundsException.
        return index.get(indexItemNumber).getPages();
    }

    public IndexItem getIndexItem(int indexItemNumber) {
        // Returns null for an empty index or a number outside 0 to size - 1.
        if (index.size() < 1) {
            return null;
        }
        if (indexItemNumber < 0) {
            return null;
        }
        if (indexItemNumber >= index.size()) {
            return null;
        }
        return index.get(indexItemNumber);
    }

    /**
     * Get a list of all Index Items associated with a particular letter.
     *
     * @param c character to match.
     *
     * @return array of indexes representing the items in this.index that match
     * the character passed.
     */
    public int[] getLetterIndex(char c) {
        ArrayList<Integer> items = new ArrayList<>();
        for (int i = 0; i < index.size(); i++) {
            // Words that contain a digit are kept out of letter lists. They fall under the number
            // or alphanumeric lists instead.
            if (index.get(i).startsWith(c) && !SpecialCharacter.containsNumber(index.get(i).getWord())) {
                items.add(i);
            }
        }

        int[] result = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            result[i] = items.get(i);
        }
        return result;
    }

    /**
     * Get a list of all Index Items associated with a particular number.
     *
     * @param n character to match.
     *
     * @return array of indexes representing the items in this.index that match
     * the character number.
     */
    public int[] getNumberIndex(char n) {
        ArrayList<Integer> items = new ArrayList<>();
        for (int i = 0; i < index.size(); i++) {
            // Only words free of letters are listed under a digit, so "3d" is excluded.
            if (index.get(i).startsWith(n) && !SpecialCharacter.containsLetter(index.get(i).getWord())) {
                items.add(i);
            }
        }

        int[] result = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            result[i] = items.get(i);
        }
        return result;
    }

    /**
     * Get a list of all Index Items that start with a special character.
     *
     * @return array of indexes representing the items in this.index that
     * start with a special character.
     */
    public int[] getSpecialIndex() {
        ArrayList<Integer> items = new ArrayList<>();
        for (int i = 0; i < index.size(); i++) {
            // Each word must be non-empty here, or charAt(0) throws.
            if (SpecialCharacter.isSpecialLetter(index.get(i).getWord().charAt(0))) {
                items.add(i);
            }
        }

        int[] result = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            result[i] = items.get(i);
        }
        return result;
    }

    /**
     * Get a list of all Index Items with both numbers and letters and no
     * special characters.
     *
     * @return array of indexes representing the alphanumeric items in
     * this.index.
     */
    public int[] getAlphaNumericIndex() {
        ArrayList<Integer> items = new ArrayList<>();
        for (int i = 0; i < index.size(); i++) {
            if (SpecialCharacter.isAlphaNumberical(index.get(i).getWord())) {
                items.add(i);
            }
        }

        int[] result = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            result[i] = items.get(i);
        }
        return result;
    }

    /**
     * Get all of the letters within the index.
     * @return List of letters contained in the index.
     */
    public ArrayList<String> getLetters() {
        // This returns the live list. PDFLoader sorts it in place.
        return letters;
    }
}
