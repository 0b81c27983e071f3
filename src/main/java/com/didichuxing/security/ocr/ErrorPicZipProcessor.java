/*
 * Packages rejected OCR camera frames for upload. Each NV21 frame is compressed to a JPEG in a
 * capture folder, next to a text file holding the count and one line of scores per image. Every
 * file in that folder is then zipped into a millisecond-timestamped archive in a separate temp
 * folder. Errors are swallowed at each stage, so the returned File may be empty or may not exist.
 */
package com.didichuxing.security.ocr;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ErrorPicZipProcessor {


    /**
     * Each yuv buffer must be NV21 data sized for imageWidth by imageHeight, because one size is
     * used for all frames. An empty list still produces a zip holding only the info file.
     */
    public static File processErrorPicDataList(
        List<OcrDetectStrategy.ErrorPicData> errorPicDataList,
        int imageWidth,
        int imageHeight,
        Context context,
        String zipPrefix,
        int count) {
        File captureDir = PathUtils.getCaptureDir(context, zipPrefix);
        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }
        File infoFile = new File(captureDir, "ErrorImageInfo.txt");
        // The writer is closed before zipping starts, so the info file is complete by the time it
        // is added to the archive.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(infoFile))) {
            // 写入count参数
            writer.write(String.valueOf(count) + "\n");
            for (OcrDetectStrategy.ErrorPicData errorPicData : errorPicDataList) {
                // Image names come from the object hash code, so two entries with equal hash codes
                // would write the same file.
                File imageFile = new File(captureDir, "image_" + errorPicData.hashCode() + ".jpg");
                YuvImage yuvImage = new YuvImage(errorPicData.yuv, ImageFormat.NV21, imageWidth, imageHeight, null);
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    // JPEG quality is 75 over the full frame.
                    yuvImage.compressToJpeg(new Rect(0, 0, imageWidth, imageHeight), 75, fos);
                } catch (Throwable e) {
                    // a failed image still gets its info line
                }
                // Each line has the form name,reflect_score,quality_score,blur_score,type.
                writer.write(imageFile.getName() + "," + errorPicData.reflect_score + "," + errorPicData.quality_score + "," + errorPicData.blur_score + "," + errorPicData.type + "\n");
            }
        } catch (Throwable e) {
        }

        // The archive goes outside captureDir, so it is never zipped into itself.
        File zipFile = new File(PathUtils.getCaptureDir(context, "AccessSecurityTempDir/access_security_onesdk"), System.currentTimeMillis() + ".zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            addDirectoryToZip(captureDir, zos);
        } catch (Throwable e) {
        }

        return zipFile;
    }

    /**
     * Archives the top-level files only, and entry names carry no folder path. Any IOException
     * propagates to the caller.
     */
    public static void addDirectoryToZip(File directory, ZipOutputStream zos) throws IOException {
        for (File file : directory.listFiles()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                ZipEntry zipEntry = new ZipEntry(file.getName());
                zos.putNextEntry(zipEntry);

                byte[] bytes = new byte[1024];
                int length;
                // Reading stops at -1, the end of the stream, so each file is copied whole in
                // chunks of up to 1024 bytes.
                while ((length = fis.read(bytes)) >= 0) {
                    zos.write(bytes, 0, length);
                }

                zos.closeEntry();
            }
        }
    }
}
