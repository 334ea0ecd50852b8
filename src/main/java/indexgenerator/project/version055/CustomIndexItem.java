/*
 * Serializable holder for a word and an original title, both char arrays, plus an int array of
 * pages. Each field is set by its own setter, in any order, and stays null until then.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomIndexItem implements Serializable
{
	

	/**
	 * An int literal, widened to the long that serialization compares when reading stored objects
	 * back.
	 */
	private static final long serialVersionUID = 170554263;
	
	/**
	 * @uml.property  name="word"
	 */
	private char[] word;
	
	/**
	 * @uml.property  name="pages"
	 */
	private int[] pages;
	
	/**
	 * @uml.property  name="originalTitle"
	 */
	private char[] originalTitle;
	
	
	// ----------------------------------------------------- Setters ----------------------------------------------------- //

	public void setWord(char[] w)
	{
		this.word = w;
	}
	
	public void setPages(int[] p)
	{
		this.pages = p;
	}
	
	public void setOriginalTitle(char[] t)
	{
		this.originalTitle = t;
	}
	
	
	// ----------------------------------------------------- Getters ----------------------------------------------------- //
	
	public char[] getWord()
	{
		return this.word;
	}
	
	public int[] getPages()
	{
		return this.pages;
	}
	
	public char[] getOriginalTitle()
	{
		return this.originalTitle;
	}
	
}
