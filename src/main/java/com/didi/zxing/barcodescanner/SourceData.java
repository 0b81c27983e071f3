package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * One camera preview frame in a YuvImage format (NV21 from the camera).
 */
public class SourceData {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int imageFormat;

    public SourceData(byte[] data, int dataWidth, int dataHeight, int imageFormat) {
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.imageFormat = imageFormat;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    /**
     * Decodes the frame to a bitmap, sampled down by the given factor.
     */
    public Bitmap getBitmap(int scale) {
        YuvImage image = new YuvImage(data, imageFormat, dataWidth, dataHeight, null);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, dataWidth, dataHeight), 90, buffer);
        byte[] jpegData = buffer.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
    }
}
