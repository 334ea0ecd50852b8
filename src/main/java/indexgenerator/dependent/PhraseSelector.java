/*
 * Finds multi-word phrases in the book that begin with a chosen word, and lets the user pick which
 * ones to add to the index. The dialog method calls getPhrases. It scans each page joined to the
 * following page, and for each standalone match of the word it grows phrases one word at a time
 * through findPhrase. addIndexItem merges repeats into one item per phrase, with a list of page
 * numbers. Phrases whose wording already appears anywhere in the given tree are dropped. The rest
 * are shown as checkboxes in tabs grouped by phrase length, and only the ticked items are
 * returned.
 */
package indexgenerator.dependent;

import indexgenerator.GBC;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.items.BookPage;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds only the book and configuration; all search state lives in locals, so one instance can run
 * any number of searches.
 */
public class PhraseSelector
{
   // Tracing
   private static final boolean LOG_ON = false;
   private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

   // Constants
   public static final int LONGEST_PHRASE = 5;  // Up to 5 words

   // Book and configuration
   private final Configuration configuration;
   /**
    * Pages in book order; a page's array position plus one is the page number recorded on each
    * phrase.
    */
   private final BookPage[] book;

   public PhraseSelector(Configuration configuration, BookPage[] book)
   {
      this.configuration = configuration;
      this.book = book;
   }

   /**
    * Returns the ticked phrases when the first button (Add) is chosen, because showOptionDialog
    * reports it as index 0, which equals OK_OPTION. Cancel or closing the dialog returns null. The
    * word is matched against lowercased page text.
    */
   public IndexItem[] seletePhrase(Component parent, String word, JTree tree)
   {
      String[] options = new String[]
      {
            UIManager.getString("General.Add"),
            UIManager.getString("General.Cancel")
      };

      // Get all the phrases up to LONGEST_PHRASE words
      IndexItem[][] results = getPhrases(word, LONGEST_PHRASE);
      // Each length group is filtered separately, so group j still holds phrases of j + 2 words
      // after filtering.
      IndexItem[][] phrases = new IndexItem[results.length][];
      for (int j = 0; j < results.length; j++)
      {
         phrases[j] = checkTree(results[j], tree);
      }

      SelectPanel panel = new SelectPanel(phrases);
      int result = JOptionPane.showOptionDialog(parent, panel,
            UIManager.getString("PhraseSelector_selectPhrase_title") + ": " + word, JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE, null,
            options, 0);

      if (result == JOptionPane.OK_OPTION)
         return panel.getResults();
      else
         return null;
   }

   /**
    * Returns longestPhrase sorted arrays: array 0 holds the word plus one following word, array 1
    * the word plus two, and so on. For example, with word "index" and text "the index file format
    * is", array 0 gets "index file", array 1 "index file format" and array 2 "index file format
    * is".
    */
   public IndexItem[][] getPhrases(String word, int longestPhrase)
   {
      // The first index is the number of words in a phrase
      // The second is the arraylist of indexItems
      ArrayList<ArrayList<IndexItem>> indexes = new ArrayList<ArrayList<IndexItem>>();
      for (int i = 0; i < longestPhrase; i++)
         indexes.add(new ArrayList<IndexItem>());

      // We have to consider a bit more of the book than a single page in case a phrase goes across pages.
      for (int i = 0; i < book.length; i++)
      {
         // We replace carriage returns and tabs with spaces.
         String page = book[i].body.toLowerCase();
         // Newlines and tabs become spaces one character for one, so offsets still line up with
         // the page body length used as the loop bound below.
         page = page.replace("\n", " ");
         page = page.replace("\t", " ");
         if (i + 1 < book.length)
         {
            String nextPage = book[i + 1].body.toLowerCase();
            nextPage = nextPage.replace("\n", " ");
            nextPage = nextPage.replace("\t", " ");
            // The next page is joined on with a space so that a phrase running over the page break
            // can be completed; the phrase is still credited to the current page.
            page = page + " " + nextPage;
         }
         int idx = page.indexOf(word);
         boolean start = false;
         // A match counts only at the very start of the text or after a non-letter, so "index"
         // inside "reindex" is not taken.
         if (idx == 0)
         {
            start = true;
         }
         else if (idx > 0)
         {
            char c = page.charAt(idx - 1); // Check start character
            if (!SpecialCharacter.isAnyLetter(c)) // If what was in front of the word was not a letter
               start = true;
         }
         // Only matches starting within the current page's own length are used; matches in the
         // appended next page are found when that page gets its own pass.
         while (idx >= 0 && idx < book[i].body.length())
         {
            if (start)
            {
               int end = idx + word.length();
               String trail = "";
               if (end > 0) // Could go past the end of the page
                  trail = page.substring(end);
               // The word must also be followed by a non-letter, so "index" in "indexes" is
               // skipped, and a match at the very end of the joined text yields nothing.
               if (trail.length() > 0 && !SpecialCharacter.isAnyLetter(trail.charAt(0)))// If what was after the word was not a letter
               {
                  // Each pass extends the phrase from the previous pass, because end moves to the
                  // end of the last word added. If findPhrase returns -1 because no letters
                  // remain, end stays -1 and the longer lists get nothing for this match.
                  for (ArrayList<IndexItem> index : indexes)
                  {
                     // Find a phrase starting with this word
                     if (end > 0) // Could go past the end of the page
                        end = findPhrase(i, idx, end, page, index);
                  }
               }
            }
            // Search again just past this match and repeat the start-of-word test; the end-of-word
            // test runs at the top of the loop.
            idx = page.indexOf(word, idx + word.length());
            start = false;
            if (idx > 0)
            {
               char c = page.charAt(idx - 1); // Check start character
               if (!SpecialCharacter.isAnyLetter(c)) // If what was in front of the word was not a letter
                  start = true;
            }
         }
      }

      // Sort and create result
      IndexItem[][] result = new IndexItem[indexes.size()][];
      for (int i = 0; i < indexes.size(); i++)
      {
         ArrayList<IndexItem> index = indexes.get(i);
         // Sorting uses IndexItem's natural ordering.
         Collections.sort(index);
         result[i] = index.toArray(new IndexItem[index.size()]);
      }
      return result;
   }

   /**
    * Skips non-letters from start to the next letter, then reads letters to the end of that word.
    * It records the text from idx up to there, including any punctuation between the words (for
    * example "index, file"), against page pageNumber + 1. Returns the new end offset, or -1 when
    * no letter remains in the text.
    */
   private int findPhrase(int pageNumber, int idx, int start, String page, ArrayList<IndexItem> index)
   {
      // Starting at the index point to start we want to find the start and ending of the next word.
      // If it is a valid word break on whitespace and punctuation and then add the indexItem to the page.
      boolean startMultiple = false;
      int testStart = start;
      while (!startMultiple && testStart < page.length())
      {
         char c = page.charAt(testStart);
         if (SpecialCharacter.isAnyLetter(c))
            startMultiple = true;
         else
            testStart++;
      }

      // Find the end of the added word
      int testEnd = testStart + 1;
      if (startMultiple)
      {
         boolean endMultiple = false;
         while (!endMultiple && testEnd < page.length())
         {
            char c = page.charAt(testEnd);
            if (!SpecialCharacter.isAnyLetter(c))
               endMultiple = true;
            else
               testEnd++;
         }
         addIndexItem(pageNumber + 1, page.substring(idx, testEnd), index);
         return testEnd;
      }
      else
      {
         return -1;
      }
   }

   /**
    * Keeps one item per exact phrase string. A repeat adds its page only if it is not already
    * listed, so a phrase found twice on page 3 lists page 3 once. A new phrase gets a fresh item
    * titled with the phrase itself.
    */
   private void addIndexItem(int page, String phrase, ArrayList<IndexItem> items)
   {
      boolean found = false;
      int i = 0;
      while (!found && i < items.size())
      {
         String words = items.get(i).getWord();
         if (words.equals(phrase))
            found = true;
         else
            i++;
      }
      if (found)
      {
         int[] pages = items.get(i).getPages();
         boolean included = false;
         int j = 0;
         while (!included && j < pages.length)
         {
            if (page == pages[j])
               included = true;
            else
               j++;
         }
         // The page is added with the item's existing original title, so the item's title is not
         // changed.
         if (!included)
            items.get(i).addPage(page, items.get(i).getOriginalTitle());
      }
      else
      {
         items.add(new IndexItem(phrase, page, phrase, configuration));
      }
   }

   /**
    * Keeps the input order and returns only items whose word matches no IndexEntry in the tree.
    */
   private IndexItem[] checkTree(IndexItem[] items, JTree tree)
   {
      // We only add phrases that are not already in the tree.
      ArrayList<IndexItem> result = new ArrayList<IndexItem>();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
      for (IndexItem item : items)
      {
         if (!checkItem(item, root))
            result.add(item);
      }
      return (result.toArray(new IndexItem[result.size()]));
   }

   /**
    * Depth-first search below node for an IndexEntry whose item has exactly this word. The node
    * passed in is not itself checked, and the search stops at the first match. Nodes holding other
    * user objects never match, but their children are still searched.
    */
   private boolean checkItem(IndexItem item, DefaultMutableTreeNode node)
   {
      Enumeration<?> children = node.children();
      boolean found = false;
      while (!found && children.hasMoreElements())
      {
         DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
         Object object = child.getUserObject();
         if (object instanceof IndexEntry)
         {
            IndexEntry entry = (IndexEntry) object;
            if (entry.getIndexItem().getWord().equals(item.getWord()))
               found = true;
         }
         if (!found)
            found = checkItem(item, child);
      }
      return found;
   }

   /**
    * One scrollable tab per phrase length. Each row shows how many pages the phrase occurs on, a
    * checkbox, and the phrase. checkBoxes[j][i] pairs with items[j][i], so getResults can map
    * ticks back to items.
    */
   private class SelectPanel extends JPanel
   {
      private final JCheckBox[][] checkBoxes;
      private final IndexItem[][] items;

      private static final int DEFAULT_WIDTH = 400;
      private static final int DEFAULT_HEIGHT = 400;

      public SelectPanel(IndexItem[][] items)
      {
         this.items = items;
         checkBoxes = new JCheckBox[items.length][];

         // The number words in a phrase
         String[] numbers =
         {
               UIManager.getString("General.Two"),
               UIManager.getString("General.Three"),
               UIManager.getString("General.Four"),
               UIManager.getString("General.Five"),
               UIManager.getString("General.Six"),
               UIManager.getString("General.Seven"),
               UIManager.getString("General.Eight"),
               UIManager.getString("General.Nine"),
               UIManager.getString("General.Ten"),
         };

         JScrollPane[] scrollPanes = new JScrollPane[items.length];
         for (int j = 0; j < items.length; j++)
         {
            // Add all the checkboxes
            JCheckBox[] checkBox = new JCheckBox[items[j].length];
            checkBoxes[j] = checkBox;

            // Add to scroll pane
            JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());
            for (int i = 0; i < items[j].length; i++)
            {
               checkBoxes[j][i] = new JCheckBox();
               JLabel phraseLabel = new JLabel(items[j][i].getWord());
               JLabel numberLabel = new JLabel("" + items[j][i].getPages().length);
               panel.add(numberLabel, new GBC(0, i).setInsets(1, 2, 1, 2).setAnchor(GBC.WEST));
               panel.add(checkBoxes[j][i], new GBC(1, i).setInsets(1, 2, 1, 2).setAnchor(GBC.WEST));
               panel.add(phraseLabel, new GBC(2, i).setInsets(1, 2, 1, 2).setAnchor(GBC.WEST));
            }
            JScrollPane scrollPane = new JScrollPane(panel);
            scrollPane.getVerticalScrollBar().setUnitIncrement(5);
            scrollPanes[j] = scrollPane;
         }

         // Now add the tabs
         JTabbedPane pane = new JTabbedPane();
         // Tab labels start at "Two" because group 0 holds two-word phrases. Only as many tabs as
         // there are labels (nine) are created.
         int size = items.length;
         if (size > numbers.length)
            size = numbers.length;
         for (int j = 0; j < size; j++)
         {
            pane.add(numbers[j] + " " + UIManager.getString("General.Word") + " (" + items[j].length + ")",
                  scrollPanes[j]);
         }

         setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
         setLayout(new GridBagLayout());
         add(pane, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100));
      }

      /**
       * Gathers the ticked items tab by tab, in row order.
       */
      public IndexItem[] getResults()
      {
         ArrayList<IndexItem> result = new ArrayList<IndexItem>();
         for (int j = 0; j < items.length; j++)
         {
            for (int i = 0; i < items[j].length; i++)
               if (checkBoxes[j][i].isSelected())
                  result.add(items[j][i]);
         }
         return result.toArray(new IndexItem[result.size()]);
      }
   }
}
