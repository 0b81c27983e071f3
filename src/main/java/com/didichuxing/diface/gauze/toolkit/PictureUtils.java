/*
 * Turns raw camera image bytes into a rotated JPEG at quality 75, first downscaling anything
 * larger than 640x480 pixels.
 */
package com.didichuxing.diface.gauze.toolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didichuxing.dfbasesdk.utils.BitmapUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PictureUtils {
    /**
     * Returns null when decoding or any later step throws, for example on null input or on bytes
     * that do not decode to a bitmap.
     */
    public static byte[] compressBitmap(Context context, byte[] bitmapBytes, int rotation) {
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Large images are forced to exactly 640x480 or 480x640 depending on orientation,
            // without keeping the aspect ratio: 1280x720 becomes 640x480, while 640x480 itself is
            // left as is.
            if (width * height > 640 * 480) {
                int w = width >= height ? 640 : 480;
                int h = width >= height ? 480 : 640;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                LogUtils.a("create scaled bitmap...");
                // The original is recycled only when scaling produced a different object, so a
                // bitmap still in use is never recycled.
                if (scaledBitmap != null && scaledBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = scaledBitmap;
                }
            }
            bitmap = BitmapUtils.a(bitmap, rotation);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            bytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // The bitmap is recycled here in every outcome; the returned byte array does not
            // depend on it.
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
