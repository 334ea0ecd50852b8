package indexgenerator.dependent.wordlist;

import indexgenerator.FileConstants;
import indexgenerator.FileType;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to export wordlist to XML
 * wordlist containing
 * <entry>
 *     <word>General word</word>
 *     <original>Original Text</original>
 *     <title>Rich Text Title</title>
 *     <reference>Optional reference word</reference>
 *     <heading>For a Level-1 entry, this is the optional heading word</heading>
 *     <children>
 *         <child>child word</child>
 *         <child>child word</child>
 *     </children>
 * </entry>
 */
public class XMLExport implements FileExport {
    // Options to control what to log
    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    
    /**
     * Return the file type for this format
     * @return file type
     */
    @Override
    public FileType getFileType() {
        return FileConstants.getXMLFileType();
    }

    /**
     * Write out the word list in XML format
     * Updates Status with progress
     * @param wordlist wordlist to write out
     * @param file file to write
     * @param status status tracker
     * @return true if successful; otherwise false
     */
    @Override
    public boolean writeFile(Word[] wordlist, File file, Status status) {
        boolean result = true;
        try {
            // The stream is closed even when writing fails. Any exception makes the result false
            // and may leave a partial file.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                createXML(fos, wordlist, status);
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Error Creating XML", e);
            result = false;
        }
        return result;
    }
    
    /**
     * Generate the XML file structure using a DOM.
     * @param fos output stream for file
     * @param wordlist list of words to export
     * @param status status tracker
     * @throws Exception processing exception
     */
    private void createXML(FileOutputStream fos, Word[] wordlist, Status status) throws Exception {
        double half = status.getMaximum() / 2.0;                
        // Per-word share of half the maximum, clamped to 1. A maximum of 1000 with 2000 words
        // gives 0.25, so 1 each and 2000 in all. An empty list divides to infinity, which casts to
        // Integer.MAX_VALUE, but the loop then never runs.
        int step = (int) (half / wordlist.length);
        if (step < 1) {
            step = 1;
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document dom = db.newDocument();
        // The root must be named indexgenerator, because the import checks that name before
        // reading any entry.
        Element root = dom.createElement("indexgenerator");
        for (Word word : wordlist) {
            root.appendChild(getWordXML(word, dom));
            status.increment(step);
        }
        dom.appendChild(root);

        Transformer tr = TransformerFactory.newInstance().newTransformer();
        tr.setOutputProperty(OutputKeys.INDENT, "yes");
        tr.setOutputProperty(OutputKeys.METHOD, "xml");
        tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // This key is the Xalan indent property, which the JDK's built-in transformer honours. It
        // sets the indent width to four spaces.
        tr.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        tr.transform(new DOMSource(dom), new StreamResult(fos));        
    }
    
    /**
     * Generate the wordlist item
     * @param word word to translate
     * @param dom active document
     * @return XML element
     * @throws Exception processing exception
     */
    private Element getWordXML(Word word, Document dom) throws Exception {
        Element root = dom.createElement("entry");
        // Word, original and title are always written, even when empty.
        Element e = dom.createElement("word");
        e.appendChild(dom.createTextNode(word.word));
        root.appendChild(e);
        
        e = dom.createElement("original");
        e.appendChild(dom.createTextNode(word.original));
        root.appendChild(e);
        
        e = dom.createElement("title");
        // The title's rich text markup is stored as character data and escaped on output, so the
        // import gets it back unchanged through getTextContent.
        e.appendChild(dom.createTextNode(word.title));
        root.appendChild(e);

        // Reference and heading are omitted when null, and the import reads a missing tag back as
        // null.
        if (word.reference != null) {
            e = dom.createElement("reference");
            e.appendChild(dom.createTextNode(word.reference));
            root.appendChild(e);
        }
        
        if (word.heading != null) {
            e = dom.createElement("heading");
            e.appendChild(dom.createTextNode(word.heading));
            root.appendChild(e);
        }
        
        // No children element is written for a word without children.
        if (!word.children.isEmpty()) {
            Element children = dom.createElement("children");
            for (String child : word.children) {
                e = dom.createElement("child");
                e.appendChild(dom.createTextNode(child));
                children.appendChild(e);
            }
            root.appendChild(children);
        }
        return root;
    }   
}
