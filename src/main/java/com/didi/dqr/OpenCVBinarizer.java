package com.didi.dqr;

import com.google.zxing.Binarizer;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the OpenCV (native) binarizer: the OpenCV library is not part of this build, so
 * isLibraryNotLoaded() is always true and BinarizerTask takes its non-OpenCV branches. An instance
 * binarizes like HybridBinarizer; the scale factor is kept but not used.
 */
public class OpenCVBinarizer extends Binarizer {

    private final HybridBinarizer fallback;
    private float scaleFactor = 1.0f;

    public OpenCVBinarizer(LuminanceSource source) {
        super(source);
        fallback = new HybridBinarizer(source);
    }

    public static boolean isLibraryNotLoaded() {
        return true;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
        return fallback.getBlackRow(y, row);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        return fallback.getBlackMatrix();
    }

    @Override
    public Binarizer createBinarizer(LuminanceSource source) {
        OpenCVBinarizer binarizer = new OpenCVBinarizer(source);
        binarizer.setScaleFactor(scaleFactor);
        return binarizer;
    }
}
