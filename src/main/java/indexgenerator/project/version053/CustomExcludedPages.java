/*
 * Wraps one int array of page numbers for serialization; the array stays null until setExcluded is
 * called.
 */
package indexgenerator.project.version053;

import java.io.Serializable;

public class CustomExcludedPages implements Serializable {
	
	private static final long serialVersionUID = 170535783L;
	private int[] excluded;
	
	public void setExcluded(int[] excluded) {
		this.excluded = excluded;
	}
	
	public int[] getExcluded() {
		return excluded;
	}
}
