/*
 * Groups the two Status bars shared by MergeFrame's layout and MergeRun. statusOne follows loading
 * and writing, and statusTwo follows text generation.
 */
package indexgenerator.dependent.build;

import indexgenerator.Status;

/**
 * Status for merge processing
 */
public class MergeStatus {
    
    // fields
        public final Status statusOne;
        public final Status statusTwo;
    //
    
    // constructor
        public MergeStatus(){
            // fields
                statusOne = new Status();
                statusTwo = new Status();
            //
        }
    //
}
