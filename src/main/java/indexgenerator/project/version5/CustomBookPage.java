/*
 * Holds the three text parts of one page, body, header and footer, each a char array saved with
 * the object.
 */
package indexgenerator.project.version5;

import java.io.Serializable;

public class CustomBookPage implements Serializable {
    private static final long serialVersionUID = 170508727L;
    
    /**
     * Each part is null until set, and the setters keep the caller's array itself, so later edits
     * to it show here.
     */
    private char[] body, header, footer;
    
    public void setBody(char[] body) {
        this.body = body;
    }
    public char[] getBody() {
        return body;
    }
    public void setHeader(char[] header) {
        this.header = header;
    }
    public char[] getHeader() {
        return header;
    }
    public void setFooter(char[] footer) {
        this.footer = footer;
    }
    public char[] getFooter() {
        return footer;
    }
}
