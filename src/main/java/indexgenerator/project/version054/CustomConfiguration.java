/*
 * Keeps a set of configuration values: two language values, a book font size and two pairs of
 * auxiliary integers and char arrays, stored as one object through Java serialization.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomConfiguration implements Serializable
{
	/**
	 * Fixed identifier checked when serialized data is read back; leaving it unchanged keeps
	 * stored configurations loadable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 170547459L;
	/**
	 * Integer fields default to 0 and char arrays to null when never set, and no setter checks its
	 * argument.
	 */
	private int language;
	private int documentLanguage;
	private int bookFontSize;
	private int auxIntOne;
	private int auxIntTwo;
	private char[] auxStringOne;
	private char[] auxStringTwo;
	
	
	public void setLanguage(int language)
	{
		this.language = language;
	}
	
	public int getLanguage()
	{
		return language;
	}
	
	public void setDocumentLanguage(int documentLanguage)
	{
		this.documentLanguage = documentLanguage;
	}
	
	public int getDocumentLanguage()
	{
		return documentLanguage;
	}
	
	public void setBookFontSize(int bookFontSize)
	{
		this.bookFontSize = bookFontSize;
	}
	
	public int getBookFontSize()
	{
		return bookFontSize;
	}
	
	public void setAuxIntOne(int auxIntOne)
	{
		this.auxIntOne = auxIntOne;
	}
	
	public int getAuxIntOne()
	{
		return auxIntOne;
	}
	
	public void setAuxIntTwo(int auxIntTwo)
	{
		this.auxIntTwo = auxIntTwo;
	}
	
	public int getAuxIntTwo()
	{
		return auxIntTwo;
	}
	
	public void setAuxStringOne(char[] auxStringOne)
	{
		this.auxStringOne = auxStringOne;
	}
	
	public char[] getAuxStringOne()
	{
		return auxStringOne;
	}
	
	public void setAuxStringTwo(char[] auxStringTwo)
	{
		this.auxStringTwo = auxStringTwo;
	}
	
	public char[] getAuxStringTwo()
	{
		return auxStringTwo;
	}
}
