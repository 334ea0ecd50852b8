/*
 * Serializable holder for one text style: font family as a char array, size, bold and italic
 * flags, alignment, indent index and one packed color int. Setters store values unchecked, so
 * callers must keep any range rules.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomTextFormat implements Serializable
{
	/**
	 * Java serialization compares this number, so changing it makes previously written objects
	 * fail to load.
	 */
	private static final long serialVersionUID = 170546318L;
	private char[] fontFamily;
	private int fontSize;
	private boolean bold;
	private boolean italic;
	private int alignment;
	private int indentIndex;
	private int colorRGB;
	
	
	/**
	 * Stores the caller's array itself, so later edits to that array show through here.
	 */
	public void setFontFamily(char[] fontFamily)
	{
		this.fontFamily = fontFamily;
	}
	
	public char[] getFontFamily()
	{
		return fontFamily;
	}
	
	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
	}
	
	public int getFontSize()
	{
		return fontSize;
	}
	
	public void setBold(boolean bold)
	{
		this.bold = bold;
	}
	
	public boolean getBold()
	{
		return bold;
	}
	
	public void setItalic(boolean italic)
	{
		this.italic = italic;
	}
	
	public boolean getItalic()
	{
		return italic;
	}
	
	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}
	
	public int getAlignment()
	{
		return alignment;
	}
	
	public void setIndentIndex(int indentIndex)
	{
		this.indentIndex = indentIndex;
	}
	
	public int getIndentIndex()
	{
		return indentIndex;
	}
	
	public void setColorRGB(int colorRGB)
	{
		this.colorRGB = colorRGB;
	}
	
	public int getColorRGB()
	{
		return colorRGB;
	}
}
