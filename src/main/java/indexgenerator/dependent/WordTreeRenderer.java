/*
 * Draws the icons, fonts and text colours for index tree rows. init loads a trash and a recycle
 * image, sizes the level-one icon from the recycle image, and builds every icon variant once.
 * getTreeCellRendererComponent then only picks among those icons by node level and by the entry's
 * trash, active, parent and child state. Plain mode replaces the split-colour icons with the two
 * bar icons alone. The two outline rectangles computed in init describe where the recycle image
 * and the circle sit inside a level-one icon.
 */
package indexgenerator.dependent;

import indexgenerator.CustomFonts;
import indexgenerator.Main;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.items.IndexEntry;
import indexgenerator.items.IndexNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Defines the renderer for the word tree.
 */
public class WordTreeRenderer extends DefaultTreeCellRenderer
	{
	/**
	 * Builds the full, non-plain renderer.
	 */
	public WordTreeRenderer()
		{
		this.plain = false;
		this.init();
		}
	
	public WordTreeRenderer(boolean plain)
		{
		this.plain = plain;
		this.init();
		}
	
	private void init()
		{
		// Fallback values kept when the images fail to load: a 20 by 20 level-one icon, the circle
		// at 2,2, and an empty image outline.
		int h = ROW_HEIGHT;
		int w = ROW_HEIGHT;
		int x = 2;
		int y = 2;
		int iw = 0;
		int ih = 0;
		
		trashIcon = null;	//	Initialize

		try
			{
			URL url = Main.class.getResource("images/trash.png");
			trashImage = ImageIO.read(url);
			trashIcon = new ImageIcon(trashImage);

			url = Main.class.getResource("images/recycle.png");
			recycleImage = ImageIO.read(url);
			
			// The icon is at least ROW_HEIGHT tall and grows to fit a taller recycle image.
			if (recycleImage.getHeight() > h)
				h = recycleImage.getHeight();
			
			// the circle is drawn to the right of the recycle image
			x = recycleImage.getWidth() + 6;
			// Worked example: a 16 by 16 recycle image gives x = 22 and w = 22 + 16 + 2 = 40,
			// while h stays at ROW_HEIGHT 20 because the image is not taller.
			w = x + CIRCLE_WIDTH + 2;
			iw = recycleImage.getWidth();
			ih = recycleImage.getHeight();
			}
		catch (IOException e)
			{
			LOG.log(Level.WARNING, "Loading Tree Icons", e);
			}
		
		// Covers the recycle image at the icon's top-left corner; it has zero size when the images
		// did not load.
		trashOutline = new Rectangle2D.Double(0, 0,
				iw, ih);
		
		circleOutline = new Rectangle2D.Double(x, y, CIRCLE_WIDTH, CIRCLE_HEIGHT);

		// Blue marks entries without a parent entry and magenta marks sub-entries; a sub-entry
		// that has children of its own gets a magenta left half and a blue right half.
		Color entryColor = Color.BLUE;
		Color subEntryColor = Color.MAGENTA;
		
		this.rootIcon = new ImageIcon(getRootImage());
		this.activeOneIcon = new ImageIcon(getLevelOneImage(
				entryColor, entryColor, true, w, h));
		this.inactiveOneIcon = new ImageIcon(getLevelOneImage(
				entryColor, entryColor, false, w, h));
		this.activeTwoIcon = new ImageIcon(getLevelTwoImage(entryColor,
				entryColor, true));
		this.inactiveTwoIcon = new ImageIcon(getLevelTwoImage(entryColor,
				entryColor, false));
		this.subActiveOneIcon =	new ImageIcon(getLevelOneImage(
				subEntryColor, subEntryColor, true, w, h));
		this.subInactiveOneIcon = new ImageIcon(getLevelOneImage(
				subEntryColor, subEntryColor, false, w, h));
		this.subActiveTwoIcon = new ImageIcon(getLevelTwoImage(subEntryColor,
				subEntryColor, true));
		this.subInactiveTwoIcon = new ImageIcon(getLevelTwoImage(subEntryColor,
				subEntryColor, false));
		this.subHeadActiveOneIcon =	new ImageIcon(getLevelOneImage(
				subEntryColor,
				entryColor, true,
				w, h));
		this.subHeadInactiveOneIcon = new ImageIcon(getLevelOneImage(
				subEntryColor,
				entryColor, false,
				w, h));
		this.subHeadActiveTwoIcon =	new ImageIcon(getLevelTwoImage(
				subEntryColor,
				entryColor, true));
		this.subHeadInactiveTwoIcon = new ImageIcon(getLevelTwoImage(
				subEntryColor,
				entryColor, false));
		}

	/**
	 * A 16 by 16 orange rounded square, used only for the root row.
	 */
	private BufferedImage getRootImage()
		{
		BufferedImage image = new BufferedImage(16, 16,
				BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D ig = image.createGraphics();
		ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		RoundRectangle2D rect = new RoundRectangle2D.Double(1, 1, 14, 14, 4, 4);
		ig.setColor(Color.ORANGE);
		ig.fill(rect);
		ig.dispose();
		return image;
		}
	
	/**
	 * Draws the recycle image at the origin, then draws the circle from circleOutline in two
	 * passes. Each pass clips to one side, so the left half takes colorLeft and the right half
	 * takes colorRight. The fill flag chooses a solid disk over an outline.
	 */
	private BufferedImage getLevelOneImage(Color colorLeft,
			Color colorRight,
			boolean fill,
			int w, int h)
		{
		BufferedImage image = new BufferedImage(w, h,
				BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D ig = image.createGraphics();
		ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		ig.drawImage(this.recycleImage, null, 0, 0);
		
		Ellipse2D circle = new Ellipse2D.Double(
				this.circleOutline.getX(),
				this.circleOutline.getY(),
				this.circleOutline.getWidth(),
				this.circleOutline.getHeight());
		
		// With the circle at x = 22, the left clip spans 20 to 30 and the right clip spans 30 to
		// 40, so the split falls on the circle's centre at 22 + 8; the clips leave a 2 pixel
		// margin around the 16 pixel circle.
		Rectangle2D left = new Rectangle2D.Double(
				this.circleOutline.getX()-2,
				this.circleOutline.getY()-2,
				10, 20);
		
		Rectangle2D right = new Rectangle2D.Double(
				this.circleOutline.getX()+8,
				this.circleOutline.getY()-2,
				10, 20);
		
		ig.setClip(left);
		ig.setColor(colorLeft);
		
		if (fill)
			ig.fill(circle);
		else
			ig.draw(circle);
		
		ig.setClip(right);
		ig.setColor(colorRight);
		
		if (fill)
			ig.fill(circle);
		else
			ig.draw(circle);
		
		ig.dispose();
		return image;
		}

	/**
	 * Draws a 16 by 4 bar in a 20 by 8 image, split at x = 10 (the bar's midpoint, 2 + 8) into
	 * colorLeft and colorRight halves, either filled or outlined.
	 */
	private BufferedImage getLevelTwoImage(Color colorLeft,
			Color colorRight,
			boolean fill)
		{
		BufferedImage image = new BufferedImage(20, 8,
				BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D ig = image.createGraphics();
		ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		Rectangle2D rect = new Rectangle2D.Double(2, 2, 16, 4);
		Rectangle2D left = new Rectangle2D.Double(0, 0, 10, 8);
		Rectangle2D right = new Rectangle2D.Double(10, 0, 10, 8);
		
		ig.setClip(left);
		ig.setColor(colorLeft);
		
		if (fill)
			ig.fill(rect);
		else
			ig.draw(rect);
		
		ig.setClip(right);
		ig.setColor(colorRight);
		
		if (fill)
			ig.fill(rect);
		else
			ig.draw(rect);
		
		ig.dispose();
		return image;
		}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree,
			Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
		{
		// The superclass call sets the text and selection state; the code after it replaces the
		// font, icon and foreground chosen there, so the foreground colour also applies to
		// selected rows.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		IndexNode node = (IndexNode) value;
		
		this.setFont(fonts.getTreeWordFont());
		
		Color color = Color.BLACK;
		Color addedColor = new Color(0, 128, 0);
		
		if (!this.plain)
			{
			// Only levels 0 to 2 get their own icon; deeper rows keep the superclass icon and a
			// black foreground.
			switch (node.getLevel())
				{
				case 0:
					this.setFont(fonts.getTreeRootFont());
					setIcon(rootIcon);
					break;
				case 1:
					IndexEntry entry = node.getEntry();
					
					// Trash entries take the trash icon. Other entries are split by active flag,
					// then by whether they have a parent entry, then by whether they have child
					// entries, which gives six circle icons.
					if (entry.isTrash())
						setIcon(trashIcon);
					else if (entry.getActive())
						if (entry.getParentEntry() == null)
							setIcon(activeOneIcon);
						else
							if (entry.getChildEntries().size() > 0)
								setIcon(subHeadActiveOneIcon);
							else
								setIcon(subActiveOneIcon);
					else
						if (entry.getParentEntry() == null)
							setIcon(inactiveOneIcon);
						else
							if (entry.getChildEntries().size() > 0)
								setIcon(subHeadInactiveOneIcon);
							else
								setIcon(subInactiveOneIcon);
					
					// Only non-trash entries set their title as the tooltip here.
					if (!entry.isTrash())
						this.setToolTipText(entry.getTitle());
					
					if (entry.isAdded())
						color = addedColor;
					
					break;
				case 2:
					// A level-two row shows the icon and tooltip of its parent's entry, but its
					// added colour still comes from the row's own entry.
					IndexNode parent = (IndexNode) node.getParent();
					entry = parent.getEntry();
					if (entry.getActive())
						if (entry.getParentEntry() == null)
							setIcon(activeTwoIcon);
						else
							if (entry.getChildEntries().size() > 0)
								setIcon(subHeadActiveTwoIcon);
							else
								setIcon(subActiveTwoIcon);
					else
						if (entry.getParentEntry() == null)
							setIcon(inactiveTwoIcon);
						else
							if (entry.getChildEntries().size() > 0)
								setIcon(subHeadInactiveTwoIcon);
							else
								setIcon(subInactiveTwoIcon);
					
					this.setToolTipText(entry.getTitle());
					entry = node.getEntry();
					if (entry.isAdded())
						color = addedColor;
					break;
				}
			
			this.setForeground(color);
			}
		else
			{
			// Plain mode marks a level-one row with a filled bar unless it is trash; trash rows
			// and all other levels get the outlined bar.
			if (node.getLevel() == 1)
				{
				if (node.getEntry().isTrash())
					setIcon(inactiveTwoIcon);
				else
					setIcon(activeTwoIcon);
				}
			else
				setIcon(inactiveTwoIcon);

			if (node.getEntry().isAdded())
				color = addedColor;
			
			this.setForeground(color);
			}
		
		return this;
		}

	/**
	 * Each renderer holds its own font source, which supplies both the root font and the word
	 * font.
	 */
	private final CustomFonts fonts = new CustomFonts();
	
	private Icon rootIcon;
	private Icon activeOneIcon;
	private Icon inactiveOneIcon;
	private Icon activeTwoIcon;
	private Icon inactiveTwoIcon;
	private Icon subActiveOneIcon;
	private Icon subInactiveOneIcon;
	private Icon subActiveTwoIcon;
	private Icon subInactiveTwoIcon;
	private Icon subHeadActiveOneIcon;
	private Icon subHeadInactiveOneIcon;
	private Icon subHeadActiveTwoIcon;
	private Icon subHeadInactiveTwoIcon;
	private Icon trashIcon;
	private BufferedImage trashImage;
	private BufferedImage recycleImage;
	
	private Rectangle2D trashOutline;
	private Rectangle2D circleOutline;
	
	private final boolean plain;
	
	/**
	 * Gives the area of the recycle image inside a level-one icon, measured from the icon's
	 * top-left corner.
	 */
	public Rectangle2D getTrashOutline()
		{ return trashOutline; }
	
	public Rectangle2D getCircleOutline()
		{ return circleOutline; }
	
	private static final boolean LOG_ON = true;
	private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
	/**
	 * ROW_HEIGHT is the minimum level-one icon height and its default width; CIRCLE_WIDTH and
	 * CIRCLE_HEIGHT size the state circle.
	 */
	public static final int ROW_HEIGHT	=	20;
	public static final int CIRCLE_WIDTH	=	16;
	public static final int CIRCLE_HEIGHT	=	16;
	}
