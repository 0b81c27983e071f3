/*
 * Loads an image into native memory on request from JavaScript and stores the bitmap under a new
 * random UUID. The Promise resolves with that id, the uri and the size, so JavaScript can refer to
 * the cached bitmap later. loadToMemoryAsync passes the uri and type to DRNImageManager, rescales
 * the result with ImageUtils.bitmapResize in the callback, and picks one of two stores by
 * cacheMode. A failed load resolves rather than rejects, with status -1, and is reported to the
 * event tracker at most once per ten minutes. releaseSync and releaseAllSync forward removals to
 * the same manager.
 */
package com.didi.map.turbo.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.didi.map.drn.imagemanager.DRNImageManager;
import com.didi.map.drn.imagemanager.ILoadImageCallback;
import com.didi.map.drn.imagemanager.ImageConfig;
import com.didi.map.turbo.codegen.NativeDRNMapImageManagerSpec;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.omega.sdk.Omega;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ImageManagerModule extends NativeDRNMapImageManagerSpec {

    private final ReactApplicationContext reactContext;

    private static final String TAG = "DRNImageManager";

    /**
     * 10 * 60 * 1000 ms = 600000 ms, the least gap between two tracked events.
     */
    private static final long TRACK_INTERVAL_TIME = 10 * 60 * 1000;
    /**
     * Starts at 0, so the first event is always sent; the value is per instance, so each module
     * instance throttles on its own.
     */
    private long lastTrackTime = 0;

    public ImageManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        SystemUtils.log(Log.INFO, "kylp", "ImageCacheModule", null);
    }

    /**
     * Status 0 means a bitmap was loaded and adds the width and height of the bitmap actually
     * cached, after resizing; status -1 carries only identify and uri.
     */
    private WritableMap assembleResult(@Nullable Bitmap bitmap, String uri, String identify) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("identify", identify);
        writableMap.putString("uri", uri);
        if (bitmap == null) {
            writableMap.putInt("status", -1);
        } else {
            writableMap.putInt("status", 0);
            writableMap.putInt("width", bitmap.getWidth());
            writableMap.putInt("height", bitmap.getHeight());
        }
        return writableMap;
    }

    private void trackEvent(int status, String msg) {
        long now = System.currentTimeMillis();
        // Events inside the interval are dropped, not queued: a failure at 0 min is sent, one at 5
        // min is lost, and one at 11 min is sent.
        if ((now - lastTrackTime) > TRACK_INTERVAL_TIME) {
            lastTrackTime = now;
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("msg", msg);
            Omega.trackEvent("tech_map_drn_load_bitmap_status", params);
        }
    }

    @Override
    public void loadToMemoryAsync(ReadableMap readableMap, Promise promise) {
        if (readableMap == null) {
            trackEvent(1, "params is null");
            // Only a null map rejects; the second argument is a single-space message.
            promise.reject("Err：readableMap is null", " ");
        } else {
            String uri = readableMap.getString("uri");
            int type = readableMap.getInt("type");
            int cacheMode = 0;
            if (readableMap.hasKey("cacheMode")) {
                cacheMode = readableMap.getInt("cacheMode");
            }
            ImageConfig imageConfig = new ImageConfig();
            imageConfig.path = uri;
            // Any type other than 1 is passed on as 0.
            imageConfig.type = type == 1 ? 1 : 0;
            // Copied into an effectively final local so the anonymous callback can capture it.
            int finalCacheMode = cacheMode;
            DRNImageManager.getInstance().loadBitmap(reactContext, imageConfig, new ILoadImageCallback() {
                @Override
                public void onFinish(@Nullable Bitmap bitmap) {
                    String identify = "";
                    if (bitmap == null) {
                        trackEvent(1, "uri is " + uri);
                        // A missing bitmap resolves with status -1 and an empty identify, so
                        // JavaScript must check status instead of catching an error.
                        promise.resolve(assembleResult(bitmap, uri, identify));
                        return;
                    }
                    // A new UUID for each load, so loading the same uri twice stores two entries
                    // under different ids.
                    identify = UUID.randomUUID().toString();
                    Bitmap resized = ImageUtils.bitmapResize(reactContext, bitmap);
                    // bitmapResize returns null if scaling fails; the unscaled bitmap is then
                    // kept.
                    bitmap = resized == null ? bitmap : resized;
                    // Only Constant.CACHE_MODE_C_PLUS_MEMORY selects putToCMemory; every other
                    // cacheMode value, including the default 0 used when the key is absent, goes
                    // to put.
                    if (finalCacheMode == Constant.CACHE_MODE_C_PLUS_MEMORY) {
                        DRNImageManager.getInstance().putToCMemory(identify, bitmap);
                    } else {
                        DRNImageManager.getInstance().put(identify, bitmap);
                    }
                    promise.resolve(assembleResult(bitmap, uri, identify));
                }
            });
        }
    }

    @Override
    public void releaseSync(ReadableMap readableMap) {
        if (readableMap == null) {
            return;
        }
        String uri = readableMap.getString("uri");
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // Removes the entry keyed by the uri string the caller passes.
        DRNImageManager.getInstance().remove(uri);
    }

    @Override
    public void releaseAllSync() {
        DRNImageManager.getInstance().release();
    }
}
