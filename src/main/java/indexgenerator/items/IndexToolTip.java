/*
 * Builds a custom tool tip that draws the whole family of index entries around a node as indented
 * lines on a pale yellow box. The constructor decides whether the node qualifies: the root, trash
 * entries and nodes deeper than level one are disabled, except nodes whose direct parent is the
 * trash entry. For a qualifying node it gets the lines from IndexNode.getTipText, measures them by
 * drawing on a one-pixel scratch image and keeps that size for layout and painting. paint fills
 * and outlines the box and redraws the lines with the same draw routine.
 */
package indexgenerator.items;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JToolTip;

/**
 * indexgenerator.items.IndexToolTip creates a tool tip for a node showing the full entry.
 * 
 */
@SuppressWarnings("serial")
public class IndexToolTip extends JToolTip
{
    private TipText[] tipText;
    private final IndexEntry entry;
    /**
     * When true the tip has zero preferred size and paint draws nothing.
     */
    boolean disable;
    private int width;
    private int height;

    public IndexToolTip (IndexNode node)
    {
        super();
        
        //check if the node should get a tool tip - only for the primary term entries
        boolean inTrash = false;
        // Level 0 is the root, which has no parent to cast; deeper nodes check their direct
        // parent.
        if (node.getLevel() > 0) {
            IndexNode parent = (IndexNode)node.getParent();
            inTrash = parent.getEntry().isTrash();
        }
        
        entry = node.getEntry();
        disable = false;
        if (entry.isRoot() || entry.isTrash() || (node.getLevel() > 1 && !inTrash)) {
            disable = true;
            initSize (new Dimension (0, 0));
        }
        else {
            // Each tree level is indented 5 more spaces.
            tipText = node.getTipText(5);
            // measure the text on a scratch image to size the tip
            BufferedImage img = new BufferedImage (1, 1, BufferedImage.TYPE_INT_ARGB);
            Dimension dim = draw (img.createGraphics());
            width = dim.width;
            height = dim.height;
            initSize (dim);
        }
    }

    private void initSize (Dimension dim)
    {
        setPreferredSize (dim);
    }
    
    @Override
    public void paint (Graphics g)
    {
        if (disable) return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        // The box is one pixel smaller than the measured size so the outline stays inside the
        // component.
        Rectangle2D back = new Rectangle2D.Double (0.0, 0.0, width-1, height-1);
        g2.setColor(new Color (255, 255, 150));
        g2.fill(back);
        g2.setColor (Color.BLACK);
        g2.draw(back);
        draw (g2);
    }
    
    private Dimension draw (Graphics2D g2)
    {
        int x = 2;
        int y = 0;
        int w = 0;
        FontRenderContext context = g2.getFontRenderContext();
        final Font font = new Font("SansSerif", Font.PLAIN, 14);
        g2.setFont(font);
        for (TipText tipText1 : tipText) {
            String text = tipText1.getTipText();
            Rectangle2D r = font.getStringBounds (text, context);
            // Each baseline advances by that line's height before drawing, so the first line sits
            // one line height down; the widest line sets w.
            y += (int) r.getHeight();
            int wTest = (int) r.getWidth();
            if (wTest > w) w = wTest;
            g2.setColor (Color.DARK_GRAY);
            if (tipText1.isSelected()) g2.setColor(Color.BLUE);
            g2.drawString (text, x, y);
        }
        // The descent plus 2 below the last baseline keeps descenders inside; width adds 2 pixels
        // on each side, matching the start x of 2.
        y += (int)font.getLineMetrics("Ay", context).getDescent()+2;
        return new Dimension (w+4, y);
    }

}
