/*
 * Loads bitmaps by URL through one shared instance, serving hits from an in-memory LRU cache and
 * fetching misses with AsyncNetUtils.doGet. Cache keys combine the URL with the target bounds, so
 * the same image decoded at different sizes is cached separately. On a miss the full loader
 * returns null at once, and the network callback decodes the bytes, downsampling when the image
 * exceeds the bounds, caches the bitmap and reports it through Callback, by default posted to the
 * main thread. Callers can also read or seed the cache directly by key.
 */
package com.didi.hawaii.basic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;

@Keep()
public class HwImageLoader {
    private static final String TAG = "HwImageLoader";
    private static final int MAX_CACHE_SIZE = 1024;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HwImageLoader instance;

    private HwImageLoader() {

    }

    public static HwImageLoader getInstance() {
        if (instance == null) {
            synchronized (HwImageLoader.class) {
                if (instance == null) {
                    instance = new HwImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * Bound to the main looper and used to post callback results when main-thread delivery is
     * requested, which is the default.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    /**
     * Capacity is counted in kilobytes by BitmapLruCache.sizeOf, so MAX_CACHE_SIZE allows about 1
     * MB of pixels; a default-config 200x200 bitmap (160000 bytes) takes 156 of it.
     */
    @NonNull()
    final LruCache<String, Bitmap> bitmapCache = new BitmapLruCache(MAX_CACHE_SIZE);

    /**
     * Reads the cache with the key exactly as given, which matches entries stored for a null Param
     * or a default 200x200 Param; never starts a download.
     */
    @Nullable
    public Bitmap loadBitmapFromUrl(String url) {
        synchronized (lock) {
            return bitmapCache.get(url);
        }
    }

    /**
     * Stores under the raw key given, subject to the same kilobyte budget and eviction as loaded
     * bitmaps.
     */
    public void putBitmapCache(String url, Bitmap bitmap) {
        synchronized (lock) {
            bitmapCache.put(url, bitmap);
        }
    }

    /**
     * Same as the three-argument form with a null Param: 200x200 bounds, caching on, callbacks on
     * the main thread.
     */
    @Nullable
    public Bitmap loadBitmapFromUrl(String url, @Nullable Callback callback) {
        return loadBitmapFromUrl(url, callback, null);
    }

    @Keep()
    public interface Callback {
        void onLoadBitmap(@Nullable Bitmap bitmap, String url);

        void onLoadFailed(Exception e, String url);
    }

    /**
     * A null Param behaves like a fresh Param except for the connect timeout, which then becomes
     * AsyncNetUtils.NO_NEED_SET_CONNECTIME instead of connectTimeout.
     */
    @Keep()
    public static class Param {
        public int connectTimeout = 0;
        /**
         * Values of zero or below fall back to 200 pixels, for both the downsampling bound and the
         * cache key.
         */
        public int width = -1;
        public int height = -1;
        public boolean enableCallbackFromMainThread = true;
        /**
         * When false the cache is neither read nor written, so every call starts a download.
         */
        public boolean needCache = true;
        /**
         * Skips downsampling and gives the entry its own key suffix whatever width and height are.
         */
        public boolean noSizeLimit = false;
        /**
         * Receives the object returned by AsyncNetUtils.doGet once the request has been started.
         */
        @Nullable
        public DataHolder<Object> tagHolder;
    }

    /**
     * Returns the cached bitmap on a hit without invoking the callback; otherwise starts a
     * download, returns null and delivers the result only through the callback. A null or empty
     * URL returns null and reports nothing.
     */
    @Nullable
    public Bitmap loadBitmapFromUrl(final String url, @Nullable final Callback callback, @Nullable final Param param) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (lock) {
            Bitmap bitmap = null;
            final String cacheKey = cacheKey(url, param);
            if (param == null || param.needCache) {
                bitmap = bitmapCache.get(cacheKey);
            }

            if (bitmap == null) {
                final Object netTaskTag = AsyncNetUtils.doGet(url, new AsyncNetUtils.Callback() {
                    @Override
                    public void onFailed(int code, final Exception e) {
                        HWLog.e(TAG, "load failed msg = " + Log.getStackTraceString(e));
                        if (callback != null) {
                            if (param == null || param.enableCallbackFromMainThread) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoadFailed(e, url);
                                    }
                                });
                            } else {
                                callback.onLoadFailed(e, url);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(byte[] result) {

                        // A null body becomes a failure with code 0, so the callback sees
                        // onLoadFailed rather than a null bitmap.
                        if (result == null) {
                            onFailed(0, new Exception("loadBitmapFromUrl result == null"));
                            return;
                        }

                        Bitmap bitmap = null;
                        int dstWidth = 200;
                        int dstHeight = 200;
                        boolean noSizeLimit = false;
                        if (param != null) {
                            dstWidth = param.width > 0 ? param.width : dstWidth;
                            dstHeight = param.height > 0 ? param.height : dstHeight;
                            noSizeLimit = param.noSizeLimit;
                        }

                        //取得图片内在大小
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(result, 0, result.length, options);
                        // The bounds-only decode above filled outWidth and outHeight without
                        // allocating pixels; downsampling happens only when a dimension exceeds
                        // its bound.
                        if (!noSizeLimit
                                && (options.outWidth > dstWidth || options.outHeight > dstHeight)) {
                            HWLog.i(TAG, "outWidth = " + options.outWidth + ", options.outHeight = " + options.outHeight + ", width = " + dstWidth + ", height = " + dstHeight);
                            //压缩
                            options.inJustDecodeBounds = false;
                            // Example: a 1000x600 image with 200x200 bounds gives max(5, 3) = 5,
                            // which the decoder rounds down to a power of two, 4, yielding
                            // 250x150. A 300x150 image gives max(1, 0) = 1 and decodes at full
                            // size.
                            options.inSampleSize = Math.max(options.outWidth / dstWidth, options.outHeight / dstHeight);
                            bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, options);
                        } else {
                            bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                        }


                        // A failed decode is not cached but is still passed to onLoadBitmap as
                        // null.
                        if (bitmap != null) {
                            if (param == null || param.needCache) {
                                bitmapCache.put(cacheKey, bitmap);
                            }
                        } else {
                            HWLog.i(TAG, "load bitmap = null");
                        }

                        if (callback != null) {
                            final Bitmap resultBitmap = bitmap;
                            if (param == null || param.enableCallbackFromMainThread) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoadBitmap(resultBitmap, url);
                                    }
                                });
                            } else {
                                callback.onLoadBitmap(resultBitmap, url);
                            }
                        }

                    }
                }, param == null ? AsyncNetUtils.NO_NEED_SET_CONNECTIME : param.connectTimeout);

                if (param != null && param.tagHolder != null) {
                    param.tagHolder.setVal(netTaskTag);
                }
            }
            return bitmap;
        }
    }

    /**
     * Example: width 300 with height unset gives the URL, a newline and 300x200; explicit 200x200
     * maps to the plain URL, sharing the entry used by a null Param.
     */
    private static String cacheKey(String url, @Nullable Param param) {
        if (param == null) {
            return url;
        }
        if (param.noSizeLimit) {
            return url + "\nnolimit";
        }
        int w = param.width > 0 ? param.width : 200;
        int h = param.height > 0 ? param.height : 200;
        return (w == 200 && h == 200) ? url : url + "\n" + w + "x" + h;
    }
}
