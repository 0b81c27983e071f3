/*
 * Resolves the VDR SDK working folder under the app's external storage, builds model file paths
 * inside it, and copies asset files into it. init must run first. Before init, or when external
 * storage is unavailable, baseDir is empty and every path comes out relative, such as
 * "VDRSDK/train_model4.model".
 */
package com.didi.vdr;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    private static String baseDir = "";

    public static void init(Context context) {
        File extFileDir = context.getExternalFilesDir(null);
        if (extFileDir != null) {
            // Takes the parent of the external files dir, so the SDK folder sits beside "files"
            // rather than inside it. The trailing separator lets getBaseDir append the folder name
            // directly.
            baseDir = extFileDir.getParent() + File.separator;
            File file = new File(getBaseDir());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        SystemUtils.a(4, "VDR", "base dir " + baseDir, null);
    }

    public static String getBaseDir() {
        return baseDir + "VDRSDK" + File.separator;
    }

    public static String getTrainModelPath() {
        return getBaseDir() + "train_model4.model";
    }

    public static String getElevatedRoadModelPath() {
        return getBaseDir() + "elevated_road_detection.model";
    }

    /**
     * Copies only the files directly inside an asset folder into dstPath, one level deep, and
     * overwrites any existing files. When the folder is empty or missing nothing happens, not even
     * mkdirs. Any exception, such as an item that is itself a folder and cannot be opened, ends
     * the whole copy silently, and files copied earlier stay in place.
     */
    public static void copyAssetsDir(Context ctx, String srcPath, String dstPath) {
        String[] dstArray = null;
        try {
            dstArray = ctx.getAssets().list(srcPath);
            if (dstArray != null && dstArray.length > 0) {
                File file = new File(dstPath);
                file.mkdirs();
                // One 1024-byte buffer is reused for every file.
                byte[] bytes = new byte[1024];
                for (String item : dstArray) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }

                    File srcFile = new File(srcPath, item);
                    File dstFile = new File(dstPath, item);
                    InputStream in = ctx.getAssets().open(srcFile.getPath());
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(dstFile);
                        int len;
                        while ((len = in.read(bytes)) != -1) {
                            out.write(bytes, 0, len);
                        }
                        out.flush();
                    } finally {
                        // The nested finally still closes the output stream when closing the input
                        // stream throws.
                        try {
                            in.close();
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }
}
