/*
 * Forwards each logging call to a CLoggerProtocol delegate that init creates once; until init
 * succeeds, delegate is null and every forwarding method does nothing. The status listener must be
 * set before init, because init hands it to the delegate only at that moment. newInstance hands
 * out one lazily created shared object.
 */
package com.didi.sdk.logging.logger2;

import androidx.annotation.RestrictTo;

/**
 * Holder for protocol.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LoggerProtocol implements LoggerProtocolHandler {

    public static LoggerProtocol instance = null;

    public CLoggerProtocol delegate;
    public boolean initialized;
    public OnLoggerProtocolStatus statusListener;

    /**
     * Despite its name, this creates an object only on the first call and returns that same shared
     * object on every later call.
     */
    public static LoggerProtocol newInstance() {
        if (instance == null) {
            synchronized (LoggerProtocol.class) {
                if (instance == null) {
                    instance = new LoggerProtocol();
                }
            }
        }
        return instance;
    }

    @Override
    public void debug(boolean v) {
        if (delegate != null) {
            delegate.debug(v);
        }
    }

    @Override
    public void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    @Override
    public void init(String path, String pub_key, String prefix, String suffix, String extra) {
        // Calls after a successful init are ignored; if CLoggerProtocol.newInstance returns null,
        // initialized stays false and a later init may try again.
        if (initialized) return;
        delegate = CLoggerProtocol.newInstance();
        if (delegate != null) {
            delegate.setOnProtocolStatus(statusListener);
            delegate.init(path, pub_key, prefix, suffix, extra);
            this.initialized = true;
        }
    }

    @Override
    public void open(String path) {
        if (delegate != null) {
            delegate.open(path);
        }
    }

    @Override
    public void setOnProtocolStatus(OnLoggerProtocolStatus listener) {
        // Only stored here; a listener set after init never reaches the delegate.
        this.statusListener = listener;
    }

    @Override
    public void write(String content, String tag, int level) {
        if (delegate != null) {
            delegate.write(content, tag, level);
        }
    }

    @Override
    public void writeFormat(String jsonContent, String content, String tag,
                            String uid, String topic, long ts, String ip, String processName, int level) {
        if (delegate != null) {
            delegate.writeFormat(jsonContent, content, tag, uid, topic, ts, ip, processName, level);
        }
    }
}
