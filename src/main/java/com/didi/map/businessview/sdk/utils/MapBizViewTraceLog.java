/*
 * Info-level logging wrapper over one shared Logger named MapBizViewSdk. i drops null or empty
 * messages and logs the rest prefixed with [MapBizViewSdk].
 */
package com.didi.map.businessview.sdk.utils;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class MapBizViewTraceLog {
    public static final Logger logger = LoggerFactory.getLogger(
            "MapBizViewSdk");

    public static void i(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (logger != null) {
            logger.info("[%s]: %s", "MapBizViewSdk", msg);
        }
    }
}
