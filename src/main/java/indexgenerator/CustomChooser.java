package indexgenerator;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * This is a custom dialog box for file selection. The JFileChooser provides a
 * good deal of functionality out of the box; this adds a filter for a single
 * file type and the ability to append that type's extension if it is missing.
 *
 */
public class CustomChooser extends JFileChooser {
    /**
     * Held without a leading dot; empty means every file is accepted.
     */
    private final String extension;
    private final String description;

    /**
     * This represents a constant when the programmer wants to allow for basic
     * file types that do not have a particular extension.
     */
    public static final String ALL_FILES = "All Files";

    /**
     * Constructor which accepts the file type to filter on.
     *
     * @param type the file type supplying the extension and description
     */
    public CustomChooser(FileType type) {
        super();
        this.extension = type.extension;
        this.description = type.description;
        init();
    }

    private void init() {
        // Drops the built-in accept-all entry so ChooserFilter is the only filter offered.
        setAcceptAllFileFilterUsed(false);
        setFileFilter(new ChooserFilter());
    }

    /**
     * Accessor to get the extension.
     *
     * @return
     */
    public String getExtension() {
        return extension;
    }

    /**
     * Accessor to get the file selected, without a redundant extension.
     *
     * @return
     */
    public File getSelectedFileNoRedundantExtension() {
        // Call only once a file is selected. The extension is appended unless the name already
        // ends with it, lowercasing only the name side: with "txt", "notes" becomes "notes.txt"
        // while "notes.TXT" is kept.
        if (extension.isEmpty()) {
            return getSelectedFile();
        }
        String selected = getSelectedFile().getName();
        int dot = selected.lastIndexOf(".");
        String ext = "." + extension;
        // A name whose only dot is its first character, like ".txt", counts as having no extension
        // and becomes ".txt.txt".
        if (dot > 0) {
            if (selected.substring(dot, selected.length()).toLowerCase().equals(
                    ext)) {
                ext = "";
            }
        }
        return new File(getSelectedFile().getPath() + ext);
    }

    /**
     * Add the recently opened file list.
     *
     * @param files
     */
    public void setRecent(File[] files) {
        RecentFileList recentFileList = new RecentFileList(this);
        // Walks the array backwards, so files[0] is the last one added; an empty array still
        // installs an empty list.
        for (int i = files.length; i > 0; i--) {
            recentFileList.add(files[i - 1]);
        }
        setAccessory(recentFileList);

    }

    /**
     * FileFilter filter All Files, uses the extension of the input file type
     * instead.
     *
     */
    private class ChooserFilter extends FileFilter {
        @Override
        public boolean accept(File f) {
            // Directories always pass so the user can navigate into them.
            if (f.isDirectory()) {
                return true;
            }
            return fileIsExtension(f);
        }

        @Override
        public String getDescription() {
            // An empty description is shown as "All Files".
            if (description.isEmpty()) {
                return ALL_FILES;
            }
            return description;
        }

        private boolean fileIsExtension(File f) {
            //the extension is blank for other files.
            if (extension.isEmpty()) {
                return true;
            }
            String name = f.getName();
            int i = name.lastIndexOf(".");
            // A name with no dot, or ending in a dot, is rejected; otherwise the text after the
            // last dot is compared case-insensitively, so "a.tar.GZ" matches "gz".
            if ((i < 0) || (i == name.length() - 1)) {
                return false;
            } else {
                String ext = name.substring(i + 1, name.length()).toLowerCase();
                return ext.equals(extension.toLowerCase());
            }
        }
    }

}
