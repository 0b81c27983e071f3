package com.didi.hawaii.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream and file helpers of the map code. */
public class IO {
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        out.flush();
    }

    public static void a(InputStream in, OutputStream out) throws IOException {
        copy(in, out);
    }

    public static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static void a(Closeable c) {
        close(c);
    }

    public static void closeQuietly(Closeable c) {
        close(c);
    }

    public static void safeClose(Closeable c) {
        close(c);
    }

    public static InputStream getInputStream(String path) throws IOException {
        return new FileInputStream(path);
    }

    /** Opens the file, or returns null when it cannot be read. */
    public static InputStream openFile(String path) {
        try {
            File f = new File(path);
            return f.isFile() ? new FileInputStream(f) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes data to the file (appending or not); returns the bytes written, 0 on failure. */
    public static int writeToFile(byte[] data, String path, boolean append) {
        return writeToFile(data, new File(path), append);
    }

    public static int writeToFile(byte[] data, File file, boolean append) {
        if (data == null || file == null) return 0;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            out.flush();
            return data.length;
        } catch (IOException e) {
            return 0;
        } finally {
            close(out);
        }
    }

    public static boolean ensureDir(String dir) {
        if (dir == null) return false;
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static void clearDir(String dir) {
        if (dir == null) return;
        File[] children = new File(dir).listFiles();
        if (children == null) return;
        for (File c : children) FileUtil.deleteFiles(c);
    }
}
