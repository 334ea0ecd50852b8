package indexgenerator;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Accessory of the chooser that picks a folder of projects to merge. It
 * lists the project (.idx) files of the folder that would be added: the
 * selected folder, or else the folder the chooser is in. Clicking a file
 * selects its folder in the chooser.
 *
 */
public class MergeFileList extends JPanel {

    private final CustomChooser chooser;
    private final DefaultListModel<String> model;
    private final JList<String> list;
    private File folder;

    /**
     * @param chooser the chooser this list belongs to
     */
    public MergeFileList(CustomChooser chooser) {
        this.chooser = chooser;
        model = new DefaultListModel<>();
        list = new JList<>(model);
        list.addMouseListener(new ListListener());

        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(180, 200));

        setBorder(BorderFactory.createTitledBorder(UIManager.getString("MergeFileList.Title")));
        setLayout(new GridBagLayout());
        add(scroll, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100).setInsets(2));

        // Changing either the folder or the selection refreshes the list.
        chooser.addPropertyChangeListener(event -> {
            String name = event.getPropertyName();
            if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(name)
                    || JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(name)) {
                update();
            }
        });
        // Filled once here, so the list shows the starting folder before any event arrives.
        update();
    }

    /**
     * Lists the .idx files of the selected folder, or of the current
     * folder when no folder is selected.
     */
    private void update() {
        File selected = chooser.getSelectedFile();
        // A selected folder wins. A selected file, or no selection, falls back to the folder the
        // chooser is in.
        if ((selected != null) && selected.isDirectory()) {
            folder = selected;
        } else {
            folder = chooser.getCurrentDirectory();
        }
        model.clear();
        if (folder == null) {
            return;
        }
        // ext is ".idx". Names are lower-cased before comparing, so "BOOK.IDX" matches too.
        String ext = "." + FileConstants.getIDXFileType().extension;
        File[] files = folder.listFiles(file -> file.isFile()
                && file.getName().toLowerCase().endsWith(ext));
        // listFiles gives null for a folder that can't be listed, and the list then stays empty.
        if (files == null) {
            return;
        }
        // File order compares paths. All files share one folder, so this sorts by name.
        Arrays.sort(files);
        for (File file : files) {
            model.addElement(file.getName());
        }
    }

    private class ListListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent event) {
            int index = list.locationToIndex(event.getPoint());
            // locationToIndex returns the nearest cell even for a click below the last one; the
            // bounds check ignores such clicks.
            if ((index < 0) || (folder == null)
                    || !list.getCellBounds(index, index).contains(event.getPoint())) {
                return;
            }
            // The folder is selected, not the clicked file. This fires a selection change, which
            // runs update again.
            chooser.setSelectedFile(folder);
        }
    }
}
