/*
 * Process-wide image manager reached through getInstance, holding an in-process bitmap cache and a
 * cross-map resource manager. init loads the default bitmap and, until one full load succeeds,
 * pushes it and the engine textures into the cross-map store. loadBitmap sends a config to
 * local-file decoding or a network fetch and reports through the callback. take hands out a cached
 * bitmap once by removing it.
 */
package com.didi.map.drn.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.common.CrossMapResourceManager;

public class DRNImageManager {

    /**
     * The nested holder creates the instance on the first call to getInstance, relying on JVM
     * class initialization for lazy, once-only creation.
     */
    public static class SingletonHolder {
        public static final DRNImageManager instance = new DRNImageManager();
    }

    public static DRNImageManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Becomes true only when all engine textures were registered; while it is false, each init
     * call pushes the default bitmap and retries the whole texture set.
     */
    public boolean resourcesLoaded = false;

    public final ImageMemoryCache memoryCache;
    public final CrossMapResourceManager crossMapResourceManager;

    public DRNImageManager() {
        memoryCache = new ImageMemoryCache();
        crossMapResourceManager = new CrossMapResourceManager();
    }

    /**
     * init for maplib load some resources
     *
     * @param context 用于初始化内存中资源
     */
    public void init(Context context) {

        if (null == context) {
            return;
        }

        // Uses the application context when there is one, so the memory cache keeps that rather
        // than the caller's context.
        context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        memoryCache.loadDefaultBitmap(context);

        if (!resourcesLoaded) {
            putToCMemory(Constant.KEY_DEFAULT_TRANSPORT_BITMAP, memoryCache.getDefaultBitmap());
            resourcesLoaded = AssetsUtils.loadMapEngineResource(context);
        }
    }


    /**
     * load bitmap
     *
     * @param context  当前页面
     * @param config   图片加载配置
     * @param callback 图片加载的回调
     */
    public void loadBitmap(Context context, ImageConfig config, ILoadImageCallback callback) {
        if (null == config || TextUtils.isEmpty(config.path)) {
            if (null != callback) {
                callback.onFinish(null);
            }
            return;
        }

        // local bitmap
        if (ImageConfig.LOCAL_BITMAP == config.type) {
            Bitmap bitmap = ImageLoader.loadLocalBitmap(config);
            if (null != callback) {
                callback.onFinish(bitmap);
            }
        } else {
            // net bitmap
            ImageLoader.loadNetBitmap(context, config, callback);
        }
    }


    public void put(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public void putToCMemory(String key, Bitmap bitmap) {
        crossMapResourceManager.createBitmap(key, bitmap);
    }

    public void release() {
        memoryCache.clear();
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        memoryCache.remove(key);
    }


    @Nullable
    public Bitmap take(String key) {

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // This literal key returns the shared default bitmap, which stays cached; any other key is
        // removed from the cache, so a second take for it returns null.
        if (TextUtils.equals(key, "drn_image_default_transport")) {
            return memoryCache.getDefaultBitmap();
        } else {
            return memoryCache.remove(key);
        }
    }
}
