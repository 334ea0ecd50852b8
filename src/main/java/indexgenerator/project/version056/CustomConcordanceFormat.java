/*
 * Serializable bag of concordance layout options: letter headings above or below with their own
 * font sizes, a separator-line option, bold and italic flags for words, pages and lines, three
 * CustomTextFormat references and two integer settings. Nothing is validated or derived. Each
 * setter writes one field and the matching getter returns it, so unset booleans read false, ints
 * read 0 and formats read null.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomConcordanceFormat implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170563672L;
	private boolean letterInclude;
	private boolean letterAbove;
	/**
	 * This size goes with letterAbove, but the two are stored separately and nothing ties the size
	 * to the flag.
	 */
	private int letterAboveFontSize;
	private boolean letterBelow;
	private int letterBelowFontSize;
	private boolean lineBetweenEntries;
	private int lineBetweenEntriesFontSize;
	private boolean wordBold;
	private boolean wordItalic;
	private boolean pageBold;
	private boolean pageItalic;
	private boolean lineBold;
	private boolean lineItalic;
	/**
	 * Format objects are held by reference, not copied, so one CustomTextFormat may be shared with
	 * other format objects and changed through them.
	 */
	private CustomTextFormat letterFormat;
	private CustomTextFormat wordFormat;
	private CustomTextFormat lineFormat;
	/**
	 * Stored as a raw int with no range check.
	 */
	private int searchCriterion;
	/**
	 * Stored as given with no bounds check, so a caller that uses it as an index must check it
	 * first.
	 */
	private int maximumLineLengthIndex;

	// --- SET METHODS ---

	public void setLetterInclude(boolean value) {
		this.letterInclude = value;
	}

	public void setLetterAbove(boolean value) {
		this.letterAbove = value;
	}

	/**
	 * This is the only writer of letterAboveFontSize, and its name differs from
	 * getLetterAboveFontSize, so search by the field name rather than the getter name.
	 */
	public void setLetterAvoveFontSize(int value) {
		this.letterAboveFontSize = value;
	}

	public void setLetterBelow(boolean value) {
		this.letterBelow = value;
	}

	public void setLetterBelowFontSize(int value) {
		this.letterBelowFontSize = value;
	}

	public void setLineBetweenEntries(boolean value) {
		this.lineBetweenEntries = value;
	}

	public void setLineBetweenEntriesFontSize(int value) {
		this.lineBetweenEntriesFontSize = value;
	}

	public void setWordBold(boolean value) {
		this.wordBold = value;
	}

	public void setWordItalic(boolean value) {
		this.wordItalic = value;
	}

	public void setPageBold(boolean value) {
		this.pageBold = value;
	}

	public void setPageItalic(boolean value) {
		this.pageItalic = value;
	}

	public void setLineBold(boolean value) {
		this.lineBold = value;
	}

	public void setLineItalic(boolean value) {
		this.lineItalic = value;
	}

	public void setLetterFormat(CustomTextFormat value) {
		this.letterFormat = value;
	}

	public void setWordFormat(CustomTextFormat value) {
		this.wordFormat = value;
	}

	public void setLineFormat(CustomTextFormat value) {
		this.lineFormat = value;
	}

	public void setSearchCriterion(int value) {
		this.searchCriterion = value;
	}

	public void setMaximumLineLengthIndex(int value) {
		this.maximumLineLengthIndex = value;
	}

	// --- GET METHODS ---

	public boolean getLetterInclude() {
		return this.letterInclude;
	}

	public boolean getLetterAbove() {
		return this.letterAbove;
	}

	public int getLetterAboveFontSize() {
		return this.letterAboveFontSize;
	}

	public boolean getLetterBelow() {
		return this.letterBelow;
	}

	public int getLetterBelowFontSize() {
		return this.letterBelowFontSize;
	}

	public boolean getLineBetweenEntries() {
		return this.lineBetweenEntries;
	}

	public int getLineBetweenEntriesFontSize() {
		return this.lineBetweenEntriesFontSize;
	}

	public boolean getWordBold() {
		return this.wordBold;
	}

	public boolean getWordItalic() {
		return this.wordItalic;
	}

	public boolean getPageBold() {
		return this.pageBold;
	}

	public boolean getPageItalic() {
		return this.pageItalic;
	}

	public boolean getLineBold() {
		return this.lineBold;
	}

	public boolean getLineItalic() {
		return this.lineItalic;
	}

	public CustomTextFormat getLetterFormat() {
		return this.letterFormat;
	}

	public CustomTextFormat getWordFormat() {
		return this.wordFormat;
	}

	public CustomTextFormat getLineFormat() {
		return this.lineFormat;
	}

	public int getSearchCriterion() {
		return this.searchCriterion;
	}

	public int getMaximumLineLengthIndex() {
		return this.maximumLineLengthIndex;
	}
}
