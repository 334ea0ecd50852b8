package indexgenerator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Accessory of a CustomChooser listing the recently opened files. Clicking
 * a file selects it in the chooser; double clicking also approves it.
 *
 */
public class RecentFileList extends JPanel {

    private final CustomChooser chooser;
    private final DefaultListModel<File> model;
    private final JList<File> list;

    /**
     * @param chooser the chooser this list belongs to
     */
    public RecentFileList(CustomChooser chooser) {
        this.chooser = chooser;
        model = new DefaultListModel<>();
        list = new JList<>(model);
        // Cells show the file's name, with the full path as the tool tip.
        list.setCellRenderer(new FileRenderer());
        list.addMouseListener(new ListListener());

        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(180, 200));

        setBorder(BorderFactory.createTitledBorder(UIManager.getString("RecentFileList.Title")));
        setLayout(new GridBagLayout());
        add(scroll, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100).setInsets(2));
    }

    /**
     * Puts a file at the top of the list. A file already listed is moved
     * to the top.
     *
     * @param file the file to add
     */
    public void add(File file) {
        // removeElement compares with File.equals, which compares paths. The same path is listed
        // once, but two spellings of one file are both listed.
        model.removeElement(file);
        // The newest file is at index 0. This list sets no size limit.
        model.add(0, file);
    }

    /**
     * Shows the name of a file, with its path as the tool tip.
     */
    private static class FileRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            // The super call sets the selection and focus colours; only the text and tool tip are
            // replaced afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            File file = (File) value;
            setText(file.getName());
            setToolTipText(file.getAbsolutePath());
            return this;
        }
    }

    private class ListListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent event) {
            int index = list.locationToIndex(event.getPoint());
            // Clicks below the last cell, which locationToIndex maps to that cell, are ignored.
            if ((index < 0) || !list.getCellBounds(index, index).contains(event.getPoint())) {
                return;
            }
            chooser.setSelectedFile(model.get(index));
            // The first click of a double click has already selected the file; the second approves
            // it.
            if (event.getClickCount() > 1) {
                chooser.approveSelection();
            }
        }
    }
}
