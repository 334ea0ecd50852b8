package indexgenerator.dependent.wordlist;

import indexgenerator.FileConstants;
import indexgenerator.FileType;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class to import wordlist items from XML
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
public class XMLImport implements FileImport 
{    
    // Options to control what to log
    private static final boolean LOG_ON = true;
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
     * Import the words from file.
     * Updates status with progress
     * @param file file to import
     * @param status status tracker
     * @return word list
     */
    @Override
    public Word[] readFile(File file, Status status) {
        ArrayList<Word> wordlist = new ArrayList<>();
        try {
            // An exception here discards every entry read so far and returns an empty list.
            wordlist = readXML(file, status);
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Error Importing XML", e);
        }
        // Cleared even after a failure, because reading sets it indeterminate first.
        status.setIndeterminate(false);
        return wordlist.toArray(new Word[wordlist.size()]);
    }    
    
    /**
     * Main word import function.
     * @param file file to import
     * @param status status tracker
     * @return list of words
     * @throws Exception import exception
     */
    private ArrayList<Word> readXML(File file, Status status) throws Exception {
        status.setIndeterminate(true);      // Initially not sure how long it will take
        ArrayList<Word> result = new ArrayList<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations so no external entities are resolved
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document dom = db.parse(file);
        Element doc = dom.getDocumentElement();
        if (doc != null) {
            // Only a root named indexgenerator, as written by XMLExport, is read. Anything else
            // yields an empty list.
            if (!doc.getTagName().equals("indexgenerator")) {
                LOG.info("Unsupported XML Document");
            } else {
                // Matches entry elements at any depth under the root, not only its direct
                // children.
                NodeList nodes = doc.getElementsByTagName("entry");
                status.setIndeterminate(false);         // Use progress bar
                double half = status.getMaximum() / 2.0;        // Reading is 50%
                // Reading takes half the maximum, split per entry and clamped to 1. With no
                // entries the whole half is added at once.
                int step = (int) half;                 
                if (nodes.getLength() > 0) {
                    step = (int) (half / nodes.getLength());
                    if (step < 1) {
                        step = 1;
                    }
                } else {
                    status.increment(step);
                }
                for (int i = 0; i < nodes.getLength(); i++) {
                    addEntry(result, nodes.item(i));
                    status.increment(step);
                }
            }
        } else {
            LOG.info("Invalid XML Document");
        }
        return result;
    }
        
    /**
     * Add the words to the wordlist
     * @param entries active wordlist
     * @param root XML root
     */
    private void addEntry(ArrayList<Word> entries, Node root) {
        // Word, original and title default to empty strings, so a missing tag never gives null.
        // Reference and heading default to null, matching their omission on export.
        String word = "";
        String original = "";
        String title = "";
        String reference = null;
        String heading = null;
        NodeList nodes = root.getChildNodes();
        Node children = null;
        // Text and whitespace nodes from indentation are skipped. If a tag repeats, the last one
        // wins, and getTextContent joins all text beneath the element.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element e = (Element) node;
                String name = e.getTagName();
                String content = e.getTextContent();
                if (name != null) {
                    switch (name) {
                        case "word":
                            word = content;
                            break;
                        case "original":
                            original = content;
                            break;
                        case "title":
                            title = content;
                            break;
                        case "reference":
                            reference = content; 
                            break;
                        case "heading":
                            heading = content;
                            break;
                        case "children":
                            children = node;
                            break;
                        default:
                            LOG.log(Level.INFO, "Unknown Element:{0}", name);
                            break;
                    }
                }
            }
        }
        // Page numbers are not part of the XML, so none are passed.
        Word entry = new Word(word, original, title, reference, heading, null);
        if (children != null) {
            NodeList childList = children.getChildNodes();
            for (int i = 0; i < childList.getLength(); i++) {
                Node node = childList.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;
                    String name = e.getTagName();
                    // Only child elements are taken, and only from the last children element seen.
                    if (name.equals("child")) {
                        entry.children.add(e.getTextContent());
                    }
                }
            }                
        }
        entries.add(entry);
    }
}
