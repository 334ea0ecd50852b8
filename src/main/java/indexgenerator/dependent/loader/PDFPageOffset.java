/*
 * Collects, in one Swing panel, three settings that align PDF page numbers with index page
 * numbers: a count of leading pages, the number given to the first counted page, and a set of
 * single pages to exclude. The two counts live in bounded spinner models and are read back clamped
 * through getOffset and getStart. Excluded pages are typed into a text field as one number or a
 * range. addAction merges them into a sorted list without repeats, clearAction empties it, and
 * updateExcluded mirrors the list as text after each change. A caller shows the panel, using
 * getTitle for a caption, and reads all three values through the getters.
 */
package indexgenerator.dependent.loader;

import indexgenerator.GBC;
import indexgenerator.SimpleConsoleLogger;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

/**
 * Dieser Dialog bietet die Möglichkeit den Seitenbezug im PDF-Dokument mit dem 
 * Seitenbezug im Index aufeinander abzustimmen. Dazu muss der Anwender (i) angeben wie viele 
 * Seiten im PDF zum Anfang kommen, welche die normale Zählung nicht handhaben, und (ii) wie man 
 * die Seitenbezüge im PDF und im Index einander zuordnet.
 */
public class PDFPageOffset extends JPanel {

    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    
    private final JSpinner offsetSpinner;
    /**
     * The getters read these models rather than the spinners; each spinner is built on its model,
     * so both always hold the same value.
     */
    private final SpinnerNumberModel sm_offset;
    
    private final JSpinner startSpinner;
    private final SpinnerNumberModel sm_start;
    
    private final JTextArea excludedArea;
    /**
     * Excluded page numbers, kept ascending and free of repeats by addAction; the text in
     * excludedArea is rebuilt from this list and never parsed back.
     */
    private final ArrayList<Integer> excluded = new ArrayList<>();
    
    private final JButton addButton;
    private final JButton clearButton;
    
    private final JTextField inputField;
    
    /**
     * Bounds and defaults for the two spinner models; getOffset and getStart clamp to the same
     * bounds.
     */
    private static final int OFFSET_MIN     = 0;
    public static final int OFFSET_DEFAULT  = 0;
    private static final int OFFSET_MAX     = 9999;
    private static final int START_MIN      = 1;
    public static final int START_DEFAULT   = 1;
    private static final int START_MAX      = 9999;
    
    public PDFPageOffset() {
        
        // Basic Panel (always visible)
        sm_offset = new SpinnerNumberModel(OFFSET_DEFAULT, OFFSET_MIN, OFFSET_MAX, 1);
        offsetSpinner = new JSpinner(sm_offset);
        sm_start = new SpinnerNumberModel(START_DEFAULT, START_MIN, START_MAX, 1);
        startSpinner = new JSpinner(sm_start);
        
        // Advanced Panel
        excludedArea = new JTextArea(2, 20);
        // Read-only, so the list changes only through the add and clear buttons, and
        // updateExcluded alone writes this area.
        excludedArea.setEditable(false);
        excludedArea.setWrapStyleWord(true);
        excludedArea.setLineWrap(true);
        inputField = new JTextField(6);
        addButton = new JButton(UIManager.getString("PDFPageOffset_addButton"));
        addButton.addActionListener(event -> addAction());
        clearButton = new JButton(UIManager.getString("PDFPageOffset_clearButton"));
        clearButton.addActionListener(event -> clearAction());
        
        // init must run after every field above is assigned, because it lays these components out
        // and calls updateExcluded, which writes into excludedArea.
        init();
        
    }
    
    private void init() {
        String leadingInfo = UIManager.getString("PDFPageOffset_leadingInfo");
        JTextArea area = new JTextArea(6,50);
        area.setText(leadingInfo);
        area.setEditable(false);
        // Giving the read-only info text the panel's background makes it look like a label rather
        // than an input field.
        area.setBackground(getBackground());
        JLabel offsetLabel = new JLabel(UIManager.getString("PDFPageOffset_excludeLabel") + ":");
        JLabel startLabel = new JLabel("Page number of first page:");
        // TODO: put above text into UI.properties
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(offsetLabel, new GBC(0, 0).setInsets(2).setAnchor(GBC.EAST));
        panel.add(offsetSpinner, new GBC(1,0).setInsets(2).setAnchor(GBC.WEST));
        panel.add(startLabel, new GBC(0,1).setInsets(2).setAnchor(GBC.EAST));
        panel.add(startSpinner, new GBC(1,1).setInsets(2).setAnchor(GBC.WEST));
        
        JLabel inputLabel = new JLabel(UIManager.getString("PDFPageOffset_inputLabel") +":");
        
        JPanel leadingPanel = new JPanel();
        leadingPanel.setLayout(new GridBagLayout());
        leadingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLUE),
                UIManager.getString("PDFPageOffset_leadingPanel_Basic") + ": " + UIManager.getString("PDFPageOffset_excludeLabel")));
        leadingPanel.add(area, new GBC(0, 0).setInsets(2));
        leadingPanel.add(panel, new GBC(0, 1).setInsets(2));
        
        String advancedInfo = UIManager.getString("PDFPageOffset_advancedInfo");
        JTextArea area2 = new JTextArea(3,50);
        area2.setText(advancedInfo);
        area2.setEditable(false);
        area2.setBackground(getBackground());
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(inputLabel, new GBC(0, 0).setInsets(2, 2, 2, 1));
        buttonPanel.add(inputField, new GBC(1, 0).setInsets(2, 1, 2, 2));
        buttonPanel.add(addButton, new GBC(2, 0).setInsets(2));
        buttonPanel.add(clearButton, new GBC(0, 1, 3, 1).setFill(GBC.HORIZONTAL).setInsets(2));
        
        JPanel excludePanel = new JPanel();
        excludePanel.setLayout(new GridBagLayout());
        excludePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),
                UIManager.getString("PDFPageOffset_excludePanel_Advanced") + ": " + UIManager.getString("PDFPageOffset_excludePanel_Title")));
        excludePanel.add(area2, new GBC(0, 0, 2, 1).setInsets(2));
        excludePanel.add(buttonPanel, new GBC(0, 1).setInsets(2));
        excludePanel.add(new JScrollPane(excludedArea), new GBC(1, 1).setInsets(2).setWeight(100, 100).setFill(GBC.BOTH));
        // Writes the heading into the still empty list area, so it is never blank before the first
        // page is added.
        updateExcluded();
        
        JLabel imp = new JLabel(UIManager.getString("PDFPageOffset_importantLabel_Important") + ": " + UIManager.getString("PDFPageOffset_importantLabel_Message"));
        
        this.setLayout(new GridBagLayout());
        add(leadingPanel, new GBC(0,0).setInsets(2));
        add(excludePanel, new GBC(0,1).setInsets(20,2,20,2));
        add(imp, new GBC(0,2).setInsets(2));
    }
    
    public int getOffset() {
        int result = sm_offset.getNumber().intValue();
        // The model already bounds the value; clamping here still guarantees a result from 0 to
        // 9999 whatever the model returns.
        if (result > OFFSET_MAX) {
            result = OFFSET_MAX;
        }
        if (result < OFFSET_MIN) {
            result = OFFSET_MIN;
        }
        return result;
    }
    
    public int getStart() {
        int result = sm_start.getNumber().intValue();
        if (result > START_MAX) {
            result = START_MAX;
        }
        if (result < START_MIN) {
            result = START_MIN;
        }
        return result;
    }

    private void addAction() { 
        String text = inputField.getText();
        inputField.setText("");
        // Splitting on '-' gives one part for '12' and two for '3-7'. Trailing empty parts are
        // dropped, so '3-' yields only '3' and counts as page 3, while '-3' gives an empty first
        // part whose parse fails.
        String[] range = text.split("-");
        // -1 marks a value that is absent or failed to parse; a NumberFormatException leaves it
        // unchanged, so bad input adds nothing.
        int start = -1;
        int end = -1;
        if (range.length == 1) {
            try {
                start = Integer.parseInt(range[0]);
            } catch (NumberFormatException e) { /* bleibt negativ */ }
        } else if (range.length == 2) {
            try {
                // End is parsed before start, so if either part fails, start stays -1 and neither
                // branch below runs.
                end = Integer.parseInt(range[1]);
                start = Integer.parseInt(range[0]);
            } catch (NumberFormatException e) { /* bleibt negativ */ } 
        } 
        
        // A single page must be positive: '0', or ' 5' with a space that parseInt rejects, adds
        // nothing.
        if (start > 0 && end < 0) {
            if (!excluded.contains(start)) {
                excluded.add(start);
            }
        } else if (start > 0 && end > start){
            for (int i = start; i <= end; i++) {
                if (!excluded.contains(i)) {
                    excluded.add(i);
                }
            }
        }
        
        // Sorting after every merge keeps both the displayed text and getExcludedPages in
        // ascending order.
        Collections.sort(excluded);
        updateExcluded();
    }
    
    private void clearAction() { 
        excluded.clear();
        updateExcluded();
    }
    
    private void updateExcluded() {
        // Rebuilds the whole text on each call: the localized heading, then the pages joined by ',
        // ', so pages 2, 3 and 9 show as the heading followed by '2, 3, 9'.
        String listText = UIManager.getString("PDFPageOffset.updateExcluded_text") + ": ";
        excludedArea.setText("");
        excludedArea.append(listText);
        for (int i = 0; i < excluded.size(); i++) {
            if (i > 0) {
                excludedArea.append(", ");
            }
            excludedArea.append("" + excluded.get(i));
        }
    }
    
    public int[] getExcludedPages() {
        // Copies the sorted list into a new array; with nothing excluded the result is an empty
        // array, not null.
        int[] pages = new int[excluded.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = excluded.get(i).intValue();
        }
        return pages;
    }

    public String getTitle() {
        String title = UIManager.getString("PDFPageOffset.getTitle_title"); 
        return title;
    }

}
