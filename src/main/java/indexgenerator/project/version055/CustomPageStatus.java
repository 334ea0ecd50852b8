/*
 * A serializable pair of one page number and a flag for whether that page is included. Both can be
 * changed after construction.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomPageStatus implements Serializable 
{
	

	private static final long serialVersionUID = 170555567;
	
	/**
	 * @uml.property  name="page"
	 */
	private int page;
	
	/**
	 * @uml.property  name="included"
	 */
	private boolean included;
	
	/**
	 * The page number is stored without a range check, and both values can be replaced later by
	 * the setters.
	 */
	public CustomPageStatus(int i, boolean b)
	{
		this.page = i;
		this.included = b;
	}
	
	// ----------------------------------------------------- Getters and Setters ----------------------------------------------------- //
	
	public int getPage()
	{
		return this.page;
	}
	
	public void setPage(int i)
	{
		this.page = i;
	}
	
	public boolean getIncluded()
	{
		return this.included;
	}
	
	public void setIncluded(boolean b)
	{
		this.included = b;
	}
}
