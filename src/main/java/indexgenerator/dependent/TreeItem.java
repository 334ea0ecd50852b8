package indexgenerator.dependent;

import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;
import indexgenerator.items.PageStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Holds a node's entry, the entries of its children and their combined
 * pages, and keeps track of the current page.
 */
public class TreeItem
{
	public TreeItem(IndexNode node, ExcludedPages excluded)
		{
		this.excluded = excluded;
		this.set(node, true);
		}
	
	public TreeItem(IndexNode node, ExcludedPages excluded, boolean createReferral)
		{
		this.excluded = excluded;
		this.set(node, createReferral);
		}
	
	private void set(IndexNode node, boolean createReferral)
		{
		this.node = node;
		
		if (createReferral)
			this.referral = new ReferralItem(node, excluded);
		else
			this.referral = null;
		
		Enumeration offspring = node.children();
		ArrayList<IndexEntry> entries = new ArrayList<>();
		while (offspring.hasMoreElements())
			{
			IndexNode child = (IndexNode) offspring.nextElement();
			entries.add(child.getEntry());
			}
		this.parent = node.getEntry();
		this.children = entries.toArray(new IndexEntry[entries.size()]);
		
		current = 0;
		setPages();
		}
	
	private void setPages()
		{
		ArrayList<PageList<PageStatus>> pgs = new ArrayList<>();
		
		PageStatus[] pp = this.parent.getPages();
		for (PageStatus pageStatus : pp)
			{
			PageList<PageStatus> page = new PageList<>();
			page.add(pageStatus);
			pgs.add(page);
			}
		
		for (IndexEntry child : this.children)
			{
			PageStatus[] cp = child.getPages();
			for (PageStatus ps : cp)
				{
				boolean found = false;
				int j = 0;
				while (j < pgs.size() && !found)
					{
					if (pgs.get(j).get(0).getPageNumber() == ps.getPageNumber())
						found = true;
					else
						j++;
					}
				
				if (found)
					pgs.get(j).add(ps);
				else
					{
					PageList<PageStatus> page = new PageList<>();
					page.add(ps);
					pgs.add(page);
					}
				}
			}
		
		this.addReferralPages(pgs);
		Collections.sort(pgs);
		ArrayList<PageStatus[]> outer = new ArrayList<>();
		pgs.stream().forEach((PageList<PageStatus> pg)
				-> outer.add(pg.toArray(new PageStatus[pg.size()])));
		pages = outer.toArray(new PageStatus[outer.size()][]);
		}
	
	private void addReferralPages(ArrayList<PageList<PageStatus>> pgs)
		{
		if (referral == null)
			return;
		
		PageStatus[][] referrals = this.referral.getPages();
		
		for (PageStatus[] page : referrals)
			{
			int number = page[0].getPageNumber();
			int j = 0;
			boolean found = false;
			while (j < pgs.size() && !found)
				{
				if (pgs.get(j).get(0).getPageNumber() == number)
					found = true;
				else
					j++;
				}
			
			if (found)
				{
				boolean state = pgs.get(j).get(0).isIncluded();
				for (PageStatus p : page)
					{
					p.setIncluded(state);
					pgs.get(j).add(p);
					}
				}
			else
				{
				PageList<PageStatus> pageList = new PageList<>();
				pageList.addAll(Arrays.asList(page));
				pgs.add(pageList);
				}
			}
		}
	
	public IndexEntry getParent()
		{
		return parent;
		}
	
	public IndexEntry[] getChildren()
		{
		return children;
		}
	
	public int getCurrentPageNumber()
		{
		if (current < 0)
			return 0;
		return (getPages())[current][0].getPageNumber();
		}
	
	public PageStatus[][] getPages()
		{
		ArrayList<ArrayList<PageStatus>> set = new ArrayList<>();
		for (PageStatus[] status : pages)
			{
			ArrayList<PageStatus> list = new ArrayList<>();
			for (PageStatus ps : status)
				{
				if (!excluded.contains(ps.getPageNumber()))
					list.add(ps);
				}
			if (list.size() > 0)
				set.add(list);
			}
		PageStatus[][] result = new PageStatus[set.size()][];
		for (int j = 0; j < set.size(); j++)
			{
			ArrayList<PageStatus> list = set.get(j);
			result[j] = list.toArray(new PageStatus[list.size()]);
			}
		return result;
		}
	
	public int getCurrent()
		{
		return current;
		}
	
	public boolean next(boolean execute)
		{
		boolean result = true;
		int length = this.getPages().length;
		if (execute)
			this.current++;
		if (this.current >= length)
			this.current = length - 1;
		if (this.current == length - 1)
			result = false;
		return result;
		}
	
	public boolean previous(boolean execute)
		{
		boolean result = true;
		int length = this.getPages().length;
		if (length < 1)
			{
			this.current = -1;
			return false;
			}
		if (execute)
			this.current--;
		if (this.current < 0)
			this.current = 0;
		if (this.current == 0)
			result = false;
		return result;
		}
	
	public boolean setPage(int pageNumber)
		{
		int pageIndex = -1;
		for (int i = 0; i < pages.length; i++)
			{
			if (pages[i][0].getPageNumber() == pageNumber)
				pageIndex = i;
			}
		if (pageIndex < 0)	// page not a candidate
			return false;
		
		current = pageIndex;
		return true;
		}
	
	public IndexNode getNode()
		{
		return node;
		}
	
	public ReferralItem getReferrals()
		{
		return this.referral;
		}
	
	private PageStatus[][] pages;
	private int current;
	private IndexNode node;
	private IndexEntry parent;
	private IndexEntry[] children;
	private ReferralItem referral;
	private final ExcludedPages excluded;
	}
