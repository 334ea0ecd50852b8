/*
 * Serializable holder for one text style: font family as a char array, font size, bold and italic
 * flags, alignment code, indent index and a color packed into an int. No constructor or setter
 * checks values, so an unset field keeps its Java default: null for the font family, and zero or
 * false for the rest.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomTextFormat implements Serializable
{
	

	/**
	 * Read back by Java serialization; a changed value makes streams written with the old one fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 170556318;
	
	/**
	 * @uml.property  name="fontFamily"
	 */
	private char[] fontFamily;
	
	/**
	 * @uml.property  name="fontSize"
	 */
	private int fontSize;
	
	/**
	 * @uml.property  name="bold"
	 */
	private boolean bold;
	
	/**
	 * @uml.property  name="italic"
	 */
	private boolean italic;
	
	/**
	 * @uml.property  name="alignment"
	 */
	private int alignment;
	
	/**
	 * @uml.property  name="indentIndex"
	 */
	private int indentIndex;
	
	/**
	 * @uml.property  name="colorRGB"
	 */
	private int colorRGB;
	
	
	// ----------------------------------------------------- Setters ----------------------------------------------------- //

	public void setFontFamily(char[] f)
	{
		// Keeps the caller's array, not a copy.
		this.fontFamily = f;
	}
	
	public void setFontSize(int s)
	{
		this.fontSize = s;
	}
	
	public void setBold(boolean b)
	{
		this.bold = b;
	}
	
	public void setItalic(boolean i)
	{
		this.italic = i;
	}
	
	public void setAlignment(int a)
	{
		this.alignment = a;
	}
	
	public void setIndentIndex(int i)
	{
		this.indentIndex = i;
	}
	
	public void setColorRGB(int c)
	{
		this.colorRGB = c;
	}
	
	
	// ----------------------------------------------------- Getters ----------------------------------------------------- //
	
	public char[] getFontFamily()
	{
		return this.fontFamily;
	}
	
	public int getFontSize()
	{
		return this.fontSize;
	}
	
	public boolean getBold()
	{
		return this.bold;
	}
	
	public boolean getItalic()
	{
		return this.italic;
	}
	
	public int getAlignment()
	{
		return this.alignment;
	}
	
	public int getIndentIndex()
	{
		return this.indentIndex;
	}
	
	public int getColorRGB()
	{
		return this.colorRGB;
	}
	
}
