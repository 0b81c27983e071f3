/*
 * When the status bar is made transparent for an activity, applies the global activity theme to it
 * and turns on light status bar styling.
 */
package com.zenvinia.sdk.app.delegate;

import android.app.Activity;

import com.didi.commoninterfacelib.R;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.immersive.TransparentStatusBarManager;

class CommonProductMainActivityDelegate$1 implements TransparentStatusBarManager.OnStatusBarTransparentListener {
    @Override
    public final void onStatusBarTransparent(Activity activity) {
        // Only the activity passed in is changed, and other open activities keep their theme.
        activity.setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarLighting(activity, true, -1);
    }

    public CommonProductMainActivityDelegate$1() {
    }
}
