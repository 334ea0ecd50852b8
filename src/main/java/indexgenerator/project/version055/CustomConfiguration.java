/*
 * A serializable bag of settings: two language codes, a book font size, a PDF password and two
 * auxiliary integers and character arrays. Values are stored exactly as passed and returned
 * unchanged. Arrays are held by reference, so caller and configuration share the same storage.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomConfiguration implements Serializable
{


	/**
	 * The fixed value keeps stored configurations loadable across rebuilds with the same fields.
	 */
	private static final long serialVersionUID = 170557459;
	
	/**
	 * @uml.property  name="language"
	 */
	private int language;
	
	/**
	 * @uml.property  name="documentLanguage"
	 */
	private int documentLanguage;
	
	/**
	 * @uml.property  name="bookFontSize"
	 */
	private int bookFontSize;
	
	/**
	 * @uml.property  name="pDFPassword"
	 */
	private char[] pdfPassword;
	
	/**
	 * @uml.property  name="auxIntOne"
	 */
	private int auxIntOne;

	/**
	 * @uml.property  name="auxIntTwo"
	 */
	private int auxIntTwo;	
	
	/**
	 * @uml.property  name="auxStringOne"
	 */
	private char[] auxStringOne;

	/**
	 * @uml.property  name="auxStringTwo"
	 */
	private char[] auxStringTwo;
	
	
	// ----------------------------------------------------- Setters ----------------------------------------------------- //	

	public void setLanguage(int language)
	{
		// Language codes are plain integers stored without a range check. Their meaning is decided
		// by whatever reads them.
		this.language = language;
	}
	
	public void setDocumentLanguage(int lang)
	{
		this.documentLanguage = lang;
	}
	
	public void setBookFontSize(int size)
	{
		this.bookFontSize = size;
	}
	
	public void setPDFPassword(char[] password)
	{
		// The array itself is kept, not a copy. Overwriting or clearing it through the caller's
		// reference also changes what getPDFPassword returns.
		this.pdfPassword = password;
	}
	
	public void setAuxIntOne(int one)
	{
		this.auxIntOne = one;
	}

	public void setAuxIntTwo(int two)
	{
		this.auxIntTwo = two;
	}
	
	public void setAuxStringOne(char[] one)
	{
		this.auxStringOne = one;
	}

	public void setAuxStringTwo(char[] two)
	{
		this.auxStringTwo = two;
	}
	
	
	// ----------------------------------------------------- Getters ----------------------------------------------------- //


	public int getLanguage()
	{
		return this.language;
	}
	
	public int getDocumentLanguage()
	{
		return this.documentLanguage;
	}
	
	public int getBookFontSize()
	{
		return this.bookFontSize;
	}
	
	public char[] getPDFPassword()
	{
		// Returns the stored array, so edits made through the result change this configuration
		// too.
		return this.pdfPassword;
	}
	
	public int getAuxIntOne()
	{
		return this.auxIntOne;
	}

	public int getAuxIntTwo()
	{
		return this.auxIntTwo;
	}
	
	public char[] getAuxStringOne()
	{
		return this.auxStringOne;
	}

	public char[] getAuxStringTwo()
	{
		return this.auxStringTwo;
	}	
}
