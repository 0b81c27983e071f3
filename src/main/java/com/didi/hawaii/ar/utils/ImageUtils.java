/*
 * Converts YUV camera frames to opaque ARGB_8888 pixels: convertImage2Bitmap copies the three
 * planes of an Image and hands them with their strides to convertYUVToARGB8888, while
 * convertYUV420SPToARGB8888 handles a single NV21 byte array; both loops call yuvToRgb once per
 * pixel.
 */
package com.didi.hawaii.ar.utils;

import android.graphics.Bitmap;
import android.media.Image;

public class ImageUtils {

    public ImageUtils() {
    }

    /**
     * Works in integer fixed point: each channel is clamped to 0..262143, that is 18 bits, and its
     * top 8 bits are packed into the int under a full alpha byte; y=16, u=v=128 gives 0xFF000000,
     * opaque black.
     */
    public static int yuvToRgb(int y, int u, int v) {
        y -= 16;
        u -= 128;
        v -= 128;

        if (y < 0) {
            y = 0;
        }

        int y1192 = 1192 * y;
        int r = y1192 + 1634 * v;
        int g = y1192 - 833 * v - 400 * u;
        int b = y1192 + 2066 * u;

        if (r > 262143) {
            r = 262143;
        } else if (r < 0) {
            r = 0;
        }

        if (g > 262143) {
            g = 262143;
        } else if (g < 0) {
            g = 0;
        }

        if (b > 262143) {
            b = 262143;
        } else if (b < 0) {
            b = 0;
        }

        return -16777216 | (r << 6) & 16711680 | (g >> 2) & '\uff00' | (b >> 10) & 255;
    }

    public static Bitmap convertImage2Bitmap(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] rawImage = new byte[image.getPlanes()[0].getBuffer().capacity()];
        image.getPlanes()[0].getBuffer().get(rawImage);

        byte[] rawU = new byte[image.getPlanes()[1].getBuffer().capacity()];
        image.getPlanes()[1].getBuffer().get(rawU);

        byte[] rawV = new byte[image.getPlanes()[2].getBuffer().capacity()];
        image.getPlanes()[2].getBuffer().get(rawV);

        int yrowStride = image.getPlanes()[0].getRowStride();
        int uvRowStride = image.getPlanes()[1].getRowStride();
        int uvPixelStride = image.getPlanes()[1].getPixelStride();

        // The image is closed here, after its planes have been copied, so the caller must not use
        // it afterwards.
        image.close();

        int[] rgb = new int[width * height];
        convertYUVToARGB8888(rawImage, rawU, rawV, width, height, yrowStride, uvRowStride, uvPixelStride, rgb);
        return Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
    }

    /*
     * nv21 转为 rgb 位图
     * */
    public static void convertYUV420SPToARGB8888(byte[] yuv, int width, int height, int[] rgb) {
        int vPos = width * height;
        int set = 0;

        for (int j = 0; j < height; ++j) {
            // NV21 stores interleaved V,U byte pairs after the Y plane, one pair per 2x2 block;
            // with width 4, row 3 starts reading at 16 + 1*4 = 20.
            int uv = vPos + (j >> 1) * width;
            int u = 0;
            int v = 0;

            for (int i = 0; i < width; ++set) {
                int y = yuv[set] & 255;
                // A new pair is read only on even columns, so each odd column reuses the pair of
                // the column before it.
                if ((i & 1) == 0) {
                    v = yuv[uv++] & 255;
                    u = yuv[uv++] & 255;
                }

                rgb[set] = yuvToRgb(y, u, v);
                ++i;
            }
        }

    }

    public static void convertYUVToARGB8888(byte[] i420SourceY, byte[] i420SourceU, byte[] i420SourceV,
                                            int width, int height, int i400YRowStride,
                                            int i400UVRowStride, int i400UVPixStride, int[] rgb) {
        int count = 0;

        for (int i = 0; i < height; ++i) {
            int pY = i400YRowStride * i;
            int pUV = i400UVRowStride * (i >> 1);

            // pY steps one byte per pixel from the row start; chroma uses the U plane's strides
            // for both planes, so with pixel stride 2, column 5 reads offset pUV + 4.
            for (int k = 0; k < width; ++count) {
                int uv_x = k >> 1;
                int pU = pUV + i400UVPixStride * uv_x;
                int pV = pUV + i400UVPixStride * uv_x;
                int value_u = i420SourceU[pU] & 255;
                int value_v = i420SourceV[pV] & 255;
                int value_y = i420SourceY[pY] & 255;
                rgb[count] = yuvToRgb(value_y, value_u, value_v);
                ++k;
                ++pY;
            }
        }

    }
}
