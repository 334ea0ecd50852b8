package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Holds the full description of a project as a set of CustomIndexTrees and
 * accompanying data elements in serializable form.
 *
 */
public class Project implements Serializable {
    /**
     * Reading a project file needs this value to match the one it was written with. Changing it
     * makes older files fail to load with InvalidClassException.
     */
    private final static long serialVersionUID = 170601731;

    /**
     * Default serialization matches fields by name and type. Renaming a field, removing it or
     * changing its type affects whether existing project files can still be read.
     */
    private final CustomIndexTree[] trees;
    private final CustomBookPage[] book;
    private final int letterIndex;
    private final CustomIndexTextFormat indexTextFormat;
    private final CustomExcludedPages excludedPages;
    private final CustomConfiguration configuration;
    private final CustomConcordanceFormat concordanceFormat;
    /**
     * Selection paths as child indices per tree, in the same order as trees.
     */
    private final int[][] paths;
    private final char[] refPre, refPost;
    private final int bracket;
    /**
     * The whole PDF document is held in memory and written as part of the project.
     */
    private final byte[] pdfFile;

    /**
     * Constructor.
     *
     * @param pdfFile buffer of bytes for the PDF document.
     * @param book array of BookPages.
     * @param trees Array of trees.
     * @param letterIndex current letter index.
     * @param indexTextFormat Current IndexTextFormat.
     * @param excludedPages List of excluded pages.
     * @param configuration Current program configuration settings.
     * @param concordanceFormat the format to be used in the concordance.
     * @param paths array of paths to the current selections.
     * @param refPre the string that marks the start of a reference.
     * @param refPost the string that marks the end of a reference.
     * @param bracket the bracket setting.
     */
    public Project(byte[] pdfFile, CustomBookPage[] book, CustomIndexTree[] trees, int letterIndex,
            CustomIndexTextFormat indexTextFormat, CustomExcludedPages excludedPages,
            CustomConfiguration configuration, CustomConcordanceFormat concordanceFormat, int[][]
            paths, char[] refPre, char[] refPost, int bracket) {
        // All values are stored as given. No arrays are copied, nothing is range-checked, and
        // nulls are accepted.
        this.trees = trees;
        this.book = book;
        this.letterIndex = letterIndex;
        this.indexTextFormat = indexTextFormat;
        this.excludedPages = excludedPages;
        this.configuration = configuration;
        this.concordanceFormat = concordanceFormat;
        this.paths = paths;
        this.refPre = refPre;
        this.refPost = refPost;
        this.bracket = bracket;
        this.pdfFile = pdfFile;
    }

    /**
     * Returns array of trees.
     * @return array of trees.
     */
    public CustomIndexTree[] getTrees() {
        // Returns the stored array itself, so changes made by the caller affect this project.
        return trees;
    }

    /**
     * Returns array of book pages.
     * @return array of book pages.
     */
    public CustomBookPage[] getBook() {
        return book;
    }

    /**
     * Returns the letter index.
     * @return the letter index.
     */
    public int getLetterIndex() {
        return letterIndex;
    }

    /**
     * Returns the IndexTextFormat.
     * @return the IndexTextFormat.
     */
    public CustomIndexTextFormat getIndexTextFormat() {
        return indexTextFormat;
    }

    /**
     * Returns list of excluded pages.
     * @return list of excluded pages.
     */
    public CustomExcludedPages getExcludedPages() {
        return excludedPages;
    }

    /**
     * Returns program configuration settings.
     * @return program configuration settings.
     */
    public CustomConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Returns format for the concordance.
     * @return format for the concordance.
     */
    public CustomConcordanceFormat getConcordanceFormat() {
        return concordanceFormat;
    }

    /**
     * Returns paths to current selections.
     * @return paths to current selections.
     */
    public int[][] getPaths() {
        return paths;
    }

    /**
     * Returns text string that marks the start of a reference.
     * @return text string that marks the start of a reference.
     */
    public char[] getRefPre() {
        return refPre;
    }

    /**
     * Returns text string that marks the end of a reference.
     * @return text string that marks the end of a reference.
     */
    public char[] getRefPost() {
        return refPost;
    }

    /**
     * Returns the bracket setting.
     * @return the bracket setting.
     */
    public int getBracket() {
        return bracket;
    }

    /**
     * Returns buffer of bytes for the PDF document.
     * @return buffer of bytes for the PDF document.
     */
    public byte[] getPdfFile() {
        return pdfFile;
    }
}
