package indexgenerator.project.version52;

import java.io.Serializable;

/**
 * Saved project data. Every field is written by Java serialization, so the Custom* types held here
 * must be Serializable as well.
 */
public class Project implements Serializable{
    
	/**
	 * Saved files can be read back only while this value and the field layout stay compatible;
	 * changing it makes earlier files unreadable.
	 */
	private static final long serialVersionUID = 170521731L;
	
    private CustomIndexTree[] trees;
    private CustomBookPage[] book;
    private int letterIndex;
    private CustomIndexTextFormat indexTextFormat;
    private CustomExcludedPages excludedPages;
    private CustomConfiguration configuration;
    /**
     * One row per tree. CustomTreeDecoder reads each row as child indices leading from that tree's
     * root to the selected node.
     */
    private int[][] paths;
    private char[] refPre;
    private char[] refPost;
    private int bracket;
    private byte[] pdfFile;
    
    /**
     * holds the serializable project data
     * @param pdfFile the pdf file that it is read from
     * @param book the book that the index is built on
     * @param trees the array of trees that represent the index
     * @param letterIndex the type of index page that is selected
     * @param indexTextFormat container class for output formatting parameters
     * @param excludedPages all pages that have been excluded
     * @param configuration container class for parameters
     * @param paths the paths of the selected node on every tree
     * @param refPre prefix text for references and the like
     * @param refPost postfix text for references and the like
     * @param bracket Phrase where the printing of the Sub Entry starts
     */
    public Project(byte[] pdfFile, CustomBookPage[] book, CustomIndexTree[] trees, int letterIndex,
        CustomIndexTextFormat indexTextFormat, CustomExcludedPages excludedPages,
        CustomConfiguration configuration, int[][] paths, char[] refPre, char[] refPost, int bracket) {
        
        // Arrays are stored and returned as given, not copied, so later changes by the caller show
        // up in the project.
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
    
    public CustomIndexTree[] getTrees() {
        return trees;
    }
    
    public CustomBookPage[] getBook() {
        return book;
    }
    
    public int getLetterIndex() {
        return letterIndex;
    }
    
    public CustomIndexTextFormat getIndexTextFormat() {
        return indexTextFormat;
    }
    
    public CustomExcludedPages getExcludedPages() {
        return excludedPages;
    }
    
    public CustomConfiguration getConfiguration() {
        return configuration;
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
    
    public byte[] getPdfFile() {
        return pdfFile;
    }
    
}
