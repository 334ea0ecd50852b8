/*
 * Holds serializable configuration values, four ints and two character arrays, behind plain
 * setters and getters with no validation or rules linking one field to another.
 */
package indexgenerator.project.version053;

import java.io.Serializable;

public class CustomConfiguration implements Serializable {
	
	/**
	 * Fixed so that saved instances stay readable; changing it makes data serialized earlier fail
	 * to load.
	 */
	private static final long serialVersionUID = 170537459L;
	/**
	 * Until set, each int reads as zero and each char array as null, so readers must handle null
	 * text.
	 */
	private int language, bookFontSize, auxIntOne, auxIntTwo;
	private char[] auxStringOne, auxStringTwo;

	public void setLanguage(int language) {
		this.language = language;
	}
	
	public int getLanguage() {
		return language;
	}
	
	public void setBookFontSize(int bookFontSize) {
		this.bookFontSize = bookFontSize;
	}
	
	public int getBookFontSize() {
		return bookFontSize;
	}
	
	public void setAuxIntOne(int auxIntOne) {
		this.auxIntOne = auxIntOne;
	}
	
	public int getAuxIntOne() {
		return auxIntOne;
	}
	
	public void setAuxIntTwo(int auxIntTwo) {
		this.auxIntTwo = auxIntTwo;
	}
	
	public int getAuxIntTwo() {
		return auxIntTwo;
	}
	
	public void setAuxStringOne(char[] auxStringOne) {
		this.auxStringOne = auxStringOne;
	}
	
	public char[] getAuxStringOne() {
		return auxStringOne;
	}
	
	public void setAuxStringTwo(char[] auxStringTwo) {
		this.auxStringTwo = auxStringTwo;
	}
	
	public char[] getAuxStringTwo() {
		return auxStringTwo;
	}
}
