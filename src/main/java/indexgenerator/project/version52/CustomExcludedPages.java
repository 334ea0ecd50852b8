package indexgenerator.project.version52;

import java.io.Serializable;

/**
 * This class holds the excluded pages.
 * This class enables to save custom variables.
 * 
 */
public class CustomExcludedPages implements Serializable {
	private static final long serialVersionUID = 170525783L;
	
	/**
	 * Null until set; the array is shared with the caller, not copied.
	 */
	private int[] excluded;
	
	public void setExcluded(int[] excluded) {
		this.excluded=excluded;
	}
	
	public int[] getExcluded() {
		return(excluded);
	}
}
