/*
 * Contract for formats that write words to a file, reporting progress and returning success.
 */
package indexgenerator.dependent.wordlist;

import indexgenerator.FileType;
import indexgenerator.Status;

import java.io.File;

public interface FileExport {
    public boolean writeFile(final Word[] wordlist, final File file, final Status status);
    public FileType getFileType();
}
