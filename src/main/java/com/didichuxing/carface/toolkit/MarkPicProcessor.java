package com.didichuxing.carface.toolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MarkPicProcessor {
    public static class Result {
        public int code = -2;
        public String error;
        public byte[] data;
    }

    /**
     * 水印算法回调
     * <pre>
     *     通过此回调，对图像添加水印
     * </pre>
     */
    public interface MarkListener {
            /**
         * 添加水印的回调
         *
         * @param argb   输入的argb数据，长度是{@code width * height * 4}
         * @param width  图像的宽度，单位是像素
         * @param height 图像的高度，单位是像素
         * @param outImage 输出的添加水印后的argb数据，是与输入等长的新数组
         * @param code     检测结果码
         * @return 1为成功，其他为失败
         */
        int onWatermark(byte[] argb, int width, int height, byte[] outImage, int code);
    }

    /**
     * 拍照成功后，添加水印或编码为jpeg格式
     *
     * @param context 应用程序上下文
     * @param code    检测结果码，小于0时不添加水印
     * @param head    原始图片数据
     * @param msg     水印回调
     * @return 拍照检测结果
     */
    @NonNull
    public static Result markPicture(final Context context,
                              int code,
                              final byte[] head,
                              MarkListener msg) {
        final int markWidth = 480;
        final int markHeight = 640;
        final Result result = new Result();

        if (context == null || head == null || head.length <= 0) {
            return result;
        }
        byte[] headJpeg = null;
        byte[] markedJpeg;
        try {
            // 压缩原始图片，有可能回调图片不是480X640的图片
            headJpeg = scaleToJpeg(head, markWidth, markHeight);
            // 添加水印
            if (code >= 0 && headJpeg != null && headJpeg.length > 0) {
                markedJpeg = applyWatermark(msg, headJpeg, markWidth, markHeight, code);
            } else {
                markedJpeg = null;
            }
        } catch (Throwable e) {
            result.error = e.getMessage();
            code = -1;
            markedJpeg = null;
        }

        if (-1 == code || markedJpeg == null || markedJpeg.length <= 0) {
            if (headJpeg == null || headJpeg.length <= 0) {
                result.error = "no mark picture";
                code = -1;
            } else {
                result.data = headJpeg;
            }
        } else {
            result.data = markedJpeg;
        }
        result.code = code;
        return result;
    }

    private static byte[] applyWatermark(MarkListener msg, byte[] jpeg, int w, int h, int code) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            throw new NullPointerException("BitmapFactory.decodeFile(" + jpeg + ") return null");
        }
        if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = scaleBitmap(bitmap, w, h);
            if (bitmap == null) {
                throw new NullPointerException("compress(bm, " + w + " ," + h + ") return null");
            }
        }
        byte[] copy = toArgbBytes(bitmap);
        if (copy == null) {
            throw new NullPointerException("getARGB(bm) return null");
        }
        byte[] newHead = runWatermarkListener(msg, copy, w, h, code);
        if (newHead == null) {
            throw new NullPointerException("addWaterMark(argb, " + w + ", " + h + ") return null");
        }
        Bitmap newBitmap = argbToBitmap(newHead, w, h);
        return compressJpeg(newBitmap);
    }

    private static byte[] scaleToJpeg(byte[] jpeg, int w, int h) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            throw new NullPointerException("BitmapFactory.decodeFile(" + jpeg + ") return null");
        }
        if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = scaleBitmap(bitmap, w, h);
            if (bitmap == null) {
                throw new NullPointerException("compress(bm, " + w + " ," + h + ") return null");
            }
        }
        return compressJpeg(bitmap);
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) h) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }

    private static byte[] toArgbBytes(Bitmap bitmap) {
        Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (argbBitmap == null) {
            return null;
        }
        int[] dst = new int[argbBitmap.getWidth() * argbBitmap.getHeight()];
        byte[] copy = new byte[dst.length * 4];

        argbBitmap.getPixels(dst, 0, argbBitmap.getWidth(), 0, 0, argbBitmap.getWidth(), argbBitmap.getHeight());
        int p = 0;
        for (int i : dst) {
            copy[p++] = (byte) (i & 0xff);
            copy[p++] = (byte) ((i >> 8) & 0xff);
            copy[p++] = (byte) ((i >> 16) & 0xff);
            copy[p++] = (byte) ((i >> 24) & 0xff);
        }
        return copy;
    }

    private static byte[] runWatermarkListener(MarkListener msg, byte[] argb, int w, int h, int code) {
        byte[] newHead = new byte[argb.length];
        int result = msg.onWatermark(argb, w, h, newHead, code);
        if (1 == result) {
            return newHead;
        }
        return null;
    }

    private static byte[] compressJpeg(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)) {
                return null;
            }
            baos.flush();
            return baos.toByteArray();
        } finally {
            try {
                baos.close();
            } catch (Throwable ignore) {
            }
        }
    }

    private static Bitmap argbToBitmap(byte[] argb, int w, int h) {
        int[] src = new int[argb.length / 4];
        for (int i = 0, p = 0; i < src.length; i++) {
            src[i] = ((argb[p++] & 0xff)) |
                    ((argb[p++] & 0xff) << 8) |
                    ((argb[p++] & 0xff) << 16) |
                    ((argb[p++] & 0xff) << 24);
        }
        Bitmap newBitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(src, 0, 480, 0, 0, 480, 640);
        return newBitmap;
    }
}
