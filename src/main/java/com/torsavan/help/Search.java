package com.torsavan.help;

import indexgenerator.GBC;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Class for initializing and handling search dialog components.
 * 
 */
public class Search extends JPanel {

    /** Load html files. */
    private HTMLDocumentLoader loader;
    /** Renderer for search results. */
    private SearchRenderer renderer;
    /** Text field used for search. */
    private JTextField searchField;
    /** Button to start search. */
    private JButton findButton;
    /** Scroll pane for search results. */
    private JScrollPane scroll;
    /** Current help content tree. */
    private JTree tree;
    /** Current language locale. */
    private String local;
    /** Help page display. */
    private HelpPage helpPage;
    /** Root node of help content tree. */
    private DefaultMutableTreeNode root;
    /** Results of search. */
    private ArrayList<SearchResult> searchResults;
    /** Trees of results. */
    private ArrayList<JTree> results;

    /**
     * Constructs a Search object.
     * @param tree the content tree
     * @param helpPage the html page display
     * @param local the language locale
     */
    public Search(JTree tree, HelpPage helpPage, String local) {
        loader = new HTMLDocumentLoader();
        renderer = new SearchRenderer();
        this.tree = tree;
        // The root is captured once. Searches always start from this node, even if the tree model
        // is replaced later.
        root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        this.helpPage = helpPage;
        this.local = local;

        // Search field
        searchField = new JTextField(50);
        // Pressing Enter in the field runs the same action as the Find button.
        searchField.addKeyListener(new SearchListener());
        findButton = new JButton(Help.getPhrase("Find"));
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                findAction();
            }
        });
        JPanel blank = new JPanel();
        blank.setBackground(Color.WHITE);

        // Starts as an empty white panel; findAction replaces this scroll pane with a new one
        // after each search.
        scroll = new JScrollPane(blank);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(findButton, new GBC(0,0));
        buttonPanel.add(searchField, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL)
                .setWeight(100, 0));

        // Layout
        setLayout(new GridBagLayout());
        add(buttonPanel, new GBC(0, 0).setAnchor(GridBagConstraints.WEST)
                .setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
        add(scroll, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setWeight(0, 100)
                .setAnchor(GridBagConstraints.NORTH));
    }
    

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    //////////////////////////////////////////////////////////////////////////

    /**
     * Listener for key events on the search field.
     */
    private class SearchListener implements KeyListener {
        /**
         * Don't handle key released event.
         */
        public void keyReleased(KeyEvent evnet) {
        }

        /**
         * Starts the search when Enter is pressed.
         */
        public void keyPressed(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                findAction();
            }
        }
        /**
         * Don't handle key typed event.
         */
        public void keyTyped(KeyEvent event) { 
        }
    }
    
    /**
     * Listener for single click on result.
     */
    private class ResultListener implements MouseListener {
        private JTree item;
        
        /** Constructs a ResultListener.
         * @param item the result tree to listen on
         */
        public ResultListener(JTree item) {
            this.item = item;
        }
        public void mouseExited(MouseEvent event) {}
        public void mouseEntered(MouseEvent event) {}
        public void mouseReleased(MouseEvent event) {}
        public void mouseClicked(MouseEvent event) {}
        /**
         * Selection happens on mouse press rather than click, so it takes effect before the button
         * is released.
         */
        public void mousePressed(MouseEvent event) {
            setResult(item);
        }
    }
    
    /**
     * Sets the current result.
     * @param item the result JTree
     */
    private void setResult(JTree item) {
        // Clearing every result tree first means only the chosen result stays highlighted. results
        // is always set by findAction before any of these listeners exist.
        for (int i = 0; i < results.size(); i++) {
            results.get(i).setSelectionRow(-1);
        }
        item.setSelectionRow(0);
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
                 item.getModel().getRoot();
        SearchResult result = (SearchResult) node.getUserObject();
        // The content tree's selection listeners are detached while its selection is set and then
        // reattached, so they do not react to this change; the page is then opened here with the
        // match locations.
        TreeSelectionListener[] listen = tree.getTreeSelectionListeners();
        for (int i = 0; i < listen.length; i++) {
            tree.removeTreeSelectionListener(listen[i]);
        }
        tree.setSelectionPath(result.getTreePath());
        for (int i = 0; i < listen.length; i++) {
            tree.addTreeSelectionListener(listen[i]);
        }        
        helpPage.gotoPage(result.getPage().getURL(local), result.getLocations(),
                result.getTextLength());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Search logic
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Executes find action when search is requested from the find dialog.
     */
    private void findAction() {
        String text = searchField.getText();

        // Find first substantial search letter
        boolean found = false;
        // Only leading spaces are stripped; tabs and trailing spaces stay. The stripped text is
        // written back into the field.
        while (!found && text.length() > 0) {
            String c = text.substring(0, 1);
            if (c.equals(" ")) {
                text = text.substring(1, text.length());
            } else {
                found = true;
            }
        }
        searchField.setText(text);

        // For empty input, the function returns early and the previous results stay on screen.
        if (text.length() == 0) {
            return;
        }

        search(text);
       
        results = new ArrayList<JTree>();
        JPanel panel = new JPanel();
        panel.setBackground(Color.WHITE);
        panel.setLayout(new GridBagLayout());
        // Each result gets its own single-node tree, so it can have its own renderer and mouse
        // listener. The trees are listed in the sorted order of searchResults.
        for (int i = 0; i < searchResults.size(); i++) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                    searchResults.get(i));
            JTree item = new JTree(new DefaultTreeModel(node));
            item.setCellRenderer(renderer);
            item.setRowHeight(renderer.getRowHeight());
            item.addMouseListener(new ResultListener(item));
            results.add(item);
            panel.add(item,
                    new GBC(0, i).setInsets(0)
                            .setAnchor(GridBagConstraints.NORTHWEST));
        }

        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEFT));
        p.setBackground(Color.WHITE);
        p.add(panel);

        // The old scroll pane is removed and a new one is added with the same constraints as in
        // the constructor; validate then lays the panel out again.
        remove(scroll);
        scroll = new JScrollPane(p);
        add(scroll, new GBC(0, 1).setAnchor(GridBagConstraints.NORTH)
                .setWeight(0, 100).setFill(GridBagConstraints.BOTH));
        validate();
    }

    /**
     * Searches the help pages for text.
     * 
     * @param text
     *            the text to search for
     */
    private void search(String text) {
        searchResults = new ArrayList<SearchResult>();
        // Start the recursive search at the root of the tree
        find(root, text);

        // Put searches in order of most occurrences to least
        Collections.sort(searchResults);
    }

    /**
     * Finds matches of text in the page of a node and recursively in its
     * children.
     * 
     * @param node
     *            the current node of the tree
     * @param text
     *            the text to search
     */
    private void find(DefaultMutableTreeNode node, String text) {
        Object object = node.getUserObject();

        // This test holds when the node object's class is Page or one of Page's supertypes; a
        // subclass of Page fails it. testPage is only used as a sample instance.
        if (object.getClass().isInstance(testPage)) {
            Page page = (Page) object;
            try {
                // If a page fails to load or read, the error is printed and that page is skipped;
                // its children are still searched.
                Document doc = loader.loadDocument(page.getURL(local));
                String source = doc.getText(0, doc.getLength());
                int[] locations = contains(text, source);
                if (locations.length > 0) {
                    searchResults.add(new SearchResult(getTreePath(node), page,
                            locations, text.length()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The search is depth-first and pre-order, which sets the order of results before sorting.
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            find((DefaultMutableTreeNode) children.nextElement(), text);
        }
    }

    /**
     * Returns the path to a tree node.
     * 
     * @param node
     *            the node to find path to
     * 
     * @return the path displayed in tree
     */
    public TreePath getTreePath(TreeNode node) {
        // The path is collected from the node up to the root, then reversed so the root comes
        // first, as TreePath expects.
        List list = new ArrayList();
        // Add all nodes to list
        while (node != null) {
            list.add(node);
            node = node.getParent();
        }
        Collections.reverse(list);
        // Convert array of nodes to TreePath
        return new TreePath(list.toArray());
    }

    /**
     * Finds all locations of a substring within a string.
     * 
     * @param text
     *            the substring to find
     * @param source
     *            the string to search
     * @return an array of start locations in source of text
     */
    private int[] contains(String text, String source) {
        // Make the search case insensitive
        String test = source.toLowerCase();
        String find = text.toLowerCase();
        ArrayList<Integer> location = new ArrayList<Integer>();
        int i = 0;
        while ((i = test.indexOf(find, i)) >= 0) { 
            location.add(i); 
            i += find.length();
            if (i > test.length()-1) {
                break;
            }
        }
        
        int[] result = new int[location.size()];
        for (int j = 0; j < result.length; j++) {
            result[j] = location.get(j);
        }
        return result;
    }

    /**
     * Private class to hold the search result and comparator for putting
     * search results in order of number of matches.
     */
    private class SearchResult implements Comparable {
        private TreePath path;
        private Page page;
        private int[] locations;
        private int length;

        public SearchResult(TreePath path, Page page, int[] locations, 
                int length) {
            this.path = path;
            this.page = page;
            this.locations = locations;
            this.length = length;
        }

        /**
         * Compares search results for ordering.
         * @param object the object to compare to.
         * @return 
         *        integer less than zero if this result has more matches
         *      than object; integer greater than zero if it has fewer;
         *      0 if they have the same number of matches
         */
        public int compareTo(Object object) {
            // The sort puts more matches first. Example: this result has 5 matches and the other
            // has 3, so the result is 3 - 5 = -2 and this one comes first. Any object that is not
            // a search result compares as -1.
            if (object.getClass().isInstance(this)) {
                SearchResult test = (SearchResult) object;
                return (test.getLocations().length - locations.length);
            } else {
                return -1;
            }
        }

        /** Gets the path in the TreeModel to this result location.
         * @return the TreePath to the result page
         */
        public TreePath getTreePath() {
            return path;
        }

        /** Gets the result page object.
         * @return the Page object representing
         * this result page
         */
        public Page getPage() {
            return page;
        }
        
        /** Gets the start locations of the search text.
         * @return array of index in string where the
         * search text begins.
         */
        public int[] getLocations() {
            return locations;
        }
        
        /** Gets the length of the search text.
         * @return the length of the search text.
         */
        public int getTextLength() {
            return length;
        }
        
        /** Gets the display text of the result node.
         * @return the number of hits followed by the
         * name of the search page.
         */
        public String toString() {
            // The renderer shows this as the row label, for example "5 Introduction".
            return locations.length + " " + page.getTitle();
        }
    }

    /**
     * Class for rendering search results using the page icon.
     */
    private class SearchRenderer extends DefaultTreeCellRenderer {
        /** Directory in which small icons are stored. */
        public static final String SMALL_DIRECTORY = "images/small/"; //$NON-NLS-1$
        /** Base name of page icon. */
        public static final String PAGE = "doc_page.png"; //$NON-NLS-1$
        /** Icon for page. */
        private Icon pageIcon = null;
        /** Height of rendered tree rows. */
        public static final int SMALL_ROW_HEIGHT = 18;

        /**
         * Constructs a SearchRenderer.
         */
        public SearchRenderer() {
            super();
            try {
                // The path has no leading slash, so it is resolved relative to this class's
                // package. If reading fails with an IOException, pageIcon stays null and rows show
                // no icon.
                URL url = getClass().getResource(SMALL_DIRECTORY + PAGE);
                BufferedImage page = ImageIO.read(url);
                pageIcon = new ImageIcon(page);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Configures the renderer based on the passed in components.
         * @param tree the JTree 
         * @param value the value to be rendered
         * @param sel whether the value is selected
         * @param expanded whether the value is expanded
         * @param leaf whether the row is a leaf one
         * @param row the row index
         * @param hasFocus whether the row has focus
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                    row, hasFocus);
            // Every row gets the same page icon, whatever its leaf or expanded state.
            setIcon(pageIcon); // Set our own icon.
            return this;
        }
        
        /**
         * Get the requested row height of the tree.
         * 
         * @return the constant row height
         */
        public int getRowHeight() {
            return SMALL_ROW_HEIGHT;
        }
    }
    /**
     * Used only as a sample instance for the class check in find.
     */
    private Page testPage = new Page("dummy", "dummy"); 
}
