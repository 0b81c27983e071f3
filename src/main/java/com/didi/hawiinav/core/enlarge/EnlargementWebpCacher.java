/*
 * Caches enlargement image data in two separate stores. One is a BitmapCacher backed by the given
 * FileStore, which names files by the key's MD5 plus ".dat" and decodes their bytes with
 * BitmapFactory. The other is a concurrent in-memory map of raw, type-tagged byte payloads. The
 * two stores share no state, so each caller picks a store by the methods it calls: the EnlargeData
 * methods use the map, while get, save and clearMemCache use the bitmap cacher.
 */
package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.didi.hawaii.utils.MD5;
import com.didi.hawiinav.common.struct.BitmapCacher;
import com.didi.map.common.FileStore;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 放大图缓存。
 */
public class EnlargementWebpCacher {
    @NonNull
    public final BitmapCacher bitmapCacher;

    /**
     * Raw payload with a caller-defined type code; it lives only in enlargeDataMap and never
     * reaches the bitmap cacher.
     */
    public static class EnlargeCache {
        public int type;
        public byte[] data;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so saveEnlargeData with a null value throws
     * NullPointerException.
     */
    @NonNull
    public final ConcurrentHashMap<String, EnlargeCache> enlargeDataMap = new ConcurrentHashMap<>();

    public EnlargementWebpCacher(final FileStore store, final int cacheSize) {
        bitmapCacher = new BitmapCacher(new BitmapCacher.FileCacherAdapter() {

            @Override
            public FileStore getFileStore() {
                return store;
            }

            @Override
            public String getFileName(String s) {
                // Hashing the key gives a fixed-length file name whatever characters the key
                // contains.
                return MD5.toMD5(s) + ".dat";
            }

            @Override
            public Bitmap decodeData(byte[] data) {
                Bitmap bitmap = null;
                // An OutOfMemoryError during decoding is swallowed, so an oversized image gives
                // null instead of ending the process. decodeByteArray also returns null for bytes
                // it cannot decode.
                try {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (OutOfMemoryError ignore) {
                }
                return bitmap;
            }

            @Override
            public int getCacheSize() {
                return cacheSize;
            }
        });
    }

    public EnlargeCache removeEnlargeData(@NonNull String key) {
        return enlargeDataMap.remove(key);
    }

    public EnlargeCache getEnlargeData(@NonNull String key) {
        return enlargeDataMap.get(key);
    }

    public void clearEnlargeData() {
        enlargeDataMap.clear();
    }

    public void saveEnlargeData(@NonNull String key, EnlargeCache value) {
        enlargeDataMap.put(key, value);
    }

    public void clearMemCache() {
        bitmapCacher.clearMemCache();
    }

    public Bitmap get(String key) {
        return bitmapCacher.get(key);
    }


    public Bitmap getFromMemCache(String key) {
        return bitmapCacher.getFromMemCache(key);
    }

    /**
     * Delegates to BitmapCacher.save; what needCompress changes is decided there.
     */
    public Bitmap save(String key, byte[] data, boolean needCompress) {
        return bitmapCacher.save(key, data, needCompress);
    }
}
