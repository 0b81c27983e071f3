/*
 * Adjusts a window's status bar and system UI flags. setSystemUiFlags edits the existing flag
 * bits, and the public setters build on it to give either a white bar with dark icons or a
 * transparent bar that content draws under.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {

    public static void setSystemUiFlags(View view, boolean isDarkFont, boolean toTransparent){
        if(view == null) return;

        // Starts from the view's current flags, so any bits it does not touch are kept;
        // toTransparent only adds LAYOUT_FULLSCREEN and never clears it.
        int systemUiFlags = view.getSystemUiVisibility();
        if (toTransparent) {
            systemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        // true clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives light status bar icons; false
        // sets it, which gives dark icons.
        if (isDarkFont) {
            systemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        view.setSystemUiVisibility(systemUiFlags);
    }
    /**
     * 设置白色状态栏
     */
    public static void setStatusWhite(Window window) {
        if (window == null) {
            return;
        }
        window.setStatusBarColor(Color.WHITE);
        setSystemUiFlags(window.getDecorView(), false, false);
    }

    /**
     * change to full screen
     */
    public static void setTransparent(Window window) {
        setTransparent(window, false);
    }

    /**
     * change to full screen
     */
    public static void setTransparent(Window window, boolean isDarkFont) {
        if (window == null) {
            return;
        }
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent status flag cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This overwrites all earlier flag bits, and setSystemUiFlags then adds the icon-colour
        // bit on top.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.setStatusBarColor(Color.TRANSPARENT);
        setSystemUiFlags(window.getDecorView(), isDarkFont, true);
    }

}
