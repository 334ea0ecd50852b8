package indexgenerator.project.version4;

import java.io.Serializable;

/**
 * This class creates an object with data that specifies if a page is included
 * or not included in an index entry
 *
 */
public class CustomPageStatus implements Serializable {

    private static final long serialVersionUID = 170305567L;

    private int page;
    private boolean included;

    /**
     * Page and flag are set together here and both stay mutable. No check is made on the page
     * number, including zero or negative.
     */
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
