/*
 * Downloads a zipped traffic-light resource pack for a numeric id, unpacks it and installs its
 * files into one resource directory under the app's files dir. Success is recorded in
 * SharedPreferences under a key such as "42_res", together with the installed path. Callers get
 * the shared instance from getInstanceV2 and must call init first; without a context or
 * preferences, resPath returns an empty string, checkResValid returns false and downloadRes only
 * logs. downloadRes runs on HWThreadPool: downloadingIds drops a second request for an id already
 * in flight, and a lock on the manager lets one install at a time touch the directories. After a
 * successful install, only that install's own id is still marked valid.
 */
package com.didi.hawiinav.light.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWThreadPool;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;
import com.didi.hawaii.utils.ZipUtil;
import com.didi.sdk.apm.SystemUtils;

import java.io.File;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficLightResManager {
    private static final String TAG = "TrafficLightResManager";
    /**
     * These fields are static and the constructor reassigns them, so all instances share them and
     * they hold the V2 names once any instance exists.
     */
    public static String spName = "didi-map-drv-trafficlight";
    public static String unzipDirPath = "/hwcf/drv_trafficlight_unzip/";
    public static String resDirPath = "/hwcf/drv_trafficlight_res/";
    public static String zipDirPath = "/hwcf/drv_trafficlight_zip/";
    public Context context;
    public SharedPreferences preferences;
    public TrafficLightResValue resValue;
    public String downloadUrl;
    @SuppressLint("StaticFieldLeak")
    public static TrafficLightResManager instance;
    /**
     * Ids whose download task is running; the task itself adds each id and removes it when done.
     */
    public final ConcurrentHashSet<Long> downloadingIds = new ConcurrentHashSet<>();

    public final String keySuffix;

    /**
     * Id 42 with suffix "res" gives "42_res"; the same string is used for the flag key and for the
     * per-id unzip folder.
     */
    public static String buildKey(long id, String suffix) {
        return id + "_" + suffix;
    }

    public static TrafficLightResManager getInstanceV2() {
        // Created on the first call and reused afterwards; creating it switches the static names
        // and paths.
        if (instance == null) {
            instance = new TrafficLightResManager();
        }
        return instance;
    }

    public TrafficLightResManager() {
        keySuffix = "res";
        // 切换至新的SP资源空间和资源目录
        spName = "didi-map-drv-trafficlightV2";
        unzipDirPath = "/hwcf/drv_trafficlight_unzip2/";
        resDirPath = "/hwcf/drv_trafficlight_new_res/";
        zipDirPath = "/hwcf/drv_trafficlight_zip_v2/";
    }

    public void init(Context context, TrafficLightResValue resValue) {
        this.context = context;
        // The constructor has already set spName to the V2 name, so this opens the V2 preferences
        // file.
        this.preferences = SystemUtils.getSharedPreferences(context, spName, Context.MODE_PRIVATE);
        this.resValue = resValue;
    }

    public String resPath() {
        // Without resValue, returns the last recorded install path, or an empty string if none was
        // recorded or init was not called.
        if (resValue == null) {
            return null == preferences ? "" : preferences.getString("drv_res_path", "");
        }

        // If the flag for resValue's version is set, returns the current resource directory;
        // otherwise falls back to the stored path.
        String key = buildKey(resValue.mVersion, keySuffix);
        boolean hasSuccess = null != preferences && preferences.getBoolean(key, false);
        if (hasSuccess) {
            return getResDirPath();
        }
        return null == preferences ? "" : preferences.getString("drv_res_path", "");
    }

    public final String getResDirPath() {
        // An absolute path ending in a separator, such as <files
        // dir>/hwcf/drv_trafficlight_new_res/; empty before init.
        return null == context ? "" : context.getFilesDir().getAbsolutePath() + resDirPath;
    }

    /**
     * 判断res对应的资源是否有效
     */
    public boolean checkResValid(long id) {
        String key = buildKey(id, keySuffix);
        return null != preferences && preferences.getBoolean(key, false);
    }

    private void clearCachedFlags() {
        if (null == preferences) return;
        SharedPreferences.Editor editor = preferences.edit();
        // Removes each key ending in "_res" and keeps "drv_res_path", which ends differently; the
        // editor gathers the removals and apply writes them together.
        for (String k : preferences.getAll().keySet()) {
            if (k.endsWith("_" + keySuffix)) editor.remove(k);
        }
        editor.apply();
    }

    public void downloadRes(final long id, String url) {
        // The field keeps the most recent URL; the task uses the URL passed to this call.
        downloadUrl = url;
        final String requestUrl = url;

        HWThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // add returns false when the id is already present, so a duplicate request returns
                // without touching any files.
                if (!downloadingIds.add(id)) {
                    HWLog.i(TAG, "id=" + id + " is downloading");
                    return;
                }

                boolean success = false;
                String key = buildKey(id, keySuffix);
                if (null == context) {
                    HWLog.i(TAG, "traffic res context empty");
                } else {
                    // An id that is already flagged counts as success and skips the network; this
                    // check runs before the lock is taken.
                    boolean hasSuccess = (null != preferences) && preferences.getBoolean(key, false);
                    if (hasSuccess) {
                        success = true;
                        HWLog.i(TAG, key + " has cached return");
                    } else synchronized (TrafficLightResManager.this) {

                        String url = requestUrl;

                        // All ids share one zip directory, while each id unzips into its own
                        // folder named after its key.
                        String path = context.getFilesDir().getAbsolutePath() + zipDirPath;

                        String unzipNativePath = null == context ?
                                "" :
                                (context.getFilesDir().getAbsolutePath() + unzipDirPath) + key + File.separator;
                        File zipPathFile = new File(path);
                        try {
                            // A null response or a null body leaves success false and deletes
                            // nothing.
                            NetUtil.NetResponse response = NetUtil.doGet(url);
                            if (response != null && response.bytResponse != null) {
                                // 先删除之前的解压过的文件
                                FileUtil.deleteFiles(zipPathFile);
                                FileUtil.deleteFiles(new File(unzipNativePath));

                                success = zipPathFile.exists() || zipPathFile.mkdirs();
                                if (success) {
                                    String zipFileName = path + key + ".zip";
                                    // This is the same zip directory as zipPathFile, so the check
                                    // passes once that directory exists.
                                    File zipFile = new File(path);
                                    success = zipFile.exists() || zipFile.mkdir();
                                    if (success) {
                                        int length = IO.writeToFile(response.bytResponse, zipFileName, false);
                                        HWLog.i(TAG, "download " + zipFileName + ", length=" + length);
                                        // start 解压
                                        success = length != 0;
                                        if (success) {
                                            boolean unzipSuc = ZipUtil.unzip(zipFileName, unzipNativePath);
                                            success = unzipSuc;
                                            if (unzipSuc) {
                                                String nativePath = getResDirPath();
                                                File resFile = new File(nativePath);
                                                // 先删除之前的
                                                FileUtil.deleteFiles(resFile);
                                                // Flags for every id are cleared along with the old
                                                // files, so no id stays marked valid for the
                                                // contents being replaced.
                                                clearCachedFlags();
                                                success = resFile.exists() || resFile.mkdirs();
                                                if (success) {
                                                    File unzipFile = new File(unzipNativePath);
                                                    HWLog.i(TAG, "copy file to res native path:" + nativePath);
                                                    // Copies the unpacked files into the resource
                                                    // directory, then removes the temporary unzip and
                                                    // zip directories.
                                                    FileUtil.copyFilesToRoot(unzipNativePath, nativePath, nativePath);
                                                    FileUtil.deleteFiles(unzipFile);
                                                    FileUtil.deleteFiles(zipFile);
                                                    // The flag and path are written only after the copy,
                                                    // so checkResValid turns true only once the files
                                                    // are in place; apply writes them to disk
                                                    // asynchronously.
                                                    if (null != preferences) {
                                                        SharedPreferences.Editor editor = preferences.edit();
                                                        editor.putBoolean(key, true);
                                                        editor.putString("drv_res_path", nativePath);
                                                        editor.apply();
                                                    }
                                                    HWLog.i(TAG, "unzip res suc");
                                                }
                                            }
                                        }
                                        // end
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception during download, write or unzip ends in failure;
                            // directories that were already cleared stay cleared.
                            success = false;
                            HWLog.i(TAG, "download error = " + e);
                        }
                    }
                }



                // Releases the id so a later call for it can run again.
                downloadingIds.remove(id);
                HWLog.i(TAG, "id=" + id + "_" + keySuffix + " has downloaded in TrafficLightManager:" + success);
            }
        });
    }

    /**
     * Set集合对应的并发线程集合类
     */
    public static class ConcurrentHashSet<T> extends AbstractSet<T> {
        /**
         * Each element is a key mapped to one shared marker value; ConcurrentHashMap rejects null
         * keys, so adding a null element throws.
         */
        public final ConcurrentHashMap map = new ConcurrentHashMap();
        private static final Object PRESENT = Boolean.TRUE;

        public ConcurrentHashSet() { }

        @Override
        public final boolean add(T e) {
            // put returns the previous value, so this is true only for the first caller to add a
            // given element, even across threads.
            return this.map.put(e, PRESENT) == null;
        }

        @Override
        public final Iterator<T> iterator() {
            return this.map.keySet().iterator();
        }

        @Override
        public final boolean remove(Object o) {
            return this.map.remove(o) != null;
        }

        @Override
        public final int size() {
            return this.map.size();
        }
    }

}
