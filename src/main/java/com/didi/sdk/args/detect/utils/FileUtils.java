/*
 * Filesystem helpers for the depth report. They resolve the app's internal and external base
 * directories as the parents of its cache directories, check directories, count slashes, read a
 * last-access time and sum the size of a tree. The resolving methods return null instead of
 * throwing when the context is null or a directory on the way does not exist.
 */
package com.didi.sdk.args.detect.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.LinkedList;

public class FileUtils {
    public static boolean isValidDirectory(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static int countSlashes(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '/') {
                count++;
            }
        }

        return count;
    }

    /**
     * targetSubPath is appended raw, with "/" selecting the base directory itself. The resulting
     * path is not checked for existence.
     */
    @Nullable
    public static File getFileFromData(Context context, String targetSubPath) {
        if (context == null) {
            return null;
        }

        File cacheDir = context.getCacheDir();
        if (!isValidDirectory(cacheDir)) {
            return null;
        }

        File dataDir = cacheDir.getParentFile();
        if (!isValidDirectory(dataDir)) {
            return null;
        }

        String path;
        if (TextUtils.equals("/", targetSubPath)) {
            path = dataDir.getAbsolutePath();
        } else {
            path = dataDir.getAbsolutePath() + targetSubPath;
        }

        return new File(path);
    }

    @Nullable
    public static File getFileFromStorage(Context context, String targetSubPath) {
        if (context == null) {
            return null;
        }

        // getExternalCacheDir can return null when shared storage is unavailable, and the check
        // then returns null.
        File extCacheDir = context.getExternalCacheDir();
        if (!isValidDirectory(extCacheDir)) {
            return null;
        }

        File storageDir = extCacheDir.getParentFile();

        if (!isValidDirectory(storageDir)) {
            return null;
        }

        String path;
        if (TextUtils.equals("/", targetSubPath)) {
            path = storageDir.getAbsolutePath();
        } else {
            path = storageDir.getAbsolutePath() + targetSubPath;
        }

        return new File(path);
    }

    /**
     * Reads the NIO access time on API 26 and above. On older versions, or when reading the
     * attributes fails, it falls back to the modification time. A null or missing file gives 0.
     */
    public static long getLastAccessTime(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                return attr.lastAccessTime().toMillis();

            } catch (Exception ignore) {}
        }

        return file.lastModified();
    }

    /**
     * The same base directory as getFileFromData with "/", returned as a path string or null.
     */
    public static String getInternalDirPath(Context context) {
        if (context == null) {
            return null;
        }

        File cacheDir = context.getCacheDir();
        if (!isValidDirectory(cacheDir)) {
            return null;
        }

        File file = cacheDir.getParentFile();
        if (!isValidDirectory(file)) {
            return null;
        }

        return file.getAbsolutePath();
    }

    public static String getExternalDirPath(Context context) {
        if (context == null) {
            return null;
        }

        File cacheDir = context.getExternalCacheDir();
        if (!isValidDirectory(cacheDir)) {
            return null;
        }

        File file = cacheDir.getParentFile();
        if (!isValidDirectory(file)) {
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * Sums the lengths of every non-directory under the file depth-first, using the list as a
     * stack. Unlistable directories are skipped. Any exception returns the partial sum, so a null
     * file gives 0.
     */
    public static long sizeOf(File file) {
        long size = 0;

        try {
            if (!file.exists()) {
                file.toString();
                return 0;
            }

            if (!file.isDirectory()) {
                return file.length();
            }

            final LinkedList<File> dirs = new LinkedList<>();
            dirs.push(file);

            while(!dirs.isEmpty()) {
                final File tmpDir = dirs.pop();

                final File[] files = tmpDir.listFiles();
                if (files == null) {
                    continue;
                }

                for (final File key : files) {
                    if (!key.isDirectory()) {
                        // Not be a directory
                        size += key.length();
                    } else {
                        dirs.push(key);
                    }
                }
            }

            return size;
        } catch (Exception ignore) {
        }

        return size;
    }
}
