/*
 * Holds an IndexTree together with one IndexNode in final fields, set by the constructor and
 * exposed through getters.
 */
package indexgenerator.dependent;

import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;

public class FoundItem
{
  public FoundItem(IndexTree tree, IndexNode node)
  {
    this.tree = tree;
    this.node = node;
  }

  public IndexTree getTree()
  {
    return tree;
  }

  public IndexNode getNode()
  {
    return node;
  }

  private final IndexTree tree;
  private final IndexNode node;
}
