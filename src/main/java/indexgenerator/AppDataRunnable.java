package indexgenerator;

import com.torsavan.winutility.WinFolder;

import indexgenerator.dependent.IndexFrame;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Timer;

/**
 * Retrieve the AppData location and set as a permenant reference.
 *
 */
public class AppDataRunnable implements Runnable {
    private static final boolean LOG_ON = true;
    private static final Logger LOG =
            SimpleConsoleLogger.getLogger(LOG_ON);

    private final IndexFrame frame;

    /**
     * @param frame the frame that receives the AppData location
     */
    public AppDataRunnable(IndexFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        //timer to override the run() method
        //For the WinFolder pause
        Timer overrideTimer = new Timer(10000, new OverrideAction());
        // The delay is in milliseconds, so OverrideAction first fires on the Swing event thread 10
        // seconds after start.
        overrideTimer.start();

        //get appData if all else else fails
        String appData = getAllSystemsAppData();

        //on Windows, use the AppData folder reported by WinFolder
        try {
            String os = System.getProperty("os.name").toLowerCase();
            if (os.contains("win")) {
                WinFolder winFolder = new WinFolder();
                // On Windows the folder is a visible IndexGenerator, unlike the hidden
                // .IndexGenerator used in the home directory.
                appData =
                        winFolder.getFolderLocation(26)
                        + File.separator + "IndexGenerator";
            }
        } catch (IOException e) {
            LOG.log(Level.INFO, "Could not find AppData with WinFolder", e);
        }

        // Always reached, with either the fallback path or the WinFolder path.
        frame.setAppData(appData, this);
    }

    /**
     * Get an application data directory in the user home, usable on any
     * system.
     *
     * @return the path of the hidden IndexGenerator directory
     */
    public static String getAllSystemsAppData() {
        //get User Home Directory:
        return System.getProperty("user.home") + File.separator + "."
                + "IndexGenerator";
    }

    private class OverrideAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Only raises the flag; it does not interrupt run().
            done = true;
        }

    }

    public boolean done = false;
}
