/*
 * Process-wide helper for keeping the screen on and dismissing the keyguard. getInstance lazily
 * builds one instance holding the application context and a bright-screen wake lock; acquire and
 * release act only when the held state differs. destroy clears the context and the static instance
 * so the next getInstance builds a fresh helper, but it does not touch the wake lock, so callers
 * release it themselves beforehand.
 */
package com.didi.nav.walk.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.didi.sdk.apm.SystemUtils;

public class ScreenHelper {

    public static ScreenHelper instance = null;

    /**
     * Synchronized so concurrent first calls create one helper; a context passed on later calls is
     * ignored, and context must be non-null because getApplicationContext is called before any
     * check.
     */
    public synchronized static ScreenHelper getInstance(Context context) {
        if (instance == null) {
            Context mContext = context.getApplicationContext();
            ScreenHelper helper = new ScreenHelper();
            helper.wakeLock = null;
            // With no application context the helper is still cached, holding neither context nor
            // wake lock, and stays that way until destroy.
            if (null == mContext) {
                WalkLog.i("ScreenHelper", "init context is null");
            } else {
                helper.appContext = mContext.getApplicationContext();
                PowerManager pm = (PowerManager) SystemUtils.getSystemService(mContext, Context.POWER_SERVICE);
                if (pm != null) {
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, and
                    // ON_AFTER_RELEASE keeps it lit briefly after release.
                    helper.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WalkNavi:WakeLock");
                }
            }
            instance = helper;
        }
        return instance;
    }

    public Context appContext;

    public PowerManager.WakeLock wakeLock;

    @SuppressLint("Wakelock")
    public void acquireWakeLock() {
        // The isHeld guard makes repeated calls acquire only once, so a single release frees the
        // lock.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void releseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public boolean isScreenOn() {
        if (appContext == null) {
            return false;
        }
        PowerManager pm = (PowerManager) SystemUtils.getSystemService(appContext, Context.POWER_SERVICE);
        boolean screenOn = false;
        if (pm != null) {
            screenOn = pm.isScreenOn();
        }
        return screenOn;
    }

    @SuppressLint("MissingPermission")
    public void unlockScreen() {
        // Acts only while the screen is off; with no context isScreenOn returns false and the
        // appContext check below stops it.
        if (isScreenOn()) {
            return;
        }
        if (appContext != null) {
            KeyguardManager km = (KeyguardManager) SystemUtils.getSystemService(appContext, Context.KEYGUARD_SERVICE);
            if (km != null) {
                String manufacturer = Build.MANUFACTURER;
                String tag;
                // Prefix match is case-insensitive because the name is lowercased, e.g. "Samsung"
                // and "motorola" both take the "Charge" tag.
                if (manufacturer.toLowerCase().startsWith("moto")
                        || manufacturer.toLowerCase().startsWith("samsung")) {
                    tag = "Charge";
                } else {
                    tag = "Tag For WalkNavi Debug";
                }
                KeyguardManager.KeyguardLock kl = km.newKeyguardLock(tag);
                try {
                    // A SecurityException here is swallowed, leaving the keyguard in place.
                    kl.disableKeyguard();
                } catch (SecurityException uie) {
                }
            }
        }
    }

    public void destroy() {
        if (appContext != null) {
            appContext = null;
        }
        if (instance != null) {
            instance = null;
        }
    }
}
