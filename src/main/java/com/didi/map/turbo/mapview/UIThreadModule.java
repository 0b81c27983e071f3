/*
 * Turbo module that lets JavaScript run code on React Native's UI queue thread. runOnUIThread
 * queues a task on that thread through the application context, and the task invokes the given
 * callback once with no arguments.
 */
package com.didi.map.turbo.mapview;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.turbo.codegen.NativeUIThreadModuleSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

public class UIThreadModule extends NativeUIThreadModuleSpec {

    private final Handler mainHandler;

    public UIThreadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void runOnUIThread(Callback callback){
        ReactApplicationContext reactApplicationContext = this.getReactApplicationContext();
        reactApplicationContext.runOnUiQueueThread(() -> {
            callback.invoke();
        });
    }
}
