/*
 * Bundles the settings for a concordance layout: letter heading flags and font sizes, a
 * separating-line flag and size, bold and italic flags for the word, page and line parts, three
 * nested CustomTextFormat objects and an integer index, all written out together by Java
 * serialization. The class does no checks or derivations and every field is set and read on its
 * own. It keeps no rule tying a flag to its matching font size, so the code reading these values
 * decides how they relate.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomConcordanceFormat implements Serializable
{
	/**
	 * Fixed stream identifier: while it stays unchanged, previously serialized instances still
	 * load as long as the fields stay compatible; changing it makes them fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 170543672L;
	private boolean letterInclude;
	private boolean letterAbove;
	private int letterAboveFontSize;
	private boolean letterBelow;
	private int letterBelowFontSize;
	private boolean lineBetweenEntries;
	private int lineBetweenEntriesFontSize;
	private boolean wordBold;
	private boolean wordItalic;
	private boolean pageBold;
	private boolean pageItalic;
	private boolean lineBold;
	private boolean lineItalic;
	/**
	 * The three format objects are held by reference and are null until set, so callers must set
	 * them before reading their contents.
	 */
	private CustomTextFormat letterFormat;
	private CustomTextFormat wordFormat;
	private CustomTextFormat lineFormat;
	/**
	 * Stored as given with no range check, and 0 when never set; how it is used as an index is
	 * decided by the code that reads it.
	 */
	private int maximumLineLengthIndex;
	
	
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
	 * The setter is spelled setLetterAvoveFontSize while the getter is getLetterAboveFontSize, so
	 * callers must use each exact name.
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
	
	public void setLineBetweenEntries(boolean lineBetweenEntries)
	{
		this.lineBetweenEntries = lineBetweenEntries;
	}
	
	public boolean getLineBetweenEntries()
	{
		return lineBetweenEntries;
	}
	
	public void setLineBetweenEntriesFontSize(int lineBetweenEntriesFontSize)
	{
		this.lineBetweenEntriesFontSize = lineBetweenEntriesFontSize;
	}
	
	public int getLineBetweenEntriesFontSize()
	{
		return lineBetweenEntriesFontSize;
	}
	
	public void setWordBold(boolean wordBold)
	{
		this.wordBold = wordBold;
	}
	
	public boolean getWordBold()
	{
		return wordBold;
	}
	
	public void setWordItalic(boolean wordItalic)
	{
		this.wordItalic = wordItalic;
	}
	
	public boolean getWordItalic()
	{
		return wordItalic;
	}
	
	public void setPageBold(boolean pageBold)
	{
		this.pageBold = pageBold;
	}
	
	public boolean getPageBold()
	{
		return pageBold;
	}
	
	public void setPageItalic(boolean pageItalic)
	{
		this.pageItalic = pageItalic;
	}
	
	public boolean getPageItalic()
	{
		return pageItalic;
	}
	
	public void setLineBold(boolean lineBold)
	{
		this.lineBold = lineBold;
	}
	
	public boolean getLineBold()
	{
		return lineBold;
	}
	
	public void setLineItalic(boolean lineItalic)
	{
		this.lineItalic = lineItalic;
	}
	
	public boolean getLineItalic()
	{
		return lineItalic;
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
	
	public void setLineFormat(CustomTextFormat lineFormat)
	{
		this.lineFormat = lineFormat;
	}
	
	public CustomTextFormat getLineFormat()
	{
		return lineFormat;
	}
	
	public void setMaximumLineLengthIndex(int maximumLineLengthIndex)
	{
		this.maximumLineLengthIndex = maximumLineLengthIndex;
	}
	
	public int getMaximumLineLengthIndex()
	{
		return maximumLineLengthIndex;
	}
}
