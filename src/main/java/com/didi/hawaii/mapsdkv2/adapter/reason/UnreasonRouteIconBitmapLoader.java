/*
 * Supplies bitmaps for reason-icon bubbles. It reads the icon type from the bubble rectangle's
 * UnreasonableRouteIconBitmapOpt, loads the matching asset once into the base class cache, and
 * returns a copy scaled to ICON_WIDTH by ICON_HEIGHT.
 */
package com.didi.hawaii.mapsdkv2.adapter.reason;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class UnreasonRouteIconBitmapLoader extends BaseBubbleBitmapLoader {

    public static final String TAG = "UnreasonRouteIconBitmapLoader";
    /**
     * Both sizes are assigned by UnreasonableRouteIconDelegate after construction and must be set
     * before the first loadBitmap call, because createScaledBitmap uses them.
     */
    public int ICON_WIDTH;
    public int ICON_HEIGHT;

    public UnreasonRouteIconBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        Bitmap res = null;
        Bubble.OverlayRect overlayRect = null;

        overlayRect = bubble.getOverlayRect(index);
        if (overlayRect == null) {
            return null;
        }

        // The cast assumes every rectangle handled by this loader carries an
        // UnreasonableRouteIconBitmapOpt.
        UnreasonableRouteIconBitmapOpt crhps = (UnreasonableRouteIconBitmapOpt) overlayRect.resourcePaths;
        int iconType = crhps.getReasonIconType();
        // Icon types start at 1, so a type of 0 (never set) means no icon.
        if (iconType < 1) {
            return null;
        }
        // Type 1 maps to fileNames[0]; type 9 maps to fileNames[8].
        String fileName = crhps.getFileName(iconType - 1);
        // The cache is checked first, and a freshly loaded asset is cached only when loading
        // succeeded, so a failed load is retried on the next call.
        res = getCacheBitmap(fileName);
        if (res == null) {
            res = MapAssets.bitmap(context, fileName);
            if (res != null) {
                putCacheBitmap(fileName, res);
            }
        }
        // A missing asset yields null. Otherwise a new scaled bitmap is returned on every call,
        // while the cached source stays at its original size.
        if (res == null) {
            return null;
        }

        //apply size
        res = Bitmap.createScaledBitmap(res, ICON_WIDTH, ICON_HEIGHT, true);
        return res;

    }
}
