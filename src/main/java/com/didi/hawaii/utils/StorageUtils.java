package com.didi.hawaii.utils;

import android.os.Environment;

import java.io.File;

/** Paths of the external storage root. */
public class StorageUtils {
    public static String getSDRootPath() {
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static String getRootPath() {
        String p = getSDRootPath();
        return p.endsWith(File.separator) ? p : p + File.separator;
    }
}
