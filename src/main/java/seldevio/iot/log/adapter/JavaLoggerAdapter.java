/*
 * Implements the Log interface on a single java.util.logging logger that has its own console
 * handler. The logger starts at SEVERE, so only error output appears until setLevel raises
 * verbosity. setLevel maps the three Log levels onto JUL levels, and onChange applies a level read
 * from configuration, so the level can follow the config center at runtime. The isXEnabled checks
 * ask the same logger, so they always match what the output methods will actually print.
 */
package seldevio.iot.log.adapter;

import seldevio.iot.configcenter.Config;
import seldevio.iot.configcenter.ConfigCallback;
import seldevio.iot.log.Log;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

/**
 * JUL 日志适配器
 */
public class JavaLoggerAdapter implements ConfigCallback, Log {

    private static final Logger logger;

    static {
        logger = Logger.getLogger(JavaLoggerAdapter.class.getName());
        // Stops records from also reaching the root logger's handlers, which would print each
        // message twice.
        logger.setUseParentHandlers(false);
        logger.addHandler(new ConsoleHandler());
        // Starts at SEVERE, so info and trace output stay hidden until setLevel or onChange lowers
        // the level.
        logger.setLevel(java.util.logging.Level.SEVERE);

        Handler[] handlers = logger.getHandlers();
        for(Handler handler : handlers) {
            // ConsoleHandler defaults to INFO, which would drop FINE trace output. Setting the
            // handler to ALL leaves the logger level as the only filter.
            handler.setLevel(java.util.logging.Level.ALL);
        }
    }

    @Override
    public final void error(final String msg) {
        logger.severe(msg);
    }

    @Override
    public final void error(final String msg, final Throwable th) {
        logger.log(java.util.logging.Level.SEVERE, msg, th);
    }

    @Override
    public final void info(String msg) {
        logger.info(msg);
    }
    
    @Override
    public final void trace(String msg) {
        // Maps to FINE, so trace output appears only after the level is set to TRACE.
        logger.fine(msg);
    }

    @Override
    public final boolean isErrorEnabled() {
        return logger.isLoggable(java.util.logging.Level.SEVERE);
    }

    @Override
    public final boolean isInfoEnabled() {
        return logger.isLoggable(java.util.logging.Level.INFO);
    }

    @Override
    public final boolean isTraceEnabled() {
        return logger.isLoggable(java.util.logging.Level.FINE);
    }

    /**
     * Sets the logger level
     *
     * @param l the level; anything other than INFO, ERROR or TRACE maps to SEVERE
     */
    @Override
    public final void setLevel(final Log.Level l) {
        // INFO, ERROR and TRACE map to INFO, SEVERE and FINE. Every other constant falls back to
        // SEVERE, the same as the startup level.
        switch (l) {
        	case INFO: logger.setLevel(java.util.logging.Level.INFO); break;
        	case ERROR: logger.setLevel(java.util.logging.Level.SEVERE); break;
        	case TRACE: logger.setLevel(java.util.logging.Level.FINE); break;
                default: logger.setLevel(java.util.logging.Level.SEVERE); break;
        }
    }

    /** Configuration Change Processing Callback
     */
    @Override
    public void onChange(Config config) throws InterruptedException {
    	// The level comes from the online_log_level config value and goes through setLevel, so an
    	// unrecognised level ends up as SEVERE.
    	setLevel(Log.Level.toLevel(config.get("online_log_level")));
    }
    
}
