/*
 * Holds the saved state of an index project as serializable arrays and version3 custom objects.
 * All values are set once in the constructor and read back through getters; there are no setters.
 * The trees, text format, excluded pages, book, paths and reference affixes have the same types as
 * CustomTreeDecoder's constructor parameters, and that constructor converts them into their
 * working forms.
 */
package indexgenerator.project.version4;

import java.io.Serializable;

public class Project implements Serializable {

    /**
     * Java serialization checks this value when reading saved objects. Changing it makes earlier
     * serialized projects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 170401731L;

    private indexgenerator.project.version3.CustomIndexTree[] trees;
    private char[][] book;
    private int letterIndex;
    private indexgenerator.project.version3.CustomIndexTextFormat indexTextFormat;
    private CustomExcludedPages excludedPages;
    /**
     * paths[i] holds the child indices that lead from the root of trees[i] to its selected node.
     */
    private int[][] paths;
    private char[] refPre;
    private char[] refPost;
    private int bracket;

    public Project(char[][] book,
            indexgenerator.project.version3.CustomIndexTree[] trees,
            int letterIndex,
            indexgenerator.project.version3.CustomIndexTextFormat indexTextFormat,
            CustomExcludedPages excludedPages,
            int[][] paths,
            char[] refPre,
            char[] refPost,
            int bracket) {

        // Arrays are stored as given, without copying, so later changes by the caller show up here
        // and in the serialized form.
        this.trees = trees;
        this.book = book;
        this.letterIndex = letterIndex;
        this.indexTextFormat = indexTextFormat;
        this.excludedPages = excludedPages;
        this.paths = paths;
        this.refPre = refPre;
        this.refPost = refPost;
        this.bracket = bracket;
    }

    public indexgenerator.project.version3.CustomIndexTree[] getTrees() {
        return trees;
    }

    public char[][] getBook() {
        return book;
    }

    public int getLetterIndex() {
        return letterIndex;
    }

    public indexgenerator.project.version3.CustomIndexTextFormat getIndexTextFormat() {
        return indexTextFormat;
    }

    public CustomExcludedPages getExcludedPages() {
        return excludedPages;
    }

    public int[][] getPaths() {
        return paths;
    }

    public char[] getRefPre() {
        return refPre;
    }

    public char[] getRefPost() {
        return refPost;
    }

    public int getBracket() {
        return bracket;
    }
}
