package com.didi.sdk.logging;

import android.util.Log;

/** Stands in for the logging library's level: ordered, with the matching logcat priority. */
public enum Level {
    TRACE(Log.VERBOSE, "T"),
    DEBUG(Log.DEBUG, "D"),
    INFO(Log.INFO, "I"),
    WARN(Log.WARN, "W"),
    ERROR(Log.ERROR, "E"),
    OFF(Integer.MAX_VALUE, "O");

    public final int level;
    public final String levelStr;

    Level(int level, String levelStr) {
        this.level = level;
        this.levelStr = levelStr;
    }
}
