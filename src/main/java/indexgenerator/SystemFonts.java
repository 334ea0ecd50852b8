package indexgenerator;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class scans the system for font files and collects
 * the information on the files.
 *
 */
public class SystemFonts {

    /**
     * The Windows path is built with File.separator, so on other systems it simply does not exist
     * and is dropped.
     */
    private static final String[] WINDOWS = {
        "c:" + File.separator + "windows" + File.separator + "fonts"
    };
    private static final String[] MAC = {
        File.separator + "Library" + File.separator + "Fonts",
        File.separator + "System" + File.separator + "Library" + File.separator + "Fonts"
    };
    private static final String[] LINUX = {
        File.separator + "usr" + File.separator + "share" + File.separator + "fonts",
        File.separator + "usr" + File.separator + "local" + File.separator + "share" + File.separator + "fonts"
    };
    private static final String[][] OS = {
        WINDOWS,
        MAC,
        LINUX
    };
    private ArrayList<SystemFont> fonts;
    private final File[] fontFiles;

    /**
     * Returns a SystemFont object to determine the fonts on an OS.
     */
    public SystemFonts() {

        // Find top level directories where there are fonts
        ArrayList<File> directories = new ArrayList<>();
        // The lists for every system are tried whatever system is running. Directory order, and so
        // file order, follows this array.
        for (String[] os : OS) {
            // Every existing directory is used
            for (String s : os) {
                File f = new File(s);
                if (f.exists()) {
                    directories.add(f);
                }
            }
        }

        // For each directory, recursively get the font files
        ArrayList<File> fontFile = new ArrayList<>();
        directories.stream().forEach((f) -> {
            getFontFilesRecursive(f, fontFile);
        });

        // Convert ArrayList of File's to File array
        fontFiles = fontFile.toArray(new File[fontFile.size()]);
    }

    /**
     * This method guides the creation of SystemFont objects, which is a Font/file pair.
     * Since a progress bar is updated, a Status object is needed.
     *
     * @param step The value the progress bar is incremented by for each file
     * @param status An object to keep track of progress
     */
    public void build(int step, Status status) {

        // Each call starts a new list. Until build has run, fonts is null and getSystemFonts
        // throws.
        fonts = new ArrayList<>();

        // Get all fonts in the fontFiles
        for (File file : fontFiles) {
            // Progress advances for every file whether or not it parses, so the bar needs
            // getFontFileCount() × step. For example, 40 files with a step of 2 need a maximum of
            // 80.
            try (FileInputStream in = new FileInputStream(file)) {
                // Determines the Font from the file
                Font f = Font.createFont(Font.TRUETYPE_FONT, in);
                String name = f.getName();
                SystemFont font = new SystemFont(f, name, file);
                fonts.add(font);
            } catch (IOException | FontFormatException e) {
                // Files that cannot be read as fonts are skipped
            }
            // Update status
            status.increment(step);
        }
    }

    /**
     * Recursively adds files that end in ".ttf" in some directory.
     *
     * @param dir The root directory
     * @param fontFile An ArrayList of Files to add to
     */
    private void getFontFilesRecursive(File dir, ArrayList<File> fontFile) {

        // listFiles returns null when the path cannot be listed.
        File[] files = dir.listFiles();
        // Unreadable directories are skipped
        if (files == null) {
            return;
        }
        // Subdirectories are searched depth first. Names ending in ".ttf" in any case, such as
        // ARIAL.TTF, are kept, and other font formats are ignored.
        for (File f : files) {
            if (f.isDirectory()) {
                getFontFilesRecursive(f, fontFile);
            } else if (f.getName().toLowerCase().endsWith(".ttf")) {
                fontFile.add(f);
            }
        }
    }

    /**
     * Returns the number of font files on the system.
     */
    public int getFontFileCount() {
        // Counts files found, not fonts that loaded. It is available before build runs.
        return fontFiles.length;
    }

    /**
     * Returns an array of the fonts that were collected.
     *
     * @return An array of fonts
     */
    public SystemFont[] getSystemFonts() {
        // Each call returns a new array built from the current list.
        return fonts.toArray(new SystemFont[fonts.size()]);
    }
}
