package indexgenerator.project.version055;

import java.io.Serializable;

/**
 * A serializable wrapper around one integer array of page numbers. The array is stored and
 * returned by reference.
 */
public class CustomExcludedPages implements Serializable
{
	

	private static final long serialVersionUID = 170555783;
	
	/**
	 * @uml.property  name="excluded"
	 */
	private int[] excluded;
	
	// ----------------------------------------------------- Setters ----------------------------------------------------- //
	
	public void setExcluded(int[] x)
	{
		// No copy, sort or duplicate check is made. A null array is stored as null.
		this.excluded = x;
	}
		
	// ----------------------------------------------------- Getters ----------------------------------------------------- //
	
	public int[] getExcluded()
	{
		return this.excluded;
	}
	
		
}
