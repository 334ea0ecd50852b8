/*
 * Holds one index word with its display title, a shared Configuration and an ascending,
 * duplicate-free array of page numbers. Pages enter through the four-argument constructor or
 * addPage, and both go through addAPage, which rebuilds the array only when the page is absent.
 * addPage also reconciles the stored title with the title given for the new page. Ordering uses
 * the Configuration: compareTo lowercases both words and delegates to its compare, while
 * compareNodes, called from IndexNode.compareTo, switches to a plain title comparison when sorting
 * on title is enabled.
 */
package indexgenerator.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * indexgenerator.items.IndexItem is the repository for the Index item and its sorted page array.
 * 
 */
public class IndexItem implements Comparable<IndexItem>
{
    private String word;
    private String originalTitle;
    public Configuration configuration; //sorted character table for compareTo
    /**
     * addAPage keeps this ascending with no duplicates, which the binarySearch there relies on;
     * setPages stores whatever array it is given.
     */
    private int[] pages = new int[0];


    public IndexItem (final String word, final String title, final Configuration configuration)
    {
        this.word = word;
        this.configuration = configuration;
        this.originalTitle = title;
    }
    
    public IndexItem (final String word, final int page, final String title, final Configuration configuration)
    {
        this.word = word;
        this.configuration = configuration;
        this.originalTitle = title;
        addAPage (page);
    }
    
    @Override
    public int compareTo (final IndexItem item)
    {
        String one = configuration.toLower (word);
        String two = configuration.toLower (item.getWord());
        return configuration.compare (one, two);
    }
    
    public int compareNodes (final IndexNode a, final IndexNode b)
    {
        // The lowercased words are computed first but are replaced when sorting on title is on,
        // and the entries' titles are then compared with String.compareTo, which is case
        // sensitive.
        String one = configuration.toLower (a.getEntry().getIndexItem().getWord());
        String two = configuration.toLower (b.getEntry().getIndexItem().getWord());
        if (configuration.getSortOnTitle()) {
            one = a.getEntry().getTitle();
            two = b.getEntry().getTitle();
            return one.compareTo(two);
        }
        return configuration.compare (one, two);
    }
    

    
    public void addPage (final int page, final String title)
    {
        addAPage (page);
        // If the stored title differs and both titles begin with an uppercase character, the
        // stored title keeps its first character and lowercases the rest, e.g. "NASA" then "Nasa"
        // gives "Nasa"; in any other case it falls back to the word.
        if (originalTitle.equals(title)) return;
        if (checkCase (title)) {
            if (originalTitle.length() < 1) originalTitle = word;
            else originalTitle = originalTitle.substring(0, 1) + originalTitle.substring(1).toLowerCase(); 
        }
        else originalTitle = word;
    }
    
    private void addAPage (final int page)
    {
        // A negative result means the page is absent; the array is then copied to a list, the page
        // appended, sorted and copied back, e.g. [3, 9] plus 5 gives [3, 5, 9].
        if (Arrays.binarySearch(pages, page) < 0) {
            ArrayList<Integer> temp = new ArrayList<>();
            for (int p : pages) temp.add(p); //original array
            temp.add(page); // new one
            Collections.sort(temp);
            pages = new int[temp.size()];
            for (int i = 0; i < temp.size(); ++i) pages[i] = temp.get(i);
        }
    }
    
    private boolean checkCase (String title)
    {
        // Empty titles make this false, so addPage falls back to the word; a first character
        // without case, such as a digit, equals its uppercase form and passes.
        if (title.length() < 1) return false;
        if (originalTitle.length() < 1) return false;
        String a = title.substring(0, 1);
        String b = originalTitle.substring(0, 1);
        return (a.equals(a.toUpperCase()) && b.equals(b.toUpperCase()));
    }
    
    /**
     * @return the pages
     */
    public int[] getPages()
    {
        return pages;
    }
    
    public void setPages(final int[] pages)
    {
        this.pages = pages;
    }
    
    public boolean startsWith(final char startingLetter)
    {
        final StringBuilder builder = new StringBuilder();
        builder.append (startingLetter);
        // Case is ignored through String.toLowerCase, not the Configuration's toLower.
        return word.toLowerCase().startsWith(builder.toString().toLowerCase());
    }
    
    /**
     * @return the word
     */
    public String getWord()
    {
        return word;
    }
    
    public void setWord(final String word)
    {
        this.word = word;
    }
    
    public String getWordNormalized()
    {
        String result = word;
        // Strips a numeric variant suffix only when the delimiter is neither first nor last and
        // every character after it is a digit, e.g. "term_2" becomes "term" while "a_b" and
        // "term_" stay as they are.
        int i = result.lastIndexOf(IndexNode.VARIANT_DELIMITER);
        if (i > 0 && i < result.length()-1) {
            char[] num = result.substring(i+1).toCharArray();
            boolean number = true;
            for (char c : num) {
                if ('0' <= c && c <= '9') continue;
                number = false;
            }
            if (number) result = result.substring(0, i);
        }
        return result;
    }
    
    public IndexItem copy ()
    {
        IndexItem result = new IndexItem (word, originalTitle, configuration);
        // The copy gets this item's page array reference; addAPage replaces the array instead of
        // changing it, so a page added to either item leaves the other unchanged.
        result.setPages(pages);
        return result;
    }

    public String getOriginalTitle ()
    {
        return originalTitle;
    }
}
