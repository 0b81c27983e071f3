/*
 * Maps an engine type name to an event manager: only "asr2v" yields an AsrEventManager, and any
 * other type, including null, yields null.
 */
package com.didi.speech.vad;

import android.content.Context;

import com.didi.speech.net.AsrEventManager;
import com.didi.speechmic.EventManager;

/**
 * 事件管理器工厂
 */
public class EventManagerFactory {

    public static final EventManager create(Context context, String type) {
        return createEngine(context, type, null);
    }

    private static EventManager createEngine(Context ctx, String type, String version) {
        if ("asr2v".equals(type)) {
            return new AsrEventManager(ctx);
        } else {
            return null;
        }
    }
}
