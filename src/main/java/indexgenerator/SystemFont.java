/*
 * Bundles a Font with a name and a File; the constructor stores all three in final fields and the
 * getters return them unchanged.
 */
package indexgenerator;

import java.awt.Font;
import java.io.File;

/**
 * This class holds a font, its name and its file.
 *
 */
public class SystemFont {

    private final Font font;
    private final String name;
    private final File file;

    /**
     * No argument is checked, so a null passed here comes back from its getter.
     */
    public SystemFont(Font font, String name, File file) {
        this.font = font;
        this.name = name;
        this.file = file;
    }

    public Font getFont() {
        return font;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }
}
