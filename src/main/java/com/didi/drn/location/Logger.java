package com.didi.drn.location;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

public class Logger {
    /**
     * Always forced into the location SDK log as "owner msg".
     */
    public static void log(String owner, String msg) {
        LogHelper.forceLogBamai(owner + " " + msg);
    }
}
