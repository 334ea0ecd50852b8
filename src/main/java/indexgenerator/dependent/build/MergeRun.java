/*
 * Performs the merge build on a worker thread started by MergeFrame. It turns the open index's
 * trees into text entries and passes them, with the project files from the file panel, to a
 * MergeProject that merges each project's entries in. It then writes the merged entries as RTF,
 * PDF, plain text or a Word document, or opens a preview window, depending on the MergeType
 * selection. It drives the two shared status bars, reports write failures and success in dialogs,
 * and finally resets the bars and disposes the merge frame. The cancel flag, set from the event
 * thread, is checked once the merge step returns and skips all output.
 */
package indexgenerator.dependent.build;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.IndexTextEntry;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.items.ExcludedPages;
import indexgenerator.items.IndexTextFormat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;

/**
 * Runnable for merge processing
 */
public class MergeRun implements Runnable{
    /**
     * Logging is off for this class, so the info calls below print nothing unless this is set to
     * true.
     */
    private static final boolean LOG_ON = false;
	private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    // fields
        private final MergeFrame frame;
        
        /**
         * Volatile so that cancel, called on the event thread, sees the MergeProject that run
         * assigns on the worker thread.
         */
        public volatile MergeProject merge;
        
        // from IndexFrame
            private final IndexPanel indexPanel;
            private final ExcludedPages excludedPages;  
            private final IndexTextFormat indexTextFormat;
            /**
             * Holds the merge result. The RTF and preview lambdas read it on the event thread
             * after run has assigned it.
             */
            public IndexTextEntry[] entries;
        //
        
        public final MergeType mergeType;
        
        //components
        private final MergeStatus status;
        /**
         * Null for preview. Only the RTF, PDF, text and Word branches write to it.
         */
        private final File build;
        public final MergeFilePanel filePanel;
        
        /**
         * Written by cancel on the event thread and read by run on the worker thread, hence
         * volatile.
         */
        public volatile boolean cancel;
    //
    
    // constructs
        /**
         * construct
         * 
         * @param mergeFrame    the merge processing frame
         * @param build         the build file
         * @param status        merge status
         * @param mergeType     merge type
         * @param indexFrame    the index frame
         * @param filePanel     the file list panel
         */
        public MergeRun(MergeFrame mergeFrame, File build, MergeStatus status,
                MergeType mergeType, IndexFrame indexFrame,MergeFilePanel filePanel){
            this.frame = mergeFrame;
            this.build = build;
            this.status = status;
            this.mergeType = mergeType;
            
            // from index frame
                indexPanel = indexFrame.getIndexPanel();
                // The index panel, excluded pages and text format references are taken from the
                // index frame once, at construction.
                excludedPages = indexFrame.getExcludedPages();
                indexTextFormat = indexFrame.getIndexTextFormat();
            //
            
            this.filePanel = filePanel;
            
            cancel = false;
        }
    //
    
    /**
     * Cancel merge process
     */
    public void cancel(){
        // Before run has created the MergeProject, only the flag below is set, and run checks it
        // once merging is done.
        if(merge != null){
            merge.cancel();
        }
        cancel = true;
    }
    
    @Override
    public void run() {
        // This local shadows the field. The field is assigned from it before process starts, so
        // cancel can reach the running merge.
        MergeProject merge;
        
        // update status to generating index
            // setup max, normally 100000 
            status.statusTwo.setMaximum(100000);

            // statusTwo tracks text generation for the open index and then for each merged
            // project.
            status.statusTwo.setText(UIManager.getString("General.GeneratingIndex"));
        //

        // get index entries
            float percent = 1/(((float)filePanel.getFiles().length)+1);
            
            // Each generator gets an equal share of progress: with 3 project files, percent is
            // 1/(3+1) = 0.25, one share for the open index and one per project.
            TextGenerator generator = new TextGenerator(indexPanel.getTrees(),
                indexTextFormat, excludedPages, status.statusTwo, percent);
            
            merge = new MergeProject(filePanel.getFiles(), generator.getTextEntries(),
                    this.indexTextFormat, this.status, percent);
            
            // Published before process so that a cancel during the merge stops the projects not
            // yet merged.
            this.merge = merge;
            // Blocks until every project is merged or cancel stops the loop. After a cancel, it
            // returns the entries merged so far.
            this.entries = merge.process();
            
            // A true value suppresses the build-complete message. Each output branch sets it on
            // failure.
            boolean error = false;
            
            LOG.info("merge created");
        //
        
        if(!this.cancel){
            this.LOG.info("Not Cancel");
            
            // Only the text branch uses this.
            String index;
            switch(mergeType.getType()){
                case MergeType.TYPE_RTF:
                // RTF Format
                    
                    status.statusOne.setIndeterminate(false);
                    status.statusOne.setText(UIManager.getString("IndexFrame.RTFRun_statusMsg"));
                    // A one-element array lets the lambda record a failure, since captured locals
                    // must be effectively final.
                    final boolean[] rtfError = {false};
                    // The text area and frame are built on the event thread. The worker waits
                    // until the write finishes, so rtfError is final when read.
                    try{
                        SwingUtilities.invokeAndWait(
                            () -> {
                                PreviewIndexTextArea textArea = new PreviewIndexTextArea(
                                        entries, indexTextFormat);

                                PreviewFrame rtfFrame = new PreviewFrame(textArea);

                                try{
                                    rtfFrame.writeRTFFile(build);
                                }
                                catch(BadLocationException | IOException e){
                                    rtfError[0] = true;
                                    JOptionPane.showMessageDialog(frame,
                                            e.getLocalizedMessage(),
                                            UIManager.getString("IndexFrame.fileWriteError_optionTitle"),
                                            JOptionPane.ERROR_MESSAGE);
                                }

                                // The temporary frame is disposed whether the write succeeded or
                                // not.
                                rtfFrame.dispose();
                            }
                        );
                    }
                    catch(InterruptedException | InvocationTargetException e){
                        
                    }
                    error = rtfError[0];
                    break;
                case MergeType.TYPE_PDF:
                // PDF Format
                    PDFMaker pdfMaker = new PDFMaker(indexTextFormat);
					
					// A false result marks the build as failed and shows an error dialog.
					if(!pdfMaker.writePDF(build, entries, 0.5F, status.statusOne)){
                        error = true;

                        JOptionPane.showMessageDialog(frame,
                                UIManager.getString("IndexFrame.PDFRun_errMsg"),
                                UIManager.getString("IndexFrame.fileWriteError_optionTitle"),
                                JOptionPane.ERROR_MESSAGE);
                    }
					break;
                case MergeType.TYPE_TEXT:
                    // Text format

                        // setup index as string
                            index = generator.getAsPlainText(entries, true);
                        //

                        status.statusOne.setText(UIManager.getString("IndexFrame.TextRun_statusMsg"));

                        // Try-with-resources closes the writer even when write throws.
                        try(FileWriter writer = new FileWriter(build);){

                            writer.write(index);

                        }
                        catch(IOException e){
                            error = true;

                            JOptionPane.showMessageDialog(frame,
                                e.getLocalizedMessage(),
                                UIManager.getString("IndexFrame.fileWriteError_optionTitle"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    break;
                // No file is written. The preview window stays open and disposes only itself on
                // close.
                case MergeType.TYPE_PREVIEW:
                    // Preview format 
                        this.LOG.info("Preview");
                        // the preview frame is constructed on the Swing event thread
                        
                            // update frame text
                                status.statusOne.setIndeterminate(false);
                                status.statusOne.setText(UIManager.getString("IndexFrame.PreviewRun_statusMsg"));
                            //
                        
                            // construct preview
                                try{
                                    this.LOG.info("Create Frame");
                                    // The worker waits until the preview window has been created
                                    // and shown before continuing to the completion message.
                                    SwingUtilities.invokeAndWait(
                                        () -> {
                                            this.LOG.info("Creating Frame in Swing");
                                            PreviewIndexTextArea textArea
                                                    = new PreviewIndexTextArea(entries,
                                                        indexTextFormat);

                                            PreviewFrame previewFrame = new PreviewFrame(textArea);
                                            previewFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                                            previewFrame.setVisible(true);
                                        }
                                    );
                                }
                                catch(InterruptedException | InvocationTargetException e){
                                    this.LOG.info(e.getMessage());
                                }
                            //
                    break;
                case MergeType.TYPE_MSWORD:
                    // DOC format
                        MSWord msword = new MSWord(indexTextFormat);
						
                        // As with PDF, a false result marks the build as failed.
                        if(!msword.writeDoc(build,entries, 0.50F, status.statusOne)){
                            error = true;
                            
                            JOptionPane.showMessageDialog(frame,
                                UIManager.getString("IndexFrame.DocRun_errorMsg"),
                                UIManager.getString("IndexFrame.fileWriteError_optionTitle"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    break;
            }
            
            // After output, both bars are filled and show Ready before the completion message.
            status.statusOne.setIndeterminate(false);
            status.statusOne.max();
            status.statusOne.setText(UIManager.getString("General.Ready"));
            
            status.statusTwo.max();
            status.statusTwo.setText(UIManager.getString("General.Ready"));

            // Preview never sets error, so it always ends with the build-complete message.
            if(!error){
                // inform user of successful save of index to file
                JOptionPane.showMessageDialog(frame,
                    UIManager.getString("MergeProcessor.BuildComplete"),
                    UIManager.getString("MergeProcessor.BuildComplete"),
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
        
        // This runs for both cancelled and finished runs, clearing both bars for any later use.
        status.statusOne.zero();
        status.statusOne.setText(UIManager.getString("General.Ready"));
        
        status.statusTwo.zero();
        status.statusTwo.setText(UIManager.getString("General.Ready"));
        
        // Disposes the merge frame from the worker thread once all output and dialogs are done.
        frame.dispose();
    }
}
