package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Plain serializable holder for the four text parts of a page. All four are null until set, and
 * each setter keeps the caller's array itself, so later edits to that array show through here.
 */
public class CustomBookPage implements Serializable {
    
    /**
     * Changing this number makes previously serialized pages fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 170608727L;
    
    private char[] body;
    private char[] header;
    private char[] footer;
    private char[] tab;
    
    /**
     * Set method.
     *
     * @param body The body of the page.
     */
    
    public void setBody(char[] body) {
        this.body = body;
    }
    
    /**
     * Get method.
     *
     * @return Returns the body of the page.
     */
    
    public char[] getBody() {
        return(body);
    }
    
    /**
     * Set method.
     *
     * @param header The header of the page.
     */
    
    public void setHeader(char[] header) {
        this.header = header;
    }
    
    /**
     * Get method.
     *
     * @return Returns the header of the page.
     */
    
    public char[] getHeader() {
        return(header);
    }
    
    /**
     * Set method.
     *
     * @param footer The footer of the page.
     */
    
    public void setFooter(char[] footer) {
        this.footer = footer;
    }
    
    /**
     * Get method.
     *
     * @return Returns the footer of the page.
     */
    
    public char[] getFooter() {
        return(footer);
    }
    
    /**
     * Set method.
     *
     * @param tab The tab of the page.
     */
    
    public void setTab(char[] tab) {
        this.tab = tab;
    }
    
    /**
     * Get method.
     *
     * @return Returns the tab of the page.
     */
    
    public char[] getTab() {
        return(tab);
    }
    
}
