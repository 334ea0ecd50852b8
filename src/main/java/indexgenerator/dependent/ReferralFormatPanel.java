/*
 * Edits the global format of reference text: the text placed before and after the word for
 * reference, and the bracket pair around the whole. The fields and radio buttons start from
 * IndexEntry's static settings. Every key release or radio click rebuilds a preview in label.
 * Nothing is written back until process is called, which stores the bracket choice and both texts
 * in IndexEntry.
 */
package indexgenerator.dependent;

import indexgenerator.GBC;
import indexgenerator.items.IndexEntry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Handles the text and brackets used to format references.
 */
public class ReferralFormatPanel extends JPanel {
  
  /**
   * Constructor.
   */
  public ReferralFormatPanel() {
    textPre = new JTextField(20);
    textPre.setText(IndexEntry.getRefPre());
    // On key release the field already holds the typed character, so the preview matches the
    // field.
    textPre.addKeyListener(new KeyListener() {
      @Override
      public void keyTyped(final KeyEvent evt) {
      }

      @Override
      public void keyPressed(final KeyEvent evt) {
      }

      @Override
      public void keyReleased(final KeyEvent evt) {
        setLabel();
      }
    });
    textPost = new JTextField(20);
    textPost.setText(IndexEntry.getRefPost());
    textPost.addKeyListener(new KeyListener() {
      @Override
      public void keyTyped(final KeyEvent evt) {
      }

      @Override
      public void keyPressed(final KeyEvent evt) {
      }

      @Override
      public void keyReleased(final KeyEvent evt) {
        setLabel();
      }
    });
    none = new JRadioButton(UIManager.getString("ReferralFormatPanel.none"));
    // If the stored bracket matches none of the four constants, no button starts selected.
    none.setSelected(IndexEntry.getBracket() == IndexEntry.BRACKET_NONE);
    none.addActionListener((final ActionEvent event) -> {
      setLabel();
    });
    parenthesis = new JRadioButton("(" + 
            UIManager.getString("ReferralFormatPanel.parenthesis") + ")");
    parenthesis.setSelected(IndexEntry.getBracket() == IndexEntry.BRACKET_PARENTHESIS);
    parenthesis.addActionListener((final ActionEvent event) -> {
      setLabel();
    });
    bracket = new JRadioButton("[" + 
            UIManager.getString("ReferralFormatPanel.bracket") + "]");
    bracket.setSelected(IndexEntry.getBracket() == IndexEntry.BRACKET_BRACKET);
    bracket.addActionListener((final ActionEvent event) -> {
      setLabel();
    });
    brace = new JRadioButton("{" + 
            UIManager.getString("ReferralFormatPanel.brace") + "}");
    brace.setSelected(IndexEntry.getBracket() == IndexEntry.BRACKET_BRACE);
    brace.addActionListener((final ActionEvent event) -> {
      setLabel();
    });
    // The group keeps the four choices exclusive, so setLabel and process each see at most one
    // selected button.
    final ButtonGroup group = new ButtonGroup();
    group.add(none);
    group.add(parenthesis);
    group.add(bracket);
    group.add(brace);
    // label is a field initialiser, so it already exists when the first preview is built here.
    setLabel();
    initAdditions();
  }
  
  private void initAdditions() {
    setLayout(new GridBagLayout());
    add(label, new GBC(0, 0, 2, 1).setInsets(2));
    add(new JLabel(UIManager.getString("ReferralFormatPanel.textBefore") + ":"),
            new GBC(0, 1).setInsets(2, 2, 2, 1).setAnchor(GridBagConstraints.EAST));
    add(textPre, new GBC(1, 1).setInsets(2, 1, 2, 2).setAnchor(GridBagConstraints.WEST)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
    add(new JLabel(UIManager.getString("ReferralFormatPanel.textAfter") + ":"),
            new GBC(0, 2).setInsets(2, 2, 2, 1).setAnchor(GridBagConstraints.EAST));
    add(textPost, new GBC(1, 2).setInsets(2, 1, 2, 2).setAnchor(GridBagConstraints.WEST)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
    add(none, new GBC(0, 3, 2, 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
    add(parenthesis, new GBC(0, 4, 2, 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
    add(bracket, new GBC(0, 5, 2, 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
    add(brace, new GBC(0, 6, 2, 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
  }
  
  /**
   * Builds the preview as opening bracket, text before, the lowercased General.Reference string,
   * text after and closing bracket. With parenthesis chosen, text before "see " and empty text
   * after, the result is "(see " plus that word plus ")". With no bracket button selected, both
   * brackets stay empty.
   */
  private void setLabel() {
    String b1 = "";
    String b2 = "";
    if (parenthesis.isSelected()) {
      b1 = "(";
      b2 = ")";
    }
    else if (bracket.isSelected()) {
      b1 = "[";
      b2 = "]";
    }
    else if (brace.isSelected()) {
      b1 = "{";
      b2 = "}";
    }
    label.setText(b1 + textPre.getText() + 
            UIManager.getString("General.Reference").toLowerCase() + textPost.getText() + b2);
  }
  
  /**
   * Sets the internal data in IndexEntry based upon the state of the form.
   */
  public void process() {
    // BRACKET_NONE is also what gets stored when no radio button is selected.
    int b = IndexEntry.BRACKET_NONE;
    if (parenthesis.isSelected())
      b = IndexEntry.BRACKET_PARENTHESIS;
    else if (bracket.isSelected())
      b = IndexEntry.BRACKET_BRACKET;
    else if (brace.isSelected())
      b = IndexEntry.BRACKET_BRACE;
    // These setters are static, so the new format applies to every IndexEntry.
    IndexEntry.setBracket(b);
    IndexEntry.setRefPre(textPre.getText());
    IndexEntry.setRefPost(textPost.getText());
  }

  public String getTitle() {
    return UIManager.getString("ReferralFormatPanel.title");
  }
  
  private final JLabel label = new JLabel();
  private final JTextField textPre;
  private final JTextField textPost;
  private final JRadioButton none;
  private final JRadioButton parenthesis;
  private final JRadioButton bracket;
  private final JRadioButton brace;
  
}
