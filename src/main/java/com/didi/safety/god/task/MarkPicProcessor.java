/*
 * Turns a captured image into a 480x640 JPEG and, for non-negative task types, passes its raw
 * pixels through a caller-supplied MarkListener to get a watermarked JPEG. buildMarkedPicture
 * first scales and re-encodes the input with scaleToJpeg. markAndEncode then decodes that JPEG,
 * unpacks it to a byte buffer, lets the listener fill a second buffer, and packs and encodes the
 * result. Failures are reported through Result rather than thrown, and the unmarked scaled JPEG is
 * the fallback picture.
 */
package com.didi.safety.god.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MarkPicProcessor {

    /**
     * Outcome of buildMarkedPicture; code stays -2 only when the input is rejected before any
     * work, since every other path assigns it.
     */
    public static class Result {
        public int code; //-1--打水印失败 -2--其他 其余为任务类型
        public byte[] picture;
        public String errorMsg;

        public Result() {
            this.code = -2;
        }
    }

    static final int XWIDTH = 480, XHEIGTH = 640;

    /**
     * Implementations get a pixel buffer of width*height*4 bytes and an equally long dst to fill;
     * only a return value of 1 counts as success.
     */
    public static interface MarkListener {
        int onWaterMark(byte[] src, int width, int height, byte[] dst, int taskType);
    }

    @NonNull
    public static Result buildMarkedPicture(Context ctx, int taskType, byte[] data, MarkListener marker) {
        final Result result = new Result();
        // A null context or empty data skips all work and returns the default -2 with no picture.
        if (ctx != null && data != null && data.length > 0) {
            byte[] lastScalePhoto = null;
            byte[] finalPhoto = null;
            // Starts as taskType, so a successful mark, or a negative taskType that skips marking,
            // reports the task type itself as code.
            int markPicResult = taskType;
            try {
                lastScalePhoto = scaleToJpeg(data, XWIDTH, XHEIGTH);
                if (taskType >= 0 && lastScalePhoto != null && lastScalePhoto.length > 0) {
                    finalPhoto = markAndEncode(marker, lastScalePhoto, XWIDTH, XHEIGTH, taskType);
                }
            } catch (Throwable e) {
                markPicResult = -1;
                result.errorMsg = e.getMessage();
            }
            // Precedence is marked JPEG, then unmarked scaled JPEG, then nothing. If marking
            // throws, the scaled JPEG is returned with code -1 and the exception message. If
            // marking yields no bytes without throwing, code stays taskType. If scaling itself
            // failed, the message becomes "no mark picture".
            if (-1 != markPicResult && finalPhoto != null && finalPhoto.length > 0) {
                result.picture = finalPhoto;
            } else if (lastScalePhoto != null && lastScalePhoto.length > 0) {
                result.picture = lastScalePhoto;
            } else {
                markPicResult = -1;
                result.errorMsg = "no mark picture";
            }
            result.code = markPicResult;
            return result;
        }
        return result;
    }

    private static byte[] markAndEncode(MarkListener marker, byte[] data, int targetWidth, int targetHeight, int taskType) throws IOException {
        Bitmap bm;
        // Decodes the JPEG that scaleToJpeg already produced at 480x640, so the resize check below
        // normally finds nothing to do.
        bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bm == null) {
            throw new NullPointerException("BitmapFactory.decodeFile(" + data + ") return null");
        }
        if (bm.getWidth() != XWIDTH || bm.getHeight() != XHEIGTH) {
            bm = scaleBitmap(bm, XWIDTH, XHEIGTH);
            if (bm == null) {
                throw new NullPointerException("compress(bm, " + XWIDTH + " ," + XHEIGTH + ") return null");
            }
        }

        byte[] argb = bitmapToArgb(bm);
        if (argb == null) {
            throw new NullPointerException("getARGB(bm) return null");
        }
        argb = addWaterMark(marker, argb, XWIDTH, XHEIGTH, taskType);
        if (argb == null) {
            throw new NullPointerException("addWaterMark(argb, " + XWIDTH + ", " + XHEIGTH + ") return null");
        }
        // Rebuilds a bitmap from the listener's buffer and encodes it at the same quality as the
        // unmarked copy.
        bm = argbToBitmap(argb, XWIDTH, XHEIGTH);
        return compressToJpeg(bm);

    }

    private static byte[] scaleToJpeg(byte[] data, int targetWidth, int targetHeight) throws IOException {
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bm == null) {
            throw new NullPointerException("BitmapFactory.decodeFile(" + data + ") return null");
        }

        if (bm.getWidth() != XWIDTH || bm.getHeight() != XHEIGTH) {
            bm = scaleBitmap(bm, XWIDTH, XHEIGTH);
            if (bm == null) {
                throw new NullPointerException("compress(bm, " + XWIDTH + " ," + XHEIGTH + ") return null");
            }
        }
        return compressToJpeg(bm);
    }

    private static Bitmap scaleBitmap(Bitmap bm, int targetWidth, int targetHeight) {
        if (bm == null) {
            return null;
        }
        int w = bm.getWidth();
        int h = bm.getHeight();

        Matrix matrix = new Matrix();

        // Width and height are scaled independently, so aspect ratio is not kept: 960x1280 scales
        // by 0.5 both ways, while 1080x1920 scales by about 0.444 and 0.333.
        float scaleWidht = ((float) XWIDTH / w);
        float scaleHeight = ((float) XHEIGTH / h);
        matrix.postScale(scaleWidht, scaleHeight);

        bm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
        return bm;
    }

    private static byte[] bitmapToArgb(Bitmap bm) {
        // Copies to a mutable ARGB_8888 bitmap so getPixels returns 32-bit color ints whatever the
        // source config; a failed copy yields null, which the caller turns into an exception.
        bm = bm.copy(Bitmap.Config.ARGB_8888, true);
        if (bm == null) {
            return null;
        }

        final int padding = 4;

        int[] pixel = new int[bm.getWidth() * bm.getHeight()];
        // Four bytes per pixel: 480*640 pixels give 1,228,800 bytes.
        byte[] argb = new byte[pixel.length * padding];

        bm.getPixels(pixel, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());

        int index = 0;
        // Each color int is written low byte first, so per pixel the bytes are blue, green, red,
        // alpha; for example, 0xFF102030 becomes 0x30, 0x20, 0x10, 0xFF. argbToBitmap reverses
        // this exact order.
        for (int p : pixel) {
            argb[index++] = (byte) ((p) & 0xFF);
            argb[index++] = (byte) ((p >> 8) & 0xFF);
            argb[index++] = (byte) ((p >> 16) & 0xFF);
            argb[index++] = (byte) ((p >> 24) & 0xFF);
        }

        return argb;
    }

    private static byte[] addWaterMark(MarkListener marker, byte[] argb, int width, int heigth, int taskType) {
        byte[] dst = new byte[argb.length];
        if (1 == marker.onWaterMark(argb, width, heigth, dst, taskType)) {
            return dst;
        }
        return null;
    }

    private static byte[] compressToJpeg(Bitmap bm) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Quality is 75; a false return from compress yields null instead of bytes.
            if (bm.compress(Bitmap.CompressFormat.JPEG, 75, baos)) {
                baos.flush();
                return baos.toByteArray();
            }
            return null;
        } finally {
            try {
                baos.close();
            } catch (Throwable e) {
                //igrone
            }
        }
    }

    private static Bitmap argbToBitmap(byte[] argb, int width, int height) {

        // Regroups every four bytes into one color int with the first byte lowest; the buffer must
        // hold 480*640*4 bytes for setPixels below to fill the bitmap.
        int[] pixel = new int[argb.length / 4];
        for (int i = 0, k = 0; i < pixel.length; i++) {
            pixel[i] = (argb[k++] & 0xFF) | ((argb[k++] & 0xFF) << 8) | ((argb[k++] & 0xFF) << 16) | ((argb[k++] & 0xFF) << 24);
        }

        Bitmap bm = Bitmap.createBitmap(XWIDTH, XHEIGTH, Bitmap.Config.ARGB_8888);
        bm.setPixels(pixel, 0, XWIDTH, 0, 0, XWIDTH, XHEIGTH);
        return bm;
    }
}
