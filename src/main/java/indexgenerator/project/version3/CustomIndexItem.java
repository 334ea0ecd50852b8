/*
 * Holds a word as a char array with the page numbers it occurs on; the constructor stores the
 * caller's arrays and the getters return those same arrays.
 */
package indexgenerator.project.version3;

import java.io.Serializable;

public class CustomIndexItem implements Serializable
{
	private static final long serialVersionUID = 170304263L;
	
	private char word[];
	private int pages[];
	
	public CustomIndexItem(char word[], int pages[])
	{
		this.word = word;
		this.pages = pages;
	}
	
	public char[] getWord()
	{
		return word;
	}
	
	public int[] getPages()
	{
		return pages;
	}
}
