package com.didi.zxing.zxingbarcode.analyzer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.didi.zxing.barcodescanner.BarcodeResult;

/**
 * Image analysis step of the scanner: each camera frame is decoded by {@link #decode} and the
 * outcome goes to the listener. The frame is closed afterwards, so CameraX hands over the next one.
 */
public abstract class Analyzer implements ImageAnalysis.Analyzer {

    public interface OnAnalyzeListener {
        void onSuccess(@NonNull BarcodeResult[] results);

        void onFailure(@Nullable Exception error);
    }

    public volatile OnAnalyzeListener listener;

    public Analyzer(OnAnalyzeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the codes found in the frame, or null or an empty array when there is none.
     */
    @Nullable
    protected abstract BarcodeResult[] decode(@NonNull ImageProxy image) throws Exception;

    @Override
    public void analyze(ImageProxy image) {
        try {
            BarcodeResult[] results = decode(image);
            OnAnalyzeListener l = listener;
            if (l != null) {
                if (results != null && results.length != 0) {
                    l.onSuccess(results);
                } else {
                    l.onFailure(null);
                }
            }
        } catch (Exception e) {
            OnAnalyzeListener l = listener;
            if (l != null) {
                l.onFailure(e);
            }
        } finally {
            image.close();
        }
    }

    /**
     * Drops the listener: frames still in flight deliver nothing.
     */
    public void clear() {
        listener = null;
    }
}
