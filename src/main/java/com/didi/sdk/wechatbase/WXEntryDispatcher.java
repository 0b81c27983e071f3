/*
 * Keeps one process-wide DiDiWxEventHandler in a static field; setHandler replaces it, and
 * getHandler returns it or null.
 */
package com.didi.sdk.wechatbase;

public class WXEntryDispatcher {
    private static DiDiWxEventHandler handler;


    public static void setHandler(DiDiWxEventHandler handler) {
        WXEntryDispatcher.handler = handler;
    }

    public static DiDiWxEventHandler getHandler() {
        return handler;
    }
}
