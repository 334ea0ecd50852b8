/*
 * Holds layout settings for index text: letter heading flags and sizes, four CustomTextFormat
 * objects for the letter, word, sub and page parts, a separating-line flag and two integers,
 * serialized as one object. No member checks or combines values.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomIndexTextFormat implements Serializable
{
	/**
	 * Stream identifier compared on deserialization; changing it makes previously stored instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 170543605L;
	private boolean letterInclude;
	private boolean letterAbove;
	private int letterAboveFontSize;
	private boolean letterBelow;
	private int letterBelowFontSize;
	/**
	 * These format references are null until set, and each getter returns the stored object, so
	 * changing it through a getter alters this format too.
	 */
	private CustomTextFormat letterFormat;
	private CustomTextFormat wordFormat;
	private CustomTextFormat subFormat;
	private CustomTextFormat pageFormat;
	private boolean lineBetweenEntries;
	private int spaceFont;
	private int pagesPerLine;
	
	
	public void setLetterInclude(boolean letterInclude)
	{
		this.letterInclude = letterInclude;
	}
	
	public boolean getLetterInclude()
	{
		return letterInclude;
	}
	
	public void setLetterAbove(boolean letterAbove)
	{
		this.letterAbove = letterAbove;
	}
	
	public boolean getLetterAbove()
	{
		return letterAbove;
	}
	
	/**
	 * Callers use the setter spelled setLetterAvoveFontSize; the matching getter is
	 * getLetterAboveFontSize.
	 */
	public void setLetterAvoveFontSize(int letterAboveFontSize)
	{
		this.letterAboveFontSize = letterAboveFontSize;
	}
	
	public int getLetterAboveFontSize()
	{
		return letterAboveFontSize;
	}
	
	public void setLetterBelow(boolean letterBelow)
	{
		this.letterBelow = letterBelow;
	}
	
	public boolean getLetterBelow()
	{
		return letterBelow;
	}
	
	public void setLetterBelowFontSize(int letterBelowFontSize)
	{
		this.letterBelowFontSize = letterBelowFontSize;
	}
	
	public int getLetterBelowFontSize()
	{
		return letterBelowFontSize;
	}
	
	public void setLetterFormat(CustomTextFormat letterFormat)
	{
		this.letterFormat = letterFormat;
	}
	
	public CustomTextFormat getLetterFormat()
	{
		return letterFormat;
	}
	
	public void setWordFormat(CustomTextFormat wordFormat)
	{
		this.wordFormat = wordFormat;
	}
	
	public CustomTextFormat getWordFormat()
	{
		return wordFormat;
	}
	
	public void setSubFormat(CustomTextFormat subFormat)
	{
		this.subFormat = subFormat;
	}
	
	public CustomTextFormat getSubFormat()
	{
		return subFormat;
	}
	
	public void setPageFormat(CustomTextFormat pageFormat)
	{
		this.pageFormat = pageFormat;
	}
	
	public CustomTextFormat getPageFormat()
	{
		return pageFormat;
	}
	
	public void setLineBetweenEntries(boolean lineBetweenEntries)
	{
		this.lineBetweenEntries = lineBetweenEntries;
	}
	
	public boolean getLineBetweenEntries()
	{
		return lineBetweenEntries;
	}
	
	public void setSpaceFont(int spaceFont)
	{
		this.spaceFont = spaceFont;
	}
	
	public int getSpaceFont()
	{
		return spaceFont;
	}
	
	/**
	 * Stored without a range check; zero, which is also the default, and negative values are kept
	 * as given.
	 */
	public void setPagesPerLine(int pagesPerLine)
	{
		this.pagesPerLine = pagesPerLine;
	}
	
	public int getPagesPerLine()
	{
		return pagesPerLine;
	}
}
