package indexgenerator.items;

/**This class carries the various print characteristics of a page within a book.
 * Body is always the primary value, the rest are optional.
 */
public class BookPage {
    public String body;
    public String header;
    public String footer;
    public String tab;

    /**
     * Index constants for the four fields, numbered in the order the fields are declared: body 0,
     * header 1, footer 2, tab 3.
     */
    public static final int BODY = 0;
    public static final int HEADER = 1;
    public static final int FOOTER = 2;
    public static final int TAB = 3;

    /**
     * All four parts start as empty strings, not null, so a page with only a body still has blank
     * header, footer and tab.
     */
    public BookPage() {
        body = "";
        header = "";
        footer = "";
        tab = "";
    }

    public BookPage(String body) {
        this.body = body;
        this.header = "";
        this.footer = "";
        this.tab = "";
    }

    public BookPage(String bodyT, String headerT, String footerT, String tabT) {
        this.body = bodyT;
        this.header = headerT;
        this.footer = footerT;
        this.tab = tabT;
    }

}
