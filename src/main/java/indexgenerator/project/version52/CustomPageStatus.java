package indexgenerator.project.version52;

import java.io.Serializable;

/**
 * This class is the element of the pages array in class CustomIndexEntry.
 * This class enables to save custom variables.
 * 
 */
public class CustomPageStatus implements Serializable {
	/**
	 * Changing this number makes saved page states fail to deserialize.
	 */
	private static final long serialVersionUID = 170525567L;
	
	private int page;
	private boolean included;
	
	/**
	 * Any int is accepted as the page; nothing checks its range or sign.
	 */
	public CustomPageStatus(int page, boolean included) {
		this.page=page;
		this.included=included;
	}
	
	/**
	 * Return the page in the status;
	 */
	public int getPage() {
		return(this.page);
	}
	
	/**
	 * Set the page in the status;
	 * 
	 * @param page: page to set
	 */
	public void setPage(int page) {
		// Changes this object in place, so every entry whose pages array holds it sees the new
		// page.
		this.page=page;
	}

	
	/**
	 * Return the status of the page
	 */
	public boolean getIncluded() {
		return(this.included);
	}
	
	/**
	 * Set the status of the page;
	 */
	public void setIncluded(boolean included) {
		this.included=included;
	}

}
