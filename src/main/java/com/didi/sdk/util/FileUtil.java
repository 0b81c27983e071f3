/*
 * Static file helpers that close streams without errors, delete a directory's entries, measure a
 * file, and find the image path behind a content Uri. closeSilently, clearDirectory and
 * getFileSize return quietly on null, empty or missing input. getFilePathFromUri returns null when
 * no row or column is found.
 */
package com.didi.sdk.util;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvinia.sdk.webview.jsbridge.functions.image.PicUploadActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * <p/>
 * 文件工具类
 */
@SuppressLint("DefaultLocale")
public class FileUtil {

    /** Closes the stream, ignoring null and any IOException. */
    public static void closeSilently(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }


    /*
     * 清空文件夹下所有文件
     * */
    public static void clearDirectory(File dir) {
        if (dir == null) {
            return;
        }
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        // listFiles gives null when the directory can't be read, which ends the call.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only direct entries are deleted and the results are not checked; File.delete does
            // not remove a subdirectory that still holds files, so nested content can remain.
            f.delete();
        }
    }

    /**
     * 获取文件大小（FileInputStream.available() 的值）
     */
    public static long getFileSize(String path) {
        if (TextUtil.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        // Returns 0 for an empty path, a missing file or an IOException, so a 0 result can't be
        // told apart from an empty file.
        long size = 0;
        try (FileInputStream fis = new FileInputStream(file)) {
            size = fis.available();
        } catch (IOException e) {
            size = 0;
        }
        return size;
    }

    /**
     * 从资源文件的uri中查找文件路径
     */
    public static String getFilePathFromUri(PicUploadActivity query, Uri uri, String selection,
                                            String[] selectArgs) {
        String imagePath = null;
        Cursor cursor = null;
        try {
            String[] queryProjection = new String[]{MediaStore.Images.Media.DATA};
            // Asks only for the DATA column; a Uri without it makes getColumnIndexOrThrow throw
            // IllegalArgumentException, which yields null.
            cursor = query.getContentResolver().query(uri, queryProjection, selection, selectArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index_pic = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                imagePath = cursor.getString(column_index_pic);
                return imagePath;
            }
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            // Runs on every exit, including the early returns, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
