/*
 * Turns encoded image bytes into JPEG bytes at quality 75, returning null when anything along the
 * way throws.
 */
package com.didi.security.diface.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Description:文件工具类
 */

public class DFileUtils {

    /**
     * 图片压缩，把一个比较大的图片压缩成小图片
     * 压缩可能有一定的耗时，请在合适的时候在子线程中调用
     *
     * @param bitmapData
     * @return
     */
    public static byte[] compressBitmap(byte[] bitmapData) {
        ByteArrayOutputStream out = null;
        try {
            // Undecodable data makes decodeByteArray return null, so the compress call below
            // throws and the method ends with null; a null array ends the same way.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);

            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            // Recycling is done before toByteArray because the JPEG bytes are already in the
            // stream and the bitmap is no longer needed.
            bitmap.recycle();

            return out.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect on the bytes already returned; any
            // failure here is ignored.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }
}
