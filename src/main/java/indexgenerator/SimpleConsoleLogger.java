package indexgenerator;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates loggers that write to the console. Each class gets its own
 * anonymous logger, so switching logging on or off for one class does
 * not affect any other.
 *
 */
public class SimpleConsoleLogger {

    private SimpleConsoleLogger() {
    }

    /**
     * Returns a new logger that writes to the console if logOn is true and
     * discards everything otherwise.
     *
     * @param logOn whether the logger writes anything
     * @return the logger
     */
    public static Logger getLogger(boolean logOn) {
        // Anonymous loggers aren't registered by name, so every call returns a separate logger.
        Logger logger = Logger.getAnonymousLogger();
        // Only this logger's own handler is used
        logger.setUseParentHandlers(false);
        if (logOn) {
            ConsoleHandler handler = new ConsoleHandler();
            // The handler also needs ALL: a ConsoleHandler defaults to INFO and would drop finer
            // messages.
            handler.setLevel(Level.ALL);
            logger.addHandler(handler);
            logger.setLevel(Level.ALL);
        } else {
            // Switched off: no handler is added, and the level drops every record.
            logger.setLevel(Level.OFF);
        }
        return logger;
    }
}
