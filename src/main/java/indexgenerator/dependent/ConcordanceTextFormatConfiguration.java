/*
 * Shows a modal OK/Cancel dialog in which the user edits a ConcordanceFormat: section-letter
 * splitting, the letter, word and line text styles, the blank line between entries, the maximum
 * line length and the search criterion. The inner panel loads every control from the target
 * format. On each control change it copies all control values into its own private
 * ConcordanceFormat and refreshes a preview built from example entries. The target format is
 * written once, by showSetup, and only after OK; cancelling or closing the dialog leaves it
 * unchanged. Chosen colors are kept in panel fields because the color buttons only show a small
 * swatch icon.
 */
package indexgenerator.dependent;

import indexgenerator.FontCombo;
import indexgenerator.GBC;
import indexgenerator.Size;
import indexgenerator.dependent.build.PreviewConcordanceTextArea;
import indexgenerator.items.ConcordanceFormat;
import indexgenerator.items.Configuration;
import indexgenerator.items.TextFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Wraps one ConcordanceFormat and can be used more than once: each showSetup call builds a fresh
 * panel from the format's values at that moment.
 */
public class ConcordanceTextFormatConfiguration
{
	/**
	 * Target format: read to load the controls, and overwritten from them only when the dialog
	 * ends with OK.
	 */
	private final ConcordanceFormat cf;
	
	/**
	 * Point sizes offered by every size combo, sixteen in all; a stored size missing from this
	 * list cannot show as selected (see the size combo setup in SetupPanel).
	 */
	private static final int [] SIZE_NUMBERS = {8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};
	
	
	public ConcordanceTextFormatConfiguration(final ConcordanceFormat cf)
	{
		this.cf = cf;
	}
	
	
	/** Display the concordance format configuration panel to enable the user to
	 *  make style changes.
	 *  
	 *  @param component The component to save as the parent when creating the dialog.
	 *              maybe be <code>null</code> but is better if it is not.
	 *  @param configuration The current configuration details.  These are not changed
	 *              but are used to help create an example text panel.
	 *  @return <code>true</code> if the user clicked <code>OK</code>
	 */
	public boolean showSetup(final Component component, final Configuration configuration)
	{
		boolean result = false;		// Assume failure
		
		// Only the example's entries are passed on; they give the preview text to style.
		final ExampleConcordance example = new ExampleConcordance (configuration);
		final SetupPanel optionPanePanel = new SetupPanel (example.getEntries());  // Create the panel
		final int cOption;  // User clicked options indicator
			
		// Display confirmation dialog with cancel button so that we can tell the difference
		// between okay and an ignored dialog.
		cOption= JOptionPane.showConfirmDialog (component,
				optionPanePanel,
				UIManager.getString("ConcordanceTextFormatConfiguration.showSetup_title"),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		
		// Any other result, including CLOSED_OPTION from closing the window, falls through with
		// result still false and cf untouched.
		if (cOption == JOptionPane.OK_OPTION)
		{
			optionPanePanel.commitResults (this.cf);		// Change the target to show user's new values
			result = true;  // Indicate have changes to apply; cancel means leave alone
		}
			
		return result;
	}
	
	
	
	/** Panel that displays the values to enable the user to change
	 *  field styles
	 */
	private class SetupPanel extends JPanel 
	{
		/**
		 * Scratch format the preview is built with; every control change rewrites it, so cf stays
		 * as it was until the user presses OK.
		 */
		private final ConcordanceFormat format = new ConcordanceFormat(); 	// Current values
		
		private final PreviewConcordanceTextArea textArea;
		
		/**
		 * When cleared, toggleLetterPanel disables the letter style controls, but commitResults
		 * still writes their values.
		 */
		private final JCheckBox letterInclude;
		private final JCheckBox letterAbove;
		/**
		 * Enabled only while letterAbove is ticked; its size is committed even while disabled.
		 */
		private final JComboBox<Size> letterAboveFontSize;
		private final JCheckBox letterBelow;
		private final JComboBox<Size> letterBelowFontSize;
		
		// Group - letter font information
		private final FontCombo letterFont;
		private final JComboBox<Size> letterSize;
		private final JCheckBox letterBold;
		private final JCheckBox letterItalic;
		private final JComboBox letterIndent;
		private final JRadioButton letterAlignLeft;
		private final JRadioButton letterAlignCenter;
		private final JRadioButton letterAlignRight;
		private final JButton letterColorButton;
		
		/**
		 * Colors picked in the color dialogs live here rather than in any widget; commitResults
		 * copies them into the format.
		 */
		private Color letterColor;
		private final JLabel letterIndentLabel;
		private final JLabel letterFontLabel;

		// Group - information about word
		private final FontCombo wordFont;
		private final JComboBox<Size> wordSize;
		private final JCheckBox wordBold;
		private final JCheckBox wordItalic;
		private final JComboBox<String> wordIndent;
		private final JRadioButton wordAlignLeft;
		private final JRadioButton wordAlignCenter;
		private final JRadioButton wordAlignRight;
		private final JButton wordColorButton;
		
		private Color wordColor;

		// Group - line font information
		private final FontCombo lineFont;
		private final JComboBox<Size> lineSize;
		private final JComboBox<String> lineIndent;
		private final JRadioButton lineAlignLeft;
		private final JRadioButton lineAlignCenter;
		private final JRadioButton lineAlignRight;
		private final JButton lineColorButton;
		
		private Color lineColor;
		
		/**
		 * These three bold/italic pairs set flags on the ConcordanceFormat itself; commitResults
		 * never sets bold or italic on getLineFormat().
		 */
		private final JCheckBox lineLineBold;
		private final JCheckBox lineLineItalic;
		
		private final JCheckBox linePageBold;
		private final JCheckBox linePageItalic;

		private final JCheckBox lineWordBold;
		private final JCheckBox lineWordItalic;
		
		/**
		 * Holds display strings only; the selected index is what gets stored, so item i must stand
		 * for ConcordanceFormat.LINE_LENGTHS[i].
		 */
		private final JComboBox<String> lineLength;
		
		// Group - information about space between entries
		private final JComboBox<Size> tempSpaceSize;
		/**
		 * Enables tempSpaceSize, the size of the blank line between entries.
		 */
		private final JCheckBox lineBetweenEntries;
		
		// Group - choice of search criterion
		private final JRadioButton searchSearchWords;
		private final JRadioButton searchEntryTitle;
		private final JRadioButton searchMultiWord;
		
		
		/**
		 * No listener fires while this runs: each combo's selection is set before its listener is
		 * attached, and setSelected on buttons fires no action events. That matters because a
		 * listener calls commitResults, which reads every control field, and some are not yet
		 * assigned at that point.
		 */
		public SetupPanel(final IndexTextEntry[] entries)
		{


			// The preview gets the scratch format, not cf, so edits show without touching the
			// target.
			this.textArea = new PreviewConcordanceTextArea(entries, this.format);
			this.textArea.setMargin(new Insets(18,18,18,18));  // Add a margin so scroll bars are not so close to text
			this.textArea.setEditable(false);
			
			final JPanel textPanel = new JPanel();
			// Equal minimum, maximum and preferred sizes pin the preview box at 300 by 250 pixels
			// whatever the text; the scroll pane inside it supplies scroll bars instead.
			final Dimension dim = new Dimension(300, 250);
			textPanel.setMinimumSize(dim);
			textPanel.setMaximumSize(dim);
			textPanel.setPreferredSize(dim);
			textPanel.setLayout(new GridBagLayout());
			textPanel.add(new JScrollPane(this.textArea), new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100));
						
			// One array of Size objects feeds every size combo; each JComboBox builds its own
			// model from it, so their selections stay independent.
			final Size[] sizes = new Size[SIZE_NUMBERS.length];
			for (int i = 0 ; i < sizes.length ; i++)
			{
				sizes[i] = new Size(SIZE_NUMBERS[i]);
			}
			
			// Create section headers panel
			this.letterInclude = new JCheckBox(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_includeSectionLetters"));  //$NON-NLS-1$
			this.letterInclude.setSelected(cf.isLetterIncluded());
			// Toggling section letters both switches the letter style controls on or off and
			// refreshes the preview.
			this.letterInclude.addActionListener(event ->
			{
				toggleLetterPanel();
				updateTextArea();
			});
			
			this.letterAboveFontSize = new JComboBox<Size>(sizes);
			// A non-editable JComboBox keeps its current selection when no listed item equals the
			// new Size, so a stored size such as 13 leaves the first entry, 8, selected, and 8 is
			// written back on OK.
			this.letterAboveFontSize.setSelectedItem(new Size(cf.getLetterAboveFontSize()));
			// Attached after the initial selection because setSelectedItem fires action events,
			// and an early updateTextArea would reach controls not yet created.
			this.letterAboveFontSize.addActionListener(event -> updateTextArea());
			this.letterAbove = new JCheckBox (UIManager.getString("IndexTextFormatConfiguration.SetupPanel_aboveSectionSplit") + ":");  //$NON-NLS-1$  //$NON-NLS-2$
			this.letterAbove.setSelected(cf.getLetterAbove());
			this.letterAbove.addActionListener(event -> 
			{
				this.letterAboveFontSize.setEnabled(this.letterAbove.isSelected());
				updateTextArea();
			});  
			// setSelected fires no action event, so the size combo's enabled state is matched to
			// the stored flag once here.
			this.letterAboveFontSize.setEnabled(this.letterAbove.isSelected());
			
			this.letterBelowFontSize = new JComboBox<Size>(sizes);
			letterBelowFontSize.setSelectedItem(new Size(cf.getLetterBelowFontSize()));
			this.letterBelowFontSize.addActionListener(event -> updateTextArea());
			this.letterBelow = new JCheckBox (UIManager.getString("IndexTextFormatConfiguration.SetupPanel_belowSectionSplit") + ":");  //$NON-NLS-1$  //$NON-NLS-2$
			this.letterBelow.setSelected(cf.getLetterBelow());
			this.letterBelow.addActionListener(event ->
			{
				this.letterBelowFontSize.setEnabled(this.letterBelow.isSelected());
				updateTextArea();
			});
			// Same one-time enable sync as for the above-split size.
			this.letterBelowFontSize.setEnabled(this.letterBelow.isSelected());
			
			final JPanel sectionSplitPanel = new JPanel();
			sectionSplitPanel.setLayout(new GridBagLayout());
			sectionSplitPanel.add(this.letterInclude, new GBC(0, 0, 1, 2).setInsets(2, 2, 2, 4));
			sectionSplitPanel.add(this.letterAbove, new GBC(1, 0).setInsets(2, 4, 2, 2));
			sectionSplitPanel.add(this.letterAboveFontSize, new GBC(2, 0).setInsets(2, 0, 2, 2));
			sectionSplitPanel.add(this.letterBelow, new GBC(1, 1).setInsets(2, 4, 2, 2));
			sectionSplitPanel.add(this.letterBelowFontSize, new GBC(2, 1).setInsets(2, 0, 2, 2));
			
			// Create letter display options
			this.letterFont = new FontCombo();
			// Selecting the stored family, then attaching the listener, follows the same order as
			// the size combos so construction fires no refresh.
			this.letterFont.setSelectedItem(cf.getLetterFormat().getFontFamily());
			this.letterFont.addActionListener(event -> updateTextArea());
			this.letterSize = new JComboBox<Size>(sizes);
			this.letterSize.setSelectedItem(new Size(cf.getLetterFormat().getFontSize()));
			this.letterSize.addActionListener(event -> updateTextArea());
			// Indent is stored as an index into TextFormat.INDENTS; setSelectedIndex throws
			// IllegalArgumentException for an index below -1 or past the last item.
			this.letterIndent = new JComboBox(TextFormat.INDENTS);
			this.letterIndent.setSelectedIndex(cf.getLetterFormat().getIndentIndex());
			this.letterIndent.addActionListener(event -> updateTextArea());
			this.letterIndentLabel = new JLabel(UIManager.getString("General.Indent") + ":");  //$NON-NLS-1$  //$NON-NLS-2$
			
			this.letterBold = new JCheckBox(UIManager.getString("General.Bold"));  //$NON-NLS-1$
			this.letterBold.setSelected(cf.getLetterFormat().getBold());
			this.letterBold.addActionListener(event -> updateTextArea());
			this.letterItalic = new JCheckBox(UIManager.getString("General.Italic"));  //$NON-NLS-1$
			this.letterItalic.setSelected(cf.getLetterFormat().getItalic());
			this.letterItalic.addActionListener(event -> updateTextArea());
			
			this.letterAlignLeft = new JRadioButton(UIManager.getString("General.Left"));  //$NON-NLS-1$
			this.letterAlignCenter = new JRadioButton(UIManager.getString("General.Center"));  //$NON-NLS-1$
			this.letterAlignRight = new JRadioButton(UIManager.getString("General.Right"));  //$NON-NLS-1$
			ButtonGroup letterGroup = new ButtonGroup();
			letterGroup.add(letterAlignLeft);
			letterGroup.add(letterAlignCenter);
			letterGroup.add(letterAlignRight);
			// Alignment codes: 1 is center, 2 is right, anything else is left; a stored 7
			// therefore selects Left and is committed back as 0.
			switch (cf.getLetterFormat().getAlignment())
			{
			case 1:		this.letterAlignCenter.setSelected(true); break;
			case 2:		this.letterAlignRight.setSelected(true); break;
			default:	this.letterAlignLeft.setSelected(true); break;
			}
			letterAlignLeft.addActionListener(event -> updateTextArea());
			letterAlignRight.addActionListener(event -> updateTextArea());
			letterAlignCenter.addActionListener(event -> updateTextArea());
			// The stored color is copied into the panel field; the button shows it as a round
			// swatch.
			this.letterColor = cf.getLetterFormat().getColor();
			this.letterColorButton = new JButton(UIManager.getString("General.Color"));  //$NON-NLS-1$
			this.letterColorButton.setIcon(getColorIcon(this.letterColor));
			this.letterColorButton.addActionListener(event -> letterColorAction());
			
			final JPanel letterPanel = new JPanel();
			letterPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder (Color.GREEN),UIManager.getString("IndexTextFormatConfiguration.SetupPanel_sectionLetters")));  //$NON-NLS-1$
			letterPanel.setLayout(new GridBagLayout());
			
			final JPanel letterFontPanel = new JPanel ();
			this.letterFontLabel = new JLabel (UIManager.getString("General.Font") + ":");
			letterFontPanel.setLayout(new GridBagLayout());
			letterFontPanel.add(this.letterFontLabel, new GBC(0, 0).setInsets(0, 0, 0, 2));
			letterFontPanel.add(this.letterFont, new GBC(1, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			letterFontPanel.add(this.letterSize, new GBC(2, 0));
			letterFontPanel.add(this.letterBold, new GBC(3, 0).setInsets(0, 2, 0, 2));
			letterFontPanel.add(this.letterItalic, new GBC(4, 0).setInsets(0, 2, 0, 2));
			
			final JPanel letterButtonPanel = new JPanel ();
			letterButtonPanel.setLayout(new GridBagLayout());
			letterButtonPanel.add(this.letterIndentLabel, new GBC(0, 0).setInsets(2, 2, 2, 1));
			letterButtonPanel.add(this.letterIndent, new GBC(1, 0).setInsets(2, 1, 2, 2));
			letterButtonPanel.add(this.letterAlignLeft, new GBC(2, 0).setInsets(2));
			letterButtonPanel.add(this.letterAlignCenter, new GBC(3, 0).setInsets(2));
			letterButtonPanel.add(this.letterAlignRight, new GBC(4, 0).setInsets(2));
			letterButtonPanel.add(this.letterColorButton, new GBC(5, 0).setInsets(2));
										
			letterPanel.add(letterFontPanel, new GBC(0, 0).setInsets(2).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			letterPanel.add(letterButtonPanel, new GBC(0, 1));
						
			// Word panel
			this.wordFont = new FontCombo();
			// The word section mirrors the letter section control for control, except that it has
			// no include toggle and so is always enabled.
			this.wordFont.setSelectedItem(cf.getWordFormat().getFontFamily());
			this.wordFont.addActionListener(event -> updateTextArea());
			this.wordSize = new JComboBox<Size>(sizes);
			this.wordSize.setSelectedItem(new Size(cf.getWordFormat().getFontSize()));
			this.wordSize.addActionListener(event -> updateTextArea());
			this.wordIndent = new JComboBox(TextFormat.INDENTS);
			this.wordIndent.setSelectedIndex(cf.getWordFormat().getIndentIndex());
			this.wordIndent.addActionListener(event -> updateTextArea());
			final JLabel wordIndentLabel = new JLabel(UIManager.getString("General.Indent") + ":");  //$NON-NLS-1$  //$NON-NLS-2$
			
			this.wordBold = new JCheckBox(UIManager.getString("General.Bold"));  //$NON-NLS-1$
			this.wordBold.setSelected(cf.getWordFormat().getBold());
			this.wordBold.addActionListener(event -> updateTextArea());
			this.wordItalic = new JCheckBox(UIManager.getString("General.Italic"));  //$NON-NLS-1$
			this.wordItalic.setSelected(cf.getWordFormat().getItalic());
			this.wordItalic.addActionListener(event -> updateTextArea());
			
			this.wordAlignLeft = new JRadioButton(UIManager.getString("General.Left"));  //$NON-NLS-1$
			this.wordAlignCenter = new JRadioButton(UIManager.getString("General.Center"));  //$NON-NLS-1$
			this.wordAlignRight = new JRadioButton(UIManager.getString("General.Right"));  //$NON-NLS-1$
			final ButtonGroup wordGroup = new ButtonGroup();
			wordGroup.add(this.wordAlignLeft);
			wordGroup.add(this.wordAlignCenter);
			wordGroup.add(this.wordAlignRight);
			// Same alignment decoding as the letter section.
			switch (cf.getWordFormat().getAlignment())
			{
			case 1:		this.wordAlignCenter.setSelected(true); break;
			case 2:		this.wordAlignRight.setSelected(true); break;
			default:	this.wordAlignLeft.setSelected(true); break;
			}
			this.wordAlignLeft.addActionListener(event -> updateTextArea());
			this.wordAlignRight.addActionListener(event -> updateTextArea());
			this.wordAlignCenter.addActionListener(event -> updateTextArea());
			this.wordColor = cf.getWordFormat().getColor();
			this.wordColorButton = new JButton(UIManager.getString("General.Color"));  //$NON-NLS-1$
			this.wordColorButton.setIcon(getColorIcon(this.wordColor));
			this.wordColorButton.addActionListener(event -> wordColorAction());
			
			final JPanel wordPanel = new JPanel();
			wordPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder (Color.GREEN),UIManager.getString("IndexTextFormatConfiguration.SetupPanel_word")));  //$NON-NLS-1$
			wordPanel.setLayout(new GridBagLayout());
			
			final JPanel wordFontPanel = new JPanel ();
			wordFontPanel.setLayout(new GridBagLayout());
			wordFontPanel.add(new JLabel(UIManager.getString("General.Font") + ":"), new GBC(0, 0).setInsets(0, 0, 0, 2));  //$NON-NLS-1$  //$NON-NLS-2$
			wordFontPanel.add(this.wordFont, new GBC(1, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			wordFontPanel.add(this.wordSize, new GBC(2, 0));
			wordFontPanel.add(this.wordBold, new GBC(3, 0).setInsets(0, 2, 0, 2));
			wordFontPanel.add(this.wordItalic, new GBC(4, 0).setInsets(0, 2, 0, 2));
			
			final JPanel wordButtonPanel = new JPanel ();
			wordButtonPanel.setLayout(new GridBagLayout());
			wordButtonPanel.add(wordIndentLabel, new GBC(0, 0).setInsets(2, 2, 2, 1));
			wordButtonPanel.add(this.wordIndent, new GBC(1, 0).setInsets(2, 1, 2, 2));
			wordButtonPanel.add(this.wordAlignLeft, new GBC(2, 0).setInsets(2));
			wordButtonPanel.add(this.wordAlignCenter, new GBC(3, 0).setInsets(2));
			wordButtonPanel.add(this.wordAlignRight, new GBC(4, 0).setInsets(2));
			wordButtonPanel.add(this.wordColorButton, new GBC(5, 0).setInsets(2));
										
			wordPanel.add(wordFontPanel, new GBC(0, 0).setInsets(2).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			wordPanel.add(wordButtonPanel, new GBC(0, 1));
			
			// Create display options - line
			this.lineFont = new FontCombo();
			// The line section has font, size, indent, alignment and color, but no bold or italic
			// of its own; those come from the six flag checkboxes below.
			this.lineFont.setSelectedItem(cf.getLineFormat().getFontFamily());
			this.lineFont.addActionListener(event -> updateTextArea());
			this.lineSize = new JComboBox<Size>(sizes);
			this.lineSize.setSelectedItem(new Size(cf.getLineFormat().getFontSize()));
			this.lineSize.addActionListener(event -> updateTextArea());
			this.lineIndent = new JComboBox(TextFormat.INDENTS);
			this.lineIndent.setSelectedIndex(cf.getLineFormat().getIndentIndex());
			this.lineIndent.addActionListener(event -> updateTextArea());
			final JLabel lineIndentLabel = new JLabel(UIManager.getString("General.Indent") + ":");  //$NON-NLS-1$  //$NON-NLS-2$
			
			this.lineLineBold = new JCheckBox(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_line_bold"));  //$NON-NLS-1$
			this.lineLineBold.setSelected(cf.getLineBold());
			this.lineLineBold.addActionListener(event -> updateTextArea());
			this.lineLineItalic = new JCheckBox(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_line_italic"));  //$NON-NLS-1$
			this.lineLineItalic.setSelected(cf.getLineItalic());
			this.lineLineItalic.addActionListener(event -> updateTextArea());
				
			this.linePageBold = new JCheckBox(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_page_bold"));  //$NON-NLS-1$
			this.linePageBold.setSelected(cf.getPageBold());
			this.linePageBold.addActionListener(event -> updateTextArea());
			this.linePageItalic = new JCheckBox(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_page_italic"));  //$NON-NLS-1$
			this.linePageItalic.setSelected(cf.getPageItalic());
			this.linePageItalic.addActionListener(event -> updateTextArea());
				
			this.lineWordBold = new JCheckBox(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_word_bold"));  //$NON-NLS-1$
			this.lineWordBold.setSelected(cf.getWordBold());
			this.lineWordBold.addActionListener(event -> updateTextArea());
			this.lineWordItalic = new JCheckBox(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_word_italic"));  //$NON-NLS-1$
			this.lineWordItalic.setSelected(cf.getWordItalic());
			this.lineWordItalic.addActionListener(event -> updateTextArea());
			
			this.lineAlignLeft = new JRadioButton(UIManager.getString("General.Left"));  //$NON-NLS-1$
			this.lineAlignCenter = new JRadioButton(UIManager.getString("General.Center"));  //$NON-NLS-1$
			this.lineAlignRight = new JRadioButton(UIManager.getString("General.Right"));  //$NON-NLS-1$
			final ButtonGroup lineGroup = new ButtonGroup();
			lineGroup.add(this.lineAlignLeft);
			lineGroup.add(this.lineAlignCenter);
			lineGroup.add(this.lineAlignRight);
			switch (cf.getLineFormat().getAlignment())
			{
			case 1:		this.lineAlignCenter.setSelected(true); break;
			case 2:		this.lineAlignRight.setSelected(true); break;
			default:	this.lineAlignLeft.setSelected(true); break;
			}
			this.lineAlignLeft.addActionListener(event -> updateTextArea());
			this.lineAlignRight.addActionListener(event -> updateTextArea());
			this.lineAlignCenter.addActionListener(event -> updateTextArea());
			
			this.lineColor = cf.getLineFormat().getColor();
			this.lineColorButton = new JButton(UIManager.getString("General.Color"));  //$NON-NLS-1$
			this.lineColorButton.setIcon(getColorIcon(this.lineColor));
			this.lineColorButton.addActionListener(event -> lineColorAction());
						
			// Create choice for line length
			this.lineLength = new JComboBox<String>();
			// Each float is appended in its default string form, so a length of 6.5 shows as 6.5
			// followed by the localized unit text.
			for (float length : ConcordanceFormat.LINE_LENGTHS)
			{
				final String item = length+ " " + UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_inches");
				this.lineLength.addItem(item);
			}
			// The stored index selects the item directly; an index outside the list raises
			// IllegalArgumentException.
			this.lineLength.setSelectedIndex(cf.getMaximumLineLengthIndex());
			
			
			final JPanel linePanel = new JPanel();
			linePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder (Color.GREEN), UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_line_format")));  //$NON-NLS-1$
			linePanel.setLayout(new GridBagLayout());
			
			final JPanel lineFontPanel = new JPanel ();
			lineFontPanel.setLayout(new GridBagLayout());
			lineFontPanel.add(new JLabel(UIManager.getString("General.Font") + ":"), new GBC(0, 0, 1, 2).setInsets(0, 0, 0, 2));  //$NON-NLS-1$  //$NON-NLS-2$
			lineFontPanel.add(this.lineFont, new GBC(1, 0, 1, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			lineFontPanel.add(this.lineSize, new GBC(2, 0, 1, 2));

			final JPanel lineButtonPanel = new JPanel ();
			lineButtonPanel.setLayout(new GridBagLayout());
			lineButtonPanel.add(lineIndentLabel, new GBC(0, 0).setInsets(2, 2, 2, 1));
			lineButtonPanel.add(this.lineIndent, new GBC(1, 0).setInsets(2, 1, 2, 2));
			lineButtonPanel.add(this.lineAlignLeft, new GBC(2, 0).setInsets(2));
			lineButtonPanel.add(this.lineAlignCenter, new GBC(3, 0).setInsets(2));
			lineButtonPanel.add(this.lineAlignRight, new GBC(4, 0).setInsets(2));
			lineButtonPanel.add(this.lineColorButton, new GBC(5, 0).setInsets(2));
		
			final JPanel lineBoldItalicPanel = new JPanel ();
			lineBoldItalicPanel.setLayout(new GridBagLayout());
			lineBoldItalicPanel.add(this.linePageBold, new GBC(0, 0).setInsets(0, 2, 0, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
			lineBoldItalicPanel.add(this.linePageItalic, new GBC(0, 1).setInsets(0, 2, 0, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
			lineBoldItalicPanel.add(this.lineWordBold, new GBC(1, 0).setInsets(0, 2, 0, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
			lineBoldItalicPanel.add(this.lineWordItalic, new GBC(1, 1).setInsets(0, 2, 0, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
			lineBoldItalicPanel.add(this.lineLineBold, new GBC(2, 0).setInsets(0, 2, 0, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
			lineBoldItalicPanel.add(this.lineLineItalic, new GBC(2, 1).setInsets(0, 2, 0, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
			lineBoldItalicPanel.add(new JLabel(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_length")), new GBC(3, 0).setInsets(0, 2, 0, 2));
			lineBoldItalicPanel.add(this.lineLength, new GBC(3, 1).setInsets(0, 2, 0, 2));
			
			linePanel.add(lineFontPanel, new GBC(0, 0).setInsets(2).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			linePanel.add(lineButtonPanel, new GBC(0, 1));
			linePanel.add(lineBoldItalicPanel, new GBC(1, 0, 1, 2).setInsets(2));
			
			// Create gap between entries
			this.tempSpaceSize = new JComboBox<Size>(sizes);
			// Same Size equality rule as the other size combos: an unlisted size leaves 8
			// selected.
			this.tempSpaceSize.setSelectedItem(new Size(cf.getLineBetweenEntriesFontSize()));
			this.tempSpaceSize.addActionListener(event -> updateTextArea());
			
			this.lineBetweenEntries = new JCheckBox (UIManager.getString("IndexTextFormatConfiguration.SetupPanel_lineSpace") + ":");  //$NON-NLS-1$  //$NON-NLS-2$
			this.lineBetweenEntries.setSelected(cf.getLineBetweenEntries());
			this.lineBetweenEntries.addActionListener(event -> 
			{
				this.tempSpaceSize.setEnabled(this.lineBetweenEntries.isSelected());
				updateTextArea();
			}); 
			// One-time sync of the space size combo with the stored flag, since setSelected fired
			// no event.
			this.tempSpaceSize.setEnabled(this.lineBetweenEntries.isSelected());
			
			final JPanel spacePanel = new JPanel();
			spacePanel.setLayout(new GridBagLayout());
			spacePanel.add(this.lineBetweenEntries, new GBC(0, 0).setInsets(2, 2, 2, 2));
			spacePanel.add(this.tempSpaceSize, new GBC(1, 0).setInsets(2, 0, 2, 2));
			
			// Create search criterion panel
			final JPanel searchPanel = new JPanel();
			searchPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder (Color.GREEN),UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_searchCriterion")));  //$NON-NLS-1$
			searchPanel.setLayout(new GridBagLayout());
			
			this.searchMultiWord = new JRadioButton(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_searchMultiword"));  //$NON-NLS-1$
			this.searchSearchWords = new JRadioButton(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_searchDefault"));  //$NON-NLS-1$
			this.searchEntryTitle = new JRadioButton(UIManager.getString("ConcordanceTextFormatConfiguration.SetupPanel_searchEntryTitle"));  //$NON-NLS-1$
			final ButtonGroup searchGroup = new ButtonGroup();
			searchGroup.add(this.searchMultiWord);
			searchGroup.add(this.searchSearchWords);
			searchGroup.add(this.searchEntryTitle);
			// Multi-word is the fallback for any unrecognized criterion, matching the final else
			// in commitResults.
			switch (cf.getSearchCriterion())
			{
			case ConcordanceFormat.SEARCH_SEARCH_WORDS: this.searchSearchWords.setSelected(true); break;
			case ConcordanceFormat.SEARCH_ENTRY_TITLE: this.searchEntryTitle.setSelected(true); break;
			default: this.searchMultiWord.setSelected(true); break;
			}
			this.searchMultiWord.addActionListener(event -> updateTextArea());
			this.searchSearchWords.addActionListener(event -> updateTextArea());
			this.searchEntryTitle.addActionListener(event -> updateTextArea());
						
			searchPanel.add(this.searchMultiWord, new GBC(0, 0).setInsets(2).setAnchor(GBC.WEST));
			searchPanel.add(this.searchSearchWords, new GBC(0, 1).setInsets(2).setAnchor(GBC.WEST));
			searchPanel.add(this.searchEntryTitle, new GBC(0, 2).setInsets(2).setAnchor(GBC.WEST));
			
			
			// Layout the panels
			this.setLayout(new GridBagLayout());
			// GridBagLayout places each panel by its constraint, not by add order, so spacePanel
			// can be added after the line panel yet appear above it.
			this.add(textPanel, new GBC(0, 0, 2, 1).setInsets(2).setFill(GBC.BOTH).setWeight(100, 100));
			this.add(sectionSplitPanel, new GBC(0, 1).setInsets(2));
			this.add(letterPanel, new GBC(0, 3).setInsets(4, 2, 4, 2));
			this.add(wordPanel, new GBC(1, 3).setInsets(4, 2, 4, 2));
			this.add(linePanel, new GBC(0, 4, 2, 1).setInsets(4, 2, 4, 2));
			this.add(spacePanel, new GBC(0, 2).setInsets(4, 2, 4, 2));
			this.add(searchPanel, new GBC(1, 1, 1, 2).setInsets(4, 2, 4, 2));
			
			// Controls start enabled, so the letter toggle state is applied once here;
			// updateTextArea then fills the scratch format from the controls, replacing its
			// default values before the first render.
			toggleLetterPanel();		// Ensure font controls are in the correct state
			updateTextArea();

		}  /* End constructor */
		
		/**
		 * Switches only the letter text style controls and their two labels; letterAbove,
		 * letterBelow and their size combos follow their own checkboxes and stay usable.
		 */
		private void toggleLetterPanel()
		{
			final boolean state = this.letterInclude.isSelected();
			
			this.letterFont.setEnabled(state);
			this.letterSize.setEnabled(state);
			this.letterBold.setEnabled(state);
			this.letterItalic.setEnabled(state);
			this.letterIndent.setEnabled(state);
			this.letterAlignLeft.setEnabled(state);
			this.letterAlignCenter.setEnabled(state);
			this.letterAlignRight.setEnabled(state);
			this.letterColorButton.setEnabled(state);
			this.letterIndentLabel.setEnabled(state);
			this.letterFontLabel.setEnabled(state);
		}
		
		/** Action to edit the <code>letterColor</code> field. */
		private void letterColorAction()
		{
			// Opens the modal chooser with the current color preselected; it returns null when the
			// user cancels.
			final Color color = JColorChooser.showDialog(this,
					UIManager.getString("IndexTextFormatConfiguration.SetupPanel_letterColorAction_title"),  //$NON-NLS-1$
					this.letterColor);
			
			// On cancel the field, the button icon and the preview all stay as they were.
			if (color == null) 
			{
				return;  // Canceled
			}
			this.letterColor = color;
			// The swatch is redrawn from the new color before the preview refresh reads
			// this.letterColor.
			this.letterColorButton.setIcon(getColorIcon(color));
			
			updateTextArea();
		}
		
		/** Action to edit the <code>wordColor</code> field. */
		private void wordColorAction()
		{
			// Same pattern as letterColorAction, for the word color.
			final Color color = JColorChooser.showDialog(this,
					UIManager.getString("IndexTextFormatConfiguration.SetupPanel_wordColorAction_title"),  //$NON-NLS-1$
					this.wordColor);
			
			if (color == null) 
			{
				return;  // Canceled
			}
			this.wordColor = color;
			this.wordColorButton.setIcon(getColorIcon(color));
			
			updateTextArea();
		}
		
		
		/** Action to edit the <code>lineColor</code> field. */
		private void lineColorAction()
		{
			// Same pattern again for the line color, under a title key of its own.
			final Color color = JColorChooser.showDialog(this,
					UIManager.getString("IndexTextFormatConfiguration.SetupPanel_subColorAction_title"),  //$NON-NLS-1$
					this.lineColor);
			
			if (color == null) 
			{
				return;  // Canceled
			}
			this.lineColor = color;
			this.lineColorButton.setIcon(getColorIcon(color));
			
			updateTextArea();
		}
		

		/**
		 * Draws a 12 by 12 transparent ARGB image with an anti-aliased filled circle of diameter 8
		 * at offset 2, leaving a 2 pixel clear border on each side: 2 + 8 + 2 = 12.
		 */
		private Icon getColorIcon (Color color)
		{
			final int width = 12;
			final int height = 12;
			final BufferedImage image = new BufferedImage (width, height, BufferedImage.TYPE_INT_ARGB);

			Graphics2D ig = image.createGraphics();
		
			ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			ig.setColor(color);
			Ellipse2D circle = new Ellipse2D.Double(2.0, 2.0, width - 4, width - 4);
			ig.fill(circle);
			// Releases the graphics context; the image keeps what was drawn into it.
			ig.dispose();
		
			return (new ImageIcon(image));
		}
		
		/**
		 * Called by every control listener and color action: it copies all controls into the
		 * scratch format the preview was built with, then asks the preview to redraw.
		 */
		private void updateTextArea()
		{
			commitResults(this.format);
			this.textArea.updateTextArea();
		}
		
		
		/** Copies the current data held in the fields into the given
		 *  <code>ConcordanceFormat</code>. 
		 *  @param acf Entry to receive the results.
		 */
		public void commitResults(final ConcordanceFormat acf)
		{
			acf.setLetterIncluded(this.letterInclude.isSelected());
			acf.setLetterAbove(this.letterAbove.isSelected());
			
			Object laso = this.letterAboveFontSize.getSelectedItem();
			// A null selection leaves acf's previous size in place; the size is stored even when
			// the above-split box is unticked, so it survives being switched off.
			if (laso != null)
			{
				Size fs = (Size)laso;
				acf.setLetterAboveFontSize(fs.getSize());
			}
			acf.setLetterBelow(this.letterBelow.isSelected());
			Object lbso = this.letterBelowFontSize.getSelectedItem();
			if (lbso != null)
			{
				Size fs = (Size)lbso;
				acf.setLetterBelowFontSize(fs.getSize());
			}
			
			// The family is written as the selected String; with nothing selected, acf keeps its
			// previous family.
			final Object lfo = this.letterFont.getSelectedItem();
			if (lfo != null)
			{
				acf.getLetterFormat().setFontFamily((String)lfo);
			}
			final Object lso = this.letterSize.getSelectedItem();
			if (lso != null)
			{
				final Size fs = (Size)lso;
				acf.getLetterFormat().setFontSize(fs.getSize());
			}
			// getSelectedIndex returns -1 when nothing is selected, and that value is passed on as
			// is.
			acf.getLetterFormat().setIndentIndex(this.letterIndent.getSelectedIndex());
			acf.getLetterFormat().setBold(this.letterBold.isSelected());
			acf.getLetterFormat().setItalic(this.letterItalic.isSelected());
			// Encodes 1 for center, 2 for right and 0 for left, the reverse of the constructor's
			// decoding; the constructor always selects one button and the ButtonGroup keeps one
			// selected, so the else branch means Left.
			if (this.letterAlignCenter.isSelected())
			{
				acf.getLetterFormat().setAlignment(1);
			} 
			else if (this.letterAlignRight.isSelected())
			{
				acf.getLetterFormat().setAlignment(2);
			}
			else
			{
				acf.getLetterFormat().setAlignment(0);
			}
			acf.getLetterFormat().setColor(this.letterColor);
			
			final Object wfo = this.wordFont.getSelectedItem();
			if (wfo != null)
			{
				acf.getWordFormat().setFontFamily((String)wfo);
			}
			final Object wso = this.wordSize.getSelectedItem();
			if (wso != null)
			{
				final Size fs = (Size)wso;
				acf.getWordFormat().setFontSize(fs.getSize());
			}
			acf.getWordFormat().setIndentIndex(this.wordIndent.getSelectedIndex());
			acf.getWordFormat().setBold(this.wordBold.isSelected());
			acf.getWordFormat().setItalic(this.wordItalic.isSelected());
			if (this.wordAlignCenter.isSelected())
			{
				acf.getWordFormat().setAlignment(1);
			} 
			else if (this.wordAlignRight.isSelected())
			{
				acf.getWordFormat().setAlignment(2);
			}
			else
			{
				acf.getWordFormat().setAlignment(0);
			}
			acf.getWordFormat().setColor(this.wordColor);
			
			// The line format gets font, size, indent, alignment and color here; its bold and
			// italic are left as they were.
			final Object sfo = this.lineFont.getSelectedItem();
			if (sfo != null)
			{
				acf.getLineFormat().setFontFamily((String)sfo);
			}
			final Object sso = this.lineSize.getSelectedItem();
			if (sso != null)
			{
				Size fs = (Size)sso;
				acf.getLineFormat().setFontSize(fs.getSize());
			}
			acf.getLineFormat().setIndentIndex(this.lineIndent.getSelectedIndex());
			if (this.lineAlignCenter.isSelected())
			{
				acf.getLineFormat().setAlignment(1);
			} 
			else if (this.lineAlignRight.isSelected())
			{
				acf.getLineFormat().setAlignment(2);
			}
			else
			{
				acf.getLineFormat().setAlignment(0);
			}
			acf.getLineFormat().setColor(this.lineColor);
			
			// These six flags sit on the format itself rather than on getLineFormat().
			acf.setWordBold(this.lineWordBold.isSelected());
			acf.setWordItalic(this.lineWordItalic.isSelected());
			acf.setLineBold(this.lineLineBold.isSelected());
			acf.setLineItalic(this.lineLineItalic.isSelected());
			acf.setPageBold(this.linePageBold.isSelected());
			acf.setPageItalic(this.linePageItalic.isSelected());
			
			// Stored whether or not the blank line option is on, so its size is kept for later.
			final Object spso = this.tempSpaceSize.getSelectedItem();
			if (spso != null)
			{
				Size fs = (Size)spso;
				acf.setLineBetweenEntriesFontSize(fs.getSize());
			}
			acf.setLineBetweenEntries(this.lineBetweenEntries.isSelected());
			
			// Index into ConcordanceFormat.LINE_LENGTHS, since the items were built in that order;
			// -1 if nothing is selected.
			acf.setMaximumLineLengthIndex(this.lineLength.getSelectedIndex());
			
			// Mirrors the constructor's decoding; multi-word is written whenever neither of the
			// other two buttons is selected.
			if (this.searchSearchWords.isSelected())
			{
				acf.setSearchCriterion(ConcordanceFormat.SEARCH_SEARCH_WORDS);
			}
			else if (this.searchEntryTitle.isSelected())
			{
				acf.setSearchCriterion(ConcordanceFormat.SEARCH_ENTRY_TITLE);
			}
			else
			{
				acf.setSearchCriterion(ConcordanceFormat.SEARCH_MULTI_WORD);
			}

		}  /* End commitResults(ConcordanceFormat) */
			
		
	}		/* End inner class SetupPanel */

}		/* End class ConcordanceTextFormatConfiguration */
