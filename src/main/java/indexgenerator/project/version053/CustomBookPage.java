/*
 * Holds four character arrays for one book page as a serializable value with no logic; each setter
 * keeps the caller's array itself, so later edits to that array show through the getter.
 */
package indexgenerator.project.version053;

import java.io.Serializable;

public class CustomBookPage implements Serializable {
	
	private static final long serialVersionUID = 170538727L;
	private char[] body, header, footer, tab;

	public void setBody(char[] body) {
		this.body = body;
	}
	
	public char[] getBody() {
		return body;
	}
	
	public void setHeader(char[] header) {
		this.header = header;
	}
	
	public char[] getHeader() {
		return header;
	}
	
	
	public void setFooter(char[] footer) {
		this.footer = footer;
	}
	
	public char[] getFooter() {
		return footer;
	}
	
	public void setTab(char[] tab) {
		this.tab = tab;
	}
	
	public char[] getTab() {
		return tab;
	}
}
