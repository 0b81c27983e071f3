package com.didi.aoe.vision;

/**
 * Image steps on NV21 camera frames (Y plane, then interleaved V/U at half resolution).
 */
public final class AoeVision {

    private AoeVision() {
    }

    /**
     * Crops the rectangle (cropX, cropY, cropWidth, cropHeight) of a width x height NV21 frame,
     * rotates it clockwise by rotation (0, 90, 180 or 270) and scales it (nearest pixel) to
     * dstWidth x dstHeight. Returns a new NV21 buffer; odd sizes are rounded down to even.
     */
    public static byte[] cropAndRotateThenResize(byte[] nv21, int width, int height, int rotation,
                                                 int cropX, int cropY, int cropWidth, int cropHeight,
                                                 int dstWidth, int dstHeight) {
        dstWidth &= ~1;
        dstHeight &= ~1;
        cropX &= ~1;
        cropY &= ~1;
        int rot = ((rotation % 360) + 360) % 360;
        boolean swap = rot == 90 || rot == 270;
        // size of the crop after rotation
        int rw = swap ? cropHeight : cropWidth;
        int rh = swap ? cropWidth : cropHeight;
        byte[] out = new byte[dstWidth * dstHeight * 3 / 2];
        int frameSize = width * height;
        for (int y = 0; y < dstHeight; y++) {
            int ry = y * rh / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                int rx = x * rw / dstWidth;
                int sx;
                int sy;
                // map a pixel of the rotated crop back to the crop
                switch (rot) {
                    case 90:
                        sx = ry;
                        sy = cropHeight - 1 - rx;
                        break;
                    case 180:
                        sx = cropWidth - 1 - rx;
                        sy = cropHeight - 1 - ry;
                        break;
                    case 270:
                        sx = cropWidth - 1 - ry;
                        sy = rx;
                        break;
                    default:
                        sx = rx;
                        sy = ry;
                        break;
                }
                sx = Math.min(width - 1, Math.max(0, cropX + sx));
                sy = Math.min(height - 1, Math.max(0, cropY + sy));
                out[y * dstWidth + x] = nv21[sy * width + sx];
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int src = frameSize + (sy >> 1) * width + (sx & ~1);
                    int dst = dstWidth * dstHeight + (y >> 1) * dstWidth + x;
                    if (src + 1 < nv21.length) {
                        out[dst] = nv21[src];
                        out[dst + 1] = nv21[src + 1];
                    }
                }
            }
        }
        return out;
    }
}
