package indexgenerator;

/**
 * A type of file: its extension (without the dot) and a description shown
 * in file choosers.
 *
 */
public class FileType {

    /** The extension without the dot; empty for all files. */
    public final String extension;
    /** The description; empty for all files. */
    public final String description;

    /**
     * Returns the file type for all files, with an empty extension and
     * description.
     */
    public FileType() {
        // An empty extension and description stand for all files.
        this("", "");
    }

    /**
     * @param extension the extension without the dot
     * @param description the description of the file type
     */
    public FileType(String extension, String description) {
        // Both values are stored as given, and the final fields can't change afterwards.
        this.extension = extension;
        this.description = description;
    }
}
