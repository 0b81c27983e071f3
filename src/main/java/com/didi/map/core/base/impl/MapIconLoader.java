/*
 * Builds IconImageInfo records for the native map engine, each with the display density as scale
 * and a centered anchor. The bitmap comes from a file on disk, from the injected IconProvider, or
 * is synthesized as a one-row strip of a single color parsed from a prefixed name. Provider
 * lookups are serialized through a one-permit semaphore, while a second one-permit semaphore is
 * exposed through acquire and release so callers can bracket work with it. The down-scaling
 * factors are static, set from screen density when construction finds them still at 1.0, and
 * shared by all instances.
 */
package com.didi.map.core.base.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.map.common.utils.SystemUtil;
import com.didi.map.core.IconProvider;
import com.didi.map.core.base.MapContext;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.util.NavLog;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

public class MapIconLoader {

    public static String streetConfigName = "streetcfg.dat";
    public static String indoorConfigName = "indoor_config.dat";
    public static String customColorLinePrefix = "CUSTOM_COLOR_LINE_HEAD";
    /**
     * Static and shared by all instances; at 480 dpi it becomes 320/480 ≈ 0.667, while on a 320
     * dpi screen it stays 1.0, which turns scaleBitmap into a no-op.
     */
    private static float scaleSmall = 1.0f;
    private static float scaleLarge = 1.0f;
    /**
     * One permit, taken only through acquire and given back through release;
     * MapRenderer.initialize holds it across the engine init.
     */
    private Semaphore loadSemaphore = new Semaphore(1);
    /**
     * One permit that makes IconProvider lookups in loadIcon run one at a time.
     */
    private Semaphore cacheSemaphore = new Semaphore(1);
    private Context context;
    private MapContext renderer;

    private StringSource mapConfig;
    private IconProvider bitmapCache;

    private HashMap<String, Bitmap> bitmaps;

    public MapIconLoader(Context context, MapContext mapContext, StringSource stringSource, IconProvider iconProvider) {
        this.context = context;
        this.renderer = mapContext;
        this.mapConfig = stringSource;
        this.bitmapCache = iconProvider;
        computeScales(context);
        this.bitmaps = new HashMap<>();
    }

    /**
     * Divides each side by scaleSmall, so with 0.667 a 96×96 bitmap becomes 144×144; a null bitmap
     * or a factor of exactly 1.0 returns the input object unchanged.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap != null && scaleSmall != 1.0f) {
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width / scaleSmall), (int) (height / scaleSmall), true);
        }
        return bitmap;
    }

    /**
     * Returns null when the path does not exist, when decoding runs out of memory, or when
     * BitmapFactory itself cannot decode the file.
     */
    private Bitmap decodeFile(String path, Bitmap.Config config, boolean z) {
        boolean exists = new File(path).exists();
        if (!exists) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Only values still at 1.0 are overwritten, so the first density that yields a factor other
     * than 1.0 is kept for every later instance.
     */
    private static void computeScales(Context context) {
        if (scaleSmall == 1.0f) {
            scaleSmall = 320.0f / ((float) context.getResources().getDisplayMetrics().densityDpi);
        }
        if (scaleLarge == 1.0f) {
            scaleLarge = 480.0f / ((float) context.getResources().getDisplayMetrics().densityDpi);
        }
    }

    /**
     * RGB_565 carries no alpha; the returned record is never null, but its bitmap is null whenever
     * decodeFile fails.
     */
    public final MapJNICallback.IconImageInfo loadIconFromFile(String path) {
        Bitmap decodeFile = decodeFile(path, Bitmap.Config.RGB_565, false);
        MapJNICallback.IconImageInfo iconImageInfo = new MapJNICallback.IconImageInfo();
        iconImageInfo.scale = SystemUtil.getDensity(this.context);
        iconImageInfo.anchorPointX1 = 0.5f;
        iconImageInfo.anchorPointY1 = 0.5f;
        iconImageInfo.bitmap = decodeFile;
        return iconImageInfo;
    }

    /**
     * Blocks until the permit is free; on interrupt it restores the thread's interrupt flag and
     * returns without holding the permit.
     */
    public final void acquire() {
        try {
            this.loadSemaphore.acquire();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Returns null only when no IconProvider was supplied; otherwise it returns a record whose
     * bitmap may be null if the provider has nothing for the name or the wait was interrupted.
     */
    public final MapJNICallback.IconImageInfo loadIcon(String name) {
        Bitmap bitmap = null;
        if (this.bitmapCache == null) {
            return null;
        }
        try {
            // The permit covers just the single provider call, so concurrent callers reach the
            // provider one at a time.
            this.cacheSemaphore.acquire();
            bitmap = this.bitmapCache.getBitmap(name);
            this.cacheSemaphore.release();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        MapJNICallback.IconImageInfo iconImageInfo = new MapJNICallback.IconImageInfo();
        iconImageInfo.scale = SystemUtil.getDensity(this.context);
        iconImageInfo.anchorPointX1 = 0.5f;
        iconImageInfo.anchorPointY1 = 0.5f;
        // Only these two compass icons go through scaleBitmap; every other name keeps the size the
        // provider returned.
        if (name.equals("navi_location_compass_nav.png") || name.equals("navi_location_compass.png")) {
            bitmap = scaleBitmap(bitmap);
        }
        iconImageInfo.bitmap = bitmap;
        return iconImageInfo;
    }

    public final void release() {
        this.loadSemaphore.release();
    }

    /**
     * The name must be at least as long as the prefix, because the prefix length is cut off
     * unchecked; the rest must parse as a decimal int, for example -16777216 fills the strip with
     * 0xFF000000 in ARGB_8888, and a non-numeric rest throws NumberFormatException.
     */
    public final MapJNICallback.IconImageInfo createColorIcon(String str) {
        String substring = str.substring(customColorLinePrefix.length());
        // An empty suffix falls back to -65536, which is 0xFFFF0000 as an ARGB int.
        if (substring.length() <= 0) {
            substring = "-65536";
            NavLog.log("customBitmap", "curreColor: " + "-65536");
        }
        int color = Integer.parseInt(substring);
        // a 33x1 line filled with the single color
        int[] pixels = new int[33];
        for (int index = 0; index < pixels.length; index++) {
            pixels[index] = color;
        }
        Bitmap createBitmap = Bitmap.createBitmap(pixels, 0, 33, 33, 1, Bitmap.Config.ARGB_8888);
        MapJNICallback.IconImageInfo iconImageInfo = new MapJNICallback.IconImageInfo();
        iconImageInfo.scale = SystemUtil.getDensity(this.context);
        iconImageInfo.anchorPointX1 = 0.5f;
        iconImageInfo.anchorPointY1 = 0.5f;
        iconImageInfo.bitmap = createBitmap;
        return iconImageInfo;
    }
}
