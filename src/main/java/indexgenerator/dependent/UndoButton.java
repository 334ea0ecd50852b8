/*
 * Shows an undo control that calls undo on the given index panel. The constructor tries to load an
 * undo image. If that works, a label carrying the icon is shown, and clicking it or releasing
 * Enter over it triggers undo. If the load throws an IOException, a text button whose action
 * triggers undo is shown instead. Both the label and the button are always created, so updateText
 * can set text on either without a null check.
 */
package indexgenerator.dependent;

import indexgenerator.GBC;
import indexgenerator.Main;
import indexgenerator.SimpleConsoleLogger;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class UndoButton extends JPanel
	{
	public UndoButton(IndexPanel indexPanel)
		{
		this.indexPanel = indexPanel;
		label = new JLabel();
		button = new JButton();
		
		// An IOException here leaves undoIcon null, which makes init pick the text button instead
		// of the icon label.
		try
			{
			URL url = Main.class.getResource("images/undo.png");
			undoImage = ImageIO.read(url);
			undoIcon = new ImageIcon(undoImage);
			}
		catch (IOException e)
			{
			LOG.log(Level.WARNING, "Loading Search Icon", e);
			}
		
		init();
		}
	
	private void init()
		{
		// Runs before the branch, so whichever widget gets added already carries its tooltip or
		// caption.
		updateText();
		
		if (undoIcon != null)
			{
			label.setIcon(undoIcon);
			
			label.addMouseListener(new ButtonAction());
			label.addKeyListener(new KeyAction());
			
			setLayout(new GridBagLayout());

			add(label, new GBC(0,0));

			}
		else
			{
			button.addActionListener((ActionEvent e)
					-> indexPanel.undo());
			
			setLayout(new GridBagLayout());
			
			add(button, new GBC(0,0));
			}
		}
	
	/**
	 * Reads the General.Undo string from UIManager on every call, so calling it again applies a
	 * changed value to both the tooltip and the button caption.
	 */
	public void updateText()
		{
		label.setToolTipText(UIManager.getString("General.Undo"));
		button.setText(UIManager.getString("General.Undo"));
		}
	
	private class KeyAction implements KeyListener
		{
		@Override
		public void keyReleased(KeyEvent event)
			{
			// Only the release of Enter acts; presses and typed characters are ignored.
			if (event.getKeyCode() == KeyEvent.VK_ENTER)
				indexPanel.undo();
			}

		@Override
		public void keyPressed(KeyEvent event)
			{
			}

		@Override
		public void keyTyped(KeyEvent event)
			{
			}
		}
	
	private class ButtonAction implements MouseListener
		{
		@Override
		public void mouseExited(MouseEvent event)
			{}

		@Override
		public void mouseEntered(MouseEvent event)
			{}

		@Override
		public void mouseReleased(MouseEvent event)
			{}

		@Override
		public void mousePressed(MouseEvent event)
			{}

		/**
		 * A full click on the icon label runs undo; press, release, enter and exit do nothing on
		 * their own.
		 */
		@Override
		public void mouseClicked(MouseEvent event)
			{
			indexPanel.undo();
			}
		}
	
	private final IndexPanel indexPanel;
	private Icon undoIcon;
	private BufferedImage undoImage;
	private final JLabel label;
	private final JButton button;
	private static final boolean LOG_ON = true;
	private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
	}
