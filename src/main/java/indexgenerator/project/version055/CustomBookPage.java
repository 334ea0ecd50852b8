/*
 * A serializable holder for four pieces of page text: body, header, footer and tab. Each is kept
 * as a character array that callers set and read directly.
 */
package indexgenerator.project.version055;

import java.io.Serializable;

public class CustomBookPage implements Serializable
{	
	

	/**
	 * The fixed value keeps serialized pages readable after the class is recompiled, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 170558727;
	
	/**
	 * @uml.property  name="body"
	 */
	private char[] body;
	
	/**
	 * @uml.property  name="header"
	 */
	private char[] header;
	
	/**
	 * @uml.property  name="footer"
	 */
	private char[] footer;
    
    /**
     * @uml.property  name="tab"
     */
    private char[] tab;
    
    
    // ----------------------------------------------------- Setters ----------------------------------------------------- //
    
    public void setBody(char[] b)
    {
    	// Stores the caller's array itself, not a copy. Later edits to that array show through
    	// here, and the same holds for the other setters and the getters.
    	this.body = b;
    }
    
    public void setHeader(char[] h)
    {
    	this.header = h;
    }
    
    public void setFooter(char[] f)
    {
    	this.footer = f;
    }
    
    public void setTab(char[] t)
    {
    	this.tab = t;
    }
    
    
    // ----------------------------------------------------- Getters ----------------------------------------------------- //

    public char[] getBody()
    {
    	return this.body;
    }
    
    public char[] getHeader()
    {
    	return this.header;
    }
    
    public char[] getFooter()
    {
    	return this.footer;
    }
    
    public char[] getTab()
    {
    	return this.tab;
    }
    
}
