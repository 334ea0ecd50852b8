package indexgenerator;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * 
 * Donate button panel.
 * 
 * 
 */
public class DonateButton extends JPanel {
    // Set to true for the logging to be on
    private static final boolean LOG_ON = false;
    // Logger
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    // image locations
    /** Image location for donate button */
    public static final String imageLocation = "images/donateButton.png";
    /** Image location for focused donate button */
    public static final String focusedLocation = "images/donateButtonFocused.png";

    // donation page
    /** URL of donation page */
    public static final String donateURL = "http://www.northwind-studio.example";

    // donate button
    /** Image of donate button */
    public BufferedImage button = null;
    /** Image of focused donate button */
    public BufferedImage focusedButton = null;

    // background color for panel
    /** Background color */
    public Color backColor;
    /** Text color */
    public Color textColor = new Color(0, 0, 153);
    /** Text font */
    public Font textFont;

    /**
     * Constructor
     */
    public DonateButton() {
        // Focus is needed for Enter to reach KeyAction. FocusAction repaints so the focused image
        // is swapped in or out.
        addMouseListener(new ButtonAction());
        addKeyListener(new KeyAction());
        addFocusListener(new FocusAction());
        setFocusable(true);

        // set the text font
        textFont = new Font("Arial Black", Font.BOLD | Font.ITALIC, 16);

        // get the button images
        URL urlButton = Main.class.getResource(DonateButton.imageLocation);
        URL urlFocused = Main.class.getResource(DonateButton.focusedLocation);

        try {
            button = ImageIO.read(urlButton);
            focusedButton = ImageIO.read(urlFocused);
            // The preferred size comes from the unfocused image only. The text is centered against
            // this size, not the panel's actual size.
            setPreferredSize(new Dimension(button.getWidth(), button.getHeight()));
        } catch (IOException e) {
            // On a read failure the panel keeps its default size. If either image stays null,
            // paint skips both images and draws only the text.
            LOG.warning(e.getMessage());
        }

        // record default background
        JPanel panel = new JPanel();
        // A fresh JPanel gives the look-and-feel's default panel background, which paint restores
        // on the graphics context.
        backColor = panel.getBackground();
    }

    /**
     * Paints the button on the panel
     * 
     * @param g
     *            the Graphics object for drawing the icon.
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Paint the panel first, then the image and the text on top of it.
        super.paint(g);

        String text = UIManager.getString("General.Donate");

        // set if possible
        if (button != null && focusedButton != null) {
            // ensure background is default
            g2.setBackground(backColor);

            // The image shown follows the current focus state. FocusAction triggers the repaint
            // whenever that state changes.
            if (hasFocus()) {
                g2.drawImage(focusedButton, null, 0, 0);
            } else {
                g2.drawImage(button, null, 0, 0);
            }
        }

        // set the text

        // anti-alias
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // set the font
        g2.setFont(textFont);

        // g and g2 are the same object, so these metrics already reflect textFont set just above.
        FontMetrics fm = g.getFontMetrics();

        // set the location of the string
        int x = (getPreferredSize().width - fm.stringWidth(text)) / 2;
        // Baseline centers the text's ascent-plus-descent box in the preferred height, raised one
        // pixel. Example: height 40, ascent 20, descent 6 gives y = 20 + (40 - 26) / 2 - 1 = 26.
        // Horizontally, width 150 and text width 90 give x = 30.
        int y = fm.getAscent() + (getPreferredSize().height - (fm.getAscent() + fm.getDescent())) / 2 - 1;

        g2.setColor(textColor);
        g2.drawString(text, x, y);
    }

    /**
     * Opens the donation page in the system browser.
     */
    private void openURL() {
        try {
            URL url = new URL(DonateButton.donateURL);
            // Any URI or launch failure is logged and then reported in an error dialog parented to
            // this button.
            Desktop.getDesktop().browse(url.toURI());
        } catch (URISyntaxException | IOException e) {
            LOG.warning(e.getMessage());
            // an error occurred launching the browser, show an error message
            JOptionPane.showMessageDialog(DonateButton.this, UIManager.getString("IndexFrame.browserLaunch_ErrorMsg"), UIManager.getString("IndexFrame.browserLaunch_ErrorTitle"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Action Listener for Focus
     * 
     *
     */
    private class FocusAction implements FocusListener {

        @Override
        public void focusLost(FocusEvent event) {
            repaint();
        }

        @Override
        public void focusGained(FocusEvent event) {
            repaint();
        }

    }

    /**
     * Mouse Listener for button
     * 
     *
     */
    private class ButtonAction implements MouseListener {

        @Override
        public void mouseExited(MouseEvent event) {
        }

        @Override
        public void mouseEntered(MouseEvent event) {
        }

        @Override
        public void mouseReleased(MouseEvent event) {
        }

        @Override
        public void mousePressed(MouseEvent event) {
        }

        @Override
        public void mouseClicked(MouseEvent event) {
            // Only a full click opens the page; press, release, enter and exit are ignored.
            openURL();
        }

    }

    /**
     * Key Listener for button.
     * 
     *
     */
    private class KeyAction implements KeyListener {

        @Override
        public void keyTyped(KeyEvent event) {
        }

        @Override
        public void keyPressed(KeyEvent event) {
        }

        @Override
        public void keyReleased(KeyEvent event) {
            // Acts on key release, and only for Enter, so it requires keyboard focus on this
            // panel.
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                openURL();
            }
        }

    }

}
