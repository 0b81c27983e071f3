package com.didi.sdk.logging.logger2;

/**
 * Operations of the mmap log writer protocol.
 */
public interface LoggerProtocolHandler {

    void debug(boolean v);

    void flush();

    void init(String path, String pub_key, String prefix, String suffix, String extra);

    void open(String path);

    void setOnProtocolStatus(OnLoggerProtocolStatus listener);

    void write(String content, String tag, int level);

    void writeFormat(String jsonContent, String content, String tag,
                     String uid, String topic, long ts, String ip, String processName, int level);
}
