/*
 * Stand-in for the OSET ad SDK (com.kc.openset, served by no registry here), which never shows an ad:
 * the SDK's debug log.
 */
package com.kc.openset.ad.base.bridge.utils;

import android.util.Log;

public class LogUtilsBridge {
    public static void writeD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
