/*
 * A serializable group of options for laying out index text. It holds letter headings above or
 * below with font sizes, four shared text formats for letters, words, sub-entries and pages, and a
 * separator-line flag. It also holds three integers for space font, pages per line and page
 * combining. Each setter stores its value unchanged and each getter returns it.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomIndexTextFormat implements Serializable
{
	

	/**
	 * The fixed value keeps saved index formats deserializable across rebuilds with unchanged
	 * fields.
	 */
	private static final long serialVersionUID = 170553605;
	
	/**
	 * @uml.property  name="letterInclude"
	 */
	private boolean letterInclude;
	
	/**
	 * @uml.property  name="letterAbove"
	 */
	private boolean letterAbove;
	
	/**
	 * @uml.property  name="letterAboveFontSize"
	 */
	private int letterAboveFontSize;
	
	/**
	 * @uml.property  name="letterBelow"
	 */
	private boolean letterBelow;
	
	/**
	 * @uml.property  name="letterBelowFontSize"
	 */
	private int letterBelowFontSize;
	
	/**
	 * @uml.property  name="letterFormat"
	 * @uml.associationEnd  
	 */
	private CustomTextFormat letterFormat;
	
	/**
	 * @uml.property  name="wordFormat"
	 * @uml.associationEnd  
	 */
	private CustomTextFormat wordFormat;
	
	/**
	 * @uml.property  name="subFormat"
	 * @uml.associationEnd  
	 */
	private CustomTextFormat subFormat;
	
	/**
	 * @uml.property  name="pageFormat"
	 * @uml.associationEnd  
	 */
	private CustomTextFormat pageFormat;
	
	/**
	 * @uml.property  name="lineBetweenEntries"
	 */
	private boolean lineBetweenEntries;
	
	/**
	 * @uml.property  name="spaceFont"
	 */
	private int spaceFont;

	/**
	 * @uml.property  name="pagesPerLine"
	 */
	private int pagesPerLine;	
	
	/**
	 * @uml.property  name="combinePages"
	 */
	private int combinePages;
	
	
	// ----------------------------------------------------- Setters ----------------------------------------------------- //

	public void setLetterInclude(boolean l)
	{
		// With no constructor, flags start false, integers 0 and formats null until their setters
		// are called.
		this.letterInclude = l;
	}
	
	public void setLetterAbove(boolean l)
	{
		this.letterAbove = l;
	}
	
	/**
	 * The method name is spelled this way, but it sets letterAboveFontSize, which
	 * getLetterAboveFontSize returns.
	 */
	public void setLetterAvoveFontSize(int s)
	{
		this.letterAboveFontSize = s;
	}
	
	public void setLetterBelow(boolean l)
	{
		this.letterBelow = l;
	}	
	
	public void setLetterBelowFontSize(int s)
	{
		this.letterBelowFontSize = s;
	}
	
	/**
	 * The four format setters keep references only. One CustomTextFormat may be shared between
	 * slots or with other format objects.
	 */
	public void setLetterFormat(CustomTextFormat l)
	{
		this.letterFormat = l;
	}
	
	public void setWordFormat(CustomTextFormat w)
	{
		this.wordFormat = w;
	}
	
	public void setSubFormat(CustomTextFormat s)
	{
		this.subFormat = s;
	}
	
	public void setPageFormat(CustomTextFormat p)
	{
		this.pageFormat = p;
	}
	
	public void setLineBetweenEntries(boolean l)
	{
		this.lineBetweenEntries = l;
	}
	
	public void setSpaceFont(int s)
	{
		this.spaceFont = s;
	}
	
	/**
	 * Stored with no range check. Zero or negative values are passed on as they are.
	 */
	public void setPagesPerLine(int p)
	{
		this.pagesPerLine = p;
	}
	
	public void setCombinePages(int c)
	{
		this.combinePages = c;
	}
	
	
	// ----------------------------------------------------- Getters ----------------------------------------------------- //
	
	public boolean getLetterInclude()
	{
		// Getters return stored values directly, and unset formats come back as null.
		return this.letterInclude;
	}
	
	public boolean getLetterAbove()
	{
		return this.letterAbove;
	}
	
	public int getLetterAboveFontSize()
	{
		return this.letterAboveFontSize;
	}
	
	public boolean getLetterBelow()
	{
		return this.letterBelow;
	}	
	
	public int getLetterBelowFontSize()
	{
		return this.letterBelowFontSize;
	}
	
	public CustomTextFormat getLetterFormat()
	{
		return this.letterFormat;
	}
	
	public CustomTextFormat getWordFormat()
	{
		return this.wordFormat; 
	}
	
	public CustomTextFormat getSubFormat()
	{
		return this.subFormat; 
	}
	
	public CustomTextFormat getPageFormat()
	{
		return this.pageFormat; 
	}
	
	public boolean getLineBetweenEntries()
	{
		return this.lineBetweenEntries;
	}
	
	public int getSpaceFont()
	{
		return this.spaceFont;
	}
	
	public int getPagesPerLine()
	{
		return this.pagesPerLine;
	}
	
	public int getCombinePages()
	{
		return this.combinePages;
	}
	
}
