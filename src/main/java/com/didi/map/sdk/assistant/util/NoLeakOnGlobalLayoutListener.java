package com.didi.map.sdk.assistant.util;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A global layout listener that holds the real one weakly, so a view tree that outlives its owner
 * does not keep the owner alive.
 */
public class NoLeakOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public NoLeakOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver.OnGlobalLayoutListener listener = listenerRef.get();
        if (listener != null) {
            listener.onGlobalLayout();
        }
    }
}
