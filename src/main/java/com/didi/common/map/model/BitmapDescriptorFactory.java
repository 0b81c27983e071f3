package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Makes {@link BitmapDescriptor}s from bitmaps, drawable resources and image files. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A null bitmap gives null. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return fromBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /** An image file on disk; null when it cannot be decoded. */
    public static BitmapDescriptor fromPath(Context context, String path) {
        return path == null ? null : fromBitmap(BitmapFactory.decodeFile(path));
    }

    /** Same as {@link #fromBitmap(Bitmap)}. */
    public static BitmapDescriptor a(Bitmap bitmap) {
        return fromBitmap(bitmap);
    }

    /** Same as {@link #fromResource(Context, int)}. */
    public static BitmapDescriptor a(Context context, int resId) {
        return fromResource(context, resId);
    }
}
