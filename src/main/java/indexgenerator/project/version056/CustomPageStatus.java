/*
 * Records one page number and whether that page is included. The constructor requires both values,
 * and the setters can change either one later, with no check on the page value.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomPageStatus implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170565567L;
	private int page;
	private boolean included;

	// --- CONSTRUCTOR ---

	public CustomPageStatus(int pageValue, boolean includedValue) {
		this.page = pageValue;
		this.included = includedValue;
	}

	// --- SET METHODS ---

	public void setPage(int value) {
		this.page = value;
	}

	public void setIncluded(boolean value) {
		this.included = value;
	}

	// --- GET METHODS ---

	public int getPage() {
		return this.page;
	}

	public boolean getIncluded() {
		return this.included;
	}
}
