/*
 * Carries four char-array text fields of a page through Java serialization, and each setter stores
 * the given array while each getter hands back that same reference.
 */
package indexgenerator.project.version054;

import java.io.Serializable;

/**
 * Data container
 * 
 */
public class CustomBookPage implements Serializable
{
	private static final long serialVersionUID = 170548727L;
	private char[] body;
	private char[] header;
	private char[] footer;
	private char[] tab;
	
	
	/**
	 * No copy is made, so changes the caller later makes to this array show up in getBody.
	 */
	public void setBody(char[] body)
	{
		this.body = body;
	}
	
	public char[] getBody()
	{
		return body;
	}
	
	public void setHeader(char[] header)
	{
		this.header = header;
	}
	
	public char[] getHeader()
	{
		return header;
	}
	
	public void setFooter(char[] footer)
	{
		this.footer = footer;
	}
	
	public char[] getFooter()
	{
		return footer;
	}
	
	public void setTab(char[] tab)
	{
		this.tab = tab;
	}
	
	public char[] getTab()
	{
		return tab;
	}
}
