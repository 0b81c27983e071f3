package com.didi.sdk.logging.logger2.action;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.Level;

/**
 * One queued write or flush for the logger2 thread: its level, buffer and tag, and the content it
 * writes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class LoggerAction {

    public enum Action {
        WRITE_FORMAT,
        WRITE_CONTENT,
        WRITE_MAP,
        WRITE_BYTES,
        FLUSH
    }

    private Level level;
    private String bufferId;
    private String tag;

    public abstract Action getAction();

    public abstract String getContent();

    public abstract boolean isValid();

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public String getBufferId() {
        return bufferId;
    }

    public void setBufferId(String bufferId) {
        this.bufferId = bufferId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
