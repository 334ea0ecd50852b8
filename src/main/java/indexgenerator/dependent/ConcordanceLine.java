package indexgenerator.dependent;

import indexgenerator.SimpleConsoleLogger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ConcordanceLine {

    private static final boolean LOG_ON = false;
    private static final Logger LOG = SimpleConsoleLogger.getLogger(LOG_ON);

    public final String page;
    public final String lead;
    public final String word;
    public final String trail;

    /**
     * Builds a concordance line class representation
     *
     * @param page Page number
     * @param lead Text to lead word
     * @param word Central word of concordance
     * @param trail Text to trail word
     */
    public ConcordanceLine(int page, String lead, String word, String trail) {
        // The page is stored as text, so width measurement can append it directly.
        this.page = "" + page;
        this.lead = lead;
        this.word = word;
        this.trail = trail;
        // This runs for every line built. What it prints depends on the logger that LOG_ON
        // selects.
        LOG.log(Level.INFO, "{0}|{1}|{2}|{3}", new Object[]{page, lead, word, trail});
    }
}
