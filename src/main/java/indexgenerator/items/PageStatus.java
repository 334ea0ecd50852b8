/*
 * Pairs a page number with an included flag that starts true; pages order by ascending number, and
 * copy carries both fields.
 */
package indexgenerator.items;

/**
 * indexgenerator.items.PageStatus is the repository for information about a page.
 * 
 */
public class PageStatus implements Comparable<PageStatus>
{
    private final int pageNumber;
    private boolean included;
    
    public PageStatus (final int pageNumber)
    {
        this.pageNumber = pageNumber;
        included = true;
    }
    
    @Override
    public int compareTo (final PageStatus test)
    {
        // The difference orders pages ascending, e.g. 3 against 7 gives -4, so lower pages sort
        // first.
        return (this.pageNumber - test.getPageNumber());
    }
    
    public PageStatus copy ()
    {
        PageStatus result = new PageStatus (this.pageNumber);
        result.setIncluded (this.included);
        return result;
    }
    
    public int getPageNumber()
    {
        return pageNumber;
    }
    
    public void setIncluded (final boolean included)
    {
        this.included = included;
    }
    
    public boolean isIncluded()
    {
        return included;
    }
}
