package com.sdk.address.util;

import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

/** Log helpers of the address pages; everything goes to the POI library's log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        PoiBaseLog.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        PoiBaseLog.e(tag, msg);
    }

    /** Logs a formatted line; a bad format logs the raw format string. */
    public static void log(String tag, String format, Object... args) {
        String msg;
        try {
            msg = String.format(format, args);
        } catch (RuntimeException e) {
            msg = format;
        }
        PoiBaseLog.i(tag, msg);
    }

    /** Logs the search id and the names of the places a request answered with. */
    public static void printResultLog(RpcRecSug result, String kind) {
        if (result == null) {
            PoiBaseLog.i("AddressResult", kind + ": null");
            return;
        }
        StringBuilder sb = new StringBuilder(kind).append(" search_id=").append(result.search_id).append(" [");
        if (result.result != null) {
            for (RpcPoi poi : result.result) {
                if (poi != null && poi.base_info != null) {
                    sb.append(poi.base_info.displayname).append(';');
                }
            }
        }
        PoiBaseLog.i("AddressResult", sb.append(']').toString());
    }
}
