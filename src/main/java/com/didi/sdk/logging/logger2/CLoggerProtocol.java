package com.didi.sdk.logging.logger2;

import androidx.annotation.RestrictTo;

/**
 * Stand-in for the native mmap log writer: the native library is not part of this build, so
 * every command is dropped and no file is written.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CLoggerProtocol implements LoggerProtocolHandler {

    private OnLoggerProtocolStatus statusListener;

    public static CLoggerProtocol newInstance() {
        return new CLoggerProtocol();
    }

    @Override
    public void debug(boolean v) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void init(String path, String pub_key, String prefix, String suffix, String extra) {
    }

    @Override
    public void open(String path) {
    }

    @Override
    public void setOnProtocolStatus(OnLoggerProtocolStatus listener) {
        this.statusListener = listener;
    }

    @Override
    public void write(String content, String tag, int level) {
    }

    @Override
    public void writeFormat(String jsonContent, String content, String tag,
                            String uid, String topic, long ts, String ip, String processName, int level) {
    }
}
