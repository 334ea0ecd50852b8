/*
 * Renders concordance entries into the preview text area. For each entry it writes a letter
 * heading when the sort letter changes, then the entry title, then one line per concordance hit
 * showing the page, the lead text, the matched word and the trailing text. Styling comes from the
 * ConcordanceFormat, which has separate formats for letters, titles and lines and separate
 * bold/italic flags for the page, context and word runs. Sub-entries are written depth-first
 * beneath their parent, each level indented past the lines of the level above.
 */
package indexgenerator.dependent.build;

import indexgenerator.dependent.ConcordanceLine;
import indexgenerator.dependent.IndexTextEntry;
import indexgenerator.items.ConcordanceFormat;

import java.awt.Insets;

import javax.swing.text.StyleConstants;

@SuppressWarnings("serial")
public class PreviewConcordanceTextArea extends PreviewTextArea {

   /**
    * Rendered in the order given; this class never sorts them.
    */
   private IndexTextEntry[] entries;
   private ConcordanceFormat cf;

   public PreviewConcordanceTextArea(IndexTextEntry[] entries, ConcordanceFormat cf) {
      this.entries = entries;
      this.cf = cf;
      setMargin(new Insets(18, 72, 18, 72));
   }

   @Override
   public void updateTextArea() {
      String letter = "";
      super.setText("");
      for (int j = 0; j < entries.length; j++) {
         // A heading is written only when the sort letter differs from the previous entry's.
         // Because the spacing line is in the else branch, a new letter section never gets both a
         // heading and an extra spacing line.
         if(!letter.equals(entries[j].getSortLetter())){
            letter = entries[j].getSortLetter();
            String title = entries[j].getSortLetterTitle(letter);
            // j == 0 tells appendLetter to leave out the spacing above the very first heading.
            this.appendLetter(title, j == 0);
         } else if(j > 0 && cf.getLineBetweenEntries()){
            super.clearTextAreaStyles();
            super.setFontSize(cf.getLineBetweenEntriesFontSize());
            super.append(" \n");
         }
         // Top-level entries start at indent 0. The returned value is the indent of the entry's
         // lines, which becomes the base for its sub-entries.
         float indent = this.appendEntry(0,entries[j]);
         this.appendSubEntries(indent, entries[j]);
      }// for each entry 
   }
   
   /**
    * Spacing above is suppressed for the first heading, so the document does not start with a
    * blank line. Spacing below is written whenever it is enabled, even when the heading itself is
    * turned off.
    */
   private void appendLetter(String letter,boolean first){
      if(cf.getLetterAbove()){
         if(!first){
            super.clearTextAreaStyles();
            super.setFontSize(cf.getLetterAboveFontSize());
            super.append(" \n");
         }
      }
      if(cf.isLetterIncluded()){
         super.setFontFamily(cf.getLetterFormat().getFontFamily());
         super.setFontSize(cf.getLetterFormat().getFontSize());
         super.setFontBold(cf.getLetterFormat().getBold());
         super.setFontItalic(cf.getLetterFormat().getItalic());
         // Alignment codes: 1 centres, 2 right-aligns, and any other value left-aligns. The same
         // mapping is used for titles and lines.
         switch(cf.getLetterFormat().getAlignment()){
            case 1:
               super.setFontAlignment(StyleConstants.ALIGN_CENTER);
               break;
            case 2:
               super.setFontAlignment(StyleConstants.ALIGN_RIGHT);
               break;
            default:
               super.setFontAlignment(StyleConstants.ALIGN_LEFT);
         }
         float li = cf.getLetterFormat().getIndentJAVA();
         super.setLeftIndent(li);
         // Clears any first-line indent left over from earlier paragraphs.
         super.setFirstLineIndent(0);
         super.setFontColor(cf.getLetterFormat().getColor());
         super.append(letter);
         super.append("\n");
      }
      if(cf.getLetterBelow()){
         super.clearTextAreaStyles();
         super.setFontSize(cf.getLetterBelowFontSize());
         super.append(" \n");
      }
   }
   
   /**
    * Recurses depth-first, so a sub-entry's own sub-entries appear before its next sibling.
    */
   private void appendSubEntries(float indent,IndexTextEntry entry){
      for(IndexTextEntry subEntry:entry.getSubEntries()){
         float ind = this.appendEntry(indent, subEntry);
         this.appendSubEntries(ind, subEntry);
      }
   }
   
   /**
    * The title indent is the caller's indent plus the word-format indent, and each line adds the
    * line-format indent on top. Returns the indent of the last line written, or 0 when the
    * concordance has no lines. Example: indent 0, word indent 18 and line indent 36 put the title
    * at 18 and the lines at 54, so a sub-entry title lands at 72.
    */
   private float appendEntry(float indent,IndexTextEntry entry){
      super.setFontFamily(cf.getWordFormat().getFontFamily());
      super.setFontSize(cf.getWordFormat().getFontSize());
      super.setFontBold(cf.getWordFormat().getBold());
      super.setFontItalic(cf.getWordFormat().getItalic());
      switch(cf.getWordFormat().getAlignment()){
         case 1:
            super.setFontAlignment(StyleConstants.ALIGN_CENTER);
            break;
         case 2:
            super.setFontAlignment(StyleConstants.ALIGN_RIGHT);
            break;
         default:
            super.setFontAlignment(StyleConstants.ALIGN_LEFT);
      }
      float wi = indent;
      wi += cf.getWordFormat().getIndentJAVA();
      super.setLeftIndent(wi); 
      super.setFontColor(cf.getWordFormat().getColor());
      super.append(entry.getConcordance().getTitle());
      super.append("\n");
      float li = 0;
      // All lines share the same indent, so keeping the last returned value is enough.
      for(ConcordanceLine line:entry.getConcordance().getLines()){
         li = this.appendLine(wi,line);
      }
      return li;
   }
   
   private float appendLine(float indent,ConcordanceLine line){
      super.setFontFamily(cf.getLineFormat().getFontFamily());
      super.setFontSize(cf.getLineFormat().getFontSize());
      switch(cf.getLineFormat().getAlignment()){
         case 1:
            super.setFontAlignment(StyleConstants.ALIGN_CENTER);
            break;
         case 2:
            super.setFontAlignment(StyleConstants.ALIGN_RIGHT);
            break;
         default:
            super.setFontAlignment(StyleConstants.ALIGN_LEFT);
      }
      float li = indent;
      li += cf.getLineFormat().getIndentJAVA();
      super.setLeftIndent(li);
      super.setFontColor(cf.getLineFormat().getColor());
      
      // Font family, size, alignment and colour come from the line format, but bold and italic are
      // set per run (page, then lead, word and trail), so the matched word can be emphasised
      // within its context.
      super.setFontBold(cf.getPageBold());
      super.setFontItalic(cf.getPageItalic());
      super.append(line.page + " ");
      super.setFontBold(cf.getLineBold());
      super.setFontItalic(cf.getLineItalic());
      super.append(line.lead);
      super.setFontBold(cf.getWordBold());
      super.setFontItalic(cf.getWordItalic());
      super.append(line.word);
      super.setFontBold(cf.getLineBold());
      super.setFontItalic(cf.getLineItalic());
      super.append(line.trail);
      super.append("\n");    
      return li;
   }
}
