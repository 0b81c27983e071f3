/*
 * Runnable that adds the manager's floating view to the given window manager when run.
 */
package com.didi.sdk.log.view;

import android.view.WindowManager;

class FloatingManager$1 implements Runnable {
    WindowManager windowManager;
    FloatingManager manager;

    @Override
    public void run() {
        manager.addFloatingView(windowManager);
    }
}
