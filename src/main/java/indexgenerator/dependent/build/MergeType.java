package indexgenerator.dependent.build;

import indexgenerator.FileConstants;
import indexgenerator.FileType;
import indexgenerator.GBC;

import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * GUI for select type of merge
 */
public class MergeType extends JPanel{
    // fields
        /** preview result */
        private final JRadioButton preview;
        /** text result */
        private final JRadioButton text;
        /** msword result */
        private final JRadioButton msword;
        /** rtf result */
        private final JRadioButton rtf;
        /** pdf result */
        private final JRadioButton pdf;
    //
    
    // constants
        /** type preview */
        public static final int TYPE_PREVIEW = 0;
        /** type text */
        public static final int TYPE_TEXT = 1;
        /** type msword */
        public static final int TYPE_MSWORD = 2;
        /** type rtf */
        public static final int TYPE_RTF = 3;
        /** type pdf */
        public static final int TYPE_PDF = 4;
    //
    
    // constructs
        public MergeType(){
            // fields
                // radio buttons for each result type
                preview = new JRadioButton(UIManager.getString("IndexFrame.buildPreviewItem"));
                text = new JRadioButton(UIManager.getString("IndexFrame.buildFileItem"));
                msword = new JRadioButton(UIManager.getString("IndexFrame.buildDocFileItem"));
                rtf = new JRadioButton(UIManager.getString("IndexFrame.buildRTFFileItem"));
                pdf = new JRadioButton(UIManager.getString("IndexFrame.buildPDFFileItem"));
            //
                
            // group selectable items
                ButtonGroup group = new ButtonGroup();
                
                // The group allows at most one selected button. Preview is selected first, so a
                // type is always chosen.
                group.add(preview);
                group.add(text);
                group.add(msword);
                group.add(rtf);
                group.add(pdf);
            //
            
            // set preview to default selected
            preview.setSelected(true);
            
            init();
        }
    //
    
    private void init(){

        setLayout(new GridBagLayout());
        
        // Rows 0 to 4 follow the order of the TYPE constants.
        add(preview, new GBC(0,0).setInsets(2).setAnchor(GBC.WEST));

        add(text, new GBC(0,1).setInsets(2).setAnchor(GBC.WEST));

        add(msword, new GBC(0,2).setInsets(2).setAnchor(GBC.WEST));
        
        add(rtf, new GBC(0,3).setInsets(2).setAnchor(GBC.WEST));
        
        add(pdf, new GBC(0,4).setInsets(2).setAnchor(GBC.WEST));
    }

    /**
     * Get Type
     * 
     * @return result type
     */
    public int getType(){
        // Later checks would override earlier ones, but the button group keeps only one selected.
        int result = TYPE_PREVIEW;

        if(text.isSelected()){
            result = TYPE_TEXT;
        }

        if(msword.isSelected()){
            result = TYPE_MSWORD;
        }

        if(rtf.isSelected()){
            result = TYPE_RTF;
        }
        
        if(pdf.isSelected()){
            result = TYPE_PDF;
        }
        
        return result;
    }

    /**
     * Fetch the file type for the type selected.
     *
     * @return	the file type for the type selected;
     *	null for preview
     */
    public FileType getFileType(){

            // These values decide the chooser filter in MergeFrame and the output branch in
            // MergeRun.
            switch(getType()){
                    case TYPE_TEXT:
                    // text files
                            return FileConstants.getTXTFileType();
                    case TYPE_MSWORD:
                    // MS Word files
                            return FileConstants.getDOCFileType();
                    case TYPE_RTF:
                    // RTF files
                            return FileConstants.getRTFFileType();
                    case TYPE_PDF:
                    // PDF files
                            return FileConstants.getPDFFileType();
            }
            // Null for preview, which MergeFrame uses to skip the save dialog.
            return null;

    }
}
