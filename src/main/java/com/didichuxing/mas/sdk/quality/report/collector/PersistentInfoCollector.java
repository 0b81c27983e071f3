/*
 * Keeps small per-install values: a once-per-day flag and a cached mid stored in the
 * "mas_user_info" preferences, and per-trunk record sequence counters stored in ServiceConfig.
 * isFirstToday reads preferences without a null check, so init must run first.
 */
package com.didichuxing.mas.sdk.quality.report.collector;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.omega.sdk.common.perforence.ServiceConfig;
import com.didichuxing.mas.sdk.quality.report.utils.OLog;

/**
 * @desc 磁盘数据采集类
 * 获取 mid 等数据.
 */

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class PersistentInfoCollector {

    private static Context context;
    private static SharedPreferences preferences;
    private static long defaultMid = 1;
    private static long cachedMid;

    public static void init(Context ctx) {
        context = ctx;
        preferences = SystemUtils.getSharedPreferences(context, "mas_user_info", Context.MODE_PRIVATE);
    }

    public static String getOmegaId() {
        return com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector.getOmegaId();
    }

    /**
     * Increments the stored counter for trunkId and saves it, so the first call returns 1.
     * Synchronization keeps the read and write together across threads, and any failure returns 0.
     */
    public static synchronized long nextRecordSeq(String trunkId) {
        long seq = 0;
        try {
            seq = 1 + ServiceConfig.getInstance().getLong(trunkId, 0L);
            ServiceConfig.getInstance().putLong(trunkId, seq);
        } catch (Exception e) {
            OLog.e("get record seq failed. " + e.getMessage());
        }
        return seq;
    }

    /** 是否当天第一次启动 */
    public static boolean isFirstToday(String name) {
        long msOfTimeZone = TimeCollector.getTimeZoneOffsetMinutes() * 60 * 1000;// 时区毫秒数
        long msOfDay = 24 * 60 * 60 * 1000L;// 一天的毫秒数

        // Adding the offset before dividing gives the local day number; for example, an offset of
        // 480 minutes adds 28800000 ms.
        long today = (System.currentTimeMillis() + msOfTimeZone) / msOfDay; // 当前距离到1970年1月1日的天数

        long lastDay = preferences.getLong(name, 0);// 获取上次启动时保存的天数
        // Returns true once per name per local day. It still returns true when saving the new day
        // fails.
        if (lastDay < today) {
            try {
                preferences.edit().putLong(name, today).apply();// 更新lastDay
            } catch (Throwable ignore) {
            }

            return true;
        }
        return false;
    }

    public static long getMid() {
        if (preferences == null) {
            return 0;
        }

        // 0 means the value has not been loaded, so a stored mid of 0 is read again on every call.
        // A missing key yields defaultMid, which is 1.
        if (0 == cachedMid) {
            cachedMid = preferences.getLong("mid", defaultMid);
        }

        return cachedMid;
    }

}
