/*
 * Static logging front that passes messages to DidiMapBaMaiLog, whose system-log and logger
 * switches are set once when the class loads.
 */
package com.didi.common.map;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.tracelog.DidiMapBaMaiLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DiDiMapTraceLog {
    static {
        // 初始化巴麦日志
        DidiMapBaMaiLog.disableSystemLog(false);
        DidiMapBaMaiLog.enableLogger(true);
    }

    private static final String UI_LOGSTREAM_TAG = "DidiMap--";

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("#HH:mm:ss.sss ", Locale.getDefault());

    /**************** 日志打印 ***************************/

    public static void log(String tag, String logContent) {
        // The marker goes after the caller's tag, so tag "Route" is logged as "RouteDidiMap--".
        logInternal(tag + UI_LOGSTREAM_TAG, logContent, false);
    }

    public static void i(String tag, String logContent) {
        // Same output as log.
        log(tag, logContent);
    }

    private static void logInternal(String tag, String logMessage, boolean forceInvokeSystemMethod) {
        DidiMapBaMaiLog.log(tag, logMessage);
    }

    public interface UILogStream {

    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
}
