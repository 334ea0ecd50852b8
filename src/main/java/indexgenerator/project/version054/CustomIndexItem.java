/*
 * Serializable holder for a word as a char array and its int array of pages; each has a setter and
 * getter, and stays null until set.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomIndexItem implements Serializable
{
	private static final long serialVersionUID = 170544263L;
	private char[] word;
	private int[] pages;
	
	
	public void setWord(char[] word)
	{
		this.word = word;
	}
	
	public char[] getWord()
	{
		return word;
	}
	
	public void setPages(int[] pages)
	{
		this.pages = pages;
	}
	
	public int[] getPages()
	{
		return pages;
	}
}
