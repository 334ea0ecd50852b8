/*
 * Wraps one int array, null until set and kept by reference, so it can be serialized on its own.
 */
package indexgenerator.project.version5;

import java.io.Serializable;

public class CustomExcludedPages implements Serializable {
    private static final long serialVersionUID = 170505783L;

    private int[] excluded;

    public void setExcluded(int[] excluded) {
        this.excluded = excluded;
    }

    public int[] getExcluded() {
        return excluded;
    }
}
