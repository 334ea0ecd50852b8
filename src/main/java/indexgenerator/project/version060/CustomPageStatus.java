package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * A page number plus a flag saying whether that page is included. The number is not checked, so
 * zero or negative pages are kept.
 */
public class CustomPageStatus implements Serializable {
    
    /**
     * Changing this number makes earlier saved instances fail to deserialize.
     */
    private static final long serialVersionUID = 170605567L;
    
    private int page;
    private boolean included;
    
    /**
     * Creates a new <code>PageStatus</code> instance.
     *
     * @param page The page.
     * @param included Whether this page is included or excluded.
     */
    
    public CustomPageStatus(int page, boolean included) {
        this.page = page;
        this.included = included;
    }
    
    /**
     * Gets the page.
     *
     * @return Returns page.
     */
    
    public int getPage() {
        return(page);
    }
    
    /**
     * Sets the page.
     *
     * @param page The page to set
     */
    
    public void setPage(int page) {
        this.page = page;
    }
    
    /**
     * Gets whether to include this page in the index (included).
     *
     * @return Returns included.
     */
    
    public boolean getIncluded() {
        return(included);
    }
    
    /**
     * Sets whether to include this page in the index (included).
     *
     * @param included The included to set.
     */
    
    public void setIncluded(boolean included) {
        this.included = included;
    }
    
}
