package indexgenerator.project.version056;

import java.io.Serializable;

/**
 * Class that defines the projects information to be saved.
 */
public class Project implements Serializable{
    /**
     * This value must stay the same for saved files of this format to keep loading. Changing it
     * makes reading older files fail with InvalidClassException.
     */
    private static final long serialVersionUID =  170561731L;    
    /**
     * Every field type must itself be serializable, or writing the project fails.
     */
    private final CustomIndexTree[] trees;
    private final CustomBookPage[] book;
    private final int letterIndex;
    private final CustomIndexTextFormat indexTextFormat;
    private final CustomExcludedPages excludedPages;
    private final CustomConfiguration configuration;
    private final CustomConcordanceFormat concordanceFormat;
    /**
     * One index path per tree, in the form CustomTreeEncoder.getPaths produces: child indices
     * below the root, empty when nothing is selected.
     */
    private final int[][] paths;
    private final char[] refPre;
    private final char[] refPost;
    private final int bracket;
    /**
     * The whole PDF is kept inside the project as bytes.
     */
    private final byte[] pdfFile;
    
    /**
     * Default constructor for the project file class. Instantiates all the final fields.
     * @param pdfFile PDF file used to generate the book.
     * @param book All the pages of the book.
     * @param trees Index trees containing all the references.
     * @param letterIndex Selected letter index on display
     * @param indexTextFormat Index format.
     * @param excludedPages Pages to be excluded from indexing.
     * @param configuration Application configuration.
     * @param concordanceFormat Concordance format.
     * @param paths Selected paths for each tree.
     * @param refPre Word prefix.
     * @param refPost Word postfix.
     * @param bracket Bracket setting.
     */
    public Project(byte[] pdfFile,CustomBookPage[] book, CustomIndexTree[] trees, int letterIndex,
            CustomIndexTextFormat indexTextFormat, CustomExcludedPages excludedPages,
            CustomConfiguration configuration, CustomConcordanceFormat concordanceFormat, 
            int[][] paths, char[] refPre, char[] refPost, int bracket){
        // Arrays are stored as given and the getters return the same instances. Later changes made
        // by a caller therefore also change what gets saved.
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
     * Getter method that returns all the index trees associated with the project.
     * @return Custom Index trees.
     */
    public CustomIndexTree[] getTrees(){
        return trees;
    }
    
    /**
     * Getter method that returns all the book pages.
     * @return Custom pages of the book.
     */
    public CustomBookPage[] getBook(){
        return book;
    }
    
    /**
     * Getter method that returns the index of the selected letter index.
     * @return Selected letter index.
     */
    public int getLetterIndex(){
        return letterIndex;
    }
    
    /**
     * Getter method that returns the custom index format.
     * @return Custom index format.
     */
    public CustomIndexTextFormat getIndexTextFormat(){
        return indexTextFormat;
    }
    
    /**
     * Getter method the returns the custom list of excluded pages.
     * @return Custom list of excluded pages.
     */
    public CustomExcludedPages getExcludedPages(){
        return excludedPages;
    }
    
    /**
     * Getter method that returns the custom configuration.
     * @return Custom configuration.
     */
    public CustomConfiguration getConfiguration(){
        return configuration;
    }
    
    /**
     * Getter method that returns the custom concordance format.
     * @return Custom concordance format.
     */
    public CustomConcordanceFormat getConcordanceFormat(){
        return concordanceFormat;
    }
    
    /**
     * Getter method that returns all the paths.
     * @return All paths.
     */
    public int[][] getPaths(){
        return paths;
    }
    
    /**
     * Getter method that returns the words prefix.
     * @return Words prefix.
     */
    public char[] getRefPre(){
        return refPre;
    }
    /**
     * Getter method that returns the words postfix.
     * @return Words postfix.
     */
    public char[] getRefPost(){
        return refPost;
    }
    
    /**
     * Getter method that returns the bracket setting.
     * @return Bracket setting.
     */
    public int getBracket(){
        return bracket;
    }
    
    /**
     * Getter method that returns the PDF as a bytes.
     * @return PDF as a byte array.
     */
    public byte[] getPdfFile() {
        return pdfFile;
    }
}
