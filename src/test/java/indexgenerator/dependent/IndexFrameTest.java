/*
 * Checks two frame behaviours: menus are switched off while a PDF loads and book-only items stay
 * off until a book is open, and the cut shortcut acts on the word trees but not while typing in
 * the search field. BOOK gives a two-page PDF with two lines per page. A word counts as cut once
 * its node's parent entry is the trash entry.
 */
package indexgenerator.dependent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import indexgenerator.Gui;
import indexgenerator.items.IndexNode;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class IndexFrameTest {

    private static final String[][] BOOK = {
        {"The lighthouse keeper Marlowe watched the harbour.", "Ships came and went."},
        {"Marlowe wrote letters about the lighthouse.", "The harbour froze in winter."}};

    @Test
    public void menusAreOffWhileTheLoaderRunsAndBookItemsNeedABook() throws Exception {
        IndexFrame frame = Gui.start();
        JMenu file = frame.getJMenuBar().getMenu(0);
        JMenuItem save = Gui.item(frame.getJMenuBar(), "IndexFrame.saveItem");
        JMenuItem preview = Gui.item(frame.getJMenuBar(), "IndexFrame.buildPreviewItem");
        // Drains the event queue so startup's menu updates have run before the checks.
        Gui.flush();
        assertFalse(save.isEnabled());
        assertFalse(preview.isEnabled());
        assertTrue(Gui.item(frame.getJMenuBar(), "IndexFrame.openPDFItem").isEnabled());

        List<Object> states = Collections.synchronizedList(new ArrayList<>());
        // Records each change of the File menu's enabled state; the list is synchronized because
        // the listener runs on the event thread while the test thread reads it.
        file.addPropertyChangeListener("enabled", e -> states.add(e.getNewValue()));
        Gui.openPdf(frame, Gui.writePdf(BOOK), false);
        Gui.flush();
        // Loading must disable the File menu once and enable it once, in that order.
        assertEquals(List.of(false, true), states);
        assertTrue(save.isEnabled());
        assertTrue(preview.isEnabled());
        frame.dispose();
    }

    @Test
    public void shortCutKeysWorkOnTheTreesButNotInTheSearchField() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(BOOK), false);
        FoundItem lighthouse = ip.findWord("lighthouse");
        FoundItem letters = ip.findWord("letters");
        // Both presses run in one event-thread task, so nothing else runs between selecting a node
        // and pressing the key.
        SwingUtilities.invokeAndWait(() -> {
            ip.selectDocItem(letters.getNode());
            // X typed in the search field must not cut the selected "letters" node.
            press(ip.getSearchBox().getSearchField(), KeyEvent.VK_X);
            ip.selectDocItem(lighthouse.getNode());
            // The same key on the tree must move "lighthouse" under the trash entry.
            press(lighthouse.getTree(), KeyEvent.VK_X);
        });
        assertTrue(parentEntryIsTrash(lighthouse.getNode()));
        assertFalse(parentEntryIsTrash(letters.getNode()));
        frame.dispose();
    }

    private static void press(JComponent component, int key) {
        // A bare KEY_PRESSED with no modifiers and no character, sent straight to the component
        // regardless of focus.
        component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * True when the node's parent entry is the trash entry, meaning the word was cut.
     */
    private static boolean parentEntryIsTrash(IndexNode node) {
        return ((IndexNode) node.getParent()).getEntry().isTrash();
    }
}
