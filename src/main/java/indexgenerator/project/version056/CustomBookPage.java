/*
 * Holds four text parts of a page (body, header, footer and tab) as char arrays. Each part is set
 * and read on its own, and none has a default.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomBookPage implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170568727L;
	/**
	 * Setters store the caller's array itself, and getters return that same array, so later edits
	 * to it show up here. Parts that are never set stay null.
	 */
	private char[] body;
	private char[] header;
	private char[] footer;
	private char[] tab;

	// --- SET METHODS ---

	public void setBody(char[] value) {
		this.body = value;
	}

	public void setHeader(char[] value) {
		this.header = value;
	}

	public void setFooter(char[] value) {
		this.footer = value;
	}

	public void setTab(char[] value) {
		this.tab = value;
	}

	// --- GET METHODS ---

	public char[] getBody() {
		return this.body;
	}

	public char[] getHeader() {
		return this.header;
	}

	public char[] getFooter() {
		return this.footer;
	}

	public char[] getTab() {
		return this.tab;
	}
}
