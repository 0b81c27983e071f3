/*
 * File helpers for the download code: MD5 digests of files as lowercase hex, and choosing a
 * directory for records. createChecksum streams the file through MessageDigest in 1024-byte
 * chunks, getMD5Checksum turns the digest bytes into hex, and getFileMD5 first checks that the
 * path is a regular file. getRecordDir prefers the app's external files directory and falls back
 * to internal storage.
 */
package com.didi.speechsynthesizer.download.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    public static byte[] createChecksum(String path) throws Exception {
        InputStream fileInputStream = new FileInputStream(path);
        try {
            byte[] buffer = new byte[1024];
            MessageDigest instance = MessageDigest.getInstance("MD5");
            while (true) {
                int read = fileInputStream.read(buffer);
                // A read of zero bytes adds nothing; only -1 ends the loop and returns the digest.
                if (read > 0) {
                    instance.update(buffer, 0, read);
                }
                if (read == -1) {
                    fileInputStream.close();
                    return instance.digest();
                }
            }
        } finally {
            fileInputStream.close();
        }
    }

    public static String getFileMD5(@NonNull File file) throws NoSuchAlgorithmException, Exception {
        // Directories and missing paths give null rather than an exception.
        if (!file.isFile()) {
            return null;
        }
        return getMD5Checksum(file.getAbsolutePath());
    }

    public static String getMD5Checksum(String path) throws Exception {
        byte[] digest = createChecksum(path);
        String result = "";
        for (byte value : digest) {
            // Adding 0x100 forces three hex digits so substring(1) keeps exactly two with any
            // leading zero; byte 0x0a becomes 0x10a, "10a", then "0a", so a 16-byte digest gives
            // 32 characters.
            result += Integer.toString((value & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }


    public static File getRecordDir(Context context, String dirName) {
        File externalFilesDir = null;
        try {
            externalFilesDir = context.getExternalFilesDir(dirName);
        } catch (Throwable ignored) {
            // fall back to internal storage below
        }

        // getExternalFilesDir returns null when shared storage is unavailable, and a thrown
        // exception above is handled the same way.
        if (externalFilesDir == null) {
            if (TextUtils.isEmpty(dirName)) {
                externalFilesDir = context.getFilesDir();
            } else {
                // Builds filesDir/dirName and creates it with any missing parents; the mkdirs
                // result is not checked before returning.
                externalFilesDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + dirName);
                externalFilesDir.mkdirs();
            }
        }
        return externalFilesDir;
    }
}
