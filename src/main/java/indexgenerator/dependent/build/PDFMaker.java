package indexgenerator.dependent.build;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.Status;
import indexgenerator.SystemFont;
import indexgenerator.SystemFonts;
import indexgenerator.dependent.IndexTextEntry;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.PageMode;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.UIManager;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDTrueTypeFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Class that writes an index using the type of information specified in the
 * object of IndexTextFormat to a PDF file.
 */
public class PDFMaker
{
	/** boolean for turning LOG ON or OFF */
	private static final boolean LOG_ON = true;
	
	/** Logger */
	private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
	
	/**
	 * Constructor.
	 * 
	 * @param itf a IndexTextFormat
	 */
	public PDFMaker(IndexTextFormat itf)
	{
		Properties props = System.getProperties();		
		// Page text is split on this separator in multi-line mode, so getPageText must use the
		// same separator.
		eol = props.getProperty("line.separator");
		this.itf = itf;
	}
	
	/** PDF Letter font*/
	private PDFont letterFont = null;
	/** PDF Word font*/
	private PDFont wordFont = null;
	/** PDF Page Nums font*/
	private PDFont pageFont = null;
	/** PDF Subentry font*/
	private PDFont subFont = null;
	/** line separator */
	private final String eol;
	/** IndexTextFormat */
	private final IndexTextFormat itf;
	
	/**
	 * Writes a PDF formatted index from the given array of IndexTextEntries
	 * and IndexTextFormat to specified file.  
	 * 
	 * @param file a File to write to
	 * @param entries an array of IndexTextEntry
	 * @param progressPercent a float (0-1) progress percent for this class
	 * @param status a Status object to send status updates
	 * @return boolean true if successful
	 */
	public boolean writePDF(File file, IndexTextEntry[] entries, 
			float progressPercent, Status status)
	{
		/** final return boolean */
		boolean result = true;
		/** PDF Document using Apache PDFBox */
		PDDocument doc = new PDDocument();	
		try
		{
			// With a maximum of 100000 and progressPercent 0.5, font loading and output each get
			// 25000 units; for 1000 entries stageTwoStep is 25 per entry. With no entries the loop
			// below never increments.
			SystemFonts systemFonts = new SystemFonts();
			
			/** number to increment progress for font loading */
			int stageOneStep = (int)(status.getMaximum() * (progressPercent / 2) /
					(float)systemFonts.getFontFileCount());
			
			/** number to increment progress for PDF output */
			int stageTwoStep = (int)(status.getMaximum() * (progressPercent / 2) /
					entries.length);
			
			status.setText(UIManager.getString("PDFMaker.writePDF_status_Analyzing"));
			
			systemFonts.build(stageOneStep, status);
			SystemFont[] fonts = systemFonts.getSystemFonts();
			
			/* get letter, word, page, subentry font family names */
			String lf = itf.getLetterFormat().getFontFamily().toLowerCase();
			String wf = itf.getWordFormat().getFontFamily().toLowerCase();
			String pf = itf.getPageFormat().getFontFamily().toLowerCase();
			String sf = itf.getSubFormat().getFontFamily().toLowerCase();
			
			/* find the correct family for the current style for each setting */
			boolean foundLetter = false, foundWord = false, foundPage = false,
					foundSub = false;
			
			status.setText(UIManager.getString("PDFMaker.writePDF_status_Loading"));
			
			/* look for font names that end in one or more
			 * style modifiers */
			for (SystemFont font : fonts)
			{
				String fn = font.getName().toLowerCase();
				String name = fn;
				
				/* flags for styles in font name */
				boolean bold = false, italic = false;
				
				String test = fn.toLowerCase();
				
				/* check if font name contains a style */
				if (test.endsWith(" bold italic"))
				{
					int k = test.lastIndexOf(" bold italic");
					name = fn.substring(0, k);
					
					bold = true;
					italic = true;
				}
				else if (test.endsWith(" bold"))
				{
					int k = test.lastIndexOf(" bold");
					name = fn.substring(0, k);
					
					bold = true;
				}
				else if (test.endsWith(" italic"))
				{
					int k = test.lastIndexOf(" italic");
					name = fn.substring(0, k);
					
					italic = true;
				}
				
				/* check and load font if it is correct */
				if (name.equals(lf) && !foundLetter)
				{
					// check if styles match
					if (bold && italic && itf.getLetterFormat().getBold() && 
							itf.getLetterFormat().getItalic())
					{
						foundLetter = true;
					}
					else if (bold && !italic && itf.getLetterFormat().getBold() && 
							!itf.getLetterFormat().getItalic())
					{
						foundLetter = true;
					}
					else if (italic && !bold && itf.getLetterFormat().getItalic() && 
							!itf.getLetterFormat().getBold())
					{
						foundLetter = true;
					}
					else if (!bold && !italic && !itf.getLetterFormat().getBold() && 
							!itf.getLetterFormat().getItalic())
					{
						foundLetter = true;
					}
					
					if (foundLetter)
					{
						// load font
						letterFont = PDTrueTypeFont.loadTTF(doc, 
								font.getFile());
					}
				}
				
				if (name.equals(wf) && !foundWord)
				{
					// check if styles match
					if (bold && italic && itf.getWordFormat().getBold() && 
							itf.getWordFormat().getItalic())
					{
						foundWord = true;
					}
					else if (bold && !italic && itf.getWordFormat().getBold() && 
							!itf.getWordFormat().getItalic())
					{
						foundWord = true;
					}
					else if (italic && !bold && itf.getWordFormat().getItalic() &&
							!itf.getWordFormat().getBold())
					{
						foundWord = true;
					}
					else if (!bold && !italic && !itf.getWordFormat().getBold() && 
							!itf.getWordFormat().getItalic())
					{
						foundWord = true;
					}
					
					if (foundWord)
					{
						// load font
						wordFont = PDTrueTypeFont.loadTTF(doc, 
								font.getFile());
					}
				}
				
				if (name.equals(pf) && !foundPage)
				{
					// check if styles match
					if (bold && italic && itf.getPageFormat().getBold() && 
							itf.getPageFormat().getItalic())
					{
						foundPage = true;
					}
					else if (bold && !italic && itf.getPageFormat().getBold() && 
							!itf.getPageFormat().getItalic())
					{
						foundPage = true;
					}
					else if (italic && !bold && itf.getPageFormat().getItalic() && 
							!itf.getPageFormat().getBold())
					{
						foundPage = true;
					}
					else if (!bold && !italic && !itf.getPageFormat().getBold() && 
							!itf.getPageFormat().getItalic())
					{
						foundPage = true;
					}
					
					if (foundPage)
					{
						// load font
						pageFont = PDTrueTypeFont.loadTTF(doc, 
								font.getFile());
					}
				}
				
				if (name.equals(sf) && !foundSub)
				{
					// check if styles match
					if (bold && italic && itf.getSubFormat().getBold() && 
							itf.getSubFormat().getItalic())
					{
						foundSub = true;
					}
					else if (bold && !italic && itf.getSubFormat().getBold() && 
							!itf.getSubFormat().getItalic())
					{
						foundSub = true;
					}
					else if (italic && !bold && itf.getSubFormat().getItalic() && 
							!itf.getSubFormat().getBold())
					{
						foundSub = true;
					}
					else if (!bold && !italic && !itf.getSubFormat().getBold() && 
							!itf.getSubFormat().getItalic())
					{
						foundSub = true;
					}
					
					if (foundSub)
					{
						// load font
						subFont = PDTrueTypeFont.loadTTF(doc, 
								font.getFile());
					}
				}
			}			
			
			/* look for font names that match a name */
			for (SystemFont font : fonts)
			{
				String fn = font.getName().toLowerCase();
				
				// Fallback when no styled variant matched: an exact full-name match, e.g. "arial
				// bold" requested without the bold flag; no flag is set here, so a later match
				// replaces an earlier one.
				if (fn.equals(lf) && !foundLetter)
				{
					// load font
					letterFont = PDTrueTypeFont.loadTTF(doc, 
							font.getFile());
					
				}
				if (fn.equals(wf) && !foundWord)
				{
					// load font
					wordFont = PDTrueTypeFont.loadTTF(doc, 
							font.getFile());
				}
				if (fn.equals(pf) && !foundPage)
				{
					// load font
					pageFont = PDTrueTypeFont.loadTTF(doc, 
							font.getFile());
				}
				if (fn.equals(sf) && !foundSub)
				{
					// load font
					subFont = PDTrueTypeFont.loadTTF(doc, 
							font.getFile());
				}
			}
			
			// set Fonts to default if they were not loaded
			if (letterFont == null)
			{
				// Every font still unset falls back to Helvetica, so all four are non-null before
				// writing starts.
				letterFont = PDType1Font.HELVETICA;
				LOG.info("Letter Font is NULL");
			}
			if (wordFont == null)
			{
				wordFont = PDType1Font.HELVETICA;
			}
			if (pageFont == null)
			{
				pageFont = PDType1Font.HELVETICA;
			}
			if( subFont == null )
			{
				subFont = PDType1Font.HELVETICA;
			}
			
			status.setText(UIManager.getString("PDFMaker.writePDF_status_Writing"));
			
			/** PDF Run handler */
			PDRun run = new PDRun(doc);
			
			String letter = "";
			/* write a line/paragraph for each Entry and mark new letters */
			for (int i=0 ; i < entries.length ; i++)
			{
				// A heading is written whenever the sort letter differs from the previous entry,
				// so entries sharing a letter must be adjacent or the heading repeats.
				if(!letter.equals(entries[i].getSortLetter()))
				{
					letter = entries[i].getSortLetter();					
					
					// get the correct Title for the Letter
					String title = entries[i].getSortLetterTitle(letter);
					
					// write letter section heading
					writeLetter(run, title, (i==0));
				}
				else if (i > 0 && itf.getLineBetweenEntries())
				{
					// Blank separator lines go only between entries inside one letter section;
					// their height is spacing times the space font size, e.g. 1.2 * 6 = 7.2
					// points.
					run.setFont(wordFont, 
							itf.getSpaceFont(), Color.BLACK);
					
					Phrase phrase = new Phrase(" ", wordFont, 
							itf.getSpaceFont(), Color.BLACK);
					
					run.addPhrase(phrase);
					run.writeParagraph();
				}
				
				/* write the main word and page numbers
				 * and return the indent for sub-entries */					
				float indent = writeEntry(run, entries[i]);
				
				writeSubEntries(indent, run, entries[i]);
				
				status.increment(stageTwoStep);
			}
			
			run.close();
			
			doc.save(file);
		}
		catch (Exception e)
		{
			result = false;
		}
		finally
		{
			try
			{			
				// close runs on success and failure alike; a failure there also makes the result
				// false.
				doc.close();
			}
			catch (Exception e)
			{
				result = false;
			}
		}

		// The status is reset whether or not writing succeeded.
		status.setText(UIManager.getString("General.Ready"));
		status.zero();
		
		return result;
	}
	
	/** PDRun */
	private class PDRun
	{
		private final PDDocument doc;
		private PDPage page;
		private PDPageContentStream stream;
		private float margin;
		private PDRectangle box;
		private float width;
		
		private float indent;
		private float firstLine;
		private float lineSpacing;
		
		private PDFont font;
		private float fontSize;
		private Color fontColor;
		
		private float startX;
		private float startY;
		private float X;   // current text position
		private float Y;
		
		private int align;
		
		private float lineFontSize;

		
		/** DEFAULT PARAGRAPH MARGIN */
		public static final float DEFAULT_MARGIN = 72;
		/** DEFAULT LINE SPACING */
		public static final float DEFAULT_LINE_HEIGHT = 1.2f;
		/** DEFAULT FONT SIZE */
		public static final float DEFAULT_FONT_SIZE = 12;
		
		/** LEFT ALIGNMENT CONSTANT */
		public static final int ALIGN_LEFT = 0;
		/** RIGHT ALIGNMENT CONSTANT */
		public static final int ALIGN_RIGHT = 1;
		/** CENTER ALIGNMENT CONSTANT */
		public static final int ALIGN_CENTER = 2;

		
		/** List of Phrase objects to write in one paragraph */
		private ArrayList<Phrase> phrases;
		
		
		/**
		 * Constructor with defaults values of Font, Margin, and
		 * Text Position.
		 * 
		 * @param doc a PDDocument in use
		 * @throws Exception
		 */
		public PDRun(PDDocument doc) throws Exception
		{
			this.doc = doc;
			
			// SET Page
			page = new PDPage();
			doc.addPage( page );
			
			// SET Stream To the page
			stream = new PDPageContentStream( doc, page );
			
			// CALCULATE Page start and End location
			margin = DEFAULT_MARGIN;
			box = page.findMediaBox();
			// For the default Letter page, 612 - 2 * 72 leaves 468 points of usable line width.
			width = box.getWidth() - 2.f * margin;
			
			// SET a default FONT TYPE
			font = PDType1Font.HELVETICA;
			fontSize = DEFAULT_FONT_SIZE;
			fontColor = Color.BLACK;
			lineFontSize = fontSize;
			
			// INITIALIZE Stream and Text Parameters
			stream.beginText();
			stream.setFont( font, fontSize );
			stream.setNonStrokingColor(fontColor);
			indent = 0;
			firstLine = 0;
			lineSpacing = DEFAULT_LINE_HEIGHT;
			align = ALIGN_LEFT;
			
			// SET start position for lines
			setStartPosition();			
			// Inside a fresh beginText block the text position starts at the page origin, so this
			// relative move lands exactly on the top-left margin corner.
			stream.moveTextPositionByAmount( X, Y);
			
			// INITIALIZE Phrases List
			phrases = new ArrayList<Phrase>();
		}
		
		/**
		 * Ends the text and closes the current stream.
		 * 
		 * @throws Exception
		 */
		public void close ()
			throws Exception
	    {
	        // endText must come before close so that the text block is ended inside this stream.
	        stream.endText();
	        stream.close();
	    }
		
		/**
		 * Change the alignment to the given value of LEFT, CENTER, or RIGHT.
		 * 
		 * @param align an int
		 */
		public void setAlignment(int align)
		{
			this.align = align;
		}
		
		/**
		 * Change the indentation for the following paragraphs.
		 * 
		 * @param indent a float
		 */
		public void setIndent(float indent)
		{
			this.indent = indent;		
		}
		
		/**
		 * Change the extra indentation of the first line of a paragraph.
		 * 
		 * @param indent a float
		 */
		public void setFirstLineIndent(float indent)
		{
			firstLine = indent;
		}
		
		/**
		 * Change the line spacing.  Recommend setting with DEFAULT_LINE_HEIGHT.
		 * 
		 * @param lineSpacing a float
		 */
		public void setLineSpacing(float lineSpacing)
		{
			this.lineSpacing = lineSpacing;
		}
		
		/**
		 * Add the given Phrase to the current paragraph, which is written
		 * by the next call to writeParagraph.
		 * 
		 * @param phrase a Phrase
		 */
		public void addPhrase(Phrase phrase)
		{
			phrases.add(phrase);
		}
		
		/**
		 * Sets the Start Positions from the page box and margin.
		 */
		private void setStartPosition()
		{
			startX = box.getLowerLeftX() + margin;
			startY = box.getUpperRightY() - margin;
			X = startX;
			Y = startY;
		}
		
		/**
		 * Change to the given font and style settings.
		 * 
		 * @param font a PDFont
		 * @param fontSize a float fontSize in points
		 * @param fontColor a Color object
		 * @throws Exception
		 */
		private void setFont(PDFont font, float fontSize, Color fontColor) 
				throws Exception
		{
			this.font = font;
			this.fontSize = fontSize;
			this.fontColor = fontColor;
			stream.setFont(font, fontSize);	
			stream.setNonStrokingColor(fontColor);
		}
		
		/**
		 * Writes the Phrases in the list one line at a time.  Indents
		 * are handled automatically in the writing process.
		 * 
		 * @throws Exception
		 */
		private void writePhrases() throws Exception
		{
			// GET LINE BY LINE LIST of Phrases
			ArrayList<Phrase[]> lines = getLines();
			
			for (int i = 0 ; i < lines.size() ; i++)
			{
				// for indentation
				float w = width - indent;
				float in = indent;
				if (i == 0)
				{
					w -= firstLine;
					in += firstLine;
				}
				
				// width of line for align
				float lineWidth = 0;
				// max font height for Line
				lineFontSize = 0;
				for (Phrase p : lines.get(i))
				{
					if (p.fontSize > lineFontSize)
					{
						// The tallest phrase on the line sets the step down; nextLine reads this
						// field.
						lineFontSize = p.fontSize;
					}
					
					lineWidth += p.getWidth();
				}
				
				// GO TO NEXT LINE
				nextLine(in, (i==0));
				
				// WRITE width offset and add width for next write
				float dx = 0;
				if (align == ALIGN_RIGHT)
				{
					dx = w - lineWidth;
				}
				else if (align == ALIGN_CENTER)
				{
					dx = (w - lineWidth) / 2.0f;
				}
				
				stream.moveTextPositionByAmount(dx, 0);
				X += dx;
		
				for (Phrase p : lines.get(i))
				{
					setFont(p.font, p.fontSize, p.fontColor);
					stream.drawString(p.text);
					// moveTextPositionByAmount offsets from the start of the current text line,
					// and drawString does not move that start, so each phrase's width is added
					// explicitly; X mirrors the same line-start position.
					stream.moveTextPositionByAmount(p.getWidth(), 0);
					
					X += p.getWidth();
				}
			}
		}
		
		/**
		 * Returns a list of arrays of phrases that are sized for lines.
		 * 
		 * @return a ArrayList<Phrase[]>
		 * @throws Exception
		 */
		private ArrayList<Phrase[]> getLines() throws Exception
		{
			ArrayList<Phrase[]> lines = new ArrayList<Phrase[]>();
			
			int i = 0;
			
			// firstLine can be negative for a hanging indent, which makes the first line wider
			// than the rest.
			float w = width - indent - firstLine;
		
			ArrayList<Phrase> line = new ArrayList<Phrase>();
			
			while (i < phrases.size())
			{
				boolean fit = false;
				
				while (!fit && i < phrases.size())
				{
					Phrase p = phrases.get(i);
					
					// Only the first phrase on a line may be broken mid-word; a later phrase
					// without a fitting space returns 0 and moves whole to the next line.
					int result = findFit(p, w, line.isEmpty());
					
					if (result < 0)
					{	
						// Each character becomes its own Phrase so it passes through
						// stripBadGlyphs; the width is taken off using the phrase as it was before
						// mapping.
						for (int k = 0 ; k < p.text.length() ; k++)
						{
							String c = stripBadGlyphs(p.text.substring(k , k+1));
							line.add(new Phrase(c, p.font, p.fontSize, p.fontColor));
						}
						
						i++;
						
						w -= p.getWidth();
					}
					else
					{
						String text = p.text;
						
						for (int k = 0 ; k < result ; k++)
						{
							String c = stripBadGlyphs(text.substring(0, 1));		
							text = text.substring(1);
							line.add(new Phrase(c, p.font, p.fontSize, p.fontColor));
						}
						
						// When nothing was taken and the text starts with a space, the phrase is
						// consumed here instead of being carried to the next line.
						if (result == 0 && p.text.startsWith(" "))
						{
							i++;
						}
						else
						{
							// Trims the consumed prefix from the queued phrase itself, without
							// advancing i, so the rest is retried on the next line.
							p.text = text;
						}
						
						w = width - indent;
						lines.add(line.toArray(new Phrase[line.size()]));
						line = new ArrayList<Phrase>();
						
						fit = true;
					}
				}
			}
			
			if (line.size() > 0)
			{
				lines.add(line.toArray(new Phrase[line.size()]));
			}
			
			return lines;
		}
		
		/**
		 * Returns the index of the last space before the phrase overflows
		 * the given width, or -1 if the whole phrase fits. Without such a
		 * space the phrase starts the next line (0), or, when it starts the
		 * line itself, breaks after the characters that fit (at least 1).
		 */
		private int findFit(Phrase p, float aWidth, boolean lineStart) throws Exception
		{
			int last = -1;
			String c;
			String text = p.text;
			float w = aWidth;
			
			int i = 0;
			while (text.length() > 0 && w > 0)
			{
				c = text.substring(0, 1);
				
				text = text.substring(1);
				
				if (c.equals(" "))
				{
					last = i;
				}
				
				w -= (p.fontSize * p.font.getStringWidth(c) / 1000.0f);
				
				i++;
			}
			
			// w still positive means the text ran out before the width did, so the whole phrase
			// fits; a phrase that exactly uses up the width counts as overflowing.
			if (w > 0)
			{
				last = -1;
			}
			else if (last < 0)
			{
				// The character that pushed w to zero or below is counted in i, so i - 1
				// characters fit; at a line start at least one character is taken so that getLines
				// always makes progress, even when aWidth is already zero or negative.
				last = lineStart ? Math.max(i - 1, 1) : 0;
			}
			
			return last;
		}
		
		/**
		 * Sets the indents to the current stream location at current
		 * scale.
		 * 
		 * @throws Exception
		 */
		public void setIndents() throws Exception
		{
			setIndents(true);
		}
		
		/**
		 * Sets the indents to the current stream location at current
		 * scale.
		 * 
		 * @param first if first line
		 * @throws Exception
		 */
		private void setIndents(boolean first) throws Exception
		{
			// The move is relative, so the gap from the current X back to startX is added to reach
			// the absolute indent.
			float back = (startX - X) + indent;
			
			if (first)
			{
				back += firstLine;
			}
			
			stream.moveTextPositionByAmount(back, 0);
			X += back;
		}
		
		/**
		 * Moves down to next line (or next page) and moves left or
		 * right to the correct position.
		 * 
		 * @param ind the indent amount
		 * @param first true if writing to the first line of the paragraph
		 * @throws Exception
		 */
		private void nextLine(float ind, boolean first) throws Exception
		{
			// The step down is spacing times the tallest size, e.g. 1.2 * 12 = 14.4 points, so the
			// first baseline on a page sits one such step below the top margin.
			float down = lineSpacing * lineFontSize;
			
			// Breaks to a new page when the next baseline would fall below the bottom margin; the
			// new page's first baseline is placed at the top margin itself, not one line below it.
			if (Y - down < box.getLowerLeftY() + margin)
			{
				nextPage(first);
			}
			else
			{
				float back = (startX - X) + ind;
				
				stream.moveTextPositionByAmount(back, -down);
				X += back;
				Y -= down;
			}		
		}
		
		/**
		 * Writes the current list of phrases to the current line and
		 * then clears the Phrases list.
		 * 
		 * @throws Exception
		 */
		public void writeParagraph ()
			throws Exception 
		{
	        writePhrases();	        
	        phrases = new ArrayList<Phrase>();
	    }
		
		/**
		 * Set the paragraph to a new page at the current settings.
		 * 
		 * @param first true if writing the first line of the paragraph
		 * @throws Exception
		 */
		private void nextPage(boolean first) throws Exception
		{
			stream.endText();
			stream.close();
			
			page = new PDPage();
			doc.addPage(page);
			
			/* CALCULATE Page start and End location */
			margin = DEFAULT_MARGIN;
			box = page.findMediaBox();
			width = box.getWidth() - 2.f * margin;
			
			stream = new PDPageContentStream( doc, page );
			stream.beginText();
			
			// A new content stream carries no text state, so the current font has to be set again
			// before anything is drawn.
			stream.setFont(font, fontSize);
			stream.setStrokingColor(fontColor);

			setStartPosition();			
			stream.moveTextPositionByAmount(X, Y);
			
			// Re-applies the paragraph indent because the new page starts at the bare left margin.
			setIndents(first);
		}
		
		
		/**
		 * Replaces a single quote-like character with a plain ASCII quote.
		 */
		private String stripBadGlyphs(String c)
		{
			// getLines passes single characters; longer strings are returned unchanged.
			if (c.length() != 1)
			{
				return c;
			}
			
			// check bad glpyhs
			for (int[] check : BAD_GLYPHS)
			{
				if (c.charAt(0) == check[0])
				{			
					c = Character.toString((char) check[1]);
				}
			}
			
			return c;
		}
		
		private final int[][] BAD_GLYPHS = {
				{8216, 39}, {8217, 39}, // single quotes
				{0x2BB, 39}, {0x2BC, 39}, // single quotes
				{0x275B, 39}, {0x275C, 39}, // single quotes
				{0x2032, 39}, {0x2035, 39}, // single quotes
				{8220, 34}, {8221, 34},	// double quotes
				{0x275D, 34}, {0x275E, 34},	// double quotes
				{0x301D, 34}, {0x2033, 34} // double quotes
				};
	
	}
	
	/** Phrase text*/
	private class Phrase
	{
		public String text;
		public PDFont font;
		public float fontSize;
		public Color fontColor;
		
		public Phrase (String text, PDFont font, float fontSize, Color fontColor)
		{
			this.text = text;
			this.font = font;
			this.fontSize = fontSize;
			this.fontColor = fontColor;
		}
		
		public float getWidth ()
			throws Exception
		{
			// Font widths are in thousandths of the font size, e.g. a 500-unit glyph at 12 points
			// is 6 points wide.
			return fontSize * font.getStringWidth(text) / 1000.f;
		}
	}
	
	/**
	 * Writes the letter title to the PD stream at the postition left
	 * by text index generation and sets the new position afterwards using
	 * the space between formatting setting.
	 * 
	 * @param run a PDRun
	 * @param indexLetter a String representing the Index Letter
	 * @param first true for the first letter section
	 * @throws Exception
	 */
	private void writeLetter(
			PDRun run, String indexLetter, boolean first)
					throws Exception
	{
		// No blank line above the first section, so the output does not open with a gap.
		if (itf.getLetterAbove() && !first)
		{
			// set write position for blank line above letter.
			run.setFont(wordFont, itf.getLetterAboveFontSize(), Color.BLACK);
			
			Phrase phrase = new Phrase(" ", wordFont, itf.getLetterAboveFontSize(), Color.BLACK);
			
			run.addPhrase(phrase);
			run.writeParagraph();
		}		
		
		if (itf.isLetterIncluded())
		{
			run.setIndent(itf.getLetterFormat().getIndentJAVA());
			run.setFirstLineIndent(0);
			run.setIndents();
			
			run.setAlignment(getLetterAlign());
			
			// write the index letter.
			Phrase phrase = new Phrase(indexLetter, letterFont,
					itf.getLetterFormat().getFontSize(), 
					itf.getLetterFormat().getColor());
			
			run.addPhrase(phrase);
			run.writeParagraph();
		}
		
		if (itf.getLetterBelow())
		{
			// set write position for blank line after letter.
			run.setFont(wordFont, itf.getLetterBelowFontSize(), Color.BLACK);
			
			Phrase phrase = new Phrase(" ", wordFont, itf.getLetterBelowFontSize(), Color.BLACK);
			
			run.addPhrase(phrase);
			run.writeParagraph();
		}
	}
	
	/**
	 * Writes recursively the sub-entries of the IndexTextEntry object.
	 * 
	 * @param indent a float starting indent
	 * @param run a PDRun
	 * @param entry an IndexTextEntry object whose sub-entries are written
	 * @throws Exception
	 */
	private void writeSubEntries(float indent, PDRun run, 
			IndexTextEntry entry) throws Exception
	{
		/* for each Sub-entry
		 * 		write line
		 * 		move index
		 * 		
		 * 		write sub-entries recursively 
		 * 		(this will repeat indefinitely for more subs)
		 */
		for (IndexTextEntry subEntry : entry.getSubEntries())
		{
			// WRITE sub and get indent for sub-sub-entries
			float ind = writeSubEntry(indent, run, subEntry);
			// RECURSIVE call to write sub-sub-entries			
			writeSubEntries(ind, run, subEntry);
		}
	}
	
	/**
	 * Writes the Main Word and Page Numbers to the current line with the
	 * settings from IndexTextFormat and then returns the new line indent.
	 * 
	 * @param run a PDRun
	 * @param entry an IndexTextEntry
	 * @return a float representing the indent
	 * @throws Exception
	 */
	private float writeEntry(PDRun run, IndexTextEntry entry)
			throws Exception
	{
		/** indentation for word */
		float wi = itf.getWordFormat().getIndentJAVA();
		/** indentation for page */
		float pi = itf.getPageFormat().getIndentJAVA();
		
		if (itf.getPageMode().getPagesPerLine() == PageMode.INLINE)	// one line
		{
			run.setIndent(wi + pi);
			run.setFirstLineIndent(-pi);
		}
		else //  multi-line 	// set indentation
		{
			run.setIndent(wi);
		}
		
		run.setIndents();
		
		// WRITE entry
		if(itf.getPageMode().getPagesPerLine() == PageMode.INLINE)
		{   // ONE line
		    // ALIGN of paragraph
			run.setAlignment(getWordAlign());
			
			// write word
			Phrase phrase = new Phrase(entry.getWord() + " ", wordFont, 
					itf.getWordFormat().getFontSize(), 
					itf.getWordFormat().getColor());
			
			run.addPhrase(phrase);
			
			// get pages
			String page = entry.getPageText(itf.getPageMode(), true);
			
			// write pages
			Phrase pages = new Phrase(page, pageFont, 
					itf.getPageFormat().getFontSize(), 
					itf.getPageFormat().getColor());
			
			run.addPhrase(pages);
			run.writeParagraph();
		}
		else 
		{   // multiple lines
			// ALIGN of paragraph
			run.setAlignment(getWordAlign());
			
			// write word
			Phrase phrase = new Phrase(entry.getWord(), wordFont, 
					itf.getWordFormat().getFontSize(), 
					itf.getWordFormat().getColor());
			
			run.addPhrase(phrase);
			
			// The word is written as its own paragraph before the page lines so that they start on
			// new lines.
			run.writeParagraph();
			
			// get pages
			String[] pages = entry.getPageText(itf.getPageMode(), true)
					.split(eol);
			
			run.setAlignment(getPageAlign());
			
			// Each separator-delimited piece of the page text becomes its own paragraph at the
			// word indent plus the page indent.
			for (String page : pages)
			{
				// WRITE entry
				run.setIndent(wi + pi);
				run.setIndents();
				
				// WRITE page
				Phrase pagePhrase = new Phrase(page, pageFont, 
						itf.getPageFormat().getFontSize(), 
						itf.getPageFormat().getColor());
				
				run.addPhrase(pagePhrase);
				run.writeParagraph();
			}
		}
		
		return wi;
	}
	
	/**
	 * Writes the specific SubEntry given by the IndexTextEntry object along
	 * with the indentation, pagenumbers, and alignment and returns the new
	 * indent for the future sub-entry.
	 * 
	 * Note: this method ONLY writes the sub-entry and does not
	 * write its sub-entries.
	 * 
	 * @param indent a float incoming indentation
	 * @param run a PDRun in use
	 * @param entry an IndexTextEntry subEntry
	 * @return a float representing the indent for further sub-entries
	 * @throws Exception
	 */
	private float writeSubEntry(
			float indent, PDRun run, IndexTextEntry entry)
					throws Exception
	{
		// Set Indentation
		float wi = itf.getSubFormat().getIndentJAVA() + indent;
		float pi = itf.getPageFormat().getIndentJAVA();
		
		if (itf.getPageMode().getPagesPerLine() == PageMode.INLINE)	// one line
		{
			run.setIndent(wi + pi);
			run.setFirstLineIndent(-pi);
		}
		else
		{   // multiple lines
			run.setIndent(wi );
		}
		
		run.setIndents();
		
		// SET Word Align
		run.setAlignment(getSubAlign());	
		
		// WRITE entry
		if(itf.getPageMode().getPagesPerLine() == PageMode.INLINE)
		{   // ONE line
		    // ALIGN of paragraph
			run.setAlignment(getSubAlign());
			
			// write word
			Phrase phrase = new Phrase(entry.getWord() + " ", subFont, 
					itf.getSubFormat().getFontSize(), 
					itf.getSubFormat().getColor());
			
			run.addPhrase(phrase);
			
			// get pages
			String page = entry.getPageText(itf.getPageMode(), true);
			
			// write pages
			Phrase pages = new Phrase(page, pageFont, 
					itf.getPageFormat().getFontSize(), 
					itf.getPageFormat().getColor());
			
			run.addPhrase(pages);
			run.writeParagraph();
		}
		else
		{   // multiple lines
			// ALIGN of paragraph
			run.setAlignment(getSubAlign());
			
			// write word
			Phrase phrase = new Phrase(entry.getWord(), subFont, 
					itf.getSubFormat().getFontSize(), 
					itf.getSubFormat().getColor());
			
			run.addPhrase(phrase);
			
			run.writeParagraph();
			
			// get pages
			String[] pages = entry.getPageText(itf.getPageMode(), true).split(eol);					
				
			for (String page : pages)
			{
				// WRITE entry
				run.setIndent(wi + pi);
				run.setIndents();
				
				run.setAlignment(getPageAlign());
				
				// WRITE page
				Phrase pagePhrase = new Phrase(page, pageFont, 
						itf.getPageFormat().getFontSize(), 
						itf.getPageFormat().getColor());
				
				run.addPhrase(pagePhrase);
				run.writeParagraph();
			}
		}
		
		// Indents accumulate by level: with a word indent of 0 and a sub indent of 18, sub-entries
		// sit at 18 and their own sub-entries at 36.
		return wi;
	}

	/**
	 * Returns the proper index for alignment of letter entry.
	 * 
	 * @return an int aligned to PDRun
	 * 
	 * @see indexgenerator.dependent.build.PDFMaker.PDRun
	 */
	private int getLetterAlign ()
	{
		switch (itf.getLetterFormat().getAlignment())
		{
			// The format stores 1 for center and 2 for right, the reverse of the PDRun constants,
			// so these must be mapped rather than passed through; unknown values become left.
			case 0:
				return PDRun.ALIGN_LEFT;
				
			case 1:
				return PDRun.ALIGN_CENTER;
				
			case 2:
				return PDRun.ALIGN_RIGHT;
		}
		
		return PDRun.ALIGN_LEFT;
	}
	
	/**
	 * Returns the proper index for alignment of word entry.
	 * 
	 * @return an int aligned to PDRun
	 * 
	 * @see indexgenerator.dependent.build.PDFMaker.PDRun
	 */
	private int getWordAlign ()
	{
		switch (itf.getWordFormat().getAlignment())
		{
			case 0:
				return PDRun.ALIGN_LEFT;
				
			case 1:
				return PDRun.ALIGN_CENTER;
				
			case 2:
				return PDRun.ALIGN_RIGHT;
		}

		return PDRun.ALIGN_LEFT;
	}
	
	/**
	 * Returns the proper index for alignment of page entry.
	 * 
	 * @return an int aligned to PDRun
	 * 
	 * @see indexgenerator.dependent.build.PDFMaker.PDRun
	 */
	private int getPageAlign ()
	{
		switch (itf.getPageFormat().getAlignment())
		{
			case 0:
				return PDRun.ALIGN_LEFT;
				
			case 1:
				return PDRun.ALIGN_CENTER;
				
			case 2:
				return PDRun.ALIGN_RIGHT;
		}

		return PDRun.ALIGN_LEFT;
	}
	
	/**
	 * Returns the proper index for alignment of the subentry.
	 * 
	 * @return an int aligned to PDRun
	 * 
	 * @see indexgenerator.dependent.build.PDFMaker.PDRun
	 */
	private int getSubAlign ()
	{
		switch (itf.getSubFormat().getAlignment())
		{
			case 0:
				return PDRun.ALIGN_LEFT;
					
			case 1:
				return PDRun.ALIGN_CENTER;
					
			case 2:
				return PDRun.ALIGN_RIGHT;
		}
		
		return PDRun.ALIGN_LEFT;
	}
}
