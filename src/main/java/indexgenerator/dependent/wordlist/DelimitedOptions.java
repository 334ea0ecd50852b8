/*
 * Swing panel for choosing the word list delimiter. Four mutually exclusive radio buttons (comma,
 * line, space, custom) start with comma selected, above a text area for a custom delimiter that
 * fills the remaining space. getDelimiter turns the choice into the char array form that the
 * DelimitedImport and DelimitedExport constructors take.
 */
package indexgenerator.dependent.wordlist;

import indexgenerator.CutCopyPasteListener;
import indexgenerator.FileConstants;
import indexgenerator.GBC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Delimited Options Interface Panel
 */
public class DelimitedOptions extends JPanel {

    private final JRadioButton commaButton = new JRadioButton(
            UIManager.getString("Wordlist.DelimitedOptions_Comma"));
    private final JRadioButton lineButton = new JRadioButton(
            UIManager.getString("Wordlist.DelimitedOptions_Line"));
    private final JRadioButton spaceButton = new JRadioButton(
            UIManager.getString("Wordlist.DelimitedOptions_Space"));
    private final JRadioButton customButton = new JRadioButton(
            UIManager.getString("Wordlist.DelimitedOptions_Custom"));
    /**
     * Can be edited freely; its content is read only while the custom button is selected.
     */
    private final JTextArea customArea;

    public DelimitedOptions() {
        ButtonGroup group = new ButtonGroup();
        group.add(commaButton);
        group.add(lineButton);
        group.add(spaceButton);
        group.add(customButton);
        commaButton.setSelected(true);

        customArea = new JTextArea(3, 20);
        customArea.addMouseListener(new CutCopyPasteListener(customArea));

        init();
    }

    private void init() {
        this.setLayout(new GridBagLayout());

        this.add(commaButton, new GBC(0, 0).setInsets(2).setAnchor(GridBagConstraints.WEST));
        this.add(lineButton, new GBC(0, 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
        this.add(spaceButton, new GBC(0, 2).setInsets(2).setAnchor(GridBagConstraints.WEST));
        this.add(customButton, new GBC(0, 3).setInsets(2).setAnchor(GridBagConstraints.WEST));
        // The text area takes all spare width and height through its weights and BOTH fill, while
        // the buttons stay anchored left.
        this.add(customArea, new GBC(0, 4).setInsets(0, 2, 2, 2).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
    }

    public String getOptionsTitle() {
        return UIManager.getString("Wordlist.DelimitedOptions_Title");
    }

    /**
     * Later checks win, though the group lets only one button be selected. A custom choice with
     * empty text falls back to the comma. Custom text is used as typed, so it may hold several
     * characters or line breaks.
     */
    public char[] getDelimiter() {
        char[] result = FileConstants.COMMA_DELIMITED;

        if (lineButton.isSelected()) {
            result = FileConstants.LINE_DELIMITED;
        }

        if (spaceButton.isSelected()) {
            result = FileConstants.SPACE_DELIMITED;
        }

        if (customButton.isSelected()) {
            String text = customArea.getText();
            if (text.length() > 0) {
                result = text.toCharArray();
            }
        }

        return result;
    }
}
