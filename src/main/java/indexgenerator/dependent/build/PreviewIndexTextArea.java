/*
 * Renders index entries into the preview text area: a letter heading whenever the sort letter
 * changes, then each word with its page list, then its sub-entries depth-first. Styles come from
 * the IndexTextFormat's letter, word, sub-entry and page formats, with each entry's own
 * bold/italic flags OR-ed into its word and page runs. The page mode sets the layout: INLINE
 * writes the pages after the word in the same paragraph with a hanging indent, while any other
 * mode puts them in their own, further-indented paragraph. updateEntries only re-sorts the stored
 * array, so updateTextArea must be called afterwards to show the new order.
 */
package indexgenerator.dependent.build;

import indexgenerator.dependent.IndexTextEntry;
import indexgenerator.dependent.SortModeComparator;
import indexgenerator.items.IndexTextFormat;
import indexgenerator.items.PageMode;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.text.StyleConstants;

@SuppressWarnings("serial")
public class PreviewIndexTextArea extends PreviewTextArea {
   
   private IndexTextEntry[] entries;
   /**
    * Read on every render, so it supplies the styles, page mode and sort mode each time.
    */
   private final IndexTextFormat itf;
   /**
    * Constructor
    */
   public PreviewIndexTextArea(IndexTextEntry[] entries,IndexTextFormat itf) {
      // Kept in the order given; only updateEntries sorts.
      this.entries = entries;
      this.itf = itf;
      this.init();
   }
   /**   
    * @param entries the entries to set
    */   
   public void updateEntries(IndexTextEntry[] entries) {
      // Copying into a new list leaves the caller's array unsorted, since sorting an Arrays.asList
      // view would reorder the array behind it. The copy is sorted by the comparator for the
      // format's current sort mode.
      ArrayList<IndexTextEntry> result = new ArrayList<>(Arrays.asList(entries));
      Collections.sort(result,new SortModeComparator(itf.getSortMode()));
      this.entries = result.toArray(new IndexTextEntry[result.size()]);
   }
   
   private void init(){
      super.setMargin(new Insets(18, 72, 18, 72));
   }
   
   @Override
   public void updateTextArea() {
      String letter = "";
      super.setText("");
      for (int j = 0; j < entries.length; j++) {
         // A heading is written when the sort letter changes. Otherwise, from the second entry on,
         // an optional spacing line at the format's space font size separates entries, so a letter
         // change never gets both.
         if(!letter.equals(entries[j].getSortLetter())){
            letter = entries[j].getSortLetter();
            String title = entries[j].getSortLetterTitle(letter);
            // j == 0 suppresses the spacing above the first heading.
            this.appendLetter(title, j == 0);
         } else if((j > 0) && itf.getLineBetweenEntries()){
            super.clearTextAreaStyles();
            super.setFontSize(itf.getSpaceFont());
            super.append(" \n");
         }
         // The returned word indent, not the page indent, is the base for the sub-entries.
         float indent = this.appendEntry(entries[j]);
         this.appendSubEntries(indent, entries[j]);
      }// for each entry 
   }
   
   /**
    * Spacing above is skipped for the first heading. Spacing below is written whenever it is
    * enabled, even when the heading itself is off.
    */
   private void appendLetter(String letter,boolean first){
      if(itf.getLetterAbove()){
         if(!first){
            super.clearTextAreaStyles();
            super.setFontSize(itf.getLetterAboveFontSize());
            super.append(" \n");
         }
      }
      if(itf.isLetterIncluded()){
         super.setFontFamily(itf.getLetterFormat().getFontFamily());
         super.setFontSize(itf.getLetterFormat().getFontSize());
         super.setFontBold(itf.getLetterFormat().getBold());
         super.setFontItalic(itf.getLetterFormat().getItalic());
         // 1 centres, 2 right-aligns, and any other code left-aligns; the same mapping is used for
         // every run below.
         switch(itf.getLetterFormat().getAlignment()){
            case 1:
               super.setFontAlignment(StyleConstants.ALIGN_CENTER);
               break;
            case 2:
               super.setFontAlignment(StyleConstants.ALIGN_RIGHT);
               break;
            default:
               super.setFontAlignment(StyleConstants.ALIGN_LEFT);
         }
         float li = itf.getLetterFormat().getIndentJAVA();
         super.setLeftIndent(li);
         super.setFirstLineIndent(0);
         super.setFontColor(itf.getLetterFormat().getColor());
         super.append(letter);
         super.append("\n");
      }
      if(itf.getLetterBelow()){
         super.clearTextAreaStyles();
         super.setFontSize(itf.getLetterBelowFontSize());
         super.append(" \n");
      }
   }
   
   /**
    * Works depth-first: each sub-entry's children come before its next sibling. Each level adds
    * the sub-format indent to its parent's word indent, so with a sub indent of 18 and a top word
    * at 0 the levels sit at 18, 36 and 54.
    */
   private void appendSubEntries(float indent,IndexTextEntry entry){
      for(IndexTextEntry subEntry:entry.getSubEntries()){
         float ind = this.appendSubEntry(indent, subEntry);
         this.appendSubEntries(ind, subEntry);
      }
   }
   
   private float appendEntry(IndexTextEntry entry){
      super.setFontFamily(itf.getWordFormat().getFontFamily());
      super.setFontSize(itf.getWordFormat().getFontSize());
      // Emphasis is on when either the format or the entry's own flag sets it; an entry flag
      // cannot turn off emphasis that the format sets.
      super.setFontBold(itf.getWordFormat().getBold() || entry.isWordBold());
      super.setFontItalic(itf.getWordFormat().getItalic() || entry.isWordItalic());
      switch(itf.getWordFormat().getAlignment()){
         case 1:
            super.setFontAlignment(StyleConstants.ALIGN_CENTER);
            break;
         case 2:
            super.setFontAlignment(StyleConstants.ALIGN_RIGHT);
            break;
         default:
            super.setFontAlignment(StyleConstants.ALIGN_LEFT);
      }
      float wi = itf.getWordFormat().getIndentJAVA();
      float pi = itf.getPageFormat().getIndentJAVA();
      // INLINE uses a hanging indent. A left indent of wi + pi with a first-line indent of -pi
      // puts the word at wi and wrapped page numbers at wi + pi; for example, wi 0 and pi 18 give
      // 0 and 18.
      if(itf.getPageMode().getPagesPerLine() == PageMode.INLINE){
         super.setLeftIndent(wi+pi); 
         super.setFirstLineIndent(-pi);
      } else {
         super.setLeftIndent(wi); 
         super.setFirstLineIndent(0);
      }
      super.setFontColor(itf.getWordFormat().getColor());
      super.append(entry.getWord());
      // In INLINE mode with pages, a space keeps the pages in the word's paragraph; otherwise the
      // word's paragraph ends here.
      if((itf.getPageMode().getPagesPerLine() == PageMode.INLINE) && (entry.getPages().length > 0)){
         super.append(" ");
      } else {
         super.append("\n");
      }
      
      super.setFontFamily(itf.getPageFormat().getFontFamily());
      super.setFontSize(itf.getPageFormat().getFontSize());
      super.setFontBold(itf.getPageFormat().getBold() || entry.isPageBold());
      super.setFontItalic(itf.getPageFormat().getItalic() || entry.isPageItalic());
      switch(itf.getPageFormat().getAlignment()){
         case 1:
            super.setFontAlignment(StyleConstants.ALIGN_CENTER);
            break;
         case 2:
            super.setFontAlignment(StyleConstants.ALIGN_RIGHT);
            break;
         default:
            super.setFontAlignment(StyleConstants.ALIGN_LEFT);
      }
      // Outside INLINE mode the pages get their own paragraph at wi + pi. In INLINE mode they stay
      // in the word's paragraph and keep its indents.
      if(itf.getPageMode().getPagesPerLine() != PageMode.INLINE){
         pi += wi;
         super.setLeftIndent(pi);
         super.setFirstLineIndent(0);
      }      
      super.setFontColor(itf.getPageFormat().getColor());
      super.append(entry.getPageText(itf.getPageMode(),false));
      // The closing newline is written only when there are pages; with none, the newline after the
      // word has already ended the line.
      if(entry.getPages().length > 0){
         super.append("\n");
      }
      return wi;
   }
   
   /**
    * Same layout as appendEntry, but it uses the sub-entry format and adds the parent's indent to
    * the word indent. It returns that word indent as the base for deeper levels.
    */
   private float appendSubEntry(float indent,IndexTextEntry entry){
      super.setFontFamily(itf.getSubFormat().getFontFamily());
      super.setFontSize(itf.getSubFormat().getFontSize());
      super.setFontBold(itf.getSubFormat().getBold() || entry.isWordBold());
      super.setFontItalic(itf.getSubFormat().getItalic() || entry.isWordItalic());
      switch(itf.getSubFormat().getAlignment()){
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
      wi += itf.getSubFormat().getIndentJAVA();
      float pi = itf.getPageFormat().getIndentJAVA();
      if(itf.getPageMode().getPagesPerLine() == PageMode.INLINE){
         super.setLeftIndent(wi+pi); 
         super.setFirstLineIndent(-pi);
      } else {
         super.setLeftIndent(wi); 
         super.setFirstLineIndent(0);
      }
      
      super.setFontColor(itf.getSubFormat().getColor());
      super.append(entry.getWord());
      if((itf.getPageMode().getPagesPerLine() == PageMode.INLINE) && (entry.getPages().length > 0)){
         super.append(" ");
      } else {
         super.append("\n");
      }
      
      super.setFontFamily(itf.getPageFormat().getFontFamily());
      super.setFontSize(itf.getPageFormat().getFontSize());
      super.setFontBold(itf.getPageFormat().getBold() || entry.isPageBold());
      super.setFontItalic(itf.getPageFormat().getItalic() || entry.isPageItalic());
      switch(itf.getPageFormat().getAlignment()){
         case 1:
            super.setFontAlignment(StyleConstants.ALIGN_CENTER);
            break;
         case 2:
            super.setFontAlignment(StyleConstants.ALIGN_RIGHT);
            break;
         default:
            super.setFontAlignment(StyleConstants.ALIGN_LEFT);
      }
      if(itf.getPageMode().getPagesPerLine() != PageMode.INLINE){
         pi += wi;
         super.setLeftIndent(pi);
         super.setFirstLineIndent(0);
      }
      super.setFontColor(itf.getPageFormat().getColor());
      super.append(entry.getPageText(itf.getPageMode(),false));
      if(entry.getPages().length > 0){
         super.append("\n");
      }
      return wi;
   }
}
