/*
 * Downloads a zipped traffic-light resource package over HTTP on a background pool, unpacks it
 * into the app's files directory, and records in SharedPreferences which resource id is installed
 * and where. getInstance hands out one shared manager. init must run before the other methods,
 * because context and preferences stay null until then: resPath returns "", checkResValid returns
 * false and a download only logs. downloadRes dedups by id through downloadingIds and skips ids
 * already flagged "<id>_res". It holds the manager's lock for the download, unzip and copy steps.
 * Only one package is kept, because installing a new one wipes the resource folder and every
 * "_res" flag.
 */
package com.didi.hawiinav.travel.light.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.light.res.TrafficLightResValue;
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

/**
 * 红绿灯 资源下载及解压管理类
 */
public class TrafficLightResManager {

    @SuppressLint("StaticFieldLeak")
    public static TrafficLightResManager instance;
    private static final String TAG = "TrafficLightResManager";
    static final String zip_loc = "hwcf/trafficlight_zip/";  //本地zip路径
    static final String zip_unlocation = "hwcf/trafficlight_unzip/"; // 本地解压后 路径

    public Context context;

    public SharedPreferences preferences;

    // 在此Set集合中，说明此资源在下载中，标记下载中资源，已防止后台多线程同时下载同一个zip包
    public final ConcurrentHashSet<Long> downloadingIds = new ConcurrentHashSet<>();  // 记录下载中的资源ids

    /**
     * Suffix for preference keys, fixed to "res", so flags look like "42_res".
     */
    public final String cacheSuffix;

    // 标记 调用 downloadRes 时传递过来的url 链接
    public String resUrl;

    public TrafficLightResValue resValue;

    public TrafficLightResManager(){
        cacheSuffix = "res";
    }

    /**
     * Builds the preference key for one id; for example cacheKey(42, "res") gives "42_res".
     * clearCachedFlags matches keys by the same "_" + suffix ending.
     */
    public static String cacheKey(long key, String subfix){
        return key + "_" + subfix;
    }

    /**
     * 初始化
     */
    public void init(Context context, TrafficLightResValue resValue){
        this.context = context;
        preferences = SystemUtils.getSharedPreferences(context,
                "didi-map-trafficlight", Context.MODE_PRIVATE);
        this.resValue = resValue;
    }

    /**
     * 获取单利对象
     */
    public static TrafficLightResManager getInstance(){
        if (instance == null){
            instance = new TrafficLightResManager();
        }
        return instance;
    }

    public final String getResDir(){
        if (context == null) return "";
        return context.getFilesDir().getAbsolutePath() + "/hwcf/trafficlight_res/";
    }

    /**
     * With no resValue, returns the last stored "res_path". Otherwise it checks the flag for
     * resValue.mVersion. If that version is installed it returns the live folder from getResDir();
     * if not, it falls back to the stored path, which is "" when nothing was stored or preferences
     * is null.
     */
    public String resPath(){
        if (resValue == null) {
            return preferences != null ? preferences.getString("res_path", "") : "";
        }
        String key = cacheKey(resValue.mVersion, cacheSuffix);
        boolean cached = preferences != null && preferences.getBoolean(key, false);
        return cached ? getResDir() : (preferences != null ? preferences.getString("res_path", "") : "");
    }

    /**
     * 检测资源是否有效
     * @param resId 资源id
     */
    public boolean checkResValid(long resId){
        //本地存储 key: id_res
        String key = cacheKey(resId, cacheSuffix);

        //本地未记录下载成功 表示本地资源无效
        return preferences != null && preferences.getBoolean(key, false);
    }

    /**
     * Removes every flag ending in "_res", not just one id, so once a new package replaces the
     * folder no earlier id still reads as valid in checkResValid. All removals go through one
     * editor and are written asynchronously by apply().
     */
    private void clearCachedFlags(){
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        for (String k : preferences.getAll().keySet()){
            if (k.endsWith("_" + cacheSuffix)) editor.remove(k);
        }
        editor.apply();
    }

    /**
     * 下载资源大图资源
     * @param resId
     * @param localPath
     */
    public void downloadRes(final long resId, final String localPath){
        // Written to the shared field before the task runs. The task reads this argument, not
        // resUrl, when it starts.
        resUrl = localPath;
        HWThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // add is atomic and returns false when another task already holds this id. That
                // task keeps ownership and removes the id itself, which is why this early return
                // skips the removal below.
                if (!downloadingIds.add(resId)){
                    HWLog.i(TAG, "id=" + resId + " is downloading");
                    return ;
                }
                String key = cacheKey(resId, cacheSuffix);

                //本地存储 key: id_res
                boolean result = false;
                if (context == null){
                    HWLog.i(TAG, "traffic res context empty");
                } else {
                    // A stored true flag means this id is already installed, so no network call is
                    // made.
                    result = ((TrafficLightResManager.this.preferences != null) && TrafficLightResManager.this.preferences.getBoolean(key, false));
                    if (result){//本地有相对应的资源
                        //说明已下载完成
                        HWLog.i(TAG, key + " has cached return");
                    }else synchronized (TrafficLightResManager.this) {
                        String URL = localPath;
                        // The zip folder is shared by all ids, while the unzip folder is per key,
                        // e.g. ".../hwcf/trafficlight_unzip/42_res/".
                        String zipLoc = context.getFilesDir().getAbsolutePath() + "/" + zip_loc;
                        String zipUnLoc = context == null ? "" : context.getFilesDir().getAbsolutePath() + "/" + zip_unlocation + key + File.separator;

                        File zipFile = new File(zipLoc);
                        try {
                            NetUtil.NetResponse response = NetUtil.doGet(URL);
                            // A null response or body counts as failure, and nothing on disk is
                            // touched in that case.
                            if (response == null || response.bytResponse == null){
                                result = false;
                            }else{
                                //删除已存在的下载文件zip 与解压zip 文件中的零时文件
                                FileUtil.deleteFiles(zipFile);

                                FileUtil.deleteFiles(new File(zipUnLoc));

                                //创建下载路径
                                if (zipFile.exists() || zipFile.mkdirs()){
                                    String zipPath = zipLoc + key + ".zip";
                                    File zipDir = new File(zipLoc);
                                    if (zipDir.exists() || zipDir.mkdir()){
                                        int writeLength = IO.writeToFile(response.bytResponse, zipPath, false);
                                        HWLog.i(TAG, "download " + zipPath + ", length=" + writeLength);
                                        // Zero bytes written is treated as a failed download, and
                                        // the archive is not unzipped.
                                        if (writeLength != 0){
                                            result = ZipUtil.unzip(zipPath, zipUnLoc);
                                            if (result){
                                                String resPath = getResDir();
                                                File resFile = new File(resPath);
                                                //先删除原来文件
                                                FileUtil.deleteFiles(resFile);
                                                clearCachedFlags();

                                                //使用新的文件夹
                                                if (!resFile.exists() && !resFile.mkdirs()){
                                                    result = false;
                                                }else {
                                                    //拷贝解压后数据
                                                    File file = new File(zipUnLoc);
                                                    HWLog.i(TAG, "copy file to res native path:" + resPath);
                                                    // Copies the unpacked files into the resource
                                                    // folder, then removes the temporary unzip and zip
                                                    // folders.
                                                    FileUtil.copyFilesToRoot(zipUnLoc, resPath, resPath);
                                                    //删除本次的解压后的零时文件
                                                    FileUtil.deleteFiles(file);
                                                    FileUtil.deleteFiles(zipDir);
                                                    //写入 sharedPreferences
                                                    if (TrafficLightResManager.this.preferences != null){
                                                        SharedPreferences.Editor editor = TrafficLightResManager.this.preferences.edit();
                                                        // The flag and path are written only after the copy,
                                                        // so checkResValid turns true for this id only once
                                                        // its files are in place.
                                                        editor.putBoolean(key, true);
                                                        editor.putString("res_path", resPath);
                                                        editor.apply();
                                                    }
                                                    HWLog.i(TAG, "unzip res suc");
                                                }
                                            }
                                        }else{
                                            result = false;
                                        }
                                    }else{
                                        result = false;
                                    }
                                }else{
                                    result = false;
                                }
                            }
                        } catch (Exception e) {
                            HWLog.i(TAG, "download error = " + e);
                            result = false;
                        }
                    }
                }
                // Runs on success and on failure, so a failed id can be requested again by a later
                // downloadRes call.
                downloadingIds.remove(resId);
                HWLog.i(TAG, "id=" + resId + "_" + cacheSuffix + " has downloaded in TrafficLightManager:" + result);
            }
        });
    }

    /**
     * A Set view over the keys of a ConcurrentHashMap, giving downloadingIds thread-safe add,
     * remove and iteration. Like the map, it cannot hold null.
     */
    public static class ConcurrentHashSet<T> extends AbstractSet<T> {

        public final ConcurrentHashMap<T, Boolean> map;

        public ConcurrentHashSet() {
            map = new ConcurrentHashMap<>();
        }

        /**
         * put returns null only for the first insertion of a key, so when two threads add the same
         * id exactly one gets true.
         */
        @Override
        public final boolean add(T object) {
            //noinspection ConstantConditions
            return map.put(object, Boolean.TRUE) == null;
        }

        @Override
        public final Iterator<T> iterator() {
            return map.keySet().iterator();
        }

        @Override
        public final boolean remove(Object object) {
            return map.remove(object) != null;
        }

        @Override
        public final int size() {
            return map.size();
        }
    }
}
