package indexgenerator.items;

/**
 * indexgenerator.items.SortMode is the repository for data on the sort mode for building the index. 
 * 
 */
public class SortMode
{
    private int frequency;
    public static final int FREQUENCY_NONE = 0;
    public static final int FREQUENCY_LETTER = 1;
    public static final int FREQUENCY_OVERALL = 2;
    private boolean decending; // top to bottom/alphabetical or numeric order defined in table
    
    public SortMode ()
    {
        frequency = FREQUENCY_NONE;
        // Defaults to the order defined in the table, with no frequency sorting.
        decending = true;
    }

    public int getFrequency ()
    {
        return frequency;
    }

    public void setFrequency (final int frequency)
    {
        this.frequency = frequency;
        // Out-of-range values reset to none rather than clamping; 5 gives 0.
        if (this.frequency < 0 || this.frequency > FREQUENCY_OVERALL)
            this.frequency = FREQUENCY_NONE;
    }

    public boolean isDecending ()
    {
        return decending;
    }

    public void setDecending (final boolean decending)
    {
        this.decending = decending;
    }
}
