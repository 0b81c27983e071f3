/*
 * Registers a status-bar listener when an activity is created and then hands creation to the base
 * class. When the listener reports that an activity's status bar has become transparent, it
 * applies the global activity theme and calls StatusBarLightingCompat with true and opaque white.
 * Destroy only calls the base class.
 */
package com.zenvinia.sdk.app.delegate;

import android.app.Activity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.app.delegate.ActivityDelegate;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.rider.R;

@ServiceProvider
public class CommonProductMainActivityDelegate extends ActivityDelegate {

    private final String tag = "CommonActivityDelegate";

    private Logger logger = LoggerFactory.a("ActyDlgChannel");

    @Override
    public void onCreate(Activity activity) {
        // The listener is set before super.onCreate, so it is already in place when the base class
        // handles creation.
        TransparentStatusBarManager.getInstance().setListener(statusBarListener);
        super.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
    }

    /**
     * Field initializers run during construction, so this listener is non-null by the time
     * onCreate registers it.
     */
    private TransparentStatusBarManager.OnStatusBarTransparentListener statusBarListener = new TransparentStatusBarManager.OnStatusBarTransparentListener() {
        @Override
        public void onStatusBarTransparent(Activity activity) {
            // 设置主题与状态栏样式
            activity.setTheme(R.style.GlobalActivityTheme);
            // 0xFFFFFFFF is opaque white in ARGB form, and true is passed as the lighting flag.
            StatusBarLightingCompat.a(activity, true, 0xFFFFFFFF);
        }
    };
}
