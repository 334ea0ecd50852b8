package indexgenerator.items;

import indexgenerator.Dictionary;
import indexgenerator.SimpleConsoleLogger;

import java.awt.Color;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

/**
 * Data class containing run time configuration.
 *
 */
public class Configuration {
    
    //Logging
    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    
    /**
     * Holds which language is currently selected for the program
     */
    public int language;
    /**
     * Holds which language is currently selected for the document
     */
    public int documentLanguage;
    /**
     * Holds the currently user selected book font size. 
     */
    public int bookFontSize;
    /**
     * Color which makes an index node look seperated from the rest of the index entry
     */
    public Color seperatedColor;
    /**
     * Color of the border around scroll objects (inside the preview/index panes)
     */
    public Color scrollBorderColor;
    /**
     * Gray for separating text
     */
    public Color seperationTextColor;
    /**
     * Dark Red for special characters
     */
    public Color specialCharacterColor;
    
    /**
     * Plain text for the (optional) password of the PDF file.
     */
    public String pdfPassword;
    /**
     * If true sort the entries according to the title in the book, not the index word
     */
    public boolean sortOnTitle;
    
    private Collator documentCollator;
    private Locale documentLocale;
    
    /**
     * The percentage of the full with to divide between the preview and the
     * edit panel.
     */
    public int paneSplitPercent;
    
    /**
     * Used whenever a function need to return two ints.
     * Should be used immediately to return ints, and not relied on later.
     */
    public int auxIntOne;
    /**
     * Used whenever a function need to return two ints.
     * Should be used immediately to return ints, and not relied on later.
     */
    public int auxIntTwo;
    /**
     * Used whenever a function need to return two strings.
     * Should be used immediately to return strings, and not relied on later.
     */
    public String auxStringOne;
    /**
     * Used whenever a function need to return two strings.
     * Should be used immediately to return strings, and not relied on later.
     */
    public String auxStringTwo;

    /**
     * Creates the configuration with its default values.
     */
    public Configuration(){
        language = 0;
        // -1 means no document language. With -1, compare, sort, toLower and toUpper fall back to
        // plain String ordering and default-locale case rules.
        documentLanguage = -1;
        bookFontSize = 14;
        pdfPassword = "";
        sortOnTitle = false;
        paneSplitPercent = DEFAULT_PANE_SPLIT;
        auxIntOne = 0;
        auxIntTwo = 0;
        auxStringOne = "";
        auxStringTwo = "";
        
        //set defaults
        seperatedColor = new Color(248,248,248);
        scrollBorderColor = Color.LIGHT_GRAY;
        seperationTextColor = Color.DARK_GRAY;
        specialCharacterColor = new Color(200, 0, 0);
        
        // A collator is built for English even when no document language is set, so
        // documentCollator is never null.
        documentLocale = getLocale(0);
        documentCollator = Collator.getInstance(documentLocale);
    }

    /**
     * Update the document language to the currently set value
     */
    public void updateDocumentLanguage(){
        // Re-applies the current value, which rebuilds the locale and collator. A stored index at
        // or past the combined list lengths becomes 0.
        setDocumentLanguage(documentLanguage);
    }
    
    /**
     * Changes the document language selection.
     * Also, setup the appropriate locale and collator for sorting
     * @param value
     * @return True if the value changed
     */
    public boolean setDocumentLanguage(int value){
        // Values past both language lists reset to 0, which is English. Negative values are kept
        // as they are and mean no document language.
        if(value >= (Dictionary.LANGUAGES.length + Dictionary.OTHER_LANGUAGES.length))
            value = 0;
        
        // Compared before the assignment so the return value reports a change. Setting the same
        // value again still rebuilds the locale and collator.
        boolean result = (documentLanguage != value);
        documentLanguage = value;
        
        if(documentLanguage < 0){
            documentLocale = getLocale(0);
            LOG.info("No Document Languge Selected");
        }else{    
            // getLocale maps any index it does not list to English.
            documentLocale = getLocale(documentLanguage);
        }
        
        //get the collator for the given Locale
        documentCollator = Collator.getInstance(documentLocale);
        
        LOG.log(Level.INFO, "Setting Document Language: {0}", documentLocale.toLanguageTag());
        
        return result;
    }

    /**
     * Compare two strings according the document language rules
     * @param first
     * @param second
     * @return negative, zero or positive
     */
    public int compare(String first, String second){
        // Without a document language, String.compareTo orders by UTF-16 code values, so "Z" sorts
        // before "a".
        if(documentLanguage < 0)
            return first.compareTo(second);
        
        return documentCollator.compare(first, second);
    }

    /**
     * Test whether two different strings are ordered alike according the
     * document language rules
     * @param first
     * @param second
     * @return true if the result is the same for
     *  Variation A: compare(first + "1", second + "2")
     *  and
     *  Variation B: compare(second + "1", first + "2")
     */
    public boolean similar(String first, String second){
        //identical strings are not tested
        if(first.equals(second))
            return false;
        
        // The different digit suffixes make the two comparisons disagree unless the strings differ
        // only at a level the collator weighs below the digits. Example: with a collator, "a" and
        // "A" give "a1"<"A2" and "A1"<"a2", so the result is true. "a" and "b" give opposite
        // signs, so the result is false. The exact ints are compared, not only their signs.
        int variationA = compare(first + "1", second + "2");
        int variationB = compare(second + "1", first + "2");
        if(variationA == variationB)
            return true;
        else
            return false;
    }

    /**
     * Convert to lower case according to the document language rules
     * @param given
     * @return lowercase form of the string
     */
    public String toLower(String given){
        // With the Turkish document language (9), "I" lowers to a dotless ı. With no document
        // language the default locale decides.
        if(documentLanguage < 0)
            return given.toLowerCase();
        
        return given.toLowerCase(documentLocale);
    }

    /**
     * Convert to upper case according to the document language rules
     * @param given
     * @return uppercase form of the string
     */
    public String toUpper(String given){
        if(documentLanguage < 0)
            return given.toUpperCase();
        
        return given.toUpperCase(documentLocale);
    }
    
    /**
     * Sort ArrayList of Strings according to the document language rules
     * @param list Strings to be sorted (NOTE: list is edited!)
     */
    public void sort(ArrayList<String> list){
        // Sorts the caller's list in place.
        if(documentLanguage < 0)
            Collections.sort(list);
        else
            Collections.sort(list, documentCollator);
    }
    
    /**
     * Comparator for two trees.
     * Orders by tree type first, then by the root entry text.
     * @param one First tree
     * @param two Second tree
     * @return 
     */
    public int compareTrees(IndexTree one, IndexTree two){
        
        // Both trees must have a DefaultTreeModel whose root is an IndexNode, or these casts throw
        // ClassCastException.
        IndexEntry rootEntryOne = ((IndexNode)((DefaultTreeModel)one.getModel()).getRoot()).getEntry();
        IndexEntry rootEntryTwo = ((IndexNode)((DefaultTreeModel)two.getModel()).getRoot()).getEntry();
        int sortOne = getTreeTypeSort(one.getTreeType());
        int sortTwo = getTreeTypeSort(two.getTreeType());
        if(sortOne == sortTwo){
            return compare(rootEntryOne.toString(), rootEntryTwo.toString());
        }else{
            // Ranks are at most 4, so this subtraction cannot overflow.
            return sortOne - sortTwo;
        }
    }

    /**
     * Define the sort order for the tree types.
     * @param type
     * @return 
     */
    private int getTreeTypeSort(int type){
        int sort;
        switch(type){
            // Alpha and special share rank 0 and are ordered together by root text. Alphanumeric
            // ranks 1, numeric 2, and any other type 4, so unknown types sort last.
            case IndexTree.TREE_ALPHA:        sort = 0; break;
            case IndexTree.TREE_NUMERIC:      sort = 2; break;
            case IndexTree.TREE_ALPHANUMERIC: sort = 1; break;
            case IndexTree.TREE_SPECIAL:      sort = 0; break;
            default:      sort = 4; break;
        }
        return sort;
    }

    /**
     * Update the language
     */
    public void updateLanguage(){
        // Re-applies the stored language to the Swing locale defaults.
        setLanguage(language);
    }
    
    /**
     * Change the language setting of the program.
     * @param value The index value of the language to be set.
     */
    public void setLanguage(int value){
        language = value;
        
        //find the Locale then set the UIManager, JOptionPane, and JFileChooser defaults.
        Locale locale = getLocale(value);
        UIManager.getDefaults().setDefaultLocale(locale);
        JOptionPane.setDefaultLocale(locale);
        JFileChooser.setDefaultLocale(locale);
    }

    /**
     * Get the Locale for the given language.
     * @param value
     * @return 
     */
    public Locale getLocale(int value){
        Locale locale;
        // This numbering is shared by language and documentLanguage. Index 0, and any value not
        // listed here including negatives, gives English.
        switch(value){
            case 1: locale = new Locale("es"); break;  //spanish
            case 2: locale = new Locale("fr"); break;  //french
            case 3: locale = new Locale("de"); break;  //german
            case 4: locale = new Locale("it"); break;  //italian
            case 5: locale = new Locale("pt", "BR"); break;//portugese (Brazil)
            case 6: locale = new Locale("da"); break;  //danish
            case 7: locale = new Locale("sv"); break;  //swedish
            case 8: locale = new Locale("mk"); break;  //macedonian
            case 9: locale = new Locale("tr"); break;  //turkish
            case 10: locale = new Locale("ru"); break;  //russian
            default: locale = new Locale("en"); break; //english
        }
        return locale;
    }

    /**
     * Return the localized words for Ready.
     * @return 
     */
    public static String[] getReady(){
        // The order here differs from getLocale: English comes last, and Macedonian, Turkish and
        // Russian are absent. Array positions therefore do not match language numbers.
        String[] ready = {
            UIManager.getString("General.Ready", new Locale("es")),
            UIManager.getString("General.Ready", new Locale("fr")),
            UIManager.getString("General.Ready", new Locale("de")),
            UIManager.getString("General.Ready", new Locale("it")),
            UIManager.getString("General.Ready", new Locale("pt", "BR")),
            UIManager.getString("General.Ready", new Locale("da")),
            UIManager.getString("General.Ready", new Locale("sv")),
            UIManager.getString("General.Ready", new Locale("en"))
        };
        return ready;
    }

    /**
     * Set whether to sort on the index word (false) or the title in the book
     * (true)
     * @param value
     * @return True if the value changed
     */
    public boolean setSortOnTitle(boolean value){
        boolean result = (value != sortOnTitle);
        sortOnTitle = value;
        return result;
    }

    /**
     * Get whether to sort on the index word (false) or the title in the book
     * (true)
     * @return True for sort on title in book, false for index word
     */
    public boolean getSortOnTitle(){
        return sortOnTitle;
    }

    /**
     * These give the minimum and maximum percents of the full width to divide
     * between the preview and index panes.
     */
    public static final int PANE_SPLIT_MIN = 10;
    public static final int PANE_SPLIT_MAX = 90;
    /**
     * Default split to divide the preview and index panes.
     */
    public static final int DEFAULT_PANE_SPLIT = 30;
    /**
     * Get the percent of the full width to dive the two panes.
     * @return The percent of the full width set for division.
     */
    public int getPaneSplitPercent(){
        // The field can be assigned directly, bypassing the setter. Out-of-range values such as 5
        // or 95 read back as the default 30 rather than being clamped, and the field itself is
        // left unchanged.
        int percent = paneSplitPercent;
        if((percent < PANE_SPLIT_MIN) || (percent > PANE_SPLIT_MAX))
            percent = DEFAULT_PANE_SPLIT;
        
        LOG.log(Level.INFO, "Split Percentage = {0}", percent);
        
        return percent;
    }

    /**
     * Set the percent of the full width for splitting the preview and panes
     * @param percent Limited to range between PANE_SPLIT_MIN and
     *  PANE_SPLIT_MAX (inclusive).
     */
    public void setPaneSplitPercent(int percent){
        // The setter clamps instead of resetting: 5 is stored as 10, and 95 as 90.
        int split = percent;
        if(split > PANE_SPLIT_MAX)
            split = PANE_SPLIT_MAX;
        if(split < PANE_SPLIT_MIN)
            split = PANE_SPLIT_MIN;

        paneSplitPercent = split;
    }

}
