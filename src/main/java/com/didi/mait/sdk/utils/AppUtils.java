package com.didi.mait.sdk.utils;

import android.content.Context;
import android.content.Intent;

/**
 * App-level helpers of the SDK.
 */
public class AppUtils {

    /**
     * Restarts the app: starts its launch activity in a fresh task, then ends this process so the
     * newly installed bundle is read from the start.
     */
    public static void relaunchApp(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogUtil.e("AppUtils", "relaunchApp, no launch intent");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
