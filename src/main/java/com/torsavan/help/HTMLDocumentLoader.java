package com.torsavan.help;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Loads an HTML page into an <code>HTMLDocument</code> synchronously.
 */
public class HTMLDocumentLoader
{
    /**
     * The kit used to create and read the documents.
     */
    private final HTMLEditorKit kit = new HTMLEditorKit();

    /**
     * The constructor.
     */
    public HTMLDocumentLoader()
    {
    }

    /**
     * Reads the page at the URL into a new document. Relative links in the page
     * resolve against the URL. The text is decoded with the charset the
     * connection reports, or UTF-8 when it reports none.
     *
     * @param url The <code>URL</code> of the page.
     * @return The document holding the page.
     * @throws IOException If the page can not be read.
     */
    public Document loadDocument(URL url) throws IOException
    {
        // A null URL is reported as an IOException, like a page that can't be read, so callers
        // handle one exception type.
        if (url == null)
        {
            throw new IOException("No page to load");
        }
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        // Relative links and images in the page resolve against this URL.
        doc.setBase(url);
        // Records the page's URL on the document as its source.
        doc.putProperty(Document.StreamDescriptionProperty, url);
        // The reader already decodes the text, so a charset in a META tag must not restart the read.
        doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);

        URLConnection connection = url.openConnection();
        // The content type is read before the stream is opened; charsetOf copes with a null type.
        Charset charset = charsetOf(connection.getContentType());
        try (InputStream in = connection.getInputStream();
             Reader reader = new InputStreamReader(in, charset))
        {
            // The page is inserted at offset 0 of the new, empty document.
            kit.read(reader, doc, 0);
        }
        catch (BadLocationException e)
        {
            // Wrapped so the method throws only IOException.
            throw new IOException(e);
        }
        return doc;
    }

    /**
     * Gets the charset named in a content type such as <code>text/html; charset=ISO-8859-1</code>.
     * @param contentType The content type, may be null.
     * @return The named charset, or UTF-8.
     */
    private static Charset charsetOf(String contentType)
    {
        if (contentType != null)
        {
            for (String part : contentType.split(";"))
            {
                String p = part.trim();
                // Lower-cased, so "Charset=" matches as well.
                if (p.toLowerCase().startsWith("charset="))
                {
                    try
                    {
                        // Example: "charset=\"ISO-8859-1\"" loses its 8-character "charset="
                        // prefix and its quotes, leaving ISO-8859-1.
                        return Charset.forName(p.substring(8).trim().replace("\"", ""));
                    }
                    catch (IllegalArgumentException e)
                    {
                        // An illegal or unsupported name ends the search, and the page is decoded
                        // as UTF-8 instead of failing.
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
