/*
 * Base for queued log records: each carries the logger that made it and its level, and subclasses
 * supply the text forms or raw bytes that the writers use.
 */
package com.didi.sdk.logging;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class AbstractLog {

    protected AbstractLogger logger;

    protected Level level;

    public final Level getLevel() {
        return level;
    }

    public abstract String toLogString();

    public abstract String getMessage();

    public abstract String getLogString();

    public abstract byte[] getBytes();
}
