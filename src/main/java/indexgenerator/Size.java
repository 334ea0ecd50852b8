package indexgenerator;

/**
 * A font size, as an item of a combo box. Two sizes are equal when their
 * numbers are equal, so a combo box can select the item of a given size.
 *
 */
public class Size {

    private final int size;

    /**
     * @param size the font size in points
     */
    public Size(int size) {
        this.size = size;
    }

    /**
     * Returns the font size in points.
     */
    public int getSize() {
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) is false.
        if (!(obj instanceof Size)) {
            return false;
        }
        return size == ((Size) obj).size;
    }

    @Override
    public int hashCode() {
        // Uses the same int as equals, so equal sizes always hash alike.
        return Integer.hashCode(size);
    }

    /**
     * Returns the number, as shown in the combo box.
     */
    @Override
    public String toString() {
        return String.valueOf(size);
    }
}
