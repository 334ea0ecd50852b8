/*
 * A serializable set of formatting options for a concordance. It holds flags for including a
 * letter above or below the entries and for separator lines, with their font sizes. It also holds
 * bold and italic flags for words, pages and lines, three shared text-format objects, and a
 * maximum-line-length index. Nothing is validated or derived here: every getter returns exactly
 * what the matching setter last stored.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomConcordanceFormat implements Serializable
{

	
	/**
	 * The fixed value keeps saved formats deserializable across rebuilds while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 170553672;
	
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
	 * @uml.property  name="lineBetweenEntries"
	 */
	private boolean lineBetweenEntries;

	/**
	 * @uml.property  name="lineBetweenEntriesFontSize"
	 */
	private int lineBetweenEntriesFontSize;
	
	/**
	 * @uml.property  name="wordBold"
	 */
	private boolean wordBold;
	
	/**
	 * @uml.property  name="wordItalic"
	 */
	private boolean wordItalic;
	
	/**
	 * @uml.property  name="pageBold"
	 */
	private boolean pageBold;
	
	/**
	 * @uml.property  name="pageItalic"
	 */
	private boolean pageItalic;
	
	/**
	 * @uml.property  name="lineBold"
	 */
	private boolean lineBold;
	
	/**
	 * @uml.property  name="lineItalic"
	 */
	private boolean lineItalic;
	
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
	 * @uml.property  name="lineFormat"
	 * @uml.associationEnd  
	 */
	private CustomTextFormat lineFormat;
	
	/**
	 * @uml.property  name="maximumLineLengthIndex"
	 */
	private int maximumLineLengthIndex;


	// ----------------------------------------------------- Setters ----------------------------------------------------- //

	public void setLetterInclude(boolean l)
	{
		// There is no constructor, so until a setter runs every flag reads false, every size reads
		// 0 and every format reads null.
		this.letterInclude = l;
	}
	
	public void setLetterAbove(boolean l)
	{
		this.letterAbove = l;
	}

	/**
	 * Despite the spelling of its name, this is the only setter for letterAboveFontSize, and
	 * getLetterAboveFontSize reads the value back.
	 */
	public void setLetterAvoveFontSize(int s)
	{
		this.letterAboveFontSize = s; 
	}

	public void setLetterBelow(boolean l)
	{
		this.letterBelow = l; 	
	}
	
	/**
	 * Sizes are stored as given, with no range check. Zero or negative values pass through to
	 * whatever reads them.
	 */
	public void setLetterBelowFontSize(int s)
	{
		this.letterBelowFontSize = s;
	}
	
	public void setLineBetweenEntries(boolean l)
	{
		this.lineBetweenEntries = l;
	}
	
	public void setLineBetweenEntriesFontSize(int s)
	{
		this.lineBetweenEntriesFontSize = s;
	}
	
	public void setWordBold(boolean w)
	{
		this.wordBold = w;
	}

	public void setWordItalic(boolean w)
	{
		 this.wordItalic = w; 
	}
	
	public void setPageBold(boolean b)
	{
		this.pageBold = b;
	}
	
	public void setPageItalic(boolean b)
	{
		this.pageItalic = b;
	}
	
	public void setLineBold(boolean b)
	{
		this.lineBold = b;
	}
	
	public void setLineItalic(boolean b)
	{
		this.lineItalic = b;
	}
	
	/**
	 * Only the reference is kept. Several formats can share one CustomTextFormat object, and a
	 * change to it is seen by all of them.
	 */
	public void setLetterFormat(CustomTextFormat f)
	{
		this.letterFormat = f;
	}
	
	public void setWordFormat(CustomTextFormat f)
	{
		this.wordFormat = f;
	}
	
	public void setLineFormat(CustomTextFormat f)
	{
		this.lineFormat = f;
	}
	
	public void setMaximumLineLengthIndex(int i)
	{
		// Stored unchecked, like the other integers.
		this.maximumLineLengthIndex = i;
	}
	
	// ----------------------------------------------------- Getters ----------------------------------------------------- // 
	
	public boolean getLetterInclude()
	{
		// Each getter returns the field as stored, with no default substitution. A null format
		// stays null for the caller to handle.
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
	
	public boolean getLineBetweenEntries()
	{
		return this.lineBetweenEntries;
	}
	
	public int getLineBetweenEntriesFontSize()
	{
		return this.lineBetweenEntriesFontSize;
	}	
	
	public boolean getWordBold()
	{
		return this.wordBold;
	}

	public boolean getWordItalic()
	{
		 return this.wordItalic; 
	}
	
	public boolean getPageBold()
	{
		return this.pageBold;
	}
	
	public boolean getPageItalic()
	{
		return this.pageItalic;
	}
	
	public boolean getLineBold()
	{
		return this.lineBold;
	}
	
	public boolean getLineItalic()
	{
		return this.lineItalic;
	}
	
	public CustomTextFormat getLetterFormat()
	{
		return this.letterFormat;
	}

	public CustomTextFormat getWordFormat()
	{
		return this.wordFormat;
	}

	public CustomTextFormat getLineFormat()
	{
		return this.lineFormat;
	}
	
	public int getMaximumLineLengthIndex()
	{
		return this.maximumLineLengthIndex;
	}
}
