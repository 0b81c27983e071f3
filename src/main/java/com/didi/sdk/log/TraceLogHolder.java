/*
 * Keeps one holder, created lazily through the nested-class idiom: the JVM initializes
 * SingletonHolder, and with it the instance, on the first getInstance call.
 */
package com.didi.sdk.log;

/**
 * 持有TraceLogListener的单例
 */
public class TraceLogHolder {

    private TraceLogListener listener;

    private static class SingletonHolder {
        private static final TraceLogHolder instance = new TraceLogHolder();
    }

    private TraceLogHolder() {
    }

    public static final TraceLogHolder getInstance() {
        return SingletonHolder.instance;
    }

    public final TraceLogListener getListener() {
        return listener;
    }
}
