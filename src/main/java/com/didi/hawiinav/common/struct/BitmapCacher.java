/*
 * A two-level bitmap cache: an in-memory LRU map in front of a file store. The adapter supplies
 * the memory capacity, the file store, the key-to-filename mapping and byte decoding. get tries
 * memory first, then reads and decodes the file and keeps the result in memory. save decodes bytes
 * into memory and can also write the raw bytes to a file through a MapTask. The public cache
 * methods are synchronized on the instance, which guards memCache.
 */
package com.didi.hawiinav.common.struct;

import android.graphics.Bitmap;

import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.common.FileStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapCacher {
    public final AutoEliminateMap<String, Bitmap> memCache;
    public final FileStore fileStore;
    public final FileCacherAdapter adapter;

    public BitmapCacher(FileCacherAdapter adapter) {
        this.adapter = adapter;
        this.memCache = new AutoEliminateMap<>(adapter.getCacheSize());
        this.fileStore = adapter.getFileStore();
    }

    /**
     * Returns null when the adapter gives no file name, when the store has no stream, or when
     * reading fails. The file is read in 1 KB chunks, and the stream is closed in finally on every
     * path.
     */
    public final byte[] loadFileBytes(final String key) {
        final String fileName = adapter.getFileName(key);
        if (StringUtil.isEmpty(fileName)) {
            return null;
        }

        final InputStream stream = fileStore.getInputStream(fileName);
        if (stream == null) {
            return null;
        }

        try {
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return output.toByteArray();

        } catch (Exception e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException ignore) {
            }
        }
    }

    public synchronized void clearMemCache() {
        memCache.clear();
    }

    /**
     * File bytes that fail to decode are not cached, and null is returned.
     */
    public synchronized Bitmap get(final String url) {
        Bitmap bw = getFromMemCache(url);
        if (bw != null) {
            return bw;
        }
        final byte[] data = loadFileBytes(url);
        if (data != null) {
            bw = adapter.decodeData(data);
        }
        if (bw != null) {
            memCache.put(url, bw);
        }
        return bw;
    }

    public synchronized Bitmap getFromMemCache(final String url) {
        if (url == null) {
            return null;
        }
        return memCache.get(url);
    }

    public synchronized void removeKeyMemCache(String key) {
        memCache.remove(key);
    }

    /**
     * With forMem false, an existing memory entry or null data returns right away, with no decode
     * and no file write. With forMem true, the bytes are always decoded and replace the memory
     * entry, and nothing is written to file.
     */
    public synchronized Bitmap save(final String url, final byte[] data, boolean forMem) {
        Bitmap cache = null;

        if (!forMem) {
            cache = getFromMemCache(url);
            if (cache != null || data == null) {
                return cache;
            }
        }

        cache = adapter.decodeData(data);
        if (cache == null) {
            return null;
        }

        memCache.put(url, cache);

        if (!forMem) {
            final String fileName = adapter.getFileName(url);
            // fileName is resolved under the lock. The raw bytes, not the bitmap, are passed to a
            // MapTask whose doInBackground saves them to the file store.
            new MapTask<Void, Void, Void>() {
                @Override
                public final Void doInBackground(Void... v) {
                    fileStore.save(fileName, data);
                    return null;
                }
            }.execute();
        }

        return cache;
    }

    /**
     * Stores in memory only. An existing memory entry is returned as is, and data is decoded only
     * on a miss.
     */
    public synchronized Bitmap saveMem(final String url, final byte[] data) {
        Bitmap cache = getFromMemCache(url);
        if (cache != null) {
            return cache;
        }

        cache = adapter.decodeData(data);
        if (cache == null) {
            return null;
        }

        memCache.put(url, cache);

        return cache;
    }

    public interface FileCacherAdapter {
        FileStore getFileStore();

        String getFileName(String url);

        /**
         * Read once in the constructor to size the memory cache.
         */
        int getCacheSize();

        Bitmap decodeData(byte[] data);
    }
}
