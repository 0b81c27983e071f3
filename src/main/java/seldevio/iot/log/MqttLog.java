package seldevio.iot.log;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.MemoryHandler;

import org.eclipse.paho.client.mqttv3.logging.Logger;
import org.eclipse.paho.client.mqttv3.logging.SimpleLogFormatter;

/**
 * 使用JUL打印
 */
public class MqttLog implements Logger {

    /**
     * Volatile so the unsynchronized null checks in trace and log see an adapter set from another
     * thread.
     */
    private static volatile Log logAdapter;
    /**
     * Every logging method returns at once while this is false.
     */
    private static boolean enabled;

    private final SimpleLogFormatter formatter =  new SimpleLogFormatter();
    private java.util.logging.Logger julLogger = null;

    private ResourceBundle bundle = null;
    private ResourceBundle previousBundle = null;
    private String headerKey = null;
    private String resourceName = null;
    private String loggerName = null;

    /**
     * 设置日志打印适配器
     * @param adapter the instance of a Log.
     */
    public static void setLogAdapter(Log adapter) {
        // Assigning and notifying under the class monitor wakes every thread blocked in trace
        // waiting for an adapter.
        synchronized (MqttLog.class) {
            logAdapter = adapter;
            MqttLog.class.notifyAll();
        }
    }

    /**
     * Initialize the logging for a Client
     * @param messageCatalog the resource bundle containing the messages
     * @param loggerID an identifier that can be used in log output
     * @param resourceName the resource name, such as clientId
     */
    @Override
    public void initialise(ResourceBundle messageCatalog, String loggerID, String resourceName) {
        // Runs before any field is reassigned, so it captures the bundle from the previous
        // initialise call.
        previousBundle = this.bundle;
        this.resourceName = resourceName;
        loggerName = loggerID;
        // JUL returns the same Logger for the same name, so clients sharing a loggerID share one
        // logger and its handlers.
        julLogger = java.util.logging.Logger.getLogger(loggerName);

        bundle = messageCatalog;
        previousBundle = messageCatalog;
        // Throws MissingResourceException if the catalog has no "0" entry; the header is read once
        // here.
        headerKey = bundle.getString("0");
    }

    /**
     * Update the resource name
     * @param name the new resourceName
     */
    @Override
    public void setResourceName(String name) {
        resourceName = name;
    }

    /**
     * Formats a message at FINE and passes it to the adapter's trace output
     * @param level not used
     * @param sourceClass class where the log message originated
     * @param sourceMethod method where the log message originated
     * @param message the message to log
     * @param params parameters to be inserted into the message
     * @param ex thrown for logging
     */
    @Override
    public void trace(int level, String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        // Checked before the adapter, so a disabled logger never blocks.
        if (!enabled) {
            return;
        }

        // With no adapter yet, the caller blocks on the class monitor until setLogAdapter runs or
        // it is interrupted. This message is then dropped, and only later calls reach the adapter.
        if (logAdapter == null) {
            synchronized (MqttLog.class) {
                if (logAdapter == null) {
                    try {
                        MqttLog.class.wait();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the caller can still see the interruption
                        // after this message is dropped.
                        Thread.currentThread().interrupt();
                    }
                }
                return;
            }
        }

        // Always formatted at FINE; the level argument plays no part in the output.
        final String logString = formatRecord(java.util.logging.Level.FINE, sourceClass, sourceMethod, headerKey, bundle, message, params, ex);
        logAdapter.trace(logString);
    }

    /**
     * Formats a message at INFO and passes it to the adapter's trace output when the adapter has INFO enabled
     * @param level not used
     * @param sourceClass class where the log message originated
     * @param sourceMethod method where the log message originated
     * @param message the message to log
     * @param params parameters to be inserted into the message
     * @param ex thrown for logging
     */
    @Override
    public void log(int level, String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        if (!enabled) {
            return;
        }

        // Messages are dropped, not queued, while no adapter is set or the adapter has INFO
        // disabled. Output still goes through the adapter's trace method.
        if (logAdapter == null || !logAdapter.isInfoEnabled()) {
            return;
        }

        if (logAdapter == null) {
            synchronized (MqttLog.class) {
                if (logAdapter == null) {
                    try {
                        MqttLog.class.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return;
            }
        }

        final String logString = formatRecord(java.util.logging.Level.INFO, sourceClass, sourceMethod, headerKey, bundle, message, params, ex);
        logAdapter.trace(logString);
    }

    /**
     * Builds one line prefixed with the resource name. With resourceName "c1", key text "connect
     * {0}" and params ["s1"], the message part is "c1: connect s1".
     */
    private String formatRecord(java.util.logging.Level level, String sourceClass, String sourceMethod, String headerKey, ResourceBundle bundle, String message, Object[] params, Throwable ex) {
        String formatted;
        // Text containing "=====" is taken verbatim, skipping both bundle lookup and
        // MessageFormat, so braces and quotes in it are left as they are.
        if (message.indexOf("=====") == -1) {
            final String resolved = resolveMessage(bundle, message);
            // With null params MessageFormat outputs the pattern unchanged, apart from its quote
            // handling.
            formatted = MessageFormat.format(resolved, params);
        } else {
            formatted = message;
        }

        final LogRecord lrecord = new LogRecord(level, resourceName + ": " + formatted);
        lrecord.setSourceClassName(sourceClass);
        lrecord.setSourceMethodName(sourceMethod);
        // The logger name shown is the adapter's class, not the JUL logger of this client.
        lrecord.setLoggerName(logAdapter.getClass().getName());
        if (ex != null) {
            lrecord.setThrown(ex);
        }

        // The record goes only to the formatter, never to a JUL handler, so JUL levels and filters
        // do not apply.
        final String logString = formatter.format(lrecord);
        return logString;
    }

    /**
     * Log at the severe level
     */
    @Override
    public void severe(String sourceClass, String sourceMethod, String message) {
        // The severe, warning, info and config overloads all go through log, and so print only
        // when the adapter has INFO enabled.
        if (!enabled) {
            return;
        }

        log(1, sourceClass, sourceMethod, message, null, null);
    }

    /**
     * Log at the severe level
     */
    @Override
    public void severe(String sourceClass, String sourceMethod, String message, Object[] params) {
        if (!enabled) {
            return;
        }

        log(1, sourceClass, sourceMethod, message, params, null);
    }

    /**
     * Log at the severe level
     */
    @Override
    public void severe(String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        if (!enabled) {
            return;
        }

        log(1, sourceClass, sourceMethod, message, params, ex);
    }

    /**
     * Log at the warning level
     */
    @Override
    public void warning(String sourceClass, String sourceMethod, String message) {
        if (!enabled) {
            return;
        }

        log(2, sourceClass, sourceMethod, message, null, null);
    }

    /**
     * Log at the warning level
     */
    @Override
    public void warning(String sourceClass, String sourceMethod, String message, Object[] params) {
        if (!enabled) {
            return;
        }

        log(2, sourceClass, sourceMethod, message, params, null);
    }

    /**
     * Log at the warning level
     */
    @Override
    public void warning(String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        if (!enabled) {
            return;
        }

        log(2, sourceClass, sourceMethod, message, params, ex);
    }

    /**
     * Log at the info level
     */
    @Override
    public void info(String sourceClass, String sourceMethod, String message) {
        if (!enabled) {
            return;
        }

        log(3, sourceClass, sourceMethod, message, null, null);
    }

    /**
     * Log at the info level
     */
    @Override
    public void info(String sourceClass, String sourceMethod, String message, Object[] params) {
        if (!enabled) {
            return;
        }

        log(3, sourceClass, sourceMethod, message, params, null);
    }

    /**
     * Log at the info level
     */
    @Override
    public void info(String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        if (!enabled) {
            return;
        }

        log(3, sourceClass, sourceMethod, message, params, ex);
    }

    /**
     * Log at the config level
     */
    @Override
    public void config(String sourceClass, String sourceMethod, String message) {
        if (!enabled) {
            return;
        }

        log(4, sourceClass, sourceMethod, message, null, null);
    }

    /**
     * Log at the config level
     */
    @Override
    public void config(String sourceClass, String sourceMethod, String message, Object[] params) {
        if (!enabled) {
            return;
        }

        log(4, sourceClass, sourceMethod, message, params, null);
    }

    /**
     * Log at the config level
     */
    @Override
    public void config(String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        if (!enabled) {
            return;
        }

        log(4, sourceClass, sourceMethod, message, params, ex);
    }

    /**
     * Log at the fine level
     */
    @Override
    public void fine(String sourceClass, String sourceMethod, String message) {
        // The fine, finer and finest overloads all go through trace, so they block in the same way
        // when no adapter is set.
        if (!enabled) {
            return;
        }

        trace(5, sourceClass, sourceMethod, message, null, null);
    }

    /**
     * Log at the fine level
     */
    @Override
    public void fine(String sourceClass, String sourceMethod, String message, Object[] params) {
        if (!enabled) {
            return;
        }

        trace(5, sourceClass, sourceMethod, message, params, null);
    }

    /**
     * Log at the fine level
     */
    @Override
    public void fine(String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        if (!enabled) {
            return;
        }

        trace(5, sourceClass, sourceMethod, message, params, ex);
    }

    /**
     * Log at the finer level
     */
    @Override
    public void finer(String sourceClass, String sourceMethod, String message) {
        if (!enabled) {
            return;
        }

        trace(6, sourceClass, sourceMethod, message, null, null);
    }

    /**
     * Log at the finer level
     */
    @Override
    public void finer(String sourceClass, String sourceMethod, String message, Object[] params) {
        if (!enabled) {
            return;
        }

        trace(6, sourceClass, sourceMethod, message, params, null);
    }

    /**
     * Log at the finer level
     */
    @Override
    public void finer(String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        if (!enabled) {
            return;
        }

        trace(6, sourceClass, sourceMethod, message, params, ex);
    }

    /**
     * Log at the finest level
     */
    @Override
    public void finest(String sourceClass, String sourceMethod, String message) {
        if (!enabled) {
            return;
        }

        trace(7, sourceClass, sourceMethod, message, null, null);
    }

    /**
     * Log at the finest level
     */
    @Override
    public void finest(String sourceClass, String sourceMethod, String message, Object[] params) {
        if (!enabled) {
            return;
        }

        trace(7, sourceClass, sourceMethod, message, params, null);
    }

    /**
     * Log at the finest level.
     */
    @Override
    public void finest(String sourceClass, String sourceMethod, String message, Object[] params, Throwable ex) {
        if (!enabled) {
            return;
        }

        trace(7, sourceClass, sourceMethod, message, params, ex);
    }

    /**
     * Falls back to the text itself when it is not a bundle key, so literal messages can be passed
     * through.
     */
    private String resolveMessage(ResourceBundle bundle, String message) {
        String resolved;
        try {
            resolved = bundle.getString(message);
        } catch (MissingResourceException e) {
            resolved = message;
        }
        return resolved;
    }

    /**
     * Retrieves the localized message identified by key
     * @param key identifier of a message
     * @param params not used
     * @return the localized message, or the key if it is not found
     */
    @Override
    public String formatMessage(String key, Object[] params) {
        // A missing key is returned as-is rather than raising; params are never applied.
        String value = key;
        try {
            value = bundle.getString(key);
        } catch (MissingResourceException mrex) {
            //key not found
        }
        return value;
    }

    /**
     * Pushes the contents of the first memory handler found on the logger or
     * its parents to its target handler.
     */
    @Override
    public void dumpTrace() {
        // Starts from this client's logger and walks up the parents; only the first MemoryHandler
        // found is pushed.
        flushMemoryHandlers(julLogger);
    }

    private void flushMemoryHandlers(java.util.logging.Logger julLogger) {
        if (julLogger != null) {
            final Handler[] handlers = julLogger.getHandlers();
            for (int h = 0; h < handlers.length; h += 1) {
                if (handlers[h] instanceof MemoryHandler) {
                    // Locks on the handler so the push does not interleave with another thread
                    // pushing the same handler.
                    synchronized (handlers[h]) {
                        ((MemoryHandler) handlers[h]).push();
                    }
                    return;
                }
            }
            // The root logger's parent is null, which ends the recursion when no MemoryHandler
            // exists.
            flushMemoryHandlers(julLogger.getParent());
        }
    }

    @Override
    public boolean isLoggable(int level) {
        // Reports every level as loggable, so callers always build their messages. Filtering
        // happens in trace and log.
        return true;
    }

    public static void disable(boolean b) {
        enabled = false;
    }


}
