package com.torsavan.help;

import java.io.Serializable;
import java.net.URL;

public class Page extends Item implements Serializable
{
    /**
     * The file name.
     */
    public String fileName;

    /**
     * The constructor.
     * @param title The title for the item.
     * @param fileName  The html file name.
     */
    public Page(String title, String fileName)
    {
        super(title);
        this.fileName = fileName;
    }

    /**
     * Change the file's name.
     * @param fileName  The html file name.
     */
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * Get the <code>URL</code> of the page.
     * @param local The local to use when selecting the language the elements will use.
     * @return The <code>URL</code> to the page.
     */
    public URL getURL(String local)
    {
        // Resolved relative to this class's package. For example, local "FR" with "intro.html"
        // gives html/FR/intro.html. Returns null when the file does not exist.
        return getClass().getResource(Help.HTML + "/" + local + "/" + fileName);
    }
}
