/*
 * Describes a packed map texture known only by a string key and a row-by-column grid size, holding
 * no bitmap itself. The constructor stores the key and the counts (dimensions index 0 rows, index
 * 1 columns), which the getters read back.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

class MapPackTexture extends Texture {

    /**
     * 图片key
     */
    @NonNull
    public final String bitmapKey;

    /**
     * 图片的行列数
     * <p>
     * 1. 0 行数
     * 2. 1 列数
     */
    public final int[] dimensions = new int[2];

    public MapPackTexture(@NonNull String key, int rows, int columns) {
        bitmapKey = key;
        dimensions[0] = rows;
        dimensions[1] = columns;
    }

    @NonNull
    @Override
    public final String getBitmapKey() {
        return bitmapKey;
    }

    @Override
    public final int getRowCount() {
        return dimensions[0];
    }

    @Override
    public final int getColumnCount() {
        return dimensions[1];
    }

    @Override
    public final Bitmap getBitmap() {
        // No pixel data is kept here, so this always returns null.
        return null;
    }

    @Override
    public final String toString() {
        final StringBuilder buf = new StringBuilder("[map_pack:");
        buf.append(bitmapKey).append("]");
        return buf.toString();
    }
}
