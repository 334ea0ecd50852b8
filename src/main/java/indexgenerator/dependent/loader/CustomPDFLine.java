/*
 * Represents one text line by the median of its sampled y positions and the median of its heights;
 * lines compare by y alone, so sorting puts the smallest y first.
 */
package indexgenerator.dependent.loader;

import java.util.ArrayList;
import java.util.Collections;

public class CustomPDFLine implements Comparable<CustomPDFLine>
{
    public static final float TOLERANCE = 0.1f;
    
    public float y;
    public float h;
    
    public CustomPDFLine(ArrayList<Float> ySet, ArrayList<Float> hSet)
    {
        if (!ySet.isEmpty())
        {
            Collections.sort(ySet);
            
            // With an even count the two middle values are averaged: y values 10, 12, 14, 20 give
            // 13. An empty set gives 0 for either field.
            int middle = ySet.size() / 2;
            if (ySet.size() % 2 == 1)
            {
                y = ySet.get(middle);
            }
            else
            {
                y = (ySet.get(middle - 1) + ySet.get(middle)) / 2.0f;
            }
        }
        else
        {
            y = 0.0f;
        }
        
        if (!hSet.isEmpty())
        {
            Collections.sort(hSet);

            int middle = hSet.size() / 2;
            if (hSet.size() % 2 == 1)
            {
                h = hSet.get(middle);
            }
            else
            {
                h = (hSet.get(middle - 1) + hSet.get(middle)) / 2.0f;
            }
        }
        else
        {
            h = 0.0f;
        }
    }

    /**
     * Exact float comparison, so lines with equal y compare as 0 and keep no further order.
     */
    @Override
    public int compareTo(CustomPDFLine test)
    {
        if (y > test.y)
        {
            return 1;
        }
        else if (y < test.y)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }
    
}
