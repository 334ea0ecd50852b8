package indexgenerator.dependent;

import indexgenerator.items.IndexEntry;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class supports operations that change the capitalization of an index.
 */
public class SetCapitalizationUtility {
  
  /**
   * This cycles through an index capitalizing or un-capitalizing the first letter
   * of every entry title.
   * 
   * @param capitalize true means to capitalize first letters. False means to un-capitalize.
   * @param trees The trees to perform the operation on.
   */
  public static void capEntries(final boolean capitalize, final JTree[] trees) {
    // Roots are never changed; only their descendants are.
    for (final JTree tree : trees) {
      final DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
      setFirstLetter(root, capitalize);
    }
  }
  
  /**
   * The method recurses only below nodes holding an IndexEntry. Nodes with other user objects are
   * skipped together with their subtrees.
   */
  private static void setFirstLetter(final DefaultMutableTreeNode node, final boolean capitalize) {
    final Enumeration children = node.children();
    while (children.hasMoreElements()) {
      final DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
      final Object object = child.getUserObject();
      if (object instanceof IndexEntry) {
        final IndexEntry entry = (IndexEntry)object;
        String title = entry.getTitle();
        if (capitalize) {
          // Only the first character changes, so "apple Pie" becomes "Apple Pie". An empty title
          // stays empty.
          if (title.length() > 1)
            title = title.substring(0, 1).toUpperCase() + title.substring(1);
          else
            title = title.toUpperCase();
        } else {
          if (title.length() > 1)
            title = title.substring(0, 1).toLowerCase() + title.substring(1);
          else
            title = title.toLowerCase();
        }
        entry.setTitle(title);
        setFirstLetter(child, capitalize);
      }
    }
  }

}
