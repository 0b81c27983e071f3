/*
 * Copies bundled asset files into app storage, chooses that storage directory, deletes single
 * files and extracts zip archives. Asset copies go through copyAssetFile, which keeps a marker in
 * PreferenceSetting so repeat calls can skip files already copied. getRecordDir decides where
 * files land for each of the asset path helpers. Failures come back as return values: null or an
 * empty string from the asset helpers, and false from delete and unZiFiles.
 */
package com.weltetor.didispeech.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    public static final String assetsRoot = "speech";

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Resolves the folder through getRecordDir and appends fileName. Nothing is copied or checked
     * here.
     */
    public static String assetsDataPath(Context context, String folder, String fileName) {
        return getRecordDir(context, folder).getAbsolutePath() + File
                .separator +
                fileName;
    }

    //assets的文件复制到沙盒,返回沙盒的父目录
    public static String assetsFileToData(Context context, String path) {

        String parentPath = null;
        try {
            // list returns the names directly under path. An empty listing copies nothing but
            // still returns the parent path.
            String[] fileNames = context.getResources().getAssets().list(path);

            File recordDir = getRecordDir(context, path);
            // copyAssetFile appends path again, so files land in recordDir itself. Returns null if
            // listing, directory lookup or any copy fails.
            parentPath = recordDir.getParentFile().getAbsolutePath();

            for (String fileName : fileNames) {
                // For path "speech" and the file "a.bin", the asset speech/a.bin is written to
                // parentPath/speech/a.bin, which is inside recordDir.
                copyAssetFile(context, path + File.separator + fileName, parentPath);
            }
        } catch (Exception ex) {
            parentPath = null;
        }

        return parentPath;
    }

    //assets的文件复制到沙盒,返回沙盒中的文件路径
    public static String assetsFileToString(Context context, String fileName) {

        // A null folder gives the app's root files directory, the external one when it is
        // available.
        File recordDir = getRecordDir(context, null);

        String returnPath;
        try {
            copyAssetFile(context, fileName, recordDir.getAbsolutePath());
            returnPath = recordDir.getAbsolutePath();
        } catch (IOException ex) {
            // copyAssetFile rethrows copy failures, so an empty string means the copy did not
            // work.
            return "";
        }
        // fileName may contain subfolders, and the returned path mirrors the asset path under
        // recordDir.
        return returnPath + File.separator + fileName;
    }

    /**
     * Writes the asset assetFileName to target/assetFileName and replaces any file already there,
     * unless the skip check below holds. After a successful copy, the marker string is stored in
     * preferences under the target directory path.
     */
    public static void copyAssetFile(Context context, String assetFileName, String target) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        int len;
        try {
            file = new File(target + File.separator + assetFileName);
            // The marker is kept per target directory, not per file. Once any copy into target has
            // succeeded, every file already present there is skipped, while a missing file is
            // still copied.
            if (file.exists() && TextUtils.equals("0.1.20.13", PreferenceSetting
                    .getString(context, target, ""))) {
                return;
            }
            is = context.getResources().getAssets().open(assetFileName);
            // mkdir creates only the immediate parent. If a higher level is missing, opening the
            // output stream throws and the copy fails.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdir();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            PreferenceSetting.setString(context, target, "0.1.20.13");
        } catch (Exception e) {
            // fos is non-null only after the target file was opened, so only a partly written file
            // gets deleted. A failure before that leaves any existing file alone.
            if (fos != null) {
                closeQuietly(fos);
                file.delete();
            }
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * Returns true if the file was absent, or if it existed when delete was called, whatever
     * delete itself returned. It returns false only if an exception was thrown.
     */
    public static boolean delete(String path) {
        boolean result = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
                result = true;
            } else
                result = true;
        } catch (Exception e){}
        return result;
    }

    /**
     * Prefers the app-specific external files directory, which can be null or throw when storage
     * is unavailable. The fallback is the internal files directory, with folder created beneath it
     * by mkdirs.
     */
    public static File getRecordDir(Context context, String folder) {
        File file = null;
        try {
            file = context.getExternalFilesDir(folder);
        } catch (Throwable ignored){}
        if (file == null) {
            if (TextUtils.isEmpty(folder)) {
                file = context.getFilesDir();
            } else {
                file = new File(context.getFilesDir().getAbsolutePath() + File.separator + folder);
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * @param zipfilename 将要解压缩的文件名称
     * @param unzipfilename 解压后将文件存放的目录
     */
    public static boolean unZiFiles(String zipfilename, String unzipfilename) {

        // Returns true only if every entry was extracted. Any exception, including the
        // RuntimeException for an entry name that contains ../, stops the loop and gives false,
        // and files already written stay in place.
        boolean ret = true;
        File unzip = new File(zipfilename);
        File file = new File(unzipfilename);
        if (!file.exists()) {
            file.mkdirs();// 创建文件目录
        }
        ZipFile zipFile = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            zipFile = new ZipFile(unzip);
            Enumeration<?> entries = zipFile.entries();// 枚举出压缩包中所有的文件
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                if (name.contains("../")) {
                    throw new RuntimeException("Invalid zip entry path:" + name);
                }
                in = zipFile.getInputStream(entry);
                String outPath = (unzipfilename + "/" + name).replace("\\*", "/");
                // 判断路径是否存在,不存在则创建文件路径
                file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                if (!file.exists()) {
                    file.mkdirs();
                }
                // 判断文件全路径是否为文件夹,如果是文件夹,直接继续循环查找
                file = new File(outPath);
                if (file.isDirectory()) {
                    in.close();
                    continue;
                }

                // 写出解压后的文件
                out = new FileOutputStream(outPath);
                byte[] buf1 = new byte[4096];
                int len;
                while ((len = in.read(buf1)) >= 0) {
                    out.write(buf1, 0, len);
                }
                in.close();
                out.close();
            }
        } catch (Exception e) {
            ret = false;
        } finally {
            // Closes whatever a failing entry left open. After a normal finish, the loop has
            // already closed the entry streams.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
            }
        }
        return ret;
    }

}
