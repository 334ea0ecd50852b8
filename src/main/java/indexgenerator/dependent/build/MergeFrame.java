/*
 * Shows a window for merging other projects' indexes into the open index and writing the result in
 * a chosen format. mergeDialog asks for the output format, asks for a build file unless preview is
 * chosen, creates the MergeRun and only then shows the frame. The frame lays out the project list
 * panel, two status bars shared with MergeRun, and the process and cancel buttons. The process
 * button starts the MergeRun on a new thread, while the cancel button and window closing call its
 * cancel method. Because mergeRun is only assigned in mergeDialog, that method must run before the
 * frame is shown or its buttons are used.
 */
package indexgenerator.dependent.build;

import indexgenerator.CustomChooser;
import indexgenerator.GBC;
import indexgenerator.Main;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.dependent.IndexFrame;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Project index merge processing frame.
 */
public class MergeFrame extends JFrame {
	private static final boolean LOG_ON = true;
    /**
     * In this class the logger only reports a failed look-and-feel setup.
     */
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    // fields
        /** Default Frame Width */
        public static final int DEFAULT_WIDTH = 800;
        
        /** Default Frame Height */
        public static final int DEFAULT_HEIGHT = 500;
        
        /** file for project label */
        private final File current;
        
        /** Status */
        private final MergeStatus mergeStatus;
        
        /** Merge type */
        private final MergeType mergeType;

        /** list of projects for merge */
        private final MergeFilePanel filePanel;

        /** merge runnable */
        private MergeRun mergeRun;

        /** build file */
        private File build;

        // Buttons
            /** process button */
            private final JButton processButton;
            /** cancel button */
            private final JButton cancelButton;
    //
    
    // constructs
        /** 
         * Construct
         * 
         * @param	current         file for project label
         */
	public MergeFrame(File current){
            // Setup Look and Feel
                try {
                        // This is set before any component of this frame is built, so the panels
                        // and buttons created below use the system look. If it fails, the warning
                        // is logged and the default look stays.
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                }
                catch(ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e){
                    LOG.log(Level.WARNING, "Setting Look and Feel", e);
                }
            // fields
                this.current = current;
                // The same file also seeds the suggested build file name in
                // setProjectIndexBuildFile.
                filePanel = new MergeFilePanel(current);
                
                // This panel is the message of the confirm dialog in mergeDialog, and MergeRun
                // later reads the selected format from it.
                mergeType = new MergeType();
                
                // The two status bars are placed in rows 1 and 2 of this frame and are updated by
                // MergeRun from its worker thread.
                mergeStatus = new MergeStatus();
                // Stays null when preview is chosen, because mergeDialog only asks for a file when
                // the format has a file type.
                build = null;
            //
            // buttons and actions
                // process button
                    processButton = new JButton(UIManager.getString("MergeProcessor.ProcessMerger"));
                    processButton.addActionListener(
                        event -> {
                            // Uses the mergeRun that mergeDialog created before making the frame
                            // visible.
                            process();
                        }
                    );
                //
                
                // cancel button
                    cancelButton = new JButton(UIManager.getString("General.Cancel"));
                    cancelButton.addActionListener(
                        event -> {
                            // Sets the run's cancel flag and, once its MergeProject exists, stops
                            // that project's remaining merges.
                            mergeRun.cancel();
                        }
                    );
                //
            //
            // GUI initialization
                init();
            //
	}
    //

    /**
     * Setup GUI
     */
    private void init(){
	// Setup sizing
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // Kept as doubles so the fit and centering sums below are exact before the casts
                // to int.
                double screenWidth = screenSize.getWidth();
                double screenHeight = screenSize.getHeight();
                // space reserved for the task bar
                int taskBar = 50;
		
		// setup desired win size
                int frameWidth = DEFAULT_WIDTH;
                
                /* Fits width the user's screen */
                if(frameWidth > screenWidth){
                    // On a 640-pixel-wide screen the frame width drops from 800 to 640.
                    frameWidth = (int)screenWidth;
                }
                
                int frameHeight = DEFAULT_HEIGHT;
                
                /* Fits height to the user's screen */
                if(frameHeight > (screenHeight-taskBar)){
                    // The 50-pixel task bar allowance is subtracted, so a 480-pixel-high screen
                    // gives 430 instead of 500.
                    frameHeight = (int)screenHeight-taskBar;
                }
                
                // set app logo icon
                setIconImage(Main.getLogo());
                
                // set title
                setTitle(UIManager.getString("MergeProcessor.MergeProjectIndexes"));
                
                // set dimension
                setSize(frameWidth, frameHeight);
                
                // center frame
                
			setLocation((int)((screenWidth-frameWidth)/2),
                                    (int)((screenHeight-frameHeight-taskBar)/2));
		
		// setup close functionality
			addWindowListener(new CloseListener());
	//

        // setup layout & components
                        // setup buttons
                            JPanel buttonPanel = new JPanel();
                            // The buttons are placed in columns 0 and 1 of one row, side by side.
                            buttonPanel.setLayout(new GridBagLayout());
                            
                                // process button
                                    buttonPanel.add(processButton,
                                    new GBC(0,0).setInsets(10));
                                //
                                
                                // cancel button
                                    buttonPanel.add(cancelButton,
                                    new GBC(1,0).setInsets(10));
                                //
                        //
                        
                        // setup main layout
                            setLayout(new GridBagLayout());
                            
                            // file section
                                add(filePanel,
                                new GBC(0,0).setInsets(2).setFill(GBC.BOTH)
                                .setWeight(100, 80));
                            //

                            // status section
                                add(mergeStatus.statusOne.getStatusPanel(),
                                new GBC(0,1).setInsets(5,0,5,0).setFill(GBC.BOTH)
                                .setWeight(100, 10));

                                // The second status bar sits in row 2, directly below the first.
                                add(mergeStatus.statusTwo.getStatusPanel(),
                                new GBC(0,2).setInsets(5,0,5,0).setFill(GBC.BOTH)
                                .setWeight(100, 10));
                            //

                            // button section
                                add(buttonPanel,
                                new GBC(0,3).setInsets(2));
                            //
                        //
                //
        //
    }
    
    /**
     * Displays dialog for selection of build result
     * 
     * @param indexFrame    the index frame
     */
    public void mergeDialog(IndexFrame indexFrame){
        
        // choose build file
            int result = JOptionPane.showConfirmDialog(
                /*component=*/ indexFrame,
                /*message=*/ mergeType,
                /*title=*/ UIManager.getString("MergeProcessor.SelectBuildOptions"),
                /*optionType=*/ JOptionPane.OK_CANCEL_OPTION);

            // process input
            switch(result){
                    // Cancel or closing the dialog returns before any MergeRun is built, and the
                    // frame stays hidden.
                    case JOptionPane.CANCEL_OPTION:
                    case JOptionPane.CLOSED_OPTION:
                        return;
                    // YES_OPTION has the same value as the OK_OPTION returned for OK, so OK
                    // continues to the file step.
                    case JOptionPane.YES_OPTION:
                    default:
                            break;
            }
            
            // Ask user for build file
                if(mergeType.getFileType() != null){
                    // The chooser is set up with the file type that matches the selected format
                    // (text, Word, RTF or PDF).
                    CustomChooser chooser = new CustomChooser(mergeType.getFileType());
                    
                    // set build file
                        setProjectIndexBuildFile(chooser);
                    //
                    
                    result = chooser.showSaveDialog(this);
                    
                    // process result
                        if(result != CustomChooser.APPROVE_OPTION){
                            // A cancelled save dialog ends here, so no MergeRun is created and the
                            // frame is not shown.
                            return;
                        }
                    //

                    build = chooser.getSelectedFileNoRedundantExtension();

                    // A missing selection is handled the same way as a cancel.
                    if(build == null){
                        return;
                    }
                }
            //
        //
            
        mergeRun = new MergeRun(this, build,
                mergeStatus, mergeType, indexFrame, filePanel);
        
            // setup dialog on screen
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			
            // The frame appears only after mergeRun exists. DISPOSE_ON_CLOSE disposes it on close,
            // after CloseListener has cancelled the run.
            setVisible(true);
            // 
    }

    /**
     * set project index build file name in chooser to project 
     * <br>
     * index
     * 
     * @param chooser   index file chooser
     */
    private void setProjectIndexBuildFile(CustomChooser chooser){
        
        // setup current file
            if(current != null){
                // Example: with "book.idx" the suggested file is "book", a space, the localized
                // General.Index text, a dot and the chooser's extension.
                String path = current.getPath();
                int dotIndex = path.lastIndexOf(".");

                // A path with no dot (-1) or only a leading dot (0) leaves the chooser's selection
                // unchanged.
                if(dotIndex > 0){
                    chooser.setSelectedFile(new File(path.substring(0,dotIndex)+
                        " "+ UIManager.getString("General.Index")+"."+
                        chooser.getExtension()));
                }
            }
        // 
    }
    
	/**
	 * Handles Close button and System close
	 */
	private class CloseListener implements WindowListener {

		/**
		 * Only windowClosing acts. The other callbacks exist because WindowListener requires them,
		 * and they do nothing.
		 */
		@Override
		public void windowDeactivated(WindowEvent event) {
					
		}

		@Override
		public void windowActivated(WindowEvent event) {
					
		}

		@Override
		public void windowDeiconified(WindowEvent event) {
					
		}

		@Override
		public void windowIconified(WindowEvent event) {
					
		}

		@Override
		public void windowClosed(WindowEvent event) {

		}

		@Override
		public void windowClosing(WindowEvent event) {
			// Closing stops the merge. Disposal comes from the DISPOSE_ON_CLOSE setting made in
			// mergeDialog.
			mergeRun.cancel();
		}

		@Override
		public void windowOpened(WindowEvent event) {

		}
		
	}
    
    /**
     * Process merge build request
     */
    private void process(){
        // Disabling the button prevents a second thread from being started on the same MergeRun.
        processButton.setEnabled(false);
        // The project list controls are turned off while MergeRun reads the list.
        filePanel.disableButtons();
        Thread thread = new Thread(mergeRun);
        // The merge runs off the event thread so the status bars can repaint. MergeRun disposes
        // this frame when it finishes.
        thread.start();
    }
}
