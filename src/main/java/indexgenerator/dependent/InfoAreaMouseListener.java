package indexgenerator.dependent;

import indexgenerator.EnhancedTextArea;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;

/**
 * This class provides the mouse over and click functions for words
 *
 */
public class InfoAreaMouseListener implements MouseListener, MouseMotionListener {

    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);
    private final IndexPanel indexPanel;
    private final EnhancedTextArea infoArea;

    /**
     * ctor
     *
     * @param indexPanel reference to the index panel
     * @param infoArea reference to the info area where the text values are
     * displayed
     */
    public InfoAreaMouseListener(IndexPanel indexPanel, EnhancedTextArea infoArea) {
        this.indexPanel = indexPanel;
        this.infoArea = infoArea;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        //remove the outline
        if (infoArea.getOutline() != null) {
            // The outline is cleared when the pointer leaves, and the area is repainted only if an
            // outline was showing.
            infoArea.setOutline(null);
            infoArea.repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        String text = infoArea.getDoc().getContents();
        int position = infoArea.viewToModel(e.getPoint());
        // A click in the page section moves to that page. A click in a word section selects the
        // matching index entry.
        if (infoArea.inPageSection(position)) {
            //we need to process the page number
            processPageNumberSection(position, text);
        }
        if (infoArea.inReferenceSection(position) || infoArea.inReferalSection(position) || infoArea.inHeadingSection(position) || infoArea.inSubHeadingSection(position)) {
            String word = getWord(position, text, false).word;
            if (word == null) {
                return;
            }
            if (word.length() <= 0) {
                return;
            }
            //find the word
            FoundItem item = indexPanel.findWord(word);
            // A word with no matching entry leaves both the selection and the outline as they are.
            if (item == null) {
                return;
            }
            //clear any lines which might have been drawn around the word
            infoArea.setOutline(null);

            //set the testItem as the selectedItem
            indexPanel.selectDocItem(item.getNode());

            // The outline was cleared above, so it is worked out again at the same pointer
            // position.
            mouseMoved(e);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        String text = infoArea.getDoc().getContents();
        int position = infoArea.viewToModel(e.getPoint());
        Word word = null;
        if (infoArea.inPageSection(position)) {
            word = getWord(position, text, true);
        }
        // If a position counts as both a page section and a word section, the word reading wins.
        if (infoArea.inReferenceSection(position) || infoArea.inReferalSection(position) || infoArea.inHeadingSection(position) || infoArea.inSubHeadingSection(position)) {
            word = getWord(position, text, false);
        }
        Rectangle outline = null;
        if (word != null) {
            if (word.word.length() > 0) {
                try {

                    // The outline runs from the left of the start box to the right edge of the box
                    // at word.end.
                    Rectangle start = infoArea.modelToView(word.start);
                    Rectangle end = infoArea.modelToView(word.end);

                    int x = start.x;
                    int y = start.y;

                    int w = end.x - start.x + end.width;
                    // The height comes from the first character only, so the outline covers a
                    // single line.
                    int h = start.height;
                    LOG.log(Level.INFO, "x={0}, y={1}, w={2}, h={3}, start={4}, end={5}", new Object[]{x, y, w, h, word.start, word.end});

                    outline = new Rectangle(x, y, w, h);
                    // viewToModel gives the nearest position even when the pointer is off the
                    // text, so the outline is dropped unless the pointer lies inside it.
                    if (!outline.contains(e.getPoint())) {
                        outline = null;
                    }
                } catch (BadLocationException e1) {
                }
            }
        }
        // If the outline is different to our current outline
        // we should repaint the screen...
        Rectangle previous = infoArea.getOutline();
        // Repaint when an outline appears or disappears, or when the pointer has left the previous
        // outline.
        boolean repaint = false;
        if (previous == null && outline != null) {
            repaint = true;
        } else if (previous != null && outline == null) {
            repaint = true;
        } else if (previous != null && outline != null) {
            if (!previous.contains(e.getPoint())) {
                repaint = true;
            }
        }

        infoArea.setOutline(outline);
        if (repaint) {
            infoArea.repaint();
        }
    }

    @Override
    public void mouseDragged(MouseEvent mouseEvent) {
    }

    /**
     * The click happened in the page section area
     *
     * @param position the caret position
     * @param text the text in the info area
     */
    private void processPageNumberSection(int position, String text) {

        // A position that is not on a number gives -1, which is passed on unchanged.
        int pn = getPageNumber(position, text);
        LOG.log(Level.INFO, "Page Number = {0}", pn);
        indexPanel.setPageNumber(pn);

    }

    /**
     * Class to hold the variables for a (possibly developing) word
     *
     */
    private class Word {

        public final String word;
        public final int start;
        public final int end;

        /**
         * Constructor
         *
         * @param word the word so far
         * @param start the initial starting position
         * @param end this will not match the word most of the time
         */
        public Word(String word, int start, int end) {
            this.word = word;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Get the word at the position
     *
     * @param p position in the text to be checked
     * @param text the text to be checked
     * @param page true if looking for a page number false a word
     * @return the word found
     */
    private Word getWord(int p, String text, boolean page) {
        // Scans back from p for matching characters before it and forward from p for those after
        // it, taking digits when page is true and word characters otherwise. For "abc" with p on
        // 'b' the result is "abc" with start 0 and end 3.
        int i = p;
        StringBuilder before = new StringBuilder();
        int start, end;
        char previous = getPrevious(i, text);
        while ((page && SpecialCharacter.isNumber(previous)) || (!page && SpecialCharacter.isValidWordCharacter(previous))) {
            before.append(previous);
            i--;
            previous = getPrevious(i, text);
        }//while
        // start is the index of the first matched character at or before p.
        start = i;

        before.reverse();

        StringBuilder after = new StringBuilder();
        i = p;
        char next = getNext(i, text);
        while ((page && SpecialCharacter.isNumber(next)) || (!page && SpecialCharacter.isValidWordCharacter(next))) {
            after.append(next);
            i++;
            next = getNext(i, text);
        }//while
        end = i;

        end++;

        StringBuilder word = new StringBuilder();
        // p has to be a valid index into text.
        char current = text.charAt(p);
        LOG.log(Level.INFO, "current={0}", current);
        if ((page && SpecialCharacter.isNumber(current)) || (!page && SpecialCharacter.isValidWordCharacter(current))) {
            LOG.info("current 0-9");
            word.append(before.toString());
            word.append(current);
            word.append(after.toString());
        } else {
            // When the character at p is not a match, only the characters before it form the word
            // and end is moved back by one.
            word.append(before.toString());
            end--;
        }

        return new Word(word.toString(), start, end);
    }

    /**
     * Get the page number
     *
     * @param p position in the text to be checked
     * @param text the text to be checked
     * @return the page number found
     */
    private int getPageNumber(int p, String text) {
        String word = getWord(p, text, true).word;
        if (word == null) {
            return -1;
        }
        if (word.length() <= 0) {
            return -1;
        }
        int result = -1;
        try {
            // A number too long for an int also gives -1.
            result = Integer.parseInt(word);
        } catch (NumberFormatException ex) {
            // do nothing
        }
        return result;
    }

    /**
     * Return the previous character in the text up to the caret position
     *
     * @param p the caret position
     * @param t the text
     * @return the character or NUL if there are none
     */
    private char getPrevious(int p, String t) {
        if (p <= 0) {
            return 0;
        }
        p--;
        return t.charAt(p);
    }

    /**
     * Return the next character in the text from the caret position
     *
     * @param p the position
     * @param t the text
     * @return the character or NUL if there are none
     */
    private char getNext(int p, String t) {
        // Returns 0 from the last index onward, so the forward scan never reads past the end of
        // the text.
        if (p >= t.length() - 1) {
            return 0;
        }
        p++;
        return t.charAt(p);
    }
}
