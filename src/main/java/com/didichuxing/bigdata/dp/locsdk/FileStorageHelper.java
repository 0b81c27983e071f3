/*
 * Wraps the app's private internal files directory for reading, writing, listing and deleting
 * files, and for path and free-space queries. Each method that takes a file name first checks it
 * with isValidFileName, so it only works on a single plain name inside that directory. Caught
 * failures are logged through logMessage and returned as false, null or -1 instead of being
 * thrown. Text is written as UTF-8 and read back as UTF-8, so writeFile and readFile round-trip
 * strings. The only state is the application context.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件存储助手
 */
public class FileStorageHelper {
    
    /**
     * Holds the application context rather than the caller's context, so keeping this helper does
     * not keep an Activity alive.
     */
    public final Context appContext;
    
    public FileStorageHelper(Context context) {
        appContext = context.getApplicationContext();
    }
    
    /**
     * Used in finally blocks: an IOException from close is logged and swallowed, so it cannot
     * replace the value the method is returning.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                logMessage("Error closing stream, e: " + e);
            }
        }
    }

    public static void logMessage(String message) {
        Utils.logForLcyDebugAndForceBamai("FileStorageHelper " + message);
    }
    
    /**
     * Accepts a name like "a.txt" and rejects "../a", "dir/a", "a\\b", blank names and names over
     * 255 characters, which keeps every lookup directly inside the files directory.
     */
    public static boolean isValidFileName(String fileName) {
        if (fileName == null || fileName.trim().isEmpty()) {
            return false;
        }
        if (fileName.contains("..") || fileName.contains("/") || fileName.contains("\\")) {
            return false;
        }
        return fileName.length() <= 255;
    }
    
    /**
     * Keeps deleting after a failure so one stuck file does not stop the rest; an empty directory
     * gives true, and a listed name that fails isValidFileName counts as a failure.
     */
    public boolean clearAllFiles() {
        try {
            String[] files = getFileList();
            boolean allDeleted = true;
            
            for (String file : files) {
                if (!deleteFile(file)) {
                    allDeleted = false;
                }
            }
            
            logMessage("Clear all files result: " + allDeleted);
            return allDeleted;
        } catch (Exception e) {
            logMessage("Error clearing all files, e: " + e);
            return false;
        }
    }
    
    public boolean deleteFile(String fileName) {
        if (!isValidFileName(fileName)) {
            return false;
        }
        
        try {
            // Context.deleteFile returns false both when the file is missing and when it cannot be
            // removed, so callers cannot tell those cases apart.
            boolean deleted = appContext.deleteFile(fileName);
            if (deleted) {
                logMessage("File deleted: " + fileName);
            } else {
                logMessage("File not found or cannot be deleted: " + fileName);
            }
            return deleted;
        } catch (Exception e) {
            logMessage("Error deleting file: " + fileName + ", e: " + e);
            return false;
        }
    }
    
    public boolean fileExists(String fileName) {
        if (!isValidFileName(fileName)) {
            return false;
        }
        File file = new File(appContext.getFilesDir(), fileName);
        return file.exists();
    }
    
    public long getAvailableSpace() {
        try {
            File internalDir = appContext.getFilesDir();
            return internalDir.getUsableSpace();
        } catch (Exception e) {
            logMessage("Error getting available space, e: " + e);
            // -1 marks an error, distinct from a real result of 0 bytes.
            return -1;
        }
    }
    
    public String getCacheDirPath() {
        return appContext.getCacheDir().getAbsolutePath();
    }
    
    /**
     * Returns milliseconds since the epoch, or -1 for an invalid or missing name.
     */
    public long getFileLastModified(String fileName) {
        if (!isValidFileName(fileName) || !fileExists(fileName)) {
            return -1;
        }
        
        try {
            File file = new File(appContext.getFilesDir(), fileName);
            return file.lastModified();
        } catch (Exception e) {
            logMessage("Error getting file last modified time: " + fileName + ", e: " + e);
            return -1;
        }
    }
    
    public String[] getFileList() {
        try {
            return appContext.fileList();
        } catch (Exception e) {
            logMessage("Error getting file list, e: " + e);
            return new String[0];
        }
    }
    
    /**
     * Builds the path without checking that the file exists; null only means the name was
     * rejected.
     */
    public String getFilePath(String fileName) {
        if (!isValidFileName(fileName)) {
            return null;
        }
        File file = new File(appContext.getFilesDir(), fileName);
        return file.getAbsolutePath();
    }
    
    /**
     * Returns the length in bytes, or -1 for an invalid or missing name, so an existing empty file
     * gives 0.
     */
    public long getFileSize(String fileName) {
        if (!isValidFileName(fileName) || !fileExists(fileName)) {
            return -1;
        }
        
        File file = new File(appContext.getFilesDir(), fileName);
        return file.length();
    }
    
    public String getFilesDirPath() {
        return appContext.getFilesDir().getAbsolutePath();
    }
    
    public boolean hasEnoughSpace(long requiredBytes) {
        long available = getAvailableSpace();
        // The extra available > 0 check makes an error (-1) or a full disk (0) report false even
        // for a request of 0 or less; for example, available -1 and required -5 gives false.
        return available >= requiredBytes && available > 0;
    }
    
    /**
     * Loads the whole file into memory in 1 KB chunks and decodes it as UTF-8; an empty file gives
     * "", and null means an invalid name, a missing file or a read error.
     */
    public String readFile(String fileName) {
        if (!isValidFileName(fileName)) {
            logMessage("Invalid file name: " + fileName);
            return null;
        }
        
        if (!fileExists(fileName)) {
            logMessage("File does not exist: " + fileName);
            return null;
        }
        
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = appContext.openFileInput(fileName);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            
            String result = baos.toString("UTF-8");
            logMessage("File read successfully: " + fileName);
            return result;
        } catch (IOException e) {
            logMessage("Error reading file: " + fileName + ", e: " + e);
            return null;
        } finally {
            closeQuietly(fis);
            closeQuietly(baos);
        }
    }
    
    /**
     * Uses the same chunked loop as readFile but returns raw bytes; an empty file gives a
     * zero-length array.
     */
    public byte[] readFileBytes(String fileName) {
        if (!isValidFileName(fileName) || !fileExists(fileName)) {
            return null;
        }
        
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = appContext.openFileInput(fileName);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            
            return baos.toByteArray();
        } catch (IOException e) {
            logMessage("Error reading file as bytes: " + fileName + ", e: " + e);
            return null;
        } finally {
            closeQuietly(fis);
            closeQuietly(baos);
        }
    }
    
    public boolean writeFile(String fileName, String content) {
        // Defaults to overwrite rather than append.
        return writeFile(fileName, content, false);
    }
    
    public boolean writeFile(String fileName, String content, boolean append) {
        if (!isValidFileName(fileName)) {
            logMessage("Invalid file name: " + fileName);
            return false;
        }
        
        // MODE_PRIVATE alone truncates an existing file; adding MODE_APPEND writes at its end
        // instead. Either way the file is created if it is absent.
        int mode = Context.MODE_PRIVATE;
        if (append) {
            mode |= Context.MODE_APPEND;
        }
        
        FileOutputStream fos = null;
        try {
            fos = appContext.openFileOutput(fileName, mode);
            // Encodes as UTF-8 to match the decoding in readFile.
            fos.write(content.getBytes("UTF-8"));
            fos.flush();
            logMessage("File written successfully: " + fileName);
            return true;
        } catch (IOException e) {
            logMessage("Error writing file: " + fileName + ", e: " + e);
            return false;
        } finally {
            closeQuietly(fos);
        }
    }
    
    public boolean writeFile(String fileName, byte[] content) {
        // Defaults to overwrite rather than append.
        return writeFile(fileName, content, false);
    }
    
    public boolean writeFile(String fileName, byte[] content, boolean append) {
        if (!isValidFileName(fileName)) {
            logMessage("Invalid file name: " + fileName);
            return false;
        }
        
        int mode = Context.MODE_PRIVATE;
        if (append) {
            mode |= Context.MODE_APPEND;
        }
        
        FileOutputStream fos = null;
        try {
            fos = appContext.openFileOutput(fileName, mode);
            fos.write(content);
            fos.flush();
            logMessage("File written successfully: " + fileName);
            return true;
        } catch (IOException e) {
            logMessage("Error writing file: " + fileName + ", e: " + e);
            return false;
        } finally {
            closeQuietly(fos);
        }
    }
}
