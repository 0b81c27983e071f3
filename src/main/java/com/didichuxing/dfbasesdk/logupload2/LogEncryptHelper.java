/*
 * Stores an encryption flag per URL in the "access_security_log" preferences, keyed by
 * LogReporter2.getHostAndPath(url). isEncrypt is true only when the value read is 1. It passes 0
 * as the default, and setEncrypt writes 1 or -1, so unset and disabled both read false. getPrefs
 * creates the shared SPHelper once with double-checked locking on the volatile field.
 */
package com.didichuxing.dfbasesdk.logupload2;

import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.utils.SPHelper;

public class LogEncryptHelper {
    public static volatile SPHelper prefs;
    public static boolean isEncrypt(String url){
        //默认是不加密的
        return 1 == getPrefs().get(LogReporter2.getHostAndPath(url), 0);
    }

    public static void setEncrypt(String url, boolean isEncrypt){
        getPrefs().put(LogReporter2.getHostAndPath(url), isEncrypt ? 1 : -1).apply();
    }

    public static SPHelper getPrefs() {
        if(null == prefs) {
            synchronized (LogEncryptHelper.class) {
                if(null == prefs){
                    prefs = new SPHelper(AppContextHolder.getAppContext(), "access_security_log");
                }
            }
        }
        return prefs;
    }
}
