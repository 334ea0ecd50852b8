package com.torsavan.help;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Read and write XML files describing the help content. 
 *
 */
public class XMLProcessor {
    
    ///////////////////////////////////////////////////////////////////////////
    // XML Read
    //////////////////////////////////////////////////////////////////////////
    
    /** Read XML file and populate Section with its contents.
     * @param file the XML file to parse
     * @return the Section object corresponding to the XML contents.
     */
    public Section read(File file) {
        // Any failure is reported on the console and null is returned, so callers must check for
        // null.
        try {
            DocumentBuilderFactory docBuilderFactory
                    = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(file);
            // normalize merges adjacent text nodes, so getTextContent returns each title in one
            // piece.
            doc.getDocumentElement().normalize();
            return readSection(doc.getDocumentElement());
        } catch (SAXParseException err) {
            System.out.println("** Parsing error" + ", line "
                    + err.getLineNumber() + ", uri " + err.getSystemId());
            System.out.println(" " + err.getMessage());

        } catch (SAXException e) {
            // A SAXException may wrap the real cause; that cause's stack trace is printed when one
            // is present.
            Exception x = e.getException();
            ((x == null) ? e : x).printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
    
    /** Read XML file and populate Section with its contents.
     * 
     * @param url the XML url to parse
     * @return the Section object corresponding to the XML contents.
     */
    public Section read(URL url) {
        try {
            DocumentBuilderFactory docBuilderFactory
                    = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(url.toURI().toString());
            doc.getDocumentElement().normalize();
            return readSection(doc.getDocumentElement());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads a section. Calls itself recursively.
     * @param sectionElement the XML node of the section
     * @return the section read
     * @throws Exception
     */
    private Section readSection(Node sectionElement) throws Exception {
        // A section with no title element is named "root".
        String title = "root";
        NodeList list = sectionElement.getChildNodes();
        Node titleNode = null;
        Node[] titleLocals = new Node[Item.LOCALS.length];
        Node directoryNode = null;
        // Only direct children are examined. If an element name repeats, the last one wins.
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeName().equals("title")) {
                titleNode = node;
            }
            if (node.getNodeName().equals("directory")) {
                directoryNode = node;
            }
            for (int k = 0; k < titleLocals.length; k++) {
                if (node.getNodeName().equals("title" + Item.LOCALS[k])) {
                    titleLocals[k] = node;
                }
            }
        }
        if (titleNode != null) {
            title = titleNode.getTextContent().trim();
        }
        Section section = new Section(title);
        // Any locale without its own title element falls back to the main title.
        for (int k = 0; k < titleLocals.length; k++) {
            String local = Item.LOCALS[k];
            if (titleLocals[k] != null) {
                section.setTitle(titleLocals[k].getTextContent().trim(), local);
            } else {
                section.setTitle(title, local);
            }
        }
        if (directoryNode != null) {
            section.directory = directoryNode.getTextContent().trim();
        }
        // The second pass runs after the section exists and adds pages and subsections in document
        // order.
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node.getNodeName().equals("page")) {
                Element page = (Element) node;
                // getElementsByTagName searches all descendants and takes the first match. A page
                // missing either its title or its filename is dropped without notice.
                NodeList titleList = page.getElementsByTagName("title");
                String t  = null;
                if (titleList.getLength() > 0) {
                    t = titleList.item(0).getTextContent().trim();
                }
                NodeList fileNameList = page.getElementsByTagName("filename"); 
                String fn = null;
                if (fileNameList.getLength() > 0) { 
                    fn = fileNameList.item(0).getTextContent().trim();
                }
                if (t != null && fn != null) {
                    Page p = new Page(t, fn);
                    for (String local : Item.LOCALS) {
                        NodeList localList = page.getElementsByTagName("title" + local);
                        if (localList.getLength() > 0) {
                            p.setTitle(localList.item(0).getTextContent().trim(), local);
                        } else {
                            p.setTitle(t, local);
                        }
                    }
                    section.addItem(p);
                }
            }
            if (node.getNodeName().equals("section")) {
                section.addItem(readSection(node));
            }
        }
        return section;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // XML Write
    //////////////////////////////////////////////////////////////////////////

    private StringBuilder out;

    /** Writes a section in XML format.
     * @param section the Section to write out
     * @param file the file to write to
     */
    public void write(Section section, File file) {
        // out is an instance field shared by the write helpers, so each call starts with a fresh
        // buffer.
        out = new StringBuilder();
        writeSection(section, 0);

        try {
            // FileWriter uses the default charset. An IOException is only printed, so the caller
            // is not told that the write failed.
            FileWriter writer = new FileWriter(file);
            writer.write(out.toString());
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes out a section and calls itself recursively.
     * @param section the Section to write out
     * @param aLevel the level of the section tree of this section
     */
    private void writeSection(Section section, int aLevel) {
        int level = aLevel;
        // Indentation is cosmetic: readSection matches child elements by name and skips text
        // nodes.
        out.append(lead(level));
        out.append("<section>\n");
        level++;
        out.append(lead(level));
        out.append("<title>");
        // title_en is written as the plain title element, which the reader uses as the default for
        // missing locale titles.
        out.append(escape(section.title_en));
        out.append("</title>\n");
        
        for (String local : Item.LOCALS) {
            level++;
            out.append(lead(level));
            out.append("<title").append(local).append(">");
            out.append(escape(section.getTitle(local)));
            out.append("</title").append(local).append(">\n");
        }
        if (section.directory != null) {
            out.append(lead(level));
            out.append("<directory>");
            out.append(escape(section.directory));
            out.append("</directory>\n");
        }

        Object[] items = section.getItems();
        for (int i = 0; i < items.length; i++) {
            Object item = items[i];
            // This is the same exact-class test as in Search.find. Items that match neither sample
            // are not written.
            if (item.getClass().isInstance(testSection)) {
                writeSection((Section) item, level);
            } else if (item.getClass().isInstance(testPage)) {
                writePage((Page) item, level);
            }
        }
        level--;
        out.append(lead(level));
        out.append("</section>\n");
    }

    /** Writes out a page.
     * @param page the Page to write
     * @param aLevel the level in the help content tree
     */
    private void writePage(Page page, int aLevel) {
        int level = aLevel;
        out.append(lead(level));
        out.append("<page>\n");
        level++;
        out.append(lead(level));
        out.append("<title>");
        out.append(escape(page.title_en));
        out.append("</title>\n");
        for (String local : Item.LOCALS) {
            level++;
            out.append(lead(level));
            out.append("<title").append(local).append(">");
            out.append(escape(page.getTitle(local)));
            out.append("</title").append(local).append(">\n");
        }
        out.append(lead(level));
        out.append("<filename>");
        out.append(escape(page.fileName));
        out.append("</filename>\n");
        level--;
        out.append(lead(level));
        out.append("</page>\n");
    }

    /** Escapes XML markup characters in element text.
     * @param text the text to escape
     * @return the escaped text, or null if text is null
     */
    private static String escape(String text) {
        // With a null input this returns null, and StringBuilder.append then writes the text
        // "null".
        if (text == null) {
            return null;
        }
        // & is replaced first, so the entities added for < and > are not escaped again. Example:
        // "a<b&c" becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Constructs the whitespace resulting from indentation
     * in the XML file being written.
     * @param level the level in the help content tree
     * 
     * @return string of 2 spaces times the tree level
     */
    public String lead(int level) {
        // Each level adds two spaces; for example, level 3 gives six. Zero or a negative level
        // gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < level; i++) {
            builder.append("  ");
        }
        return builder.toString();
    }
    
    /**
     * These are sample instances, used only for the class checks in writeSection.
     */
    private Section testSection = new Section("dummy");
    private Page testPage = new Page("dummy", "dummy");

}
