package indexgenerator.dependent;

import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;
import indexgenerator.items.PageStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the referral items and their pages for an index entry.
 */
public class ReferralItem {
  
  /**
   * Constructor.
   * @param node The node to base the referral list upon.
   * @param excludedPages The excluded pages.
   */
  public ReferralItem(final IndexNode node, final ExcludedPages excludedPages) {
    // Nulls are collected during the stream and removed afterwards, because removing from the list
    // while streaming over it would throw ConcurrentModificationException.
    final ArrayList<IndexNode> refer = node.getEntry().getReferrals();
    final ArrayList<TreeItem> refs = new ArrayList<>();
    final ArrayList<IndexNode> syncError = new ArrayList<>();
    refer.stream().forEach((referral) -> {
      // Null referrals are collected and removed from the list.
      if (referral != null)
        refs.add(new TreeItem(referral, excludedPages, false));
      else
        syncError.add(referral);
    });
    syncError.stream().forEach((missing) -> {
      // remove(null) drops one null per call. There is one call per null collected, so all of them
      // go.
      refer.remove(missing);
    });
    referrals = refs.toArray(new TreeItem[refs.size()]);
    setSearchWords();
    setPages();
  }
  
  private void setSearchWords() {
    final ArrayList<String> words = new ArrayList<>();
    for (final TreeItem referral : referrals) {
      words.add(referral.getParent().getIndexItem().getWord());
      for (final IndexEntry child : referral.getChildren()) 
        words.add(child.getIndexItem().getWord());
    }
    searchWords = words.toArray(new String[words.size()]);
  }
  
  /**
   * This groups the page arrays of all referrals by the page number of their first element. For
   * example, A with [[3],[7]] and B with [[3']] gives [[3,3'],[7]]. Every page array must be
   * non-empty.
   */
  private void setPages() {
    final ArrayList<PageList<PageStatus>> pgs = new ArrayList<>();
    for (final TreeItem referral : referrals) {
      final PageStatus[][] ps = referral.getPages();
      for (final PageStatus[] p : ps) {
        final int page = p[0].getPageNumber();
        boolean found = false;
        int k = 0;
        while (k < pgs.size() && !found) {
          if (pgs.get(k).get(0).getPageNumber() == page)
            found = true;
          else
            k++;
        }
        if (found)
          pgs.get(k).addAll(Arrays.asList(p));
        else {
          final PageList<PageStatus> next = new PageList<>();
          next.addAll(Arrays.asList(p));
          pgs.add(next);
        }
      }
    }
    // The sort uses PageList's own ordering.
    Collections.sort(pgs);
    final ArrayList<PageStatus[]> outer = new ArrayList<>();
    pgs.stream().forEach((next) -> {
      outer.add(next.toArray(new PageStatus[next.size()]));
    });
    pages = outer.toArray(new PageStatus[outer.size()][]);
  }
  
  /**
   * Requests the next page. 
   * The current page stays at the last page once it is reached.
   * @param execute true moves the next page.
   * @return true if there is a next page after the current page.
   */
  public boolean next(final boolean execute) {
    boolean result = true;
    // current is clamped to the last index. With 5 pages, next(true) at 4 stays at 4 and returns
    // false.
    if (execute) current++;
    if (current >= pages.length) {
      current = pages.length - 1;
    }
    if (current == pages.length - 1) {
      result = false;
    }
    return result;
  }
  
  /**
   * Requests the previous page.
   * @param execute true moves to the previous page.
   * @return true if there is a previous page before the current page.
   */
  public boolean previous(final boolean execute) {
    boolean result = true;
    // current is clamped to 0. previous(false) only reports whether an earlier page exists.
    if (execute) current--;
    if (current < 0) {
      current = 0;
    }
    if (current == 0) {
      result = false;
    }
    return result;
  }
  
  /**
   * Provides a list of words for searching text.
   * @return The array of words.
   */
  public String[] getSearchWords() {
    return searchWords;
  }
  
  /**
   * Provides a list of words for searching text with a trailing numeric
   * suffix after a period removed. Eg., red.1 becomes red.
   * @return The array of words.
   */
  public String[] getSearchWordsNormalized() {
    final String[] result = new String[searchWords.length];
    for (int k = 0; k < searchWords.length; k++) {
      String word = searchWords[k];
      final int i = word.lastIndexOf(".");
      // Examples: "red.12" becomes "red". "red." is kept because nothing follows the period. ".5"
      // is kept because the period must not be the first character. "v1.2a" is kept because its
      // suffix is not all digits.
      if (i > 0) {
        if (i < word.length() - 1) {
          final char[] num = 
                  word.substring(i + 1).toCharArray();
          boolean number = true;
          for (final char c: num)
            if ((c < '0') || (c > '9'))
              number = false;
          if (number)
            word = word.substring(0, i);
        }
      }
      result[k] = word;
    }
    return result;
  }
  
  /**
   * Provides the referrals' pages.
   * @return The array.
   */
  public PageStatus[][] getPages() {
    return pages;
  }
  
  /**
   * Provides the current page.
   * @return The page number.
   */
  public int getCurrentPageNumber() {
    // This requires at least one page. Otherwise pages[current] is out of range.
    return pages[current][0].getPageNumber();
  }
  
  /**
   * Provides the current page numbers index.
   * @return The index of the current page.
   */
  public int getCurrent() {
    return current;
  }
  
  private final TreeItem[] referrals;
  private PageStatus[][] pages;
  /**
   * current starts at 0, the first page.
   */
  private int current;
  private String[] searchWords;

}
