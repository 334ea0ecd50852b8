package indexgenerator;

import indexgenerator.items.Configuration;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * This class is responsible for basic activity display - a progress
 * bar, text and a panel.
 *
 */
public class Status {

    public static final int DEFAULT_HEIGHT = 24;

    // These fields are used while threads are running
    private final JLabel nameLabel;
    private volatile JProgressBar progress;
    private volatile JLabel statusLabel;
    private final JPanel statusPanel;

    /**
     * Returns a Status object, which is suitable for representing work.
     */
    public Status() {

        // This will force a progress bar to the DEFAULT_HEIGHT
        progress = new JProgressBar();
        // Only the height is forced. The width keeps the look-and-feel default, and the GridBag
        // fill stretches it later.
        Dimension progressPS = progress.getPreferredSize();
        progressPS.height = DEFAULT_HEIGHT;
        progress.setPreferredSize(progressPS);

        // Initialize and fine tune the label indicating the status
        nameLabel = new JLabel("");
        // Keeps the family and style of the current look-and-feel font and changes only the size,
        // to 14.
        nameLabel.setFont(new Font(nameLabel.getFont().getFamily(),
                nameLabel.getFont().getStyle(), 14));
        statusLabel = new JLabel("");
        statusLabel.setFont(new Font(statusLabel.getFont().getFamily(),
                statusLabel.getFont().getStyle(), 14));

        statusPanel = new JPanel();
        // Giving the progress bar its own layout lets the status label be drawn inside the bar
        // instead of beside it.
        progress.setLayout(new GridBagLayout());
        statusPanel.setLayout(new GridBagLayout());

        // The left inset of 20 moves the text away from the bar's left edge. Weight 100 lets the
        // label take the bar's full width.
        progress.add(statusLabel, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(2, 20, 2, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0));

        statusPanel.add(nameLabel, new GBC(0, 0).setInsets(2));
        // Only the progress bar column takes extra width, so the name label keeps its natural
        // size.
        statusPanel.add(progress, new GBC(1, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0));
    }

    /**
     * Returns the status panel with a progress bar, used
     * as work proceeds.
     */
    public JPanel getStatusPanel() {
        return statusPanel;
    }

    /**
     * Sets the name (top) status label.
     *
     * @param name The text to display
     */
    public void setName(String name) {
        nameLabel.setText(name);
    }

    /**
     * Sets the current status.
     *
     * @param status The text to display
     */
    public void setText(String status) {
        statusLabel.setText(status);
    }

    /**
     * If the statusLabel shows a "Ready" text, replaces it with the
     * localized name of "Ready".
     */
    public void setLanguage() {
        // Compares against every configured "Ready" text, so a label set in any language is
        // replaced. Any other status text is left unchanged.
        for (String r : Configuration.getReady()) {
            if (statusLabel.getText().equals(r)) {
                statusLabel.setText(UIManager.getString("General.Ready"));
                break;
            }
        }
    }

    /**
     * Sets the state of the progress bar to be indeterminate or not.
     *
     * @param state Whether the progress bar should be indeterminate or not
     */
    public void setIndeterminate(boolean state) {
        progress.setIndeterminate(state);
    }

    /**
     * Sets the maximum value for the progress bar. The default value is 100.
     *
     * @param max The maximum value
     */
    public void setMaximum(int max) {
        progress.setMaximum(max);
    }

    /**
     * The maximum value of the progress bar. The default value is 100.
     */
    public int getMaximum() {
        return progress.getMaximum();
    }

    /**
     * Zeros the value in the progress bar
     */
    public void zero() {
        progress.setValue(0);
    }

    /**
     * Sets the progress bar to the maximum value.
     */
    public void max() {
        progress.setValue(progress.getMaximum());
    }

    /**
     * Increments the progress bar by the specified value.
     * @param step The size of the step
     */
    public void increment(int step) {
        // The bar's model clamps the value to its range, so overshooting stays at the maximum.
        progress.setValue(progress.getValue() + step);
    }
}
