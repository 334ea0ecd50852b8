package indexgenerator.dependent.build;

import indexgenerator.SimpleConsoleLogger;
import indexgenerator.dependent.IndexFrame;
import indexgenerator.dependent.IndexPanel;
import indexgenerator.dependent.IndexTextEntry;
import indexgenerator.dependent.SortModeComparator;
import indexgenerator.dependent.TextGenerator;
import indexgenerator.dependent.loader.IDXLoader;
import indexgenerator.items.IndexTextFormat;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * The list of project merge entries and the current merge entries
 * 
 * Current text entries is merge result project entries extracted from
 * IDX data with entries from list of projects merged into this project 
 */
public class MergeProject {
	private static final boolean LOG_ON = true;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    
    // fields
        /** false once the merge has been cancelled */
        private volatile boolean enabled;

        /** list of projects for merger */
        private final File[] projectList;

        /** current text entries */
        private IndexTextEntry[] entries;

        /** index text format */
        private final IndexTextFormat indexTextFormat;
        
        /** merge build status */
        private final MergeStatus status;
        
        /** progress percent for text generation of each merge */
        private final float progressPercent;
    //
    
    // constructs
        /**
         * Construct
         * 
         * @param projectList       list of projects for merger
         * @param entries           current text entries
         * @param indexTextFormat   the index text format
         * @param status            merge build status
         * @param progressPercent   progress percent for text generation
         *                          of each merge
         */
        public MergeProject(File[] projectList, IndexTextEntry[] entries,
                IndexTextFormat indexTextFormat, MergeStatus status,
                float progressPercent){
            // entries is replaced by a new array after every successful merge.
            this.projectList = projectList;
            this.entries = entries;
            this.indexTextFormat = indexTextFormat;
            this.status = status;
            this.progressPercent = progressPercent;
            enabled = true;
        }
    //
    
    /**
     * disable merge process
     */
    public void cancel(){
        // Checked before each project and again after it loads. A load or text generation already
        // in progress still runs to its end.
        enabled = false;
    }
    
    /**
     * merge current text entries with entries from projects
     * 
     * @return final list of entries
     */
    public IndexTextEntry[] process(){
        
        // process each project in list
        for(File project: projectList){
            
            // After cancel the remaining projects are skipped without loading.
            if(enabled){
                processSingleMerge(getMergeEntries(project));
            }
            
        }
        
        // After a cancel this holds only the projects merged so far.
        return entries;
    }
    
    /**
     * process current text entries with entries from project
     * 
     * @param merge project text entries 
     */
    private void processSingleMerge(IndexTextEntry[] merge){
        
        // Rechecked because cancel may arrive while the project was loading.
        if(!enabled){
            return;
        }
        
        // Null means the project produced no index panel. That project is skipped and the current
        // entries are kept.
        if(merge == null){
            return;
        }
        
        // setup arraylist
            ArrayList<IndexTextEntry> result = new ArrayList<>();
            
            // Works on a copy, so entries changes only when the whole merge succeeds.
            result.addAll(Arrays.asList(entries));
        //
        
        // merge entries
            for(IndexTextEntry entry: merge){
                int i = 0;
                boolean found = false;
                // Words match case-insensitively. For example, "Apple" and "apple" are merged into
                // one entry.
                String word = entry.getWord().toLowerCase();
                
                // Linear search over the growing result. Entries appended earlier from this same
                // project can also be matched.
                while(i < result.size() && !found){
                    IndexTextEntry existing = result.get(i);

                    if(existing.getWord().toLowerCase().equals(word)){
                        found = true;
                    }
                    else{
                        i++;
                    }
                }
                
                if(found){
                    // The existing entry keeps its spelling and gains the new pages. That object
                    // is also shared with the previous entries array.
                    result.get(i).addPages(entry.getPages());
                }
                else{
                    // New words are appended here and put in order by the sort below.
                    result.add(entry);
                }
            }
        //
        
        // sort entries
            Collections.sort(result,
                new SortModeComparator(indexTextFormat.getSortMode()));
        //
        
        // setup final entries
            entries = result.toArray(new IndexTextEntry[result.size()]);
        //
    }
    
    /**
     * extract entries from project
     * 
     * @param project   the selected project
     * 
     * @return text entries from project
     */
    private IndexTextEntry[] getMergeEntries(File project){
        // A fresh frame for each project, so data from one project does not carry into the next.
        IndexFrame frame = new IndexFrame(true);
        IDXLoader loader = new IDXLoader(project, frame,
            this.status.statusOne, true);
        
        // Loads synchronously on this worker thread.
        loader.run();
        
        // wait until pending Swing events of the loader are processed
        try{
            // An empty task makes this thread wait until the Swing events queued by the loader
            // have run, so the frame is filled before it is read.
            SwingUtilities.invokeAndWait(() -> {

        });
        }
        catch(InterruptedException | InvocationTargetException e){
            
        }
        
        IndexPanel panel = frame.getIndexPanel();
        
        // No panel means the load produced nothing usable, and this project is skipped.
        if(panel== null){
            return null;
        }
        
        // Reports on statusTwo with the same progress share as the main index.
        TextGenerator generator = new TextGenerator(panel.getTrees(),
            frame.getIndexTextFormat(),frame.getExcludedPages(), status.statusTwo,
            this.progressPercent);

        return generator.getTextEntries();
    }
}
