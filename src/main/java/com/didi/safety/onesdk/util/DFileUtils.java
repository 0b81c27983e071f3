package com.didi.safety.onesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/** Turns camera frames and pictures into JPEG bytes for upload. */
public final class DFileUtils {
    private static final int QUALITY = 90;
    private static final int MAX_SIDE = 1280;

    private DFileUtils() {
    }

    /** RGBA frame (width x height, 4 bytes a pixel) rotated by the given degrees, as JPEG. */
    public static byte[] compressOriginData(byte[] rgba, int width, int height, int rotation) {
        if (rgba == null || width <= 0 || height <= 0 || rgba.length < width * height * 4) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0, p = 0; i < pixels.length; i++, p += 4) {
            int r = rgba[p] & 0xFF, g = rgba[p + 1] & 0xFF, b = rgba[p + 2] & 0xFF, a = rgba[p + 3] & 0xFF;
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        Bitmap bmp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (rotation % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
        }
        return toJpg(bmp, QUALITY);
    }

    /** Re-encodes a picture as JPEG, scaled down so its longer side is at most 1280 px. */
    public static byte[] compressBitmap(byte[] image) {
        if (image == null) {
            return null;
        }
        Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bmp == null) {
            return image;
        }
        int side = Math.max(bmp.getWidth(), bmp.getHeight());
        if (side > MAX_SIDE) {
            float s = (float) MAX_SIDE / side;
            bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * s), Math.round(bmp.getHeight() * s), true);
        }
        return toJpg(bmp, QUALITY);
    }

    public static byte[] compressImage(byte[] image) {
        return compressBitmap(image);
    }

    private static byte[] toJpg(Bitmap bmp, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
