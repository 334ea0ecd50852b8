/*
 * Wraps a single int array for serialization; the array is stored and returned by reference and is
 * null until set.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomExcludedPages implements Serializable
{
	private static final long serialVersionUID = 170545783L;
	private int[] excluded;
	
	
	public void setExcluded(int[] excluded)
	{
		this.excluded = excluded;
	}
	
	public int[] getExcluded()
	{
		return excluded;
	}
}
