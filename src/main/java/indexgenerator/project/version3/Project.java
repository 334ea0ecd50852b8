/*
 * Holds a saved project as arrays and custom types so it can be written with Java serialization.
 * Trees, book, format, paths and reference prefix/postfix match the inputs of CustomTreeDecoder's
 * constructor; letterIndex and bracket are only stored and returned.
 */
package indexgenerator.project.version3;

import java.io.Serializable;

public class Project implements Serializable {
	/**
	 * Changing this value makes streams written with the old one fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 170301731L;

	private CustomIndexTree[] trees;
	private char[][] book;
	private int letterIndex;
	private CustomIndexTextFormat indexTextFormat;
	private int[][] paths;
	private char[] refPre;
	private char[] refPost;
	private int bracket;
	
	public Project(char[][] book,
									CustomIndexTree[] trees,
									int letterIndex,
									CustomIndexTextFormat indexTextFormat,
									int[][] paths,
									char[] refPre,
									char[] refPost,
									int bracket) {
		
		// The arrays are stored as given, without copying, so later changes by the caller show
		// through the getters.
		this.trees = trees;
		this.book = book;
		this.letterIndex = letterIndex;
		this.indexTextFormat = indexTextFormat;
		this.paths = paths;
		this.refPre = refPre;
		this.refPost = refPost;
		this.bracket = bracket;
	}
	
	public CustomIndexTree[] getTrees() {
		return trees;
	}
	
	public char[][] getBook() {
		return book;
	}
	
	public int getLetterIndex() {
		return letterIndex;
	}
	
	public CustomIndexTextFormat getIndexTextFormat() {
		return indexTextFormat;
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
