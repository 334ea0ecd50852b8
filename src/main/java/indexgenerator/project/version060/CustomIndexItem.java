package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Serializable holder of an index word, its page numbers and a title. Each field stays null until
 * its setter is called.
 */
public class CustomIndexItem implements Serializable {
    
    /**
     * Changing this number makes objects serialized before the change fail to load.
     */
    private static final long serialVersionUID = 170604263L;
    
    private char[] word;
    private int[] pages;
    private char[] originalTitle;
    
    /**
     * Set method.
     *
     * @param word The word of the index item.
     */
    
    public void setWord(char[] word) {
        // The caller's array is kept, not copied, so later edits to it show here too.
        this.word = word;
    }
    
    /**
     * Get method.
     *
     * @return Returns the word of the index item.
     */
    
    public char[] getWord() {
        return(word);
    }
    
    /**
     * Set method.
     *
     * @param pages The pages the word is found on.
     */
    
    public void setPages(int[] pages) {
        this.pages = pages;
    }
    
    /**
     * Get method.
     *
     * @return Returns the pages the word is found on.
     */
    
    public int[] getPages() {
        return(pages);
    }
    
    /**
     * Set method.
     *
     * @param originalTitle The original title of the index item.
     */
    
    public void setOriginalTitle(char[] originalTitle) {
        this.originalTitle = originalTitle;
    }
    
    /**
     * Get method.
     *
     * @return Returns the original title of the index item.
     */
    
    public char[] getOriginalTitle() {
        return(originalTitle);
    }
    
}
