/*
 * Extends JTree for one category of index tree, tagged with an integer type from the TREE_
 * constants. createToolTip finds the row under the mouse and returns an IndexToolTip for index
 * nodes, falling back to the standard tip otherwise. During drag and drop, callers store a
 * DraggedItem and a DropItem through the setters, and paintComponent overlays a bubble listing the
 * dragged words beside the drop point, with an orange marker showing where they land. clearDragged
 * removes both, which stops the overlay. copy builds a new tree on a new model that shares this
 * tree's root node.
 */
package indexgenerator.items;

import indexgenerator.dependent.DraggedItem;
import indexgenerator.dependent.DropItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * IndexGenerator IndexTree extends JTree.
 * 
 */

@SuppressWarnings("serial")
public class IndexTree extends JTree
{
    private int type;
    private DraggedItem dragged;
    private DropItem drop;
    
    public static final String SPECIAL = "Special";
    public static final String ALPHANUMERIC = "Alphanumeric";

    public final static int TREE_ALPHA = 0;
    public final static int TREE_NUMERIC = 1;
    public final static int TREE_ALPHANUMERIC = 2;
    public final static int TREE_SPECIAL = 3;

    public IndexTree (final TreeModel model, final int type)
    {
        super (model);
        this.type = type;
        dragged = null;
        drop = null;
    }

    @Override
    public JToolTip createToolTip()
    {
            Point p = getMousePosition();
            if (p == null) { // case cursor has exited
                return super.createToolTip();
            }
            // getRowForLocation returns -1 when the point is not on a row, so empty space gets the
            // standard tip.
            int row = getRowForLocation (p.x, p.y);
            if (row < 0) return super.createToolTip();
            TreePath path = getPathForRow(row);
            Object nodeObject = path.getLastPathComponent();
            if (nodeObject == null) return super.createToolTip();
            if (nodeObject instanceof IndexNode) {
                IndexToolTip tip = new IndexToolTip ((IndexNode) nodeObject);
                return tip;
            }
            return super.createToolTip();
    }
    
    @Override
    public void paintComponent (final Graphics g)
    {
        super.paintComponent(g);
        // The overlay is drawn after normal tree painting and only when a drag, a drop with a
        // point and at least one word are all present.
        if (dragged == null) return;
        if (drop == null) return;
        Point point = drop.getPoint();
        if (point == null) return;
        String[] words = dragged.getWords();
        if (words.length <= 0) return;
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        // Pixel layout values: marker circle diameter, connector line length, arrow size, corner
        // curve size and text padding.
        int circle=9, line=5, arrow=5, curve=10, padX=4, padY=10;
        // The arrow tip sits arrow+circle+line to the right of the drop point, 19 pixels with
        // these values (5+9+5), and arrow below it.
        int x = point.x+arrow+circle+line;
        int y = point.y+arrow;
        final Font f = new Font("SansSerif", Font.PLAIN, 12);
        int lineX = (point.x+arrow+circle+line) + padX;
        // Text starts two arrow lengths above the drop point and each line adds its height, so
        // lineY ends at the last baseline, which then sets the bubble bottom y5.
        int lineY = (point.y-arrow) - arrow;
        int w = 0;
        FontRenderContext frc = g2.getFontRenderContext();
        g2.setColor (Color.DARK_GRAY);
        g2.setFont(f);
        for (String s : words) {
            Rectangle2D outline = f.getStringBounds(s, frc);
            lineY += (int) outline.getHeight();
            g2.drawString(s, lineX, lineY);
            if (outline.getWidth() > w) w = (int)outline.getWidth();
        }
        Path2D path = new Path2D.Double();
        // x,y is the tip of the pointer toward the circle
        // x1,y1 is one arrow length up and left, x2,y2 two arrow lengths up
        // top left of bubble is x3,y3, above the text
        // x4 is at right

        int x1 = x - arrow;
        int y1 = y - arrow;
        int x2 = x;
        int y2 =  y - arrow - arrow;
        int x3 = x;
        int y3 =  y - arrow - arrow - padY;
        // The right edge spans the widest line plus padding on both sides, since text starts padX
        // right of x.
        int x4 = x + w + padX + padX;
        int y4 = y3;
        int x5 = x4; // lower right 
        int y5 = lineY + padY;
        int x6 = x; // lower left
        int y6 = y5;
        path.moveTo(x, y);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        // Each corner is a cubic curve with both control points at the corner, rounding it by
        // curve pixels; the outline runs clockwise on screen from the arrow tip.
        path.curveTo(x3, y3, x3, y3, x3+curve, y3);
        path.lineTo(x4-curve, y4);
        path.curveTo(x4, y4, x4, y4, x4, y4+curve);
        path.lineTo(x5, y5-curve);
        path.curveTo(x5, y5, x5, y5, x5-curve, y5);
        path.lineTo(x6+curve, y6);
        path.curveTo(x6, y6, x6, y6, x6, y6-curve);
        path.closePath();
        g2.setColor(Color.BLUE);
        g2.draw(path);
        // Black with alpha 10 of 255 gives a faint tint that keeps the tree below readable.
        g2.setColor (new Color (0, 0, 0, 10));
        g2.fill(path);
        g2.setColor(Color.ORANGE);
        // A drop on the root puts the marker at the fixed column 5 with a line out to the arrow;
        // otherwise the circle's left edge works out to the drop point's x, e.g. x minus 9, 5 and
        // 5.
        if (drop.isDropRoot) {
            int col = 5;
            Ellipse2D c = new Ellipse2D.Double (col, y-(circle/2)-arrow, circle, circle);
            g2.fill(c);
            g2.setStroke(new BasicStroke (2));
            Line2D ln = new Line2D.Double (col+circle/2, y-arrow, x-arrow, y-arrow);
            g2.draw(ln);
        }
        else {
            Ellipse2D c = new Ellipse2D.Double (x-circle-arrow-line, y-(circle/2)-arrow, circle, circle);
            g2.fill(c);
            g2.setStroke(new BasicStroke (2));
            Line2D ln = new Line2D.Double (x-arrow, y-arrow, x-arrow-line-circle/2, y-arrow);
            g2.draw(ln);
        }       
    }

    public void setDragged (final DraggedItem dragged)
    {
        this.dragged = dragged;
    }
    
    public DraggedItem getDragged ()
    {
        return dragged;
    }

    public void setDrop (final DropItem drop)
    {
        this.drop = drop;
    }
    
    public DropItem getDrop ()
    {
        return drop;
    }
    
    public boolean hasDragged ()
    {
        return (dragged != null);
    }
    
    /**
     * Clearing both stops the overlay, since paintComponent returns when either is null.
     */
    public void clearDragged ()
    {
        dragged = null;
        drop = null;
    }

    public IndexTree copy ()
    {
        // The copy shares the root node and all its descendants with this tree; only the type
        // carries over, not the drag state, and the root must be an IndexNode for the cast to
        // succeed.
        IndexTree result = new IndexTree (new DefaultTreeModel ((IndexNode)this.getModel().getRoot()), type);
        return result;
    }
    
    public int getTreeType ()
    {
        return type;
    }
    
    public void setTreeType (int type)
    {
        this.type = type;
    }
}
