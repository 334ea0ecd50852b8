package indexgenerator;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * 
 * The frame for the donate button
 * 
 * 
 */
public class DonateFrame extends JFrame {
    // donate frame
    /** Title */
    public static final String TITLE = "Donate to Northwind Studio";
    /** Default Width of frame */
    public static final int DEFAULT_WIDTH = 400;
    /** Default Height of frame */
    public static final int DEFAULT_HEIGHT = 190;

    // donate button
    private final DonateButton donateButton;

    /**
     * Constructor
     * 
     * @param db
     *            The donate button
     */
    public DonateFrame(DonateButton db) {
        super();
        // The button must be assigned before init(), because DonatePanel adds it while the frame
        // is being built.
        donateButton = db;
        init();
    }

    /**
     * Initiates the Donate Frame.
     */
    private void init() {
        setIconImage(Main.getLogo());

        setTitle(DonateFrame.TITLE);
        setSize(DonateFrame.DEFAULT_WIDTH, DonateFrame.DEFAULT_HEIGHT);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        double screenWidth = screenSize.getWidth();
        double screenHeight = screenSize.getHeight();

        // Centers the default-sized frame on the screen. Example: a 1920x1080 screen gives (1920 -
        // 400) / 2 = 760 and (1080 - 190) / 2 = 445.
        setLocation((int) ((screenWidth - DonateFrame.DEFAULT_WIDTH) / 2), (int) ((screenHeight - DonateFrame.DEFAULT_HEIGHT) / 2));

        // add the panel
        DonatePanel panel = new DonatePanel();
        add(panel);
    }

    /**
     * 
     * The panel for the Donate Frame.
     * 
     *
     */
    private class DonatePanel extends JPanel {

        /**
         * Constructor
         */
        public DonatePanel() {
            super();
            init();
        }

        private void init() {
            // text area that is not editable
            JTextArea area = new JTextArea();
            area.setEditable(false);
            // Copies the panel background so the read-only text blends in.
            area.setBackground(getBackground());

            // set the text
            area.setText(
                    "If you find this software useful,\n" + "please consider making a donation.\n" + "Even one dollar is a help.\n");

            // add area and button
            add(area);
            // A Swing component has one parent, so adding the shared button here takes it out of
            // any container it was in before.
            add(donateButton);
        }
    }
}
