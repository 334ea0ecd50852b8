/*
 * Orders IndexTextEntry objects for output according to a SortMode. FREQUENCY_LETTER groups by
 * sort letter and then by page count, FREQUENCY_OVERALL sorts by page count alone, and any other
 * mode uses the entries' natural order. Every tie falls back to IndexTextEntry.compareTo.
 */
package indexgenerator.dependent;

import indexgenerator.items.SortMode;

import java.util.Comparator;

public class SortModeComparator implements Comparator<IndexTextEntry> {

    private final SortMode mode;

    public SortModeComparator(SortMode mode) {
        this.mode = mode;
    }

    @Override
    public int compare(IndexTextEntry one, IndexTextEntry two) {

        // Mode 1: by sort letter, then by page count
        if (mode.getFrequency() == SortMode.FREQUENCY_LETTER) {
            int sort = one.getSortLetter().compareTo(two.getSortLetter());
            if (sort == 0) {
                if (mode.isDecending()) {
                    // Page count is getPages().length. For example, descending with 7 pages vs 3
                    // gives 3 - 7 = -4, so the 7-page entry sorts first.
                    sort = two.getPages().length - one.getPages().length;
                } else {
                    sort = one.getPages().length - two.getPages().length;
                }
                if (sort == 0) {
                    sort = one.compareTo(two);
                }
            }
            return sort;
        }

        // Mode 2: by page count only
        if (mode.getFrequency() == SortMode.FREQUENCY_OVERALL) {
            int sort = 0;
            if (mode.isDecending()) {
                sort = two.getPages().length - one.getPages().length;
            } else {
                sort = one.getPages().length - two.getPages().length;
            }
            if (sort == 0) {
                sort = one.compareTo(two);
            }
            return sort;
        }
        return one.compareTo(two);
    }
}
