/*
 * Decides, per log tag, whether Android log calls go through, using a minimum level for each tag.
 * init loads the filter once on the calling thread and then reloads it on the background thread on
 * each remote configuration update. The first load reads the config persisted in default shared
 * preferences. Later loads read the remote toggle and parameter and persist them for the next
 * start. Parsed "tag:level" pairs land in tagLevels, which filteredLog consults on every call.
 */
package com.didi.sdk.apm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.utils.BackgroundThread;
import com.didi.sdk.apm.utils.DebugUtils;
import com.didi.sdk.apm.utils.RemoteConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

class LogcatFilter {
    /** Filtered tags and their lowest printed level, filled from the remote configuration. */
    public static final java.util.concurrent.ConcurrentHashMap<String, Integer> cache = new java.util.concurrent.ConcurrentHashMap<>();


    private static Map<String, Integer> tagLevels = new ConcurrentHashMap<>();
    private static AtomicBoolean initialized = new AtomicBoolean();

    static void init(Context context) {
        // When DebugUtils reports enabled, nothing is loaded, tagLevels stays empty and
        // filteredLog prints every tag.
        if (DebugUtils.isEnabled()) {
            return;
        }
        Runnable task = () -> {
            loadFilterConfig(context);
        };
        task.run();
        RemoteConfiguration.addUpdateCallback(() -> {
            postOnBackground(task);
        });
    }

    private static String lastFilterConfig = null;

    private static void loadFilterConfig(Context context) {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String filterConfig = null;
            // getAndSet makes only the first run, the synchronous one from init, use the locally
            // saved config. Every callback-driven run after it goes to the remote configuration.
            if (!initialized.getAndSet(true)) {
                // for first load using local filter config, and waiting remote loaded.
                filterConfig = sp.getString("app_logcat_filter", null);
                if (filterConfig == null) return;
            } else {
                if (!RemoteConfiguration.isToggleEnabled("app_logcat_filter", false)) {
                    // disabled
                    tagLevels.clear();
                    lastFilterConfig = null;
                    sp.edit().putString("app_logcat_filter", null).apply();
                    return;
                } else {
                    filterConfig = RemoteConfiguration.getParam("app_logcat_filter", "filter", "");
                    sp.edit().putString("app_logcat_filter", filterConfig).apply();
                }
            }
            if (TextUtils.isEmpty(filterConfig)) {
                return;
            }
            filterConfig = filterConfig.trim();
            // An unchanged string is skipped, so repeated remote updates do not reparse it.
            if (TextUtils.equals(lastFilterConfig, filterConfig)) {
                // same with last filter config, ignore
                return;
            }
            lastFilterConfig = filterConfig;
            // For example, "tagA:5, tagB:0,bad" yields {tagA=5, tagB=0}. "bad" has no colon and is
            // skipped. A non-numeric level throws inside the try and is logged, and only that
            // entry is lost.
            String[] levelConfig = filterConfig.split(",");
            Map<String, Integer> newConfig = new HashMap<>();
            // tag1:5
            for (String s : levelConfig) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        String[] tagLevel = s.trim().split(":");
                        if (tagLevel.length >= 2) {
                            newConfig.put(tagLevel[0].trim(), Integer.valueOf(tagLevel[1].trim()));
                        }
                    } catch (Exception e) {
                        Log.e("LogcatFilter", "init parse config error: ", e);
                    }
                }
            }
            // putAll merges rather than replaces, so a tag dropped from a newer config keeps its
            // old level until the toggle is disabled.
            if (!newConfig.isEmpty()) {
                tagLevels.putAll(newConfig);
            }
        } catch (Exception e) {
            Log.e("LogcatFilter", "init error: ", e);
        }

    }

    private static void postOnBackground(Runnable runnable) {
        BackgroundThread.getHandler().post(runnable);
    }


    public static int filteredLog(int level, String tag, String msg, Throwable tr) {
        if (tag == null) return 0;
        Integer l = tagLevels.get(tag);
        // No entry means the message prints. A level of 0 silences the tag entirely. Otherwise the
        // call's level must reach the stored one: with tagA:5, WARN (5) and ERROR (6) print, while
        // DEBUG (3) returns 0.
        if (l == null || (l != 0 && level >= l)) {
            switch (level) {
                // ASSERT is never forwarded, so it falls through to return 0.
                case Log.ASSERT:
                    break;
                case Log.DEBUG:
                    return tr == null ? Log.d(tag, msg) : Log.d(tag, msg, tr);
                case Log.ERROR:
                    return tr == null ? Log.e(tag, msg) : Log.e(tag, msg, tr);
                case Log.INFO:
                    return tr == null ? Log.i(tag, msg) : Log.i(tag, msg, tr);
                case Log.VERBOSE:
                    return tr == null ? Log.v(tag, msg) : Log.v(tag, msg, tr);
                case Log.WARN:
                    return tr == null ? Log.w(tag, msg) : Log.w(tag, msg, tr);
            }
        }
        return 0;
    }

}
