package com.didi.map.google;

import android.net.Uri;
import android.os.Build;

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
}
