/*
 * Builds a settings panel that shows a Configuration's book font size, document language and
 * title-sort flag, and writes the user's choices back when commit is called. The constructor reads
 * the configuration once to preselect the controls, so edits reach the shared Configuration object
 * only when commit runs. Font size is one of four fixed point sizes. Language is a radio choice
 * among "none", each Dictionary.LANGUAGES entry and "Other", and the Other combo box chooses from
 * Dictionary.OTHER_DESCRIPTIONS. commit turns the selected radio button back into a language index
 * and hands the matching language to the configuration.
 */
package indexgenerator.dependent;

import indexgenerator.Dictionary;
import indexgenerator.GBC;
import indexgenerator.items.Configuration;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

@SuppressWarnings({"ClassMayBeInterface", "FieldCanBeLocal"})
public class ConfigurationPanel extends JPanel {
    // The four font buttons share one ButtonGroup, so at most one is selected, and each is drawn
    // in the point size it stands for so its label previews that size.
    private final JRadioButton smallButton;
    private final JRadioButton mediumButton;
    private final JRadioButton largeButton;
    private final JRadioButton hugeButton;    
    // Slot 0 is "none", slots 1..LANGUAGES.length mirror Dictionary.LANGUAGES in order, and the
    // last slot is "Other"; commit depends on this order to recover the language index. For
    // example, with three LANGUAGES the array holds five buttons and "Other" sits at index 4.
    private final JRadioButton[] documentLanguages;
    private final JCheckBox sortOnTitle;
    // Items are sorted by description, but each keeps its position in OTHER_DESCRIPTIONS, and
    // commit uses that position to index OTHER_LANGUAGES.
    private final JComboBox<OtherLanguage> otherLanguages;
    
    // Point sizes used both for the button previews and as the stored bookFontSize value.
    public static final int FONT_SMALL = 12;
    public static final int FONT_MEDIUM = 14;
    public static final int FONT_LARGE = 16;
    public static final int FONT_HUGE = 18;
    
    private final Configuration config;
        
    public ConfigurationPanel(Configuration configuration) {
        this.config = configuration;
        smallButton = new JRadioButton(UIManager.getString("ConfigurationPanel_bookFont")
                + ": " + UIManager.getString("ConfigurationPanel_small"));
        smallButton.setFont(new Font(smallButton.getFont().getFamily(), smallButton.getFont().getStyle(), FONT_SMALL));
        mediumButton = new JRadioButton(UIManager.getString("ConfigurationPanel_bookFont")
                + ": " + UIManager.getString("ConfigurationPanel_medium"));
        mediumButton.setFont(new Font(mediumButton.getFont().getFamily(), mediumButton.getFont().getStyle(), FONT_MEDIUM));
        largeButton = new JRadioButton(UIManager.getString("ConfigurationPanel_bookFont")
                + ": " + UIManager.getString("ConfigurationPanel_large"));
        largeButton.setFont(new Font(largeButton.getFont().getFamily(), largeButton.getFont().getStyle(), FONT_LARGE));
        hugeButton = new JRadioButton(UIManager.getString("ConfigurationPanel_bookFont")
                + ": " + UIManager.getString("ConfigurationPanel_largest"));
        hugeButton.setFont(new Font(hugeButton.getFont().getFamily(), hugeButton.getFont().getStyle(), FONT_HUGE));
        ButtonGroup group = new ButtonGroup();
        group.add(smallButton);
        group.add(mediumButton);
        group.add(largeButton);
        group.add(hugeButton);
        // If bookFontSize matches none of the four constants, no button is selected here, and
        // commit then leaves bookFontSize unchanged.
        if (config.bookFontSize == FONT_SMALL) {
            smallButton.setSelected(true);
        }
        if (config.bookFontSize == FONT_MEDIUM) {
            mediumButton.setSelected(true);
        }
        if (config.bookFontSize == FONT_LARGE) {
            largeButton.setSelected(true);
        }
        if (config.bookFontSize == FONT_HUGE) {
            hugeButton.setSelected(true);
        }
        JPanel fontSizePanel = new JPanel();
        fontSizePanel.setBorder(BorderFactory.createEtchedBorder());
        fontSizePanel.setLayout(new GridBagLayout());
        fontSizePanel.add(smallButton, new GBC(0,0).setAnchor(GridBagConstraints.WEST).setInsets(2));
        fontSizePanel.add(mediumButton, new GBC(0,1).setAnchor(GridBagConstraints.WEST).setInsets(2));
        fontSizePanel.add(largeButton, new GBC(0,2).setAnchor(GridBagConstraints.WEST).setInsets(2));
        fontSizePanel.add(hugeButton, new GBC(0,3).setAnchor(GridBagConstraints.WEST).setInsets(2));
        
        // The stored index uses the same numbering that commit produces: 0..LANGUAGES.length-1 for
        // the main languages, LANGUAGES.length plus an OTHER_LANGUAGES position for the others,
        // and any other value for none.
        int language = configuration.documentLanguage;
        documentLanguages = new JRadioButton[Dictionary.LANGUAGES.length + 2];
        documentLanguages[0] = new JRadioButton(UIManager.getString("General.none"));
        for (int i = 0; i < Dictionary.LANGUAGES.length; i++) {
            documentLanguages[i + 1] = new JRadioButton(Dictionary.getName(Dictionary.LANGUAGES[i]));
            // i is the position in LANGUAGES, so the button at i + 1 is the one selected.
            if (i == language) {
                documentLanguages[i + 1].setSelected(true);
            }
        }
        documentLanguages[documentLanguages.length - 1] = new JRadioButton("Other");
        ArrayList<OtherLanguage> otherList = new ArrayList<>();
        for (int i = 0; i < Dictionary.OTHER_DESCRIPTIONS.length; i++) {
            otherList.add(new OtherLanguage(Dictionary.OTHER_DESCRIPTIONS[i], i));
        }
        // Sorting uses OtherLanguage.compareTo, a case-sensitive comparison of the descriptions.
        Collections.sort(otherList);
        otherLanguages = new JComboBox<>(otherList.toArray(new OtherLanguage[otherList.size()]));
        // This guard means an empty OTHER_DESCRIPTIONS leaves an empty combo box instead of
        // selecting index 0.
        if (otherLanguages.getItemCount() > 0) {
            otherLanguages.setSelectedIndex(0);
        }
        // is language in the other languages list?
        if (language >= Dictionary.LANGUAGES.length && language < Dictionary.LANGUAGES.length + Dictionary.OTHER_LANGUAGES.length) {
            documentLanguages[documentLanguages.length - 1].setSelected(true);
            // The search goes by stored index rather than combo position because sorting reordered
            // the items; for example, language = LANGUAGES.length + 2 selects whichever item
            // carries index 2.
            for (int i = 0; i < otherLanguages.getItemCount(); i++) {
                OtherLanguage other = otherLanguages.getItemAt(i);
                if (other.index == language - Dictionary.LANGUAGES.length) {
                    otherLanguages.setSelectedIndex(i);
                }
            }
        }
        // The buttons were selected before they joined the group. The range check below selects
        // "none" for any value outside both lists, including negatives.
        ButtonGroup documentGroup = new ButtonGroup();
        for (JRadioButton button : documentLanguages) {
            documentGroup.add(button);
        }
        if (language < 0 || language >= Dictionary.LANGUAGES.length + Dictionary.OTHER_LANGUAGES.length) {
            documentLanguages[0].setSelected(true);
        }
        JLabel documentLabel = new JLabel(UIManager.getString("ConfigurationPanel_bookLanguage"));
        
        JPanel languagePanel = new JPanel();
        languagePanel.setLayout(new GridBagLayout());
        languagePanel.setBorder(BorderFactory.createEtchedBorder());
        languagePanel.add(documentLabel, new GBC(0,0).setInsets(2));
        int row = 1;
        for (JRadioButton button : documentLanguages) {
            languagePanel.add(button, new GBC(0,row++).setInsets(2).setAnchor(GridBagConstraints.WEST));
        }
        languagePanel.add(otherLanguages, new GBC(0,row++).setInsets(2).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL));
        
        this.sortOnTitle = new JCheckBox("Sort Word Trees by Entry Title");
        sortOnTitle.setSelected(configuration.getSortOnTitle());
        JLabel sortLabel = new JLabel("(Capiatalized Entry Titles First)");
        
        JPanel sortPanel = new JPanel();
        sortPanel.setLayout(new GridBagLayout());
        sortPanel.setBorder(BorderFactory.createEtchedBorder());
        sortPanel.add(sortOnTitle, new GBC(0,0).setAnchor(GridBagConstraints.WEST).setInsets(2));
        sortPanel.add(sortLabel, new GBC(0,1).setInsets(2));
                
        // The three sub-panels are fully built before they are arranged on this panel.
        initAdditions(fontSizePanel, languagePanel, sortPanel);
    }
    
    // The font and sort panels stack in column 0, and the language panel is placed at column 1,
    // row 0, beside them.
    private void initAdditions(JPanel fontSizePanel, JPanel languagePanel, JPanel sortPanel) {
        setLayout(new GridBagLayout());
        add(fontSizePanel, new GBC(0,0).setInsets(4));
        add(sortPanel, new GBC(0,1).setInsets(4));
        add(languagePanel, new GBC(1,0,1,2).setInsets(4));
    }
    
    // Copies the controls back into the Configuration and returns true if either
    // setDocumentLanguage or setSortOnTitle returned true. Both setters always run, because their
    // results are stored before the || is evaluated. The font size is assigned directly and does
    // not affect the result.
    public boolean commit() {
        if (smallButton.isSelected()) {
            config.bookFontSize = FONT_SMALL;
        }
        if (mediumButton.isSelected()) {
            config.bookFontSize = FONT_MEDIUM;
        }
        if (largeButton.isSelected()) {
            config.bookFontSize = FONT_LARGE;
        }
        if (hugeButton.isSelected()) {
            config.bookFontSize = FONT_HUGE;
        }
        // Starts at -1 and counts the unselected buttons before the selected one, so "none" gives
        // -1, the button for LANGUAGES[i] gives i, and "Other" gives LANGUAGES.length.
        int language = -1;
        for (JRadioButton button : documentLanguages) {
            if (button.isSelected()) break;
            language++;
        }
        // documentLanguages.length - 2 equals LANGUAGES.length, the count that "Other" yields.
        // Adding the item's index gives, for example, 3 + 2 = 5 with three main languages and item
        // index 2.
        if (language == documentLanguages.length-2) {
            Object obj = otherLanguages.getSelectedItem();
            if (obj != null) {
                OtherLanguage other = (OtherLanguage)obj;
                language += other.index;
            }
        }
        boolean resultLanguage;
        // Main and other languages pass their Dictionary entry, and the remaining case passes the
        // raw int, for example -1 for "none".
        if (language >= 0 && language < Dictionary.LANGUAGES.length) {
            resultLanguage = config.setDocumentLanguage(Dictionary.LANGUAGES[language]);
        } else if (language >= Dictionary.LANGUAGES.length && language < Dictionary.LANGUAGES.length + Dictionary.OTHER_LANGUAGES.length) {
            resultLanguage = config.setDocumentLanguage(Dictionary.OTHER_LANGUAGES[language-Dictionary.LANGUAGES.length]);
        } else {
            resultLanguage = config.setDocumentLanguage(language);
        }
        boolean resultSort = config.setSortOnTitle(sortOnTitle.isSelected());
        return resultLanguage || resultSort;
    }
    
    // Pairs an OTHER_DESCRIPTIONS text with its original array position so that the position
    // survives sorting; toString supplies the combo box label.
    private class OtherLanguage implements Comparable<OtherLanguage> {
        public final String language;
        public final int index;
        public OtherLanguage(String language, int index) {
            this.language = language;
            this.index = index;
        }
        
        @Override
        public String toString() {
            return language;
        }
        
        @Override
        public int compareTo(OtherLanguage item) {
            return this.language.compareTo(item.language);
        }
    }
}
