/*
 * Lets the user type a word and moves the letter trees to the first matching entry. The
 * constructor takes the trees from the letter combo in item order. Each key release or cut in the
 * field runs changeAction, and a paste is trimmed by pasteAction first. changeAction filters the
 * last typed character, uses the first character to pick the letter tree and switch the combo to
 * it, then searches that tree for a word starting with the text and passes the node to
 * IndexPanel.selectDocItem. Clicking the icon moves focus between the field and the combo.
 */
package indexgenerator.dependent;

import indexgenerator.CutCopyPasteListener;
import indexgenerator.GBC;
import indexgenerator.Main;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Combines a {@link indexgenerator.dependent.SearchField} with the trees of a
 * letter combo box to provide a "search" box that selects matching nodes.
 */
public class SearchBox extends JPanel {
  
  /**
   * Constructor.
   * @param combo The letter combo box whose trees are searched.
   */
  public SearchBox(final JComboBox<LetterComboItem> combo) {
    this.combo = combo;
    // trees[j] is the tree of combo item j, so an index found in setTree can be passed straight to
    // combo.setSelectedIndex.
    trees = new IndexTree[combo.getItemCount()];
    for (int j = 0; j < combo.getItemCount(); j++) {
      final LetterComboItem item = combo.getItemAt(j);
      trees[j] = item.getTree();
    }
    try {
      final URL url = Main.class.getResource("images/search.png");
      searchImage = ImageIO.read(url);
      searchIcon = new ImageIcon(searchImage);
    } catch (final IOException e) {
      LOG.log(Level.WARNING, "Loading Search Icon", e);
    }
    init();
  }
  
  private void init() {
    field = new SearchField();
    field.addKeyListener(new SearchListener());
    // A cut changes the text, so the search runs again; a paste is trimmed first.
    final CutCopyPasteListener ccp = new CutCopyPasteListener(field) {
      @Override
      public void postCut() {
        changeAction();
      }

      @Override
      public void postPaste() {
        pasteAction();
      }
    };
    field.addMouseListener(ccp);
    label = new JLabel();
    label.addMouseListener(new IconMouseListener());
    if (searchIcon != null)
      label.setIcon(searchIcon);
    setLayout(new GridBagLayout());
    add(field, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0)
            .setInsets(2, 2, 2, 0));
    add(label, new GBC(1, 0).setInsets(0, 2, 2, 2));
    updateText();
  }
  
  /**
   * Updates the label text and tool tips from the current UI strings.
   */
  public void updateText() {
    // The label text is set only when there is no icon; both tooltips are always refreshed.
    if (searchIcon == null)
      label.setText(UIManager.getString("General.Search"));
    label.setToolTipText(UIManager.getString("General.Search"));
    field.setToolTipText(UIManager.getString("General.Search"));
  }
  
  /**
   * Provides the search field.
   * @return The field.
   */
  public SearchField getSearchField() {
    return field;
  }
  
  private class SearchListener implements KeyListener {

    @Override
    public void keyTyped(final KeyEvent evt) {
    }

    @Override
    public void keyPressed(final KeyEvent evt) {
    }

    @Override
    public void keyReleased(final KeyEvent evt) {
      changeAction();
    }
  }
  
  private class IconMouseListener implements MouseListener {
    
    @Override
    public void mouseClicked(final MouseEvent evt) {
      // Clicking the icon toggles focus between the field and the combo.
      if (field.hasFocus())
        combo.requestFocus();
      else
        field.requestFocus();
    }

    @Override
    public void mousePressed(final MouseEvent evt) {}

    @Override
    public void mouseReleased(final MouseEvent evt) {}

    @Override
    public void mouseEntered(final MouseEvent evt) {}

    @Override
    public void mouseExited(final MouseEvent evt) {}

  }
  
  /**
   * Removes leading and trailing characters that are not letters or numbers and keeps everything
   * between. The first pass drops characters before the first letter or number, and reversing then
   * repeating drops those after the last. For example, " (big apple). " becomes "big apple".
   */
  private void pasteAction() {
    char[] chrs = field.getText().toCharArray();        
    StringBuilder builder = new StringBuilder();
    boolean inWord = false;
    for (final char c : chrs) {
      if (SpecialCharacter.isAnyLetterOrNumber(c))
        inWord = true;
      if (inWord)
        builder.append(c);
    }
    builder.reverse();
    chrs = builder.toString().toCharArray();
    builder = new StringBuilder();
    inWord = false;
    for (final char c : chrs) {
      if (SpecialCharacter.isAnyLetterOrNumber(c))
        inWord = true;
      if (inWord)
        builder.append(c);
    }
    builder.reverse();
    field.setText(builder.toString());
    changeAction();
  }

  private void changeAction() {
    // len is the length before any character is removed below.
    text = field.getText();
    final int len = text.length();
    if (len <= 0)
      return;
    final char key = text.charAt(len - 1);
    // Only the last character is checked, since this runs after each key; a character that is
    // neither valid in a word nor a period or comma is removed from the field.
    if (!SpecialCharacter.isValidWordCharacter(key) &&
            !SpecialCharacter.isPeriodOrComma(key)) {
      text = text.substring(0, len - 1);
      field.setText(text);
    }
    // A single character must be a letter or number; otherwise the field is emptied and no search
    // is made.
    if ((len == 1) && (!SpecialCharacter.isAnyLetterOrNumber(key))) {
      text = text.substring(0, len - 1);
      field.setText(text);
      return;
    }
    // The first character picks the letter tree. For example, "Ap" selects the tree whose root
    // word lowercases to "a" and then looks for a word starting with "ap".
    IndexNode root = setTree(text.substring(0, 1));
    if (root == null)
      return;
    final IndexNode node = findSimilarWordNode(root, text.toLowerCase());
    if (node == null)
      return;
    IndexPanel.selectDocItem(node, trees, combo);
  }

  /**
   * Compares the key with each root word, ignoring case, and stops at the first match, switching
   * the combo to that letter. When no root matches it returns null and leaves the combo alone.
   */
  private IndexNode setTree(final String key) {
    int i = 0;
    boolean found = false;
    IndexNode root = null;
    while (i < trees.length && !found) {
      root = (IndexNode)trees[i].getModel().getRoot();
      final String word =  root.getEntry().getIndexItem().getWord().toLowerCase();
      if (key.toLowerCase().equals(word)) {
        found = true;
      }
      else
        i++;
    }
    if (found) {
      combo.setSelectedIndex(i);
      return root;
    }
    return null;
  }
  
  /**
   * Preorder search: a node is tested before its children, and children in model order, so the
   * first match in tree order wins. The root is never returned and trash entries are skipped, but
   * the children of both are still searched.
   */
  private IndexNode findSimilarWordNode(final IndexNode node, final String word) {
    if (!node.isRoot() && !node.getEntry().isTrash() && node.getEntry().getIndexItem().getWord().toLowerCase().startsWith(word)) {
      return node;
    }
    final Enumeration c = node.children();
    while (c.hasMoreElements()) {
      final IndexNode child = (IndexNode)c.nextElement();
      final IndexNode result = findSimilarWordNode(child, word);
      if (result != null)
        return result;
    }
    return null;
  }

  private static final boolean LOG_ON = true;
  private static final Logger LOG;
  static {
    LOG = SimpleConsoleLogger.getLogger(LOG_ON);
  }
  
  private final JComboBox<LetterComboItem> combo;
  private final IndexTree[] trees;
  /**
   * The text as last processed by changeAction.
   */
  private String text;  
  private Icon searchIcon;
  private BufferedImage searchImage;
  private SearchField field;
  private JLabel label;
  
}
