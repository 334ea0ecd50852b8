/*
 * Holds the settings for reading a PDF document as public fields, preset with the class defaults,
 * and lets the user edit them in a modal dialog. showOptions builds a fresh OptionsPanel, which as
 * an inner class reads the current field values to preset its controls and writes the controls
 * back into the same fields only when Continue is chosen. Cancelling or closing the dialog leaves
 * every field unchanged, so a later call starts from the last confirmed values. The progression
 * checkboxes sit on a second panel opened from an Advanced button, yet commit reads them whether
 * or not that panel was ever shown.
 */
package indexgenerator.dependent.loader;

import indexgenerator.GBC;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Optionen für das Einlesen von PDF-Dokumenten.
 * <p>
 * Festgelegt werden die minimale Wortlänge, die einzubeziehenden Seitenbereiche (Header, Footer, 
 * Tab) sowie, ob die individualProgression oder die averagingProgression verwendet werden soll.
 */
public class PDFReadOptions {

    /**
     * Default für einzuschließende Wortlänge der PDF-Indexwörter min.
     */
    public static final int DEFAULT_MIN_WORD_SIZE       = 1;
    /**
     * Flag für Einschluss vom Indexfelde 'Header'.
     */
    public static final boolean DEFAULT_HEADER          = true;
    /**
     * Flag für Einschluss vom Indexfelde 'Footer'.
     */
    public static final boolean DEFAULT_FOOTER          = true;
    /**
     * Flag für Einschluss vom Indexfelde 'Tab'.
     */
    public static final boolean DEFAULT_TAB             = true;
    /**
     * One default serves both progression flags, so by default neither progression is chosen.
     */
    public static final boolean DEFAULT_PROGRESSION     = false;

    /**
     * Public so the caller can read them once showOptions returns true; in this class they change
     * only in commit.
     */
    public boolean header                   = DEFAULT_HEADER;
    public boolean footer                   = DEFAULT_FOOTER;
    public boolean tab                      = DEFAULT_TAB;
    public int minWordSize                  = DEFAULT_MIN_WORD_SIZE;
    public boolean individualProgression    = DEFAULT_PROGRESSION;
    public boolean averagingProgression     = DEFAULT_PROGRESSION;

    /**
     * Optionen zeigen: wenn cancel dann formal false, ansonsten stehen alle angegebenen
     * Einstellungen fuer ein Extraktion zur Verfuegung
     */
    public boolean showOptions(Component parent) {
        // A new panel per call, so its controls start from the current fields and not from an
        // earlier, cancelled edit.
        OptionsPanel panel = new OptionsPanel();
        String[] options = { 
            UIManager.getString("General.Continue"),
            UIManager.getString("General.Cancel")
        };
        // With an options array the dialog shows those labels instead of the buttons of the option
        // type and returns the index of the one chosen: 0 for Continue, 1 for Cancel, or
        // JOptionPane.CLOSED_OPTION when the window is closed.
        int result =
            JOptionPane.showOptionDialog(
                parent,
                panel,
                UIManager.getString("PDFReadOptions.showOptions_title"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null,
                options,
                0);
        // YES_OPTION equals 0, the index of Continue, so only that choice commits; Cancel and
        // closing the window return false.
        if (result == JOptionPane.YES_OPTION) {
            panel.commit();
            return true;
        } else {
            return false;
        }
    }

    //-------------------------------------------------------------------
    // intern verwaltet
    //-------------------------------------------------------------------
    
    private class OptionsPanel extends JPanel {
        
        // Word Length
        private final JRadioButton oneButton = new JRadioButton(UIManager.getString("General.One") + " " + UIManager.getString("PDFReadOptions.OptionsPanel_Letter"));
        /**
         * The four radio buttons stand for minimum word lengths 1 to 4; commit maps the selected
         * one back to its number.
         */
        private final JRadioButton twoButton = new JRadioButton(UIManager.getString("General.Two") + " " + UIManager.getString("PDFReadOptions.OptionsPanel_Letter"));
        private final JRadioButton threeButton = new JRadioButton(UIManager.getString("General.Three") + " " + UIManager.getString("PDFReadOptions.OptionsPanel_Letter"));
        private final JRadioButton fourButton = new JRadioButton(UIManager.getString("General.Four") + " " + UIManager.getString("PDFReadOptions.OptionsPanel_Letter"));
        
        // Progression Fields
        private final JCheckBox individualProgressionCheckBox;
        private final JCheckBox averagingProgressionCheckBox;

        // Section Checkboxes
        private final JCheckBox headerBox;
        private final JCheckBox footerBox;
        private final JCheckBox tabBox;

        public OptionsPanel() {
            
            // Grouping makes the choices exclusive, so commit finds at most one selected button.
            ButtonGroup minWordGroup = new ButtonGroup();
            minWordGroup.add(oneButton);
            minWordGroup.add(twoButton);
            minWordGroup.add(threeButton);
            minWordGroup.add(fourButton);
            
            // Values outside 1 to 4 snap to the nearest button: minWordSize 0 selects one letter
            // and 7 selects four, so confirming the dialog then stores 1 or 4.
            if (minWordSize <= 1) { oneButton.setSelected(true); }
            if (minWordSize == 2) { twoButton.setSelected(true); }
            if (minWordSize == 3) { threeButton.setSelected(true); }
            if (minWordSize >= 4) { fourButton.setSelected(true); }
            
            JPanel minButtonPanel = new JPanel();
            minButtonPanel.setLayout(new GridBagLayout());
            minButtonPanel.add(oneButton, new GBC(0, 0).setInsets(2).setAnchor(GBC.WEST));
            minButtonPanel.add(twoButton, new GBC(0, 1).setInsets(2).setAnchor(GBC.WEST));
            minButtonPanel.add(threeButton, new GBC(0, 2).setInsets(2).setAnchor(GBC.WEST));
            minButtonPanel.add(fourButton, new GBC(0, 3).setInsets(2).setAnchor(GBC.WEST));
            
            JLabel minLabel = new JLabel(UIManager.getString("PDFReadOptions.OptionsPanel_minLabel"));
            JPanel minPanel = new JPanel();
            minPanel.setLayout(new GridBagLayout());
            minPanel.add(minLabel, new GBC(0, 0).setInsets(2));
            minPanel.add(minButtonPanel, new GBC(0, 1).setInsets(2));

            // Sections
            headerBox = new JCheckBox(UIManager.getString("General.Header"));
            footerBox = new JCheckBox(UIManager.getString("General.Footer"));
            tabBox = new JCheckBox(UIManager.getString("General.SideTab"));
            
            // Preset from the enclosing object's fields, so the boxes show the sections as last
            // confirmed.
            headerBox.setSelected(header);
            footerBox.setSelected(footer);
            tabBox.setSelected(tab);

            JPanel boxPanel = new JPanel();
            boxPanel.setLayout(new GridBagLayout());
            boxPanel.add(headerBox, new GBC(0, 0).setInsets(2).setAnchor(GBC.WEST));
            boxPanel.add(footerBox, new GBC(0, 1).setInsets(2).setAnchor(GBC.WEST));
            boxPanel.add(tabBox, new GBC(0, 2).setInsets(2).setAnchor(GBC.WEST));
            
            JLabel sectionLabel = new JLabel(UIManager.getString("PDFReadOptions.OptionsPanel_sectionLabel") + ":");
            JPanel sectionPanel = new JPanel();
            sectionPanel.setLayout(new GridBagLayout());
            sectionPanel.add(sectionLabel, new GBC(0, 0).setInsets(2));
            sectionPanel.add(boxPanel, new GBC(0, 1).setInsets(2));

            // Progression Fields
            individualProgressionCheckBox = new JCheckBox(UIManager.getString("PDFReadOptions.OptionsPanel_individualCheckBox"));
            averagingProgressionCheckBox = new JCheckBox(UIManager.getString("PDFReadOptions.OptionsPanel_averagingCheckBox"));
            
            // The two listeners keep the progressions exclusive when the user ticks a box: ticking
            // individual clears averaging and the reverse. Unticking either one leaves both clear,
            // which commit stores as two false flags.
            individualProgressionCheckBox.addActionListener(e -> {
                if (individualProgressionCheckBox.isSelected()) {
                    averagingProgressionCheckBox.setSelected(false);
                }   
            });
            averagingProgressionCheckBox.addActionListener(e -> {
                if (averagingProgressionCheckBox.isSelected()) {
                    individualProgressionCheckBox.setSelected(false);
                }   
            });
            // setSelected fires no action event, so these presets bypass the listeners above; if
            // both fields were true, both boxes start ticked.
            individualProgressionCheckBox.setSelected(individualProgression);
            averagingProgressionCheckBox.setSelected(averagingProgression);

            JPanel progressionCheckBoxPanel = new JPanel();
            progressionCheckBoxPanel.setLayout(new GridBagLayout());
            progressionCheckBoxPanel.setBorder(BorderFactory.createEtchedBorder());
            progressionCheckBoxPanel.add(averagingProgressionCheckBox, new GBC(0, 0).setInsets(10,10,2,10).setAnchor(GBC.WEST));
            progressionCheckBoxPanel.add(individualProgressionCheckBox, new GBC(0, 1).setInsets(2,10,10,10).setAnchor(GBC.WEST));

            JPanel progressionPanel = new JPanel();
            progressionPanel.setLayout(new GridBagLayout());

            JTextArea progressionInfo = new JTextArea(UIManager.getString("PDFReadOptions.OptionsPanel_progressionInfo"));
            progressionInfo.setEditable(false);
            // Matching the panel background makes the info text read like a label.
            progressionInfo.setBackground(progressionPanel.getBackground());
            progressionPanel.add(progressionInfo, new GBC(0, 0).setInsets(2));
            progressionPanel.add(progressionCheckBoxPanel, new GBC(0, 1).setInsets(2));

            JButton advancedButton = new JButton(UIManager.getString("PDFReadOptions.OptionsPanel_advanced"));
            // Each click shows the same progressionPanel instance, so ticks made there persist
            // across openings until commit reads them; closing this message dialog commits nothing
            // by itself.
            advancedButton.addActionListener(e -> JOptionPane.showMessageDialog(
                this,
                progressionPanel,
                    UIManager.getString("PDFReadOptions.OptionsPanel_advanced") + " " + UIManager.getString("PDFReadOptions.showOptions_title"),
                    JOptionPane.PLAIN_MESSAGE));

            // all together
            setLayout(new GridBagLayout());
            // Word length on the left and sections on the right, with the Advanced button spanning
            // both columns below.
            add(minPanel, new GBC(0, 0).setInsets(2,2,2,15));
            add(sectionPanel, new GBC(1, 0).setInsets(2,15,2,2));
            add(advancedButton, new GBC(0, 1,2,1).setInsets(2));
        }

        public void commit() {
            // Starting at 1 covers the one-letter button, the only remaining choice; the checks
            // below raise it to 2, 3 or 4.
            minWordSize = 1;
            if (twoButton.isSelected()) { minWordSize = 2; }
            if (threeButton.isSelected()) { minWordSize = 3; }
            if (fourButton.isSelected()) { minWordSize = 4; }

            header = headerBox.isSelected();
            footer = footerBox.isSelected();
            tab = tabBox.isSelected();

            individualProgression = individualProgressionCheckBox.isSelected();
            averagingProgression = averagingProgressionCheckBox.isSelected();
        }
        
    } // of sub class

} // of PDFReadOptions
