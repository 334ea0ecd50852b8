package indexgenerator.dependent;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.items.BookPage;
import indexgenerator.items.ConcordanceFormat;
import indexgenerator.items.Configuration;
import indexgenerator.items.PageMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * This is a entry which will generate one or more lines of text in the index.
 * Each entry will have a word, a set of sub-entry pages and/or referral words
 * (words which will cross reference to other entries) as well as the concordance
 *
 */
public class IndexTextEntry implements Comparable<IndexTextEntry> {

    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    private final Configuration configuration;
    private final String word, append;
    private int[] pages;
    private final String[] searchWords, referralWords;
    private ConcordanceItem concordance;
    private final boolean wordBold, wordItalic, pageBold, pageItalic;
    private final ArrayList<IndexTextEntry> subEntries;
    private final String eol;

    /**
     * Construct the text item using the Index Entry
     *
     * @param word the word itself representing the index item
     * @param append text to append to the word
     * @param pages the sub-entry pages
     * @param searchWords all the words used to search for the page sub-entry
     * @param referralWords all the words used for referring across to another
     * word index
     * @param wordBold word bold style
     * @param wordItalic word italic style
     * @param pageBold page numbers bold style
     * @param pageItalic page number italic style
     * @param configuration the configuration
     */
    public IndexTextEntry(String word, String append, int[] pages, String[] searchWords, String[] referralWords,
            boolean wordBold, boolean wordItalic, boolean pageBold, boolean pageItalic,
            Configuration configuration) {
        Properties props = System.getProperties();
        // The system line separator is read once here and used by getPageText when systemEOL is
        // true.
        eol = props.getProperty("line.separator");
        this.configuration = configuration;
        this.word = word;
        this.append = append;
        this.pages = pages;
        this.searchWords = searchWords;
        this.referralWords = referralWords;
        this.concordance = null;
        this.wordBold = wordBold;
        this.wordItalic = wordItalic;
        this.pageBold = pageBold;
        this.pageItalic = pageItalic;
        this.subEntries = new ArrayList<IndexTextEntry>();
    }

    /**
     * Compares the two {@link IndexTextEntry}. Uses the configuration to
     * determine the ordering
     *
     * @param test the text entry to compare against
     * @return -ve number if this String is less then, 0 if they are equal and
     * +ve numbers if this String is greater.
     */
    @Override
    public int compareTo(IndexTextEntry test) {
        // Both sides are lowered by the configuration and then cut down to their #...# sort key,
        // so "Smith#a#" sorts as "a". The other entry's raw word is used, not its marker-free
        // form.
        String first = getTest(this.configuration.toLower(word));
        String second = getTest(this.configuration.toLower(test.getCompare()));
        return this.configuration.compare(first, second);
    }

    /**
     * Returns the text between the first two '#' characters, for example "x#key#y" gives "key". A
     * word with no '#', with only one '#', or with '#' only as its last character is returned
     * unchanged.
     */
    private String getTest(String testWord) {
        String result = testWord;
        int start = result.indexOf("#");
        if (start < 0) {
            return result;
        } else if (start > result.length() - 2) {
            return result;
        } else {
            int end = result.indexOf("#", start + 1);
            if (end < 0) {
                return result;
            } else {
                return result.substring(start + 1, end);
            }
        }

    }

    /**
     * Strips the first #...# marker, with both '#' characters, so "x#key#y" becomes "xy" and the
     * shown word never carries the sort key. The same cases as getTest leave the word unchanged.
     */
    private String removeTest(String testWord) {
        String result = testWord;
        int start = result.indexOf("#");
        if (start < 0) {
            return result;
        } else if (start > result.length() - 2) {
            return result;
        } else {
            int end = result.indexOf("#", start + 1);
            if (end < 0) {
                return result;
            } else if (end > result.length() - 1) {
                return result;
            } else {
                String remove = result.substring(start, end + 1);
                // replace removes every occurrence of that exact marker text, not just the first.
                return result.replace(remove, "");
            }
        }
    }

    /**
     * Return the index letter associated with the index words.
     *
     * @return the letter from the index words
     */
    public String getSortLetter() {
        // The heading letter comes from the sort key, not the shown word, so "Smith#a#" files
        // under A.
        String temp = getTest(word.toUpperCase());
        if (temp.length() == 0) {
            return "";
        }
        String letter = temp.substring(0, 1);
        //test against all the english alphabet
        //however, TODO maybe we need to split up into the language specific Alphabets
        for (int i = 65; i <= 90; i++) {
            // The first A-Z letter the configuration calls similar wins, so a letter it treats as
            // matching a plain letter is filed under that plain letter. A letter with no similar
            // A-Z letter is returned as it is.
            if (configuration.similar(String.valueOf((char) i), letter)) {
                return String.valueOf((char) i);
            }
        }
        return letter;
    }

    /**
     * Return the index letter title.
     *
     * @return the title letter(s) from the index words
     */
    public String getSortLetterTitle(String letter) {
        // Builds a comma separated title listing the given letter together with every A-Z letter
        // the configuration calls similar to it, in the configuration's sort order.
        ArrayList<String> titles = new ArrayList();
        titles.add(letter);
        char[] ca = letter.toCharArray();
        // Only a single character from A to Z is expanded. Anything empty, longer, or outside A-Z
        // is returned as given.
        if (ca.length != 1) {
            return letter;
        }
        if (ca[0] >= 'A' && ca[0] <= 'Z') {
            //test against all the english alphabet
            //however, TODO maybe we need to split up into the language specific Alphabets
            for (int i = 65; i <= 90; i++) {
                if (configuration.similar(String.valueOf((char) i), letter)) {
                    titles.add(String.valueOf((char) i));
                }
            }
            configuration.sort(titles);
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String title : titles) {
                if (!first) {
                    builder.append(", ");
                }
                first = false;
                builder.append(title);
            }
            return builder.toString();
        }
        return letter;
    }

    /**
     * Add the Concordance for this index entry to the display
     *
     *
     * @param book all the book pages (including the pre-index pages)
     * @param cf the concordance format object which determines how the
     * concordance will be displayed
     * @param level the level of this index entry
     */
    public void buildConcordance(BookPage[] book, ConcordanceFormat cf, int level) {
        // The concordance gets the marker-free word and the current pages array. addPages replaces
        // that array, so a concordance built earlier keeps the old page list.
        this.concordance = new ConcordanceItem(getWord(), this.searchWords, this.referralWords, this.pages, book, cf, level);
    }

    /**
     * Return the Concordance currently associated with this index entry
     *
     * @return the concordance text item
     */
    public ConcordanceItem getConcordance() {
        return concordance;
    }

    /**
     * Set the Concordance currently associated with this index entry
     */
    public void setConcordance(ConcordanceItem concordance) {
        this.concordance = concordance;
    }

    /**
     * Returns the Word with the appended data, this is what is to be compared
     * with other words
     *
     * @return the word to compare
     */
    public String getCompare() {
        // Returns the raw word including any #...# sort key, which compareTo needs so it can sort
        // by the key.
        return this.word;
    }

    /**
     * Returns the Word linked to this IndexEntry
     *
     * @return this.word
     */
    public String getWord() {
        return removeTest(this.word);
    }

    /**
     * Returns the extra text to append onto the Word linked to this IndexEntry
     *
     * @return this.append
     */
    public String getAppend() {
        return this.append;
    }

    /**
     * Returns the Pages used to generate an index entry
     *
     * @return this.pages
     */
    public int[] getPages() {
        // The internal array itself is returned, not a copy.
        return this.pages;
    }

    /*
     * Returns the bold status for the word.
     * Bold = true.
     * 
     * @return this.wordBold 
     */
    public boolean isWordBold() {
        return this.wordBold;
    }

    /*
     * Returns the italic status for the word.
     * Italic = true.
     * 
     * @return this.wordItalic 
     */
    public boolean isWordItalic() {
        return this.wordItalic;
    }

    /*
     * Returns the bold status for the page numbers.
     * Bold = true.
     * 
     * @return this.pageBold 
     */
    public boolean isPageBold() {
        return this.pageBold;
    }

    /*
     * Returns the italic status for the page numbers.
     * Italic = true.
     * 
     * @return this.pageItalic 
     */
    public boolean isPageItalic() {
        return this.pageItalic;
    }

    /**
     * Return the concatenated list of the pages used to generate the index
     * entry
     *
     * @param pageMode page rules to be used when combining pages
     * @param systemEOL where to use system end-of-line if true, or to use '\n'
     * @return the text item
     */
    public String getPageText(PageMode pageMode, boolean systemEOL) {
        StringBuilder builder = new StringBuilder();
        int count = 0;
        // The stack holds the runs to collapse in ascending order with the lowest run on top, so
        // only the top needs checking as the pages are walked.
        Stack<PageCombination> stack = makeCombinations(pageMode);
        boolean combine = (pageMode.getCombinePages() > 1);
        for (int i = 0; i < pages.length; i++) {

            // how many pages to be displayed before a new line
            if (i > 0) {
                // count counts shown items, so a collapsed run such as "4-6" counts as one toward
                // pagesPerLine. With pagesPerLine 3, "1, 2, 3" is followed by a line break instead
                // of a comma.
                if (pageMode.getPagesPerLine() > 0) {
                    if (count == pageMode.getPagesPerLine()) {
                        count = 0;
                        if (systemEOL) {
                            builder.append(eol);
                        } else {
                            builder.append("\n");
                        }
                    } else {
                        builder.append(", ");
                    }
                } else {
                    builder.append(", ");
                }
            }
            // have to do combination of pages
            if (!stack.isEmpty() && combine) {
                if (stack.peek().getStart() != pages[i]) {
                    builder.append(pages[i]);
                } else {
                    PageCombination c = stack.pop();
                    builder.append(c.getText());
                    // Skips the rest of the run. This relies on its pages filling the next end -
                    // start slots, which makeCombinations ensures by building runs only from
                    // adjacent entries that each go up by one. For run 4-6 found at i, i advances
                    // by 2 and the loop step then moves past 6.
                    i += c.getEnd() - c.getStart();
                }
            } else {
                builder.append(pages[i]);
            }
            count++;
        }
        return builder.toString();
    }

    /**
     * Build/re-build the Sub-Entries for the updates to the index display to
     * have the sub-entries sorted, but the order of the presentation of
     * sub-entries has to be changed to the new configuration and re-presented
     * to the user.
     *
     * @param subEntry to sorted entry to be added to this index entry and to be
     * sorted using the Collator compare
     */
    public void addSubEntry(IndexTextEntry subEntry) {
        subEntries.add(subEntry);
    }

    /**
     * Build/re-build the Sub-Entries for the updates to the index display to
     * have the sub-entries sorted, but the order of the presentation of
     * sub-entries has to be changed to the new configuration and re-presented
     * to the user.
     *
     * @return an array of sub-entries in the correct order to be presented
     */
    public IndexTextEntry[] getSubEntries() {
        // Sorts the stored list in place on every call, so the order follows the configuration in
        // force at the time of the call.
        Collections.sort(subEntries);
        return subEntries.toArray(new IndexTextEntry[subEntries.size()]);
    }

    /**
     * Create the combinations
     *
     * @param pageMode the page mode
     * @return stack of page combinations
     */
    private Stack<PageCombination> makeCombinations(PageMode pageMode) {
        // Finds runs of consecutive page numbers long enough to collapse. Empty pages or
        // combinePages below 2 give an empty stack.
        Stack<PageCombination> result = new Stack();
        if (pages.length < 1) {
            return result;
        }
        if (pageMode.getCombinePages() < 2) {
            return result;
        }
        ArrayList<PageCombination> combinations = new ArrayList();
        // A run from start to last has last - start + 1 pages, so the test last - difference >
        // start keeps only runs of at least combinePages pages. With combinePages 3, pages 4, 5,
        // 6, 9 give the run 4-6, while 4, 5 on their own stay separate.
        int difference = pageMode.getCombinePages() - 2;
        int last = pages[0];
        int start = 0;
        boolean sequence = false;
        for (int i = 1; i < pages.length; i++) {
            int p = pages[i];
            // A run starts at the page just before its first step of one.
            if (last + 1 == p && !sequence) {
                sequence = true;
                start = last;
            }
            // A gap ends the current run, which is recorded only if it is long enough.
            if (last + 1 != p) {
                if (sequence) {
                    if (last - difference > start) {
                        combinations.add(new PageCombination(start, last, pageMode));
                    }
                }
                sequence = false;
            }
            last = p;
        }
        // A run that reaches the last page has no gap after it, so it is closed here.
        if (sequence) {
            if (last - difference > start) {
                combinations.add(new PageCombination(start, last, pageMode));
            }
        }
        // Reversing before pushing leaves the lowest run on top of the stack.
        Collections.reverse(combinations);
        for (PageCombination c : combinations) {
            result.push(c);
        }
        return result;
    }

    /**
     * There are times when we have to add pages after all the pages have been
     * addeds
     *
     * @param additional the extra pages
     */
    public void addPages(int[] additional) {
        // Merges the extra pages into a new sorted array. Extra pages that are already present or
        // repeated in additional are added once, while duplicates already in pages are kept. The
        // array is replaced, so earlier callers of getPages keep the old one.
        ArrayList<Integer> result = new ArrayList();
        for (int i : pages) {
            result.add(i);
        }
        for (int j : additional) {
            if (!result.contains(j)) {
                result.add(j);
            }
        }
        Collections.sort(result);
        pages = new int[result.size()];
        for (int k = 0; k < result.size(); k++) {
            pages[k] = result.get(k);
        }
    }
}
