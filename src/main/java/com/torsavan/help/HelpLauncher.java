package com.torsavan.help;

import java.awt.Image;
import java.awt.Point;

import javax.swing.JFrame;

/**
 * Holds a Help frame. The icon and location must be set before initialize, because init applies
 * them only at that moment.
 */
public class HelpLauncher
{

    public static Image imageIcon;

    /**
     * Initial position for the help frame. The default is centered on the main screen.
     */
    private Point location;
    /**
     * The frame that holds the help system components.
     */
    private Help frame;

    public HelpLauncher()
    {
        // imageIcon is static, so constructing any launcher clears an icon set through another
        // launcher.
        imageIcon = null;
        location = null;
    }

    public void setImageIcon(Image imageIcon)
    {
        HelpLauncher.imageIcon = imageIcon;
    }

    public void setLocation(Point location)
    {
        this.location = location;
    }

    public void initialize(String title)
    {
        frame = new Help(title);
        init();
    }

    public void initialize(String title, String local)
    {
        frame = new Help(title, local);
        init();
    }

    public void initialize(String title, int width, int height, int split, boolean smallIcons)
    {
        frame = new Help(title, width, height, split, smallIcons);
        init();
    }

    public void initialize(String title, int width, int height, int split, boolean smallIcons, String local)
    {
        frame = new Help(title, width, height, split, smallIcons, local);
        init();
    }

    private void init()
    {
        frame.setIconImage(imageIcon);
        // When a location is given, it replaces the centered position chosen by Help.
        if (location != null) frame.setLocation(location);
        // The frame is disposed rather than exiting, so closing help does not end the host
        // application.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    public void show()
    {
        // show and setLocal do nothing until one of the initialize methods has been called.
        if (frame != null)
        {
            frame.setVisible(true);
            frame.toFront();
        }
    }

    /**
     * Sets the local that loads  new tree based on the local. It maintains which element
     * is selected.
     *
     * @param local The local to use when selecting the language the elements will use.
     * @param title   The title for the overall help frame.
     */
    public void setLocal(String local, String title)
    {
        if (frame != null)
        {
            frame.setLocal(local, title);
        }
    }
}
