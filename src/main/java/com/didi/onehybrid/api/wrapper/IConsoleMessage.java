package com.didi.onehybrid.api.wrapper;

/** A page's console message, over the platform one. */
public interface IConsoleMessage {
    /** The platform's level names, so levels map by name. */
    enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    Object getOriginEntity();

    int lineNumber();

    String message();

    MessageLevel messageLevel();

    String sourceId();
}
