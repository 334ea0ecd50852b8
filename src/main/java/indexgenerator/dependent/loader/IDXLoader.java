/*
 * Opens a saved index project, deserializes it with whichever of eight historical project layouts
 * fits, and turns it into the frame's live state and a new IndexPanel. run tries the layouts from
 * 6.0 down to 4.0, each through its own filtered ObjectInputStream on the same file. The first
 * layout whose readObject and conversion finish without an IOException, ClassNotFoundException or
 * ClassCastException wins. Each processVersion method feeds the project to that layout's
 * CustomTreeDecoder, copies the decoded formats, excluded pages and configuration into the frame,
 * sets IndexEntry's class-wide reference prefix, suffix and bracket, and stores the built panel in
 * ip. run then reads ip: null leaves the old panel in place, otherwise the new panel is swapped in
 * on the Swing event thread.
 */
package indexgenerator.dependent.loader;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.items.BookPage;
import indexgenerator.items.ConcordanceFormat;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexItem;
import indexgenerator.items.IndexNode;
import indexgenerator.items.IndexTree;
import indexgenerator.project.version060.CustomTreeDecoder;
import indexgenerator.project.version060.Project;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class IDXLoader implements Runnable {

    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    // A project file holds only the project classes, strings and arrays of primitives.
    private static final ObjectInputFilter PROJECT_CLASSES = ObjectInputFilter.Config.createFilter("indexgenerator.project.**;java.lang.String;!*");

    private final File file;
    private final IndexFrame frame;
    private final Status status;
    /**
     * When true, processVersion060 and processVersion056 skip the configuration and frame language
     * updates. The 5.5 to 5.2 paths update language regardless, and the 5.0 and 4.0 paths never
     * do.
     */
    private final boolean quiet;
    /**
     * Holds the panel built by the processVersion method that succeeded. It stays null when every
     * layout fails or IndexPanel construction throws, and run treats that as nothing to install.
     */
    private IndexPanel ip;

    /**
     * Shorthand for the four-argument constructor with quiet false, so language settings are
     * refreshed after a 6.0 or 5.6 load.
     */
    public IDXLoader(File file, IndexFrame frame, Status status) {
        this.file = file;
        this.frame = frame;
        this.status = status;
        this.quiet = false;
    }

    public IDXLoader(File file, IndexFrame frame, Status status, boolean quiet) {
        this.file = file;
        this.frame = frame;
        this.status = status;
        this.quiet = quiet;
    }

    /**
     * Loads the file and installs the result. Status and panel changes are posted with
     * SwingUtilities.invokeLater, so they run on the Swing event thread whatever thread calls run.
     * The menu stays disabled until one of the two exit paths at the end re-enables it.
     */
    @Override
    public void run() {

        frame.disableMenu();
        // Cleared so that only a panel built during this call can be installed at the end.
        this.ip = null;

        SwingUtilities.invokeLater(() -> {
            status.setIndeterminate(true);
            status.setText(UIManager.getString("IDXLoader.run_statusMsg") + file.getAbsolutePath());
        });

        // Eight streams are opened up front, one per layout, because a failed readObject leaves
        // its stream partway through the data and the next attempt must start again from the
        // stream header. The ObjectInputStream constructor reads that header at once. An empty
        // file, or one that is not a Java serialization stream, therefore fails here and is
        // reported by the open-error dialog below rather than the version-error dialog.
        try {
            FileInputStream fileStream60 = new FileInputStream(file);
            ObjectInputStream objectStream60 = new ObjectInputStream(fileStream60);
            // The filter has to be set before the first readObject, since ObjectInputStream
            // refuses a filter change once reading has begun. A class the filter rejects raises
            // InvalidClassException, an IOException, which sends control on to the next older
            // layout.
            objectStream60.setObjectInputFilter(PROJECT_CLASSES);
            FileInputStream fileStream56 = new FileInputStream(file);
            ObjectInputStream objectStream56 = new ObjectInputStream(fileStream56);
            objectStream56.setObjectInputFilter(PROJECT_CLASSES);
            FileInputStream fileStream55 = new FileInputStream(file);
            ObjectInputStream objectStream55 = new ObjectInputStream(fileStream55);
            objectStream55.setObjectInputFilter(PROJECT_CLASSES);
            FileInputStream fileStream54 = new FileInputStream(file);
            ObjectInputStream objectStream54 = new ObjectInputStream(fileStream54);
            objectStream54.setObjectInputFilter(PROJECT_CLASSES);
            FileInputStream fileStream53 = new FileInputStream(file);
            ObjectInputStream objectStream53 = new ObjectInputStream(fileStream53);
            objectStream53.setObjectInputFilter(PROJECT_CLASSES);
            FileInputStream fileStream52 = new FileInputStream(file);
            ObjectInputStream objectStream52 = new ObjectInputStream(fileStream52);
            objectStream52.setObjectInputFilter(PROJECT_CLASSES);
            FileInputStream fileStream50 = new FileInputStream(file);
            ObjectInputStream objectStream50 = new ObjectInputStream(fileStream50);
            objectStream50.setObjectInputFilter(PROJECT_CLASSES);
            FileInputStream fileStream40 = new FileInputStream(file);
            ObjectInputStream objectStream40 = new ObjectInputStream(fileStream40);
            objectStream40.setObjectInputFilter(PROJECT_CLASSES);

            try {

                // Try to read in the project as version 6.0.
                LOG.info("Trying to Load Version 6.0");
                // A file written in another layout fails either while deserializing or at this
                // cast; both are caught below and the next layout is tried. The catch also covers
                // processVersion060, so a ClassCastException thrown during conversion falls back
                // to an older layout as well.
                Project project = (Project) objectStream60.readObject();

                processVersion060(project);

            } catch (IOException | ClassNotFoundException | ClassCastException ex60) {

                // Fine it might be an earlier version, so re-try.
                try {

                    // Each older layout repeats the same pattern: read from its own fresh stream,
                    // show the localized conversion notice, then convert. In the notice, {1} is
                    // replaced by the source layout and {2} by "6.3", so a 5.5 file gives "5.5"
                    // and "6.3". The notice is shown before conversion, so it appears even if the
                    // conversion that follows fails.
                    LOG.info("Trying to Load Version 5.7");
                    indexgenerator.project.version056.Project project = (indexgenerator.project.version056.Project) objectStream56.readObject();

                    // Tell the user the project gets converted.
                    JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_convertMsg").replace("{1}", "5.6").replace("{2}", "6.3"));

                    // Process the 5.6 project.
                    processVersion056(project);

                } catch (IOException | ClassNotFoundException | ClassCastException ex56) {

                    try {

                        LOG.info("Trying to Load Version 5.5");
                        indexgenerator.project.version055.Project project = (indexgenerator.project.version055.Project) objectStream55.readObject();

                        // Tell the user the project gets converted.
                        JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_convertMsg").replace("{1}", "5.5").replace("{2}", "6.3"));

                        // Process the 5.5 project.
                        processVersion055(project);

                    } catch (IOException | ClassNotFoundException | ClassCastException ex55) {

                        try {

                            LOG.info("Trying to Load Version 5.4");
                            indexgenerator.project.version054.Project project = (indexgenerator.project.version054.Project) objectStream54.readObject();

                            // Tell the user the project gets converted.
                            JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_convertMsg").replace("{1}", "5.4").replace("{2}", "6.3"));

                            // Process the 5.4 Project.
                            processVersion054(project);

                        } catch (IOException | ClassNotFoundException | ClassCastException ex54) {

                            try {

                                LOG.info("Trying to Load Version 5.3");
                                indexgenerator.project.version053.Project project = (indexgenerator.project.version053.Project) objectStream53.readObject();

                                // Tell the user the project gets converted.
                                JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_convertMsg").replace("{1}", "5.3").replace("{2}", "6.3"));

                                // Process the 5.3 Project.
                                processVersion053(project);

                            } catch (IOException | ClassNotFoundException | ClassCastException ex53) {

                                try {

                                    LOG.info("Trying to Load Version 5.2");
                                    indexgenerator.project.version52.Project project = (indexgenerator.project.version52.Project) objectStream52.readObject();

                                    // Tell the user the project gets converted.
                                    JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_convertMsg").replace("{1}", "5.2").replace("{2}", "6.3"));

                                    // Process the 5.2 Project.
                                    processVersion052(project);

                                } catch (IOException | ClassNotFoundException | ClassCastException ex52) {

                                    try {

                                        LOG.info("Trying to Load Version 5.0");
                                        indexgenerator.project.version5.Project project = (indexgenerator.project.version5.Project) objectStream50.readObject();

                                        // Tell the user the project gets converted.
                                        JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_convertMsg").replace("{1}", "5.0").replace("{2}", "6.3"));

                                        // Process the 5.0 Project.
                                        processVersion050(project);

                                    } catch (IOException | ClassNotFoundException | ClassCastException ex50) {

                                        try {

                                            LOG.info("Trying to Load Version 4.0");
                                            // Last layout tried; a failure here ends the chain
                                            // with the version-error dialog below.
                                            indexgenerator.project.version4.Project project = (indexgenerator.project.version4.Project) objectStream40.readObject();

                                            // Tell the user the project gets converted.
                                            JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_convertMsg").replace("{1}", "4.0").replace("{2}", "6.3"));

                                            // Process the 4.0 Project.
                                            processVersion040(project);

                                        } catch (IOException | ClassNotFoundException | ClassCastException ex40) {

                                            // Reached when every layout failed to read or convert;
                                            // no panel is installed afterwards.
                                            JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_versionErrorMsg"), UIManager.getString("IDXLoader.run_errorTitle"), JOptionPane.ERROR_MESSAGE);

                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            } finally {

                // Runs whether or not a layout succeeded. Closing an ObjectInputStream also closes
                // its FileInputStream, and closing the same FileInputStream a second time has no
                // further effect. An IOException from any close lands in the outer catch below.
                fileStream60.close();
                objectStream60.close();
                fileStream56.close();
                objectStream56.close();
                fileStream55.close();
                objectStream55.close();
                fileStream54.close();
                objectStream54.close();
                fileStream53.close();
                objectStream53.close();
                fileStream52.close();
                objectStream52.close();
                objectStream50.close();
                fileStream50.close();
                objectStream40.close();
                fileStream40.close();

            }

        } catch (IOException ex1) {

            // Covers failures opening the file or reading its serialization header, plus failures
            // while closing. The exception's localized message is appended after a blank line.
            JOptionPane.showMessageDialog(frame, UIManager.getString("IDXLoader.run_openErrorMsg") + "\n\n" + ex1.getLocalizedMessage(), UIManager.getString("IDXLoader.run_errorTitle"), JOptionPane.ERROR_MESSAGE);

        }

        // A null panel means nothing was loaded, so the current panel and project file stay as
        // they were. Frame settings that a process method had already replaced before panel
        // construction failed are not restored.
        if (ip == null) {

            SwingUtilities.invokeLater(() -> {
                status.setIndeterminate(false);
                status.setText(UIManager.getString("General.Ready"));
            });
            frame.enableMenu();
            return;

        }

        // On success, the old panel is removed before setIndexPanel replaces the reference, and
        // the new one is added after it. The frame is then validated, and setLanguage runs last.
        SwingUtilities.invokeLater(() -> {
            status.setIndeterminate(false);
            frame.removeIndexPanel();
            frame.setIndexPanel(ip);
            frame.setProjectFile(file);
            frame.enableMenu();
            frame.addIndexPanel();
            frame.validate();
            status.setText(UIManager.getString("General.Ready"));
            frame.setLanguage();
        });

    }

    /**
     * Inflates a zlib-compressed byte array and writes it beside the project file as "<name>
     * (Diagnostic).pdf", printing the target path to standard output.
     */
    private void writePdfFile(File file, byte[] data) {

        // An empty array means the project carries no PDF, so nothing is written.
        if (data.length < 1) {
            System.out.println("PDF File is not included in this IDX File");
            return;
        }

        String fileName = file.getName();
        // The match runs on a lowercased copy, but the substring is cut from the original name, so
        // "Book.IDX" gives index 4 and "Book (Diagnostic).pdf". The last ".idx" anywhere counts,
        // so "a.idx.bak" gives "a (Diagnostic).pdf". Values below 1 cover a name without ".idx"
        // (-1) and a name that is only ".idx" (0), which would leave an empty base.
        int extIndex = fileName.toLowerCase().lastIndexOf(".idx");
        if (extIndex < 1) {
            return;
        }
        String pdfName = fileName.substring(0, extIndex) + " (Diagnostic).pdf";
        File outFile = new File(file.getParentFile().getAbsolutePath() + File.separator + pdfName);
        System.out.println(outFile);

        try {

            // Decompress the bytes
            Inflater decompresser = new Inflater();
            // The Inflater is fed the whole array once and drained 1024 bytes at a time until it
            // reports the end of the compressed stream. The output buffer starts at the input size
            // and grows as needed.
            decompresser.setInput(data);
            ByteArrayOutputStream write = new ByteArrayOutputStream(data.length);
            byte[] result = new byte[1024];
            while (!decompresser.finished()) {
                int resultLength = decompresser.inflate(result);
                write.write(result, 0, resultLength);
            }

            write.close();
            // end releases the Inflater's native memory, which closing the output stream does not
            // free.
            decompresser.end();

            // The old file is deleted first because CREATE_NEW fails with
            // FileAlreadyExistsException when the target exists.
            outFile.delete();
            Files.write(outFile.toPath(), write.toByteArray(), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);

        } catch (IOException | DataFormatException ex) {

            // Bad compressed data (DataFormatException) or a write failure is only logged; the
            // void method gives the caller no indication.
            LOG.log(Level.SEVERE, "Write out PDF file", ex);

        }

        System.out.println("PDF Password=" + frame.getConfiguration().pdfPassword);

    }

    /**
     * Converts a project in the current layout. The decoder receives every part of the project,
     * and the frame and panel get its decoded results rather than the raw project fields. The only
     * exceptions are the bracket and letter index, which come straight from the project.
     */
    private void processVersion060(indexgenerator.project.version060.Project project) {

        CustomTreeDecoder decoder = new CustomTreeDecoder(project.getTrees(), project.getIndexTextFormat(), project.getExcludedPages(), project.getConfiguration(), project.getConcordanceFormat(), project.getBook(), project.getPaths(), project.getRefPre(), project.getRefPost());
        decoder.decode();
        frame.setIndexTextFormat(decoder.getIndexTextFormat());
        frame.setExcludedPages(decoder.getExcludedPages());
        frame.setConfiguration(decoder.getConfiguration());
        frame.setConcordanceFormat(decoder.getConcordanceFormat());

        // These three lines must follow setConfiguration and setIndexTextFormat, because they read
        // the frame's new configuration and write into its new format. auxIntOne sets the elided
        // page style and auxIntTwo the sort frequency. auxStringOne turns on descending sort when
        // it starts with "t" in any case, so "True" or "t" sets it and "false" does not.
        frame.getIndexTextFormat().getPageMode().setElidedStyle(frame.getConfiguration().auxIntOne);
        frame.getIndexTextFormat().getSortMode().setFrequency(frame.getConfiguration().auxIntTwo);
        frame.getIndexTextFormat().getSortMode().setDecending(frame.getConfiguration().auxStringOne.toLowerCase().startsWith("t"));

        // These are static setters on IndexEntry, so the reference prefix, suffix and bracket
        // apply class-wide and replace whatever an earlier load set.
        IndexEntry.setRefPre(decoder.getRefPre());
        IndexEntry.setRefPost(decoder.getRefPost());
        IndexEntry.setBracket(project.getBracket());
        try {
            // Any exception from building the panel is logged and swallowed, leaving ip null. run
            // then shows Ready without an error dialog and keeps the old panel.
            ip = new IndexPanel(decoder.getBook(), decoder.getTrees(), project.getLetterIndex(), frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Index Panel Creation", ex);
        }

        // quiet skips refreshing the configuration's language settings and the frame's language.
        if (!quiet) {
            frame.getConfiguration().updateLanguage();
            frame.getConfiguration().updateDocumentLanguage();
            frame.setLanguage();
        }

        // The PDF is reset to an empty array first, so a previous project's PDF does not carry
        // over on this path. The project's bytes replace it only when they are at most 10 * 1024 *
        // 1024 = 10,485,760 bytes; an 11,000,000-byte PDF is dropped and the frame keeps the empty
        // array.
        frame.setPdfFile(new byte[0]);
        final int MAX_PDF_SIZE = 10 * 1024 * 1024;
        if (project.getPdfFile().length <= MAX_PDF_SIZE) {
            frame.setPdfFile(project.getPdfFile());
        }

    }

    /**
     * Same steps as the 6.0 path with the 5.6 decoder, minus the mapping of the aux configuration
     * fields onto page and sort modes.
     */
    private void processVersion056(indexgenerator.project.version056.Project project) {

        indexgenerator.project.version056.CustomTreeDecoder decoder = new indexgenerator.project.version056.CustomTreeDecoder(project.getTrees(), project.getIndexTextFormat(), project.getExcludedPages(), project.getConfiguration(), project.getConcordanceFormat(), project.getBook(), project.getPaths(), project.getRefPre(), project.getRefPost());
        decoder.decode();
        frame.setIndexTextFormat(decoder.getIndexTextFormat());
        frame.setExcludedPages(decoder.getExcludedPages());
        frame.setConfiguration(decoder.getConfiguration());
        frame.setConcordanceFormat(decoder.getConcordanceFormat());

        IndexEntry.setRefPre(decoder.getRefPre());
        IndexEntry.setRefPost(decoder.getRefPost());
        IndexEntry.setBracket(project.getBracket());
        try {
            ip = new IndexPanel(decoder.getBook(), decoder.getTrees(), project.getLetterIndex(), frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Index Panel Creation", ex);
        }

        if (!quiet) {
            frame.getConfiguration().updateLanguage();
            frame.getConfiguration().updateDocumentLanguage();
            frame.setLanguage();
        }

        frame.setPdfFile(new byte[0]);
        final int MAX_PDF_SIZE = 10 * 1024 * 1024;
        if (project.getPdfFile().length <= MAX_PDF_SIZE) {
            frame.setPdfFile(project.getPdfFile());
        }

    }

    /**
     * Rewrites word delimiters for the 5.5, 5.4, 5.3, 5.2 and 5.0 paths, but not for 4.0 or the
     * newer ones. Every tree is walked from its model's root, and each "." in an item's word
     * becomes "_". It runs on the decoded trees before they reach IndexPanel, so the panel only
     * sees converted words.
     */
    private void pre56updateDelimiter(IndexTree[] trees) {

        for (IndexTree tree : trees) {

            IndexNode root = (IndexNode) tree.getModel().getRoot();
            pre56updateDelimiterNode(root);

        }

    }

    /**
     * Depth-first recursion that handles a node before its children, so a tree's depth sets the
     * call depth. "e.g." becomes "e_g_", and a word without dots is set back unchanged.
     */
    private void pre56updateDelimiterNode(IndexNode node) {

        IndexItem item = node.getEntry().getIndexItem();
        item.setWord(item.getWord().replace(".", "_"));
        Enumeration children = node.children();
        while (children.hasMoreElements()) {

            pre56updateDelimiterNode((IndexNode) children.nextElement());

        }

    }

    /**
     * Like the 5.6 path plus the delimiter rewrite. The configuration's auxIntOne is copied into
     * the concordance format's search criterion after both are installed in the frame. The
     * language refresh runs regardless of quiet.
     */
    private void processVersion055(indexgenerator.project.version055.Project project) {

        indexgenerator.project.version055.CustomTreeDecoder decoder = new indexgenerator.project.version055.CustomTreeDecoder(project.getTrees(), project.getIndexTextFormat(), project.getExcludedPages(), project.getConfiguration(), project.getConcordanceFormat(), project.getBook(), project.getPaths(), project.getRefPre(), project.getRefPost());
        decoder.decode();
        pre56updateDelimiter(decoder.getTrees());
        frame.setIndexTextFormat(decoder.getIndexTextFormat());
        frame.setExcludedPages(decoder.getExcludedPages());
        frame.setConfiguration(decoder.getConfiguration());
        frame.setConcordanceFormat(decoder.getConcordanceFormat());
        frame.getConcordanceFormat().setSearchCriterion(frame.getConfiguration().auxIntOne);
        IndexEntry.setRefPre(decoder.getRefPre());
        IndexEntry.setRefPost(decoder.getRefPost());
        IndexEntry.setBracket(project.getBracket());
        try {
            ip = new IndexPanel(decoder.getBook(), decoder.getTrees(), project.getLetterIndex(), frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Index Panel Creation", ex);
        }

        frame.getConfiguration().updateLanguage();
        frame.getConfiguration().updateDocumentLanguage();
        frame.setLanguage();

        frame.setPdfFile(new byte[0]);
        final int MAX_PDF_SIZE = 10 * 1024 * 1024;
        if (project.getPdfFile().length <= MAX_PDF_SIZE) {
            frame.setPdfFile(project.getPdfFile());
        }

    }

    /**
     * Matches the 5.5 path without the concordance search-criterion step.
     */
    private void processVersion054(indexgenerator.project.version054.Project project) {

        indexgenerator.project.version054.CustomTreeDecoder decoder = new indexgenerator.project.version054.CustomTreeDecoder(project.getTrees(), project.getIndexTextFormat(), project.getExcludedPages(), project.getConfiguration(), project.getConcordanceFormat(), project.getBook(), project.getPaths(), project.getRefPre(), project.getRefPost());
        decoder.decode();
        pre56updateDelimiter(decoder.getTrees());
        frame.setIndexTextFormat(decoder.getIndexTextFormat());
        frame.setExcludedPages(decoder.getExcludedPages());
        frame.setConfiguration(decoder.getConfiguration());
        frame.setConcordanceFormat(decoder.getConcordanceFormat());

        IndexEntry.setRefPre(decoder.getRefPre());
        IndexEntry.setRefPost(decoder.getRefPost());
        IndexEntry.setBracket(project.getBracket());
        try {
            ip = new IndexPanel(decoder.getBook(), decoder.getTrees(), project.getLetterIndex(), frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Index Panel Creation", ex);
        }

        frame.getConfiguration().updateLanguage();
        frame.getConfiguration().updateDocumentLanguage();
        frame.setLanguage();

        frame.setPdfFile(new byte[0]);
        final int MAX_PDF_SIZE = 10 * 1024 * 1024;
        if (project.getPdfFile().length <= MAX_PDF_SIZE) {
            frame.setPdfFile(project.getPdfFile());
        }

    }

    /**
     * The 5.3 decoder takes no concordance format, so the frame gets a fresh default
     * ConcordanceFormat; the other steps match the 5.4 path.
     */
    private void processVersion053(indexgenerator.project.version053.Project project) {

        indexgenerator.project.version053.CustomTreeDecoder decoder = new indexgenerator.project.version053.CustomTreeDecoder(project.getTrees(), project.getIndexTextFormat(), project.getExcludedPages(), project.getConfiguration(), project.getBook(), project.getPaths(), project.getRefPre(), project.getRefPost());
        decoder.decode();
        pre56updateDelimiter(decoder.getTrees());
        frame.setIndexTextFormat(decoder.getIndexTextFormat());
        frame.setExcludedPages(decoder.getExcludedPages());
        frame.setConfiguration(decoder.getConfiguration());
        frame.setConcordanceFormat(new ConcordanceFormat());

        IndexEntry.setRefPre(decoder.getRefPre());
        IndexEntry.setRefPost(decoder.getRefPost());
        IndexEntry.setBracket(project.getBracket());
        try {
            ip = new IndexPanel(decoder.getBook(), decoder.getTrees(), project.getLetterIndex(), frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Index Panel Creation", ex);
        }

        frame.getConfiguration().updateLanguage();
        frame.getConfiguration().updateDocumentLanguage();
        frame.setLanguage();

        frame.setPdfFile(new byte[0]);
        final int MAX_PDF_SIZE = 10 * 1024 * 1024;
        if (project.getPdfFile().length <= MAX_PDF_SIZE) {

            frame.setPdfFile(project.getPdfFile());

        }

    }

    /**
     * Same as the 5.3 path, except that only the configuration's general language is refreshed,
     * not its document language.
     */
    private void processVersion052(indexgenerator.project.version52.Project project) {

        indexgenerator.project.version52.CustomTreeDecoder decoder = new indexgenerator.project.version52.CustomTreeDecoder(project.getTrees(), project.getIndexTextFormat(), project.getExcludedPages(), project.getConfiguration(), project.getBook(), project.getPaths(), project.getRefPre(), project.getRefPost());
        decoder.decode();
        pre56updateDelimiter(decoder.getTrees());
        frame.setIndexTextFormat(decoder.getIndexTextFormat());
        frame.setExcludedPages(decoder.getExcludedPages());
        frame.setConfiguration(decoder.getConfiguration());
        frame.setConcordanceFormat(new ConcordanceFormat());

        IndexEntry.setRefPre(decoder.getRefPre());
        IndexEntry.setRefPost(decoder.getRefPost());
        IndexEntry.setBracket(project.getBracket());
        try {
            ip = new IndexPanel(decoder.getBook(), decoder.getTrees(), project.getLetterIndex(), frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Index Panel Creation", ex);
        }

        frame.getConfiguration().updateLanguage();
        frame.setLanguage();

        frame.setPdfFile(new byte[0]);
        final int MAX_PDF_SIZE = 10 * 1024 * 1024;
        if (project.getPdfFile().length <= MAX_PDF_SIZE) {

            frame.setPdfFile(project.getPdfFile());

        }

    }

    /**
     * Only the tree, format and configuration conversion and the panel are done here. There is no
     * language refresh and no PDF change, so the frame keeps whatever PDF it already held.
     * IndexPanel construction is not wrapped here, so an exception from it propagates to run
     * instead of being logged in this method.
     */
    private void processVersion050(indexgenerator.project.version5.Project project) {

        indexgenerator.project.version5.CustomTreeDecoder decoder = new indexgenerator.project.version5.CustomTreeDecoder(project.getTrees(), project.getIndexTextFormat(), project.getExcludedPages(), project.getConfiguration(), project.getBook(), project.getPaths(), project.getRefPre(), project.getRefPost());
        decoder.decode();
        pre56updateDelimiter(decoder.getTrees());
        frame.setIndexTextFormat(decoder.getIndexTextFormat());
        frame.setExcludedPages(decoder.getExcludedPages());
        frame.setConfiguration(decoder.getConfiguration());
        frame.setConcordanceFormat(new ConcordanceFormat());

        IndexEntry.setRefPre(decoder.getRefPre());
        IndexEntry.setRefPost(decoder.getRefPost());
        IndexEntry.setBracket(project.getBracket());
        ip = new IndexPanel(decoder.getBook(), decoder.getTrees(), project.getLetterIndex(), frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());

    }

    /**
     * The oldest layout stores no configuration, so a default Configuration and ConcordanceFormat
     * are installed and no delimiter rewrite is done. Decoded pages are plain strings; each is
     * wrapped in a BookPage in order, so page i of the book stays page i in the panel.
     */
    private void processVersion040(indexgenerator.project.version4.Project project) {

        indexgenerator.project.version4.CustomTreeDecoder decoder = new indexgenerator.project.version4.CustomTreeDecoder(project.getTrees(), project.getIndexTextFormat(), project.getExcludedPages(), project.getBook(), project.getPaths(), project.getRefPre(), project.getRefPost());
        decoder.decode();
        frame.setIndexTextFormat(decoder.getIndexTextFormat());
        frame.setExcludedPages(decoder.getExcludedPages());
        frame.setConfiguration(new Configuration());
        frame.setConcordanceFormat(new ConcordanceFormat());
        IndexEntry.setRefPre(decoder.getRefPre());
        IndexEntry.setRefPost(decoder.getRefPost());
        IndexEntry.setBracket(project.getBracket());
        String[] book = decoder.getBook();
        BookPage[] bookPages = new BookPage[book.length];
        for (int i = 0; i < bookPages.length; i++) {

            bookPages[i] = new BookPage(book[i]);

        }
        ip = new IndexPanel(bookPages, decoder.getTrees(), project.getLetterIndex(), frame.getIndexTextFormat(), frame.getExcludedPages(), frame.getConfiguration(), frame.getWidth());

    }

}
