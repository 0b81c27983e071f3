package com.didi.hummerx.comp;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.util.HMLog;

/** Exposed to Hummer scripts as "Logger": a script's log line at level 0 debug, 1 info, 2 warn, 3 error. */
@Component("Logger")
public class HMXLogger {

    @JsMethod("log")
    public static void log(String tag, String msg, int level) {
        switch (level) {
            case 1:
                HMLog.i(tag, msg);
                break;
            case 2:
                HMLog.w(tag, msg);
                break;
            case 3:
                HMLog.e(tag, msg);
                break;
            default:
                HMLog.d(tag, msg);
        }
    }
}
