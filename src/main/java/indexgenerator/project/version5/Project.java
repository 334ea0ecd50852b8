package indexgenerator.project.version5;

import java.io.Serializable;

/**
 * Contains only the data for the index.
 */
public class Project implements Serializable{
	/** Project version */
	private static final long serialVersionUID = 170501731L;
	/**
	 * Every field is written with the project, and changing serialVersionUID makes earlier saved
	 * projects fail to load. Text values are kept as char arrays and become Strings only in
	 * CustomTreeDecoder.
	 */
	private CustomIndexTree[] trees; //The trees of the index
	private CustomBookPage[] book; //The book for the index pages
	private int letterIndex; //The letter index of the project
	private CustomIndexTextFormat indexTextFormat; //The text format for the index
	private CustomExcludedPages excludedPages; //The ranges that were excluded as pages are entered
	private CustomConfiguration configuration;
	/**
	 * One row per tree, in the same order as trees; each row lists child indices from the root
	 * that CustomTreeDecoder turns into a selection path.
	 */
	private int[][] paths; //The selection paths of the index trees
	private char[] refPre; //The referral prefix value
	private char[] refPost; //The referral postfix value
	private int bracket;
	
	/**
	 * Creates the minimal variables for a project save.
	 * 
	 * @param book					The book pages of the index to include
	 * @param trees					The index trees to include
	 * @param letterIndex			The letter index
	 * @param indexTextFormat		The text format for the text pane
	 * @param excludedPages			The excluded pages which were already entered
	 * @param configuration			The configuration of the index
	 * @param paths					The selection paths of the index trees
	 * @param refPre				The referral prefix
	 * @param refPost				The referral postfix
	 * @param bracket				The bracket value
	 */
	public Project(CustomBookPage[] book, CustomIndexTree[] trees, int letterIndex, CustomIndexTextFormat indexTextFormat,
						CustomExcludedPages excludedPages, CustomConfiguration configuration, int[][] paths, char[] refPre, char[] refPost, int bracket){
		// The arrays are stored as given, not copied, so later changes by the caller show up in
		// the saved project.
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
	}//End Project constructor
	
	/**
	 * The getters return the stored arrays themselves, so callers share them with this project.
	 */
	public CustomIndexTree[] getTrees(){ return trees; }
	public CustomBookPage[] getBook(){ return book; }
	public int getLetterIndex(){ return letterIndex; }
	public CustomIndexTextFormat getIndexTextFormat(){ return indexTextFormat; }
	public CustomExcludedPages getExcludedPages(){ return excludedPages; }
	public CustomConfiguration getConfiguration(){ return configuration; }
	public int[][] getPaths(){ return paths; }
	public char[] getRefPre(){ return refPre; }
	public char[] getRefPost(){ return refPost; }
	public int getBracket(){ return bracket; }

	
}
