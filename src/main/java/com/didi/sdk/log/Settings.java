package com.didi.sdk.log;

/**
 * Mutable and shared by the printer; setters return this so calls can be chained.
 */
public final class Settings {

    /**
     * Defaults to 2; withTag passes this value on as the per-thread method count.
     */
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset = 0;

    /**
     * FULL by default; the printer suppresses output only at NONE.
     */
    private LogLevel logLevel = LogLevel.FULL;

    /**
     * Hides the thread info (thread:main etc.)
     * @return the current Settings object
     */
    public final Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    /**
     * Determines how logs will printed
     * @param logLevel
     * @return the current Settings object
     */
    public final Settings setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }
    /**
     * Resets the number of method lines to be shown to 2
     *
     * @param methodCount ignored, the count is always 2
     * @return the current Settings object
     */
    public final Settings setMethodCount(int methodCount) {
        this.methodCount = 2;
        return this;
    }

    public final int getMethodCount() {
        return methodCount;
    }

    public final LogLevel getLogLevel() {
        return logLevel;
    }
}
