/*
 * Loads a PDF, opening it with a password if it is encrypted, and turns its pages into BookPage
 * text sections and per-page word lists. getBookPages drives the work: unless in quick-load mode
 * it first samples up to 50 pages to find the main language and a header boundary, then strips
 * each included page through CustomPDFStripper, tidies spacing, and finally rejoins or hyphenates
 * words split across lines and pages. primaryLanguage, headerHeight and averageProgressions are
 * shared state filled during sampling and read by later extraction. getBookPages must therefore
 * run before getBookWords for French elision splitting to apply. Progress is reported through
 * Status after each unit of work.
 */
package indexgenerator.dependent.loader;

import indexgenerator.Dictionary;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.Status;
import indexgenerator.items.BookPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

import org.apache.pdfbox.exceptions.CryptographyException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.encryption.BadSecurityHandlerException;
import org.apache.pdfbox.pdmodel.encryption.StandardDecryptionMaterial;

public class BookReader
{
    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    
    private final PDDocument reader;
    private final Status status;
    private final Dictionary dictionary;
    /**
     * Dictionary language index, or -1 while unknown or when no language reaches the 20%
     * threshold; set by setPrimaryLanguage or, in quick-load mode, after extraction.
     */
    private int primaryLanguage;
    private final PDFReadOptions options;
    private final boolean quickLoad;
    
    /**
     * Pages sampled for language and header detection in full mode; shorter books use all their
     * pages.
     */
    private static final int LANGUAGE_TEST_PAGES = 50;
    /**
     * Number of already extracted page bodies checked for language in quick-load mode.
     */
    private static final int LANGUAGE_TEST_PAGES_QUICK_LOAD = 10;

    public BookReader(File file, Status status, PDFReadOptions options, boolean quickLoad, String password) throws IOException
    {
        this.status = status;
        this.options = options;
        this.quickLoad = quickLoad;
        reader = PDDocument.load(file);
        boolean encrypted = reader.isEncrypted();
        // Encrypted files are opened with the supplied password; any decryption failure surfaces
        // as an IOException saying the password is wrong, so callers handle it like other load
        // errors.
        if (encrypted)
        {
            try
            {
                reader.openProtection(new StandardDecryptionMaterial(password));
            } catch (BadSecurityHandlerException | CryptographyException e)
            {
                LOG.log(Level.WARNING, "Error Opening Password Protection", e);
                throw new IOException("Wrong Password");
            }
        }
        dictionary = new Dictionary(status);
        primaryLanguage = -1;
    }

    /**
     * Returns true when the PDF closed, and false after logging an IOException; it does not throw.
     */
    public boolean close()
    {
        boolean result = false;
        try
        {
            reader.close();
            result = true;
        } catch (IOException e)
        {
            LOG.log(Level.SEVERE, "Can't close PDF: ", e);
        }
        
        return result;
    }
    
    public int getPrimaryLanguage()
    {
        return primaryLanguage;
    }
    
    public int getNumberOfPages()
    {
        return reader.getNumberOfPages();
    }
    
    /**
     * A minimum length of 1 drops only empty tokens.
     */
    public String[][] getBookWords(BookPage[] pages) throws IOException
    {
        return getBookWords(pages, 1);
    }

    /**
     * Builds one word array per page, in page order, from each body run through strip with dash
     * false, so any \r left in the text splits words apart. Shorter words are dropped and French
     * elisions are split (see getWords); Status advances by one per page.
     */
    public String[][] getBookWords(BookPage[] pages, int minimumLength) throws IOException
    {
        ArrayList<String[]> result = new ArrayList<>();

        for (int i = 0; i < pages.length; i++)
        {
            status.setText(UIManager.getString("BookReader.getBookWords_statusMsg") + " - " 
                    + UIManager.getString("General.Page") + " " + (i+1));
            result.add(getWords(strip(pages[i].body, false), minimumLength));
            status.increment(1);
        }
        
        return result.toArray(new String[result.size()][]);
    }
    
    /**
     * offset skips that many leading PDF pages, excluded holds PDF page numbers compared with the
     * absolute 1-based number rather than the offset-adjusted one, and pageStart pads the front
     * with pageStart-1 empty pages so array positions line up with printed numbering.
     */
    public BookPage[] getBookPages(int offset, int[] excluded, int pageStart) throws IOException
    {
        // Language and header height must be known before stripping because each CustomPDFStripper
        // receives them; quick-load skips this sampling, so on a first call pages are stripped
        // with language -1 and headerHeight 0.
        if (!quickLoad)
        {
            setPrimaryLanguage();
        }
        String language = Dictionary.getName(primaryLanguage);
        int pages = reader.getNumberOfPages();
        ArrayList<BookPage> result = new ArrayList<>();

        // Example: pageStart 3 adds two blank pages, so the first extracted page lands at index 2;
        // pageStart 0 or 1 adds none.
        for (int pad = 1; pad < pageStart; pad++)
        {
            result.add(new BookPage());
        }
        // With offset 2 the loop starts at PDF page 3, which the status text shows as page 1.
        for (int i = 1 + offset; i <= pages; i++)
        {
            boolean include = true;
            for (int k : excluded)
            {
                if (k == i)
                {
                    include = false;
                }
            }
            if (include)
            {
                status.setText(UIManager.getString("BookReader.getBookPages_statusMsg")
                        .replace("{1}", language) + " " + (i - offset));
                BookPage page = extractText(i);
                
                // formatPage collapses runs of spaces in each section before dash checking.
                page.header = formatPage(page.header);
                page.footer = formatPage(page.footer);
                page.body = formatPage(page.body);
                
                result.add(page);
                status.increment(1);
            }
        }
        
        // In quick-load mode the language comes from the first extracted bodies instead of a
        // separate sampling pass.
        if (quickLoad)
        {
            primaryLanguage = getPrimaryLanguage(result);
        }
        
        // Runs after the language is settled because dash handling decides joins against the
        // primary language's dictionary.
        checkDashes(result);
        
        return result.toArray(new BookPage[result.size()]);
    }
    
    /**
     * Strips the first min(50, pageCount) pages, collecting their text for language detection and
     * their line layouts for header detection. These pages are stripped while primaryLanguage is
     * still unset and headerHeight is 0 on a first call, and in progression modes extractData also
     * records each page's chosen spacing. An empty document leaves primaryLanguage at -1.
     */
    private void setPrimaryLanguage() throws IOException
    {
        int pageCount = reader.getNumberOfPages();
        if (pageCount <= 0)
        {
            return;
        }
        ArrayList<String> pages = new ArrayList<>();
        ArrayList<CustomPDFLine[]> lines = new ArrayList<>();
        
        int len = LANGUAGE_TEST_PAGES;
        if (pageCount < len)
        {
            len = pageCount;
        }
        
        for (int i = 1; i <= len; i++)
        {
            // Example: page 5 of 50 reports 10%.
            double p = ((double) i) / len;
            int percent = (int) (p * 100);
            status.setText(UIManager.getString("BookReader.setPrimaryLanguage_statusMsg") + " " 
                    + percent + "%");
            CustomPDFData data = extractData(i);
            lines.add(data.layout);
            pages.add(data.text);
            status.increment(1);
        }
        
        primaryLanguage = getPrimaryLanguage(pages.toArray(new String[pages.size()]));
        setHeaderHeight(lines);
    }

    /**
     * Looks for a header by comparing, across sampled pages, the median y of the first line, the
     * median y of the second line and each page's median gap between consecutive lines; layouts
     * are sorted by ascending y, so index 0 holds the smallest y.
     */
    private void setHeaderHeight(ArrayList<CustomPDFLine[]> data)
    {
        // When at least 30 pages were sampled the first 15 are skipped; smaller samples use every
        // page.
        int start = 15;
        if (data.size() < (start * 2))
        {
            start = 0;
        }
        ArrayList<Float> firstSet = new ArrayList<>();
        ArrayList<Float> secondSet = new ArrayList<>();
        ArrayList<Float> heightSet = new ArrayList<>();
        
        for (int i = start; i < data.size(); i++)
        {
            CustomPDFLine[] layout = data.get(i);
            // Pages with two or fewer lines are ignored, since they give too few gaps to estimate
            // spacing.
            if (layout.length > 2)
            {
                ArrayList<Float> heights = new ArrayList<>();
                for (int k = 1; k < layout.length; k++)
                {
                    heights.add(layout[k].y - layout[k-1].y);
                }
                Collections.sort(heights);
                // Median of the gaps: gaps 12, 14, 15, 30 give (14+15)/2 = 14.5, so one large jump
                // does not skew it.
                int m = heights.size() / 2;
                float height;
                if (heights.size() % 2 == 1)
                {
                    height = heights.get(m);
                }
                else
                {
                    height = (heights.get(m - 1) + heights.get(m)) / 2.0f;
                }
                
                firstSet.add(layout[0].y);
                secondSet.add(layout[1].y);
                heightSet.add(height);
            }
        }
        
        // If no page had more than two lines, headerHeight keeps its previous value.
        if (firstSet.isEmpty() || secondSet.isEmpty() || heightSet.isEmpty())
        {
            return;
        }
        
        Collections.sort(firstSet);
        int middle = firstSet.size() / 2;
        float first;
        if (firstSet.size() % 2 == 1)
        {
            first = firstSet.get(middle);
        }
        else
        {
            first = (firstSet.get(middle - 1) + firstSet.get(middle)) / 2.0f;
        }
        
        Collections.sort(secondSet);
        middle = secondSet.size() / 2;
        float second;
        if (secondSet.size() % 2 == 1)
        {
            second = secondSet.get(middle);
        }
        else
        {
            second = (secondSet.get(middle - 1) + secondSet.get(middle)) / 2.0f;
        }
        
        Collections.sort(heightSet);
        middle = heightSet.size() / 2;
        float height;
        if (heightSet.size() % 2 == 1)
        {
            height = heightSet.get(middle);
        }
        else
        {
            height = (heightSet.get(middle - 1) + heightSet.get(middle)) / 2.0f;
        }
        
        // A header is assumed when the first line sits clearly apart from the second
        if (Math.abs(first-second) > 1.25f * height)
        {
            // Example: first 50, second 80 and gap 14 give a distance of 30 > 17.5, so
            // headerHeight becomes 50 + 3.5 = 53.5; with second at 64 the distance of 14 fails the
            // test and headerHeight is unchanged.
            headerHeight = first + 0.25f * height;
        }
        
        LOG.log(Level.INFO, "headerHeight = {0}", headerHeight);
    }
    
    /**
     * Quick-load path: tests the bodies of at most the first 10 extracted pages, which include any
     * blank padding pages added for pageStart.
     */
    private int getPrimaryLanguage(ArrayList<BookPage> pages) throws IOException
    {
        int len = LANGUAGE_TEST_PAGES_QUICK_LOAD;
        if (pages.size() < len)
        {
            len = pages.size();
        }
        String[] pgs = new String[len];
        for (int i = 0; i < len; i++)
        {
            pgs[i] = pages.get(i).body;
        }
        return getPrimaryLanguage(pgs);
    }
    
    /**
     * Counts, for every candidate language, how many words of the sampled pages are in that
     * dictionary, then returns the language with the most hits among those matching more than 20%
     * of all counted words; returns -1 if none qualifies or no pages were given.
     */
    private int getPrimaryLanguage(String[] pages) throws IOException
    {
        if (pages.length == 0)
        {
            return -1;
        }
        
        int wordCount = 0;
        // In quick-load mode only dictionary index 0 is tested, so the result can only be 0 or -1.
        int[] counts = new int[1];
        if (!quickLoad)
        {
            counts = new int[Dictionary.LANGUAGES.length + Dictionary.OTHER_LANGUAGES.length];
        }
        
        for (int i = 0; i < pages.length; i++)
        {
            int percent = (int)(((double) i / pages.length) * 100);
            status.setText(UIManager.getString("BookReader.getPrimaryLanguage_statusMsg") 
                    + " " + percent + "%");
            status.increment(1);
            String page = strip(pages[i], true);
            String[] words = page.split(" ");
            for (String word : words)
            {
                // Words still containing \r (strip keeps it when dash is true) are fragments of
                // split words and are skipped, not counted toward the total.
                if (!word.contains("\r"))
                {
                    wordCount++;
                    for (int k = 0; k < counts.length; k++)
                    {
                        if (dictionary.inDictionary(word, k))
                        {
                            counts[k]++;
                        }
                    }
                }
            }
        }
        
        boolean[] languages = new boolean[counts.length];
        for (int i = 0; i < languages.length; i++)
        {
            // If no words were counted, 0/0 gives NaN, which fails the comparison, so no language
            // qualifies. Example: 1000 words with 600 English and 150 French hits marks only
            // English, since 15% is below the threshold.
            languages[i] = ((double) counts[i]) / wordCount > 0.2;
        }
        
        int result = -1;
        int max = 0;
        for (int i = 0; i < languages.length; i++)
        {
            if (languages[i])
            {
                // Strict comparison keeps the lower index on a tie.
                if (counts[i] > max)
                {
                    max = counts[i];
                    result = i;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Each page is paired with the following page so that a word broken at the bottom of one page
     * can be completed; the last page is paired with a new empty BookPage. The body goes first
     * because it may take text from the next page's body before that page is handled.
     */
    private void checkDashes(ArrayList<BookPage> pages) throws IOException
    {
        String language = Dictionary.getName(primaryLanguage);
        
        for (int i = 0; i < pages.size(); i++)
        {
            status.setText(language + ": " 
                    + UIManager.getString("BookReader.checkDashes_statusMsg") + " " + i);
            BookPage page = pages.get(i);
            BookPage nextPage = new BookPage();
            if (i+1 < pages.size())
            {
                nextPage = pages.get(i+1);
            }
            page.body = dashProcessor(page, nextPage, BookPage.BODY);
            page.header = dashProcessor(page, nextPage, BookPage.HEADER);
            page.footer = dashProcessor(page, nextPage, BookPage.FOOTER);
            page.tab = dashProcessor(page, nextPage, BookPage.TAB);
            status.increment(1);
        }
    }
    
    /**
     * Resolves \r break markers in one section and returns its new text. For the body only, when
     * the last word ends in \r and joining it with the next page's first word gives a word in any
     * dictionary, moveWord carries that first word over. Each token containing \r is then joined
     * if the result is in the primary dictionary (for English also via its contraction root) and
     * hyphenated otherwise; with no primary language every break is joined.
     */
    private String dashProcessor(BookPage currentPage, BookPage nextPage, int section)
    {
        String[] words;
        String page;
        switch (section)
        {
            case BookPage.BODY:
                words = strip(currentPage.body, true).split(" ");
                if (words.length > 0)
                {
                    String endWord = words[words.length-1];
                    if (endWord.endsWith("\r"))
                    {
                        String[] nextWords = strip(nextPage.body, true).split(" ");
                        if (nextWords.length > 0)
                        {
                            // Example: a body ending in exam\r and a next page starting with ple
                            // tests example.
                            String test = endWord.replace("\r","") + nextWords[0];
                            if (dictionary.inAnyDictionary(test))
                            {
                                moveWord(currentPage, nextPage);
                                // Re-split so the loop below sees the completed word as an
                                // ordinary word.
                                words = strip(currentPage.body, true).split(" ");
                            }
                        }
                    }
                }
                page = currentPage.body;
                break;
            case BookPage.HEADER:
                words = strip(currentPage.header, true).split(" ");
                page = currentPage.header;
                break;
            case BookPage.FOOTER:
                words = strip(currentPage.footer, true).split(" ");
                page = currentPage.footer;
                break;
            default:
                words = strip(currentPage.tab, true).split(" ");
                page = currentPage.tab;
                break;
        }
        
        // page.replace rewrites every occurrence of the token in the raw section text, not just
        // this one. Example: well\rknown becomes well-known when wellknown is not in the
        // dictionary.
        for (String word : words)
        {
            if (word.contains("\r"))
            {
                if (primaryLanguage >= 0)
                {
                    String test = word.replace("\r","");
                    if (dictionary.inDictionary(test, primaryLanguage)
                        || (primaryLanguage == Dictionary.en
                        && dictionary.inDictionary(Dictionary.getContractionRoot(test), Dictionary.en)))
                    {
                        String newWord = word.replace("\r","");
                        page = page.replace(word, newWord);
                    }
                    else
                    {
                        String newWord = word.replace("\r", "-");
                        page = page.replace(word, newWord);
                    }
                }
                else
                {
                    String newWord = word.replace("\r","");
                    page = page.replace(word, newWord);
                }
            }
        }
        
        // Any \r left outside the tokens handled above becomes a space.
        page = page.replace("\r", " ");
        
        return page;
    }
    
    /**
     * Moves the next page's first word onto the end of this body. One trailing \r is dropped from
     * the body if it is longer than two characters, and the characters before the next body's
     * first space, newline or tab are appended. The next body keeps everything from the first
     * non-whitespace after that. Example: exam\r and "ple is here" become example and "is here"; a
     * next body without whitespace moves whole and leaves an empty string.
     */
    private void moveWord(BookPage page, BookPage nextPage)
    {
        String one = page.body;
        String two = nextPage.body;
        if (one.endsWith("\r") && (one.length() > 2))
        {
            one = one.substring(0, one.length()-1);
        }
        boolean found = false;
        boolean done = false;
        char[] chrs = two.toCharArray();
        StringBuilder out = new StringBuilder();
        StringBuilder move = new StringBuilder();
        
        for (char c : chrs)
        {
            boolean whiteSpace = c == ' ' || c == '\n' || c == '\t';
            
            if (!whiteSpace && found)
            {
                done = true;
            }
            
            if (whiteSpace)
            {
                found = true;
            }
            
            if (!found)
            {
                move.append(c);
            }
            
            if (done)
            {
                out.append(c);
            }
        }
        
        one += move.toString();
        two = out.toString();
        
        page.body = one;
        nextPage.body = two;
    }
    
    /**
     * Collapses each run of spaces to one and drops trailing spaces; a leading space survives as a
     * single space because any kept token after index 0 is preceded by one. Example: " a  b "
     * becomes " a b".
     */
    private String formatPage(String pageText)
    {
        String text = pageText;
        String[] words = text.split(" ");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < words.length; i++)
        {
            String word = words[i];
            if (!word.equals(""))
            {
                if (i > 0)
                {
                    builder.append(" ");
                }
                builder.append(words[i]);
            }
        }
        return builder.toString();
    }
    
    /**
     * Reduces text to space-separated words. Newlines and tabs become spaces, then each character
     * that is not a letter or number is overwritten in place with a space. Apostrophes, hyphens,
     * and periods or commas in a word that already holds a digit stay inside a word when a letter
     * or number follows them. When dash is true, \r counts as a letter so break markers survive
     * inside words.
     */
    public static String strip(String sourceText, boolean dash)
    {
        String text;
        
        text = sourceText.replace("\n\t", " ");
        text = text.replace("\n", " ");
        text = text.replace("\t", " ");
        
        int i = 0;
        boolean wordStart = false;
        boolean symbol = false;
        boolean symbolError = false;
        boolean alphaNumeric = false;
        while (i < text.length())
        {
            char c = text.charAt(i);
            // alphaNumeric stays set until the word ends, so 3.5 and 1,000 keep their separators
            // while the period in "end." is blanked.
            if (SpecialCharacter.isNumber(c))
            {
                alphaNumeric = true;
            }
            boolean letter =  SpecialCharacter.isAnyLetterOrNumber(c)
                    || (dash && c == '\r');
            // A symbol followed by anything other than a letter or number is flagged so that both
            // are blanked.
            if (symbol && !letter && wordStart)
            {
                symbolError = true;
            }
            
            symbol = wordStart && (SpecialCharacter.isApostrophe(c)
                    || SpecialCharacter.isHyphen(c) || (SpecialCharacter.isPeriodOrComma(c) && alphaNumeric));
            
            if ((!letter && !symbol) || symbolError)
            {
                // A symbol not followed by a letter is blanked out along with the current character
                if (symbolError)
                {
                    // Stepping back overwrites the symbol, and the following i++ returns to the
                    // current character, which is examined again with wordStart cleared. Example:
                    // in it'. the apostrophe and then the period are blanked, leaving it and two
                    // spaces.
                    i--;
                }
                symbolError = false;
                wordStart = false;
                alphaNumeric = false;
                
                String start = text.substring(0, i);
                String end = "";
                if (i+1 < text.length())
                {
                    end = text.substring(i + 1, text.length());
                }
                
                text = start + " " + end;

                i++;
            }
            else
            {
                wordStart = true;
                i++;
            }
        }
        // A symbol as the last character never saw a following character, so it is cut off: end-
        // becomes end.
        if (symbol)
        {
            if (text.length() > 1)
            {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }
    
    /**
     * Splits on single spaces and keeps tokens at least minimumLength long; a token whose first
     * character is a special letter is kept whatever its length. Example with minimum 2: a, to and
     * an empty token give only to.
     */
    public String[] getWords(String sourceText, int minimumLength)
    {
        String text = sourceText;
        String[] words = text.split(" ");
        ArrayList<String> result = new ArrayList<>();
        for (String word : words)
        {
            boolean special = false;
            if (word.length() > 0 && SpecialCharacter.isSpecialLetter(word.charAt(0)))
            {
                special = true;
            }
            if ((!word.equals("") && word.length() >= minimumLength) || special)
            {
                result.add(word);
            }
        }
        String[] res = result.toArray(new String[result.size()]);
        // French elisions are split only once primaryLanguage is French, that is after language
        // detection.
        if (primaryLanguage == Dictionary.fr)
        {
            return frenchWordProcessor(res);
        }
        return res;
    }
    
    /**
     * Splits a token such as l'homme into l and homme, dropping the apostrophe; only a letter,
     * apostrophe and letter in the first three positions trigger it, so aujourd'hui stays whole.
     */
    private String[] frenchWordProcessor(String[] words)
    {
        ArrayList<String> result = new ArrayList<>();
        for (String word : words)
        {
            if (word.length() > 2)
            {
                char first = word.charAt(0);
                char second = word.charAt(1);
                char third = word.charAt(2);
                
                if (SpecialCharacter.isApostrophe(second)
                        && SpecialCharacter.isAnyLetter(first)
                        && SpecialCharacter.isAnyLetter(third))
                {
                    result.add(String.valueOf(first));
                    result.add(word.substring(2));
                }
                else
                {
                    result.add(word);
                }
            }
            else
            {
                result.add(word);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Strips one 1-based PDF page into a BookPage, passing the current primaryLanguage and
     * headerHeight to the stripper.
     */
    private BookPage extractText(int pagenum) throws IOException
    {
        LOG.log(Level.INFO, "Extracting Page {0}", pagenum);
        List allPages = reader.getDocumentCatalog().getAllPages();
        PDPage page = (PDPage) allPages.get(pagenum - 1);
        PDStream contents = page.getContents();
        // individualProgression tries every alternate space multiplier on this page and keeps the
        // version whose body has the most words of at least two characters found in any
        // dictionary. Ties keep the earliest multiplier, and a page with no contents yields an
        // empty BookPage.
        if (options.individualProgression)
        {
            BookPage[] samples = new BookPage[CustomPDFStripper.ALTERNATE_SPACE_MULTIPLIERS.length];
            int[] counts = new int[samples.length];
            int index = 0;

            for (float spaceMultiplier : CustomPDFStripper.ALTERNATE_SPACE_MULTIPLIERS)
            {
                CustomPDFStripper stripper = new CustomPDFStripper(
                        page, options, quickLoad, dictionary, primaryLanguage, headerHeight);
                stripper.setSpaceMultiplier(spaceMultiplier);
                if (contents != null)
                {
                    stripper.processStream(page, page.findResources(), page.getContents().getStream());
                    BookPage sample = stripper.getBookPage();
                    String[] words = getWords(strip(formatPage(sample.body), false), 2);
                    int count = 0;
                    for (String word : words)
                    {
                        if (dictionary.inAnyDictionary(word))
                        {
                            count++;
                        }
                    }
                    counts[index] = count;
                    samples[index] = sample;
                    index++;
                }
                else
                {
                    samples[index] = new BookPage();
                    index++;
                }
            }

            int selection = 0;
            int max = 0;

            for (int i = 0; i < counts.length; i++)
            {
                if (counts[i] > max)
                {
                    max = counts[i];
                    selection = i;
                }
            }

            return samples[selection];
        }
        else if (options.averagingProgression)
        {
            // averagingProgression applies to every page the multiplier chosen most often by
            // extractData during sampling; ties keep the lower index, and with no recorded
            // choices, as in quick-load mode, index 0 is used.
            CustomPDFStripper stripper = new CustomPDFStripper(page, options, quickLoad, dictionary, primaryLanguage, headerHeight);
            int[] indexes = new int[CustomPDFStripper.ALTERNATE_SPACE_MULTIPLIERS.length];
            averageProgressions.stream().forEach(progression -> indexes[progression]++);
            int selection = 0;
            int max = 0;
            for (int i = 0; i < indexes.length; i++)
            {
                if (indexes[i] > max)
                {
                    max = indexes[i];
                    selection = i;
                }
            }
            stripper.setSpaceMultiplier(CustomPDFStripper.ALTERNATE_SPACE_MULTIPLIERS[selection]);
            if (contents != null)
            {
                stripper.processStream(page, page.findResources(), page.getContents().getStream());
            }
            return stripper.getBookPage();
        }
        else
        {
            // Default mode: one pass without setting a space multiplier.
            CustomPDFStripper stripper = new CustomPDFStripper(page, options, quickLoad, dictionary, primaryLanguage, headerHeight);
            if (contents != null)
            {
                stripper.processStream(page, page.findResources(), page.getContents().getStream());
            }
            return stripper.getBookPage();
        }
    }
    
    /**
     * Like extractText, but returns the line layout and plain text used for sampling. In either
     * progression mode it scores each multiplier the same way and returns the best sample's data.
     * It also appends the chosen index to averageProgressions, one entry per sampled page, which
     * extractText later tallies.
     */
    private CustomPDFData extractData(int pagenum) throws IOException
    {
        List allPages = reader.getDocumentCatalog().getAllPages();
        PDPage page = (PDPage) allPages.get(pagenum - 1);
        PDStream contents = page.getContents();
        if (options.individualProgression || options.averagingProgression)
        {
            BookPage[] samples = new BookPage[CustomPDFStripper.ALTERNATE_SPACE_MULTIPLIERS.length];
            CustomPDFData[] dataSamples = new CustomPDFData[samples.length];
            int[] counts = new int[samples.length];
            int index = 0;

            for (float spaceMultiplier : CustomPDFStripper.ALTERNATE_SPACE_MULTIPLIERS)
            {
                CustomPDFStripper stripper = new CustomPDFStripper(
                        page, options, quickLoad, dictionary, primaryLanguage, headerHeight);
                stripper.setSpaceMultiplier(spaceMultiplier);
                if (contents != null)
                {
                    stripper.processStream(page, page.findResources(), page.getContents().getStream());
                    CustomPDFData dataSample = stripper.getPDFData();
                    BookPage sample = stripper.getBookPage();
                    String[] words = getWords(strip(formatPage(sample.body), false), 2);
                    int count = 0;
                    for (String word : words)
                    {
                        if (dictionary.inAnyDictionary(word))
                        {
                            count++;
                        }
                    }
                    counts[index] = count;
                    dataSamples[index] = dataSample;
                    index++;
                }
                else
                {	
                    // A page without contents gets empty data for every multiplier and, with all
                    // counts at 0, records index 0.
                    dataSamples[index] = new CustomPDFData("", new ArrayList<>());
                    index++;
                }
            }

            int selection = 0;
            int max = 0;

            for (int i = 0; i < counts.length; i++)
            {
                if (counts[i] > max)
                {
                    max = counts[i];
                    selection = i;
                }
            }

            averageProgressions.add(selection);
            return dataSamples[selection];
        }
        else
        {
            CustomPDFStripper stripper = new CustomPDFStripper(page, options, quickLoad, dictionary, primaryLanguage, headerHeight);
            if (contents != null)
            {
                stripper.processStream(page, page.findResources(), page.getContents().getStream());
            }

            return stripper.getPDFData();
        }

    }
    /**
     * Boundary passed to every stripper; stays 0 until setHeaderHeight finds a header.
     */
    private float headerHeight = 0.0f;
    /**
     * One chosen multiplier index per page sampled in a progression mode, tallied by the
     * averagingProgression branch of extractText.
     */
    private final ArrayList<Integer> averageProgressions = new ArrayList<>();
}
