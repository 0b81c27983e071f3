package com.didi.sdk.logging;

import com.didi.sdk.logging.util.Supplier;

/**
 * Stands in for the logging library's settings: levels for logcat and file output, file limits,
 * the uid source and the upload host (given by the app, never fixed here).
 */
public final class LoggerConfig {
    private Level logcatLevel = Level.DEBUG;
    private Level fileLevel = Level.INFO;
    private boolean debuggable;
    private boolean encryptEnabled = true;
    private Boolean logcatLogEnabled;
    private Boolean fileLogEnabled;
    private int maxHistory = 7;
    private long maxTotalSize = 100L * 1024 * 1024;
    private Supplier<?> uidFetcher;
    private String serverHost;
    private String catchDataHost;

    private LoggerConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Level getLogcatLevel() { return logcatLevel; }
    public Level getLogcatLogLevel() { return logcatLevel; }
    public Level getFileLevel() { return fileLevel; }
    public Level getFileLogLevel() { return fileLevel; }
    public boolean isDebuggable() { return debuggable; }
    public boolean isEncryptEnabled() { return encryptEnabled; }
    public Boolean isLogcatLogEnabled() { return logcatLogEnabled; }
    public Boolean isFileLogEnabled() { return fileLogEnabled; }
    public int getMaxHistory() { return maxHistory; }
    public long getMaxTotalSize() { return maxTotalSize; }
    public Supplier<?> getUidFetcher() { return uidFetcher; }
    public String getServerHost() { return serverHost; }
    public String getCatchDataHost() { return catchDataHost; }

    /** The uid from the fetcher, or "" when none is set. */
    public String getUid() {
        String uid = uidFetcher == null ? null : uidFetcher.get();
        return uid == null ? "" : uid;
    }

    public static final class Builder {
        private final LoggerConfig config = new LoggerConfig();

        public Builder logcatLevel(Level level) { if (level != null) config.logcatLevel = level; return this; }
        public Builder fileLevel(Level level) { if (level != null) config.fileLevel = level; return this; }
        public Builder debuggable(boolean debuggable) { config.debuggable = debuggable; return this; }
        public Builder uid(Supplier<?> fetcher) { config.uidFetcher = fetcher; return this; }
        public Builder setUidFetcher(Supplier<?> fetcher) { config.uidFetcher = fetcher; return this; }
        public Builder serverHost(String host) { config.serverHost = host; return this; }
        public Builder setCatchDataHost(String host) { config.catchDataHost = host; return this; }

        public LoggerConfig build() {
            return config;
        }
    }
}
