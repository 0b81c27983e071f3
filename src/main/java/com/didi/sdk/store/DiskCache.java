package com.didi.sdk.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the store library's file cache: one file per store and key under the app's files
 * directory ("store/<store id>/<key>").
 */
public final class DiskCache {
    /** A cached entry: the bytes (a is the same array under its short name) and the write time. */
    public static final class DEntry {
        public final byte[] data;
        public final byte[] a;
        public final long time;

        public DEntry(byte[] data, long time) {
            this.data = data;
            this.a = data;
            this.time = time;
        }
    }

    private final File dir;

    public DiskCache(Context context, String storeId) {
        dir = new File(new File(context.getFilesDir(), "store"), safe(storeId));
    }

    private static String safe(String name) {
        return name == null ? "_" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public synchronized void put(String key, byte[] data) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File tmp = new File(dir, safe(key) + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data == null ? new byte[0] : data);
        }
        File target = new File(dir, safe(key));
        if (!tmp.renameTo(target)) throw new IOException("cannot write " + target);
    }

    /** The entry of key; one with no data (null) when none was written, as the store's callers read it. */
    public synchronized DEntry get(String key) {
        File file = new File(dir, safe(key));
        if (!file.isFile()) return new DEntry(null, 0);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return new DEntry(data, file.lastModified());
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        File file = new File(dir, safe(key));
        if (file.exists()) file.delete();
    }
}
