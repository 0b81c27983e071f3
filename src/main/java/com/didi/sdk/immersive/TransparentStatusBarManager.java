/*
 * Process-wide holder for one callback that receives an Activity for status bar handling; the
 * listener stays null until setListener is called, and each new call replaces the previous one.
 */
package com.didi.sdk.immersive;

import android.app.Activity;

/**
 * Activity沉浸式状态栏处理管理类
 */
public class TransparentStatusBarManager {

    public static TransparentStatusBarManager instance = null;
    private TransparentStatusBarManager() {
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized TransparentStatusBarManager getInstance() {
        if (instance == null) {
            instance = new TransparentStatusBarManager();
        }
        return instance;
    }

    public interface OnStatusBarTransparentListener {
        void onStatusBarTransparent(Activity activity);
    }

    public OnStatusBarTransparentListener listener;

    public final OnStatusBarTransparentListener getListener() {
        return listener;
    }

    public final void setListener(OnStatusBarTransparentListener listener) {
        this.listener = listener;
    }
}
