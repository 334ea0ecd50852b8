/*
 * Serializable holder for a word, an original title and an int array of pages, with one setter and
 * getter per field.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomIndexItem implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170564263L;
	private char[] word;
	private int[] pages;
	/**
	 * Independent of word; stays null unless setOriginalTitle is called.
	 */
	private char[] originalTitle;

	// --- SET METHODS ---

	public void setWord(char[] value) {
		this.word = value;
	}

	public void setPages(int[] value) {
		this.pages = value;
	}

	public void setOriginalTitle(char[] value) {
		this.originalTitle = value;
	}

	// --- GET METHODS ---

	public char[] getWord() {
		return this.word;
	}

	public int[] getPages() {
		return this.pages;
	}

	public char[] getOriginalTitle() {
		return this.originalTitle;
	}
}
