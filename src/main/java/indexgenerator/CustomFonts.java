/*
 * Chooses font family names from those installed and builds five fixed Font objects once in the
 * constructor, which the getters then return. A fallback family is settled first, SansSerif or
 * else Serif, and Arial and Times New Roman are each replaced by that fallback when their exact
 * name is not among the installed families.
 */
package indexgenerator;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * Sets the preferred fonts based on what is available, falling back to a
 * generic font family when Arial or Times New Roman is not installed.
 *
 */
public class CustomFonts {
  private final Font treeRootFont;
  private final Font treeWordFont;
  private final Font wordLabelFont;
  private final Font textAreaFont;
  private final Font seperationFont;

  private String timesNewRoman;
  private String arial;

  /**
   * Empty constructor
   */
  public CustomFonts() {
    String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().
            getAvailableFontFamilyNames();

    //Serif or Sans-serif fonts
    String backup = "SansSerif";
    {
      // Linear search that stops at the first match; names must match exactly, case included.
      boolean found = false;
      for (int i = 0; (i < fonts.length) && (!found); i++) {
        if (fonts[i].equals(backup)) {
          found = true;
        }
      }
      if (!found) {
        // Serif is taken without checking that it is installed.
        backup = "Serif";
      }
    }

    arial = "Arial";
    {
      boolean found = false;
      for (int i = 0; (i < fonts.length) && (!found); i++) {
        if (fonts[i].equals(arial)) {
          found = true;
        }
      }
      if (!found) {
        arial = backup;
      }
    }
    
    timesNewRoman = "Times New Roman";
    {
      boolean found = false;
      for (int i = 0; (i < fonts.length) && (!found); i++) {
        if (fonts[i].equals(timesNewRoman)) {
          found = true;
        }
      }
      if (!found) {
        timesNewRoman = backup;
      }
    }

    // The root font uses the fallback family itself, not Arial; sizes are 16 bold for roots, 14
    // for words, labels and text, and 10 for separation.
    treeRootFont = new Font(backup, Font.BOLD, 16);
    treeWordFont = new Font(arial, Font.PLAIN, 14);
    wordLabelFont = new Font(arial, Font.PLAIN, 14);
    textAreaFont = new Font(timesNewRoman, Font.PLAIN, 14);
    seperationFont = new Font(arial, Font.PLAIN, 10);
  }

  public Font getTreeRootFont() {
    return treeRootFont;
  }

  public Font getTreeWordFont() {
    return treeWordFont;
  }

  public Font getWordLabelFont() {
    return wordLabelFont;
  }

  public Font getTextAreaFont() {
    return textAreaFont;
  }

  public Font getSeperationFont() {
    return seperationFont;
  }

  /**
   * Returns the resolved family name, which is the fallback rather than "Arial" when Arial is
   * absent.
   */
  public String getArial() {
    return arial;
  }

  public String getTimesNewRoman() {
    return timesNewRoman;
  }
  
  
}
