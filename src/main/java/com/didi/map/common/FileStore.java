package com.didi.map.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files kept by name in one directory, at most maxSize bytes together: a save that goes over the
 * cap removes the files read or written longest ago.
 */
public class FileStore {
    /** Directory the files are kept in, and the most bytes they may take together. */
    public final String path;
    public final long maxSize;

    public FileStore(String path, long maxSize) {
        this.path = path;
        this.maxSize = maxSize;
    }

    /** The file's content, or null when it is not stored; the caller closes the stream. */
    public InputStream getInputStream(String p0) {
        File file = new File(path, p0);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream stream = new FileInputStream(file);
            file.setLastModified(System.currentTimeMillis());
            return stream;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bytes under the name (replacing an older file), then trims the store to maxSize. */
    public synchronized void save(String p0, byte[] p1) {
        if (p0 == null || p1 == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, p0);
        File temp = new File(dir, p0 + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(p1);
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                file.delete();
                if (!temp.renameTo(file)) {
                    temp.delete();
                    return;
                }
            }
        } catch (IOException e) {
            temp.delete();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
        trim(dir);
    }

    private void trim(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        final long[][] ages = new long[files.length][];
        for (int i = 0; i < files.length; i++) {
            total += files[i].length();
            ages[i] = new long[]{files[i].lastModified(), i};
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(ages, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[0], b[0]);
            }
        });
        for (long[] age : ages) {
            if (total <= maxSize) {
                break;
            }
            File f = files[(int) age[1]];
            long length = f.length();
            if (f.isFile() && f.delete()) {
                total -= length;
            }
        }
    }
}
