package indexgenerator.project.version4;

import java.io.Serializable;

/**
 * This class creates an index item object with a word and the pages it is
 * found on
 *
 */
public class CustomIndexItem implements Serializable {

    /**
     * Changing this number makes objects serialized before the change fail to load.
     */
    private static final long serialVersionUID = 170404263L;

    private char[] word;
    private int[] pages;

    /**
     * Arrays are kept by reference, not copied.
     */
    public CustomIndexItem(char[] word, int[] pages) {
        this.word = word;
        this.pages = pages;
    }

    public char[] getWord() {
        return word;
    }

    public int[] getPages() {
        return pages;
    }

}
