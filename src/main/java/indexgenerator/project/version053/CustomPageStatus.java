/*
 * Pairs a page number with an included flag, both set at construction and changeable later through
 * setters; no range check is applied to the page.
 */
package indexgenerator.project.version053;

import java.io.Serializable;

public class CustomPageStatus implements Serializable {
	
	private static final long serialVersionUID = 170535567L;
	private int page;
	private boolean included;
	
	public CustomPageStatus(int page, boolean included) {
		this.page = page;
		this.included = included;
	}
	
	public int getPage() {
		return page;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public boolean getIncluded() {
		return included;
	}
	
	public void setIncluded(boolean included) {
		this.included = included;
	}
}
