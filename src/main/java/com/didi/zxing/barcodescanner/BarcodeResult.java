/*
 * Pairs a ZXing Result with the SourceData frame it was decoded from. Text, raw bytes, format and
 * metadata come from the Result, while frame size and bitmap come from the source. The bitmap is
 * always requested from the source with a fixed scale.
 */
package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.util.Map;

public class BarcodeResult {

    protected Result result;
    protected SourceData source;

    /**
     * Constant factor passed to SourceData.getBitmap on each getBitmap call.
     */
    private final int scale = 2;

    public BarcodeResult(Result result, SourceData source) {
        this.result = result;
        this.source = source;
    }

    public final Result getResult() {
        return this.result;
    }

    /**
     * Size of the frame the result points are measured in.
     */
    public final int getBitmapWidth() {
        return this.source.getDataWidth();
    }

    public final int getBitmapHeight() {
        return this.source.getDataHeight();
    }

    public final Bitmap getBitmap() {
        return this.source.getBitmap(this.scale);
    }

    public final String getText() {
        return this.result.getText();
    }

    public final byte[] getRawBytes() {
        return this.result.getRawBytes();
    }

    public final BarcodeFormat getFormat() {
        return this.result.getBarcodeFormat();
    }

    public final Map<ResultMetadataType, Object> getResultMetadata() {
        return this.result.getResultMetadata();
    }

    @Override
    public String toString() {
        // Gives only the decoded text, the same value getText returns.
        return this.result.getText();
    }
}
