/*
 * Keeps bitmaps in a static, reference-counted map keyed by string, with every method synchronized
 * on the class. A put for a key already present only raises its count and keeps the first bitmap.
 * Each release lowers the count and drops the entry at zero, so a key put twice stays until it is
 * released twice.
 */
package com.didi.map.overlay;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class BitmapCache {
    private static LinkedHashMap<String, CacheEntry> cache = new LinkedHashMap<>();
    
    public static synchronized Bitmap get(String key){
        if(cache == null){
            return null;
        }
        CacheEntry entry = cache.get(key);
        return (entry != null) ? entry.bitmap : null;
    }
    public static synchronized void clear(){
        if(cache != null){
            cache.clear();
        }
    }

    public static synchronized void put(String key, Bitmap bitmap){
        if(cache == null){
            cache = new LinkedHashMap<>();
        }
        if(cache.containsKey(key)){
            // 已经加载过
            cache.get(key).refCount++;
	        return;
        }
        CacheEntry entry = new CacheEntry();
        entry.bitmap = bitmap;
        entry.refCount = 1;
        cache.put(key, entry);
    }

    public static synchronized void release(String key){
        if(cache == null){
            return;
        }
        CacheEntry entry = cache.get(key);
        if(entry != null){
            entry.refCount--;
            // Removal only unlinks the entry; the bitmap itself is not recycled here.
            if(entry.refCount <= 0){
                cache.remove(key);
            }
        }
    }

    public static class CacheEntry{
        public Bitmap bitmap;
        public int refCount;
    }

}
