/*
 * Provides a per-process session id and a request sequence counter. init must run first: before
 * it, nextSequence and seqValue return "" and getSessionId returns null. Calling init again makes
 * a new id and restarts numbering.
 */
package com.didi.map.common.utils;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.Md5Util;
import com.didi.map.alpha.adapt.MapUtil;

import java.util.concurrent.atomic.AtomicInteger;

public final class NetSeqUtils {
    private static boolean initialized = false;
    private static AtomicInteger sequence;
    private static String sessionId;

    private NetSeqUtils() { }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * The first call after init returns "1".
     */
    public static String nextSequence() {
        if (sequence == null) {
            return "";
        }
        return "" + sequence.incrementAndGet();
    }

    /** The last sequence number handed out ("" before init), without taking a new one. */
    public static String seqValue() {
        if (sequence == null) {
            return "";
        }
        return "" + sequence.get();
    }

    public static void init() {
        sessionId = generateSessionId();
        sequence = new AtomicInteger(0);
        initialized = true;
    }

    /**
     * Joins the DDFP value, the last ten digits of HWSystem.currentTime() and a random ten-digit
     * number, then passes the string to Md5Util.a. The time string needs at least ten digits or
     * substring throws.
     */
    private static String generateSessionId() {
        String ddfp = MapUtil.getDDFP();
        StringBuilder builder = new StringBuilder(ddfp.length() + 20).append(ddfp);
        String s = Long.toString(HWSystem.currentTime());
        int len = s.length();
        s = s.substring(len - 10, len);
        String seed = builder.append(s).append((long) ((1.0 + Math.random() * 9.0) * 1.0E9)).toString();
        return Md5Util.a(seed);
    }
}
