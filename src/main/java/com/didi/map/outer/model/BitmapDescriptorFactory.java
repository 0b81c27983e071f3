/*
 * Creates BitmapDescriptors from a resource id or from a Bitmap. Each one is backed by a new
 * BitmapFormater, of kind 1 for resources or kind 7 for bitmaps. The anchor variants wrap the
 * plain descriptor together with the anchor fractions.
 */
package com.didi.map.outer.model;

import android.graphics.Bitmap;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.BitmapFormater;
import com.zenvinia.rider.R;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        BitmapFormater sourceImageFormater = new BitmapFormater(1);
        sourceImageFormater.setResourceId(resId);
        return new BitmapDescriptor(sourceImageFormater);
    }

    /** The resource icon with the anchor (0..1 of its width and height) pinned to the position. */
    public static AnchorBitmapDescriptor fromResourceWithAnchor(int resId, float anchorX, float anchorY) {
        // The anchor values are not range-checked here.
        return new AnchorBitmapDescriptor(fromResource(resId), anchorX, anchorY);
    }

    /** As fromBitmap (a copy), with the anchor pinned to the position. */
    public static AnchorBitmapDescriptor fromBitmapWithAnchor(Bitmap bitmap, float anchorX, float anchorY) {
        return new AnchorBitmapDescriptor(fromBitmap(bitmap), anchorX, anchorY);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Always takes the copy path.
        return fromBitmapWithCopy(bitmap, true);
    }

    /** Same as fromBitmapWithCopy. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap, boolean copy) {
        return fromBitmapWithCopy(bitmap, copy);
    }

    /**
     * A null bitmap returns null before anything else. With copy true, the formater gets the
     * bitmap made by MapUtil.createBitmapFromBitmap; otherwise it gets the caller's own bitmap.
     */
    public static BitmapDescriptor fromBitmapWithCopy(Bitmap bitmap, boolean copy) {
        if (bitmap == null) {
            return null;
        }
        if (copy) {
            bitmap = MapUtil.createBitmapFromBitmap(bitmap);
        }
        BitmapFormater sourceImageFormater = new BitmapFormater(7);
        sourceImageFormater.setBitmap(bitmap);
        return new BitmapDescriptor(sourceImageFormater);
    }
}
