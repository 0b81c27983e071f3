/*
 * Keeps a WebActivity in portrait while locked and lets the sensor choose the orientation when
 * unlocked. start registers a RotationObserver on the system auto-rotate setting, and stop
 * unregisters it. start does nothing while an observer is registered, so calls are meant to be
 * paired. Each change of that setting makes the observer reapply portrait if locked is set.
 * setLocked updates the flag the observer reads and applies the orientation at once.
 */
package com.zenvinia.sdk.webview;

import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class ScreenOrientationMonitor {
    public WebActivity activity;
    public RotationObserver rotationObserver;
    /**
     * Starts true, but the activity's orientation only changes through setLocked or a later
     * observer callback.
     */
    public boolean locked = true;

    public ScreenOrientationMonitor(WebActivity activity) {
        this.activity = activity;
    }

    /** Watches the system auto-rotate setting while the page is open. */
    public void start() {
        if (rotationObserver != null) {
            return;
        }
        // A main-looper handler makes onChange run on the main thread, where
        // setRequestedOrientation is called.
        rotationObserver = new RotationObserver(new Handler(Looper.getMainLooper()));
        rotationObserver.resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
    }

    public void stop() {
        if (rotationObserver != null) {
            rotationObserver.resolver.unregisterContentObserver(rotationObserver);
            // Clearing the field lets a later start register again.
            rotationObserver = null;
        }
    }

    /** A locked page stays in portrait; an unlocked one follows the sensor. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        activity.setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public class RotationObserver extends ContentObserver {
        public final ContentResolver resolver;

        public RotationObserver(Handler handler) {
            super(handler);
            // The resolver comes from the enclosing monitor's activity; the observer also reads
            // that monitor's locked flag.
            resolver = activity.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Keeps a locked page in portrait on every change, except on Android 8.0
            if(locked && Build.VERSION.SDK_INT!= Build.VERSION_CODES.O){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
