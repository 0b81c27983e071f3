/*
 * Records native crashes into a crash directory and lets Java code read and clear what was left
 * there. The static initializer loads the native library, initNativeCrash passes the directory
 * path to native code once, and the query methods scan that same cached directory for a flag file
 * named native.crashed and for files ending in dmp. setAppContext must be called before any method
 * that reaches getCrashDir.
 */
package com.didi.sdk.reiff;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 采集 native crash 信息
 */
public class NativeCrashGather {

    private static Context appContext;

    /**
     * Set by the static loader and then cleared by initNativeCrash, so it doubles as a one-shot
     * guard: true means the library loaded and native init has not run yet.
     */
    private static boolean libLoaded;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    static {
        try {
            System.loadLibrary("omgcrashcapture");
            libLoaded = true;
            Log.i("NativeCrashGather", "load omg crash lib success!");
        } catch (Throwable e) {
            libLoaded = false;
            Log.i("NativeCrashGather", "load omg crash lib fail:" + e.toString());
            e.printStackTrace();
        }
    }

    private static native int nativeCrashInit(String dirPath, int mode);

    private static native int nativeCrashUnInit(String dirPath, int mode);

    public static void initNativeCrash() {
        // 只初始化一次
        if (libLoaded) {
            // Cleared before the call, so a second initNativeCrash does nothing even if this init
            // throws.
            libLoaded = false;

            try {
                nativeCrashInit(getCrashDir().getAbsolutePath(), 1);
            } catch (Throwable e) {
                Log.e("NativeCrashGather", "native crash so load failed! new bp");
            }
        }
    }

    /**
     * Returns the flag file's last-modified time and deletes the flag so the next launch does not
     * report it again; 0 when the directory or flag is absent, -1 when scanning throws.
     */
    public static long consumeNativeCrashFlag() {
        try {
            File dir = getCrashDir();
            if (dir == null || !dir.exists()) {
                return 0;
            }

            for (File f : dir.listFiles()) {
                if ("native.crashed".equals(f.getName())) {
                    Log.i("NativeCrashGather", "lauching native crash detected!");
                    long modifyTime = f.lastModified();
                    if (!f.delete()) {
                        Log.e("NativeCrashGather", "delete native crash file flag failed:" + f.getAbsolutePath());
                    }
                    return modifyTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    private static File cacheDir = null;

    /**
     * Resolved once and cached: an alpha_nc folder under external cache if possible, otherwise
     * internal cache when external storage gives null or throws.
     */
    private static File getCrashDir() {
        if (cacheDir == null) {
            File dir = null;
            try {
                dir = appContext.getExternalCacheDir();
                if (dir != null) {
                    dir = new File(dir, "alpha_nc");
                    if (!dir.exists())
                        dir.mkdir();
                }
            } catch (Throwable e) {
            }
            if (dir == null) {
                cacheDir = appContext.getCacheDir();
            } else {
                cacheDir = dir;
            }
        }
        return cacheDir;
    }

    /**
     * Keeps the name ending in dmp with the greatest lastModified; null when there is none or the
     * directory is missing.
     */
    public static File getLatestDumpFile() {
        File targetDmp = null;
        try {
            File dir = getCrashDir();
            if (dir == null || !dir.exists()) {
                return null;
            }

            for (File f : dir.listFiles()) {
                if (f.getName().endsWith("dmp")) {
                    if (targetDmp == null || targetDmp.lastModified() < f.lastModified())
                        targetDmp = f;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetDmp;
    }

    public static void deleteNativeFiles(){
        try {
            File dir = getCrashDir();
            if (dir != null && dir.exists()) {
                for (File f : dir.listFiles()) {
                    // In the dedicated folder every file is deleted; under the internal cache
                    // fallback only dump files and the flag go, so unrelated cache files survive.
                    if (!dir.equals(appContext.getCacheDir()) || f.getName().endsWith("dmp") || "native.crashed".equals(f.getName())) {
                        Log.i("NativeCrashGather", "delNativeFiles: "+f.getName());
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
