/*
 * Builds a small sample index with concordance lines, for preview. The constructor lays out a
 * 300-page book in which two localized words appear on fixed pages, and runs Indexer over it. It
 * builds one flat alphabetical tree per letter a to z and marks every top-level non-Recycle entry
 * active. It then passes the trees to TextGenerator to get text entries. Finally it attaches
 * hand-built ConcordanceItem objects to the first two of those entries. The entries are computed
 * once and returned by getEntries.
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

public class ExampleConcordance
{

  public ExampleConcordance(Configuration config)
  {
    configuration = config;
 
    // Order matters: words[j] is placed on the pages listed in pages[j], so the first word uses
    // CPAGE_ONE and the second uses CPAGE_TWO.
    words = new String[]
    {
      UIManager.getString("ExampleConcordance_example"),
      UIManager.getString("ExampleConcordance_line")  
    };
    
    // build a Book
    String[][] bookWords = new String[300][];
    // Page numbers are compared directly with the zero-based index i. For example, CPAGE_ONE's 5
    // puts the first word into bookWords[5], and CPAGE_TWO's 17 puts the second word into
    // bookWords[17]. Pages listed by neither word get an empty array.
    for(int i = 0; i < bookWords.length; ++i)
    {
      ArrayList<String> page = new ArrayList<String>();
      for(int j = 0; j < words.length; ++j)
      {
        final int[] pp = pages[j];
        boolean found = false;
        for(int p: pp)
          if(p == i) found = true;
        if(found)
          page.add(words[j]);
      }
      bookWords[i] = page.toArray(new String[page.size()]);
    }

    // Left with every element null; only the word arrays carry content for this example.
    BookPage[] bookPages = new BookPage[300];

    // index the Book
    Indexer indexer = new Indexer(bookWords, bookPages);
    Status status = new Status();
    // Must run before the trees are built, because makeTree reads the indexer's letter index and
    // items.
    indexer.makeIndex(status, configuration);

    // One slot per letter; letter - FIRST_LETTER maps 'a'..'z' to 0..25.
    IndexTree[] trees = new IndexTree[26];
    for(char letter = FIRST_LETTER; letter <= LAST_LETTER; ++letter)
    {
      trees[letter - FIRST_LETTER] = makeTree(letter, indexer);
    }

    selectAll(trees, true);

    ExcludedPages ep = new ExcludedPages();
    IndexTextFormat itf = new IndexTextFormat();
    // Default ExcludedPages and IndexTextFormat objects, so nothing is excluded and the text uses
    // a freshly constructed format.
    TextGenerator generator = new TextGenerator(trees, itf, ep, status, 1.0f);
    exampleEntries = generator.getTextEntries();

    // Set up Concordance items;
    String[] cLeadOne =
    {
      UIManager.getString("ExampleConcordance_leadOneItemOne") + " ",
      UIManager.getString("ExampleConcordance_leadOneItemTwo") + " ",
      UIManager.getString("ExampleConcordance_leadOneItemThree") + " "
    };

    final String cMiddleOne = UIManager.getString("ExampleConcordance_example");

    String[] cTailOne =
    {
      " " + UIManager.getString("ExampleConcordance_tailOneItemOne"),
      " " + UIManager.getString("ExampleConcordance_tailOneItemTwo"),
      " " + UIManager.getString("ExampleConcordance_tailOneItemThree")
    };
    
    String[] cLeadTwo =
    {
      UIManager.getString("ExampleConcordance_leadTwoItemOne") + " ",
      UIManager.getString("ExampleConcordance_leadTwoItemTwo") + " " 
    };
    
    final String cMiddleTwo = UIManager.getString("ExampleConcordance_line"); 
    
    String tailTwoItemOne = UIManager.getString("ExampleConcordance_tailTwoItemOne");
    // A tail of one character or less gets no leading space, so it attaches directly to the middle
    // word.
    if(tailTwoItemOne.length() > 1)
      tailTwoItemOne = " " + tailTwoItemOne;
    String[] cTailTwo =
    { 
      tailTwoItemOne,
      " " + UIManager.getString("ExampleConcordance_tailTwoItemTwo")
    };

    // Each line pairs CPAGE_ONE[k] with the k-th lead and tail around the same middle word, so the
    // three arrays must stay the same length.
    ConcordanceLine[] clinesOne = new ConcordanceLine[3];
    clinesOne[0] = new ConcordanceLine(CPAGE_ONE[0], cLeadOne[0], cMiddleOne, cTailOne[0]);
    clinesOne[1] = new ConcordanceLine(CPAGE_ONE[1], cLeadOne[1], cMiddleOne, cTailOne[1]);
    clinesOne[2] = new ConcordanceLine(CPAGE_ONE[2], cLeadOne[2], cMiddleOne, cTailOne[2]);
    ConcordanceItem citemOne = new ConcordanceItem(cMiddleOne, clinesOne);

    // Indexes 0 and 1 require that the generator returned at least two entries; otherwise an
    // ArrayIndexOutOfBoundsException is thrown.
    exampleEntries[0].setConcordance(citemOne);
    
    ConcordanceLine[] clinesTwo = new ConcordanceLine[2];
    clinesTwo[0] = new ConcordanceLine(CPAGE_TWO[0], cLeadTwo[0], cMiddleTwo, cTailTwo[0]);
    clinesTwo[1] = new ConcordanceLine(CPAGE_TWO[1], cLeadTwo[1], cMiddleTwo, cTailTwo[1]);
    ConcordanceItem citemTwo = new ConcordanceItem(cMiddleTwo, clinesTwo);

    exampleEntries[1].setConcordance(citemTwo);
  }


  private void selectAll(IndexTree[] trees, boolean select)
  {
    for(IndexTree t: trees)
      selectAll(t, select);
  }

  /**
   * Only the root's direct children are touched, since makeTree builds flat trees. Sorting changes
   * only the order of this copied list, not the model. The Recycle node is skipped via isTrash.
   */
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

  // find an item in the indexed Concordance set
  private IndexNode find(IndexTree[] trees, String word)
  {
    // The word's first character must be 'a'..'z'; any other character gives an index outside
    // 0..25 and throws.
    IndexTree tree = trees[word.charAt(0) - FIRST_LETTER];
    IndexNode root = (IndexNode) tree.getModel().getRoot();
    return findWordNode(root, word);
  }

  /**
   * Depth-first search that checks the node itself before its children. It returns the first node
   * whose item word equals the given word, or null if none does.
   */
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
  
  /**
   * The root is titled with the upper-cased letter, and its first child is always the Recycle
   * node. After that comes one child per non-null item, in the order getLetterIndex returns them.
   */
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
    
  public IndexTextEntry[] getEntries()
  {
    return exampleEntries;
  }

  private final IndexTextEntry[] exampleEntries;
  private final Configuration configuration;
  private static final char FIRST_LETTER = 'a';
  private static final char LAST_LETTER = 'z';
  private final String[] words;
 
  private final int[] CPAGE_ONE = {5, 7, 19};
  private final int[] CPAGE_TWO = {17, 35};

  // page references.  Note the BookPage array is indexed starting at zero, not one.
  private final int[][] pages =
  {
    CPAGE_ONE,
    CPAGE_TWO
  };

}
