/*
 * Deletes an app's stored data: internal cache, files, databases and shared preferences, the
 * external cache and files directories, and any paths the caller gives. cleanApplicationData runs
 * every single-area cleaner in a fixed order and then each custom path, and each cleaner can also
 * be called on its own. Directory removal goes through FilesUtil.deleteFile, while
 * cleanDatabaseByName asks the Context to delete one database by name. The external areas are
 * touched only while external storage reports mounted.
 */
package com.didi.hummerx.manager;

import android.content.Context;
import android.os.Environment;

import com.didi.mait.sdk.utils.FilesUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;

/**
 * 应用数据清理工具类
 */
public class DataCleanHelper {

    /**
     * 清除当前应用所有的数据<p/>
     * <p/>
     * 以下的数据
     * <ul>
     * <li>/data/data/com.xxx.xxx/cache</li>
     * <li>/data/data/com.xxx.xxx/files</li>
     * <li>/data/data/com.xxx.xxx/shared_prefs</li>
     * <li>/data/data/com.xxx.xxx/databases</li>
     * <li>/mnt/sdcard/android/data/com.xxx.xxx/cache</li>
     * <li>/mnt/sdcard/android/data/com.xxx.xxx/files</li>
     * <li>自定义目录</li>
     * </ul>
     *
     * @param context     context
     * @param filepathArr 自定义文件目录
     */
    public static void cleanApplicationData(Context context, String... filepathArr) {
        cleanInternalCache(context);
        cleanInternalFiles(context);
        cleanInternalDatabases(context);
        cleanInternalSharedPreference(context);
        cleanExternalCache(context);
        cleanExternalFiles(context);
        // With no extra arguments the varargs array is empty and no custom path is deleted; given
        // paths are removed in the order passed.
        for (String filePath : filepathArr) {
            cleanCustomCache(filePath);
        }
    }

    /**
     * /data/data/com.xxx.xxx/cache
     *
     * @param context context
     */
    public static void cleanInternalCache(Context context) {
        FilesUtil.deleteFile(context.getCacheDir());
    }

    /**
     * /data/data/com.xxx.xxx/files
     *
     * @param context context
     */
    public static void cleanInternalFiles(Context context) {
        FilesUtil.deleteFile(context.getFilesDir());
    }

    /**
     * /data/data/com.xxx.xxx/databases
     *
     * @param context context
     */
    public static void cleanInternalDatabases(Context context) {
        // The path is built from a fixed /data/data/ root plus the package name rather than from a
        // Context directory call, so it relies on the app data living under that root.
        FilesUtil.deleteFile(new File("/data/data/" + WsgSecInfo.packageName(context) + "/databases"));
    }

    /**
     * /data/data/com.xxx.xxx/shared_prefs
     *
     * @param context context
     */
    public static void cleanInternalSharedPreference(Context context) {
        FilesUtil.deleteFile(new File("/data/data/" + WsgSecInfo.packageName(context) + "/shared_prefs"));
    }

    /**
     * 按名字清除本应用数据库
     *
     * @param context context
     * @param dbName dbName
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        // The boolean returned by Context.deleteDatabase is discarded, so callers cannot tell
        // whether a database of that name existed.
        context.deleteDatabase(dbName);
    }

    /**
     * /mnt/sdcard/android/data/com.xxx.xxx/cache
     *
     * @param context context
     */
    public static void cleanExternalCache(Context context) {
        // Skipped unless the storage state is exactly MEDIA_MOUNTED; a read-only mount reports a
        // different state and does not qualify.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FilesUtil.deleteFile(context.getExternalCacheDir());
        }
    }

    /**
     * /mnt/sdcard/android/data/com.xxx.xxx/files
     *
     * @param context context
     */
    public static void cleanExternalFiles(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FilesUtil.deleteFile(context.getExternalFilesDir(null));
        }
    }

    /**
     * 清除自定义目录下的文件
     *
     * @param filePath filePath
     */
    public static void cleanCustomCache(String filePath) {
        FilesUtil.deleteFile(filePath);
    }

}
