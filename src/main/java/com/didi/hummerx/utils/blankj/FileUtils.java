/*
 * Computes byte sizes of files and directory trees with java.io.File, summing nested directories
 * recursively.
 */
package com.didi.hummerx.utils.blankj;

import java.io.File;

public final class FileUtils {

    /**
     * Returns 0 for null, missing, non-directory or empty input; for example, a 10-byte file plus
     * a subdirectory holding a 5-byte file gives 15.
     */
    public static long getDirSize(final File dir) {
        if (dir == null) {
            return 0;
        }

        if (!dir.exists()) {
            return 0;
        }

        if (!dir.isDirectory()) {
            return 0;
        }

        long dirSize = 0;
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return 0;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                dirSize += getDirSize(file); // 递归调用继续统计
            } else {
                dirSize += file.length();
            }
        }

        return dirSize;
    }

    /**
     * Null gives 0 and a directory gives its tree total, while a missing path or one that is not a
     * regular file gives -1.
     */
    public static long getFileSize(final File file) {
        if (file == null) {
            return 0;
        }

        if (file.isDirectory()) {
            return getDirSize(file);
        }

        if (!file.exists()) {
            return -1;
        }

        if (!file.isFile()) {
            return -1;
        }

        return file.length();
    }

}
