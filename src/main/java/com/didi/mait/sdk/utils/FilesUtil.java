/*
 * File helpers: finding and creating app-private directories, copying bytes between streams, files
 * and directory trees, recursive deletion, splitting names at the last dot, and reading or writing
 * whole files. Apart from the stream copy, which throws IOException, these methods catch their own
 * errors, so failures show up only as missing files, empty strings or log lines. File and
 * directory copies both end in copyFile(InputStream, OutputStream), and deleteFile recurses
 * through itself.
 */
package com.didi.mait.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilesUtil {
    /**
     * Returns filesDir, or filesDir/subDir created with mkdirs. A failed mkdirs is only logged,
     * and the File is returned anyway.
     */
    public static File getInternalFilesDirectory(Context context, String subDir) {
        File file;
        if (TextUtils.isEmpty(subDir)) {
            file = context.getFilesDir();
        } else {
            file = new File(context.getFilesDir(), subDir);
        }
        if (!file.exists() && !file.mkdirs()) {
            LogUtil.e("FileUtils", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return file;
    }

    /**
     * Same as the files variant, but under the cache directory.
     */
    public static File getInternalCacheDirectory(Context context, String subDir) {
        File file;
        if (TextUtils.isEmpty(subDir)) {
            file = context.getCacheDir();
        } else {
            file = new File(context.getCacheDir(), subDir);
        }
        if (!file.exists() && !file.mkdirs()) {
            LogUtil.e("FileUtils", "getInternalDirectory fail ,the reason is make directory fail !");
        }
        return file;
    }

    /**
     * Context.getExternalFilesDir returns null when shared storage is unavailable, so callers must
     * handle a null result.
     */
    public static File getExternalFilesDirectory(Context context, String subDir) {
        File file = context.getExternalFilesDir(subDir);
        if (file != null && !file.exists() && !file.mkdirs()) {
            LogUtil.e("FileUtils", "getExternalDirectory fail ,the reason is make directory fail !");
        }
        return file;
    }

    /**
     * Returns the external cache directory, or subDir inside it, creating it if absent.
     */
    public static File getExternalCacheDirectory(Context context, String subDir) {
        File file;
        if (TextUtils.isEmpty(subDir)) {
            file = context.getExternalCacheDir();
        } else {
            file = new File(context.getExternalCacheDir(), subDir);
        }
        if (!file.exists() && !file.mkdirs()) {
            LogUtil.e("FileUtils", "getExternalDirectory fail ,the reason is make directory fail !");
        }
        return file;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is closed or flushed here, so
     * the caller owns both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = in.read(buffer);
            if (read != -1) {
                out.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    public static void copyFile(String srcPath, String dstPath) {
        copyFile(new File(srcPath), new File(dstPath));
    }

    /**
     * Overwrites dst. An IOException is logged and swallowed; other throwables are rethrown after
     * both streams are closed.
     */
    public static void copyFile(File src, File dst) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dst);
            copyFile(inputStream, outputStream);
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
        } catch (IOException e) {
            LogUtil.e("FileUtils", "Failed to copy file: " + src, e);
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

    public static void copyDirectory(String srcPath, String dstPath) {
        copyDirectory(new File(srcPath), new File(dstPath));
    }

    /**
     * Recursively mirrors src into dst: directories are created and walked entry by entry, and
     * each file is copied once its parent directory exists. A directory that cannot be created is
     * logged and its subtree skipped. Existing files in dst are overwritten.
     */
    public static void copyDirectory(File src, File dst) {
        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs()) {
                LogUtil.e("FileUtils", "Cannot create dir " + dst.getAbsolutePath());
                return;
            }
            String[] files = src.list();
            for (int i = 0; files != null && i < files.length; i++) {
                copyDirectory(new File(src, files[i]), new File(dst, files[i]));
            }
            return;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtil.e("FileUtils", "Cannot create dir " + parent.getAbsolutePath());
            return;
        }
        copyFile(src, dst);
    }

    public static void deleteFile(String targetPath) {
        deleteFile(targetPath, false);
    }

    public static void deleteFile(String targetPath, boolean deleteChildOnly) {
        deleteFile(new File(targetPath), deleteChildOnly);
    }

    public static void deleteFile(File target) {
        deleteFile(target, false);
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. With deleteChildOnly
     * true, the target directory stays but is emptied; children are always removed whole. If
     * listFiles returns null, the directory is left untouched, and a missing target is a no-op.
     * Delete failures are ignored.
     */
    public static void deleteFile(File target, boolean deleteChildOnly) {
        if (target.isDirectory()) {
            File[] files = target.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFile(child, false);
                }
                if (!deleteChildOnly) {
                    target.delete();
                }
            }
        } else if (target.exists()) {
            target.delete();
        }
    }

    /**
     * Cuts at the last dot: "pkg.zip" gives "pkg", "a.b.zip" gives "a.b" and ".x" gives "". A name
     * without a dot, null or empty comes back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < filename.length()) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Returns the text after the last dot, so "pkg.zip" gives "zip". With no dot, or a trailing
     * dot as in "pkg.", the whole name comes back, not an empty string.
     */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Decodes as UTF-8 the bytes from one read call into a buffer sized by available(). Any error,
     * including a missing file, yields an empty string, never null.
     */
    public static String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        try (FileInputStream inputStream = new FileInputStream(path)) {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            sb.append(new String(buffer, "utf-8"));
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * Replaces the file's contents with content encoded in the platform default charset.
     * Exceptions are swallowed; non-Exception throwables are rethrown after closing.
     */
    public static void writeFile(String path, String content) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            outputStream.write(content.getBytes());
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable th) {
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
     * Same as the String variant, but writes the bytes unchanged.
     */
    public static void writeFile(String path, byte[] content) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);
            outputStream.write(content);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
    }
}
