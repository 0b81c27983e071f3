/*
 * Produces the camera bubble bitmap for one overlay rect of a bubble and caches every asset it
 * loads through the base loader's cache. Type 1 uses a single icon scaled from the xxhdpi asset.
 * Any other type loads two raw icons, joins them with BitmapUtil.combineBitmap and scales the
 * joined result. A missing rect or a null final bitmap gives null.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class CameraBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String TAG = "CameraBitmapLoader";
    public CameraBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        Bubble.OverlayRect or = bubble.getOverlayRect(index);
        if (or == null) {
            return null;
        }
        // The rect's resourcePaths must be a CameraBubbleBitmapOpt; any other type throws
        // ClassCastException.
        CameraBubbleBitmapOpt opt = (CameraBubbleBitmapOpt) or.resourcePaths;
        Bitmap resultBitmap;
        Bitmap cacheBitmap;
        int cameraType = opt.getCameraType();
        if (cameraType == 1) {
            String cameraFileName = opt.getFileName(0);
            // The #scaled suffix keeps the scaled single icon apart from the raw entry that the
            // two-icon branch stores under the bare file name.
            cacheBitmap = getCacheBitmap(cameraFileName + "#scaled");
            if (cacheBitmap == null) {
                cacheBitmap = MapAssets.bitmap(context, cameraFileName);
                if (cacheBitmap != null) {
                    cacheBitmap = NaviUtil.adaptFromXXhResource(cacheBitmap);
                }
                putCacheBitmap(cameraFileName + "#scaled", cacheBitmap);
            }
        } else {
            String leftIcon = opt.getFileName(0);
            String rightIcon = opt.getFileName(1);
            Bitmap leftBitmap = getCacheBitmap(leftIcon);
            if (leftBitmap == null) {
                leftBitmap = MapAssets.bitmap(context, leftIcon);
                putCacheBitmap(leftIcon, leftBitmap);
            }
            cacheBitmap = getCacheBitmap(rightIcon);
            if (cacheBitmap == null) {
                cacheBitmap = MapAssets.bitmap(context, rightIcon);
                putCacheBitmap(rightIcon, cacheBitmap);
            }

            // The joined bitmap is cached under both names concatenated; a.png and b.png, for
            // example, give the key a.pngb.png. A pair found in the cache is not combined or
            // scaled again.
            String combineIcon = leftIcon + rightIcon;
            resultBitmap = getCacheBitmap(combineIcon);
            if (resultBitmap == null) {
                resultBitmap = BitmapUtil.combineBitmap(leftBitmap, cacheBitmap);
                if (resultBitmap != null) {
                    resultBitmap = NaviUtil.adaptFromXXhResource(resultBitmap);
                }
                putCacheBitmap(combineIcon, resultBitmap);
            }
            cacheBitmap = resultBitmap;
        }

        if (cacheBitmap == null) {
            return null;
        }

        resultBitmap = cacheBitmap;
        return resultBitmap;
    }

    @Override
    public String toString() {
        return "CameraBitmapLoader";
    }
}
