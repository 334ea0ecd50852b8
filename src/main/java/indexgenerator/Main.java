package indexgenerator;

import indexgenerator.dependent.IndexFrame;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Starts the Index Generator: registers the interface strings, applies the
 * configured language and shows the main window. The class also anchors the
 * program's resources (images and dictionaries).
 */
public class Main {

    private static final boolean LOG_ON = true;
    /**
     * Anonymous logger with its own console handler, switched by LOG_ON.
     */
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    /**
     * The bundle holding the interface strings (UI.properties).
     */
    public static final String UI_BUNDLE = "indexgenerator.UI";

    /**
     * Cached once it has been read. While it stays null, each call tries to read it again.
     */
    private static Image logo;

    /**
     * The program's logo, used as the icon of its windows.
     *
     * @return the logo image, or null if it can't be read
     */
    public static synchronized Image getLogo() {
        if (logo == null) {
            // Resolved relative to this class's package, so the file is images/logo.png beside
            // Main on the class path.
            URL url = Main.class.getResource("images/logo.png");
            try {
                // A missing resource gives a null URL, which ImageIO.read rejects with
                // IllegalArgumentException; this is caught and only logged.
                logo = ImageIO.read(url);
            } catch (IOException | IllegalArgumentException e) {
                LOG.log(Level.WARNING, "Loading Logo", e);
            }
        }
        return logo;
    }

    /**
     * Starts the program.
     *
     * @param args not used
     */
    public static void main(String[] args) {
        // Registered before any window is built, so UIManager.getString finds the interface keys.
        UIManager.getDefaults().addResourceBundle(UI_BUNDLE);
        SwingUtilities.invokeLater(() -> {
            try {
                // If the system look and feel can't be set, a warning is logged and the default
                // one is kept.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
                LOG.log(Level.WARNING, "Setting Look and Feel", e);
            }
            IndexFrame frame = new IndexFrame(false);
            // The frame's constructor already labelled the window; the configuration's language is
            // updated, and then the window is labelled again.
            frame.getConfiguration().updateLanguage();
            frame.setLanguage();
            frame.setVisible(true);
        });
    }
}
