/*
 * Collects every character position PDFBox reports for a page into doc, then rebuilds text from
 * those positions using their geometry. processTextPosition is the only writer to doc, so
 * getBookPage and getPDFData read only what page processing has already delivered to it.
 * getBookPage can remove a leading footer run, then a header run, then a side-tab run from doc, in
 * that order, and builds a BookPage from those parts and whatever remains as the body. processText
 * is the shared core: it decides where spaces, line breaks and hyphenated breaks fall and groups
 * characters into Segment word runs plus a CustomPDFLine layout. Outside quick mode, the segments
 * are then repaired: a stray final character may be moved, and runs of non-dictionary words are
 * re-split with other space thresholds.
 */
package indexgenerator.dependent.loader;

import indexgenerator.Dictionary;
import indexgenerator.SimpleConsoleLogger;
import indexgenerator.SpecialCharacter;
import indexgenerator.items.BookPage;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Logger;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.pdfbox.util.TextPosition;

/**
 * Collects the text positions of a PDF page and rebuilds its text, separating
 * header, footer and side tab text from the body.
 */
public class CustomPDFStripper extends PDFTextStripper {

    /**
     * Flag handed to SimpleConsoleLogger when LOG is built; LOG carries the step-by-step trace
     * calls in the processing methods.
     */
    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    /**
     * Margin width in page units. The footer band is 1.5 margins deep, and the side-tab columns
     * are 0.75 margins wide at each edge.
     */
    private static final float MARGIN = 72;
    /**
     * Fraction of the wider of two space widths that a horizontal gap must exceed to count as a
     * space. processText receives it as a parameter, so maximizeWords can try other values without
     * changing this field.
     */
    private float SPACE_MULTIPLIER = 0.333f;
    /**
     * Public list of multiplier values; its first entry equals the default SPACE_MULTIPLIER.
     */
    public static final float[] ALTERNATE_SPACE_MULTIPLIERS = { 0.333f, 0.111f, 0.222f, 0.555f, 0.777f, 0.999f, 1.222f };
    /**
     * Amount maximizeWords adds or subtracts per trial; the default 0.04 equals 0.333 / 8.325, the
     * ratio setSpaceMultiplier keeps.
     */
    private float SPACE_STEP = 0.04f;
    private static final float SPACE_RATIO = 8.325f;
    /**
     * A new line needs the top edges to differ by more than this times the taller glyph height,
     * e.g. 7.5 for a height of 10.
     */
    private static final float LINE_MULTIPLIER = 0.75f;
    /**
     * The baselines must also differ by more than this times the taller height, e.g. 0.5 for a
     * height of 10. This keeps glyphs of different sizes on one baseline from splitting a line.
     */
    private static final float LINE_VARIANCE = 0.05f;

    /**
     * Every TextPosition in the order processTextPosition received it. The strip methods remove
     * entries from it, so the body text is whatever they leave behind.
     */
    private final ArrayList<TextPosition> doc;
    private final PDPage pdPage;
    /**
     * Subtracted from glyph angles in processText, so text whose matrix angle equals the page
     * rotation is treated as horizontal.
     */
    private int pageRotation;
    /**
     * Depth of the top band treated as header, added to the page's lower-left y.
     */
    private final float headerHeight;
    private final PDFReadOptions options;
    /**
     * When true, getBookPage skips header, footer and tab extraction and all segment repair.
     */
    private final boolean quickLoad;
    private final Dictionary dictionary;
    /**
     * Negative values turn off the dictionary-based re-splitting in getText.
     */
    private final int language;

    public CustomPDFStripper(PDPage pdPage, PDFReadOptions options, boolean quickLoad, Dictionary dictionary, int language, float headerHeight) throws IOException {
        // Turns on position sorting in the base stripper; the page rotation stays 0 when the page
        // reports none.
        super.setSortByPosition(true);
        this.pdPage = pdPage;
        this.pageRotation = 0;
        if (pdPage.getRotation() != null) {
            this.pageRotation = pdPage.getRotation();
        }
        this.options = options;
        this.quickLoad = quickLoad;
        this.dictionary = dictionary;
        this.language = language;
        this.headerHeight = headerHeight;
        this.doc = new ArrayList<>();
    }
    
    /**
     * Keeps SPACE_STEP in proportion to the new multiplier, e.g. 0.555 gives a step of about
     * 0.0667. This must be called before getBookPage or getPDFData to affect them.
     */
    public void setSpaceMultiplier(float multiplier) {
        this.SPACE_MULTIPLIER = multiplier;
        this.SPACE_STEP = multiplier / CustomPDFStripper.SPACE_RATIO;
    }

    /**
     * Removes footer characters from the front of doc and returns them. Returns an empty list when
     * the page has no media box. It scans from index 0: horizontal glyphs below the foot line are
     * moved out; horizontal header-band glyphs and vertical edge glyphs are stepped over until the
     * footer starts and end the scan after that; any other glyph ends the scan. So a footer is
     * taken only from the leading run of doc.
     */
    @SuppressWarnings("ConvertToStringSwitch")
    private ArrayList<TextPosition> stripFooter() {
        ArrayList<TextPosition> footer = new ArrayList<>();
        PDRectangle mediaBox = pdPage.findMediaBox();
        if (mediaBox == null) {
            return footer;
        }
        
        // The visible area is the overlap of the media and crop boxes. foot starts at the box
        // height, not the upper y coordinate.
        float foot = mediaBox.getUpperRightY() - mediaBox.getLowerLeftY();
        float head = mediaBox.getLowerLeftY();
        float left = mediaBox.getLowerLeftX();
        float right = mediaBox.getUpperRightX();
        PDRectangle cropBox = pdPage.findCropBox();
        if (cropBox != null) {
            float cropFoot = cropBox.getUpperRightY() - cropBox.getLowerLeftY();
            if (cropFoot < foot) {
                foot = cropFoot;
            }
            float cropHead = cropBox.getLowerLeftY();
            if (cropHead > head) {
                head = cropHead;
            }
            float cropLeft = cropBox.getLowerLeftX();
            if (cropLeft > left) {
                left = cropLeft;
            }
            float cropRight = cropBox.getUpperRightX();
            if (cropRight < right) {
                right = cropRight;
            }
        }
        // With a crop height of 792, foot becomes 792 - 108 = 684, so glyphs with y greater than
        // 684 fall in the footer band.
        foot -= 1.5f * MARGIN;
        head += headerHeight;
        left += MARGIN;
        right -= MARGIN;
        
        boolean inFooter = false;
        boolean done = false;
        int index = 0;
        while (doc.size() > index && !done) {
            TextPosition tp = doc.get(index);
            double[] flat = new double[6];
            // The text matrix rotation in whole degrees, truncated: atan2 of its shear-y and
            // scale-x entries. For example, a=0 and b=1 gives 90.
            tp.getTextPos().createAffineTransform().getMatrix(flat);
            double angleRadians = Math.atan2(flat[1], flat[0]);
            int angle = (int) (180d / Math.PI * angleRadians);
            
            // Only near-horizontal glyphs (within 5 degrees) can belong to the footer.
            if((tp.getY() > foot) && (Math.abs(angle) < 5)) {
                inFooter = true;
                footer.add(tp);
                // index is not advanced because the removal shifts the next glyph into this slot.
                doc.remove(index);
            } else if ((tp.getY() < head) && (Math.abs(angle) < 5)) {
                if(inFooter) {
                    done = true;
                } else {
                    index++;
                }
            } else if (((Math.abs(angle - 90) < 5) || (Math.abs(angle + 90) < 5)) && ((tp.getX() < left) || (tp.getX() > right))) {
                if(inFooter) {
                    done = true;
                } else {
                    index++;
                }
            } else {
                // Any body glyph stops the scan, so only footer text before the body is taken.
                done = true;
            }
        }
        
        return footer;
    }
    
    /**
     * Same scan as stripFooter, but for the top band. Horizontal glyphs with y below head are
     * removed into the header, and vertical edge glyphs are stepped over until the header starts.
     * In getBookPage it runs after stripFooter, so a footer already taken from the front no longer
     * blocks it. A horizontal glyph outside the header band, including one in the footer band,
     * ends the scan.
     */
    @SuppressWarnings("ConvertToStringSwitch")
    private ArrayList<TextPosition> stripHeader() {
        ArrayList<TextPosition> header = new ArrayList<>();
        PDRectangle mediaBox = pdPage.findMediaBox();
        if (mediaBox == null) {
            return header;
        }
        
        float head = mediaBox.getLowerLeftY();
        float left = mediaBox.getLowerLeftX();
        float right = mediaBox.getUpperRightX();
        PDRectangle cropBox = pdPage.findCropBox();
        if (cropBox != null) {
            float cropHead = cropBox.getLowerLeftY();
            if (cropHead > head) {
                head = cropHead;
            }
            float cropLeft = cropBox.getLowerLeftX();
            if (cropLeft > left) {
                left = cropLeft;
            }
            float cropRight = cropBox.getUpperRightX();
            if (cropRight < right) {
                right = cropRight;
            }
        }
        // For example, a crop box at y 0 with a headerHeight of 60 makes every horizontal glyph
        // with y below 60 header text.
        head += headerHeight;
        
        boolean inHeader = false;
        boolean done = false;
        int index = 0;
        while (doc.size() > index && !done) {
            TextPosition tp = doc.get(index);
            double[] flat = new double[6];
            tp.getTextPos().createAffineTransform().getMatrix(flat);
            double angleRadians = Math.atan2(flat[1], flat[0]);
            int angle = (int) (180d / Math.PI * angleRadians);
            
            if ((tp.getY() < head) && (Math.abs(angle) < 5)) {
                inHeader = true;
                header.add(tp);
                doc.remove(index);
            } else if (((Math.abs(angle - 90) < 5) || (Math.abs(angle + 90) < 5)) && ((tp.getX() < left) || (tp.getX() > right))) {
                if(inHeader) {
                    done = true;
                } else {
                    index++;
                }
            } else {
                done = true;
            }
        }
        
        return header;
    }

    /**
     * Removes the first contiguous run of vertical glyphs lying within 0.75 margins of either side
     * edge, wherever that run starts in doc. Glyphs before the run are stepped over. The first
     * non-tab glyph after the run ends the scan.
     */
    private ArrayList<TextPosition> stripTab() {
        ArrayList<TextPosition> tab = new ArrayList<>();
        PDRectangle mediaBox = pdPage.findMediaBox();
        if (mediaBox == null) {
            return tab;
        }
        
        float left = mediaBox.getLowerLeftX();
        float right = mediaBox.getUpperRightX();
        PDRectangle cropBox = pdPage.findCropBox();
        if (cropBox != null) {
            float cropLeft = cropBox.getLowerLeftX();
            if (cropLeft > left) {
                left = cropLeft;
            }
            float cropRight = cropBox.getUpperRightX();
            if (cropRight < right) {
                right = cropRight;
            }
        }
        // With a page running from 0 to 612 wide, the tab columns are x < 54 and x > 558.
        left += (3.0f * MARGIN / 4.0f);
        right -= (3.0f * MARGIN / 4.0f);
        
        boolean inTab = false;
        boolean done = false;
        int index = 0;
        while (doc.size() > index && !done) {
            TextPosition tp = doc.get(index);
            double[] flat = new double[6];
            tp.getTextPos().createAffineTransform().getMatrix(flat);
            double angleRadians = Math.atan2(flat[1], flat[0]);
            int angle = (int) (180d / Math.PI * angleRadians);
            
            if (((Math.abs(angle - 90) < 5) || (Math.abs(angle + 90) < 5)) && ((tp.getX() < left) || (tp.getX() > right))) {
                inTab = true;
                tab.add(tp);
                doc.remove(index);
            } else if(inTab) {
                done = true;
            } else {
                index++;
            }
        }
        
        return tab;
    }

    /**
     * Trims leading and trailing spaces, newlines and tabs. A trailing hyphen is then turned into
     * the "\r" marker that processText uses for a word broken at a line end, e.g. "exam-\n"
     * becomes "exam\r". An empty string comes back empty.
     */
    private String stripWhiteSpace(String text) {
        String result = text;
        
        while(result.startsWith(" ") || result.startsWith("\n") || result.startsWith("\t")) {
            result = result.substring(1);
        }
        
        while(result.endsWith(" ") || result.endsWith("\n") || result.endsWith("\t")) {
            result = result.substring(0, result.length() - 1);
        }
        
        if(result.endsWith("-")) {
            result = result.substring(0, result.length() - 1) + "\r";
        }
        
        return result;
    }
    
    /**
     * Joins the lines of tab text with single spaces after trimming each one, e.g. "Chapter\n
     * One" becomes "Chapter One". The trim also turns each line's trailing hyphen into "\r".
     */
    private String formatTab(String text) {
        StringBuilder result = new StringBuilder();
        String[] split = text.split("\n");
        boolean first = true;
        for(String line : split) {
            if(!first) {
                result.append(" ");
            }
            first = false;
            
            result.append(stripWhiteSpace(line));
        }
        
        return result.toString();
    }
    
    public BookPage getBookPage() {
        String footer = "";
        // Each strip call removes its glyphs from doc, so footer, header and tab must be taken
        // before the body text is built from what remains.
        if (this.options.footer && !this.quickLoad) {
            footer = this.stripWhiteSpace(getText(stripFooter(), false));
        }
        
        String header = "";
        if (this.options.header && !this.quickLoad) {
            header = this.stripWhiteSpace(getText(stripHeader(), false));
        }

        String tab = "";
        if (this.options.tab && !this.quickLoad) {
            tab = this.formatTab(this.stripWhiteSpace(getText(stripTab(), false)));
        }
        
        // The body passes quickLoad as the quick flag, so quick mode skips the repair steps here
        // as well.
        String body = this.stripWhiteSpace(getText(doc, this.quickLoad));
        return new BookPage(body, header, footer, tab);
    }
    
    /**
     * Builds the raw text of every glyph still in doc at the current multiplier, without any
     * repair, together with the line layout. Glyphs that getBookPage removed earlier are no longer
     * present.
     */
    public CustomPDFData getPDFData() {
        ProcessResult result = this.processText(doc, SPACE_MULTIPLIER);
        ArrayList<Segment> segments = result.segments;
        StringBuilder builder = new StringBuilder();
        segments.stream().forEach((t) -> { builder.append(t.getText()); });
        
        return new CustomPDFData(builder.toString(), result.layout);
    }
    
    /**
     * The doc parameter shadows the field, so this serves the footer, header, tab and body lists
     * alike. Segment.getText turns the "\f" space markers into spaces, while line breaks and "\r"
     * stay in the result.
     */
    private String getText(ArrayList<TextPosition> doc, boolean quick) {
        ArrayList<Segment> segments = this.processText(doc, SPACE_MULTIPLIER).segments;
        
        // The stray-character move runs whenever quick is false, but dictionary re-splitting runs
        // only when a language is set (zero or greater).
        if(!quick) {
            checkLastLetterOutOfPlace(segments);
            if(this.language >= 0) {
                segments = this.checkText(segments);
            }
        }
        
        StringBuilder builder = new StringBuilder();
        for(Segment t : segments) {
            builder.append(t.getText());
        }
        return builder.toString();
    }
    
    /**
     * Checks whether the last segment's final glyph sits just before an earlier segment on the
     * same line. If so, the last segment is prepended to that segment and removed from the end.
     * Only the first match is used. Empty lists, and segments without positions, are left alone.
     */
    private void checkLastLetterOutOfPlace(ArrayList<Segment> segments) {
        if(segments.isEmpty()) {
            return;
        }
        
        Segment end = segments.get(segments.size() - 1);
        TextPosition lastTextPosition = end.getLastPosition();
        if(lastTextPosition == null) {
            return;
        }
        
        double[] oldflat = new double[6];
        lastTextPosition.getTextPos().createAffineTransform().getMatrix(oldflat);
        double oldangleRadians = Math.atan2(oldflat[1], oldflat[0]);
        int oldAngle = (int) (180d / Math.PI * oldangleRadians);

        float ox = lastTextPosition.getXDirAdj();
        float oy = lastTextPosition.getYDirAdj();
        float ow = lastTextPosition.getWidthDirAdj();
        float oh = lastTextPosition.getHeightDir();
        Point2D otl = new Point2D.Float(lastTextPosition.getX(), (lastTextPosition.getY() - lastTextPosition.getHeight()));
        Point2D obl = new Point2D.Float(lastTextPosition.getX(), lastTextPosition.getY());
        float oldSpace = lastTextPosition.getWidthOfSpace();
        
        // The search covers every segment except the last, which is the one being moved.
        boolean found = false;
        int i = 0;
        while(i < (segments.size() - 1/*how many times to check words*/) && !found) {
            Segment segment = segments.get(i);
            TextPosition textPos = segment.getFirstPosition();
            if(textPos == null) {
                i++;
                continue;
            }
            
            double[] flat = new double[6];
            textPos.getTextPos().createAffineTransform().getMatrix(flat);
            double angleRadians = Math.atan2(flat[1], flat[0]);
            int angle = (int) (180d / Math.PI * angleRadians);
            
            /*create test settings for the text line*/
            float x = textPos.getXDirAdj();
            float y = textPos.getYDirAdj();
            textPos.getWidthDirAdj();
            float h = textPos.getHeightDir();
            Point2D tl = new Point2D.Float(textPos.getX(), (textPos.getY() - textPos.getHeight()));
            Point2D bl = new Point2D.Float(textPos.getX(), textPos.getY());
            float spaceWidth = textPos.getWidthOfSpace();
            
            // The gap tolerance uses the same rule as processText. For example, space widths of
            // 2.5 and 3 give 3 * 0.333 = 0.999.
            float testDX = Math.max(oldSpace, spaceWidth) * SPACE_MULTIPLIER;
            float maxH = Math.max(h, oh);
            float testDY = LINE_MULTIPLIER * maxH;
            float textVY = LINE_VARIANCE * maxH;
            
            // Glyphs whose angles differ by 5 degrees or more cannot be on the same line.
            if(Math.abs(angle - oldAngle) < 5) {
                // Measures how far the candidate's first glyph starts from the right edge of the
                // last glyph, on either side.
                double dx = Math.abs(x - (ox + ow));

                // For horizontal text, the line counts as shared when either the top edges differ
                // by less than 0.75 of the taller height, or the baselines by less than 0.05 of
                // it.
                if(angle == 0 && oldAngle == 0) {
                    float dy = Math.abs((y - h) - (oy - oh));
                    float vy = Math.abs(y - oy);
                    
                    if ((dx <= testDX) && ((dy < testDY) || (vy < textVY))) {
                        found = true;
                    } else {
                        i++;
                    }
                } else {
                    // For rotated text, the direction from the old glyph's corner to the
                    // candidate's corner must lie within 15 degrees of the text angle. For
                    // example, bottom-left corners at (100,500) and (100,490) give atan2(-10,0) =
                    // -90, flipped to 90, which matches an angle of 90.
                    double dxTopLeftToTopLeft = tl.getX() - otl.getX();
                    double dyTopLeftToTopLeft = tl.getY() - otl.getY();
                    int topAngle = -(int) Math.toDegrees(Math.atan2(dyTopLeftToTopLeft, dxTopLeftToTopLeft));

                    double dxBottomLeftToBottomLeft = bl.getX() - obl.getX();
                    double dyBottomLeftToBottomLeft = bl.getY() - obl.getY();
                    int bottomAngle = -(int) Math.toDegrees(Math.atan2(dyBottomLeftToBottomLeft, dxBottomLeftToBottomLeft));

                    int daTop = Math.abs(angle - topAngle);
                    int daBottom = Math.abs(angle - bottomAngle);

                    if ((dx <= testDX) && ((daTop < 15) || (daBottom < 15))) {
                        found = true;
                    } else {
                        i++;
                    }
                }
            } else {
                i++;
            }
        }
        
        if(found) {
            Segment segment = segments.get(i);
            // insert puts the moved segment's text and positions in front of the match's, keeping
            // reading order.
            segment.insert(end);
            segments.remove(end);
        }
    }
    
    /**
     * Rebuilds the segment list, holding runs of segments with no dictionary word in test until a
     * word segment or a line end decides their fate. A line-ending run is always re-split by
     * maximizeWords. Before a word segment, a run holding unknown words is either kept as is or
     * re-split together with that segment. Runs of single letters only are kept unchanged. Any run
     * left at the end is re-split.
     */
    private ArrayList<Segment> checkText(ArrayList<Segment> segments) {
        ArrayList<Segment> build = new ArrayList<>();
        ArrayList<Segment> test = new ArrayList<>();
        
        for(Segment segment : segments) {
            String[] words = this.getWords(segment.getText());
            int count = this.getWordCount(words).words;
            
            LOG.info("Segment: " + segment.getText() + " | Count = " + count + " | test NonWords: " + getWordCount(test).nonwords + " segment non-words: " + getWordCount(words).nonwords);
            
            // A line break closes the pending run. shiftLast may first pull the previous built
            // segment into it, so the whole phrase is re-split together.
            if ((segment.getEndOfLine().contains("\n") && count == 0)) {
                test.add(segment);
                this.shiftLast(build, test);
                build.addAll(this.maximizeWords(test));
                test = new ArrayList<>();
            } else if(count == 0) {
                test.add(segment);
            } else if(test.isEmpty()) {
                build.add(segment);
            } else {
                WordCount wc = getWordCount(test);
                if(wc.nonwords > 0) {
                    /*check last*/
                    if(shiftLast(build, test)) {
                        build.addAll(test);
                        build.add(segment);
                    } else {
                        test.add(segment);
                        build.addAll(this.maximizeWords(test));
                    }
                } else {
                    // With no unknown words pending, only single letters, the held segments pass
                    // through unchanged.
                    build.addAll(test);
                    build.add(segment);
                }
                
                // Each branch that closes a run starts a new list rather than clearing, because
                // the old list may already be in build.
                test = new ArrayList<>();
            }
        }
        if(!test.isEmpty()) {
            build.addAll(this.maximizeWords(test));
        }
        
        return build;
    }
    
    /**
     * Returns false with no change when either list is empty or the last built segment ends a
     * line, so words never move across a line break. Returns true when test holds fewer than two
     * letters. Otherwise it moves the last built segment to the front of test and returns false.
     */
    private boolean shiftLast(ArrayList<Segment> build, ArrayList<Segment> test) {
        if(build.isEmpty() || test.isEmpty()) {
            return false;
        }
        
        Segment last = build.get(build.size() - 1);
        
        if(last.getEndOfLine().contains("\n")) {
            return false;
        }
        
        StringBuilder builder = new StringBuilder();
        test.stream().forEach((s) -> { builder.append(s.getText()); });
        
        if (!stringHasMoreThanOneLetter(builder.toString())) {
            return true;
        }
        
        build.remove(last);
        test.add(0, last);
        return false;
    }
    
    /**
     * Re-runs processText on all glyphs of the run with three larger and three smaller space
     * multipliers. At the defaults it tries 0.373, 0.413 and 0.453, then 0.293, 0.253 and 0.213.
     * It returns the candidate that gains the most dictionary words, or the original segments when
     * no candidate gains any.
     */
    private ArrayList<Segment> maximizeWords(ArrayList<Segment> segments) {
        if(segments.isEmpty()) {
            return segments;
        }
        
        StringBuilder builder = new StringBuilder();
        builder.append("Analyze Segment: ");
        ArrayList<TextPosition> positions = new ArrayList<>();
        segments.stream().map((s) -> {
            positions.addAll(Arrays.asList(s.positions));
            return s;
        }).forEach((s) -> { builder.append(s.getText()); });
        
        if (!stringHasMoreThanOneLetter(builder.toString())) {
            return segments;
        }
        
        LOG.info(builder.toString());
        WordCount count = this.getWordCount(segments);
        String eol = segments.get(segments.size() - 1).getEndOfLine();
        // min counts tokens that are not words (unknown plus single letters); max counts
        // dictionary words. Lower min and higher max are better.
        int min = count.nonwords + count.singles, max = count.words;
        
        int largeMin = min, largeMax = max, largeIndex = -1;
        int smallMin = min, smallMax = max, smallIndex = -1;
        
        /* check larger spaces */
        SegmentCount[] large = new SegmentCount[3];
        for(int i = 0; i < large.length; i++ ) {
            large[i] = new SegmentCount(this.processText(positions, SPACE_MULTIPLIER + (SPACE_STEP * (float)(i + 1))).segments);
            // A trial wins on each side when it has fewer bad tokens and no fewer words, or more
            // words and no more bad tokens, compared with the best so far. For example, if "thec
            // at" scores 1 word and 1 bad token, a trial giving "the cat" with 2 words and 0 bad
            // tokens would replace it.
            if( ((large[i].count.nonwords + large[i].count.singles) < largeMin  && large[i].count.words >= largeMax) ||
                (large[i].count.words > largeMax && (large[i].count.nonwords + large[i].count.singles) <= largeMin) )
            {
                largeMin = large[i].count.nonwords + large[i].count.singles;
                largeMax = large[i].count.words;
                largeIndex = i;
            }
        }
        
        /* check smaller spaces */
        SegmentCount[] small = new SegmentCount[3];
        for(int i = 0; i < small.length; i++ ) {
            small[i] = new SegmentCount(this.processText(positions, SPACE_MULTIPLIER - (SPACE_STEP * (float)(i + 1))).segments);
            if( ((small[i].count.nonwords + small[i].count.singles) < smallMin && small[i].count.words >= smallMax) ||
                (small[i].count.words > smallMax && (small[i].count.nonwords + small[i].count.singles) <= smallMin) )
            {
                smallMin = small[i].count.nonwords + small[i].count.singles;
                smallMax = small[i].count.words;
                smallIndex = i;
            }
        }
        
        // When both sides improved, the smaller spacing is preferred if it finds more words.
        if(smallIndex >= 0 && largeIndex >= 0 && small[smallIndex].count.words > large[largeIndex].count.words) {
            largeIndex = -1;
        }
        
        // A winner is used only when it finds more words than the original, not merely fewer bad
        // tokens.
        if(largeIndex >= 0 && largeMax > max) {
            ArrayList<Segment> larger = large[largeIndex].segments;
            
            if(larger.size() > 0) {
                // The chosen split's last segment takes the original run's end-of-line markers, so
                // line breaks and indents survive the re-split.
                larger.get(larger.size() - 1).replaceEndOfLine(eol);
                printSegements(larger, largeIndex, "Larger");
                return larger;
            }
        }
        
        if(smallIndex >= 0 && smallMax > max) {
            ArrayList<Segment> smaller = small[smallIndex].segments;
            
            if(smaller.size() > 0) {
                smaller.get(smaller.size() - 1).replaceEndOfLine(eol);
                printSegements(smaller, smallIndex, "Smaller");
                return smaller;
            }
        }
        
        LOG.info("No Fix Found");
        return segments;
    }
    
    /**
     * Pairs a candidate segment list with its word count, computed once at construction.
     */
    private class SegmentCount {

        public ArrayList<Segment> segments;
        public WordCount count;

        public SegmentCount(ArrayList<Segment> segments) {
            this.segments = segments;
            this.count = getWordCount(segments);
        }
    }
    
    /**
     * Logs the chosen alternative with its side and trial index.
     */
    private void printSegements(ArrayList<Segment> segments, int index, String msg) {
        StringBuilder builder = new StringBuilder();
        builder.append("Fix Found - {");
        builder.append(msg);
        builder.append("-");
        builder.append(index);
        builder.append("): ");
        segments.stream().forEach((s) -> {
            builder.append(s.getText());
        });
        LOG.info(builder.toString());
    }
    
    /**
     * Result of scoring a token list: dictionary hits, single-letter pieces, and the rest.
     */
    private class WordCount {

        public int words;
        public int nonwords;
        public int singles;

        public WordCount(int words, int nonwords, int singles) {
            this.words = words;
            this.nonwords = nonwords;
            this.singles = singles;
        }
    }
    
    /**
     * Scores the joined text of all the segments as a single string.
     */
    private WordCount getWordCount(ArrayList<Segment> segments) {
        StringBuilder builder = new StringBuilder();
        segments.stream().forEach((s) -> { builder.append(s.getText()); });
        WordCount result = this.getWordCount(this.getWords(builder.toString()));
        return result;
    }

    /**
     * Scores each token against the dictionary. A token holding "\r" is first tried with the
     * marker removed, so "exam\rple" is checked as "example" and counts once. Otherwise it is
     * split at hyphens. One-letter pieces count as singles, and longer pieces count as hits when
     * they are in the dictionary, or when they are a contraction whose part before the apostrophe,
     * longer than one letter, is in the dictionary. Empty pieces count toward nothing.
     */
    private WordCount getWordCount(String[] words) {
        int result = 0;
        int singles = 0;
        
        for (String w : words) {
            boolean found = false;
            
            if(w.contains("\r")) {
                String test = w.replaceAll("\r", "");
                if(dictionary.inDictionary(test, language)) {
                    result++;
                    found = true;
                } else {
                    // A failed joined form is scored as separate hyphen-split pieces.
                    w = w.replaceAll("\r", "-");
                }
            }
            
            if(!found) {
                String[] wordset = w.split("-");
                for(String wrd : wordset) {
                    if(wrd.length() == 1) {
                        singles++;
                    } else if(wrd.length() > 1){
                        if(dictionary.inDictionary(wrd, language)) {
                            result++;
                        } else {
                            char[] letters = wrd.toCharArray();
                            StringBuilder builder = new StringBuilder();
                            int i = 0;
                            boolean foundApostrophe = false;
                            while(i < letters.length && !foundApostrophe) {
                                char c = letters[i];
                                if(SpecialCharacter.isApostrophe(c)) {
                                    foundApostrophe = true;
                                } else {
                                    builder.append(c);
                                    i++;
                                }
                            }

                            if(foundApostrophe && Dictionary.isContraction(wrd, i)) {
                                if(builder.length() > 1 && dictionary.inDictionary(builder.toString(), language)) {
                                    result++;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // nonwords is derived as total tokens minus hits minus singles, not counted directly.
        return new WordCount(result, words.length - result - singles, singles);
    }

    /**
     * Splits the stripped text at spaces and keeps only tokens that contain at least one letter,
     * so the empty tokens left by runs of spaces are dropped.
     */
    private String[] getWords(String text) {
        String[] words = this.strip(text, true).split(" ");
        ArrayList<String> result = new ArrayList<String>();
        for (String word : words) {
            boolean found = false;
            for(char c : word.toCharArray()) {
                if (SpecialCharacter.isAnyLetter(c)) {
                    found = true;
                    break;
                }
            }
            
            if(found) {
                result.add(word);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Turns text into space-separated words: line breaks and tabs become spaces, and every
     * character that cannot continue a word is overwritten with a space. A hyphen inside a word is
     * kept, but one followed by a non-letter is also blanked. For example, "ab-." becomes "ab  ".
     * With dash set, the "\r" break marker counts as a letter.
     */
    private String strip(String aText, boolean dash) {
        String text = aText.replace("\n\t", " ");
        text = text.replace("\n", " ");
        text = text.replace("\t", " ");

        int i = 0;
        boolean wordStart = false;
        boolean symbol = false;
        boolean symbolError = false;
        boolean apostrophe = false;

        while (i < text.length()) {
            char c = text.charAt(i);
            
            // An apostrophe that does not form a contraction is deleted outright. i is not
            // advanced, so the character that slides into this slot is examined next.
            if(SpecialCharacter.isApostrophe(c) && !Dictionary.isContraction(text, i)) {
                String start = text.substring(0, i);
                String end = "";
                if(i + 1 < text.length()) {
                    end = text.substring(i + 1, text.length());
                }
                text = start + end;
            } else {
                apostrophe = SpecialCharacter.isApostrophe(c) || apostrophe;

                boolean letter = SpecialCharacter.isAnyLetter(c) || (dash && (c == '\r'));
                if (symbol && (!letter) && wordStart) {
                    symbolError = true;
                }

                symbol = wordStart && ((SpecialCharacter.isApostrophe(c) && !apostrophe) || (SpecialCharacter.isHyphen(c)));

                if ((letter || symbol) && !symbolError) {
                    wordStart = true;
                    i++;
                } else {
                    // Stepping back one overwrites the hyphen that preceded the bad character. The
                    // increment afterwards revisits that bad character, now outside a word, so it
                    // is blanked too.
                    if (symbolError) {
                        i--;
                    }
                    symbolError = false;
                    wordStart = false;
                    apostrophe = false;

                    String start = text.substring(0, i);
                    String end = "";
                    if (i + 1 < text.length()) {
                        end = text.substring(i + 1, text.length());
                    }

                    text = start + " " + end;
                    i++;
                }
            }
        }
        
        // Text ending inside a word on a hyphen loses that final character, e.g. "ab-" becomes
        // "ab".
        if (symbol && (text.length() > 1)) {
            text = text.substring(0, text.length() - 1);
        }

        return text;
    }

    /**
     * Stops counting as soon as a second letter is seen.
     */
    private boolean stringHasMoreThanOneLetter(String text) {
        char[] chrs = text.toCharArray();
        int letterCount = 0;
        for (int i = 0; i < chrs.length && letterCount < 2; i++) {
            char c = chrs[i];
            if (SpecialCharacter.isAnyLetter(c)) {
                letterCount++;
            }
        }
        return letterCount > 1;
    }

    /**
     * This will process a TextPosition object and add it to the list of characters on a page.
     *
     * @param textPos The text position to process.
     */
    @Override
    protected void processTextPosition(TextPosition textPos)
    {
        // Does not call the base method, so every glyph the engine reports is kept only in doc.
        doc.add(textPos);
    }
    
    /**
     * Builds segments from glyph positions. The multiplier parameter shadows the field so trials
     * can vary it. Each glyph is written one step late: on seeing the current glyph, the loop
     * decides the separator after the previous one and appends both. The separators are "\f" for a
     * space, "\n" for a line break, "\n\t" for an indented line, and "\r" replacing a hyphen at a
     * line break. Each separator ends a segment, except "\r", which joins the word across lines.
     * An empty list gives no segments and one empty layout line.
     */
    private ProcessResult processText(ArrayList<TextPosition> textPositions, float SPACE_MULTIPLIER) {
        ArrayList<Float> yLayout = new ArrayList<>();
        ArrayList<Float> hLayout = new ArrayList<>();
        ArrayList<CustomPDFLine> layout = new ArrayList<>();
        
        TextPosition lastTextPosition = null;
        TextPosition secondLastTextPosition = null;
        ArrayList<Segment> result = new ArrayList<>();
        ArrayList<TextPosition> runningPositions = new ArrayList<>();
        float oldMargin = 0f;
        boolean leadingSpace = false;
        boolean dashMemory = false;
        String runningText = "";
        String lastCharacter = "";
        
        for(TextPosition textPos : textPositions) {            
            String text = this.getConditionedCharacter(textPos);
            
            LOG.info(text);

            if (lastTextPosition != null) {
                boolean checkDash = false;
                boolean space = false;
                boolean newline = false;
                
                /*create test settings for the text line*/
                double[] flat = new double[6];
                textPos.getTextPos().createAffineTransform().getMatrix(flat);
                double angleRadians = Math.atan2(flat[1], flat[0]);
                // Angles are taken relative to the page rotation, so the horizontal tests below
                // apply to text upright on a rotated page.
                int angle = (int) (180d / Math.PI * angleRadians) - this.pageRotation;
                float x = textPos.getXDirAdj();
                float y = textPos.getYDirAdj();
                textPos.getWidthDirAdj();
                float h = textPos.getHeightDir();
                Point2D tl = new Point2D.Float(textPos.getX(), (textPos.getY() - textPos.getHeight()));
                Point2D bl = new Point2D.Float(textPos.getX(), textPos.getY());
                float spaceWidth = textPos.getWidthOfSpace();
                
                double[] oldflat = new double[6];
                lastTextPosition.getTextPos().createAffineTransform().getMatrix(oldflat);
                double oldangleRadians = Math.atan2(oldflat[1], oldflat[0]);
                int oldAngle = (int) (180d / Math.PI * oldangleRadians) - this.pageRotation;

                float ox = lastTextPosition.getXDirAdj();
                float oy = lastTextPosition.getYDirAdj();
                float ow = lastTextPosition.getWidthDirAdj();
                float oh = lastTextPosition.getHeightDir();
                Point2D otl = new Point2D.Float(lastTextPosition.getX(), (lastTextPosition.getY() - lastTextPosition.getHeight()));
                Point2D obl = new Point2D.Float(lastTextPosition.getX(), lastTextPosition.getY());
                float oldSpace = lastTextPosition.getWidthOfSpace();
                
                // For example, space widths of 3 and 2.7 give spaceDX = 0.999. A gap of 1.2 is
                // then a space, and so is a jump back of more than 2.997, as at the start of a new
                // column.
                float spaceDX = Math.max(oldSpace, spaceWidth) * SPACE_MULTIPLIER;
                float maxH = Math.max(h, oh);
                float lineDY = LINE_MULTIPLIER * maxH;
                float lineVY = LINE_VARIANCE * maxH;
                LOG.info("x=" + x + ", y=" + y + ", h=" + h + ", ox=" + ox + ", oy=" + oy + ", ow=" + ow + ", oh=" + oh + ", spaceDX=" + spaceDX + ", lineDY=" + lineDY);
                
                if(Math.abs(angle - oldAngle) > 5) {
                    space = true;
                } else {
                    double dx = x - (ox + ow);

                    if((dx > spaceDX) || (-dx > 3.0f * spaceDX)) {
                        space = true;
                    }
                }
                
                // For horizontal text, h = 10 gives lineDY = 7.5 and lineVY = 0.5, so a drop of 12
                // to the next line is a newline.
                if(angle == 0 && oldAngle == 0) {
                    double dy = Math.abs((y - h) - (oy - oh));
                    double vy = Math.abs(y - oy);
                    if ((dy > lineDY) && (vy > lineVY)) {
                        LOG.info("NEWLINE: dy=" + dy + " lineDY=" + lineDY);
                        newline = true;
                        checkDash = true;
                    } else if ((dy > lineDY*0.4) && (vy > lineVY*0.4)) {
                        char a = SpecialCharacter.characterFromString(lastCharacter);
                        char b = SpecialCharacter.characterFromString(text);
                        if ((a != '\0') && (b != '\0')) {
                            if (SpecialCharacter.isAnyLetter(a) && SpecialCharacter.isAnyLetterOrNumber(b)) {
                                space = true;
                            }
                        }
                    }
                } else {
                    // For rotated text, a new line is declared when both corner-to-corner
                    // directions stray more than 15 degrees from the text angle.
                    double dxTopLeftToTopLeft = tl.getX() - otl.getX();
                    double dyTopLeftToTopLeft = tl.getY() - otl.getY();
                    int topAngle = -(int) Math.toDegrees(Math.atan2(dyTopLeftToTopLeft, dxTopLeftToTopLeft));

                    double dxBottomLeftToBottomLeft = bl.getX() - obl.getX();
                    double dyBottomLeftToBottomLeft = bl.getY() - obl.getY();
                    int bottomAngle = -(int) Math.toDegrees(Math.atan2(dyBottomLeftToBottomLeft, dxBottomLeftToBottomLeft));

                    int daTop = Math.abs(angle - topAngle);
                    int daBottom = Math.abs(angle - bottomAngle);

                    if ((daTop > 15) && (daBottom > 15)) {
                        newline = true;
                        checkDash = true;
                    }
                    LOG.info("angle" + angle + ", topAngle=" + topAngle + ", bottomAngle=" + bottomAngle);
                }
                
                // A space glyph that does not match a real gap is dropped. The current glyph is
                // compared with the glyph before the space, and if they share an angle and sit no
                // more than spcDX apart, neither the space nor a space separator is emitted.
                if (lastCharacter.equals("\f") && (secondLastTextPosition != null)) {
                    double[] secondflat = new double[6];
                    secondLastTextPosition.getTextPos().createAffineTransform().getMatrix(secondflat);
                    double secondangleRadians = Math.atan2(secondflat[1], secondflat[0]);
                    int secondAngle = (int) (180d / Math.PI * secondangleRadians);
                    float sox = secondLastTextPosition.getXDirAdj();
                    float sow = secondLastTextPosition.getWidthDirAdj();
                    float secondSpace = secondLastTextPosition.getWidthOfSpace();
                    
                    float spcDX = Math.max(secondSpace, spaceWidth) * SPACE_MULTIPLIER;

                    boolean spc = false;
                    double dx = Math.abs(x - (sox + sow));
                    if(Math.abs(angle - secondAngle) > 5) {
                        spc = true;
                    } else if(dx > spcDX) {
                        spc = true;
                    }
                    
                    if(!spc) {
                        lastCharacter = "";
                        space = false;
                    }
                }
                
                // Closes the layout line gathered so far at each newline, but only when it has
                // entries.
                if (newline && yLayout.size() > 0 && hLayout.size() > 0) {
                    CustomPDFLine line = new CustomPDFLine(yLayout, hLayout);
                    layout.add(line);
                    yLayout.clear();
                    hLayout.clear();
                }
                
                // Only glyphs below 5 degrees after rotation adjustment, with positive y and
                // height, feed the line layout.
                if (angle < 5 && y > 0 && h > 0) {
                    yLayout.add(y);
                    hLayout.add(h);
                }
                
                // After a hyphenated break, a space glyph is turned into a line break so the
                // joined word still ends its line.
                if (dashMemory && text.equals("\f")) {
                    text = "\n";
                    dashMemory = false;
                }

                boolean word = false;
                // A hyphen followed by a line break becomes "\r", and the segment stays open so
                // the word continues on the next line. For example, "exam-" followed by "ple"
                // builds "exam\rple".
                if (SpecialCharacter.isHyphen(lastCharacter) && checkDash) {
                    lastCharacter = "\r";
                    runningText = runningText + lastCharacter;
                    if(lastCharacter.length() > 0)
                        runningPositions.add(lastTextPosition); 
                    dashMemory = true;
                } else if (newline && !dashMemory) {
                    float margin = textPos.getXDirAdj();
                    // A line starting more than two space widths right of the previous line's
                    // start, or starting with a space, is marked as indented. For example, from a
                    // start of 72 with a space width of 3, a line at 80 exceeds 78. oldMargin
                    // starts at 0, so the first break is judged against 0.
                    if ((margin > oldMargin + (spaceWidth * 2)) || text.equals("\f")) {
                        runningText = runningText + lastCharacter + "\n\t";
                        runningPositions.add(lastTextPosition); 
                        leadingSpace = true;
                        word = true;
                    } else {
                        runningText = runningText + lastCharacter + "\n";
                        runningPositions.add(lastTextPosition);
                        word = true;
                    }
                    oldMargin = margin;
                } else if (space && dashMemory) {
                    runningText = runningText + lastCharacter + "\n";
                    runningPositions.add(lastTextPosition);
                    dashMemory = false;
                    word = true;
                } else if (space && !dashMemory) {
                    runningText = runningText + lastCharacter + "\f";
                    runningPositions.add(lastTextPosition);
                    word = true;
                } else {
                    runningText = runningText + lastCharacter;
                    runningPositions.add(lastTextPosition);
                }

                // A space glyph always closes the segment it ends.
                if (lastCharacter.equals("\f")) {
                    word = true;
                }

                // Space glyphs directly after an indented break are dropped until the first
                // visible glyph clears leadingSpace.
                if (leadingSpace && text.equals("\f")) {
                    text = "";
                } else {
                    leadingSpace = false;
                }

                // The segment keeps its raw separators, and its positions line up with the glyphs
                // that produced them.
                if (word) {
                    result.add(new Segment(runningText, runningPositions.toArray(new TextPosition[runningPositions.size()])));
                    runningText = "";
                    runningPositions = new ArrayList<>();
                }
                
                secondLastTextPosition = lastTextPosition;
            }
            
            // The current glyph becomes the one the next iteration emits.
            lastCharacter = text;
            lastTextPosition = textPos;
        }
        // Flushes the final glyph, which the one-step-late loop has not yet written.
        runningText = runningText + lastCharacter;
        if(lastCharacter.length() > 0)
            runningPositions.add(lastTextPosition);
        while(runningText.endsWith(" ")) {
            runningText = runningText.substring(0, runningText.length() - 1);
            if(runningPositions.size() > 0) {
                runningPositions.remove(runningPositions.size() - 1);
            }
        }
        if(runningText.length() > 0)
            result.add(new Segment(runningText, runningPositions.toArray(new TextPosition[runningPositions.size()])));
        
        // The last layout line is always added, even when it is empty.
        CustomPDFLine line = new CustomPDFLine(yLayout, hLayout);
        layout.add(line);
        
        return new ProcessResult(result, layout);
    }

    /**
     * Turns every whitespace character into "\f", so that text spaces differ from the "\n", "\t"
     * and "\r" separators added by processText. It then expands each listed compound character
     * into the two letters written beside it, so dictionary lookups see plain letters.
     */
    private String getConditionedCharacter(TextPosition textPos) {
        String text = textPos.getCharacter();
        text = text.replace("\n", "\f");
        text = text.replace("\r", "\f");
        text = text.replace("\t", "\f");
        text = text.replace(" ", "\f");
        text = text.replace(Character.toString((char) 0xfb01), "fi");
        text = text.replace(Character.toString((char) 0xfb02), "fl");
        text = text.replace(Character.toString((char) 0xfb06), "st");
        text = text.replace(Character.toString((char) 0x01C7), "LJ");
        text = text.replace(Character.toString((char) 0x01C8), "Lj");
        text = text.replace(Character.toString((char) 0x01C9), "lj");
        text = text.replace(Character.toString((char) 0x01CA), "NJ");
        text = text.replace(Character.toString((char) 0x01CB), "Nj");
        text = text.replace(Character.toString((char) 0x01CC), "nj");
        text = text.replace(Character.toString((char) 0x01F1), "DZ");
        text = text.replace(Character.toString((char) 0x01F2), "Dz");
        text = text.replace(Character.toString((char) 0x01F3), "dz");

        return text;
    }
    
    /**
     * A run of text with separators, plus the glyph positions that produced it.
     */
    private class Segment {
        public String text;
        public TextPosition[] positions;

        public Segment(String text, TextPosition[] positions) {
            this.text = text;
            this.positions = positions;
        }
        
        /**
         * Only the "\f" space markers are converted; line breaks, tabs and "\r" stay in the
         * returned text.
         */
        public String getText() {
            return text.replace("\f", " ");
        }
        
        /**
         * Returns the trailing run of separator characters, e.g. "word\n\t" gives "\n\t", or ""
         * when the text ends in a visible character.
         */
        public String getEndOfLine() {
            char[] letters = this.text.toCharArray();
            StringBuilder builder = new StringBuilder();
            int i = letters.length - 1;
            boolean done = false;
            while(i >= 0 && !done) {
                char c = letters[i];
                if ((c == '\n') || (c == '\t') || (c == '\f') || (c == '\r')) {
                    builder.append(c);
                } else {
                    done = true;
                }
                i--;
            }
            return builder.reverse().toString();
        }
        
        /**
         * Removes the trailing separator run and appends eol in its place.
         */
        public void replaceEndOfLine(String eol) {
            String delete = this.getEndOfLine();
            if(delete.length() > 0) {
                int i = this.text.lastIndexOf(delete);
                if(i >= 0) {
                    this.text = this.text.substring(0, i);
                }
            }
            this.text = this.text + eol;
        }
        
        public TextPosition getFirstPosition() {
            if(this.positions.length == 0) {
                return null;
            }
            return this.positions[0];
        }
        
        public TextPosition getLastPosition() {
            if(this.positions.length == 0) {
                return null;
            }
            return this.positions[this.positions.length - 1];
        }
        
        /**
         * Puts the other segment's text and positions before this one's; checkLastLetterOutOfPlace
         * relies on this order.
         */
        public void insert(Segment segment) {
            ArrayList<TextPosition> result = new ArrayList<>();
            result.addAll(Arrays.asList(segment.positions));
            result.addAll(Arrays.asList(this.positions));
            this.positions = result.toArray(new TextPosition[result.size()]);
            this.text = segment.text + this.text;
        }
        
        /**
         * Puts the other segment's text and positions after this one's.
         */
        public void append(Segment segment) {
            ArrayList<TextPosition> result = new ArrayList<>();
            result.addAll(Arrays.asList(this.positions));
            result.addAll(Arrays.asList(segment.positions));
            this.positions = result.toArray(new TextPosition[result.size()]);
            this.text = this.text + segment.text;
        }
    }

    /**
     * The segments and line layout produced by one processText pass.
     */
    private class ProcessResult {
        public ArrayList<Segment> segments;
        public ArrayList<CustomPDFLine> layout;
        
        public ProcessResult(ArrayList<Segment> segments, ArrayList<CustomPDFLine> layout) {
            this.segments = segments;
            this.layout = layout;
        }
    }
}
