package indexgenerator.items;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A data class for holding a list of pages excluded from the indexing process.
 * This allows the indexing or re-indexing system to know what pages to skip.
 * With no information, all pages are indexed.
 */
public class ExcludedPages {
    
    /**
     * Every mutator except clearAll sorts the list ascending. add and the array constructor skip
     * duplicates, but set keeps them. remove deletes every copy of a page.
     */
    private ArrayList<Integer> excluded;
    
    
    /**
     * Create the basic ArrayList to hold the excluded pages.
     */
    public ExcludedPages(){
        excluded = new ArrayList<Integer>();
    }
    
    /**
     * Constructor which takes a set of pages to exclude.
     * @param exclude Integer array of pages, duplicates are ignored
     */
    public ExcludedPages(int[] exclude){
        excluded = new ArrayList<Integer>();
        for(int i = 0; i < exclude.length; i++){
            if(!excluded.contains(exclude[i]))
                excluded.add(exclude[i]);
        }
        Collections.sort(excluded);
    }

    /**
     * Checks if a given page is on the list of excluded pages
     * @param page
     * @return True if the page is excluded.
     */
    public boolean contains(int page){
        // Linear scan of the list.
        return excluded.contains(page);
    }
    
    /**
     * Add a page to the list of excluded pages
     * @param page
     */
    public void add(int page){
        if(!excluded.contains(page))
            excluded.add(page);
        Collections.sort(excluded);
    }

    /**
     * Remove a page from the list of excluded pages
     * @param page
     */
    public void remove(int page){
        while(excluded.remove(new Integer(page)));
        Collections.sort(excluded);
    }
    
    /**
     * Get the excluded page list in an integer array
     * @return 
     */
    public int[] getList(){
        // Copies the pages into a new array, so changes to the result do not affect the stored
        // list.
        int[] result = new int[excluded.size()];
        for(int i = 0; i < excluded.size();i++)
            result[i] = excluded.get(i);
        
        return result;
    }
    
    /**
     * Replace the whole set of pages with a new set
     * @param list
     */
    public void set(ArrayList<Integer> list){
        // Keeps the caller's list itself and sorts it in place, so the caller sees the new order
        // and any later changes they make. A null list throws NullPointerException.
        excluded = list;
        Collections.sort(excluded);
    }

    /**
     * Clear the whole set of excluded pages
     */
    public void clearAll(){
        excluded = new ArrayList<Integer>();
    }
}
