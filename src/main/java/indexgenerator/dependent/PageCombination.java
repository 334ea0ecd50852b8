package indexgenerator.dependent;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.items.PageMode;

import java.util.logging.Logger;

/**
 * Take the start and end points and based on the incoming details, create a
 * simplified description of the pages.
 *
 *
 */
public class PageCombination {

    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    private final int start, end;
    private final PageMode mode;
    private String text;

    /**
     * Constructor
     *
     * @param start starting page number
     * @param end ending page number
     * @param mode pages mode rules
     */
    public PageCombination(int start, int end, PageMode mode) {
        this.start = start;
        this.end = end;
        this.mode = mode;
        this.text = "";
        // The text is fixed here from the mode as it is at construction, and later changes to the
        // mode do not affect it.
        setText();
    }

    /**
     * Return the start page number
     *
     * @return the start
     */
    public int getStart() {
        return start;
    }

    /**
     * Return the end page number
     *
     * @return the end
     */
    public int getEnd() {
        return end;
    }

    /**
     * Get the combination text
     *
     * @return the text value of the combination
     */
    public String getText() {
        return text;
    }

    /**
     * Set the text for this combination based on the mode configuration
     * parameters
     */
    private void setText() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.start);
        builder.append("-");
        // Without an elided style the full end page is used, as in "123-128".
        switch (mode.getElidedStyle()) {
            case PageMode.ELIDED_FULLY:
                // fully elided
                builder.append(getFullyElided());
                break;
            case PageMode.ELIDED_SEMI:
                // semi elided
                builder.append(getSemiElided());
                break;
            default:
                builder.append(this.end);
        }
        this.text = builder.toString();
    }

    /**
     * The end number is fully elided based on the rules of elided numbers
     *
     * @return the end number as an elided number
     */
    private int getFullyElided() {
        // Keeps the end's digits from the first one that differs from the start, so 123-128 gives
        // 8 and 1234-1256 gives 56. A single-digit start, or numbers of different lengths, keep
        // the full end.
        int[] sa = getDigits(start);
        int[] ea = getDigits(end);
        if (sa.length < 2) {
            return end;
        }
        if (sa.length != ea.length) {
            return end;
        }
        StringBuilder builder = new StringBuilder();
        boolean differ = false;
        for (int i = 0; i < sa.length; i++) {
            if (sa[i] != ea[i]) {
                differ = true;
            }
            if (differ) {
                builder.append(ea[i]);
            }
        }
        // When start and end are equal no digit differs, so the full end is kept.
        if (builder.length() == 0) {
            return end;
        }
        int result = end;
        try {
            result = Integer.parseInt(builder.toString());
        } catch (NumberFormatException ex) {
            //do nothing
        }
        return result;
    }

    /**
     * The end number is semi elided based on the rules of elided numbers
     *
     * @return the end number as an elided number
     */
    private int getSemiElided() {
        // Needs at least three digits, the same length for both numbers, and a start that does not
        // end in 00, as in 100-105.
        int[] sa = getDigits(this.start);
        int[] ea = getDigits(this.end);
        if (sa.length < 3) {
            return end;
        }
        if (sa.length != ea.length) {
            return end;
        }
        if (sa[sa.length - 1] == 0 && sa[sa.length - 2] == 0) {
            return end;
        }
        // When the start's tens digit is not zero, the last two digits are always kept: 321-328
        // gives 28, while 101-108 gives 8.
        boolean two = true;
        if (sa[sa.length - 2] == 0) {
            two = false;
        }
        int changeCount = 0;
        StringBuilder builder = new StringBuilder();
        boolean differ = false;
        for (int i = 0; i < sa.length; i++) {
            boolean keep = (sa.length - (i)) == 2 && two == true;
            if (sa[i] != ea[i] || keep) {
                differ = true;
            }
            if (differ) {
                builder.append(ea[i]);
                changeCount++;
            }
        }
        // If three of four digits would be kept, the full end is used, so 1234-1345 stays 1345.
        if (changeCount == 3 && sa.length == 4) {
            return end;
        }
        if (builder.length() == 0) {
            return end;
        }
        int result = end;
        try {
            result = Integer.parseInt(builder.toString());
        } catch (NumberFormatException ex) {
            //do nothing
        }
        return result;
    }

    /**
     * get the digits of the number as a string array
     *
     * @param i the initial number
     * @return array of ints for the digits
     */
    private int[] getDigits(int i) {
        // Digits run from the most significant. The minus sign of a negative number does not parse
        // and becomes 0.
        String s = "" + i;
        char[] ca = s.toCharArray();
        int[] digits = new int[ca.length];
        for (int k = 0; k < ca.length; k++) {
            int j = 0;
            try {
                j = Integer.parseInt(String.valueOf(ca[k]));
            } catch (NumberFormatException ex) {
                //do nothing
            }
            digits[k] = j;
        }
        return digits;
    }
}
