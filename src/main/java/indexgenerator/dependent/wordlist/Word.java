/*
 * Mutable holder for one word list entry with public fields. The constructor lowercases word,
 * reference and heading, keeps original and title as given, starts children empty, and turns the
 * page list into a sorted int array. The string constants spell out lowercase names matching the
 * fields and groupings.
 */
package indexgenerator.dependent.wordlist;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Word Representation
 */
public class Word {
    public String word;
    public String original;
    public String title;
    public String reference;
    public String heading;
    public ArrayList<String> children;
    public int[] pages;
    
    public static final String INDEXGENERATOR = "indexgenerator";
    public static final String ENTRY = "entry";
    public static final String WORD = "word";
    public static final String ORIGINAL = "original";
    public static final String TITLE = "title";
    public static final String REFERENCE = "reference";
    public static final String HEADING = "heading";
    public static final String CHILDREN = "children";
    public static final String CHILD = "child";
    
    /**
     * word must not be null because it is lowercased; reference and heading may be null. pages is
     * sorted in place, so the caller's list changes too, and a null list leaves the array null
     * rather than empty. Example: [5, 2, 9] becomes {2, 5, 9}.
     */
    public Word(final String word, final String original, final String title, final String reference, final String heading,
            final ArrayList<Integer> pages) {
        this.word = word.toLowerCase();
        this.original = original;
        this.title = title;
        if (reference != null) {
            this.reference = reference.toLowerCase();
        } else {
            this.reference = null;
        }

        if (heading != null) {
            this.heading = heading.toLowerCase();
        } else {
            this.heading = null;
        }

        this.children = new ArrayList<>();
        // Set Pages
        if (pages != null) {
            Collections.sort(pages);
            this.pages = new int[pages.size()];
            for (int i = 0; i < pages.size(); i++) {
                this.pages[i] = pages.get(i);
            }
        }
    }
}
