/*
 * Builds the program's main window and routes each menu command to a job that reads the window's
 * current book state: the IndexPanel, configuration, text and concordance formats, excluded pages
 * and PDF bytes. Loaders and build jobs run on their own threads and share that state through the
 * getters and setters, while menu enabling is sent to the Swing event thread with invokeLater.
 * Every menu and item is registered with a UI string key, so setLanguage can relabel the whole
 * window after a language change. The list of recently opened files is kept in memory under the
 * frame's lock and, unless the frame is hidden, rewritten to a text file in the app data folder
 * each time it changes.
 */
package indexgenerator.dependent;

import com.torsavan.help.Help;
import com.torsavan.help.HelpLauncher;
import com.torsavan.help.Item;

import indexgenerator.AppDataRunnable;
import indexgenerator.CustomChooser;
import indexgenerator.Dictionary;
import indexgenerator.DonateButton;
import indexgenerator.DonateFrame;
import indexgenerator.FileConstants;
import indexgenerator.FileType;
import indexgenerator.Main;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;
import indexgenerator.dependent.build.CSVRun;
import indexgenerator.dependent.build.ConcordancePreviewRun;
import indexgenerator.dependent.build.DocRun;
import indexgenerator.dependent.build.MergeFrame;
import indexgenerator.dependent.build.PDFRun;
import indexgenerator.dependent.build.PreviewRun;
import indexgenerator.dependent.build.RTFRun;
import indexgenerator.dependent.build.TextRun;
import indexgenerator.dependent.loader.IDXLoader;
import indexgenerator.dependent.loader.PDFLoader;
import indexgenerator.dependent.loader.PDFPageOffset;
import indexgenerator.dependent.loader.PDFReadOptions;
import indexgenerator.dependent.wordlist.DelimitedExport;
import indexgenerator.dependent.wordlist.DelimitedImport;
import indexgenerator.dependent.wordlist.DelimitedOptions;
import indexgenerator.dependent.wordlist.ExportRunnable;
import indexgenerator.dependent.wordlist.FileExport;
import indexgenerator.dependent.wordlist.FileImport;
import indexgenerator.dependent.wordlist.ImportRunnable;
import indexgenerator.dependent.wordlist.XMLExport;
import indexgenerator.dependent.wordlist.XMLImport;
import indexgenerator.items.ConcordanceFormat;
import indexgenerator.items.Configuration;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.project.version060.CustomTreeEncoder;
import indexgenerator.project.version060.Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * The main window: it holds the book's IndexPanel, the status bar and the
 * menus that start every job of the program.
 */
public class IndexFrame extends JFrame {

    /**
     * With LOG_ON false, SimpleConsoleLogger sets the logger's level to OFF, so every record is
     * discarded.
     */
    private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    /**
     * The size is set in the constructor before setLocationRelativeTo(null), so the window is
     * centred at its final size.
     */
    public static final int DEFAULT_WIDTH = 1100;
    public static final int DEFAULT_HEIGHT = 750;

    /**
     * The file in the app data folder that keeps the recently opened files.
     */
    public static final String RECENT_FILES = "recent.txt";
    /**
     * addRecentFile trims the list to this many entries; a new file added to a full list of 10
     * makes 11, and the entry at index 10, the oldest, is removed.
     */
    private static final int RECENT_MAX = 10;

    /**
     * These defaults are replaced through the setters when a book or project is loaded; the menu
     * lambdas read the fields when clicked, not when built, so they always see the replacements.
     */
    private Configuration configuration = new Configuration();
    private IndexTextFormat indexTextFormat = new IndexTextFormat();
    private ExcludedPages excludedPages = new ExcludedPages();
    private ConcordanceFormat concordanceFormat = new ConcordanceFormat();
    private IndexPanel indexPanel;
    /**
     * Stays empty until setPdfFile is called; writeProject stores whatever array is held at save
     * time.
     */
    private byte[] pdfFile = new byte[0];
    private File projectFile;
    /**
     * setAppData may replace this starting folder once AppDataRunnable reports back.
     */
    private String appData = AppDataRunnable.getAllSystemsAppData();
    /**
     * Absolute files, most recent first; every access goes through the synchronized methods below,
     * since setAppData can be called from the lookup thread.
     */
    private final ArrayList<File> recentFiles = new ArrayList<>();

    private final boolean hidden;
    private final Status status = new Status();
    /**
     * One listener instance is shared by every component of the IndexPanel that addShortCutKeys
     * reaches.
     */
    private final ShortCutKeys shortCutKeys = new ShortCutKeys(this);
    /**
     * Created on the first showHelp; while null, setLanguage has no help window to update.
     */
    private HelpLauncher help;

    /**
     * enableMenu and disableMenu change only the top-level menus of this bar; the items keep their
     * own states.
     */
    private final JMenuBar menuBar = new JMenuBar();
    /** Each labelled menu and item with the key of its text. */
    private final Map<AbstractButton, String> labels = new LinkedHashMap<>();
    /** The items that need a loaded book. */
    private final ArrayList<JMenuItem> bookItems = new ArrayList<>();
    /**
     * Indexed by language number in the order of Dictionary.DESCRIPTIONS, so setLanguage can
     * select the item at configuration.language.
     */
    private final ArrayList<JRadioButtonMenuItem> languageItems = new ArrayList<>();

    /**
     * Creates the window.
     *
     * @param hidden true for a frame that is never shown and only takes a
     * project loaded in quiet mode (merging): no app data, help or settings.
     */
    public IndexFrame(boolean hidden) {
        this.hidden = hidden;
        setIconImage(Main.getLogo());
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(hidden ? JFrame.DISPOSE_ON_CLOSE : JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout());
        add(status.getStatusPanel(), BorderLayout.SOUTH);
        // The key resolves because Main registers the UI bundle with UIManager before any frame is
        // built.
        status.setText(UIManager.getString("General.Ready"));
        // initMenus must run before setLanguage, which gives the items their text by walking the
        // labels map that initMenus fills.
        initMenus();
        setJMenuBar(menuBar);
        setLanguage();
        // No IndexPanel exists yet, so this leaves every book item off.
        enableMenu();
        if (!hidden) {
            // The app data lookup runs on its own thread so the window isn't held up; a hidden
            // frame keeps the appData from the field initialiser.
            new Thread(new AppDataRunnable(this)).start();
        }
    }

    // ---- Menus ---------------------------------------------------------

    private void initMenus() {
        // In each call below, the third argument true puts the item in bookItems, which keeps it
        // off until a book is loaded.
        JMenu file = menu("IndexFrame.fileMenu");
        item(file, "IndexFrame.openPDFItem", false, () -> openPDF(false));
        // Both items open a PDF; the flag reaches PDFLoader as its update argument.
        item(file, "IndexFrame.updatePDFItem", true, () -> openPDF(true));
        file.addSeparator();
        item(file, "IndexFrame.openProjectItem", false, this::openProject);
        item(file, "IndexFrame.saveItem", true, () -> saveProject(false));
        item(file, "IndexFrame.saveAsItem", true, () -> saveProject(true));

        JMenu build = menu("IndexFrame.buildMenu");
        // Each build job is created with the field values current at the click and runs on its own
        // thread through start.
        item(build, "IndexFrame.buildPreviewItem", true,
                () -> start(new PreviewRun(indexPanel, excludedPages, indexTextFormat, status)));
        item(build, "IndexFrame.buildFileItem", true, () -> {
            // chooseSave returns null when the user cancels, and then no job starts.
            File f = chooseSave(FileConstants.getTXTFileType());
            if (f != null) {
                start(new TextRun(indexPanel, excludedPages, indexTextFormat, f, status));
            }
        });
        item(build, "IndexFrame.buildDocFileItem", true, () -> {
            File f = chooseSave(FileConstants.getDOCFileType());
            if (f != null) {
                start(new DocRun(indexPanel, excludedPages, indexTextFormat, f, status));
            }
        });
        item(build, "IndexFrame.buildRTFFileItem", true, () -> {
            File f = chooseSave(FileConstants.getRTFFileType());
            if (f != null) {
                start(new RTFRun(indexPanel, excludedPages, indexTextFormat, f, status));
            }
        });
        item(build, "IndexFrame.buildPDFFileItem", true, () -> {
            File f = chooseSave(FileConstants.getPDFFileType());
            if (f != null) {
                start(new PDFRun(indexPanel, excludedPages, indexTextFormat, f, status));
            }
        });
        item(build, "IndexFrame.buildCSVFileItem", true, () -> {
            File f = chooseSave(FileConstants.getCSVFileType());
            if (f != null) {
                start(new CSVRun(indexPanel, excludedPages, indexTextFormat, f, status));
            }
        });
        item(build, "IndexFrame.buildConcordanceItem", true,
                () -> start(new ConcordancePreviewRun(indexPanel, excludedPages, concordanceFormat, status)));
        build.addSeparator();
        // The merge dialog is given the current project file, which is null before a first save or
        // load.
        item(build, "IndexFrame.mergeItem", true, () -> new MergeFrame(projectFile).mergeDialog(this));

        JMenu words = menu("IndexFrame.wordListMenu");
        item(words, "IndexFrame.exportXMLItem", true, () -> exportWords(new XMLExport()));
        item(words, "IndexFrame.importXMLItem", true, () -> importWords(new XMLImport()));
        item(words, "IndexFrame.exportDelimitedItem", true, () -> {
            char[] delimiter = chooseDelimiter();
            if (delimiter != null) {
                exportWords(new DelimitedExport(delimiter));
            }
        });
        item(words, "IndexFrame.importDelimitedItem", true, () -> {
            char[] delimiter = chooseDelimiter();
            if (delimiter != null) {
                importWords(new DelimitedImport(delimiter));
            }
        });

        JMenu tools = menu("IndexFrame.toolsMenu");
        // Built without menu() so it is not added to the menu bar, but it is still registered for
        // relabelling and in bookItems, which accepts it because a JMenu is a JMenuItem.
        JMenu common = new JMenu();
        labels.put(common, "IndexFrame.commonWordsMenu");
        bookItems.add(common);
        tools.add(common);
        for (int i = 0; i < Dictionary.LANGUAGES.length; i++) {
            // LANGUAGES and COMMON_WORDS_FILES are paired by position, and the language value then
            // indexes DESCRIPTIONS; the final locals let each lambda keep its own pair.
            final int language = Dictionary.LANGUAGES[i];
            final String commonFile = Dictionary.COMMON_WORDS_FILES[i];
            item(common, "Dictionary." + Dictionary.DESCRIPTIONS[language], true,
                    () -> new CommonWords(Dictionary.getName(language), commonFile, indexPanel, configuration).showOptions(this, status));
        }
        item(tools, "IndexFrame.capitalizeItem", true, () -> capitalize(true));
        item(tools, "IndexFrame.lowerCaseItem", true, () -> capitalize(false));
        item(tools, "IndexFrame.appendItem", true, () -> {
            AppendPanel panel = new AppendPanel(indexPanel.getTrees());
            // The panel's changes are applied only on OK; refresh then updates the panel's
            // document view and repaints.
            if (confirm(panel, panel.getTitle())) {
                panel.process();
                refresh();
            }
        });
        item(tools, "IndexFrame.referralItem", true, () -> {
            ReferralFormatPanel panel = new ReferralFormatPanel();
            if (confirm(panel, panel.getTitle())) {
                panel.process();
                refresh();
            }
        });
        item(tools, "IndexFrame.concordanceFormatItem", true,
                () -> new ConcordanceTextFormatConfiguration(concordanceFormat).showSetup(this, configuration));
        item(tools, "IndexFrame.excludedPagesItem", true, () -> indexPanel.excludeGlobally());
        item(tools, "IndexFrame.bookViewerItem", true,
                () -> new BookViewer(indexPanel.getBook(), excludedPages, configuration, indexPanel).setVisible(true));

        JMenu settings = menu("IndexFrame.settingsMenu");
        item(settings, "IndexFrame.configurationItem", true, () -> {
            ConfigurationPanel panel = new ConfigurationPanel(configuration);
            if (confirm(panel, UIManager.getString("IndexFrame.configurationItem"))) {
                // commit's result decides whether the trees and the letter combo are re-sorted;
                // setDocTab runs on every OK.
                if (panel.commit()) {
                    indexPanel.sortAllTrees();
                    indexPanel.sortLetterCombo();
                }
                indexPanel.setDocTab();
            }
        });
        // Not put in bookItems, so the language can be changed before any book is loaded.
        JMenu language = new JMenu();
        labels.put(language, "IndexFrame.languageMenu");
        settings.add(language);
        // The group keeps exactly one language item selected.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < Dictionary.DESCRIPTIONS.length; i++) {
            final int index = i;
            // These items show the fixed descriptions and are not in labels, so setLanguage never
            // relabels them.
            JRadioButtonMenuItem languageItem = new JRadioButtonMenuItem(Dictionary.DESCRIPTIONS[i]);
            languageItem.addActionListener(event -> {
                // Stores the chosen index and relabels the window from the UIManager strings.
                configuration.setLanguage(index);
                setLanguage();
            });
            group.add(languageItem);
            language.add(languageItem);
            languageItems.add(languageItem);
        }

        JMenu helpMenu = menu("IndexFrame.helpMenu");
        item(helpMenu, "IndexFrame.helpItem", false, this::showHelp);

        JMenu donate = menu("IndexFrame.donateMenu");
        item(donate, "IndexFrame.donateItem", false, () -> new DonateFrame(new DonateButton()).setVisible(true));
    }

    /**
     * Registers the menu under its key and adds it to the bar; its text stays empty until
     * setLanguage runs.
     */
    private JMenu menu(String key) {
        JMenu menu = new JMenu();
        labels.put(menu, key);
        menuBar.add(menu);
        return menu;
    }

    private void item(JMenu menu, String key, boolean needsBook, Runnable action) {
        JMenuItem item = new JMenuItem();
        // The action runs on the event thread; jobs that must not block it pass through start.
        item.addActionListener(event -> action.run());
        labels.put(item, key);
        if (needsBook) {
            bookItems.add(item);
        }
        menu.add(item);
    }

    /**
     * Turns the menus on; the items that need a book stay off while no
     * IndexPanel is shown. May be called from any thread.
     */
    public void enableMenu() {
        // Runs later on the event thread, so it reads indexPanel as it stands then; after a loader
        // sets the panel and calls this, the book items come on.
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                menuBar.getMenu(i).setEnabled(true);
            }
            for (JMenuItem item : bookItems) {
                item.setEnabled(indexPanel != null);
            }
        });
    }

    /**
     * Turns the menus off while a loader runs. May be called from any thread.
     */
    public void disableMenu() {
        // Only the top-level menus are turned off, so enableMenu can restore everything by
        // re-enabling them and recomputing the book items.
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < menuBar.getMenuCount(); i++) {
                menuBar.getMenu(i).setEnabled(false);
            }
        });
    }

    /**
     * Relabels the window after a change of the program's language.
     */
    public void setLanguage() {
        // The LinkedHashMap gives the items their text in the order they were registered.
        for (Map.Entry<AbstractButton, String> label : labels.entrySet()) {
            label.getKey().setText(UIManager.getString(label.getValue()));
        }
        // A language number outside the list leaves the current radio selection as it is.
        if (configuration.language >= 0 && configuration.language < languageItems.size()) {
            languageItems.get(configuration.language).setSelected(true);
        }
        setTitle();
        if (indexPanel != null) {
            indexPanel.setText();
        }
        status.setLanguage();
        // A help window already open is switched to the new language's pages and title.
        if (help != null) {
            help.setLocal(getHelpLocal(), UIManager.getString("IndexFrame.helpTitle"));
        }
    }

    private void setTitle() {
        String title = UIManager.getString("IndexFrame.title");
        // With a project such as book.idx loaded, the title becomes the UI title followed by " -
        // book.idx".
        if (projectFile != null) {
            title += " - " + projectFile.getName();
        }
        setTitle(title);
    }

    // ---- Jobs ----------------------------------------------------------

    private void start(Runnable job) {
        // A new thread for each job; the caller returns at once and the job reports through
        // status.
        new Thread(job).start();
    }

    private void openPDF(boolean update) {
        CustomChooser chooser = new CustomChooser(FileConstants.getPDFFileType());
        // The chooser offers only recent files whose names end with its own extension.
        chooser.setRecent(getRecentFiles(chooser.getExtension()));
        if (chooser.showOpenDialog(this) != CustomChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // The three dialogs come in order (file, page offset, read options); cancelling any of
        // them stops before the file is recorded or loaded.
        PDFPageOffset pageOffset = new PDFPageOffset();
        if (!confirm(pageOffset, pageOffset.getTitle())) {
            return;
        }
        PDFReadOptions options = new PDFReadOptions();
        if (!options.showOptions(this)) {
            return;
        }
        // Recorded before loading, so a file whose load fails is still listed.
        addRecentFile(file);
        // The password check and the load both run on this one worker thread, and the loader is
        // run directly rather than on a further thread.
        start(() -> {
            if (askPassword(file)) {
                new PDFLoader(file, this, status, pageOffset.getOffset(), pageOffset.getExcludedPages(),
                        pageOffset.getStart(), options, update, false).run();
            }
        });
    }

    /**
     * Asks for the password of an encrypted PDF.
     *
     * @return false if the user cancelled
     */
    private boolean askPassword(File file) {
        // Cleared first so that a password entered for an earlier PDF is not carried over to this
        // one.
        configuration.pdfPassword = "";
        boolean encrypted;
        // Try-with-resources closes the document once the encryption flag is read.
        try (PDDocument document = PDDocument.load(file)) {
            encrypted = document.isEncrypted();
        } catch (IOException e) {
            // PDFLoader reports the read error.
            return true;
        }
        if (!encrypted) {
            return true;
        }
        JPasswordField field = new JPasswordField(20);
        int result = JOptionPane.showConfirmDialog(this, field, UIManager.getString("IndexFrame.passwordTitle"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (result != JOptionPane.OK_OPTION) {
            return false;
        }
        // getPassword returns a char array, which is turned into the string the configuration
        // holds.
        configuration.pdfPassword = new String(field.getPassword());
        return true;
    }

    private void openProject() {
        CustomChooser chooser = new CustomChooser(FileConstants.getIDXFileType());
        chooser.setRecent(getRecentFiles(chooser.getExtension()));
        if (chooser.showOpenDialog(this) == CustomChooser.APPROVE_OPTION) {
            start(new IDXLoader(chooser.getSelectedFile(), this, status));
        }
    }

    private void saveProject(boolean saveAs) {
        File file = projectFile;
        // A first save, with projectFile still null, always opens the chooser, just as Save As
        // does.
        if (saveAs || file == null) {
            file = chooseSave(FileConstants.getIDXFileType());
            if (file == null) {
                return;
            }
        }
        // An effectively final copy, so the lambda below can capture it.
        final File target = file;
        start(() -> {
            status.setIndeterminate(true);
            status.setText(UIManager.getString("IndexFrame.saveStatusMsg") + target.getAbsolutePath());
            try {
                writeProject(target);
                // The project file, title and recent list are updated on the event thread, and
                // only after the write succeeds; a failed write leaves them unchanged.
                SwingUtilities.invokeLater(() -> setProjectFile(target));
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "Saving Project", e);
                JOptionPane.showMessageDialog(this, UIManager.getString("IndexFrame.saveErrorMsg") + "\n\n" + e.getLocalizedMessage(),
                        UIManager.getString("IndexFrame.fileWriteError_optionTitle"), JOptionPane.ERROR_MESSAGE);
            }
            // Reached after success and after failure, so the status bar always returns to Ready.
            status.setIndeterminate(false);
            status.setText(UIManager.getString("General.Ready"));
        });
    }

    /**
     * Writes the loaded book as a version 6.0 project, the form that
     * IDXLoader reads first.
     */
    private void writeProject(File file) throws IOException {
        // A local copy, so the whole save works on one panel even if the field changes meanwhile.
        IndexPanel ip = indexPanel;
        // The page and sort settings are packed into the configuration's spare fields before
        // encoding, so the encoded configuration carries them; a descending sort is stored as the
        // string "true".
        configuration.auxIntOne = indexTextFormat.getPageMode().getElidedStyle();
        configuration.auxIntTwo = indexTextFormat.getSortMode().getFrequency();
        configuration.auxStringOne = String.valueOf(indexTextFormat.getSortMode().isDecending());
        CustomTreeEncoder enc = new CustomTreeEncoder(ip.getTrees(), indexTextFormat, excludedPages, configuration,
                concordanceFormat, ip.getBook(), IndexEntry.getRefPre(), IndexEntry.getRefPost());
        // encode must run before the encoder's getters are read below.
        enc.encode();
        Project project = new Project(pdfFile, enc.getBook(), enc.getCustomIndexTrees(), ip.getLetterIndex(),
                enc.getCustomIndexTextFormat(), enc.getCustomeExcludedPages(), enc.getCustomConfiguration(),
                enc.getCustomConcordanceFormat(), enc.getPaths(), enc.getRefPre(), enc.getRefPost(), IndexEntry.getBracket());
        // The project is written with Java serialization, and the stream is closed even when
        // writing fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(project);
        }
    }

    private File chooseSave(FileType type) {
        CustomChooser chooser = new CustomChooser(type);
        // Save dialogs start in the folder of the current project when one is known.
        if (projectFile != null) {
            chooser.setCurrentDirectory(projectFile.getParentFile());
        }
        if (chooser.showSaveDialog(this) != CustomChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFileNoRedundantExtension();
    }

    /**
     * True only for OK; Cancel and closing the dialog both give false.
     */
    private boolean confirm(Component panel, String title) {
        return JOptionPane.showConfirmDialog(this, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }

    private char[] chooseDelimiter() {
        DelimitedOptions options = new DelimitedOptions();
        // Null tells the callers that the user cancelled, and they then skip the export or import.
        return confirm(options, options.getOptionsTitle()) ? options.getDelimiter() : null;
    }

    private void exportWords(FileExport export) {
        File f = chooseSave(export.getFileType());
        if (f != null) {
            start(new ExportRunnable(indexPanel, export, f, status));
        }
    }

    /**
     * Unlike the PDF and project choosers, this chooser is given no recent files.
     */
    private void importWords(FileImport fileImport) {
        CustomChooser chooser = new CustomChooser(fileImport.getFileType());
        if (chooser.showOpenDialog(this) == CustomChooser.APPROVE_OPTION) {
            start(new ImportRunnable(indexPanel, fileImport, chooser.getSelectedFile(), status));
        }
    }

    private void capitalize(boolean capitalize) {
        // The entries are changed in place, then every tree is re-sorted before the view
        // refreshes.
        SetCapitalizationUtility.capEntries(capitalize, indexPanel.getTrees());
        indexPanel.sortAllTrees();
        refresh();
    }

    private void refresh() {
        indexPanel.setDocItem();
        indexPanel.repaint();
    }

    private void showHelp() {
        // Built once; later calls show the same help window again.
        if (help == null) {
            help = new HelpLauncher();
            help.setImageIcon(Main.getLogo());
            help.initialize(UIManager.getString("IndexFrame.helpTitle"), getHelpLocal());
        }
        help.show();
    }

    /**
     * The help's local for the program's language (Help falls back to
     * English where it has no pages in that language).
     */
    private String getHelpLocal() {
        // Languages and help locals are paired by position; a number outside LOCALS falls back to
        // the default local.
        if (configuration.language >= 0 && configuration.language < Item.LOCALS.length) {
            return Item.LOCALS[configuration.language];
        }
        return Help.DEFAULT_LOCAL;
    }

    // ---- The book ------------------------------------------------------

    public IndexPanel getIndexPanel() {
        return indexPanel;
    }

    public void setIndexPanel(IndexPanel indexPanel) {
        this.indexPanel = indexPanel;
    }

    /**
     * Takes the IndexPanel off the window.
     */
    public void removeIndexPanel() {
        // Only takes the panel off the window; the field keeps it, so addIndexPanel can show it
        // again.
        if (indexPanel != null) {
            remove(indexPanel);
        }
    }

    /**
     * Shows the IndexPanel and makes its short cut keys work.
     */
    public void addIndexPanel() {
        if (indexPanel != null) {
            add(indexPanel, BorderLayout.CENTER);
            addShortCutKeys(indexPanel);
            // validate lays out the newly added panel in a window that may already be showing.
            validate();
            repaint();
        }
    }

    private void addShortCutKeys(Component component) {
        // A SearchField and everything inside it get no short cut listener, so its keys are left
        // to the field alone.
        if (component instanceof SearchField) {
            return;
        }
        // Removing first keeps a single registration per component when the same panel is added
        // again.
        component.removeKeyListener(shortCutKeys);
        component.addKeyListener(shortCutKeys);
        // Recurses through nested containers so every descendant is reached.
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                addShortCutKeys(child);
            }
        }
    }

    public void setPdfFile(byte[] pdfFile) {
        this.pdfFile = pdfFile;
    }

    public void setProjectFile(File projectFile) {
        this.projectFile = projectFile;
        // A null file clears the title's project name and leaves the recent list as it is.
        if (projectFile != null) {
            addRecentFile(projectFile);
        }
        setTitle();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public IndexTextFormat getIndexTextFormat() {
        return indexTextFormat;
    }

    public void setIndexTextFormat(IndexTextFormat indexTextFormat) {
        this.indexTextFormat = indexTextFormat;
    }

    public ExcludedPages getExcludedPages() {
        return excludedPages;
    }

    public void setExcludedPages(ExcludedPages excludedPages) {
        this.excludedPages = excludedPages;
    }

    public ConcordanceFormat getConcordanceFormat() {
        return concordanceFormat;
    }

    public void setConcordanceFormat(ConcordanceFormat concordanceFormat) {
        this.concordanceFormat = concordanceFormat;
    }

    // ---- App data and recent files -------------------------------------

    /**
     * Takes the app data folder that AppDataRunnable found, unless it took
     * too long; creates the folder and reads the recent files kept there.
     *
     * @param appData the app data folder
     * @param runnable the runnable that looked for it
     */
    public synchronized void setAppData(String appData, AppDataRunnable runnable) {
        // When done is already set, the folder held before this call stays in use.
        if (!runnable.done) {
            this.appData = appData;
        }
        // The result of mkdirs is ignored, so an existing folder is not an error.
        new File(this.appData).mkdirs();
        // Cleared before reading, so a second call does not duplicate entries.
        recentFiles.clear();
        try {
            // One path per line with blank lines skipped; a missing file throws IOException, is
            // logged and leaves the list empty.
            for (String line : Files.readAllLines(new File(this.appData, RECENT_FILES).toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) {
                    recentFiles.add(new File(line));
                }
            }
        } catch (IOException e) {
            LOG.info("No recent files yet");
        }
    }

    private synchronized void addRecentFile(File file) {
        // Made absolute so a relative and an absolute name of the same file compare equal in
        // remove and are not listed twice.
        file = file.getAbsoluteFile();
        recentFiles.remove(file);
        recentFiles.add(0, file);
        while (recentFiles.size() > RECENT_MAX) {
            recentFiles.remove(RECENT_MAX);
        }
        // A hidden frame keeps its list in memory only and never writes the file.
        if (hidden) {
            return;
        }
        ArrayList<String> lines = new ArrayList<>();
        for (File f : recentFiles) {
            lines.add(f.getPath());
        }
        try {
            // The folder is created here too, in case setAppData has not run yet.
            new File(appData).mkdirs();
            // Overwrites the whole file with the current list, one path per line.
            Files.write(new File(appData, RECENT_FILES).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.log(Level.WARNING, "Writing recent files", e);
        }
    }

    /**
     * The recent files with the given extension, most recent first.
     *
     * @param extension the extension without its dot
     * @return the files
     */
    public synchronized File[] getRecentFiles(String extension) {
        ArrayList<File> files = new ArrayList<>();
        for (File f : recentFiles) {
            // The name is lower-cased before the test, so book.IDX matches the extension idx,
            // while an upper-case extension argument never matches.
            if (f.getName().toLowerCase().endsWith("." + extension)) {
                files.add(f);
            }
        }
        return files.toArray(new File[files.size()]);
    }
}
