/*
 * Checks the state of a fresh start: the status label reads "Ready", the title comes from the UI
 * strings, no book panel exists yet and saving is disabled.
 */
package indexgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import indexgenerator.dependent.IndexFrame;

import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.Test;

public class MainTest {

    @Test
    public void startShowsTheMainWindowReady() throws Exception {
        IndexFrame frame = Gui.start();
        // waitFor polls until a label with this text appears, so this also waits for startup to
        // finish.
        JLabel status = Gui.waitFor(JLabel.class, l -> "Ready".equals(l.getText()));
        assertEquals("Ready", status.getText());
        assertEquals(UIManager.getString("IndexFrame.title"), frame.getTitle());
        assertNull(frame.getIndexPanel());
        assertFalse(Gui.item(frame.getJMenuBar(), "IndexFrame.saveItem").isEnabled());
        frame.dispose();
    }
}
