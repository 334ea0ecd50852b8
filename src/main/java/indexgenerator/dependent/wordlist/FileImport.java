/*
 * Contract for formats that read a file into words, reporting progress.
 */
package indexgenerator.dependent.wordlist;

import indexgenerator.FileType;
import indexgenerator.Status;

import java.io.File;

public interface FileImport {
    Word[] readFile(final File file, final Status status);
    FileType getFileType();
}
