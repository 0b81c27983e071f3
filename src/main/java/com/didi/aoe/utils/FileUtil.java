/*
 * Collects file helpers for the app's files and cache directories. They read whole files or
 * streams into strings, build per-processor paths, append lines to a text file, and delete model
 * directories by name prefix or by version order. The reading, appending and deleting helpers
 * catch and log failures, so reads return null and writes or deletes simply stop, with no
 * exception reaching the caller.
 */
package com.didi.aoe.utils;

import android.content.Context;

import com.didi.aoe.modelmgr.UpgradeHelper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtil {
    private static final Logger logger = LoggerFactory.a("FileUtil");

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Copies the stream through a 1024-byte buffer until read returns -1, and on any exception
     * logs and returns null. Closing the BufferedInputStream also closes the passed stream, so
     * callers must not reuse it.
     */
    private static byte[] readBytes(InputStream is) {
        BufferedInputStream bis = null;
        ByteArrayOutputStream buffer = null;

        try {
            bis = new BufferedInputStream(is);
            buffer = new ByteArrayOutputStream();
            int readBytes;
            byte[] buf = new byte[1024];

            while ((readBytes = bis.read(buf)) != -1) {
                buffer.write(buf, 0, readBytes);
            }
            return buffer.toByteArray();

        } catch (Exception ex) {
            logger.e(ex.toString());
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    private static byte[] readFileBytes(String filePath) {
        try {
            // The FileInputStream is handed to readBytes, which closes it. A missing file throws
            // here and is turned into null.
            return readBytes(new FileInputStream(filePath));
        } catch (Exception ex) {
            logger.e(ex.toString());
        }

        return null;
    }

    public static String readFile(String filePath) {
        byte[] data = readFileBytes(filePath);
        // Decodes with the platform default charset; a read failure gives null rather than an
        // empty string.
        return data == null ? null : new String(data);
    }

    public static String readStream(InputStream inputStream) {
        byte[] data = readBytes(inputStream);
        return data == null ? null : new String(data);
    }

    public static String getModelConfigPath(Context context, String processorClassName) {
        // Builds <files dir>/<processorClassName>/model.config, e.g. files dir /data/app/files and
        // name Foo give /data/app/files/Foo/model.config.
        return getFilesDirPath(context, processorClassName) + File.separator + "model" +
                ".config";
    }

    public static String getFilesDirPath(Context context, String filename) {
        return context.getFilesDir().getAbsolutePath() + File.separator + filename;
    }

    public static String getCacheDirPath(Context context, String filename) {
        return context.getCacheDir().getAbsolutePath() + File.separator + filename;
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void appendLine(String content, String filePath, String saveName) {
        createFile(filePath, saveName);
        // filePath and saveName are joined with no separator, so filePath must end with one. For
        // example, "logs/" plus "a.txt" gives logs/a.txt, while "logs" would give logsa.txt.
        String fullPath = filePath + saveName;
        String resStr = content + "\r\n";
        try {
            File file = new File(fullPath);
            // createFile makes only one directory level, so if the file is still missing here, all
            // parent directories are created before the retry.
            if (!file.exists()) {
                logger.a("Create the file:" + fullPath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Mode rwd writes file content synchronously to storage. Seeking to the current length
            // makes each call append after the existing text, ending with CRLF.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                raf.write(resStr.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            logger.a("Error on write File:" + e);
        }
    }

    /**
     * Creates path with a single mkdir and then the file at path + fileName. Errors are printed,
     * and the File object is returned even if creation failed.
     */
    private static File createFile(String path, String fileName) {
        makeDir(path);
        File myCaptureFile = null;
        try {
            myCaptureFile = new File(path + fileName);
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myCaptureFile;
    }

    private static void makeDir(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            logger.b("error:", e.toString());
        }
    }

    /**
     * Scans only the top level of the files directory. Files whose names start with prefix are
     * deleted, and matching directories have their direct children deleted before the directory
     * itself. A nested non-empty subdirectory cannot be deleted, which also leaves its parent in
     * place, and the logged result shows false.
     */
    public static void deleteFilesWithPrefix(Context context, String prefix) {
        try {
            String path = getFilesDir(context);
            File fileDir = new File(path);
            if (fileDir.isDirectory()) {
                // listFiles returns null on an I/O error, and the resulting exception is caught
                // and logged below.
                for (final File file : fileDir.listFiles()) {
                    if (file.isFile()) {
                        String name = file.getName();
                        if (name.startsWith(prefix)) {
                            boolean result = file.delete();
                            logger.a("delete zip file : " + name + " result: " + result);
                        }
                    } else if (file.isDirectory()) {
                        String name = file.getName();
                        if (name.startsWith(prefix)) {
                            for (File subFile : file.listFiles()) {
                                boolean result = subFile.delete();
                                logger.a("delete model file and config file: " + subFile.getName() + " result: " + result);
                            }
                            boolean result = file.delete();
                            logger.a("delete model dir: " + name + " result: " + result);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.e(e.toString());
        }
    }

    public static void deleteDirs(String fileDir, String name) {
        try {
            String currFileDir;
            // Appends a separator only when one is missing, so "/a" and "/a/" both resolve to
            // /a/<name>.
            if (!fileDir.endsWith(File.separator)) {
                currFileDir = fileDir + File.separator;
            } else {
                currFileDir = fileDir;
            }
            File targetDir = new File(currFileDir + name);
            if (targetDir.exists()) {
                for (File subFile : targetDir.listFiles()) {
                    boolean result = subFile.delete();
                    logger.a("deleteDirs delete model file and config file: " + subFile.getName() + " result: " + result);
                }
                boolean result = targetDir.delete();
                logger.a("deleteDirs delete model dir: " + targetDir.getName() + " result: " + result);
            }
        } catch (Exception e) {
            logger.d("deleteDirs deleteDirs failed:", e);
        }
    }

    public static void deleteDirsExcept(String fileDir, String prefixName, String exceptName) {
        try {
            File src = new File(fileDir);
            if (src.exists() && src.isDirectory()) {
                for (final File file : src.listFiles()) {
                    if (file.isDirectory()) {
                        String name = file.getName();
                        if (name.startsWith(prefixName)) {
                            // Removes only directories under fileDir that start with prefixName
                            // and that UpgradeHelper.compareVersion ranks below exceptName, one
                            // level deep as in deleteDirs. Files and non-matching directories are
                            // left alone.
                            if (UpgradeHelper.getInstance().compareVersion(name, exceptName) < 0) {
                                for (File subFile : file.listFiles()) {
                                    boolean result = subFile.delete();
                                    logger.a("deleteDirsExcept delete model file and config file: " + subFile.getName() + " result: " + result);
                                }
                                boolean result = file.delete();
                                logger.a("deleteDirsExcept delete model dir: " + name + " result: " + result);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.d("deleteDirsExcept deleteDirs failed:", e);
        }
    }

}
