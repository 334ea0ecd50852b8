/*
 * Shows a preview of how one index node will print, and lets the user edit its title, appended
 * text and bold or italic styling. The panel generates the node's text once through TextGenerator
 * to get its page numbers and sub entries. After that, every edit redraws the whole text area from
 * the panel's working title and checkbox states. Nothing is written to the node's entry until OK
 * is pressed, when commit copies the edits across; cancelling discards them.
 */
package indexgenerator.dependent;

import indexgenerator.CustomFonts;
import indexgenerator.EnhancedTextArea;
import indexgenerator.GBC;
import indexgenerator.SpecialCharacter;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.IndexTree;
import indexgenerator.items.PageMode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.StyleConstants;

/**
 * Keeps the trees, text format and excluded pages needed to regenerate a node's text for the
 * preview.
 */
public class Previewer
{
   private final IndexTree[] trees;
   private final IndexTextFormat indexTextFormat;
   private final ExcludedPages excludedPages;

   public Previewer(IndexTree[] trees, IndexTextFormat indexTextFormat, ExcludedPages excludedPages)
   {
      this.trees = trees;
      this.indexTextFormat = indexTextFormat;
      this.excludedPages = excludedPages;
   }

   /**
    * itf drives the preview's look and decides which styles are fixed by the format; the
    * constructor's format is only passed on to TextGenerator.
    */
   public void preview(Component parent, IndexNode node, IndexTextFormat itf)
   {
      PreviewPanel panel = new PreviewPanel(node, itf);
      int result = JOptionPane.showConfirmDialog(parent, panel,
            UIManager.getString("Previewer_preview_title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
      if (result == JOptionPane.OK_OPTION)
         panel.commit();
   }

   /**
    * Holds a working copy of the edits; the checkboxes and append field are read directly whenever
    * the preview is drawn or committed.
    */
   private class PreviewPanel extends JPanel
   {
      // The case could be changed so the new title stored is not the one in the indexItem.
      private String title;

      // The numbers aren't highlighted (different fonts and so on), so this is just to update the preview.
      // It is not saved or used elsewhere.
      private String numbers;

      private JButton revertButton;
      private JTextField titleField;
      private JButton capsButton;
      private JCheckBox wordBold;
      private JCheckBox wordItalic;
      private JCheckBox pageBold;
      private JCheckBox pageItalic;
      private JTextField appendField;
      private final EnhancedTextArea textArea;
      private final JScrollPane textScroll;

      /**
       * The node being edited; its entry supplies the starting values and is written only by
       * commit.
       */
      private IndexNode node;
      private IndexTextFormat itf;
      /**
       * First entry TextGenerator produced for the node, or null if it produced none; it supplies
       * the page text and sub entries.
       */
      private IndexTextEntry textEntry;

      /**
       * Fixed preview height, and the widest the scroll pane will ask to be.
       */
      private static final int AREA_HEIGHT = 150;
      private static final int AREA_WIDTH = 400;

      public PreviewPanel(IndexNode node, IndexTextFormat itf)
      {
         this.node = node;
         this.itf = itf;
         // Starts from the entry's stored title, which can differ from the indexed word, for
         // example in case.
         title = node.getEntry().getTitle();

         titleField = new JTextField(20);
         titleField.setText(title);
         // Redraws on key release, after the keystroke has reached the field's text.
         titleField.addKeyListener(new KeyListener()
         {
            @Override
            public void keyTyped(KeyEvent event) {}

            @Override
            public void keyPressed(KeyEvent event) {}

            @Override
            public void keyReleased(KeyEvent event)
            {
               titleAction();
            }
         });
         capsButton = new JButton(UIManager.getString("General.Capitalize"));
         capsButton.addActionListener(event -> capsAction());
         appendField = new JTextField(5);
         // Starts from the entry's stored append text; the field is read again on every redraw and
         // on commit.
         appendField.setText(node.getEntry().getAppend());
         appendField.addKeyListener(new KeyListener()
         {
            @Override
            public void keyTyped(KeyEvent event) {}

            @Override
            public void keyPressed(KeyEvent event) {}

            @Override
            public void keyReleased(KeyEvent event)
            {
               stringAction();
            }
         });
         JLabel appendLabel = new JLabel(UIManager.getString("Previewer.PreviewPanel_appendLabel") + ":");
         revertButton = new JButton(UIManager.getString("Previewer.PreviewPanel_revertButton"));
         revertButton.addActionListener(event -> revertAction());

         JPanel titlePanel = new JPanel();
         titlePanel.setLayout(new GridBagLayout());
         titlePanel.add(new JLabel(UIManager.getString("General.Title") + ":"), new GBC(0, 1).setInsets(2, 2, 2, 1).setAnchor(GBC.WEST));
         titlePanel.add(titleField, new GBC(1, 1).setInsets(2, 1, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
         titlePanel.add(capsButton, new GBC(2, 1).setInsets(2, 1, 2, 2));
         titlePanel.add(appendLabel, new GBC(0, 2, 2, 1).setFill(GBC.HORIZONTAL).setInsets(2, 1, 2, 1).setAnchor(GBC.EAST));
         titlePanel.add(appendField, new GBC(2, 2).setInsets(2, 1, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL));
         // The revert button spans all three columns of the top row, above the title and append
         // rows.
         titlePanel.add(revertButton, new GBC(0, 0, 3, 1).setFill(GBC.HORIZONTAL).setInsets(2));

         wordBold = new JCheckBox(UIManager.getString("General.Bold"));
         // A style forced by the word format shows ticked and disabled so it can't be cleared
         // here; otherwise the box starts from the entry's own flag.
         wordBold.setSelected(node.getEntry().getWordBold() || itf.getWordFormat().getBold());
         wordBold.addActionListener(event -> updateTextArea());
         wordBold.setEnabled(!itf.getWordFormat().getBold());
         wordItalic = new JCheckBox(UIManager.getString("General.Italic"));
         wordItalic.setSelected(node.getEntry().getWordItalic() || itf.getWordFormat().getItalic());
         wordItalic.addActionListener(event -> updateTextArea());
         wordItalic.setEnabled(!itf.getWordFormat().getItalic());

         JPanel wordPanel = new JPanel();
         wordPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GREEN), UIManager.getString("General.Title")));
         wordPanel.setLayout(new GridBagLayout());
         wordPanel.add(wordBold, new GBC(0, 0).setInsets(2));
         wordPanel.add(wordItalic, new GBC(1, 0).setInsets(2));

         pageBold = new JCheckBox(UIManager.getString("General.Bold"));
         // Same rule for page numbers: forced page styles are ticked and locked.
         pageBold.setSelected(node.getEntry().getPageBold() || itf.getPageFormat().getBold());
         pageBold.addActionListener(event -> updateTextArea());
         pageBold.setEnabled(!itf.getPageFormat().getBold());
         pageItalic = new JCheckBox(UIManager.getString("General.Italic"));
         pageItalic.setSelected(node.getEntry().getPageItalic() || itf.getPageFormat().getItalic());
         pageItalic.addActionListener(event -> updateTextArea());
         pageItalic.setEnabled(!itf.getPageFormat().getItalic());

         JPanel pagePanel = new JPanel();
         pagePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GREEN),
               UIManager.getString("General.PageNumbers")));
         pagePanel.setLayout(new GridBagLayout());
         pagePanel.add(pageBold, new GBC(0, 0).setInsets(2));
         pagePanel.add(pageItalic, new GBC(1, 0).setInsets(2));

         JPanel optionsPanel = new JPanel();
         optionsPanel.setLayout(new GridBagLayout());
         optionsPanel.add(wordPanel, new GBC(0, 0).setInsets(2));
         optionsPanel.add(pagePanel, new GBC(1, 0).setInsets(2));

         // Text area
         textArea = new EnhancedTextArea()
         {
            // Height is pinned so the preview keeps a steady size whatever its content; width
            // still follows the text.
            @Override public Dimension getPreferredSize()
            {
               Dimension ps = super.getPreferredSize();
               return new Dimension(ps.width, AREA_HEIGHT);
            }
         };
         textArea.setEditable(false);
         CustomFonts customFonts = new CustomFonts();
         textArea.setFont(customFonts.getTextAreaFont());
         textScroll = new JScrollPane(textArea)
         {
            // Caps the requested width at AREA_WIDTH so long lines scroll rather than widening the
            // dialog.
            @Override public Dimension getPreferredSize()
            {
               Dimension ps = super.getPreferredSize();
               if (ps.width <= AREA_WIDTH)
                  return ps;
               else
                  return new Dimension(AREA_WIDTH, ps.height);
            }
         };

         // configure must run before updateTextArea, which reads numbers and textEntry.
         configure();
         updateTextArea();

         setLayout(new GridBagLayout());
         add(textScroll, new GBC(0, 0).setInsets(2).setFill(GBC.BOTH).setWeight(100, 100));
         add(titlePanel, new GBC(0, 1).setInsets(2).setFill(GBC.HORIZONTAL));
         add(optionsPanel, new GBC(0, 2).setInsets(2));
      }

      /**
       * Runs TextGenerator on just this node and keeps the first entry produced. numbers becomes
       * that entry's page text in itf's page mode, or stays empty if no entry was produced.
       */
      private void configure()
      {
         numbers = "";
         TextGenerator generator = new TextGenerator(trees, indexTextFormat, excludedPages);
         ArrayList<IndexTextEntry> entries = new ArrayList<>();
         generator.writeNode(entries, node, true);
         textEntry = null;
         if (entries.size() > 0)
         {
            textEntry = entries.get(0);
            numbers = textEntry.getPageText(itf.getPageMode(), false);
         }
      }

      /**
       * Leading non-letters are dropped from the working title, so "  (index" becomes "index". If
       * the field holds no letter at all, the stored title is used instead. The field itself keeps
       * what was typed, so only the preview and commit see the trimmed value.
       */
      private void titleAction()
      {
         title = titleField.getText();
         boolean found = false;
         int i = 0;
         while (i < title.length() && !found)
         {
            char c = title.charAt(i);
            if (SpecialCharacter.isAnyLetter(c))
               found = true;
            else
               i++;
         }
         if (found)
            title = title.substring(i, title.length());
         else
            title = node.getEntry().getTitle();
         updateTextArea();
      }

      /**
       * The append text is read straight from its field when drawing, so a redraw is all that is
       * needed.
       */
      private void stringAction()
      {
         updateTextArea();
      }

      /**
       * Toggles the case of the title's first character. If lowercasing leaves it unchanged
       * (already lower case or not a letter), it is upper-cased; otherwise it is lower-cased, so
       * "index" becomes "Index" and back. An empty working title is first reset to the stored
       * title.
       */
      private void capsAction()
      {
         if (title.length() == 0)
            title = node.getEntry().getTitle();
         char c = title.charAt(0);
         StringBuilder sb = new StringBuilder();
         sb.append(c);
         String s = sb.toString();
         String low = s.toLowerCase();
         boolean cap = s.equals(low);
         if (cap) // Capitalize
         {
            if (title.length() > 1)
            {
               title = title.substring(0, 1).toUpperCase() + title.substring(1);
            }
            else
               title = title.toUpperCase();
         }
         else
         {
            if (title.length() > 1)
            {
               title = title.substring(0, 1).toLowerCase() + title.substring(1);
            }
            else
               title = title.toLowerCase();
         }
         titleField.setText(title);
         updateTextArea();
      }

      /**
       * Resets to the indexed word itself rather than to the entry's stored title, undoing any
       * saved change of wording or case.
       */
      private void revertAction()
      {
         title = node.getEntry().getIndexItem().getWord();
         titleField.setText(title);
         updateTextArea();
      }

      /**
       * Rebuilds the whole preview from empty. The main word is styled from the word format and
       * word checkboxes, the page numbers from the page format and page checkboxes, and then the
       * sub entries follow. The style is set before each part is appended.
       */
      private void updateTextArea()
      {
         textArea.setText("");

         // Word part
         textArea.setFontFamily(itf.getWordFormat().getFontFamily());
         textArea.setFontSize(itf.getWordFormat().getFontSize());
         textArea.setFontBold(wordBold.isSelected());
         textArea.setFontItalic(wordItalic.isSelected());

         // Alignment code 1 means centre, 2 means right, and any other value means left; the page
         // and sub formats use the same mapping.
         switch (itf.getWordFormat().getAlignment())
         {
            case 1:
               textArea.setFontAlignment(StyleConstants.ALIGN_CENTER);
               break;
            case 2:
               textArea.setFontAlignment(StyleConstants.ALIGN_RIGHT);
               break;
            default:
               textArea.setFontAlignment(StyleConstants.ALIGN_LEFT);
         }
         float wordIndent = itf.getWordFormat().getIndentJAVA();
         float pageIndent = itf.getPageFormat().getIndentJAVA();

         // We to adjust the indents depending on the way we want to display page numbers
         if (itf.getPageMode().getPagesPerLine() == PageMode.INLINE)
         {
            // All numbers on one line
            // A line starting with a word might be longer than a line starting with a page number (1 digit or many).
            // In this case we need to compensate for this.
            textArea.setLeftIndent(wordIndent + pageIndent);
            // Inline mode uses a hanging indent: the first line starts at wordIndent and wrapped
            // lines at wordIndent + pageIndent. For example, word indent 10 and page indent 20
            // give a left indent of 30 and a first-line indent of -20, so the word starts at 10
            // and wrapped numbers line up at 30.
            textArea.setFirstLineIndent(-pageIndent);
         }
         else
         {
            // All pages on its own line
            textArea.setLeftIndent(wordIndent);
            textArea.setFirstLineIndent(0);
         }

         textArea.setFontColor(itf.getWordFormat().getColor());
         // Shows the working title and current append text, followed by the entry's reference
         // text, without saving anything.
         textArea.append(title + appendField.getText());
         textArea.append(node.getEntry().getReferenceText());

         // Put a space or line after the word depending on if pages are inline or not
         if (itf.getPageMode().getPagesPerLine() == PageMode.INLINE &&
               numbers.length() > 0)
            textArea.append(" ");
         else
            textArea.append("\n");

         // Page part
         textArea.setFontFamily(itf.getPageFormat().getFontFamily());
         textArea.setFontSize(itf.getPageFormat().getFontSize());
         textArea.setFontBold(pageBold.isSelected());
         textArea.setFontItalic(pageItalic.isSelected());
         switch (itf.getPageFormat().getAlignment())
         {
            case 1:
               textArea.setFontAlignment(StyleConstants.ALIGN_CENTER);
               break;
            case 2:
               textArea.setFontAlignment(StyleConstants.ALIGN_RIGHT);
               break;
            default:
               textArea.setFontAlignment(StyleConstants.ALIGN_LEFT);
         }

         // Inline numbers follow the word after a space on the same line, so the indents set for
         // the word part still apply.
         if (itf.getPageMode().getPagesPerLine() == PageMode.INLINE)
         {
            // All numbers on one line
            // All page numbers indent with respect to possible multi-line word
            // This is worked out above
         }
         else
         {
            // All pages on its own line
            pageIndent = pageIndent + wordIndent;
            // Each page line sits at wordIndent + pageIndent, for example 10 + 20 = 30.
            textArea.setLeftIndent(pageIndent);
            textArea.setFirstLineIndent(0);
         }
         textArea.setFontColor(itf.getPageFormat().getColor());
         textArea.append(numbers);
         // With no numbers, the word part already ended with a newline, so none is added here.
         if (numbers.length() > 0)
            textArea.append("\n");

         // Sub items
         if (textEntry != null)
            appendSubEntries(itf.getWordFormat().getIndentJAVA(), textEntry);
         // Puts the caret back at the start so the preview shows from the top rather than at the
         // last append.
         textArea.setCaretPosition(0);
      }

      /**
       * Draws sub entries depth first, each indented from its parent's word indent. With word
       * indent 10 and sub indent 15, first-level sub entries sit at 25 and their children at 40.
       */
      private void appendSubEntries(float indent, IndexTextEntry entry)
      {
         for (IndexTextEntry subEntry : entry.getSubEntries())
         {
            float subIndent = appendSubEntry(indent, subEntry);
            appendSubEntries(subIndent, subEntry);
         }
      }

      /**
       * A sub entry's styles come from the sub and page formats combined with the entry's own
       * flags, not from the checkboxes. Returns the word indent used so that the caller can nest
       * the next level under it.
       */
      private float appendSubEntry(float indent, IndexTextEntry entry)
      {
         // Word part
         textArea.setFontFamily(itf.getSubFormat().getFontFamily());
         textArea.setFontSize(itf.getSubFormat().getFontSize());
         // If any of style, word or page is set to bold then make it bold.
         textArea.setFontBold(itf.getSubFormat().getBold() || entry.isWordBold());
         textArea.setFontItalic(itf.getSubFormat().getItalic() || entry.isWordItalic());
         switch (itf.getSubFormat().getAlignment())
         {
            case 1:
               textArea.setFontAlignment(StyleConstants.ALIGN_CENTER);
               break;
            case 2:
               textArea.setFontAlignment(StyleConstants.ALIGN_RIGHT);
               break;
            default:
               textArea.setFontAlignment(StyleConstants.ALIGN_LEFT);
         }
         // Nesting adds the sub format's indent to the parent's word indent each level down.
         float wordIndent = itf.getSubFormat().getIndentJAVA() + indent;
         float pageIndent = itf.getPageFormat().getIndentJAVA();

         // We to adjust the indents depending on the way we want to display page numbers
         if (itf.getPageMode().getPagesPerLine() == PageMode.INLINE)
         {
            // All numbers on one line
            // A line starting within a word might be longer than a line starting with a page number (1 digit or many).
            // In this case we need to compensate for this.
            textArea.setLeftIndent(wordIndent + pageIndent);
            textArea.setFirstLineIndent(-pageIndent);
         }
         else
         {
            // All pages on its own line
            textArea.setLeftIndent(wordIndent);
            textArea.setFirstLineIndent(0);
         }

         textArea.setFontColor(itf.getSubFormat().getColor());
         textArea.append(entry.getWord() + entry.getAppend());

         // Put a space or line after the word depending on if pages are inline or not
         if (itf.getPageMode().getPagesPerLine() == PageMode.INLINE && entry.getPages().length > 0)
            textArea.append(" ");
         else
            textArea.append("\n");

         // Page part
         textArea.setFontFamily(itf.getPageFormat().getFontFamily());
         textArea.setFontSize(itf.getPageFormat().getFontSize());
         // If any of style, word or page is set to bold then make it bold. 
         textArea.setFontBold(itf.getPageFormat().getBold() || entry.isPageBold());
         textArea.setFontItalic(itf.getPageFormat().getItalic() || entry.isPageItalic());
         switch (itf.getPageFormat().getAlignment())
         {
            case 1:
               textArea.setFontAlignment(StyleConstants.ALIGN_CENTER);
               break;
            case 2:
               textArea.setFontAlignment(StyleConstants.ALIGN_RIGHT);
               break;
            default:
               textArea.setFontAlignment(StyleConstants.ALIGN_LEFT);
         }
         if (itf.getPageMode().getPagesPerLine() == PageMode.INLINE)
         {
            // All numbers on one line
            // All page numbers indent with respect to possible multi-line word
            // This is worked out above
         }
         else
         {
            // All pages on its own line
            pageIndent += wordIndent;
            textArea.setLeftIndent(pageIndent);
            textArea.setFirstLineIndent(0);
         }
         textArea.setFontColor(itf.getPageFormat().getColor());
         textArea.append(entry.getPageText(itf.getPageMode(), false));
         // As for the main word, a newline follows only when there are pages, since otherwise the
         // word line already ended with one.
         if (entry.getPages().length > 0)
            textArea.append("\n");
         return wordIndent;
      }

      /**
       * Called only after OK. Title and append text are always saved. Each style flag is saved
       * only when the format does not force it, so a forced style is never stored on the entry.
       */
      public void commit()
      {
         node.getEntry().setTitle(title);
         node.getEntry().setAppend(appendField.getText());

         // We don't store the word (or page) style if we're using a set format
         if (!itf.getWordFormat().getBold())
            node.getEntry().setWordBold(wordBold.isSelected());
         if (!itf.getWordFormat().getItalic())
            node.getEntry().setWordItalic(wordItalic.isSelected());
         if (!itf.getPageFormat().getBold())
            node.getEntry().setPageBold(pageBold.isSelected());
         if (!itf.getPageFormat().getItalic())
            node.getEntry().setPageItalic(pageItalic.isSelected());
      }
   }
}
