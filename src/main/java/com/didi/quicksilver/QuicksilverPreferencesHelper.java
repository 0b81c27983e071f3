/*
 * Caches SharedPreferences per package and name behind soft references, records how long after
 * init each name is first requested, and uses those records to preload files. init runs once: it
 * opens the "prefs_records" store and stamps startTime. On a pool thread it then sorts the
 * recorded names by average delay, preloads the first ten at once and schedules the rest ahead of
 * their usual time. getSharedPreferences feeds recordAccess on a name's first non-preload request
 * and returns a cached or newly built instance; the cache map is only touched under the class
 * lock.
 */
package com.didi.quicksilver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class QuicksilverPreferencesHelper {
    public static boolean debugMode;
    public static boolean initialized;
    /**
     * Maps a package name to a map of file name to SoftReference of QuicksilverPreferences; built
     * lazily under the class lock, and a cleared reference leaves its key in place.
     */
    public static HashMap preferencesByPackage;
    /**
     * Holds each name's average first-access delay in ms under the name itself, and its sample
     * count under "count_" plus the name; null until init.
     */
    public static SharedPreferences recordsPreferences;
    /**
     * Wall-clock ms at init, the base of every recorded delay.
     */
    public static long startTime;
    /**
     * Used only to post delayed preload jobs, which then hand the load to the thread pool.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode, boolean fromPreload) {
        QuicksilverPreferences quicksilverPreferences;
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // For targets below 19 a null name becomes the string "null", sharing that name's cache
        // entry.
        if (targetSdkVersion < 19 && name == null) {
            name = "null";
        }
        synchronized (QuicksilverPreferencesHelper.class) {
            if (preferencesByPackage == null) {
                preferencesByPackage = new HashMap();
            }
            String packageName = context.getPackageName();
            HashMap hashMap = preferencesByPackage;
            Map map = (Map) hashMap.get(packageName);
            if (map == null) {
                map = new HashMap();
                hashMap.put(packageName, map);
            }
            // Only a name with no key in the package map is recorded, so each name is counted at
            // most once per process, and not at all if a preload reached it first.
            if (!fromPreload && !map.containsKey(name)) {
                recordAccess(name);
            }
            SoftReference softReference = (SoftReference) map.get(name);
            quicksilverPreferences = softReference == null ? null : (QuicksilverPreferences) softReference.get();
            // A missing or garbage-collected entry is rebuilt from the file and returned at once,
            // skipping the reload check below.
            if (quicksilverPreferences == null) {
                File preferencesFile = getPreferencesFile(context, name);
                quicksilverPreferences = new QuicksilverPreferences(context, name, preferencesFile, mode);
                map.put(name, new SoftReference(quicksilverPreferences));
                return quicksilverPreferences;
            }
        }
        // Mode bit 4 is Context.MODE_MULTI_PROCESS; in that case, or for targets below 11, a
        // cached instance rereads its file under its own lock when needsReload reports it stale.
        if ((mode & 4) != 0 || context.getApplicationInfo().targetSdkVersion < 11) {
            synchronized (quicksilverPreferences.lock) {
                if (quicksilverPreferences.needsReload()) {
                    quicksilverPreferences.reload();
                }
            }
        }
        return quicksilverPreferences;
    }

    /**
     * Resolves <data dir>/shared_prefs/<name>.xml, falling back to the files dir's parent and
     * creating shared_prefs if missing; "prefs_records" gives shared_prefs/prefs_records.xml.
     */
    public static File getPreferencesFile(Context context, String name) {
        File dataDir = context.getDataDir();
        if (dataDir == null) {
            dataDir = context.getFilesDir().getParentFile();
        }
        File file = new File(dataDir, "shared_prefs");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, name + ".xml");
    }

    public static synchronized void init(final Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        boolean debuggable = (context.getApplicationInfo().flags & 2) != 0;
        QuicksilverPreferences.debugMode = debuggable;
        debugMode = debuggable;
        File preferencesFile = getPreferencesFile(context, "prefs_records");
        // Built directly, not through getSharedPreferences, so the records store is neither cached
        // nor recorded.
        recordsPreferences = new QuicksilverPreferences(context, "prefs_records", preferencesFile, 0);
        startTime = System.currentTimeMillis();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                final ArrayList arrayList;
                try {
                    arrayList = new ArrayList();
                    for (Map.Entry<String, ?> entry : ((QuicksilverPreferences) QuicksilverPreferencesHelper.recordsPreferences).getAll().entrySet()) {
                        String key = entry.getKey();
                        // Keeps only average entries and drops count keys; a value that is not a
                        // Long throws, and the catch below then ends preloading.
                        if (key == null || !key.startsWith("count_")) {
                            arrayList.add(new Pair(key, (Long) entry.getValue()));
                        }
                    }
                    Collections.sort(arrayList, new QuicksilverPreferencesHelper$1$1());
                } catch (Exception unused) {
                    return;
                }
                try {
                    if (!arrayList.isEmpty()) {
                        // the ten most used preferences are loaded right away
                        for (int i = 0; i < arrayList.size() && i < 10; i++) {
                            Pair pair = (Pair) arrayList.get(i);
                            AsyncTask.THREAD_POOL_EXECUTOR.execute(new QuicksilverPreferencesHelper$2(context, (String) pair.first));
                        }
                        // the rest shortly before their usual first access
                        for (int i2 = 10; i2 < arrayList.size(); i2++) {
                            final Pair pair2 = (Pair) arrayList.get(i2);
                            // Aims ten seconds before the usual first access: average 25000 and
                            // elapsed 3000 give 25000 - 3000 - 10000 = 12000 ms; any result of
                            // zero or less loads now.
                            long elapsed = System.currentTimeMillis() - QuicksilverPreferencesHelper.startTime;
                            long delay;
                            if (elapsed < (Long) pair2.second && (Long) pair2.second > 10000L) {
                                delay = (Long) pair2.second - elapsed - 10000L;
                            } else {
                                delay = 0L;
                            }
                            Runnable runnable = new Runnable() {
                                @Override
                                public final void run() {
                                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new QuicksilverPreferencesHelper$2(context, (String) pair2.first));
                                }
                            };
                            if (delay > 0) {
                                QuicksilverPreferencesHelper.mainHandler.postDelayed(runnable, delay);
                            } else {
                                runnable.run();
                            }
                        }
                        return;
                    }
                    // With nothing recorded, a null name and the package name plus "_preferences"
                    // are preloaded instead.
                    Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                    executor.execute(new QuicksilverPreferencesHelper$2(context, null));
                    executor.execute(new QuicksilverPreferencesHelper$2(context, context.getPackageName() + "_preferences"));
                } catch (Exception unused) {
                }
            }
        });
    }

    /**
     * Returns quietly before init; otherwise folds this delay into a running mean: count 2,
     * average 4000 and elapsed 7000 give (2*4000 + 7000) / 3 = 5000 with count 3, while a first
     * sample stores the delay itself.
     */
    public static void recordAccess(String name) {
        if (recordsPreferences == null) {
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        long average = ((QuicksilverPreferences) recordsPreferences).getLong(name, 0L);
        String countKey = "count_" + name;
        long count = ((QuicksilverPreferences) recordsPreferences).getLong(countKey, 0L);
        SharedPreferences.Editor edit = ((QuicksilverPreferences) recordsPreferences).edit();
        if (count != 0) {
            average = ((count * average) + elapsed) / (1 + count);
        } else {
            average = elapsed;
        }
        SharedPreferences.Editor putLong = edit.putLong(name, average);
        long newCount = count + 1;
        putLong.putLong(countKey, newCount).apply();
    }
}
