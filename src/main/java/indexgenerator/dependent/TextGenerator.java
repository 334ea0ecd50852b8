/*
 * Turns the index trees into a sorted flat list of IndexTextEntry and renders any such list as
 * plain text. The progress-reporting constructor runs generateText at once. It writes each tree's
 * parentless top-level entries, nests child entries as sub-entries through recursive writeNode
 * calls, and sorts the result with SortModeComparator. The three-argument constructor leaves
 * textEntries empty and status null, so its callers use writeNode or getAsPlainText with their own
 * arrays.
 */
package indexgenerator.dependent;

import indexgenerator.Status;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.IndexTree;
import indexgenerator.items.PageMode;
import indexgenerator.items.PageStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

public class TextGenerator {

    private final String eol;

    private final IndexTree[] trees;
    private final IndexTextFormat indexTextFormat;
    private IndexTextEntry[] textEntries;
    private final ExcludedPages excludedPages;

    /**
     * Only set by the second constructor, which is also the only one that calls generateText,
     * where status is dereferenced.
     */
    private Status status;
    private float progressPercent;

    public TextGenerator(IndexTree[] trees, IndexTextFormat indexTextFormat,
            ExcludedPages excludedPages) {
        Properties props = System.getProperties();
        eol = props.getProperty("line.separator");

        this.trees = trees;
        this.indexTextFormat = indexTextFormat;
        this.excludedPages = excludedPages;
        textEntries = new IndexTextEntry[0];
    }

    public TextGenerator(IndexTree[] trees, IndexTextFormat indexTextFormat,
            ExcludedPages excludedPages, Status status, float progressPercent) {
        Properties props = System.getProperties();
        eol = props.getProperty("line.separator");

        this.trees = trees;
        this.indexTextFormat = indexTextFormat;
        this.excludedPages = excludedPages;

        this.status = status;
        this.progressPercent = progressPercent;

        generateText();
    }

    public String getAsPlainText(boolean systemEOL) {
        return getAsPlainText(textEntries, systemEOL);
    }

    /**
     * Entries are separated by the system separator eol, doubled when lineBetweenEntries is on.
     * systemEOL only reaches getPageText.
     */
    public String getAsPlainText(IndexTextEntry[] textEntries, boolean systemEOL) {
        StringBuilder sb = new StringBuilder();

        for (int n = 0; n < textEntries.length; n++) {
            if (n > 0) {
                sb.append(eol);
                if (indexTextFormat.getLineBetweenEntries()) {
                    sb.append(eol);
                }
            }
            sb.append(textEntries[n].getWord());

            // INLINE puts the page text after a space on the word's line; any other pages-per-line
            // value starts it on the next line.
            if (indexTextFormat.getPageMode().getPagesPerLine() == PageMode.INLINE) {
                sb.append(" ");
            } else {
                sb.append(eol);
            }
            sb.append(textEntries[n].getPageText(indexTextFormat.getPageMode(), systemEOL));
        }

        return sb.toString();
    }

    private void generateText() {

        // Splits this generator's share of the progress bar into one step per tree plus one for
        // the sort. For example, maximum 100, progressPercent 0.5 and 3 trees give 50 / 4 = 12.5,
        // truncated to 12, so four increments add 48.
        final int step = (int) (status.getMaximum() * progressPercent / (trees.length + 1));

        ArrayList<IndexTextEntry> textEntriesList = new ArrayList<>();
        for (IndexTree tree : trees) {
            writeTreeText(textEntriesList, tree);
            status.increment(step);
        }

        // This final sort replaces the natural order that writeNode left in the list.
        Collections.sort(textEntriesList, (new SortModeComparator(indexTextFormat.getSortMode())));
        status.increment(step);

        textEntries = textEntriesList.toArray(new IndexTextEntry[textEntriesList.size()]);
    }

    private void writeTreeText(ArrayList<IndexTextEntry> entries, IndexTree tree) {
        DefaultMutableTreeNode root
                = (DefaultMutableTreeNode) tree.getModel().getRoot();

        Enumeration children = root.children();

        while (children.hasMoreElements()) {
            IndexNode node = (IndexNode) children.nextElement();
            // Entries with a parent are skipped here because writeTreeItemText writes them under
            // that parent.
            if (node.getEntry().getParentEntry() == null) {
                writeNode(entries, node, false);
            }
        }

    }

    public boolean writeNode(ArrayList<IndexTextEntry> entries, IndexNode node, boolean force) {
        boolean result = false;
        IndexEntry entry = node.getEntry();

        // Inactive entries are written only when force is true; otherwise nothing is added and
        // false is returned.
        if (entry.getActive() || force) {
            result = writeTreeItemText(entries, new TreeItem(node, excludedPages));
        }
        // Sorts the given list in natural order on every call, including each recursive call for
        // sub-entries.
        Collections.sort(entries);
        return result;
    }

    private boolean writeTreeItemText(ArrayList<IndexTextEntry> entries, TreeItem treeItem) {

        IndexTextEntry entry;
        IndexEntry parent = treeItem.getParent();

        PageStatus[][] ps = treeItem.getPages();

        // An entry with a reference is written with empty page, search and referral arrays. Its
        // formatting still comes from the entry.
        if (parent.getReference() != null) {
            int[] pages = new int[0];
            String[] searchWords = new String[0];
            String[] referralWords = new String[0];
            entry = new IndexTextEntry(
                    parent.getFullTitle(), parent.getAppend(),
                    pages, searchWords, referralWords,
                    parent.getWordBold(), parent.getWordItalic(),
                    parent.getPageBold(), parent.getPageItalic(),
                    parent.getIndexItem().configuration
            );
        } else {
            ArrayList<Integer> pages = new ArrayList<>();
            for (PageStatus[] p : ps) {
                // Only the first status of each row decides whether that page number is listed.
                if (p[0].isIncluded()) {
                    pages.add(p[0].getPageNumber());
                }
            }

            int[] pgs = new int[pages.size()];
            for (int k = 0; k < pgs.length; k++) {
                pgs[k] = pages.get(k);
            }

            ArrayList<String> referralWords = new ArrayList<>();

            for (IndexNode referral : parent.getReferrals()) {
                referralWords.add(referral.getEntry().getIndexItem().getWordNormalized());
            }

            ArrayList<String> searchWords = new ArrayList<>();

            // Search words are the entry's own normalized word followed by the normalized words of
            // its tree children.
            searchWords.add(parent.getIndexItem().getWordNormalized());
            Enumeration childNodes = parent.getNode().children();
            while (childNodes.hasMoreElements()) {
                IndexNode n = (IndexNode) childNodes.nextElement();
                searchWords.add(n.getEntry().getIndexItem().getWordNormalized());
            }

            entry = new IndexTextEntry(
                    parent.getFullTitle(), parent.getAppend(),
                    pgs,
                    searchWords.toArray(new String[searchWords.size()]),
                    referralWords.toArray(new String[referralWords.size()]),
                    parent.getWordBold(), parent.getWordItalic(),
                    parent.getPageBold(), parent.getPageItalic(),
                    parent.getIndexItem().configuration
            );
        }

        ArrayList<IndexEntry> children = parent.getChildEntries();
        boolean hasPages = false;
        for (IndexEntry e : children) {
            // The child's node is looked up across all trees, because a child entry may sit under
            // another letter's tree.
            IndexNode node = findNode(e);
            ArrayList<IndexTextEntry> subItems = new ArrayList<>();
            boolean success = writeNode(subItems, node, false);
            if (success) {
                hasPages = true;
            }
            // writeNode has already sorted subItems, so sub-entries are added in natural order.
            subItems.stream().forEach((subItem) -> {
                entry.addSubEntry(subItem);
            });
        }

        // Tests the row count of ps, not the number of included pages collected above. An entry
        // with no rows is kept only if some child wrote itself.
        if ((ps.length > 0) || (hasPages)) {
            entries.add(entry);
            return true;
        }

        return false;
    }

    private IndexNode findNode(IndexEntry e) {
        for (IndexTree tree : trees) {
            DefaultMutableTreeNode root
                    = (DefaultMutableTreeNode) tree.getModel().getRoot();
            IndexNode node = checkNodeMatch(root, e);
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    /**
     * Depth-first search that checks each child before descending into it, and returns the first
     * node whose entry equals e.
     */
    private IndexNode checkNodeMatch(DefaultMutableTreeNode node,
            IndexEntry e) {
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            IndexNode n = (IndexNode) children.nextElement();
            if (n.getEntry().equals(e)) {
                return n;
            } else {
                IndexNode foundNode = checkNodeMatch(n, e);
                if (foundNode != null) {
                    return foundNode;
                }
            }
        }
        return null;
    }

    /**
     * Returns the array itself, which is empty until generateText has run.
     */
    public IndexTextEntry[] getTextEntries() {
        return textEntries;
    }

}
