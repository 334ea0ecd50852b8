package indexgenerator.project.version4;

import java.io.Serializable;

/**
 * This class creates an object that contains an int array with the pages
 * excluded from being indexed
 *
 */
public class CustomExcludedPages implements Serializable {

    /**
     * Stored and returned without copying, and null until set, so readers must handle a missing
     * array.
     */
    private static final long serialVersionUID = 170405783L;

    private int[] excluded;

    public void setExcluded(int[] excluded) {
        this.excluded = excluded;
    }

    public int[] getExcluded() {
        return excluded;
    }

}
