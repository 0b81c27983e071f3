package com.didi.mait.sdk.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks bundle zips. */
public class ZipUtils {

    /**
     * Extracts every entry of the zip into destDir (created when missing). An entry whose path
     * would leave destDir is refused with an IOException.
     */
    public static void unzipFile(File zipFile, File destDir) throws IOException {
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        String destPath = destDir.getCanonicalPath() + File.separator;
        InputStream in = new FileInputStream(zipFile);
        try {
            ZipInputStream zip = new ZipInputStream(in);
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
