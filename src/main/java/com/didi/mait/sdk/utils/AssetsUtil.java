/*
 * Copies and reads files packaged in the app's assets. copyAssetsFiles lists one asset folder and
 * hands each entry to copyAssetsFile, which streams it into a destination directory through
 * FilesUtil.copyFile. readAssetsFile returns an asset's text, and toSafeAssetsDir strips a leading
 * slash. IOExceptions are logged or swallowed rather than thrown, so callers test for null.
 */
package com.didi.mait.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AssetsUtil {
    /**
     * Each name listed directly under src is copied flat into dest, giving one result element per
     * name. A null src lists the assets root.
     */
    public static List<File> copyAssetsFiles(Context context, String src, String dest) {
        List<File> files = new ArrayList();
        String srcDir = src == null ? "" : src;
        AssetManager assetManager = context.getAssets();
        String[] names = null;
        try {
            // A listing failure leaves names null, so an empty list comes back.
            names = assetManager.list(srcDir);
        } catch (IOException e) {
            LogUtil.e("FileUtils", "Failed to get asset file list.", e);
        }
        if (names != null) {
            for (String name : names) {
                // With srcDir "web" and name "a.js" this opens "web/a.js"; at the root the bare
                // name is used.
                files.add(copyAssetsFile(context, srcDir.isEmpty() ? name : srcDir + "/" + name, dest));
            }
        }
        return files;
    }

    public static File copyAssetsFile(Context context, String src, String dest) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File destFile = null;
        try {
            inputStream = assetManager.open(src);
            // Only the base name is kept, so "web/a.js" lands at dest/a.js and replaces any file
            // already there.
            destFile = new File(dest, new File(src).getName());
            outputStream = new FileOutputStream(destFile);
            FilesUtil.copyFile(inputStream, outputStream);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                    return destFile;
                } catch (IOException ignored) {
                    return destFile;
                }
            } else {
                return destFile;
            }
        } catch (IOException e) {
            LogUtil.e("FileUtils", "Failed to copy asset file: " + src, e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Once the target was opened, destFile is non-null and is returned even though the
            // copy failed. Only an empty src or a failed open yields null.
            return destFile;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns null only if the asset cannot be opened; a read error midway keeps the lines read so
     * far. Every line gets a trailing "\n", so "a\r\nb" comes back as "a\nb\n".
     */
    public static String readAssetsFile(Context context, String src) {
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(src);
        } catch (IOException e) {
            return null;
        }
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        BufferedReader bf = new BufferedReader(reader);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            while (true) {
                String line = bf.readLine();
                if (line == null) {
                    break;
                }
                stringBuffer.append(line).append("\n");
            }
        } catch (IOException ignored) {
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return stringBuffer.toString();
    }

    /**
     * "/web/app" becomes "web/app". Only one slash is dropped, and null or empty gives "".
     */
    public static String toSafeAssetsDir(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        if (src.charAt(0) == '/') {
            return src.substring(1);
        }
        return src;
    }
}
