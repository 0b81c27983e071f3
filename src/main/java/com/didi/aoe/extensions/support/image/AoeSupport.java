package com.didi.aoe.extensions.support.image;

/**
 * Pixel conversions for model input: camera NV21 frames to ARGB bytes, and crops of ARGB frames.
 */
public final class AoeSupport {
    private AoeSupport() {
    }

    /** NV21 (YUV 4:2:0) to 4 bytes per pixel, in A, R, G, B order. */
    public static byte[] convertNV21ToARGB8888(byte[] nv21, int width, int height) {
        byte[] out = new byte[width * height * 4];
        if (nv21 == null || nv21.length < width * height * 3 / 2) {
            return out;
        }
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = (0xff & nv21[j * width + i]) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    v = (0xff & nv21[uvp++]) - 128;
                    u = (0xff & nv21[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                int p = (j * width + i) * 4;
                out[p] = (byte) 0xff;
                out[p + 1] = (byte) r;
                out[p + 2] = (byte) g;
                out[p + 3] = (byte) b;
            }
        }
        return out;
    }

    /** The rectangle (x, y, w, h) of a 4-bytes-per-pixel frame; parts outside the frame stay 0. */
    public static byte[] cropABGR(byte[] data, int width, int height, int x, int y, int w, int h) {
        if (w <= 0 || h <= 0) {
            return new byte[0];
        }
        byte[] out = new byte[w * h * 4];
        for (int row = 0; row < h; row++) {
            int sy = y + row;
            if (sy < 0 || sy >= height) continue;
            for (int col = 0; col < w; col++) {
                int sx = x + col;
                if (sx < 0 || sx >= width) continue;
                System.arraycopy(data, (sy * width + sx) * 4, out, (row * w + col) * 4, 4);
            }
        }
        return out;
    }

    private static int clamp(int v) {
        v = v < 0 ? 0 : Math.min(v, 262143);
        return (v >> 10) & 0xff;
    }
}
