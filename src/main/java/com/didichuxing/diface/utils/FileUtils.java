/*
 * Provides file helpers: an MD5 hex digest of a file's contents, quiet stream closing, and
 * deletion by File or by path. Failures come back as "" or false instead of exceptions.
 */
package com.didichuxing.diface.utils;

import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileUtils {
    private static String toHex(byte[] bytes) {
        final StringBuilder builder = new StringBuilder();

        for (byte b : bytes) {
            // Each byte is masked to 0..255 and written as two lowercase hex digits, so a 16-byte
            // MD5 gives 32 characters. Example: byte -1 becomes "ff".
            builder.append(String.format("%02x", b & 0xff));
        }

        return builder.toString();
    }

    public static String md5(File file) {
        // Null, missing or directory files return "", the same value as an I/O failure, so callers
        // cannot tell these cases apart.
        if (file == null || !file.isFile()) {
            return "";
        }

        FileInputStream stream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            stream = new FileInputStream(file);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = stream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            return toHex(digest.digest());
        } catch (Exception e) {
            LogUtils.logError(e);
            return "";
        } finally {
            // Runs on both the success and error paths. A stream left null because opening failed
            // is skipped by closeQuietly.
            closeQuietly(stream);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns false for null or nonexistent files, and also when delete fails or throws.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            try {
                return file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean deleteFileByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return deleteFile(file);
        }
        return false;
    }
}
