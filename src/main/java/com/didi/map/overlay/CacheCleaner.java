/*
 * Deletes everything inside a per-package cache directory under the storage root from
 * StorageUtils, leaving the directory itself in place.
 */
package com.didi.map.overlay;

import android.content.Context;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StorageUtils;

import java.io.File;

class CacheCleaner {
    private static String cacheDir = "/hawii/hm";
    private String packageName = HWSystem.getPackageName();

    public CacheCleaner(Context context) {
    }

    /**
     * Deletes depth first and stops with false at the first entry that will not delete. A
     * non-directory also returns false.
     */
    private static boolean deleteContents(File file) {
        if (!file.isDirectory()) {
            return false;
        }
        for (File file2 : file.listFiles()) {
            if (file2.isDirectory()) {
                deleteContents(file2);
            }
            if (!file2.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the path is not a directory or when anything throws.
     */
    public final synchronized boolean clearCache() {
        try {
            File file = new File(StorageUtils.getRootPath() + cacheDir + "/" + this.packageName);
            return file.isDirectory() && deleteContents(file);
        } catch (Exception e) {
            return false;
        }
    }
}
