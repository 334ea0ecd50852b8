/*
 * Shows a modal dialog for editing the global list of excluded page numbers. SetupPanel copies the
 * current list into a local working list, and the Add and Remove buttons change only that copy.
 * Those buttons parse the page field as a single page or a dash range. Choosing Ok calls
 * commitResults, which writes the sorted list back only if it differs. showSetup reports whether
 * that write happened. A key listener limits typing in the page field to digits and one dash that
 * is not at the front.
 */
package indexgenerator.dependent;

import indexgenerator.GBC;
import indexgenerator.items.ExcludedPages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ExcludedPagesConfiguration
{
  public ExcludedPagesConfiguration(ExcludedPages excludedPages)
  {
    this.excludedPages = excludedPages;
  }

  public boolean showSetup(Component component)
  {
    boolean result = false;
    SetupPanel panel = new SetupPanel();
    String[] options = {"Ok", "Cancel"};
    final int cont = JOptionPane.showOptionDialog(component, panel, "Globally Exclude Pages",
                                                  JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
                                                  null, options, 0);

    // Index 0 of options ("Ok") maps to YES_OPTION. Cancel or closing the dialog leaves
    // excludedPages unchanged and returns false.
    if(cont == JOptionPane.YES_OPTION)
      result = panel.commitResults();

    return result;
  }

  private class SetupPanel extends JPanel
  {
    public SetupPanel()
    {
      // Edits happen on this copy until commitResults, so cancelling discards them.
      int[] ex = excludedPages.getList();
      for(int i = 0; i < ex.length; ++i)
        excluded.add(ex[i]);

      JTextArea area = new JTextArea(3, 50);

      area.setText(info);
      area.setEditable(false);
      area.setBackground(getBackground());

      excludedArea = new JTextArea(2, 40);
      excludedArea.setEditable(false);
      excludedArea.setWrapStyleWord(true);
      excludedArea.setLineWrap(true);

      inputField = new JTextField(6);
      inputField.addKeyListener(new InputListener(inputField));
      final JLabel inputLabel = new JLabel("Page:");

      addButton = new JButton("Add Excluded");
      addButton.addActionListener((ActionEvent e) ->
      {
        addAction();
      });

      removeButton = new JButton("Remove Excluded");
      removeButton.addActionListener((ActionEvent e) ->
      {
        removeAction();
      });

      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridBagLayout());
      buttonPanel.add(inputLabel, new GBC(0, 0, 1, 2).setInsets(2, 2, 2, 1));
      buttonPanel.add(inputField, new GBC(1, 0, 1, 2).setInsets(2, 1, 2, 2));
      buttonPanel.add(addButton, new GBC(2, 0).setFill(GridBagConstraints.HORIZONTAL).setInsets(10, 2, 4, 2));
      buttonPanel.add(removeButton, new GBC(2, 1).setFill(GridBagConstraints.HORIZONTAL).setInsets(4, 2, 10, 2));

      JPanel excludePanel = new JPanel();
      excludePanel.setLayout(new GridBagLayout());
      excludePanel.add(area, new GBC(0, 0, 2, 1).setInsets(2));
      excludePanel.add(buttonPanel, new GBC(0, 1).setInsets(2));
      excludePanel.add(new JScrollPane(excludedArea), new GBC(1, 1).setInsets(2).setWeight(100, 100).setFill(GridBagConstraints.BOTH));

      updateExcluded();

      add(excludePanel);
    }

    private void addAction()
    {
      // A low of zero or less (empty or unparseable input) adds nothing. Input "91-98" adds the
      // eight pages 91 through 98, skipping ones already listed. The field is cleared either way.
      PageRange in = readInput();
      if(in.low > 0)
      {
        for(int i = in.low; i <= in.high; ++i)
        {
          if(!excluded.contains(i))
            excluded.add(i);
        }
      }
      inputField.setText("");
      updateExcluded();
    }

    private void removeAction()
    {
      PageRange in = readInput();
      if(in.low > 0)
      {
        for(int i = in.low; i <= in.high; ++i)
        {
          while(excluded.contains(i))
          {
            // Boxing to Integer selects remove(Object), which removes the value i. remove(int)
            // would remove by position instead. The loop clears every duplicate.
            excluded.remove(new Integer(i));
          }
        }
      }
      inputField.setText("");
      updateExcluded();
    }

    private void updateExcluded()
    {
      // Keeps the displayed list ascending and prepares the list for the element-wise compare in
      // commitResults.
      Collections.sort(excluded);
      excludedArea.setText("");
      excludedArea.append(listText);
      for(int i = 0; i < excluded.size(); ++i)
      {
        if(i > 0)
          excludedArea.append(", ");
        excludedArea.append("" + excluded.get(i));
      }
    }

    /**
     * If the list has the same length as current and matches element by element, it returns false
     * and does not call set. Otherwise it stores the list and returns true.
     */
    public boolean commitResults()
    {
      Collections.sort(excluded);
      int[] current = excludedPages.getList();
      if(excluded.size() == current.length)
      {
        boolean match = true;
        for(int i = 0; i < excluded.size(); ++i)
          if(excluded.get(i) != current[i])
            match = false;
        if(match) // no change
          return false;
      }
      excludedPages.set(excluded);
      return true;
    }

    private PageRange readInput()
    {
      // "12" gives one part, and "12-" also gives one part because split drops trailing empty
      // strings, so the high value stays 0. Any part that fails to parse becomes 0.
      String[] in = inputField.getText().split("-");
      int i = 0;
      try
      {
        i = Integer.parseInt(in[0]);
      }
      catch(final NumberFormatException e)
      {
      }
      int j = 0;
      if(in.length == 2)
      {
        try
        {
          j = Integer.parseInt(in[1]);
        }
        catch(final NumberFormatException e)
        {
        }
      }
      final PageRange result = new PageRange(i, j);
      return result;
    }

    /**
     * A high of zero or less means a single page, so (12, 0) becomes 12..12. A reversed range is
     * swapped, so (98, 91) becomes 91..98.
     */
    private class PageRange
    {
      public int low;
      public int high;
      public PageRange(int low, int high)
      {
        this.low = low;
        this.high = high;
        if(high > 0)
        {
          if(high < low)
          {
            this.low = high;
            this.high = low;
          }
        }
        else
        {
          this.low = low;
          this.high = low;
        }
      }
    }

    private class InputListener implements KeyListener
    {
      public InputListener(JTextField field)
      {
        this.field = field;
      }
      @Override
      public void keyReleased(KeyEvent event)
      {
      }
      @Override
      public void keyPressed(KeyEvent event)
      {
      }
      /**
       * Rejects any character except digits and '-'. It also rejects a second dash, and any
       * character that, inserted at the caret, would make the text start with '-'. For example,
       * typing '-' at the front of "5" is consumed.
       */
      @Override
      public void keyTyped(KeyEvent event)
      {
        char c = event.getKeyChar();
        if((c < '0' || c > '9') && c != '-')
        {
          event.consume();
        }
        else
        {
          int i = field.getCaretPosition();
          String text = field.getText();
          if(text.contains("-"))
          {
            if(c == '-')
            {
              event.consume();
              return;
            }
          }
          StringBuilder builder = new StringBuilder();
          builder.append(text.substring(0, i));
          builder.append(c);
          if(i < text.length())
            builder.append(text.substring(i));
          String result = builder.toString();
          if(result.startsWith("-"))
            event.consume();
        }
      }

      private final JTextField field;
    }

    private final String info = "Enter Page Number to be added to or removed from the Excluded Pages list\n"
                                + "in the Page Field and select Add Excluded or Remove Excluded.  A range\n"
                                + "can be entered using a dash.  For example to exclude pages 91 through 98\n"
                                + "enter 91-98 in Page Field and select Add Excluded.  Select Ok when done.";
    private final String listText = "Excluded Pages: ";
    private final JTextArea excludedArea;
    /**
     * Working copy of the excluded pages; it may hold unsorted values until updateExcluded or
     * commitResults sorts it.
     */
    private final ArrayList<Integer> excluded = new ArrayList<>();
    private final JButton addButton;
    private final JButton removeButton;
    private final JTextField inputField;
  }

  private final ExcludedPages excludedPages;
}
