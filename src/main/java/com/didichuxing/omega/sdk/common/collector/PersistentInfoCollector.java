package com.didichuxing.omega.sdk.common.collector;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.omega.sdk.common.utils.CommonUtil;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Values kept across launches: the install's analytics id and the event sequence numbers. */
public final class PersistentInfoCollector {

    private static final String PREFS = "omega_persistent";
    private static final AtomicLong SEQ = new AtomicLong(-1);
    private static String omegaId;

    private PersistentInfoCollector() {
    }

    private static SharedPreferences prefs() {
        Context c = CommonUtil.getContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The install's random analytics id, made on first use. */
    public static synchronized String getOmegaId() {
        if (omegaId == null) {
            SharedPreferences p = prefs();
            if (p == null) {
                return "";
            }
            omegaId = p.getString("oid", null);
            if (omegaId == null) {
                omegaId = UUID.randomUUID().toString().replace("-", "");
                p.edit().putString("oid", omegaId).apply();
            }
        }
        return omegaId;
    }

    /** The next event sequence number; never throws (counts in memory before init). */
    public static long getSeqSafe() {
        try {
            return getRecordSeqSync("e_seq");
        } catch (Throwable t) {
            return SEQ.incrementAndGet();
        }
    }

    /** The next number of the named counter, saved at once. */
    public static synchronized long getRecordSeqSync(String name) {
        SharedPreferences p = prefs();
        if (p == null) {
            return SEQ.incrementAndGet();
        }
        long next = p.getLong(name, 0) + 1;
        p.edit().putLong(name, next).commit();
        return next;
    }
}
