/*
 * Packs captured data into zip files: a single file or byte array as one named entry, or a picture
 * plus two videos into one fixed archive under the capture directory. The two-argument-source
 * overloads swallow every error silently, while the three-part pack reports its result through the
 * strategy's callback. writeFileToZip is the shared step that copies one file into an open zip
 * stream the caller owns.
 */
package com.didi.security.diface.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import helper.LayoutInflaterHelper;

public class DataZipUtil {
    /**
     * Subdirectory resolved by PathUtils.getCaptureDir, and name of the combined archive.
     */
    public static final String RT_ZIP_PATH = "AccessSecurityTempDir/access_security_onesdk";
    public static final String RT_ZIP_NAME = "rt_data.zip";


    public static void packDataToZip(String path, File target, String name) {
        // An empty or missing source returns before target is created, so no file is left behind.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!LayoutInflaterHelper.isFileExist(path)) {
            return;
        }
        ZipOutputStream zipOutputStream;
        try (FileOutputStream fos = new FileOutputStream(target)) {
            zipOutputStream = new ZipOutputStream(fos);
            try (FileInputStream fis = new FileInputStream(path)) {
                zipOutputStream.putNextEntry(new ZipEntry(name));
                byte[] bytes = new byte[1024 * 1024];
                int len;
                // Copies in 1 MB chunks; read returns 0 only for an empty buffer, so the loop ends
                // at -1.
                while ((len = fis.read(bytes)) > 0) {
                    zipOutputStream.write(bytes, 0, len);
                }
                zipOutputStream.closeEntry();
            } catch (IOException ignored) {
                // A read failure deletes the partial target; the finally block still closes the
                // zip stream over it.
                target.delete();
            } finally {
                zipOutputStream.close();
            }

        } catch (Throwable e) {
        }
    }


    public static void packDataToZip(byte[] data, File target, String name) {

        // Unlike the path overload, nothing is deleted here: any failure, including null data,
        // leaves a partial target file.
        try (FileOutputStream fos = new FileOutputStream(target)) {
            ZipOutputStream zipOutputStream = new ZipOutputStream(fos);
            try {
                zipOutputStream.putNextEntry(new ZipEntry(name));
                try (ByteArrayInputStream fis = new ByteArrayInputStream(data)) {
                    byte[] bytes = new byte[512];
                    int len;
                    while ((len = fis.read(bytes)) > 0) {
                        zipOutputStream.write(bytes, 0, len);
                    }
                }
                zipOutputStream.closeEntry();
            } catch (Throwable e) {
            } finally {
                zipOutputStream.close();
            }

        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes the picture and both videos into one fixed rt_data.zip, overwriting the previous
     * file. A failure is reported through onPackFail.
     */
    public static void packDataToZip(Context context, byte[] originalPicData, String video1, String video2, DiFaceBusinessStrategy.PackVideoCallback callback) {

        File dir = PathUtils.getCaptureDir(context, RT_ZIP_PATH); //zip文件创建目录
        if (!dir.exists()) {
            // The mkdirs result is not checked; if it fails, opening the stream throws and
            // onPackFail is called.
            dir.mkdirs();
        }

        File zipFile = new File(dir, RT_ZIP_NAME);//zip文件
        try (FileOutputStream fos = new FileOutputStream(zipFile)) {
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(fos)) {
                // A null picture is left out, and missing or empty video paths are skipped inside
                // writeFileToZip, so the archive may hold fewer than three entries.
                if (originalPicData != null) {
                    zipOutputStream.putNextEntry(new ZipEntry("originalPic.png"));
                    try (ByteArrayInputStream fis = new ByteArrayInputStream(originalPicData)) {
                        byte[] bytes = new byte[1024 * 1024];
                        int len;
                        while ((len = fis.read(bytes)) > 0) {
                            zipOutputStream.write(bytes, 0, len);
                        }
                        zipOutputStream.closeEntry();
                    }
                }
                writeFileToZip(video1, "syncVideo1.mp4", zipOutputStream);
                writeFileToZip(video2, "syncVideo2.mp4", zipOutputStream);
            }
            // Called after the inner try closes the zip stream, which writes the central
            // directory, so the file is complete when the callback sees it.
            callback.onPackSuccess(zipFile.getPath());
        } catch (Throwable e) {
            // A video read error arrives wrapped in a RuntimeException, whose message is the
            // cause's toString, so callers see the exception class name and its text.
            callback.onPackFail(e.getMessage());
        }
    }

    /**
     * Returns quietly when the path is empty or the file does not exist, and read errors are
     * rethrown as unchecked exceptions.
     */
    public static void writeFileToZip(String filePath, String name, ZipOutputStream zipOutputStream) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // Does not close the zip stream; the caller owns it and must close it to finish the
        // archive.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            zipOutputStream.putNextEntry(new ZipEntry(name));
            byte[] bytes = new byte[1024 * 1024];
            int len;
            while ((len = inputStream.read(bytes)) > 0) {
                zipOutputStream.write(bytes, 0, len);
            }
            zipOutputStream.closeEntry();
        } catch (IOException ignored) {
            throw new RuntimeException(ignored);
        }
    }
}
