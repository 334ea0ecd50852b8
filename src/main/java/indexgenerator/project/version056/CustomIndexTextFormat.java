/*
 * Serializable set of index layout options: letter headings above or below with font sizes, four
 * CustomTextFormat references (letter, word, sub and page), a separator-line flag and three
 * integer settings. Each setter stores its value unchanged and each getter returns it. Unset
 * booleans read false, ints read 0 and formats read null.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomIndexTextFormat implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170563605L;
	private boolean letterInclude;
	private boolean letterAbove;
	private int letterAboveFontSize;
	private boolean letterBelow;
	private int letterBelowFontSize;
	/**
	 * Formats are stored by reference, so a CustomTextFormat passed here and to another format
	 * object is one shared instance.
	 */
	private CustomTextFormat letterFormat;
	private CustomTextFormat wordFormat;
	private CustomTextFormat subFormat;
	private CustomTextFormat pageFormat;
	/**
	 * Unlike CustomConcordanceFormat, this class stores no font size with this flag.
	 */
	private boolean lineBetweenEntries;
	private int spaceFont;
	/**
	 * None of the three int settings is range-checked, so zero or negative values are passed on
	 * unchanged to the code that lays out the index.
	 */
	private int pagesPerLine;
	private int combinePages;

	// --- SET METHODS ---

	public void setLetterInclude(boolean value) {
		this.letterInclude = value;
	}

	public void setLetterAbove(boolean value) {
		this.letterAbove = value;
	}

	/**
	 * This is the only writer of letterAboveFontSize, and its name does not match
	 * getLetterAboveFontSize, so look it up by the field name.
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

	public void setLetterFormat(CustomTextFormat value) {
		this.letterFormat = value;
	}

	public void setWordFormat(CustomTextFormat value) {
		this.wordFormat = value;
	}

	public void setSubFormat(CustomTextFormat value) {
		this.subFormat = value;
	}

	public void setPageFormat(CustomTextFormat value) {
		this.pageFormat = value;
	}

	public void setLineBetweenEntries(boolean value) {
		this.lineBetweenEntries = value;
	}

	public void setSpaceFont(int value) {
		this.spaceFont = value;
	}

	public void setPagesPerLine(int value) {
		this.pagesPerLine = value;
	}

	public void setCombinePages(int value) {
		this.combinePages = value;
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

	public CustomTextFormat getLetterFormat() {
		return this.letterFormat;
	}

	public CustomTextFormat getWordFormat() {
		return this.wordFormat;
	}

	public CustomTextFormat getSubFormat() {
		return this.subFormat;
	}

	public CustomTextFormat getPageFormat() {
		return this.pageFormat;
	}

	public boolean getLineBetweenEntries() {
		return this.lineBetweenEntries;
	}

	public int getSpaceFont() {
		return this.spaceFont;
	}

	public int getPagesPerLine() {
		return this.pagesPerLine;
	}

	public int getCombinePages() {
		return this.combinePages;
	}
}
