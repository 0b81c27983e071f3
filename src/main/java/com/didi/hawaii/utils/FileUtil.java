package com.didi.hawaii.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File tree helpers of the navigation resource downloads. */
public class FileUtil {
    /** Deletes a file or a whole directory tree. */
    public static boolean deleteFiles(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) deleteFiles(c);
        }
        return file.delete();
    }

    public static String getAbsolutePath(String dir, String name) {
        if (dir == null) return name;
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    /** Copies the contents of src into dest (created when missing). */
    public static boolean copyFolder(File src, File dest) {
        if (src == null || !src.exists()) return false;
        if (src.isFile()) return copyFile(src, dest);
        if (!dest.exists() && !dest.mkdirs()) return false;
        boolean ok = true;
        File[] children = src.listFiles();
        if (children != null) {
            for (File c : children) ok &= copyFolder(c, new File(dest, c.getName()));
        }
        return ok;
    }

    /** Copies every file found anywhere under srcDir flat into destDir (no sub-folders), skipping files already under root. */
    public static void copyFilesToRoot(String srcDir, String destDir, String root) {
        File src = new File(srcDir);
        File dest = new File(destDir);
        if (!dest.exists()) dest.mkdirs();
        copyFlat(src, dest, root);
    }

    private static void copyFlat(File src, File dest, String root) {
        File[] children = src.listFiles();
        if (children == null) return;
        for (File c : children) {
            if (c.isDirectory()) copyFlat(c, dest, root);
            else if (!isInRoot(c, root)) copyFile(c, new File(dest, c.getName()));
        }
    }

    private static boolean isInRoot(File f, String root) {
        if (root == null) return false;
        File parent = f.getParentFile();
        return parent != null && parent.getAbsoluteFile().equals(new File(root).getAbsoluteFile());
    }

    public static boolean copyFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            IO.copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
