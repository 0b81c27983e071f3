package com.didi.hawaii.mapsdkv2.core;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * An image the map engine draws with, known to the engine by its key. A texture may be a grid of
 * rows x columns cells (the map pack's color textures); plain images are a single cell.
 */
public abstract class Texture {

    /** The key the engine caches this texture under; equal keys mean the same image. */
    @NonNull
    public abstract String getBitmapKey();

    /** The image, or null when the engine loads it by key itself (map pack textures). */
    public abstract Bitmap getBitmap();

    public int getRowCount() {
        return 1;
    }

    public int getColumnCount() {
        return 1;
    }

    /** A texture of the given image; its key follows the image object and the screen density. */
    public static Texture bitmap(Resources resources, Bitmap bitmap) {
        return new BitmapTexture(bitmap, resources == null ? 0 : resources.getDisplayMetrics().densityDpi);
    }

    /** A one-pixel texture of a single ARGB color, keyed by the color. */
    public static Texture customBitmap(int color) {
        return new ColorTexture(color);
    }

    @Override
    public String toString() {
        return "[texture:" + getBitmapKey() + "]";
    }

    static final class BitmapTexture extends Texture {
        private final Bitmap bitmap;
        private final String key;

        BitmapTexture(Bitmap bitmap, int densityDpi) {
            this.bitmap = bitmap;
            this.key = "bitmap@" + Integer.toHexString(System.identityHashCode(bitmap)) + "_" + densityDpi;
        }

        @NonNull
        @Override
        public String getBitmapKey() {
            return key;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    static final class ColorTexture extends Texture {
        private final int color;

        ColorTexture(int color) {
            this.color = color;
        }

        @NonNull
        @Override
        public String getBitmapKey() {
            return "color_" + Integer.toHexString(color);
        }

        @Override
        public Bitmap getBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            return bitmap;
        }
    }
}
