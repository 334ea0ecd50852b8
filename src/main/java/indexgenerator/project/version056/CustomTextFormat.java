/*
 * Serializable holder for one text style with a font family char array, size, bold, italic,
 * alignment, indent index and packed RGB color; each field has a plain setter and getter.
 */
package indexgenerator.project.version056;

import java.io.Serializable;

public class CustomTextFormat implements Serializable {

	// --- FIELDS ---

	private static final long serialVersionUID = 170566318L;
	/**
	 * Held by reference: the setter keeps the caller's array, so changes to it after the call show
	 * up here.
	 */
	private char[] fontFamily;
	private int fontSize;
	private boolean bold;
	private boolean italic;
	/**
	 * Any int is accepted; nothing here limits the alignment or indent index range.
	 */
	private int alignment;
	private int indentIndex;
	private int colorRGB;

	// --- SET METHODS ---

	public void setFontFamily(char[] value) {
		this.fontFamily = value;
	}

	public void setFontSize(int value) {
		this.fontSize = value;
	}

	public void setBold(boolean value) {
		this.bold = value;
	}

	public void setItalic(boolean value) {
		this.italic = value;
	}

	public void setAlignment(int value) {
		this.alignment = value;
	}

	public void setIndentIndex(int value) {
		this.indentIndex = value;
	}

	public void setColorRGB(int value) {
		this.colorRGB = value;
	}

	// --- GET METHODS ---

	public char[] getFontFamily() {
		return this.fontFamily;
	}

	public int getFontSize() {
		return this.fontSize;
	}

	public boolean getBold() {
		return this.bold;
	}

	public boolean getItalic() {
		return this.italic;
	}

	public int getAlignment() {
		return this.alignment;
	}

	public int getIndentIndex() {
		return this.indentIndex;
	}

	public int getColorRGB() {
		return this.colorRGB;
	}
}
