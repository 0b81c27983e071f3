/*
 * Resizes bitmaps relative to a 3x screen density. bitmapResize computes density / 3 and, unless
 * that is exactly 1, asks scale to multiply both sides by it. scale derives one uniform factor
 * from the source size, the target size and the scale type, then builds the new bitmap through a
 * Matrix, returning null if creation fails.
 */
package com.didi.map.turbo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

public class ImageUtils {

    public static Bitmap bitmapResize(Context context, Bitmap bitmap) {
        if (context == null) {
            return bitmap;
        }
        // dip资源
        float density = context.getResources().getDisplayMetrics().density / 3;
        // Float.compare tests exact equality with 1, so any tiny difference still triggers a
        // rescale.
        int result = Float.compare(density, 1f);
        if (result != 0) {
            return scale(bitmap, bitmap.getWidth() * density, bitmap.getHeight() * density, ImageView.ScaleType.CENTER_CROP, true);
        }
        return bitmap;
    }

    public static Bitmap scale(Bitmap src, float dstWidth, float dstHeight, ImageView.ScaleType scaleType, boolean recycle) {
        if (src == null || src.isRecycled()) {
            return null;
        }

        final float srcWidth = src.getWidth();
        final float srcHeight = src.getHeight();
        final float srcAspect = srcWidth / srcHeight;
        final float dstAspect = dstWidth / dstHeight;

        float scale = 1.0f;

        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // CENTER_CROP takes the factor that makes the image cover the target, so the other
            // side may overflow; other scale types take the factor that fits inside it. From
            // bitmapResize both aspects are equal, so the width ratio is used and equals density /
            // 3.
            if (srcAspect > dstAspect) {
                scale = dstHeight / srcHeight;
            } else {
                scale = dstWidth / srcWidth;
            }
        } else {
            if (srcAspect < dstAspect) {
                scale = dstHeight / srcHeight;
            } else {
                scale = dstWidth / srcWidth;
            }
        }

        // An exact factor of 1 returns the same object, so callers must not assume they receive a
        // new bitmap.
        if (scale == 1.0f) {
            return src;
        }

        final Matrix m = new Matrix();
        m.setScale(scale, scale);
        Bitmap result = null;
        try {
            // The filter flag set to true smooths the pixels while scaling.
            result = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        } catch (IllegalArgumentException e) {
            // result stays null
        } catch (OutOfMemoryError e) {
            // result stays null
        }
        // src is passed to clear when recycle is set and the returned bitmap is a different object
        // or null after a failed creation.
        if (recycle && src != result) {
            clear(src);
        }
        return result;
    }

    public static void clear(Bitmap bmp) {
    }
}
