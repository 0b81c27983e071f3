/*
 * Saves the external push host and port as strings under two keys of the push_store store. attach
 * must be called first: saveHost and savePort hand its saved context to putAndSave, while the
 * clear methods need no context.
 */
package com.zenvinia.sdk.push.tencent;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.sdk.store.BaseStore;

public class PushStore extends BaseStore {
    private Context context;

    /**
     * Volatile, so the double-checked getInstance lets other threads see a fully built instance.
     */
    private static volatile PushStore instance;

    private PushStore() {
        super("push_store");
    }

    public final void attach(@NonNull Context context) {
        // Keeps the application context, so the long-lived singleton does not hold the caller's
        // activity or service.
        this.context = context.getApplicationContext();
    }

    public static PushStore getInstance() {
        if (instance == null) {
            synchronized (PushStore.class) {
                if (instance == null) {
                    instance = new PushStore();
                }
            }
        }
        return instance;
    }

    private static final String KEY_EXTERNAL_HOST = "KEY_EXTERNAL_HOST";
    private static final String KEY_EXTERNAL_PORT = "KEY_EXTERNAL_PORT";

    public final void saveHost(String host) {
        putAndSave(context, KEY_EXTERNAL_HOST, host);
    }

    public final void savePort(String port) {
        putAndSave(context, KEY_EXTERNAL_PORT, port);
    }

    public final void clearHost() {
        clearAll(KEY_EXTERNAL_HOST);
    }

    public final void clearPort() {
        clearAll(KEY_EXTERNAL_PORT);
    }
}
