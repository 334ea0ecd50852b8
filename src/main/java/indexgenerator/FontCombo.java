package indexgenerator;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;

/**
 * A combo box listing the font families available on the system.
 *
 */
public class FontCombo extends JComboBox<String> {

    /**
     * Returns a combo box holding the system's font family names.
     */
    public FontCombo() {
        // The family list is read once, when the box is built, so fonts installed later aren't
        // listed.
        super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    }
}
