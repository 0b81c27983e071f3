/*
 * Writes a tag and a message, joined by "||", as one info line to a shared logger; any Exception
 * thrown while building or logging the line is caught and dropped.
 */
package com.didi.map.setting.sdk;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class MapSettingLog {

    public static final Logger logger = LoggerFactory.getLogger("logback", "mapsetting");

    /**
     * 记录sd日志
     */
    public static void log2sd(String tag, String msg) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(tag);
            sb.append("||");
            sb.append(msg);

            String tmsg = sb.toString();
            if (TextUtils.isEmpty(tmsg)) {
                return;
            }
            logger.info(tmsg);
        } catch (Exception e) {

        }

    }
}
