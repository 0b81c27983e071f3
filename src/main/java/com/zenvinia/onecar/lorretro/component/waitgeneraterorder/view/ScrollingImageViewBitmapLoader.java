/*
 * Turns a resource id into a Bitmap for ScrollingImageView's replaceable static loader.
 */
package com.zenvinia.onecar.lorretro.component.waitgeneraterorder.view;

import android.content.Context;
import android.graphics.Bitmap;

public interface ScrollingImageViewBitmapLoader {
    Bitmap loadBitmap(Context context, int resId);
}
