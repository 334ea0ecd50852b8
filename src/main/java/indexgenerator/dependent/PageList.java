package indexgenerator.dependent;

import indexgenerator.items.PageStatus;

import java.util.ArrayList;

/**
 * An ArrayList of PageStatus entries which can be compared by the page number
 * of its first entry.
 *
 */
public class PageList<PageStaus> extends ArrayList<PageStatus> implements Comparable<PageList<PageStatus>> {

    /**
     * Check to see if the first entry in this PageList is less than the first
     * entry in the test list. If this list is empty or the test list is empty
     * then -1 is returned and no actual comparison takes place.
     *
     * @param test the textList against which the test takes place
     * @return the difference between the array entries and +ve if the first
     * entry in this array is greater than the test array or -ve if this entry
     * in this array is less than the first entry in the test array.
     */
    @Override
    public int compareTo(PageList<PageStatus> test) {
        // Ordering uses only the first entry's page number, as the difference of the two. If
        // either list is empty the result is -1 whichever side is empty, so such lists never
        // compare equal.
        if (size() > 0 && test.size() > 0) {
            PageStatus status1 = this.get(0);
            PageStatus status2 = test.get(0);
            return status1.getPageNumber() - status2.getPageNumber();
        } else {
            return -1;
        }
    }
}
