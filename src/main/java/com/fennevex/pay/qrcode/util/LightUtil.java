package com.fennevex.pay.qrcode.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness for showing a pay code: a scanner reads the code more easily from a bright
 * screen. Only the given page's window is brightened; it returns to normal when the page goes away.
 */
public class LightUtil {

    /** Brightens the page while a fresh pay code is shown. */
    public static void lightUp(Activity activity) {
        setMaxBrightness(activity);
    }

    /** Sets the page's window to full brightness. */
    public static void setMaxBrightness(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        activity.getWindow().setAttributes(lp);
    }
}
