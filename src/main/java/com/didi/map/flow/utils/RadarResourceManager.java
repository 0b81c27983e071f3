/*
 * Downloads a zipped radar resource package on a worker thread, unpacks it and installs it under
 * RADAR_RES_PATH in the app's files directory. SharedPreferences records which id is installed and
 * where. init must run first to supply the context and preferences. Each downloadRes call goes
 * through one do-while(false) block: skip if already cached, fetch, write the zip, unzip, replace
 * the install directory, then update the preferences. Any failure breaks to the shared cleanup.
 * downloadingIds stops two tasks for the same id from running at once.
 */
package com.didi.map.flow.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWThreadPool;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.FileUtil;
import com.didi.hawaii.utils.IO;
import com.didi.hawaii.utils.ZipUtil;
import com.didi.sdk.apm.SystemUtils;
import com.sdk.poibase.PoiBaseLog;

import java.io.File;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 雷达图资源管理
 */
public class RadarResourceManager {

    /**
     * Also stored under "radar_resource_key" after a successful install.
     */
    public final static String RADAR_RES_PATH = "/map_flow/radar_res/";

    public Context context;
    public SharedPreferences sharedPreferences;

    public String resourceUrl;

    /**
     * Holds the ids being downloaded now; ids are removed when their task ends, whatever the
     * result.
     */
    public final ConcurrentHashSet<Long> downloadingIds = new ConcurrentHashSet<>();

    /**
     * Without this call, context stays null and every download stops at the first check.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        sharedPreferences = SystemUtils.getSharedPreferences(context, "resource_sp", Context.MODE_PRIVATE);
    }

    /**
     * resourceUrl keeps the latest URL, but the task downloads the resPackageUrl it was given.
     */
    public void downloadRes(final long id, String resPackageUrl) {
        resourceUrl = resPackageUrl;
        HWThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // add returns false when another task already holds this id, so the duplicate
                // returns without touching any files.
                if (!downloadingIds.add(id)) {
                    PoiBaseLog.i("RadarResourceManager", "id=" + id + " is downloading");
                    return;
                }

                // For id 42 this gives "42_resource", which is both the preferences key and the
                // name of the unzip subfolder.
                String resId = "" + id + "_resource";
                boolean isSuc = false;
                do {
                    if (context == null) {
                        PoiBaseLog.i("RadarResourceManager", "traffic res context empty");
                        break;
                    }

                    // An id already marked true in preferences counts as success with no network
                    // call.
                    boolean isCached = sharedPreferences != null && sharedPreferences.getBoolean(resId, false);
                    if (isCached) {
                        PoiBaseLog.i("RadarResourceManager", resId + " has cached return");
                        isSuc = true;
                        break;
                    }

                    String url = resPackageUrl;
                    String zipPath = context.getFilesDir().getAbsolutePath() + "/map_flow/radar_res_zip/";

                    String unzipPath = "";
                    if (context != null) {
                        unzipPath = context.getFilesDir().getAbsolutePath() + "/map_flow/radar_res_unzip/" + resId + File.separator;
                    }

                    File zipDir = new File(zipPath);

                    try {
                        NetUtil.NetResponse result = NetUtil.doGet(url);
                        if (result == null || result.bytResponse == null) {
                            break;
                        }

                        // Old zip and unzip contents are cleared only after the response arrived,
                        // so a failed fetch leaves earlier files in place.
                        FileUtil.deleteFiles(zipDir);
                        FileUtil.deleteFiles(new File(unzipPath));

                        if (!zipDir.exists() && !zipDir.mkdirs()) {
                            break;
                        }

                        // From here on zipPath is the file path, such as
                        // ".../radar_res_zip/42_resource.zip", while zipDir is still its folder.
                        zipPath += resId + ".zip";
                        if (!zipDir.exists() && !zipDir.mkdir()) {
                            break;
                        }

                        int ret = IO.writeToFile(result.bytResponse, zipPath, false);
                        PoiBaseLog.i("RadarResourceManager", "download " + zipPath + ", length=" + ret);
                        // A write count of 0 counts as failure.
                        if (ret == 0) {
                            break;
                        }

                        boolean ziped = ZipUtil.unzip(zipPath, unzipPath);
                        if (!ziped) {
                            break;
                        }

                        String resPath = "";
                        if (context != null) {
                            resPath = context.getFilesDir().getAbsolutePath() + RADAR_RES_PATH;
                        }

                        File rootDir = new File(resPath);
                        // The whole install directory is wiped before copying, so it ends up
                        // holding only this id's files.
                        FileUtil.deleteFiles(rootDir);

                        if (!rootDir.exists() && !rootDir.mkdirs()) {
                            break;
                        }

                        File unzipDir = new File(unzipPath);
                        PoiBaseLog.i("RadarResourceManager", "copy file to res native path:" + resPath);
                        FileUtil.copyFilesToRoot(unzipPath, resPath, resPath);
                        FileUtil.deleteFiles(unzipDir);
                        FileUtil.deleteFiles(zipDir);

                        if (sharedPreferences != null) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The install directory now holds only this id's files.
                            for (String key : sharedPreferences.getAll().keySet()) {
                                // The pattern matches keys such as "42_resource" or "-7_resource";
                                // only the current id's key and keys in other formats are kept.
                                if (key.matches("-?\\d+_resource") && !key.equals(resId)) {
                                    editor.remove(key);
                                }
                            }
                            editor.putBoolean(resId, true);
                            editor.putString("radar_resource_key", resPath);
                            editor.apply();
                        }

                        PoiBaseLog.i("RadarResourceManager", "unzip res suc");
                        isSuc = true;
                    } catch (Exception e) {
                        PoiBaseLog.i("RadarResourceManager", "download error = " + e);
                    }

                } while (false);

                // Always reached, so a failed id can be retried by a later call.
                downloadingIds.remove(id);
                PoiBaseLog.i("RadarResourceManager", "id=" + resId + " has downloaded in RadarResourceManager:" + isSuc);
            }
        });
    }

    /**
     * A set backed by ConcurrentHashMap with Boolean.TRUE values. add is a single atomic put that
     * reports true only when the key was absent, which is what the duplicate check in downloadRes
     * relies on.
     */
    public static class ConcurrentHashSet<T> extends AbstractSet<T> {
        public final ConcurrentHashMap map = new ConcurrentHashMap();

        public ConcurrentHashSet() {
        }

        @Override
        public final boolean add(T t) {
            return this.map.put(t, Boolean.TRUE) == null;
        }

        @Override
        @NonNull
        public final Iterator<T> iterator() {
            return this.map.keySet().iterator();
        }

        @Override
        public final boolean remove(Object t) {
            return this.map.remove(t) != null;
        }

        @Override
        public final int size() {
            return this.map.size();
        }
    }

    /**
     * The instance is created when this holder class is first loaded, that is on the first
     * getInstance call.
     */
    public static final class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        public static final RadarResourceManager instance = new RadarResourceManager();
    }

    public static RadarResourceManager getInstance() {
        return SingletonHolder.instance;
    }
}
