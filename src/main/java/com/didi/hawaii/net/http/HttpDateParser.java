package com.didi.hawaii.net.http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server's clock as the last answer's Date header gave it: the header's text, and the phone's elapsed time
 * (SystemClock.elapsedRealtime, ms) when it was received. Nothing is known until an answer is recorded.
 */
public final class HttpDateParser {
    private static volatile String serverDate;
    private static volatile long requestLocTime;

    private HttpDateParser() {
    }

    /** The last recorded Date header, or null. */
    public static String getServerDate() {
        return serverDate;
    }

    /** Elapsed time (ms) when the last Date header was received; 0 when none was. */
    public static long requestLocTime() {
        return requestLocTime;
    }

    /** A Date header (RFC 1123, e.g. "Sun, 06 Nov 1994 08:49:37 GMT") as epoch ms; 0 when absent or unreadable. */
    public static long start(String date) {
        if (date == null || date.isEmpty()) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
