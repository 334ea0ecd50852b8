package indexgenerator.project.version060;

import java.io.Serializable;

/**
 * Serializable application settings. Every field is kept exactly as set, without checks or copies.
 * Fields read back as 0, false or null until they are set.
 */
public class CustomConfiguration implements Serializable {
    
    /**
     * Changing this number makes earlier saved configurations fail to deserialize.
     */
    private static final long serialVersionUID = 170607459L;
    
    private int language;
    private int documentLanguage;
    private int bookFontSize;
    /**
     * This field is not transient, so the password characters are written out whenever this object
     * is serialized.
     */
    private char[] pdfPassword;
    private boolean sortOnTitle;
    /**
     * Stored as given. No check here keeps the value between 0 and 100.
     */
    private int paneSplitPercent;
    /**
     * The aux fields have no fixed meaning in this class. They are stored and returned unchanged.
     */
    private int auxIntOne;
    private int auxIntTwo;
    private char[] auxStringOne;
    private char[] auxStringTwo;
    
    /**
     * Set method.
     *
     * @param language The language of the configuration.
     */
    
    public void setLanguage(int language) {
        this.language = language;
    }
    
    /**
     * Get method.
     *
     * @return Returns the language of the configuration.
     */
    
    public int getLanguage() {
        return(language);
    }
    
    /**
     * Set method.
     *
     * @param documentLanguage The language of the document.
     */
    
    public void setDocumentLanguage(int documentLanguage) {
        this.documentLanguage = documentLanguage;
    }
    
    /**
     * Get method.
     *
     * @return Returns the language of the document.
     */
    
    public int getDocumentLanguage() {
        return(documentLanguage);
    }
    
    /**
     * Set method.
     *
     * @param bookFontSize The font size for the book in the application.
     */
    
    public void setBookFontSize(int bookFontSize) {
        this.bookFontSize = bookFontSize;
    }
    
    /**
     * Get method.
     *
     * @return Returns the font size for the book in the application.
     */
    
    public int getBookFontSize() {
        return(bookFontSize);
    }
    
    /**
     * Set method.
     *
     * @param pdfPassword The password for encrypting PDF files.
     */
    
    public void setPDFPassword(char[] pdfPassword) {
        // Stores the caller's array itself, so clearing that array afterwards also clears the
        // stored password.
        this.pdfPassword = pdfPassword;
    }
    
    /**
     * Get method.
     *
     * @return Returns the password for encrypting PDF files.
     */
    
    public char[] getPDFPassword() {
        return(pdfPassword);
    }
    
    /**
     * Set method.
     *
     * @param sortOnTitle Whether to sort on the title.
     */
    
    public void setSortOnTitle(boolean sortOnTitle) {
        this.sortOnTitle = sortOnTitle;
    }
    
    /**
     * Get method.
     *
     * @return Returns whether to sort on the title.
     */
    
    public boolean getSortOnTitle() {
        return(this.sortOnTitle);
    }
    
    /**
     * Set method.
     *
     * @param paneSplitPercent The pane split percent.
     */
    
    public void setPaneSplitPercent(int paneSplitPercent) {
        this.paneSplitPercent = paneSplitPercent;
    }
    
    /**
     * Get method.
     *
     * @return Returns the pane split percent.
     */
    
    public int getPaneSplitPercent() {
        return(paneSplitPercent);
    }
    
    /**
     * Set method.
     *
     * @param auxIntOne Aux integer one.
     */
    
    public void setAuxIntOne(int auxIntOne) {
        this.auxIntOne = auxIntOne;
    }
    
    /**
     * Get method.
     *
     * @return Returns aux integer one.
     */
    
    public int getAuxIntOne() {
        return(auxIntOne);
    }
    
    /**
     * Set method.
     *
     * @param auxIntTwo Aux integer two.
     */
    
    public void setAuxIntTwo(int auxIntTwo) {
        this.auxIntTwo = auxIntTwo;
    }
    
    /**
     * Get method.
     *
     * @return Returns aux integer two.
     */
    
    public int getAuxIntTwo() {
        return(auxIntTwo);
    }
    
    /**
     * Set method.
     *
     * @param auxStringOne Aux string one.
     */
    
    public void setAuxStringOne(char[] auxStringOne) {
        this.auxStringOne = auxStringOne;
    }
    
    /**
     * Get method.
     *
     * @return Returns aux string one.
     */
    
    public char[] getAuxStringOne() {
        return(auxStringOne);
    }
    
    /**
     * Set method.
     *
     * @param auxStringTwo Aux string two.
     */
    
    public void setAuxStringTwo(char[] auxStringTwo) {
        this.auxStringTwo = auxStringTwo;
    }
    
    /**
     * Get method.
     *
     * @return Returns aux string two.
     */
    
    public char[] getAuxStringTwo() {
        return(auxStringTwo);
    }
    
}
