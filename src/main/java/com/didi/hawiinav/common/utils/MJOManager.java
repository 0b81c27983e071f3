/*
 * Downloads zipped resource packs over HTTP, unpacks them into the app's files directory under
 * hwcf/MJO, and marks each finished pack as a true boolean in one private preferences file.
 * downloadMJO runs on a pool thread. It first reads a config JSON to learn the current version
 * and, unless that version's common pack is already marked, fetches the base pack (wiping older
 * resources when the version changed). Then it fetches the pack for the given id. checkMJOValid
 * answers from the same preference keys. downloadingIds stops two tasks from fetching one id at
 * once. getInstance must be called before any other member.
 */
package com.didi.hawiinav.common.utils;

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

import org.json.JSONObject;

public final class MJOManager {
    /**
     * Version string read from the config JSON. It is static, stays null until a config download
     * succeeds, and is the suffix of every id pack key ("id_version").
     */
    public static String mjoVersion;
    /**
     * Set once the common pack for mjoVersion is present. Until then checkMJOValid returns false
     * and downloadMJO repeats the config step.
     */
    public boolean baseReady;
    /**
     * Ids whose task is in progress. add fails for an id already present, which makes a second
     * downloadMJO task for it return early.
     */
    public ConcurrentHashSet<Long> downloadingIds;
    @SuppressLint("StaticFieldLeak")
    public static MJOManager instance;
    public Context context;
    public SharedPreferences	preferences;

    /**
     * Lazily builds the single instance from the application context, so a passed-in activity is
     * not held by the static field. Later calls return that first instance and ignore their
     * argument.
     */
    public static MJOManager getInstance(Context context) {
        if (instance == null) {
            Context ctx = context.getApplicationContext();
            instance = new MJOManager().init(ctx);
        }
        return instance;
    }

    private MJOManager init(Context context) {
        downloadingIds = new ConcurrentHashSet<>();
        this.context = context;
        // All pack marks and the baseVersion string live in this one file, which downloadMJO may
        // clear wholesale.
        this.preferences = SystemUtils.getSharedPreferences(context, "didi-map-mjo", Context.MODE_PRIVATE);
        return this;
    }

    /**
     * Returns true at once for a key already marked in preferences. Otherwise it clears this key's
     * zip folder and unzip folder first, so leftovers from an earlier attempt are never
     * unpacked.
     */
    public final boolean fetchMjoResource(String key) {
        if (preferences.getBoolean(key, false)) {
            HWLog.i("MJOManager", key + " has cached return");
            return true;
        }

        // The zip is kept under hwcf/mjo_zip/<key>/ and unpacked into hwcf/mjo_unzip/<key>/.
        // Because both folders are per key, fetches of different keys use separate temporary
        // folders.
        String url = "https://static.cdn.example/static/map_mjo/" + key + ".zip";
        String zipPath = context.getFilesDir().getAbsolutePath() + "/hwcf/mjo_zip/" + key + File.separator;
        String unzipPath = context.getFilesDir().getAbsolutePath() + "/hwcf/mjo_unzip/" + key + File.separator;

        boolean success = false;
        File zipFolder = new File(zipPath);
        FileUtil.deleteFiles(zipFolder);
        FileUtil.deleteFiles(new File(unzipPath));

        try {
            // The do-while(false) lets each failed step break out to the single return. success
            // stays false unless the unzip succeeded and no later step reset it.
            do {
                NetUtil.NetResponse res = NetUtil.doGet(url);
                if (res == null) break;
                byte[] data = res.bytResponse;
                if (data == null) break;
                if (!zipFolder.exists()) {
                    boolean mkRes = zipFolder.mkdirs();
                    if (!mkRes) break;
                }
                String file = zipPath + key + ".zip";
                File destDir = new File(zipPath);
                if (!destDir.exists()) {
                    boolean mkRes = destDir.mkdir();
                    if (!mkRes) break;
                }
                int bytesWrite =  IO.writeToFile(data, file, false);
                HWLog.i("MJO", "download " + file + ", length=" + bytesWrite);
                // An empty write counts as failure; success is still false at this point.
                if (bytesWrite == 0) break;
                success = ZipUtil.unzipFile(file, unzipPath);
                if (!success) break;

                String mjoPath = context.getFilesDir().getAbsolutePath() + "/hwcf/MJO/";
                File mjoFolder = new File(mjoPath);
                if (!mjoFolder.exists()) {
                    boolean mkRes = mjoFolder.mkdirs();
                    if (!mkRes) {
                        success = false;
                        break;
                    }
                }

                // Unpacked contents are merged into the shared hwcf/MJO folder, then both
                // temporary folders for this key are removed.
                File srcFile = new File(unzipPath);
                HWLog.i("MJOManager", "copy file to mjo native path:" + mjoPath);
                FileUtil.copyFolder(srcFile, mjoFolder);
                FileUtil.deleteFiles(srcFile);
                FileUtil.deleteFiles(destDir);

                // The key is marked only after the copy. If anything fails earlier, the key stays
                // unmarked and the next call starts over from emptied folders.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(key, true);
                editor.apply();
            } while (false);
        } catch (Exception e) {
            // Exceptions from the network call, unzip or copy report failure without marking the
            // key.
            success = false;
        }
        return success;
    }

    /**
     * A pack counts as valid only when the base is ready and a completed fetch marked the key
     * id_version. For example, id 42 with version "7" looks up "42_7".
     */
    public boolean checkMJOValid(long finalId) {
        if (!baseReady) {
            return false;
        }
        String fkey = finalId + "_" + mjoVersion;

        return preferences.getBoolean(fkey, false);
    }

    public void downloadMJO(final long id) {
        HWThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task, on the pool thread. Both return paths below remove the
                // id again so it can be requested later.
                if (!downloadingIds.add(id)) {
                    HWLog.i("MJOManager", "id=" + id + " is downloading");
                    return;
                }

                /*************************** download map base **********************************/
                if (!baseReady) {
                    boolean base = true;
                    String configUrl = "https://static.cdn.example/static/map_mjo/mjo_config_5.json";
                    SharedPreferences preference = MJOManager.this.preferences;
                    try {
                        do {
                            NetUtil.NetResponse res = NetUtil.doGet(configUrl);
                            if (res == null) {
                                base = false;
                                break;
                            }
                            byte[] data = res.bytResponse;
                            if (data == null) {
                                base = false;
                                break;
                            }
                            // The bytes are decoded with the platform default charset. If the JSON
                            // lacks a string "version" field, getString throws and base becomes
                            // false.
                            String configStr = new String(data);
                            JSONObject jsonObject = new JSONObject(configStr);
                            mjoVersion = jsonObject.getString("version");
                            String baseKey = "common_" + mjoVersion;
                            HWLog.i("MJOManager", "download config base version id=" + baseKey);
                            if (MJOManager.this.preferences.getBoolean(baseKey, false)) {
                                baseReady = true;
                                HWLog.i("MJOManager", mjoVersion + " has cached");
                                break;
                            }
                            // A version other than the stored baseVersion deletes the shared MJO
                            // folder and clears the whole preferences file, dropping every id
                            // mark, before the new common pack is fetched.
                            if (!preference.getString("baseVersion", "").equals(mjoVersion)) {
                                HWLog.i("MJOManager", "delete all mjo resources");

                                FileUtil.deleteFiles(new File(context.getFilesDir().getAbsolutePath() + "/hwcf/MJO/"));

                                preference.edit().clear().apply();
                            }
                            // baseVersion is written only when the base fetch succeeds. After a
                            // failed fetch it stays cleared, so the next task repeats the wipe.
                            base = fetchMjoResource(baseKey);
                            if (base) {
                                baseReady = true;
                                SharedPreferences.Editor editor = preference.edit();
                                editor.putString("baseVersion", mjoVersion);
                                editor.apply();
                            }
                        } while (false);
                    } catch (Exception e) {
                        base = false;
                    }
                    // Without a base, the id pack is not attempted and the id is released.
                    if (!base) {
                        downloadingIds.remove(id);
                        HWLog.i("MJOManager", "id=" + id + "_" + mjoVersion + " has downloaded in MJOManager:" + false);
                        return;
                    }
                }

                /*************************** download mjo resources **********************************/
                boolean success = fetchMjoResource(id + "_" + mjoVersion);

                downloadingIds.remove(id);
                HWLog.i("MJOManager", "id=" + id + "_" + mjoVersion + " has downloaded in MJOManager:" + success);
            }
        });
    }

    /**
     * Minimal set backed by a ConcurrentHashMap whose keys are the elements. add and remove report
     * whether the set changed, which the duplicate-download check relies on.
     */
    public static class ConcurrentHashSet<T> extends AbstractSet<T> {
        public final ConcurrentHashMap map;

        ConcurrentHashSet() {
            map = new ConcurrentHashMap<>();
        }

        @Override
        public final Iterator<T> iterator() {
            return map.keySet().iterator();
        }

        @Override
        public final int size() {
            return map.size();
        }

        @Override
        public final boolean add(T e) {
            // put returns the previous value, so null means the element was absent and is now
            // added. A second add of the same id returns false.
            return map.put(e, Boolean.TRUE) == null;
        }

        @Override
        public final boolean remove(Object o) {
            return map.remove(o) != null;
        }
    }
}
