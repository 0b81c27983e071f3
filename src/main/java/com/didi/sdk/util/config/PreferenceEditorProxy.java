/*
 * Queues preference writes per key with an integer type code and flushes them on a dedicated
 * HandlerThread. Each message handled there writes every pending entry into the editor, applies
 * the batch, then calls onFinished on the listener carried in msg.obj, if there is one. The
 * pending maps are ConcurrentHashMap, so the worker can remove keys while iterating over them
 * without a ConcurrentModificationException.
 */
package com.didi.sdk.util.config;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class PreferenceEditorProxy {
    private SharedPreferences.Editor editor;

    private Handler handler;
    private ConcurrentHashMap<String, Integer> pendingTypes ;
    private ConcurrentHashMap<String, Object> pendingValues;

    private PreferenceEditorProxy() {
        pendingTypes = new ConcurrentHashMap<>();
        HandlerThread handlerThread = new HandlerThread(PreferenceEditorProxy.class.getSimpleName());
        handlerThread.start();

        // The handler is bound to the worker thread's looper, so the commit and the listener's
        // onFinished both run on that thread, not on the sender's.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PreferenceEditorProxy.this.commitPendingEdits();
                PerferenceListener l = (PerferenceListener) msg.obj;
                if (l == null) {
                    return;
                }

                l.onFinished();
            }
        };
    }

    private void commitPendingEdits() {
        for (String key : ((AbstractMap<String, Integer>) pendingTypes).keySet()) {
            // Each key is removed from pendingTypes as it is written. A key added during the flush
            // is either seen by this weakly consistent iteration or left for the next flush.
            // pendingValues entries are read but not removed.
            putValue(key, pendingValues.get(key), pendingTypes.remove(key));
        }
        editor.apply();
    }

    /**
     * Values go through String.valueOf and are parsed back. For example, "12" with type 0 stores
     * int 12. A value that does not parse for types 0 to 2 throws NumberFormatException. Type 4
     * stores true only for "true" in any case. Unknown codes are skipped.
     */
    private void putValue(String key, Object value, int type) {

        switch (type) {
            case 0:
                editor.putInt(key, Integer.parseInt(String.valueOf(value)));
                break;
            case 3:
                editor.putString(key, String.valueOf(value));
                break;
            case 1:
                editor.putLong(key, Long.parseLong(String.valueOf(value)));
                break;
            case 2:
                editor.putFloat(key, Float.parseFloat(String.valueOf(value)));
                break;
            case 4:
                editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(value)));
                break;
            default:
                break;
        }
    }

    public interface PerferenceListener {
        void onFinished();
    }
}
