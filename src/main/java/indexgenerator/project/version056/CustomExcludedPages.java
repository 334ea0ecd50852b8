/*
 * Wraps a single int array of excluded pages, which starts null and is stored and returned by
 * reference.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomExcludedPages implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170565783L;
	private int[] excluded;

	// --- SET METHODS ---

	public void setExcluded(int[] value) {
		this.excluded = value;
	}

	// --- GET METHODS ---

	public int[] getExcluded() {
		return this.excluded;
	}
}
