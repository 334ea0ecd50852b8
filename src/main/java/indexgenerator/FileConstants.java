package indexgenerator;

/**
 * The file types the program reads and writes, and the delimiters of
 * delimited word list files.
 *
 */
public class FileConstants {

    /** Words separated by commas. */
    public static final char[] COMMA_DELIMITED = {','};
    /** One word on each line. */
    public static final char[] LINE_DELIMITED = {'\n'};
    /** Words separated by spaces. */
    public static final char[] SPACE_DELIMITED = {' '};

    /**
     * Only static members; no instances.
     */
    private FileConstants() {
    }

    /**
     * Returns the type of Index Generator project files.
     */
    public static FileType getIDXFileType() {
        // Each call returns a new FileType. The extension has no dot, and callers add the dot
        // themselves.
        return new FileType("idx", "Index Generator Project (*.idx)");
    }

    /**
     * Returns the type of PDF files.
     */
    public static FileType getPDFFileType() {
        return new FileType("pdf", "PDF Document (*.pdf)");
    }

    /**
     * Returns the type of plain text files.
     */
    public static FileType getTXTFileType() {
        return new FileType("txt", "Text File (*.txt)");
    }

    /**
     * Returns the type of comma separated values files.
     */
    public static FileType getCSVFileType() {
        return new FileType("csv", "Comma Separated Values (*.csv)");
    }

    /**
     * Returns the type of Microsoft Word documents.
     */
    public static FileType getDOCFileType() {
        // This type's extension is "docx", although the method name says DOC.
        return new FileType("docx", "Word Document (*.docx)");
    }

    /**
     * Returns the type of Rich Text Format files.
     */
    public static FileType getRTFFileType() {
        return new FileType("rtf", "Rich Text Format (*.rtf)");
    }

    /**
     * Returns the type of XML files.
     */
    public static FileType getXMLFileType() {
        return new FileType("xml", "XML File (*.xml)");
    }
}
