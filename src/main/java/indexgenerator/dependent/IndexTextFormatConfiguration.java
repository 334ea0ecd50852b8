/*
 * Builds and shows a modal dialog for editing how the plain-text index is laid out: the font,
 * size, colour, indent and alignment of section letters, entry words, subheadings and page
 * numbers, plus spacing, page-number grouping and sort order. showSetup builds sample entries from
 * the given format and configuration and passes them to SetupPanel, which it shows in an OK/Cancel
 * option pane. SetupPanel seeds every control from the edited format. While the dialog is open,
 * each control change is copied by commitResults into a private scratch format that drives the
 * live preview, so the edited format is not touched. Only when OK is pressed does showSetup call
 * commitResults again, this time with the edited format itself.
 */
package indexgenerator.dependent;

import indexgenerator.FontCombo;
import indexgenerator.GBC;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Size;
import indexgenerator.dependent.build.PreviewIndexTextArea;
import indexgenerator.items.Configuration;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.PageMode;
import indexgenerator.items.SortMode;
import indexgenerator.items.TextFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.logging.Logger;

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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Setup dialog for the format of the text version of the index.
 * 
 */
public class IndexTextFormatConfiguration {

	private static final boolean LOG_ON = true;

	private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

	/**
	 * The format being edited. SetupPanel is an inner class, so it reads this object's current
	 * values to seed its controls. The object is written only when the dialog is confirmed.
	 */
	private final IndexTextFormat itf;

	public IndexTextFormatConfiguration(IndexTextFormat itf) {
		// Only the reference is kept, so a confirmed dialog changes the caller's own object rather
		// than a copy.
		this.itf = itf;
	}

	/**
	 * Show the setup of an IndexTextFormat.
	 * 
	 * @param component the parent component of the dialog
	 * @param configuration the configuration
	 * @return true if the dialog was confirmed and the results committed
	 */
	public boolean showSetup(Component component, Configuration configuration) {
		// Stays false on Cancel, on closing the window, or on any option-pane result other than
		// OK_OPTION.
		boolean result = false;

		// The sample entries are built once per dialog, and the same array is handed back to the
		// preview on every refresh.
		ExampleIndex example = new ExampleIndex(itf, configuration);
		SetupPanel optionPanePanel = new SetupPanel(example.getEntries());

		// Blocks until the user closes the dialog. PLAIN_MESSAGE shows no icon beside the panel.
		int cont = JOptionPane.showConfirmDialog(component, optionPanePanel, UIManager.getString("IndexTextFormatConfiguration.showSetup_title"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (cont == JOptionPane.OK_OPTION) {
			// Copies the controls' final state into the caller's format. This is the only place
			// where itf is changed.
			optionPanePanel.commitResults(itf);
			result = true;
		}
		return result;
	}

	/**
	 * Dialog content. It owns every control, a scratch IndexTextFormat and the preview area that
	 * renders the sample entries with it. Each listener ends in updateTextArea, which calls
	 * commitResults, and commitResults reads almost every field. So no listener may run before
	 * construction has assigned them all.
	 */
	private class SetupPanel extends JPanel {

		private final JPanel textPanel;
		private final JPanel sectionSplitPanel;
		private final JPanel letterPanel;
		private final JPanel wordPanel;
		private final JPanel subPanel;
		private final JPanel pagePanel;
		private final JPanel spacePanel;
		private final JPanel pageNumbersPanel;
		private final JPanel sortModePanel;

		/**
		 * Scratch format for the preview. It starts with defaults and is overwritten from the
		 * controls on every updateTextArea call; it never reaches the caller.
		 */
		private final IndexTextFormat format;
		/**
		 * Sample entries from ExampleIndex. The same array is passed to the preview on every
		 * refresh, and only the format applied to it changes.
		 */
		private final IndexTextEntry[] entries;
		private final PreviewIndexTextArea textArea;

		private final JCheckBox letterInclude;
		private final JCheckBox letterAbove;
		private final JComboBox<Size> letterAboveFontSize;
		private final JCheckBox letterBelow;
		private final JComboBox<Size> letterBelowFontSize;

		private final FontCombo letterFont;
		private final JComboBox<Size> letterSize;
		private final JCheckBox letterBold;
		private final JCheckBox letterItalic;
		private final JComboBox<String> letterIndent;
		private final JRadioButton letterAlignLeft;
		private final JRadioButton letterAlignCenter;
		private final JRadioButton letterAlignRight;
		private final JButton letterColorButton;
		/**
		 * The colours live in fields rather than in controls. They change only through the chooser
		 * dialogs, and commitResults copies them into the format alongside the control values.
		 */
		private Color letterColor;
		private final JLabel letterIndentLabel;
		private final JLabel letterFontLabel;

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

		private final FontCombo subFont;
		private final JComboBox<Size> subSize;
		private final JCheckBox subBold;
		private final JCheckBox subItalic;
		private final JComboBox<String> subIndent;
		private final JRadioButton subAlignLeft;
		private final JRadioButton subAlignCenter;
		private final JRadioButton subAlignRight;
		private final JButton subColorButton;
		private Color subColor;

		private final FontCombo pageFont;
		private final JComboBox<Size> pageSize;
		private final JCheckBox pageBold;
		private final JCheckBox pageItalic;
		private final JComboBox<String> pageIndent;
		private final JRadioButton pageAlignLeft;
		private final JRadioButton pageAlignCenter;
		private final JRadioButton pageAlignRight;
		private final JButton pageColorButton;
		private Color pageColor;

		/**
		 * Its selected Size becomes the space font size in commitResults. It is enabled only while
		 * lineBetweenEntries is ticked, but its value is committed even when disabled.
		 */
		private final JComboBox tempSpaceSize;
		private final JCheckBox lineBetweenEntries;

		/**
		 * One button per label in numbers. Index 0 carries the General.Below label and indices 1
		 * to 12 the counts; the selected button's index is the committed pages-per-line value.
		 */
		private final JRadioButton[] pagesPerLine;
		/**
		 * Belongs to the same button group as pagesPerLine but is not in the array. When it is
		 * selected, PageMode.INLINE is committed instead of an index.
		 */
		private final JRadioButton inlineButton;

		private final JRadioButton noCombine;
		private final JRadioButton combineTwo;
		private final JRadioButton combineThree;
		private final JRadioButton combineFour;

		private final JRadioButton longForm;
		private final JRadioButton semiElided;
		private final JRadioButton fullyElided;

		/**
		 * These sort buttons sit in sortModePanel, which appears only inside the custom-sort
		 * message dialog. None of them has a listener of its own.
		 */
		private final JRadioButton sortFrequencyNone;
		private final JRadioButton sortFrequencyLetter;
		private final JRadioButton sortFrequencyOverall;
		private final JRadioButton sortAscending;
		private final JRadioButton sortDecending;

		/**
		 * Builds each group of controls in turn, seeding every control from itf, and then lays the
		 * groups out in init. Each combo box gets its initial selection before its listener is
		 * attached. Otherwise seeding would fire updateTextArea while fields declared further down
		 * are still null.
		 */
		public SetupPanel(IndexTextEntry[] entries) {

			this.entries = entries;
			// Kept apart from itf so that live previewing cannot alter the caller's format before
			// OK is pressed.
			format = new IndexTextFormat();

			// The preview is given this scratch format. updateTextArea mutates the same object and
			// then asks the preview to redraw.
			textArea = new PreviewIndexTextArea(entries, format);
			textArea.setMargin(new Insets(18, 18, 18, 18));
			textArea.setEditable(false);

			textPanel = new JPanel();
			// Using 300 by 250 as the minimum, maximum and preferred size keeps the preview from
			// growing or shrinking as the control panels beside it change width.
			Dimension dim = new Dimension(300, 250);
			textPanel.setMinimumSize(dim);
			textPanel.setMaximumSize(dim);
			textPanel.setPreferredSize(dim);

			textPanel.setLayout(new GridBagLayout());

			textPanel.add(new JScrollPane(textArea), new GBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));

			// One Size for each entry of SIZE_NUMBERS. Every size combo box uses this list, so
			// they all offer the same 16 choices, from 8 to 72.
			Size[] sizes = new Size[SIZE_NUMBERS.length];
			for (int i = 0; i < sizes.length; i++) {

				sizes[i] = new Size(SIZE_NUMBERS[i]);
			}

			letterInclude = new JCheckBox(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_includeSectionLetters"));
			letterInclude.setSelected(itf.isLetterIncluded());
			// Toggling the check box first enables or disables the letter formatting controls and
			// then refreshes the preview, so enabled state and preview stay in step.
			letterInclude.addActionListener(event -> {

				toggleLetterPanel();
				updateTextArea();
			});
			letterAboveFontSize = new JComboBox<>(sizes);
			// A fresh Size is passed, so finding it in the list depends on Size's equals. A stored
			// size that is not in SIZE_NUMBERS, such as 13, leaves the combo on its first entry,
			// 8, and a later commit writes 8 back.
			letterAboveFontSize.setSelectedItem(new Size(itf.getLetterAboveFontSize()));
			letterAboveFontSize.addActionListener(event -> updateTextArea());

			letterAbove = new JCheckBox(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_aboveSectionSplit") + ":");
			letterAbove.setSelected(itf.getLetterAbove());
			// The matching size combo is enabled only while this box is ticked.
			letterAbove.addActionListener(event -> {

				letterAboveFontSize.setEnabled(letterAbove.isSelected());
				updateTextArea();
			});
			// Matches the combo's enabled state to the seeded check box, as the listener does
			// after each click.
			letterAboveFontSize.setEnabled(letterAbove.isSelected());

			letterBelowFontSize = new JComboBox<>(sizes);
			letterBelowFontSize.setSelectedItem(new Size(itf.getLetterBelowFontSize()));
			letterBelowFontSize.addActionListener(event -> updateTextArea());

			letterBelow = new JCheckBox(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_belowSectionSplit") + ":");
			letterBelow.setSelected(itf.getLetterBelow());
			letterBelow.addActionListener(event -> {

				letterBelowFontSize.setEnabled(letterBelow.isSelected());

				updateTextArea();
			});
			// Same initial sync as for the above-split size.
			letterBelowFontSize.setEnabled(letterBelow.isSelected());

			sectionSplitPanel = new JPanel();
			sectionSplitPanel.setLayout(new GridBagLayout());
			sectionSplitPanel.add(letterInclude, new GBC(0, 0, 1, 2).setInsets(2, 2, 2, 4));
			sectionSplitPanel.add(letterAbove, new GBC(1, 0).setInsets(2, 4, 2, 2));
			sectionSplitPanel.add(letterAboveFontSize, new GBC(2, 0).setInsets(2, 0, 2, 2));
			sectionSplitPanel.add(letterBelow, new GBC(1, 1).setInsets(2, 4, 2, 2));
			sectionSplitPanel.add(letterBelowFontSize, new GBC(2, 1).setInsets(2, 0, 2, 2));

			letterFont = new FontCombo();
			// The family is stored as a String, and commitResults casts the selected item back to
			// String.
			letterFont.setSelectedItem(itf.getLetterFormat().getFontFamily());
			letterFont.addActionListener(event -> updateTextArea());

			letterSize = new JComboBox<>(sizes);
			letterSize.setSelectedItem(new Size(itf.getLetterFormat().getFontSize()));
			letterSize.addActionListener(event -> updateTextArea());

			letterIndent = new JComboBox<>(TextFormat.INDENTS);
			// setSelectedIndex throws IllegalArgumentException for an index below -1 or past the
			// end of TextFormat.INDENTS, so the stored indent must be a valid index into that
			// list.
			letterIndent.setSelectedIndex(itf.getLetterFormat().getIndentIndex());
			letterIndent.addActionListener(event -> updateTextArea());

			letterIndentLabel = new JLabel(UIManager.getString("General.Indent") + ":");

			letterBold = new JCheckBox(UIManager.getString("General.Bold"));
			letterBold.setSelected(itf.getLetterFormat().getBold());
			letterBold.addActionListener(event -> updateTextArea());

			letterItalic = new JCheckBox(UIManager.getString("General.Italic"));
			letterItalic.setSelected(itf.getLetterFormat().getItalic());
			letterItalic.addActionListener(event -> updateTextArea());

			letterAlignLeft = new JRadioButton(UIManager.getString("General.Left"));
			letterAlignCenter = new JRadioButton(UIManager.getString("General.Center"));
			letterAlignRight = new JRadioButton(UIManager.getString("General.Right"));
			ButtonGroup letterGroup = new ButtonGroup();
			letterGroup.add(letterAlignLeft);
			letterGroup.add(letterAlignCenter);
			letterGroup.add(letterAlignRight);
			// Alignment codes are 0 for left, 1 for centre and 2 for right, matching
			// commitResults. Any other stored value is shown as left and written back as 0 on the
			// next commit.
			switch (itf.getLetterFormat().getAlignment()) {
				case 1:
					letterAlignCenter.setSelected(true);
					break;
				case 2:
					letterAlignRight.setSelected(true);
					break;
				default:
					letterAlignLeft.setSelected(true);
					break;
			}
			// The button group keeps one alignment selected, so commitResults always finds a
			// choice, and each button refreshes the preview.
			letterAlignLeft.addActionListener(event -> updateTextArea());
			letterAlignRight.addActionListener(event -> updateTextArea());
			letterAlignCenter.addActionListener(event -> updateTextArea());

			letterColor = itf.getLetterFormat().getColor();
			letterColorButton = new JButton(UIManager.getString("General.Color"));
			// The icon is a swatch of the current colour, replaced whenever the chooser returns a
			// new one.
			letterColorButton.setIcon(getColorIcon(letterColor));
			letterColorButton.addActionListener(event -> letterColorAction());

			letterPanel = new JPanel();
			letterPanel.setBorder(
					BorderFactory.createTitledBorder(
							BorderFactory.createLineBorder(Color.GREEN),
							UIManager.getString("IndexTextFormatConfiguration.SetupPanel_sectionLetters")));
			letterPanel.setLayout(new GridBagLayout());

			// Unlike the other three font rows, this row's label is kept in a field so that
			// toggleLetterPanel can grey it out with the rest of the letter controls.
			JPanel letterFontPanel = new JPanel();
			letterFontLabel = new JLabel(UIManager.getString("General.Font") + ":");
			letterFontPanel.setLayout(new GridBagLayout());
			letterFontPanel.add(letterFontLabel, new GBC(0, 0).setInsets(0, 0, 0, 2));
			letterFontPanel.add(letterFont, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			letterFontPanel.add(letterSize, new GBC(2, 0));
			letterFontPanel.add(letterBold, new GBC(3, 0).setInsets(0, 2, 0, 2));
			letterFontPanel.add(letterItalic, new GBC(4, 0).setInsets(0, 2, 0, 2));

			JPanel letterButtonPanel = new JPanel();
			letterButtonPanel.setLayout(new GridBagLayout());
			letterButtonPanel.add(letterIndentLabel, new GBC(0, 0).setInsets(2, 2, 2, 1));
			letterButtonPanel.add(letterIndent, new GBC(1, 0).setInsets(2, 1, 2, 2));
			letterButtonPanel.add(letterAlignLeft, new GBC(2, 0).setInsets(2));
			letterButtonPanel.add(letterAlignCenter, new GBC(3, 0).setInsets(2));
			letterButtonPanel.add(letterAlignRight, new GBC(4, 0).setInsets(2));
			letterButtonPanel.add(letterColorButton, new GBC(5, 0).setInsets(2));

			JPanel letterInnerPanel = new JPanel();
			letterInnerPanel.setLayout(new GridBagLayout());
			letterInnerPanel.setBorder(BorderFactory.createRaisedSoftBevelBorder());
			letterInnerPanel.add(letterFontPanel, new GBC(0, 0).setInsets(2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			letterInnerPanel.add(letterButtonPanel, new GBC(0, 1));

			letterPanel.add(letterInnerPanel, new GBC(0, 0).setInsets(2));

			// The entry-word, subheading and page-number groups repeat the letter group's
			// construction step for step, each seeding from and committing to its own TextFormat
			// in the format.
			wordFont = new FontCombo();
			wordFont.setSelectedItem(itf.getWordFormat().getFontFamily());
			wordFont.addActionListener(event -> updateTextArea());

			wordSize = new JComboBox<>(sizes);
			wordSize.setSelectedItem(new Size(itf.getWordFormat().getFontSize()));
			wordSize.addActionListener(event -> updateTextArea());

			wordIndent = new JComboBox<>(TextFormat.INDENTS);
			wordIndent.setSelectedIndex(itf.getWordFormat().getIndentIndex());
			wordIndent.addActionListener(event -> updateTextArea());

			JLabel wordIndentLabel = new JLabel(UIManager.getString("General.Indent") + ":");

			wordBold = new JCheckBox(UIManager.getString("General.Bold"));
			wordBold.setSelected(itf.getWordFormat().getBold());
			wordBold.addActionListener(event -> updateTextArea());

			wordItalic = new JCheckBox(UIManager.getString("General.Italic"));
			wordItalic.setSelected(itf.getWordFormat().getItalic());
			wordItalic.addActionListener(event -> updateTextArea());

			wordAlignLeft = new JRadioButton(UIManager.getString("General.Left"));
			wordAlignCenter = new JRadioButton(UIManager.getString("General.Center"));
			wordAlignRight = new JRadioButton(UIManager.getString("General.Right"));
			ButtonGroup wordGroup = new ButtonGroup();
			wordGroup.add(wordAlignLeft);
			wordGroup.add(wordAlignCenter);
			wordGroup.add(wordAlignRight);
			switch (itf.getWordFormat().getAlignment()) {
				case 1:
					wordAlignCenter.setSelected(true);
					break;
				case 2:
					wordAlignRight.setSelected(true);
					break;
				default:
					wordAlignLeft.setSelected(true);
					break;
			}
			wordAlignLeft.addActionListener(event -> updateTextArea());
			wordAlignRight.addActionListener(event -> updateTextArea());
			wordAlignCenter.addActionListener(event -> updateTextArea());

			wordColor = itf.getWordFormat().getColor();
			wordColorButton = new JButton(UIManager.getString("General.Color"));
			wordColorButton.setIcon(getColorIcon(wordColor));
			wordColorButton.addActionListener(event -> wordColorAction());

			wordPanel = new JPanel();
			wordPanel.setBorder(
					BorderFactory.createTitledBorder(
							BorderFactory.createLineBorder(Color.GREEN),
							UIManager.getString("IndexTextFormatConfiguration.SetupPanel_word")));
			wordPanel.setLayout(new GridBagLayout());

			JPanel wordFontPanel = new JPanel();
			wordFontPanel.setLayout(new GridBagLayout());
			wordFontPanel.add(new JLabel(UIManager.getString("General.Font") + ":"), new GBC(0, 0).setInsets(0, 0, 0, 2));
			wordFontPanel.add(wordFont, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			wordFontPanel.add(wordSize, new GBC(2, 0));
			wordFontPanel.add(wordBold, new GBC(3, 0).setInsets(0, 2, 0, 2));
			wordFontPanel.add(wordItalic, new GBC(4, 0).setInsets(0, 2, 0, 2));

			JPanel wordButtonPanel = new JPanel();
			wordButtonPanel.setLayout(new GridBagLayout());
			wordButtonPanel.add(wordIndentLabel, new GBC(0, 0).setInsets(2, 2, 2, 1));
			wordButtonPanel.add(wordIndent, new GBC(1, 0).setInsets(2, 1, 2, 2));
			wordButtonPanel.add(wordAlignLeft, new GBC(2, 0).setInsets(2));
			wordButtonPanel.add(wordAlignCenter, new GBC(3, 0).setInsets(2));
			wordButtonPanel.add(wordAlignRight, new GBC(4, 0).setInsets(2));
			wordButtonPanel.add(wordColorButton, new GBC(5, 0).setInsets(2));

			JPanel wordInnerPanel = new JPanel();
			wordInnerPanel.setLayout(new GridBagLayout());
			wordInnerPanel.setBorder(BorderFactory.createRaisedSoftBevelBorder());
			wordInnerPanel.add(wordFontPanel, new GBC(0, 0).setInsets(2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			wordInnerPanel.add(wordButtonPanel, new GBC(0, 1));

			wordPanel.add(wordInnerPanel, new GBC(0, 0).setInsets(2));

			// Subheading group, built the same way as the word group and seeded from itf's sub
			// format.
			subFont = new FontCombo();
			subFont.setSelectedItem(itf.getSubFormat().getFontFamily());
			subFont.addActionListener(event -> updateTextArea());

			subSize = new JComboBox<>(sizes);
			subSize.setSelectedItem(new Size(itf.getSubFormat().getFontSize()));
			subSize.addActionListener(event -> updateTextArea());

			subIndent = new JComboBox<>(TextFormat.INDENTS);
			subIndent.setSelectedIndex(itf.getSubFormat().getIndentIndex());
			subIndent.addActionListener(event -> updateTextArea());

			JLabel subIndentLabel = new JLabel(UIManager.getString("General.Indent") + ":");

			subBold = new JCheckBox(UIManager.getString("General.Bold"));
			subBold.setSelected(itf.getSubFormat().getBold());
			subBold.addActionListener(event -> updateTextArea());

			subItalic = new JCheckBox(UIManager.getString("General.Italic"));
			subItalic.setSelected(itf.getSubFormat().getItalic());
			subItalic.addActionListener(event -> updateTextArea());

			subAlignLeft = new JRadioButton(UIManager.getString("General.Left"));
			subAlignCenter = new JRadioButton(UIManager.getString("General.Center"));
			subAlignRight = new JRadioButton(UIManager.getString("General.Right"));
			ButtonGroup subGroup = new ButtonGroup();
			subGroup.add(subAlignLeft);
			subGroup.add(subAlignCenter);
			subGroup.add(subAlignRight);
			switch (itf.getSubFormat().getAlignment()) {
				case 1:
					subAlignCenter.setSelected(true);
					break;
				case 2:
					subAlignRight.setSelected(true);
					break;
				default:

					subAlignLeft.setSelected(true);
					break;
			}
			subAlignLeft.addActionListener(event -> updateTextArea());
			subAlignRight.addActionListener(event -> updateTextArea());
			subAlignCenter.addActionListener(event -> updateTextArea());

			subColor = itf.getSubFormat().getColor();
			subColorButton = new JButton(UIManager.getString("General.Color"));
			subColorButton.setIcon(getColorIcon(subColor));
			subColorButton.addActionListener(event -> subColorAction());

			subPanel = new JPanel();
			subPanel.setBorder(
					BorderFactory.createTitledBorder(
							BorderFactory.createLineBorder(Color.GREEN),
							UIManager.getString("IndexTextFormatConfiguration.SetupPanel_subheadingWord")));
			subPanel.setLayout(new GridBagLayout());

			JPanel subFontPanel = new JPanel();
			subFontPanel.setLayout(new GridBagLayout());
			subFontPanel.add(new JLabel(UIManager.getString("General.Font") + ":"), new GBC(0, 0).setInsets(0, 0, 0, 2));
			subFontPanel.add(subFont, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			subFontPanel.add(subSize, new GBC(2, 0));
			subFontPanel.add(subBold, new GBC(3, 0).setInsets(0, 2, 0, 2));
			subFontPanel.add(subItalic, new GBC(4, 0).setInsets(0, 2, 0, 2));

			JPanel subButtonPanel = new JPanel();
			subButtonPanel.setLayout(new GridBagLayout());
			subButtonPanel.add(subIndentLabel, new GBC(0, 0).setInsets(2, 2, 2, 1));
			subButtonPanel.add(subIndent, new GBC(1, 0).setInsets(2, 1, 2, 2));
			subButtonPanel.add(subAlignLeft, new GBC(2, 0).setInsets(2));
			subButtonPanel.add(subAlignCenter, new GBC(3, 0).setInsets(2));
			subButtonPanel.add(subAlignRight, new GBC(4, 0).setInsets(2));
			subButtonPanel.add(subColorButton, new GBC(5, 0).setInsets(2));

			JPanel subInnerPanel = new JPanel();
			subInnerPanel.setLayout(new GridBagLayout());
			subInnerPanel.setBorder(BorderFactory.createRaisedSoftBevelBorder());
			subInnerPanel.add(subFontPanel, new GBC(0, 0).setInsets(2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			subInnerPanel.add(subButtonPanel, new GBC(0, 1));

			subPanel.add(subInnerPanel, new GBC(0, 0).setInsets(2));

			// Page-number group, built the same way and seeded from itf's page format.
			pageFont = new FontCombo();
			pageFont.setSelectedItem(itf.getPageFormat().getFontFamily());
			pageFont.addActionListener(event -> updateTextArea());

			pageSize = new JComboBox<>(sizes);
			pageSize.setSelectedItem(new Size(itf.getPageFormat().getFontSize()));
			pageSize.addActionListener(event -> updateTextArea());

			pageIndent = new JComboBox<>(TextFormat.INDENTS);
			pageIndent.setSelectedIndex(itf.getPageFormat().getIndentIndex());
			pageIndent.addActionListener(event -> updateTextArea());

			JLabel pageIndentLabel = new JLabel(UIManager.getString("General.Indent") + ":");

			pageBold = new JCheckBox(UIManager.getString("General.Bold"));
			pageBold.setSelected(itf.getPageFormat().getBold());
			pageBold.addActionListener(event -> updateTextArea());

			pageItalic = new JCheckBox(UIManager.getString("General.Italic"));
			pageItalic.setSelected(itf.getPageFormat().getItalic());
			pageItalic.addActionListener(event -> updateTextArea());

			pageAlignLeft = new JRadioButton(UIManager.getString("General.Left"));
			pageAlignCenter = new JRadioButton(UIManager.getString("General.Center"));
			pageAlignRight = new JRadioButton(UIManager.getString("General.Right"));
			ButtonGroup pageGroup = new ButtonGroup();
			pageGroup.add(pageAlignLeft);
			pageGroup.add(pageAlignCenter);
			pageGroup.add(pageAlignRight);
			switch (itf.getPageFormat().getAlignment()) {
				case 1:
					pageAlignCenter.setSelected(true);
					break;
				case 2:
					pageAlignRight.setSelected(true);
					break;
				default:
					pageAlignLeft.setSelected(true);
					break;
			}
			pageAlignLeft.addActionListener(event -> updateTextArea());
			pageAlignRight.addActionListener(event -> updateTextArea());
			pageAlignCenter.addActionListener(event -> updateTextArea());

			pageColor = itf.getPageFormat().getColor();
			pageColorButton = new JButton(UIManager.getString("General.Color"));
			pageColorButton.setIcon(getColorIcon(pageColor));
			pageColorButton.addActionListener(event -> pageColorAction());

			pagePanel = new JPanel();
			pagePanel.setBorder(
					BorderFactory.createTitledBorder(
							BorderFactory.createLineBorder(Color.GREEN),
							UIManager.getString("IndexTextFormatConfiguration.SetupPanel_pageNumbers")));
			pagePanel.setLayout(new GridBagLayout());

			JPanel pageFontPanel = new JPanel();
			pageFontPanel.setLayout(new GridBagLayout());
			pageFontPanel.add(new JLabel(UIManager.getString("General.Font") + ":"), new GBC(0, 0).setInsets(0, 0, 0, 2));
			pageFontPanel.add(pageFont, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			pageFontPanel.add(pageSize, new GBC(2, 0));
			pageFontPanel.add(pageBold, new GBC(3, 0).setInsets(0, 2, 0, 2));
			pageFontPanel.add(pageItalic, new GBC(4, 0).setInsets(0, 2, 0, 2));

			JPanel pageButtonPanel = new JPanel();
			pageButtonPanel.setLayout(new GridBagLayout());
			pageButtonPanel.add(pageIndentLabel, new GBC(0, 0).setInsets(2, 2, 2, 1));
			pageButtonPanel.add(pageIndent, new GBC(1, 0).setInsets(2, 1, 2, 2));
			pageButtonPanel.add(pageAlignLeft, new GBC(2, 0).setInsets(2));
			pageButtonPanel.add(pageAlignCenter, new GBC(3, 0).setInsets(2));
			pageButtonPanel.add(pageAlignRight, new GBC(4, 0).setInsets(2));
			pageButtonPanel.add(pageColorButton, new GBC(5, 0).setInsets(2));

			JPanel pageInnerPanel = new JPanel();
			pageInnerPanel.setLayout(new GridBagLayout());
			pageInnerPanel.setBorder(BorderFactory.createRaisedSoftBevelBorder());
			pageInnerPanel.add(pageFontPanel, new GBC(0, 0).setInsets(2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			pageInnerPanel.add(pageButtonPanel, new GBC(0, 1));

			pagePanel.add(pageInnerPanel, new GBC(0, 0).setInsets(2));

			// Uses the shared size list. If the stored space size is not in SIZE_NUMBERS, this
			// combo stays on 8.
			tempSpaceSize = new JComboBox<>(sizes);
			tempSpaceSize.setSelectedItem(new Size(itf.getSpaceFont()));
			tempSpaceSize.addActionListener(event -> updateTextArea());

			lineBetweenEntries = new JCheckBox(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_lineSpace") + ":");
			lineBetweenEntries.setSelected(itf.getLineBetweenEntries());
			lineBetweenEntries.addActionListener(event -> {

				tempSpaceSize.setEnabled(lineBetweenEntries.isSelected());
				updateTextArea();
			});
			// Initial enabled state follows the seeded check box, as the listener does later.
			tempSpaceSize.setEnabled(lineBetweenEntries.isSelected());

			sortFrequencyNone = new JRadioButton(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_sorting_normal"));
			sortFrequencyLetter = new JRadioButton(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_sorting_letter"));
			sortFrequencyOverall = new JRadioButton(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_sorting_overall"));

			ButtonGroup sortFrequencyGroup = new ButtonGroup();
			sortFrequencyGroup.add(sortFrequencyNone);
			sortFrequencyGroup.add(sortFrequencyLetter);
			sortFrequencyGroup.add(sortFrequencyOverall);
			// The frequency constants from SortMode select their buttons. Any other value,
			// FREQUENCY_NONE included, selects the first button, which getSortFrequency maps back
			// to FREQUENCY_NONE.
			switch (itf.getSortMode().getFrequency()) {

				case SortMode.FREQUENCY_LETTER:
					sortFrequencyLetter.setSelected(true);
					break;
				case SortMode.FREQUENCY_OVERALL:
					sortFrequencyOverall.setSelected(true);
					break;
				default:
					sortFrequencyNone.setSelected(true);
					break;
			}

			JPanel sortFrequencyPanel = new JPanel();
			sortFrequencyPanel.setLayout(new GridBagLayout());
			sortFrequencyPanel.add(sortFrequencyNone, new GBC(0, 0).setInsets(2).setAnchor(GridBagConstraints.WEST));
			sortFrequencyPanel.add(sortFrequencyLetter, new GBC(0, 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
			sortFrequencyPanel.add(sortFrequencyOverall, new GBC(0, 2).setInsets(2).setAnchor(GridBagConstraints.WEST));

			sortAscending = new JRadioButton(UIManager.getString("General.Ascending"));
			sortDecending = new JRadioButton(UIManager.getString("General.Descending"));

			ButtonGroup sortDirectionGroup = new ButtonGroup();
			sortDirectionGroup.add(sortAscending);
			sortDirectionGroup.add(sortDecending);
			// Exactly one of the two direction buttons is selected here, and commitResults reads
			// only the descending one.
			if (itf.getSortMode().isDecending()) {
				sortDecending.setSelected(true);
			} else {
				sortAscending.setSelected(true);
			}

			JPanel sortDirectionPanel = new JPanel();
			sortDirectionPanel.setLayout(new GridBagLayout());
			sortDirectionPanel.add(sortAscending, new GBC(0, 0).setInsets(2));
			sortDirectionPanel.add(sortDecending, new GBC(1, 0).setInsets(2));

			sortModePanel = new JPanel();
			sortModePanel.setLayout(new GridBagLayout());
			sortModePanel.add(sortFrequencyPanel, new GBC(0, 0).setInsets(2));
			sortModePanel.add(sortDirectionPanel, new GBC(0, 1).setInsets(2));

			JPanel linePanel = new JPanel();
			linePanel.setLayout(new GridBagLayout());
			linePanel.add(lineBetweenEntries, new GBC(0, 0).setInsets(2, 2, 2, 2));
			linePanel.add(tempSpaceSize, new GBC(1, 0).setInsets(2, 0, 2, 2));

			// This button is the only way to reach the sort controls; it opens them in a separate
			// dialog.
			JButton customSortButton = new JButton(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_sorting_custom"));

			JPanel sortPanel = new JPanel();
			sortPanel.setLayout(new GridBagLayout());
			sortPanel.add(customSortButton, new GBC(0, 0).setInsets(2).setAnchor(GridBagConstraints.EAST).setWeight(100.0, 0.0));

			spacePanel = new JPanel();
			spacePanel.setLayout(new GridBagLayout());

			spacePanel.add(sortPanel, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			spacePanel.add(linePanel, new GBC(0, 1));

			// Shows the sort controls in a modal message dialog. The sort buttons have no
			// listeners, so the preview is refreshed only after that dialog closes, by the
			// updateTextArea call below. The dialog has no cancel: whatever is selected when it
			// closes is kept.
			customSortButton.addActionListener(event -> {

				JOptionPane.showMessageDialog(
						spacePanel,
						sortModePanel,
						UIManager.getString("IndexTextFormatConfiguration.SetupPanel_sorting_custom"),
						JOptionPane.PLAIN_MESSAGE);
				updateTextArea();
			});

			// Thirteen labels: index 0 is the General.Below label, followed by the counts one to
			// twelve. A button's index in this array is the number committed, so the order must
			// not change.
			String[] numbers = {
				UIManager.getString("General.Below"),
				UIManager.getString("General.One"),
				UIManager.getString("General.Two"),
				UIManager.getString("General.Three"),
				UIManager.getString("General.Four"),
				UIManager.getString("General.Five"),
				UIManager.getString("General.Six"),
				UIManager.getString("General.Seven"),
				UIManager.getString("General.Eight"),
				UIManager.getString("General.Nine"),
				UIManager.getString("General.Ten"),
				UIManager.getString("General.Eleven"),
				UIManager.getString("General.Twelve")};
			JPanel pagesButtonPanel = new JPanel();
			pagesButtonPanel.setLayout(new GridBagLayout());
			pagesButtonPanel.setBorder(BorderFactory.createRaisedBevelBorder());
			inlineButton = new JRadioButton(UIManager.getString("General.Inline"));
			inlineButton.addActionListener(event -> updateTextArea());

			pagesPerLine = new JRadioButton[numbers.length];

			// Records whether any numbered button matched the stored value, so that inline can be
			// chosen as the fallback.
			boolean buttonSet = false;
			ButtonGroup pagesPerLineGroup = new ButtonGroup();
			pagesPerLineGroup.add(inlineButton);
			pagesButtonPanel.add(inlineButton, new GBC(0, 0).setInsets(2).setAnchor(GridBagConstraints.WEST));

			for (int i = 0; i < pagesPerLine.length; i++) {

				JRadioButton button = new JRadioButton(numbers[i]);

				pagesPerLine[i] = button;
				pagesPerLineGroup.add(button);
				// Compares the stored pages-per-line value with the array index. For example, a
				// stored 3 selects the button labelled with General.Three.
				if (i == itf.getPageMode().getPagesPerLine()) {

					button.setSelected(true);
					buttonSet = true;
				}
				button.addActionListener(event -> updateTextArea());
				// Rows start at i + 1 because row 0 holds the inline button above the numbered
				// ones.
				pagesButtonPanel.add(button, new GBC(0, i + 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
			}

			// Falls back to inline when the stored value matches no index from 0 to 12, so the
			// group always starts with one selection.
			if (!buttonSet) {
				inlineButton.setSelected(true);
			}

			// The title of a titled border does not widen a panel's preferred size, so this panel
			// computes a width that fits its title.
			JPanel pagesPerLinePanel = new JPanel() {
				/**
				 * Get the preferred size, widened so the titled border's title fits.
				 * 
				 * @return the preferred size
				 */
				@Override
				public Dimension getPreferredSize() {

					Dimension d = super.getPreferredSize();
					Border b = getBorder();
					// Without a titled border that has a title there is nothing to fit, so the
					// layout's own size is kept.
					if (b == null) {
						return d;
					}
					if (!(b instanceof TitledBorder)) {
						return d;
					}
					TitledBorder tb = (TitledBorder) b;
					if (tb.getTitle() == null) {
						return d;
					}

					// Counts the border's left and right insets twice each. For example, insets of
					// 5 and 5 give an allowance of 2 × 10 = 20 pixels.
					int insets = 2 * (tb.getBorderInsets(this).left + tb.getBorderInsets(this).right);

					// The title's width in pixels in the title font, plus that allowance. A title
					// 120 pixels wide with the 20-pixel allowance gives a minimum of 140.
					double minWidth = getFontMetrics(tb.getTitleFont()).stringWidth(tb.getTitle()) + insets;
					// Only a width strictly greater than the minimum keeps the layout's size. A
					// preferred width of 100 against a minimum of 140 returns a new Dimension 140
					// wide with the original height.
					if (d.getWidth() > minWidth) {
						return d;
					} else {
						return new Dimension((int) minWidth, d.height);
					}
				}
			};

			// The title joins two localized strings with a space.
			String pagesPerLinePanelTitle = UIManager.getString("General.Page") + " " + UIManager.getString("IndexTextFormatConfiguration.SetupPanel_perLine");
			Border pagesPerLinePanelBorder = BorderFactory.createTitledBorder(
					BorderFactory.createLineBorder(Color.GREEN),
					pagesPerLinePanelTitle);
			pagesPerLinePanel.setBorder(pagesPerLinePanelBorder);
			pagesPerLinePanel.setLayout(new GridBagLayout());
			pagesPerLinePanel.add(pagesButtonPanel, new GBC(0, 0).setInsets(2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));

			noCombine = new JRadioButton(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_combinePages_none"));
			// The localized template's {1} placeholder is replaced with the literal count.
			// String.replace substitutes every occurrence.
			combineTwo = new JRadioButton(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_combinePages_number").replace("{1}", "2"));
			combineThree = new JRadioButton(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_combinePages_number").replace("{1}", "3"));
			combineFour = new JRadioButton(UIManager.getString("IndexTextFormatConfiguration.SetupPanel_combinePages_number").replace("{1}", "4"));
			ButtonGroup combineGroup = new ButtonGroup();
			combineGroup.add(noCombine);
			combineGroup.add(combineTwo);
			combineGroup.add(combineThree);
			combineGroup.add(combineFour);
			// Case 0 falls through to default, so any stored value other than 2, 3 or 4 selects no
			// combining and is committed back as 0.
			switch (itf.getPageMode().getCombinePages()) {
				case 2:
					combineTwo.setSelected(true);
					break;
				case 3:
					combineThree.setSelected(true);
					break;
				case 4:
					combineFour.setSelected(true);
					break;
				case 0:
				default:
					noCombine.setSelected(true);
					break;
			}
			noCombine.addActionListener(event -> updateTextArea());
			combineTwo.addActionListener(event -> updateTextArea());
			combineThree.addActionListener(event -> updateTextArea());
			combineFour.addActionListener(event -> updateTextArea());

			JPanel combineButtonPanel = new JPanel();
			combineButtonPanel.setLayout(new GridBagLayout());
			combineButtonPanel.setBorder(BorderFactory.createRaisedSoftBevelBorder());
			combineButtonPanel.add(noCombine, new GBC(0, 0).setInsets(2).setAnchor(GridBagConstraints.WEST));
			combineButtonPanel.add(combineTwo, new GBC(0, 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
			combineButtonPanel.add(combineThree, new GBC(0, 2).setInsets(2).setAnchor(GridBagConstraints.WEST));
			combineButtonPanel.add(combineFour, new GBC(0, 3).setInsets(2).setAnchor(GridBagConstraints.WEST));

			longForm = new JRadioButton("Long Form");
			semiElided = new JRadioButton("Semi Elided");
			fullyElided = new JRadioButton("Fully Elided");
			ButtonGroup elidedGroup = new ButtonGroup();
			elidedGroup.add(longForm);
			elidedGroup.add(semiElided);
			elidedGroup.add(fullyElided);
			// ELIDED_SEMI and ELIDED_FULLY select their buttons. Any other value shows long form,
			// which getElidedStyle commits as ELIDED_LONG_FORM.
			switch (itf.getPageMode().getElidedStyle()) {
				case PageMode.ELIDED_SEMI:
					semiElided.setSelected(true);
					break;
				case PageMode.ELIDED_FULLY:
					fullyElided.setSelected(true);
					break;
				default:
					longForm.setSelected(true);
					break;
			}
			longForm.addActionListener(event -> updateTextArea());
			semiElided.addActionListener(event -> updateTextArea());
			fullyElided.addActionListener(event -> updateTextArea());

			JPanel elidedButtonPanel = new JPanel();
			elidedButtonPanel.setLayout(new GridBagLayout());
			elidedButtonPanel.setBorder(BorderFactory.createRaisedSoftBevelBorder());
			elidedButtonPanel.add(longForm, new GBC(0, 0).setInsets(2).setAnchor(GridBagConstraints.WEST));
			elidedButtonPanel.add(semiElided, new GBC(0, 1).setInsets(2).setAnchor(GridBagConstraints.WEST));
			elidedButtonPanel.add(fullyElided, new GBC(0, 2).setInsets(2).setAnchor(GridBagConstraints.WEST));

			// Same title-fitting preferred size as pagesPerLinePanel, applied to the combining
			// panel.
			JPanel combinePagesPanel = new JPanel() {
				/**
				 * Get the preferred size, widened so the titled border's title fits.
				 * 
				 * @return the preferred size
				 */
				@Override
				public Dimension getPreferredSize() {

					Dimension d = super.getPreferredSize();

					Border b = getBorder();

					if (b == null) {
						return d;
					}
					if (!(b instanceof TitledBorder)) {
						return d;
					}
					TitledBorder tb = (TitledBorder) b;
					if (tb.getTitle() == null) {
						return d;
					}

					int insets = 2 * (tb.getBorderInsets(this).left + tb.getBorderInsets(this).right);

					// Title width plus twice the summed side insets, computed the same way as
					// above.
					double minWidth = getFontMetrics(tb.getTitleFont()).stringWidth(tb.getTitle()) + insets;
					if (d.getWidth() > minWidth) {
						return d;
					} else {
						return new Dimension((int) minWidth, d.height);
					}
				}
			};
			String combinePagesPanelTitle = UIManager.getString("IndexTextFormatConfiguration.SetupPanel_combinePages_title");
			Border combinePagesPanelBorder = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GREEN), combinePagesPanelTitle);
			combinePagesPanel.setBorder(combinePagesPanelBorder);
			combinePagesPanel.setLayout(new GridBagLayout());
			combinePagesPanel.add(combineButtonPanel, new GBC(0, 0).setInsets(2).setFill(GridBagConstraints.HORIZONTAL));
			combinePagesPanel.add(elidedButtonPanel, new GBC(0, 1).setInsets(2).setFill(GridBagConstraints.HORIZONTAL));

			pageNumbersPanel = new JPanel();
			pageNumbersPanel.setLayout(new GridBagLayout());
			pageNumbersPanel.add(pagesPerLinePanel, new GBC(0, 0).setInsets(2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			pageNumbersPanel.add(combinePagesPanel, new GBC(0, 1).setInsets(2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));

			// init adds the group panels to this panel, so it must run after every panel field has
			// been assigned.
			init();

			toggleLetterPanel(); // Do this to disable font stuff as needed
			// Fills the scratch format from the seeded controls and draws the first preview. Until
			// this call the format holds only its defaults.
			updateTextArea();
		}

		/**
		 * Adds the group panels to this panel in a GridBagLayout. sortModePanel is not added here;
		 * it appears only inside the custom-sort dialog.
		 */
		private void init() {

			setLayout(new GridBagLayout());

			add(textPanel, new GBC(0, 0, 2, 1).setInsets(2).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
			add(sectionSplitPanel, new GBC(0, 1).setInsets(2));
			add(letterPanel, new GBC(0, 2).setInsets(4, 2, 4, 2));
			add(wordPanel, new GBC(1, 2).setInsets(4, 2, 4, 2));
			add(subPanel, new GBC(1, 3).setInsets(4, 2, 4, 2));
			add(pagePanel, new GBC(0, 3).setInsets(4, 2, 4, 2));
			add(spacePanel, new GBC(1, 1).setInsets(4, 2, 4, 2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0));
			add(pageNumbersPanel, new GBC(2, 0, 1, 4).setInsets(2));
		}

		/**
		 * Enables or disables the section-letter formatting controls, and their labels, together
		 * with letterInclude. The above and below check boxes and their size combos are not
		 * affected. Disabled controls still have their values copied by commitResults.
		 */
		private void toggleLetterPanel() {

			boolean state = letterInclude.isSelected();
			letterFont.setEnabled(state);
			letterSize.setEnabled(state);
			letterBold.setEnabled(state);
			letterItalic.setEnabled(state);
			letterIndent.setEnabled(state);
			letterAlignLeft.setEnabled(state);
			letterAlignCenter.setEnabled(state);
			letterAlignRight.setEnabled(state);
			letterColorButton.setEnabled(state);
			letterIndentLabel.setEnabled(state);
			letterFontLabel.setEnabled(state);
		}

		/**
		 * showDialog returns null when the chooser is cancelled or closed. In that case the
		 * current colour, the swatch and the preview are left unchanged.
		 */
		private void letterColorAction() {

			Color color = JColorChooser.showDialog(this, UIManager.getString("IndexTextFormatConfiguration.SetupPanel_letterColorAction_title"), letterColor);
			if (color == null) {
				return;
			}
			letterColor = color;
			letterColorButton.setIcon(getColorIcon(color));

			updateTextArea();
		}

		/**
		 * Same flow as letterColorAction, for the entry-word colour.
		 */
		private void wordColorAction() {

			Color color = JColorChooser.showDialog(this, UIManager.getString("IndexTextFormatConfiguration.SetupPanel_wordColorAction_title"), wordColor);
			if (color == null) {
				return;
			}
			wordColor = color;
			wordColorButton.setIcon(getColorIcon(color));

			updateTextArea();
		}

		/**
		 * Same flow, for the subheading colour.
		 */
		private void subColorAction() {

			Color color = JColorChooser.showDialog(this, UIManager.getString("IndexTextFormatConfiguration.SetupPanel_subColorAction_title"), subColor);
			if (color == null) {
				return;
			}
			subColor = color;
			subColorButton.setIcon(getColorIcon(color));

			updateTextArea();
		}

		/**
		 * Same flow, for the page-number colour.
		 */
		private void pageColorAction() {

			Color color = JColorChooser.showDialog(this, UIManager.getString("IndexTextFormatConfiguration.SetupPanel_pageColorAction_title"), pageColor);
			if (color == null) {
				return;
			}
			pageColor = color;
			pageColorButton.setIcon(getColorIcon(color));

			updateTextArea();
		}

		/**
		 * Draws an antialiased filled circle in the given colour on a 12 by 12 transparent image.
		 * width - 4 is used for both the width and the height of the ellipse, so it is a circle 8
		 * pixels across at offset 2, leaving a 2-pixel clear margin on each side.
		 */
		private Icon getColorIcon(Color color) {

			int width = 12, height = 12;
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D ig = image.createGraphics();
			ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			ig.setColor(color);
			Ellipse2D circle = new Ellipse2D.Double(2, 2, width - 4, width - 4);
			ig.fill(circle);
			// Releases the Graphics2D once drawing is done; the image itself remains usable by the
			// icon.
			ig.dispose();

			Icon result = new ImageIcon(image);

			return result;
		}

		/**
		 * Runs after every control change. It copies all control state into the scratch format,
		 * then hands the sample entries back to the preview and asks it to redraw. The commit must
		 * come first, because the preview renders with that same format object.
		 */
		private void updateTextArea() {

			commitResults(format);
			textArea.updateEntries(entries);
			textArea.updateTextArea();
		}

		/**
		 * Returns the index of the selected pagesPerLine button, or 0 when none of them is
		 * selected, as happens when inline is chosen. The button group allows only one selection,
		 * so the loop never has to choose between two matches.
		 */
		private int getNumberPerLine() {

			int result = 0;
			for (int i = 0; i < pagesPerLine.length; i++) {

				if (pagesPerLine[i].isSelected()) {
					result = i;
				}
			}
			return result;
		}

		/**
		 * Maps the combine buttons to 2, 3 or 4. noCombine, or no selection at all, gives 0, the
		 * value the constructor treats as no combining.
		 */
		private int getCombinePages() {

			if (combineTwo.isSelected()) {
				return 2;
			}

			if (combineThree.isSelected()) {
				return 3;
			}

			if (combineFour.isSelected()) {
				return 4;
			}

			return 0;
		}

		/**
		 * Semi and fully elided map to their PageMode constants; anything else gives
		 * ELIDED_LONG_FORM.
		 */
		private int getElidedStyle() {
			if (semiElided.isSelected()) {
				return PageMode.ELIDED_SEMI;
			}
			if (fullyElided.isSelected()) {
				return PageMode.ELIDED_FULLY;
			}
			return PageMode.ELIDED_LONG_FORM;
		}

		/**
		 * Letter and overall frequency map to their SortMode constants; anything else gives
		 * FREQUENCY_NONE.
		 */
		private int getSortFrequency() {
			if (sortFrequencyLetter.isSelected()) {
				return SortMode.FREQUENCY_LETTER;
			}
			if (sortFrequencyOverall.isSelected()) {
				return SortMode.FREQUENCY_OVERALL;
			}
			return SortMode.FREQUENCY_NONE;
		}

		/**
		 * Copies every control into the given format, overwriting each setting the dialog exposes.
		 * It is called with the scratch format for each preview refresh and once with itf when OK
		 * is pressed. getSelectedItem returns null when a combo has no selection, so those reads
		 * are null-checked and the format keeps its previous value for that setting.
		 */
		private void commitResults(IndexTextFormat aitf) {

			aitf.setLetterIncluded(letterInclude.isSelected());
			aitf.setLetterAbove(letterAbove.isSelected());
			Object laso = letterAboveFontSize.getSelectedItem();
			if (laso != null) {

				// The cast relies on the combo holding only the Size objects built from
				// SIZE_NUMBERS.
				Size fs = (Size) laso;
				aitf.setLetterAboveFontSize(fs.getSize());
			}
			aitf.setLetterBelow(letterBelow.isSelected());
			Object lbso = letterBelowFontSize.getSelectedItem();
			if (lbso != null) {

				Size fs = (Size) lbso;
				aitf.setLetterBelowFontSize(fs.getSize());
			}
			Object lfo = letterFont.getSelectedItem();
			if (lfo != null) {

				// The cast relies on FontCombo items being family-name Strings, the same type the
				// constructor selects by.
				aitf.getLetterFormat().setFontFamily((String) lfo);
			}
			Object lso = letterSize.getSelectedItem();
			if (lso != null) {

				Size fs = (Size) lso;
				aitf.getLetterFormat().setFontSize(fs.getSize());
			}
			// The indent is stored as an index into TextFormat.INDENTS, matching setSelectedIndex
			// in the constructor.
			aitf.getLetterFormat().setIndentIndex(letterIndent.getSelectedIndex());
			aitf.getLetterFormat().setBold(letterBold.isSelected());
			aitf.getLetterFormat().setItalic(letterItalic.isSelected());
			// Writes the same 0, 1 and 2 codes the constructor's switch reads.
			if (letterAlignCenter.isSelected()) {
				aitf.getLetterFormat().setAlignment(1);
			} else if (letterAlignRight.isSelected()) {
				aitf.getLetterFormat().setAlignment(2);
			} else { // Left is the default
				aitf.getLetterFormat().setAlignment(0);
			}
			aitf.getLetterFormat().setColor(letterColor);

			Object wfo = wordFont.getSelectedItem();
			if (wfo != null) {

				aitf.getWordFormat().setFontFamily((String) wfo);
			}
			Object wso = wordSize.getSelectedItem();
			if (wso != null) {

				Size fs = (Size) wso;
				aitf.getWordFormat().setFontSize(fs.getSize());
			}
			aitf.getWordFormat().setIndentIndex(wordIndent.getSelectedIndex());
			aitf.getWordFormat().setBold(wordBold.isSelected());
			aitf.getWordFormat().setItalic(wordItalic.isSelected());
			if (wordAlignCenter.isSelected()) {
				aitf.getWordFormat().setAlignment(1);
			} else if (wordAlignRight.isSelected()) {
				aitf.getWordFormat().setAlignment(2);
			} else { // Left is the default
				aitf.getWordFormat().setAlignment(0);
			}
			aitf.getWordFormat().setColor(wordColor);

			Object sfo = subFont.getSelectedItem();
			if (sfo != null) {

				aitf.getSubFormat().setFontFamily((String) sfo);
			}
			Object sso = subSize.getSelectedItem();
			if (sso != null) {

				Size fs = (Size) sso;
				aitf.getSubFormat().setFontSize(fs.getSize());
			}
			aitf.getSubFormat().setIndentIndex(subIndent.getSelectedIndex());
			aitf.getSubFormat().setBold(subBold.isSelected());
			aitf.getSubFormat().setItalic(subItalic.isSelected());
			if (subAlignCenter.isSelected()) {
				aitf.getSubFormat().setAlignment(1);
			} else if (subAlignRight.isSelected()) {
				aitf.getSubFormat().setAlignment(2);
			} else { // Left is the default
				aitf.getSubFormat().setAlignment(0);
			}
			aitf.getSubFormat().setColor(subColor);

			Object pfo = pageFont.getSelectedItem();
			if (pfo != null) {

				aitf.getPageFormat().setFontFamily((String) pfo);
			}
			Object pso = pageSize.getSelectedItem();
			if (pso != null) {

				Size fs = (Size) pso;
				aitf.getPageFormat().setFontSize(fs.getSize());
			}
			aitf.getPageFormat().setIndentIndex(pageIndent.getSelectedIndex());
			aitf.getPageFormat().setBold(pageBold.isSelected());
			aitf.getPageFormat().setItalic(pageItalic.isSelected());
			if (pageAlignCenter.isSelected()) {
				aitf.getPageFormat().setAlignment(1);
			} else if (pageAlignRight.isSelected()) {
				aitf.getPageFormat().setAlignment(2);
			} else { // Left is the default
				aitf.getPageFormat().setAlignment(0);
			}
			aitf.getPageFormat().setColor(pageColor);

			// The space size is committed whether or not lineBetweenEntries is ticked.
			Object spso = tempSpaceSize.getSelectedItem();
			if (spso != null) {

				Size fs = (Size) spso;
				aitf.setSpaceFont(fs.getSize());
			}
			aitf.setLineBetweenEntries(lineBetweenEntries.isSelected());

			// Inline is checked first because getNumberPerLine returns 0 both for the
			// General.Below button and when no numbered button is selected.
			if (inlineButton.isSelected()) {
				aitf.getPageMode().setPagesPerLine(PageMode.INLINE);
			} else {
				aitf.getPageMode().setPagesPerLine(getNumberPerLine());
			}

			// Page grouping, elision style and sort settings are read from their button groups
			// through the helper methods above.
			aitf.getPageMode().setCombinePages(getCombinePages());
			aitf.getPageMode().setElidedStyle(getElidedStyle());
			aitf.getSortMode().setFrequency(getSortFrequency());
			// Only the descending button is read; ascending means false.
			aitf.getSortMode().setDecending(sortDecending.isSelected());
		}
	}

	/**
	 * Font sizes offered by every size combo, in display order. A stored size must be one of these
	 * values to be preselected when the dialog opens.
	 */
	private static final int[] SIZE_NUMBERS = {8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};
}
