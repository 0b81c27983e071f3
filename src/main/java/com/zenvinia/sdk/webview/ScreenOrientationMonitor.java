package com.zenvinia.sdk.webview;

import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;

public class ScreenOrientationMonitor {
    public WebActivity activity;
    public RotationObserver rotationObserver;

    /**
     * Inner class so it can reach the outer activity, which must be set before construction
     * because the constructor reads its content resolver.
     */
    public class RotationObserver extends ContentObserver {
        public final ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            resolver = activity.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Keeps the page in portrait on every change, except on Android 8.0
            if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.O){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
