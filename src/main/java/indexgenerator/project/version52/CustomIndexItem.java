package indexgenerator.project.version52;

import java.io.Serializable;

/**
 * This class holds the word of an index entry and the pages it is found on.
 * This class enables to save custom variables.
 * 
 */
public class CustomIndexItem implements Serializable {
	/**
	 * Changing this number breaks loading of objects serialized earlier.
	 */
	private static final long serialVersionUID = 170524263L;
	
	private char[] word;
	private int[] pages;
	
	/**
	 * Keeps both arrays as given, without copying or null checks.
	 */
	public CustomIndexItem(char[] word, int[] pages) {
		this.word=word;
		this.pages=pages;
	}
	
	/**
	 * Return the word of the item;
	 */
	public char[] getWord() {
		return(this.word);
	}
	
	/**
	 * Return the pages of the item;
	 */
	public int[] getPages() {
		return(this.pages);
	}

}
