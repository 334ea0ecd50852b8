/*
 * Builds a sample index of localized animal words, for preview with a caller-supplied
 * IndexTextFormat. The constructor places each word on its listed pages of an 11700-page book and
 * indexes it with Indexer. It builds one flat tree per letter and marks the non-Recycle entries
 * active. It then links two see-references and two sets of subheadings by looking words up with
 * find, before TextGenerator produces the entries that getEntries returns. The reference and
 * heading steps depend on the trees already existing.
 */
package indexgenerator.dependent;

import indexgenerator.Status;
import indexgenerator.dependent.loader.Indexer;
import indexgenerator.items.BookPage;
import indexgenerator.items.Configuration;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexItem;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.IndexTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

public class ExampleIndex
{

  public ExampleIndex(IndexTextFormat itf, Configuration config)
  {
    configuration = config;

    words = new String[]
    {
            UIManager.getString("ExampleIndex_cat"),
            UIManager.getString("ExampleIndex_dog"),
            UIManager.getString("ExampleIndex_feline"),
            UIManager.getString("ExampleIndex_canine"),
            UIManager.getString("ExampleIndex_terrier"),
            UIManager.getString("ExampleIndex_poodle"),
            UIManager.getString("ExampleIndex_bird"),
            UIManager.getString("ExampleIndex_robin"),
            UIManager.getString("ExampleIndex_mouse"),
            UIManager.getString("ExampleIndex_fish")
    };

    // build a Book
    String[][] bookWords = new String[maxPage][];
    // Pages here are one-based, so p - 1 == i places page 3 into bookWords[2].
    for(int i = 0; i < bookWords.length; ++i)
    {
      ArrayList<String> page = new ArrayList<String>();
      for(int j = 0; j < words.length; ++j)
      {
        final int[] pp = pages[j];
        boolean found = false;
        for(int p: pp)
          if(p - 1 == i) found = true;
        if(found)
          page.add(words[j]);
      }
      bookWords[i] = page.toArray(new String[page.size()]);
    }

    // Same length as bookWords; every element stays null.
    BookPage[] bookPages = new BookPage[maxPage];

    // index the Book
    Indexer indexer = new Indexer(bookWords, bookPages);
    Status status = new Status();
    indexer.makeIndex(status, configuration);

    IndexTree[] trees = new IndexTree[26];
    for(char letter = FIRST_LETTER; letter <= LAST_LETTER; ++letter)
    {
      trees[letter - FIRST_LETTER] = makeTree(letter, indexer);
    }

    selectAll(trees, true);
    // Both calls look nodes up in the finished trees, so they must follow the makeTree loop.
    setReference(trees);
    setHeading(trees);

    ExcludedPages ep = new ExcludedPages();
    TextGenerator generator = new TextGenerator(trees, itf, ep, status, 1.0f);
    exampleEntries = generator.getTextEntries();
  }


  private void selectAll(IndexTree[] trees, boolean select)
  {
    for(IndexTree t: trees)
      selectAll(t, select);
  }

  private void selectAll(IndexTree tree, boolean select)
  {
    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    IndexNode root = (IndexNode) model.getRoot();

    Enumeration objects = root.children();
    ArrayList<IndexNode> children = new ArrayList<>();
    while(objects.hasMoreElements())
      children.add((IndexNode) objects.nextElement());
    Collections.sort(children);
    children.stream().filter((n) -> (!n.getEntry().isTrash()))
            .forEach((n) ->
            {
              n.getEntry().setActive(select);
            });
  }

  // find an item in the indexed set
  private IndexNode find(IndexTree[] trees, String word)
  {
    // The index is valid only when the word starts with 'a'..'z'.
    IndexTree tree = trees[word.charAt(0) - FIRST_LETTER];
    IndexNode root = (IndexNode) tree.getModel().getRoot();
    return findWordNode(root, word);
  }

  private IndexNode findWordNode(IndexNode node, String word)
  {
    if(node.getEntry().getIndexItem().getWord().equals(word))
       return node;
    Enumeration c = node.children();
    while(c.hasMoreElements())
    {
      IndexNode child = (IndexNode) c.nextElement();
      IndexNode result = findWordNode(child, word);
      if(result != null)
        return result;
    }
    return null;
  }
  
  private IndexTree makeTree(char c, Indexer indexer)
  {
    String title = String.valueOf(c).toUpperCase();
    IndexEntry rootEntry = new IndexEntry(new IndexItem(title, title, configuration));
    rootEntry.setRoot(true);
    IndexNode root = new IndexNode(rootEntry);

    // put in Recycle
    IndexEntry trashEntry = new IndexEntry(new IndexItem("Recycle", "Recycle", configuration));
    trashEntry.setTrash(true);
    IndexNode trash = new IndexNode(trashEntry);
    root.add(trash);

    int[] items = indexer.getLetterIndex(c);
    for(int i = 0; i < items.length; ++i)
    {
      IndexItem item = indexer.getIndexItem(items[i]);
      if(item == null) continue;
      IndexEntry treeItem = new IndexEntry(item);
      IndexNode node = new IndexNode(treeItem);
      root.add(node);
    }
    return new IndexTree(new DefaultTreeModel(root), IndexTree.TREE_ALPHA);
  }

  /**
   * Indexes into words follow the order in the constructor. If find returns null for a word, the
   * setReference call throws NullPointerException.
   */
  private void setReference(IndexTree[] trees)
  {
    // words = new { "cat", "dog", "feline", "canine", "terrier", "poodle", bird", "robin" }
    IndexNode cat = find(trees, words[0]);
    IndexNode feline = find(trees, words[2]);
    cat.getEntry().setReference(feline);

    IndexNode dog = find(trees, words[1]);
    IndexNode canine = find(trees, words[3]);
    dog.getEntry().setReference(canine);
  }

  /**
   * Makes poodle and terrier sit under canine, and robin under bird. Each lookup depends on the
   * localized word being present in the trees.
   */
  private void setHeading(IndexTree[] trees)
  {
    IndexNode canine = find(trees, words[3]);
    IndexNode poodle = find(trees, words[5]);
    IndexNode terrier = find(trees, words[4]);
    poodle.getEntry().setParentEntry(canine.getEntry(), true);
    terrier.getEntry().setParentEntry(canine.getEntry(), true);

    IndexNode bird = find(trees, words[6]);
    IndexNode robin = find(trees, words[7]);
    robin.getEntry().setParentEntry(bird.getEntry(), true);
  }

  public IndexTextEntry[] getEntries()
  {
    return exampleEntries;
  }

  private final IndexTextEntry[] exampleEntries;
  private final Configuration configuration;
  private static final char FIRST_LETTER = 'a';
  private static final char LAST_LETTER = 'z';
  private final String[] words;
  /**
   * Every page in pages must be at most this value, because page p lands at index p - 1. The
   * largest listed page, 11601, fits.
   */
  private final int maxPage = 11700; // number of pages in the example book

  // page references for each word, in the order of words
  private final int[][] pages =
  {
    {3, 4, 5, 6, 7, 8, 9, 10},
    {97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112},
    {71, 72},
    {62, 78, 100, 101, 102, 103, 104, 1100, 1101, 1102, 1103},
    {91},
    {15, 88, 101, 102, 103, 104, 105, 1103, 1104},
    {77, 78, 158, 162, 173, 321, 322, 324, 325, 498, 499, 500, 501, 502, 503, 1187, 1188, 1189},
    {85, 158, 188, 11598, 11599, 11600, 11601},
    {3, 14, 25, 28, 35, 38, 39, 40, 41, 42, 43, 56, 59, 67, 82, 89, 102, 136, 139, 147, 150, 154, 1498, 1499, 1500, 1501, 1502},
    {82, 91, 100, 101, 102, 103, 104, 105, 106, 107, 125, 163, 188},
  };

}
