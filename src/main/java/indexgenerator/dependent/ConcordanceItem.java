package indexgenerator.dependent;

import indexgenerator.SpecialCharacter;
import indexgenerator.items.BookPage;
import indexgenerator.items.ConcordanceFormat;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;

public class ConcordanceItem {

    /**
     * A concordance item has a matched word and concordance lines for each word
     * use in text
     *
     * @param title Word to search for
     */
    public ConcordanceItem(String title) {
        this.title = title;
        this.lines = new ConcordanceLine[0];
    }

    /**
     * A concordance item has a matched word and concordance lines for each word
     * use in text
     *
     * @param title Word to search for
     * @param lines Concordance lines that contain word
     */
    public ConcordanceItem(String title, ConcordanceLine[] lines) {
        this.title = title;
        this.lines = lines;
    }

    /**
     * A concordance item has a matched word and concordance lines for each word
     * use in text
     *
     * @param title Word to search for
     * @param searchWords Search word
     * @param referrals Other referrals for word
     * @param pages Pages where word appears
     * @param book Book text
     * @param cf Concordance format to use
     * @param level Tree level of item
     */
    public ConcordanceItem(String title, String[] searchWords, String[] referrals, int pages[], BookPage[] book, ConcordanceFormat cf, int level) {
        this.title = title;
        // Build words if necessary (all appearance)
        ArrayList<String> words = new ArrayList<String>();
        // The title is searched alone when matching by entry title, or for a multi-word title
        // under multi-word search. Otherwise every search word and referral is searched, and the
        // title is not.
        if (cf.getSearchCriterion() == ConcordanceFormat.SEARCH_ENTRY_TITLE || (title.contains(" ") && cf.getSearchCriterion() == ConcordanceFormat.SEARCH_MULTI_WORD)) {
            words.add(title);
        } else {
            words.addAll(Arrays.asList(searchWords));
            words.addAll(Arrays.asList(referrals));
        }
        // Build lines
        ArrayList<ConcordanceLine> clines = new ArrayList<ConcordanceLine>();
        // Pages are 1-based. Example: page 3 of 5 uses book[1], book[2] and book[3]. The first
        // page has no previous page and the last page has no next page.
        for (int page : pages) {
            String previousPage = "";
            if (page - 1 > 0) {
                // The joining space keeps words at a page edge from merging with the next page's
                // words.
                previousPage = book[page - 2].body + " ";
            }
            String currentPage = book[page - 1].body;
            String nextPage = "";
            if (page < book.length) {
                nextPage = " " + book[page].body;
            }
            for (String word : words) {
                for (int index : pageContains(word, currentPage)) {
                    clines.add(getContext(cf, page, word, index, previousPage, currentPage, nextPage, level));
                }
            }
        }
        lines = clines.toArray(new ConcordanceLine[clines.size()]);
    }

    /**
     * Whole word only
     *
     * @param word Word to search for
     * @param page Page to search in
     * @return Return start index of each occurrence.
     */
    private int[] pageContains(String word, String page) {
        // Matching ignores case. The returned indexes are used against the original page text in
        // getContext.
        String p = page.toLowerCase();
        String w = word.toLowerCase();
        ArrayList<Integer> locations = new ArrayList<Integer>();
        int i = p.indexOf(w);
        while (i >= 0) {
            boolean start = true;
            if (i > 0) {
                if (SpecialCharacter.isAnyLetter(p.charAt(i - 1))) {
                    start = false;
                }
            }
            int k = i + w.length();
            boolean end = true;
            if (k < p.length()) {
                if (SpecialCharacter.isAnyLetter(p.charAt(k))) {
                    end = false;
                }
            }
            if (start && end) {
                locations.add(i);
            }
            // The search resumes after the match, so overlapping occurrences are not reported.
            // This advance needs a non-empty word.
            i = p.indexOf(w, k);
        }
        int[] result = new int[locations.size()];
        for (int n = 0; n < result.length; n++) {
            result[n] = locations.get(n);
        }
        return result;
    }

    /**
     * Gets the best concordance context
     *
     * @param cf Format for text
     * @param page Page number
     * @param word Word to find
     * @param index Index of word on page
     * @param previous Previous page
     * @param current Current page
     * @param next Next page
     * @param level Tree level of entry
     * @return Line with best context
     */
    private ConcordanceLine getContext(ConcordanceFormat cf, int page, String word, int index, String previous, String current, String next, int level) {
        String text = previous + current + next;
        int i = previous.length() + index;
        ArrayList<String> lead = new ArrayList<String>();
        Word pword = previousWord(i, text);
        // The lead grows backward to the start of the text or to a word with a sentence
        // terminator, which is left out. It may reach into the previous page.
        while (pword.word.length() > 0 && !SpecialCharacter.containsSentenceTerminator(pword.word)) {
            lead.add(pword.word);
            i = i - pword.length;
            pword = previousWord(i, text);
        }
        i = previous.length() + index + word.length();
        ArrayList<String> tail = new ArrayList<String>();
        Word nword = nextWord(i, text);
        boolean done = false;
        // The tail grows forward and keeps the word with the terminator before stopping. It may
        // reach into the next page.
        while (nword.word.length() > 0 && !done) {
            tail.add(nword.word);
            if (SpecialCharacter.containsSentenceTerminator(nword.word)) {
                done = true;
            }
            i = i + nword.length;
            nword = nextWord(i, text);
        }
        // Taken from the page, so the centre word keeps the page's case rather than the search
        // word's case.
        String middle = current.substring(index, index + word.length());

        ConcordanceLine[] potentials = buildPotentials(page, lead, middle, tail);
        // With no words on either side, only the bare word is returned.
        if (potentials.length == 0) {
            return new ConcordanceLine(page, "", middle, "");
        }
        float[] sizes = getLineSizes(potentials, cf, level);

        // Get the longest
        int max = 0;
        // Picks the widest candidate that is still under the maximum width. If none fits,
        // candidate 0, the shortest, is used.
        for (int k = 0; k < sizes.length; k++) {
            if (sizes[k] > sizes[max]) {
                if (sizes[k] < cf.getMaximumLineLengthInches()) {
                    max = k;
                }
            }
        }

        return potentials[max];
    }

    /**
     * Build out potential concordance lines
     *
     * @param page Page number
     * @param lead Text in lead
     * @param middle Center word
     * @param tail Tail word
     * @return Array of potential concordance lines
     */
    private ConcordanceLine[] buildPotentials(int page, ArrayList<String> lead, String middle, ArrayList<String> tail) {
        ArrayList<ConcordanceLine> potentials = new ArrayList<ConcordanceLine>();

        ArrayList<String> left = new ArrayList<String>();
        StringBuilder right = new StringBuilder();
        int i = 0;
        int k = 0;
        boolean onleft = true;
        boolean added = false;
        // Adds lead and tail words one at a time, in turns. Each step that adds a word makes a
        // new, wider candidate.
        while (i < lead.size() || k < tail.size()) {
            if (onleft) {
                if (i < lead.size()) {
                    left.add(lead.get(i));
                    added = true;
                }
                i++;
                onleft = false;
            } else {
                if (k < tail.size()) {
                    right.append(tail.get(k));
                    added = true;
                }
                k++;
                onleft = true;
            }
            StringBuilder reverseLeft = new StringBuilder();
            for (int r = 0; r < left.size(); r++) {
                // Lead words were gathered nearest first, so they are reversed back into reading
                // order. Example: "one two KEY three." gives "two |KEY|", then "two |KEY| three.",
                // then "one two |KEY| three.".
                reverseLeft.append(left.get(left.size() - 1 - r));
            }
            if (added) {
                potentials.add(new ConcordanceLine(page, reverseLeft.toString(), middle, right.toString()));
            }
            added = false;
        }

        return potentials.toArray(new ConcordanceLine[potentials.size()]);
    }

    /**
     * Get potential line widths
     *
     * @param potentials Array of potential lines
     * @param cf Format for text
     * @param level Tree level of entry
     * @return Lengths in inches
     */
    private float[] getLineSizes(ConcordanceLine[] potentials, ConcordanceFormat cf, int level) {
        // Get the 3 font types
        String family = cf.getLineFormat().getFontFamily();
        int size = cf.getLineFormat().getFontSize();
        // Line (normal, italic or bold)
        int lineStyle = Font.PLAIN;
        if (cf.getLineBold() && cf.getLineItalic()) {
            lineStyle = Font.BOLD + Font.ITALIC;
        } else if (cf.getLineBold()) {
            lineStyle = Font.BOLD;
        } else if (cf.getLineItalic()) {
            lineStyle = Font.ITALIC;
        }
        // Page (normal, italic or bold)
        int pageStyle = Font.PLAIN;
        if (cf.getPageBold() && cf.getPageItalic()) {
            pageStyle = Font.BOLD + Font.ITALIC;
        } else if (cf.getPageBold()) {
            pageStyle = Font.BOLD;
        } else if (cf.getPageItalic()) {
            pageStyle = Font.ITALIC;
        }
        // Word (normal, italic or bold)
        int wordStyle = Font.PLAIN;
        if (cf.getWordBold() && cf.getWordItalic()) {
            wordStyle = Font.BOLD + Font.ITALIC;
        } else if (cf.getWordBold()) {
            wordStyle = Font.BOLD;
        } else if (cf.getWordItalic()) {
            wordStyle = Font.ITALIC;
        }
        Font lineFont = new Font(family, lineStyle, size);
        Font pageFont = new Font(family, pageStyle, size);
        Font wordFont = new Font(family, wordStyle, size);
        // A small image supplies the render context needed to measure text widths without any
        // visible component.
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        FontRenderContext frc = g2.getFontRenderContext();
        // Create sizes
        ArrayList<Float> sizes = new ArrayList<Float>();
        for (ConcordanceLine potential : potentials) {
            String line = potential.lead + potential.trail;
            String page = potential.page + " ";
            String word = potential.word;
            float linePX = (float) lineFont.getStringBounds(line, frc).getWidth();
            float pagePX = (float) pageFont.getStringBounds(page, frc).getWidth();
            float wordPX = (float) wordFont.getStringBounds(word, frc).getWidth();
            // Indents
            float levelPX = (level + 1) * (cf.getWordFormat().getIndentJAVA() + cf.getLineFormat().getIndentJAVA());
            // Line
            float px = levelPX + linePX + pagePX + wordPX;
            // Widths are in points at 72 per inch. Example: 144 gives 2 inches.
            float inches = px / PIXELS_PER_INCH;
            sizes.add(inches);
        }
        float[] result = new float[sizes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = sizes.get(i);
        }
        return result;
    }

    /**
     * Gets word before index
     *
     * @param index Starting index
     * @param text Full text
     * @return Found word
     */
    private Word previousWord(int index, String text) {
        StringBuilder builder = new StringBuilder();
        boolean inWord = false;
        boolean done = false;
        // Leading whitespace is kept, so lead words carry their trailing space and join without
        // extra spacing. Only space, newline and tab count as whitespace.
        for (int i = index - 1; i >= 0 && !done; i--) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\n' && c != '\t') {
                inWord = true;
            } else {
                if (inWord) {
                    done = true;
                }
            }
            if (!done) {
                builder.append(c);
            }
        }
        // The length counts raw characters before cleaning, so the caller's index steps stay
        // exact.
        int length = builder.length();
        String word = builder.reverse().toString();
        return new Word(cleanWord(word), length);
    }

    /**
     * Gets the word after the index
     *
     * @param index Starting index
     * @param text Full text
     * @return Found word
     */
    private Word nextWord(int index, String text) {
        StringBuilder builder = new StringBuilder();
        boolean inWord = false;
        boolean done = false;
        // A word returned from here starts with the whitespace before it. An empty word means the
        // text has ended.
        for (int i = index; i < text.length() && !done; i++) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\n' && c != '\t') {
                inWord = true;
            } else {
                if (inWord) {
                    done = true;
                }
            }
            if (!done) {
                builder.append(c);
            }
        }
        int length = builder.length();
        String word = builder.toString();
        return new Word(cleanWord(word), length);

    }

    /**
     * Replace white spaces with a single space instead
     *
     * @param word Word to clean
     * @return Cleaned word
     */
    private String cleanWord(String word) {
        // Each newline or tab becomes a single space, so a line never contains a line break.
        String result = word.replaceAll(" \n\t", " ");
        result = result.replaceAll("\n\t", " ");
        result = result.replaceAll(" \n", " ");
        result = result.replaceAll("\n", " ");
        result = result.replaceAll("\t", " ");
        return result;
    }

    /**
     * Gets word and length typically used in search
     */
    private class Word {

        public String word;
        public int length;

        public Word(String word, int length) {
            this.word = word;
            this.length = length;
        }
    }

    public String getTitle() {
        return title;
    }

    public ConcordanceLine[] getLines() {
        return lines;
    }

    private final String title;
    private final ConcordanceLine[] lines;
    private final float PIXELS_PER_INCH = 72f;
}
