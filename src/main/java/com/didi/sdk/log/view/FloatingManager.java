/*
 * Owns the floating log view and a main-thread handler taken from UiThreadHandler when each
 * instance is built; the numbered Runnable classes call back into it to add the view, set its text
 * or remove it.
 */
package com.didi.sdk.log.view;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.WindowManager;

import com.didi.sdk.log.util.UiThreadHandler;

/**
 * 悬浮窗管理
 */
public class FloatingManager {

    FloatingView view = null;
    private Handler handler;

    {
        handler = UiThreadHandler.getHandler();
    }


    private FloatingManager() {
    }

    /**
     * 添加悬浮窗
     */
    final void addFloatingView(WindowManager windowManager) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        // The window takes neither focus nor touches, so input passes through to the windows
        // beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSPARENT;
        params.x = 0;
        // Negative half the display height; for a 1920-pixel-high display y is -960.
        params.y = -windowManager.getDefaultDisplay().getHeight() / 2;
        windowManager.addView(view, params);
    }

}
