/*
 * Turns encoded image bytes into a JPEG of at most 126000 bytes. cropAndCompress decodes the bytes
 * and cuts a centred 5:4 region sized by getCropSize. It then tries quality 100, then quality 0,
 * and hands any case in between to compressByQuality, which binary-searches the quality on the
 * same stream. Both bitmaps are recycled once no longer needed, and null is returned for bad input
 * or for a size that cannot be met.
 */
package com.didi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.ByteArrayOutputStream;

public final class BitmapUtil {

    public static final Logger logger = LoggerFactory.getLogger("m_share_wechat_bitmaputil", "main");


    /**
     * 首先是剪裁，剪裁成标准的4:5
     * <p>
     * 终极目标是：不超过126000字节
     */
    public static byte[] cropAndCompress(byte[] original) {

        if (original == null || original.length == 0) {
            return null;
        }

        // 加载原始图片
        final Bitmap source = BitmapFactory.decodeByteArray(original, 0, original.length);
        if (source == null) {
            return null;
        }
        logger.log("source bitmap width = " + source.getWidth() + " ,height = " + source.getHeight() + " ,size = " + original.length / 1024 + "kb");

        int[] wAndH = getCropSize(source);
        // The offsets centre the crop; for example, a 1000x600 source gives a 750x600 region at x
        // offset 125 and y offset 0.
        Bitmap b = Bitmap.createBitmap(source, (source.getWidth() - wAndH[0]) / 2, (source.getHeight() - wAndH[1]) / 2, wAndH[0], wAndH[1]);

        // 不再需要保留原图bitmap
        if (source != b) {
            if (!source.isRecycled()) {
                source.recycle();
            }
        }
        if (b == null || b.getWidth() == 0 || b.getHeight() == 0) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        logger.log("clip bitmap width = " + b.getWidth() + " ,height = " + b.getHeight() + " ,size = " + baos.toByteArray().length / 1024 + "kb");


        byte[] out = null;

        // 首先判断原图是否满足要求，满足则直接使用
        if (baos.size() <= 126000) {
            out = baos.toByteArray();
            logger.log("\u56fe\u7247\u8d28\u91cf\u672c\u8eab\u6ee1\u8db3\u6761\u4ef6\uff0c\u65e0\u9700\u538b\u7f29");
        } else {
            baos.reset();
            b.compress(Bitmap.CompressFormat.JPEG, 0, baos);// 以质量0压缩，把压缩后的数据存放到baos中
            // Quality 0 gives the smallest output; if even that exceeds the limit, out stays null
            // and the method returns null.
            if (baos.size() == 126000) {
                out = baos.toByteArray();
                logger.log("\u56fe\u7247\u8d28\u91cf\u538b\u7f29\u4e3a0\u521a\u597d\u6ee1\u8db3\u6761\u4ef6\uff0c\u8bf7\u5c3d\u91cf\u4fee\u6539\u539f\u56fe");
            } else  if (baos.size() > 126000) {
                logger.log("\u56fe\u7247\u5c3a\u5bf8\u592a\u5927\uff0c\u8d28\u91cf\u538b\u7f29\u4e3a0\u4ecd\u4e0d\u6ee1\u8db3\u6761\u4ef6\uff0c\u8bf7\u4fee\u6539\u56fe\u7247\uff01\uff01\uff01");
            } else {
                // Reaching here means quality 0 fits under the limit, so compressByQuality always
                // has a fitting floor and can start its best guess at 0.
                out = compressByQuality(b, baos);
            }
        }

        // 不再需要保留裁剪的bitmap
        if (!b.isRecycled()) {
            b.recycle();
        }
        return out;
    }

    // 二分查找不超过126000字节的最高质量
    private static byte[] compressByQuality(Bitmap b, ByteArrayOutputStream baos) {
        // timeCompress keeps the highest quality seen whose output fits, and an exact 126000-byte
        // hit ends the search at once.
        int timeCompress = 0;
        int left = 0, right = 100;
        int curQuality = 0;
        long curCacheSize = 0;
        while (left <= right) {
            curQuality = (left + right) / 2;
            baos.reset();
            b.compress(Bitmap.CompressFormat.JPEG, curQuality, baos);// 按当前质量压缩，把压缩后的数据存放到baos中
            curCacheSize = baos.size();
            if (curCacheSize == 126000) {
                timeCompress = curQuality;
                break;
            } else if (curCacheSize > 126000) {
                right = curQuality - 1;
            } else {
                left = curQuality + 1;
            }
            if (timeCompress < curQuality && curCacheSize < 126000) {
                timeCompress = curQuality;
            }
        }

        // 最后一次压缩的质量不是所选质量时，重新压缩
        if (timeCompress != curQuality) {
            baos.reset();
            b.compress(Bitmap.CompressFormat.JPEG, timeCompress, baos);
        }

        // The result is read from the caller's stream, which now holds the bytes for the chosen
        // quality.
        byte[] out = baos.toByteArray();
        logger.log("Quality bitmap width = " + b.getWidth() + " ,height = " + b.getHeight() + " ,size = " + out.length / 1024 + "kb , current quality = " + timeCompress);
        return out;
    }


    private static int[] getCropSize(Bitmap bitmap) {
        int[] out = new int[2];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The target shape is width:height 5:4; for example, a width of 1000 gives a height of
        // 800, and integer division rounds down.
        int standardHeight = width * 4 / 5;
        // 如果当前图片比标准还要瘦，这时需要取高度为标准了
        if (standardHeight > height) {
            out[0] = height * 5 / 4;
            out[1] = height;
        } else {
            out[0] = width;
            out[1] = standardHeight;
        }
        return out;
    }

}
