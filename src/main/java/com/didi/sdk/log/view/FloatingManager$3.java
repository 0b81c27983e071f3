/*
 * Runnable that removes the manager's floating view through the window service of the given
 * context and clears the field; it does nothing when no view is attached.
 */
package com.didi.sdk.log.view;

import android.content.Context;
import android.view.WindowManager;

import com.didi.sdk.apm.SystemUtils;

class FloatingManager$3 implements Runnable {
    Context context;
    FloatingManager manager;

    @Override
    public void run() {
        // The null check makes a second run after removal a no-op instead of a failed removeView.
        if (manager.view == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) SystemUtils.getSystemService(context, "window");
        // The manager drops its view reference after removal.
        windowManager.removeView(manager.view);
        manager.view = null;
    }
}
