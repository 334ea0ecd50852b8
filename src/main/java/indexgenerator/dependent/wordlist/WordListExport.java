package indexgenerator.dependent.wordlist;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;
import indexgenerator.items.PageStatus;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to handle export of indextree to a wordlist.
 */
public class WordListExport 
{
    // Options to control what to log
    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);    
    
    private final IndexTree[] trees;
    private ArrayList<Word> wordlist;
    
    /**
     * Constructor
     * @param trees list of indextrees being exported
     */
    public WordListExport(IndexTree[] trees) {
        this.trees = trees;
    }
    
    /**
     * Export the indextree to a wordlist.
     * Note the primary objective is to capture relationships between the words.
     * The specific indexItem will be determined during the import process.
     * @param status status tracker
     * @return wordlist array
     */
    public Word[] export(Status status) {
        // Time to export the word list
        double half = status.getMaximum() / 2.0;        // All trees together generate 50% status
        // Each tree gets an equal, truncated share of half the maximum. A maximum of 1000 over 3
        // trees gives 166 per tree, 498 in all. With no trees the loop never runs, so the step is
        // unused.
        int step = (int) (half / trees.length);
        // Rebuilt on every call, so repeated exports do not accumulate words.
        wordlist = new ArrayList<>();
        for (IndexTree tree : trees) {
            wordlist.addAll(extractWords(tree));
            status.increment(step);
        }
        return wordlist.toArray(new Word[wordlist.size()]);        
    }
    
    /**
     * Extract words from a tree
     * @param tree tree to extract
     * @return list of accepted words
     */
    private ArrayList<Word> extractWords(IndexTree tree) {
        ArrayList<Word> words = new ArrayList<>();
        // Only direct children of the root become words. Deeper nodes appear only as child names
        // of their level 1 word.
        IndexNode root = (IndexNode) tree.getModel().getRoot();
        Enumeration children = root.children();
        while(children.hasMoreElements()) {
            IndexNode child = (IndexNode) children.nextElement();
            IndexEntry entry = child.getEntry();
            // Inactive, trashed and added entries are left out, together with their children.
            if (entry.getActive() && !entry.isTrash() && !entry.isAdded()) {
                words.add(ExtractWord(child));              // Level 1 Entry Found
            }
        }
        return words;        
    }
    
    /**
     * Extract a word and any level 2 entries
     * @param node word node to extract
     * @return extracted word object
     */
    private Word ExtractWord(IndexNode node) {
        IndexEntry entry = node.getEntry();
        
        String w = entry.getIndexItem().getWord();
        String original = entry.getIndexItem().getOriginalTitle();
        String title = entry.getTitle();
        IndexNode ref = entry.getReference();
        String reference = null;
        if (ref != null) {
            // Reference and heading are exported as plain words. The import finds them again by
            // searching the trees for that word.
            reference = ref.getEntry().getIndexItem().getWord();
        }
        IndexEntry head = entry.getParentEntry();
        String heading = null;
        if (head != null) {
            heading = head.getIndexItem().getWord();
        }
        ArrayList<Integer> pages = new ArrayList<>();
        PageStatus[] ps = entry.getPages();
        for (PageStatus p : ps) {
            // Each page number is kept once, in the order first seen, and only when it is
            // included.
            if (p.isIncluded() && !pages.contains(p.getPageNumber())) {
                pages.add(p.getPageNumber());           // Not handling page ranges
            }
        }
        Word word = new Word(w, original, title, reference, heading, pages);
        // Only the immediate children are listed, by word alone. Their titles, pages and own
        // children are not exported.
        Enumeration childern = node.children();
        while (childern.hasMoreElements()) {
            IndexNode child = (IndexNode) childern.nextElement();
            word.children.add(child.getEntry().getIndexItem().getWord());
        }
        
        return word;
    }
    
    /*
     * Debugging code
     */
    private static void logWord(Word w) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for(String c : w.children) {
            if (!first) {
                builder.append(", ");
            }
            first = false;;
            builder.append(c);
        }
        LOG.log(Level.INFO, "word={0}, original={1}, title={2}, reference={3}, heading={4}, children={5}",
            new Object[]{w.word, w.original, w.title, w.reference, w.heading, builder.toString()});        
    }
}
