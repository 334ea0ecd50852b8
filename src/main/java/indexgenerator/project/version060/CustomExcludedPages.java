package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Holds the excluded page numbers. The array is stored and returned as the same reference, and it
 * is null until set.
 */
public class CustomExcludedPages implements Serializable {
    
    private static final long serialVersionUID = 170605783L;
    
    private int[] excluded;
    
    /**
     * Set method.
     *
     * @param excluded Integer array with pages to be excluded.
     */
    
    public void setExcluded(int[] excluded) {
        this.excluded = excluded;
    }
    
    /**
     * Get method.
     *
     * @return Returns integer array with pages to be excluded.
     */
    
    public int[] getExcluded() {
        return(excluded);
    }
    
}
