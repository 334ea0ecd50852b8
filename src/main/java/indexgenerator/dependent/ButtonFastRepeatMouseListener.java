/*
 * Repeats a button's action while the mouse is held on it. A press starts a half-second hold
 * timer; when it fires, the listener enters fast mode and starts a 150 ms repeat timer whose ticks
 * call the button's first action listener. Releasing the mouse, or the pointer entering or leaving
 * the button, stops both timers and clears fast mode, so repeating happens only during a held
 * press over the button.
 */
package indexgenerator.dependent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Button push scrollbar arrow - repeat on long push and fast repeat
 */
public class ButtonFastRepeatMouseListener implements MouseListener {

    private static final int TIME_TO_HOLD = 500; // 0.5 seconds
    private static final int PUSH_RATE = 150; // 0.15 seconds
    private final JButton button;
    private final Timer delay;
    private final Timer timer;
    private boolean fast;

    public ButtonFastRepeatMouseListener(JButton button) {
        this.button = button;
        delay = new Timer(TIME_TO_HOLD, new DelayAction());
        timer = new Timer(PUSH_RATE, new TimerAction());
        fast = false;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
        clear();
    }

    @Override
    public void mouseEntered(MouseEvent me) {
        clear();
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // restart rather than start, so every new press waits the full hold time again even if the
        // hold timer was already running.
        delay.restart();
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        clear();
    }

    /**
     * Start delay go to fast mode
     */
    private class DelayAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent ae) {
            fast = true;
            timer.restart();
        }
    }

    /**
     * Jam in the button push on the button
     */
    private class TimerAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent ae) {
            // Only the first registered action listener is called, and only while the button is
            // enabled; a button with no listeners makes the tick do nothing.
            ActionListener[] actions = button.getActionListeners();
            if (actions.length > 0) {
                if (button.isEnabled()) {
                    actions[0].actionPerformed(ae);
                }
            }
            if (fast) {
                timer.restart();
            }
        }
    }

    /**
     * Stop the mouse button processor
     */
    private void clear() {
        // Both timers are stopped so that no tick that is still pending can fire the action after
        // the press has ended.
        delay.stop();
        timer.stop();
        fast = false;
    }
}
