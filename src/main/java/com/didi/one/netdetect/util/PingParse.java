package com.didi.one.netdetect.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the output of ping: the address it pinged and the round-trip time of each reply.
 */
public final class PingParse {
    private static final Pattern IP = Pattern.compile("\\((\\d{1,3}(?:\\.\\d{1,3}){3})\\)");
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+)");

    private PingParse() {
    }

    /** The address from the "PING host (a.b.c.d)" line, or "" when there is none. */
    public static String parseIp(String output) {
        if (output == null) {
            return "";
        }
        Matcher m = IP.matcher(output);
        return m.find() ? m.group(1) : "";
    }

    /** The "time=" value of every reply, in ms, as written. */
    public static List<String> parseTimes(String output) {
        List<String> times = new ArrayList<>();
        if (output != null) {
            Matcher m = TIME.matcher(output);
            while (m.find()) {
                times.add(m.group(1));
            }
        }
        return times;
    }
}
