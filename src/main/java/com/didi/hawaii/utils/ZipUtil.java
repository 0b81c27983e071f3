package com.didi.hawaii.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks downloaded resource zips. */
public class ZipUtil {
    public static boolean unzip(String zipPath, String destDir) {
        return unzipFile(zipPath, destDir);
    }

    /** Extracts every entry of the zip under destDir; false on any error or an entry leaving destDir. */
    public static boolean unzipFile(String zipPath, String destDir) {
        if (zipPath == null || destDir == null) return false;
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) return false;
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            String destCanon = dest.getCanonicalPath() + File.separator;
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                File out = new File(dest, e.getName());
                if (!out.getCanonicalPath().startsWith(destCanon)) return false;
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    IO.copy(zin, os);
                }
            }
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
}
