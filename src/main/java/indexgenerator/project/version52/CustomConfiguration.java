/*
 * Serializable holder of configuration settings: two named int values, two auxiliary ints and two
 * auxiliary char arrays. Each is exposed through a plain getter and setter pair that stores and
 * returns the value with no checking.
 */
package indexgenerator.project.version52;

import java.io.Serializable;

/**
 * This class holds configuration values.
 * This class enables to save custom variables.
 * 
 */
public class CustomConfiguration implements Serializable {
	/**
	 * Fixed serialization id; changing it makes streams written with the old id fail to load.
	 */
	private static final long serialVersionUID = 170527459L;
	
	/**
	 * Ints read 0 and the char arrays read null until their setters are called.
	 */
	private int language;
	private int bookFontSize;
	private int auxIntOne;
	private int auxIntTwo;
	/**
	 * The setters keep the caller's array itself rather than a copy, so later edits to that array
	 * still show here.
	 */
	private char[] auxStringOne;
	private char[] auxStringTwo;
	
	public void setLanguage(int language) {
		this.language=language;
	}
	
	public int getLanguage() {
		return(language);
	}
	
	public void setBookFontSize(int bookFontSize) {
		this.bookFontSize=bookFontSize;
	}
	
	public int getBookFontSize() {
		return(bookFontSize);
	}
	
	public void setAuxIntOne(int auxIntOne) {
		this.auxIntOne=auxIntOne;
	}
	
	public int getAuxIntOne() {
		return(auxIntOne);
	}
	
	public void setAuxIntTwo(int auxIntTwo) {
		this.auxIntTwo=auxIntTwo;
	}
	
	public int getAuxIntTwo() {
		return(auxIntTwo);
	}

	public void setAuxStringOne(char[] auxStringOne) {
		this.auxStringOne=auxStringOne;
	}
	
	public char[] getAuxStringOne() {
		return(auxStringOne);
	}

	public void setAuxStringTwo(char[] auxStringTwo) {
		this.auxStringTwo=auxStringTwo;
	}
	
	public char[] getAuxStringTwo() {
		return(auxStringTwo);
	}
}
