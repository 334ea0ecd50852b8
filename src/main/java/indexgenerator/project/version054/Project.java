package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * This class compiles all information that is saved in the object
 * stream.
 */
public class Project implements Serializable {

	/**
	 * Changing this value makes project streams saved earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 170541731;

	/**
	 * The pdf file of this project
	 */
	private byte[] pdfFile;
	
	/**
	 * The list of index trees saved to the project
	 */
	private CustomIndexTree[] trees;
	
	/**
	 * The book portion of the project.  Each page keeps its body, header,
	 * footer and tab text.
	 */
	private CustomBookPage[] book;
	
	/**
	 * The letter index of the project
	 */
	private int letterIndex;
	
	/**
	 * Formatting options of the index output
	 */
	private CustomIndexTextFormat indexTextFormat;
	
	/**
	 * Pages currently excluded in a project
	 */
	private CustomExcludedPages excludedPages;
	
	/**
	 * Configuration of the program, including two auxiliary integers and two
	 * auxiliary strings
	 */
	private CustomConfiguration configuration;
	
	/**
	 * Contains formatting options needed by a concordance document to be formatted properly
	 */
	private CustomConcordanceFormat concordanceFormat;
	
	/**
	 * Selection path of each tree, given as child indexes from the root
	 */
	private int[][] paths;
	
	/**
	 * Text that occurs before a cross-reference
	 */
	private char[] refPre;
	
	/**
	 * Text that occurs after a cross-reference
	 */
	private char[] refPost;
	
	/**
	 * Type of bracket
	 */
	private int bracket;
	
	/**
	 * Keeps the given arrays and objects as they are, without copying them. Every field type must
	 * be serializable for the whole project to be written to the object stream.
	 */
	public Project(byte[] pdfFile, CustomBookPage[] book, CustomIndexTree[] trees, int letterIndex, 
			CustomIndexTextFormat indexTextFormat, CustomExcludedPages excludedPages, CustomConfiguration configuration, 
			CustomConcordanceFormat concordanceFormat, int[][] paths, char[] refPre, char[] refPost, int bracket) {
		this.trees = trees;
		this.book = book;
		this.letterIndex = letterIndex;
		this.indexTextFormat = indexTextFormat;
		this.excludedPages = excludedPages;
		this.configuration = configuration;
		this.concordanceFormat = concordanceFormat;
		// Uses the same tree order as trees. An empty inner array means that tree had no
		// selection.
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
	
	public CustomConcordanceFormat getConcordanceFormat() {
		return concordanceFormat;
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
