/*
 * Serializable holder for program-wide settings: two language codes, a book font size, a PDF
 * password, and two spare int slots and two spare char-array slots. Each field has one setter and
 * one getter, with no checks or conversion.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomConfiguration implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170567459L;
	private int language;
	private int documentLanguage;
	private int bookFontSize;
	/**
	 * Kept as a char array rather than a String. The array passed in is stored as is and
	 * getPDFPassword returns that same array, so clearing it in one place clears it for every
	 * holder.
	 */
	private char[] pdfPassword;
	private int auxIntOne;
	private int auxIntTwo;
	private char[] auxStringOne;
	private char[] auxStringTwo;

	// --- SET METHODS ---

	public void setLanguage(int value) {
		this.language = value;
	}

	public void setDocumentLanguage(int value) {
		this.documentLanguage = value;
	}

	public void setBookFontSize(int value) {
		this.bookFontSize = value;
	}

	public void setPDFPassword(char[] value) {
		this.pdfPassword = value;
	}

	public void setAuxIntOne(int value) {
		this.auxIntOne = value;
	}

	public void setAuxIntTwo(int value) {
		this.auxIntTwo = value;
	}

	public void setAuxStringOne(char[] value) {
		this.auxStringOne = value;
	}

	public void setAuxStringTwo(char[] value) {
		this.auxStringTwo = value;
	}

	// --- GET METHODS ---

	public int getLanguage() {
		return this.language;
	}

	public int getDocumentLanguage() {
		return this.documentLanguage;
	}

	public int getBookFontSize() {
		return this.bookFontSize;
	}

	public char[] getPDFPassword() {
		return this.pdfPassword;
	}

	public int getAuxIntOne() {
		return this.auxIntOne;
	}

	public int getAuxIntTwo() {
		return this.auxIntTwo;
	}

	public char[] getAuxStringOne() {
		return this.auxStringOne;
	}

	public char[] getAuxStringTwo() {
		return this.auxStringTwo;
	}
}
