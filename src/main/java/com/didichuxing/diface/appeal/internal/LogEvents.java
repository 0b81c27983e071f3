/*
 * Static gateway that passes appeal analytics events to one shared, replaceable ILogInterface.
 * Events are silently dropped while no logger is set.
 */
package com.didichuxing.diface.appeal.internal;

import com.didichuxing.diface.appeal.ILogInterface;

import java.util.HashMap;

public class LogEvents {

    private static ILogInterface logger;

    public static void setLogger(ILogInterface logger) {
        LogEvents.logger = logger;
    }

    static void logAppealStart() {
        logEvent("1000");
    }

    static void logAppealEnd() {
        // Clearing the logger ends the logging session. Later events are dropped until setLogger
        // is called again.
        logEvent("1001");
        LogEvents.logger = null;
    }

    public static void logEvent(String id) {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference, even if logAppealEnd clears the field in between.
        ILogInterface logger = LogEvents.logger;
        if (logger != null) {
            logger.log(id, null, null);
        }
    }

    public static void logCode(String id, int code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);

        ILogInterface logger = LogEvents.logger;
        if (logger != null) {
            logger.log(id, params, null);
        }
    }

    public static void logMap(String id, HashMap<String, Object> params) {
        ILogInterface logger = LogEvents.logger;
        if (logger != null) {
            logger.log(id, params, null);
        }
    }
}
