package indexgenerator.project.version053;

import java.io.Serializable;

/**
 * The class Project allows for the storage of information in a non-volatile
 * format.
 */
public class Project implements Serializable {

    /**
     * Saved projects can only be read back while this value matches; changing it makes existing
     * files fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 170531731L;

    /**
     * Java serialization writes every non-transient field below, so each field type must be
     * serializable, and renaming or retyping a field affects reading older files.
     */
    private CustomIndexTree[] trees;
    private CustomBookPage[] book;
    private int letterIndex;
    private CustomIndexTextFormat indexTextFormat;
    private CustomExcludedPages excludedPages;
    private CustomConfiguration configuration;
    /**
     * Each row is a sequence of child positions from a tree's root; CustomTreeDecoder reads
     * paths[j] for the tree at index j.
     */
    private int[][] paths;
    private char[] refPre;
    private char[] refPost;
    private int bracket;
    /**
     * The whole PDF document is stored inside the project, so the saved size grows with the
     * document.
     */
    private byte[] pdfFile;

    /**
     * Constructor
     *
     * Initialises the project variables.
     *
     * @param pdfFile the pdf document as a byte array
     * @param book the array of CustomBookPage objects representing the pdf file
     * @param trees CustomIndexTree objects; the trees to be saved
     * @param letterIndex index of the currently selected character
     * @param indexTextFormat format of the final index text
     * @param excludedPages excluded pages
     * @param configuration configuration settings
     * @param refPre prefix for cross-references.
     * @param refPost suffix for cross-references.
     * @param bracket the bracket setting
     * @param paths the paths for the trees
     */
    public Project(byte[] pdfFile, CustomBookPage[] book, CustomIndexTree[] trees, int letterIndex, CustomIndexTextFormat indexTextFormat, CustomExcludedPages excludedPages, CustomConfiguration configuration, int[][] paths, char[] refPre, char[] refPost, int bracket) {
        // The arrays are stored as given without copying, so later changes by the caller show up
        // in the saved project; the getters likewise return these same arrays.
        this.trees = trees;
        this.book = book;
        this.letterIndex = letterIndex;
        this.indexTextFormat = indexTextFormat;
        this.excludedPages = excludedPages;
        this.configuration = configuration;
        this.paths = paths;
        this.refPre = refPre;
        this.refPost = refPost;
        this.bracket = bracket;
        this.pdfFile = pdfFile;
    }

    /**
     * Returns the CustomIndexTree objects.
     *
     * @return the CustomIndexTree objects
     */
    public CustomIndexTree[] getTrees() {
        return trees;
    }

    /**
     * Returns the array of CustomBookPage objects.
     *
     * @return the array of CustomBookPage objects
     */
    public CustomBookPage[] getBook() {
        return book;
    }

    /**
     * Returns the index of the currently selected character.
     *
     * @return the index of the currently selected character
     */
    public int getLetterIndex() {
        return letterIndex;
    }

    /**
     * Returns the CustomIndexTextFormat object containing the text formats for
     * the index.
     *
     * @return the CustomIndexTextFormat object containing the text formats for
     * the index
     */
    public CustomIndexTextFormat getIndexTextFormat() {
        return indexTextFormat;
    }

    /**
     * Returns the CustomExcludedPages object.
     *
     * @return the CustomExcludedPages object.
     */
    public CustomExcludedPages getExcludedPages() {
        return excludedPages;
    }

    /**
     * Returns the configuration settings.
     *
     * @return the configuration settings
     */
    public CustomConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Returns the paths for the trees.
     *
     * @return the paths for the trees
     */
    public int[][] getPaths() {
        return paths;
    }

    /**
     * Returns the prefix for cross-references.
     *
     * @return the prefix for cross-references
     */
    public char[] getRefPre() {
        return refPre;
    }

    /**
     * Returns the suffix for cross-references.
     *
     * @return the suffix for cross-references
     */
    public char[] getRefPost() {
        return refPost;
    }

    /**
     * Returns the bracket setting.
     *
     * @return the bracket setting
     */
    public int getBracket() {
        return bracket;
    }

    /**
     * Returns the pdf file as a byte array.
     *
     * @return the pdf file as a byte array
     */
    public byte[] getPdfFile() {
        return pdfFile;
    }

}
