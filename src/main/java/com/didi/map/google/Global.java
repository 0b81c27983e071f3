package com.didi.map.google;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device-wide values shared by the order-route requests.
 */
public class Global {

    /**
     * Query string of the device parameters sent with requests, e.g.
     * "platform=android&os_version=33&model=Pixel".
     */
    public static String getDefaultParams() {
        return "platform=android&os_version=" + Build.VERSION.SDK_INT
                + "&model=" + Uri.encode(String.valueOf(Build.MODEL));
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The device IMEI where the app may read it, else "" (no permission, no telephony, or Android
     * 10 and later, where it is not available to apps).
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
