package com.didi.hummer;

import android.content.Context;
import android.graphics.Typeface;

import com.didi.hummer.adapter.http.IHttpAdapter;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;

/** Settings of one namespace of pages: adapters for HTTP, tracking, fonts, logs and exceptions. */
public class HummerConfig {

    /** Loads a font the page names. */
    public interface FontAdapter {
        Typeface loadFont(Context context, String fontName, int style);
    }

    /** Receives the page's console output. */
    public interface JSLogger {
        void log(int level, String msg);
    }

    /** Receives the page's uncaught exceptions. */
    public interface ExceptionCallback {
        void onException(Exception e);
    }

    private String namespace;
    private IHttpAdapter httpAdapter;
    private ITrackerAdapter trackerAdapter;
    private FontAdapter fontAdapter;
    private JSLogger jsLogger;
    private ExceptionCallback exceptionCallback;

    public String getNamespace() { return namespace; }

    public IHttpAdapter getHttpAdapter() { return httpAdapter; }

    public ITrackerAdapter getTrackerAdapter() { return trackerAdapter; }

    public FontAdapter getFontAdapter() { return fontAdapter; }

    public JSLogger getJsLogger() { return jsLogger; }

    public ExceptionCallback getExceptionCallback() { return exceptionCallback; }

    public static class Builder {
        private final HummerConfig config = new HummerConfig();

        public Builder setNamespace(String namespace) {
            config.namespace = namespace;
            return this;
        }

        public Builder setHttpAdapter(IHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setTrackerAdapter(ITrackerAdapter adapter) {
            config.trackerAdapter = adapter;
            return this;
        }

        public Builder setFontAdapter(FontAdapter adapter) {
            config.fontAdapter = adapter;
            return this;
        }

        public Builder setJSLogger(JSLogger logger) {
            config.jsLogger = logger;
            return this;
        }

        public Builder setExceptionCallback(ExceptionCallback callback) {
            config.exceptionCallback = callback;
            return this;
        }

        public HummerConfig builder() {
            return config;
        }
    }
}
