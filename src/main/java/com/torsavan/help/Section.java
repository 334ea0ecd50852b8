package com.torsavan.help;

import java.util.ArrayList;

/**
 * Hold a section of help content.
 *
 */
public class Section extends Item {
    /**
     * This stays null unless the XML has a directory element. XMLProcessor writes no directory
     * element when it is null.
     */
    public String directory;
    /**
     * Holds Page and Section objects in insertion order. getItems returns a new array on each
     * call.
     */
    private ArrayList<Object> items = new ArrayList<Object>();

    /** Constructs a Section.
     * @param title the name of the section
     */
    public Section(String title) {
        super(title);
        directory = null;
    }
    
    /** Adds an Item to the Section.
     * @param item the item to add
     */
    public void addItem(Object item) {
        items.add(item);  
    }
    
    /** Gets all the Items that are part of this Section.
     * @return an array of Items
     */
    public Object[] getItems() {
        return items.toArray();
    }
    
}
