/*
 * Collects the index files chosen for a merge and shows their full paths, one per line, in a
 * read-only text area. The file and folder buttons both add files through the same extension and
 * duplicate check in addFile, then update redraws the list. The current file, when given, is
 * listed from the start, but getFiles leaves it out of the result.
 */
package indexgenerator.dependent.build;

import indexgenerator.CustomChooser;
import indexgenerator.FileConstants;
import indexgenerator.GBC;
import indexgenerator.MergeFileList;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Panel for merging files.
 */
public class MergeFilePanel extends JPanel {

    private final File current;
    /**
     * Files in the order added; the current file, if any, comes first.
     */
    private final ArrayList<File> files;

    private final JTextArea fileList;
    private final JScrollPane filePane;
    private final JButton addFileButton;
    private final JButton addFolderButton;

    /**
     * Constructor.
     * 
     * @param current
     *            The current file.
     */
    public MergeFilePanel(File current) {
        this.current = current;
        files = new ArrayList<>();
        if (current != null) {
            // The current file is added without the extension check, so it shows even when it is
            // not an index file.
            files.add(current);
        }
        fileList = new JTextArea();
        fileList.setEditable(false);
        filePane = new JScrollPane(fileList);

        addFileButton = new JButton(UIManager.getString("MergeProcessor.AddFile"));
        addFileButton.addActionListener((event) -> addFileAction());

        addFolderButton = new JButton(UIManager.getString("MergeProcessor.AddFolder"));
        addFolderButton.addActionListener((event) -> addFolderAction());

        init();
    }

    private void init() {
        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(addFileButton, new GBC(0, 0).setInsets(10));
        buttonPanel.add(addFolderButton, new GBC(1, 0).setInsets(10));

        setLayout(new GridBagLayout());
        // Its weights and fill give the list all spare space, and the buttons sit centred below
        // it.
        add(filePane, new GBC(0, 0).setInsets(2).setWeight(100, 100).setFill(GridBagConstraints.BOTH));
        add(buttonPanel, new GBC(0, 1).setInsets(2));

        this.setPreferredSize(new Dimension(800, 400));

        update();
    }

    /**
     * Disable the buttons.
     */
    public void disableButtons() {
        // Only the buttons are disabled; the list and its contents stay as they are.
        addFileButton.setEnabled(false);
        addFolderButton.setEnabled(false);
    }

    private void addFileAction() {
        final CustomChooser chooser = new CustomChooser(FileConstants.getIDXFileType());
        final int result = chooser.showOpenDialog(MergeFilePanel.this);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        addFile(chooser.getSelectedFileNoRedundantExtension());
        update();
    }

    private void addFolderAction() {
        final CustomChooser chooser = new CustomChooser(FileConstants.getIDXFileType());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAccessory(new MergeFileList(chooser));

        final int result = chooser.showOpenDialog(MergeFilePanel.this);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }

        final File dir = chooser.getSelectedFile();
        if (!dir.isDirectory()) {
            return;
        }

        // Only files directly in the chosen folder are considered and subfolders are not searched.
        // Each file still goes through the extension filter.
        final File[] listOfFiles = dir.listFiles();

        for (File file : listOfFiles) {
            if (file.isFile()) {
                addFile(file);
            }
        }
        update();
    }

    private void addFile(File file) {
        // The extension is compared case-insensitively, so a name ending in it in upper case still
        // matches. Duplicates are found with File.equals, which compares path names rather than
        // the files on disk.
        if (!file.getAbsolutePath().toLowerCase().endsWith("." + FileConstants.getIDXFileType().extension.toLowerCase())) {
            return;
        }
        if (!files.contains(file)) {
            files.add(file);
        }
    }

    private void update() {
        fileList.setText("");
        boolean first = true;
        for (File file : files) {
            if (!first) {
                fileList.append("\n");
            }
            first = false;
            fileList.append(file.getAbsolutePath());
        }
        // Moving the caret to the end scrolls the area to the last added path.
        fileList.setCaretPosition(fileList.getText().length());
    }

    /**
     * Get the files.
     * 
     * @return The files to merge.
     */
    public File[] getFiles() {
        ArrayList<File> result = new ArrayList<>();
        for (File f : files) {
            // The current file is skipped and repeats are dropped, so a panel holding only the
            // current file yields an empty array.
            if (current != null) {
                if (!f.equals(current)) {
                    if (!result.contains(f)) {
                        result.add(f);
                    }
                }
            } else {
                if (!result.contains(f)) {
                    result.add(f);
                }
            }
        }
        return result.toArray(new File[result.size()]);
    }
}
