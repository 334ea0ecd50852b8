/*
 * Drives the program's configuration dialog and language menu through Swing and checks what each
 * change does. Choosing no document language must resort the word trees, and picking a language
 * from the menu must switch the configured language, the Swing default locale and the menu texts.
 * Each test starts a window with Gui.start and opens a generated PDF. The @After method sets the
 * language back to English and disposes every window, so the next test starts in English.
 */
package indexgenerator.dependent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import indexgenerator.Dictionary;
import indexgenerator.Gui;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

public class SettingsMenuTest {

    @After
    public void dispose() {
        // English is set again at the end of every test, even after a failed assertion, because
        // the menu test switches the language to Spanish.
        new Configuration().setLanguage(Dictionary.en);
        Gui.disposeAll();
    }

    private static List<String> words(IndexPanel ip, String letter) {
        List<String> words = new ArrayList<>();
        // The word's node is taken from its letter node's children in display order, and the
        // assertions expect the Recycle entry to come first among them.
        IndexNode parent = (IndexNode) ip.findWord(letter).getNode();
        for (int i = 0; i < parent.getChildCount(); i++) {
            words.add(((IndexNode) parent.getChildAt(i)).getEntry().getIndexItem().getWord());
        }
        return words;
    }

    @Test
    public void noDocumentLanguageResortsTheTrees() throws Exception {
        IndexFrame frame = Gui.start();
        IndexPanel ip = Gui.openPdf(frame, Gui.writePdf(new String[]{"Ruby wrote her r\u00e9sum\u00e9 at rest."}), false);
        // With the default document language, the accented word sorts between rest and ruby. After
        // no language is chosen, the wait below expects it to move after ruby.
        assertEquals(Arrays.asList("Recycle", "rest", "r\u00e9sum\u00e9", "ruby"), words(ip, "R"));

        Gui.click(frame, "IndexFrame.configurationItem");
        JRadioButton none = Gui.waitFor(JRadioButton.class, b -> b.getText().equals(UIManager.getString("General.none")));
        SwingUtilities.invokeAndWait(none::doClick);
        // OK is given only after the none button is selected. The resort shows up after this call,
        // so the next step polls instead of asserting at once.
        Gui.answer(JOptionPane.OK_OPTION);

        Gui.waitUntil(() -> words(ip, "R").equals(Arrays.asList("Recycle", "rest", "ruby", "r\u00e9sum\u00e9")));
        // The assertion shows that -1 is the stored document language once none is chosen.
        assertEquals(-1, frame.getConfiguration().documentLanguage);
    }

    @Test
    public void languageMenuSetsTheProgramLanguage() throws Exception {
        IndexFrame frame = Gui.start();
        Gui.openPdf(frame, Gui.writePdf(new String[]{"The lighthouse keeper watched the harbour."}), false);
        JMenuBar bar = frame.getJMenuBar();
        JMenu language = (JMenu) Gui.item(bar, "IndexFrame.languageMenu");
        // Dictionary.es is used as the menu component index, so the items must be laid out in the
        // order of the Dictionary constants.
        JRadioButtonMenuItem spanish = (JRadioButtonMenuItem) language.getMenuComponent(Dictionary.es);
        assertEquals("Espa\u00f1ol", spanish.getText());

        // A Spanish label for the File menu is put into UIManager so the relabel can be seen. The
        // finally block removes it again.
        UIManager.put("IndexFrame.fileMenu", "Archivo");
        try {
            SwingUtilities.invokeAndWait(spanish::doClick);
            assertEquals(Dictionary.es, frame.getConfiguration().language);
            assertTrue(spanish.isSelected());
            assertEquals(new Locale("es"), UIManager.getDefaults().getDefaultLocale());
            assertEquals("Archivo", bar.getMenu(0).getText());
            Gui.click(frame, "IndexFrame.configurationItem");
            Gui.waitFor(JButton.class, b -> "Cancelar".equals(b.getText()));
            Gui.answer(JOptionPane.CANCEL_OPTION);
        } finally {
            UIManager.put("IndexFrame.fileMenu", null);
            // English is clicked inside finally, so the program language comes back even when an
            // assertion above failed.
            SwingUtilities.invokeAndWait(((JRadioButtonMenuItem) language.getMenuComponent(Dictionary.en))::doClick);
        }
        // Once the key has been removed and English picked, the first menu must read File again.
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals(Dictionary.en, frame.getConfiguration().language);
        assertEquals(new Locale("en"), JOptionPane.getDefaultLocale());
    }
}
