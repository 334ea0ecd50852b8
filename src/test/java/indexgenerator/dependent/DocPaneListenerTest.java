/*
 * Checks the popup menu shown on a right click in the book text pane. Each case selects some text,
 * sends the press and release of the right button and reads the items of the popup that appears. A
 * selection offers Copy plus either adding it as a phrase or going to the word it already matches,
 * and an empty selection gives one disabled item.
 */
package indexgenerator.dependent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import indexgenerator.EnhancedTextArea;
import indexgenerator.Gui;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

public class DocPaneListenerTest {

    @After
    public void dispose() {
        Gui.disposeAll();
    }

    /** Selects the text in the area, right-clicks it and returns the popup's items. */
    private static List<JMenuItem> rightClick(EnhancedTextArea area, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int start = area.getText().indexOf(text);
            area.select(start, start + text.length());
            // Only the press is flagged as a popup trigger, so the popup is expected to open on
            // the press.
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                area.dispatchEvent(new MouseEvent(area, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                        10, 10, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
            }
        });
        // The popup has to be showing and opened from this text area, not any other popup.
        JPopupMenu popup = Gui.waitFor(JPopupMenu.class, p -> p.isShowing() && p.getInvoker() == area);
        List<JMenuItem> items = new ArrayList<>();
        for (Component c : popup.getComponents()) {
            // Every popup component is cast to a menu item, so a separator in the popup would make
            // this throw.
            items.add((JMenuItem) c);
        }
        return items;
    }

    private static List<String> texts(List<JMenuItem> items) {
        List<String> texts = new ArrayList<>();
        items.forEach(i -> texts.add(i.getText()));
        return texts;
    }

    @Test
    public void selectedBookTextOffersCopyAndAPhraseOrAGoTo() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(
                new String[]{"The lighthouse keeper Marlowe watched the harbour."},
                new String[]{"The lighthouse keeper slept."}), false);
        // Shows the first page's text; the word is looked up in lower case.
        SwingUtilities.invokeAndWait(() -> ip.selectDocItem(ip.findWord("marlowe").getNode()));
        // The text area is the one holding the first page and carrying a DocPaneListener.
        EnhancedTextArea doc = Gui.waitFor(EnhancedTextArea.class, a -> a.getText().startsWith("The lighthouse keeper Marlowe")
                && Arrays.stream(a.getMouseListeners()).anyMatch(l -> l instanceof DocPaneListener));

        List<JMenuItem> items = rightClick(doc, "lighthouse keeper");
        assertEquals(Arrays.asList(UIManager.getString("General.Copy"),
                UIManager.getString("DocPaneListener.Add_Phrase") + ": lighthouse keeper"), texts(items));
        SwingUtilities.invokeAndWait(items.get(0)::doClick);
        // Copy must put exactly the selected text on the system clipboard.
        assertEquals("lighthouse keeper", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        items = rightClick(doc, "lighthouse keeper");
        // invokeLater because adding the phrase opens dialogs, answered with OK and then No.
        SwingUtilities.invokeLater(items.get(1)::doClick);
        Gui.answer(UIManager.getString("General.OK"));
        Gui.answer(JOptionPane.NO_OPTION);
        // After the dialogs the phrase must exist as a word of the index.
        assertNotNull(ip.findWord("lighthouse keeper"));

        items = rightClick(doc, "Marlowe");
        // Selecting a word already in the index offers going to it, shown in lower case.
        assertEquals(UIManager.getString("DocPaneListener.Goto") + ": marlowe", items.get(1).getText());

        // indexOf("") is 0, so this selects nothing at the start of the text.
        items = rightClick(doc, "");
        assertEquals(1, items.size());
        assertFalse(items.get(0).isEnabled());
    }
}
