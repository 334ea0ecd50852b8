/*
 * Holds a page's extracted text and its lines as an array ordered by ascending y; the constructor
 * sorts the caller's list in place.
 */
package indexgenerator.dependent.loader;

import java.util.ArrayList;
import java.util.Collections;

public class CustomPDFData
{
    public String text;
    public CustomPDFLine[] layout;
    
    public CustomPDFData(String text, ArrayList<CustomPDFLine> layout)
    {
        this.text = text;
        Collections.sort(layout);
        this.layout = layout.toArray(new CustomPDFLine[layout.size()]);
    }
}
