/*
 * Extracts every entry of a zip archive under outputPath, creating parent directories as needed.
 * Errors are reported through onCALogE and are not rethrown to the caller. The archive file is
 * deleted afterwards whether or not extraction succeeded.
 */
package com.didi.casper.core.util;

import android.text.TextUtils;

import com.didi.casper.core.base.protocol.CACasperAnalyticsHandlerProtocolKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CAZipUtils {

    public static void unZip(File file, String outputPath) {
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            ZipEntry zipEntry;
            String fileName;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                fileName = zipEntry.getName();
                // An entry name containing "../" throws here, and the outer catch logs it and
                // stops extraction. Entries already written stay on disk.
                if (fileName.contains("../")) {
                    throw new RuntimeException("Invalid zip entry path:" + fileName);
                }
                // An empty entry name is logged and skipped, and extraction continues with the
                // next entry.
                if (TextUtils.isEmpty(fileName)) {
                    CACasperAnalyticsHandlerProtocolKt.onCALogE(new Exception("CAZipUtils::unZip::fileName 为空"));
                    continue;
                }
                //安全黑名单，防止目录穿越
                if (fileName.contains("../")) {
                    CACasperAnalyticsHandlerProtocolKt.onCALogE(new Exception("CAZipUtils::unZip::存在安全漏洞风险"));
                    continue;
                }
                // The target path is built by joining outputPath, the separator and the entry's
                // relative name.
                File entryFile = new File(outputPath + File.separator + fileName);
                if (!entryFile.getParentFile().exists()) {
                    entryFile.getParentFile().mkdirs();
                }
                if (zipEntry.isDirectory()) {
                    if (!entryFile.exists()) {
                        entryFile.mkdir();
                    }
                } else {
                    if (!entryFile.exists()) {
                        entryFile.createNewFile();
                    }
                    // Opening the stream truncates a file that already exists, so a repeated
                    // extraction overwrites earlier content.
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                    try {
                        int len;
                        byte[] buf = new byte[1024];
                        // The zip stream reads only up to the end of the current entry, so this
                        // loop copies one entry at a time.
                        while ((len = zipInputStream.read(buf)) > 0) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        fileOutputStream.flush();
                    } finally {
                        // Closed in finally so the file handle is released even when a write
                        // fails.
                        fileOutputStream.close();
                    }
                }

            }
        } catch (Exception e) {
            CACasperAnalyticsHandlerProtocolKt.onCALogE(e);
        } finally {
            // Runs on success and on failure, so the caller cannot retry with the same archive.
            if (file.exists()) {
                file.delete();
            }
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
