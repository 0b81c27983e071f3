/*
 * Builds short brace-wrapped strings for log output from strings, lists, maps and locations. Null
 * inputs are rendered as the text "null" instead of throwing.
 */
package com.didi.trackupload.sdk.utils;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogStringUtils {
    /**
     * A null argument gives "{null}", because StringBuilder appends null as "null".
     */
    public static String wrapBraces(String data) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(data);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Every element is followed by a semicolon, so ["a","b"] gives "{a;b;}" and an empty list
     * gives "{}".
     */
    public static String formatList(List<String> list) {
        if (list == null) {
            return "{null}";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        for (String str : list) {
            sb.append(str);
            sb.append(";");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Lists only the keys whose value is non-null, in the map's own iteration order.
     */
    public static String formatNonNullKeys(Map<String, ?> map) {
        if (map == null) {
            return "{null}";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                sb.append(entry.getKey());
                sb.append(";");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    public static String formatLocation(TrackLocationInfo location) {
        // Locale.CHINA keeps '.' as the decimal separator. Coordinates print with six decimals, so
        // lng 116.4 prints as 116.400000.
        return location == null?"null": String.format(Locale.CHINA, "{%.6f,%.6f,%s,%d}", location.lng, location.lat, location.locType, location.timestamp64_loc);
    }
}
