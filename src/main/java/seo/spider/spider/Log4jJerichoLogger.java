/*
 * Adapts Jericho's Logger interface to log4j: each message is forwarded at the same level to a
 * log4j logger named after this class, so HTML parser output follows the application's log4j
 * settings, and the enabled checks answer from that same logger.
 */
package seo.spider.spider;

import net.htmlparser.jericho.Logger;

/**
 * A logger that uses log4j to log messages to.
 */
public class Log4jJerichoLogger implements Logger {
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(Log4jJerichoLogger.class.getName());


    @Override
    public void error(String message) {
        logger.error(message);
    }

    @Override
    public void warn(String message) {
        logger.warn(message);
    }

    @Override
    public void info(String message) {
        logger.info(message);
    }

    @Override
    public void debug(String message) {
        logger.debug(message);
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isEnabledFor(org.apache.log4j.Level.ERROR);
    }

    @Override
    public boolean isWarnEnabled() {
        return logger.isEnabledFor(org.apache.log4j.Level.WARN);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }
}
