/*
 * Defers EventManager.send calls onto one background thread named msg-owner. Every offer overload
 * leads into the String version, which posts a Runnable to the shared handler. As a result, sends
 * run off the caller's thread in the order they were posted, and clean drops all pending sends at
 * once.
 */
package com.weltetor.didispeech.framework.event;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.view.f_2;

import org.json.JSONObject;

/**
 * {@link #handler} 为事件的消息分发者。
 *
 * 本类作用是把事件放在本类的分发队列中，在 msg-owner 线程上执行。
 *
 */
public class EventManagerMessagePool {

    /**
     * Created once at class load, bound to the looper of the msg-owner thread, and shared by every
     * manager.
     */
    public static final Handler handler;

    static {
        HandlerThread sThread = f_2.a("msg-owner");
        handler = new Handler(sThread.getLooper());
    }

    public static void clean(){
        // The null token removes all queued callbacks and messages, including sends offered for
        // other managers.
        handler.removeCallbacksAndMessages(null);
    }

    public static void offer(final EventManager manager, final String name, final String params,
                             final byte[] data, final int offset, final int length) {

        // A null manager is ignored here rather than failing later on the handler thread.
        if (manager == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The data array is not copied, so the caller must not reuse it before this runs.
                manager.send(name, params, data, offset, length);
            }
        });
    }

    public static void offer(EventManager manager, String name, JSONObject params,
                             byte[] data, int offset, int length) {
        // Serialized at offer time, so later changes to the JSONObject do not affect the queued
        // send.
        String paramStr = null;
        if (params != null) {
            paramStr = params.toString();
        }

        offer(manager, name, paramStr, data, offset, length);
    }

    public static void offer(EventManager manager, String name, String params) {
        offer(manager, name, params, null, 0, 0);
    }

    public static void offer(EventManager manager, String name, JSONObject params) {
        offer(manager, name, params, null, 0, 0);
    }

    public static void offer(EventManager manager, String name) {
        offer(manager, name, (String) null);
    }
}
