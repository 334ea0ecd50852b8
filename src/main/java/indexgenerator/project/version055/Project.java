package indexgenerator.project.version055;

import java.io.Serializable;

/**
 * Written with standard Java serialization. Every non-null field value must be Serializable, or
 * writing throws NotSerializableException.
 */
public class Project implements Serializable{

    /**
     * Changing this value makes streams written under the old value fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 170551731L;

    private final CustomIndexTree[] trees;
    private final CustomBookPage[] book;
    private final int letterIndex;
    private final CustomIndexTextFormat indexTextFormat;
    private final CustomExcludedPages excludedPages;
    private final CustomConfiguration configuration;
    private final CustomConcordanceFormat concordanceFormat;
    private final int[][] paths;
    private final char[] refPre;
    private final char[] refPost;
    private final int bracket;
    /**
     * The whole PDF is held in memory and serialized along with the project.
     */
    private final byte[] pdfFile;


    /**
     * Constructor
     * @param pdfFile array of bytes from a pdf file
     * @param book pages of the book
     * @param trees an array of indexTrees
     * @param letterIndex a position of the current selected tree
     * @param indexTextFormat text format used for index
     * @param excludedPages excluded pages in index
     * @param configuration project configuration
     * @param concordanceFormat concordance format
     * @param paths the selection paths of the trees
     * @param refPre char array of the preamble to the reference
     * @param refPost char array of the postfix to the reference
     * @param bracket the bracket value
     */


    //constructor takes all of the fields which are preset for a project
    public Project(byte[] pdfFile, CustomBookPage[] book,
                       CustomIndexTree[] trees, int letterIndex,
                       CustomIndexTextFormat indexTextFormat,
                       CustomExcludedPages excludedPages,
                       CustomConfiguration configuration,
                       CustomConcordanceFormat concordanceFormat,
                       int[][] paths, char[] refPre, char[] refPost,
                       int bracket){

        // The arrays are stored without copying, and the getters return the same arrays, so a
        // caller that changes one also changes this project.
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

    public CustomIndexTree[] getTrees(){return this.trees; }
    public CustomBookPage[] getBook(){return this.book; }
    /**
     * Index of the selected tree. Nothing here checks it against the length of trees.
     */
    public int getLetterIndex(){return this.letterIndex; }

    public CustomIndexTextFormat getIndexTextFormat(){
        return this.indexTextFormat;
    }

    public CustomExcludedPages getExcludedPages(){
        return this.excludedPages;
    }

    public CustomConfiguration getConfiguration(){
        return this.configuration;
    }

    public CustomConcordanceFormat getConcordanceFormat(){
        return this.concordanceFormat;
    }

    public int[][] getPaths(){ return this.paths; }
    public char[] getRefPre(){ return this.refPre; }
    public char[] getRefPost(){ return this.refPost; }
    public int getBracket(){ return this.bracket; }
    public byte[] getPdfFile(){
        return this.pdfFile;
    }

}
