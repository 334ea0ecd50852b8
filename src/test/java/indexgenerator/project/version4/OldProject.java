/*
 * Builds a test project in this package's classes, with the imported version 3 tree classes, from
 * a letter and some words. The tree has a root named by the letter and one child per word, made
 * root first because every later node call attaches to it. The only page is a char array holding
 * the words joined by spaces. Format and exclusions get "Serif" or empty values before the Project
 * constructor receives them.
 */
package indexgenerator.project.version4;

import indexgenerator.project.version3.CustomIndexEntry;
import indexgenerator.project.version3.CustomIndexItem;
import indexgenerator.project.version3.CustomIndexNode;
import indexgenerator.project.version3.CustomIndexTextFormat;
import indexgenerator.project.version3.CustomIndexTree;
import indexgenerator.project.version3.CustomPageStatus;

/** A project as version 4.0 wrote it, made of its own classes (its trees are version 3's): one tree holding the words. */
public final class OldProject {

    private static final char[] NONE = new char[0];

    private OldProject() {
    }

    public static Project of(String letter, String... words) {
        CustomIndexNode root = node(null, letter);
        for (String word : words) {
            node(root, word);
        }
        CustomIndexTextFormat format = new CustomIndexTextFormat();
        char[] font = "Serif".toCharArray();
        format.setWordFontFamily(font);
        format.setSubFontFamily(font);
        format.setPageFontFamily(font);
        CustomExcludedPages excluded = new CustomExcludedPages();
        excluded.setExcluded(new int[0]);
        // With no words, the single page is an empty char array, and the tree holds the root
        // alone.
        return new Project(new char[][]{String.join(" ", words).toCharArray()}, new CustomIndexTree[]{new CustomIndexTree(root)}, 0,
                format, excluded, new int[1][0], NONE, NONE, 0);
    }

    private static CustomIndexNode node(CustomIndexNode parent, String word) {
        boolean root = parent == null;
        CustomIndexEntry entry = new CustomIndexEntry();
        entry.setIndexItem(new CustomIndexItem(word.toCharArray(), root ? new int[0] : new int[]{1}));
        entry.setPages(root ? new CustomPageStatus[0] : new CustomPageStatus[]{new CustomPageStatus(1, true)});
        entry.setTitle(word.toCharArray());
        entry.setAppend(NONE);
        entry.setRoot(root);
        CustomIndexNode node = new CustomIndexNode(entry, parent);
        // The entry is pointed back at its node only now, because the node is built from the
        // entry. This leaves the two linked both ways.
        entry.setNode(node);
        if (!root) {
            parent.addChild(node);
        }
        return node;
    }
}
