package com.didi.safety.onesdk.config;

/**
 * Where the capture frame sits over the camera preview. The margins are fractions of the preview
 * size; offsetY is the preview's vertical scale shift.
 */
public class PhotoFrameConfig {
    public float topMargin;
    public float leftMargin;
    public float rightMargin;
    public float bottomMargin;
    public float offsetY;
    public float maskTranslationY;
    public int mPreviewWidth;
    public int mPreviewHeight;
    /** The scan rectangle in preview pixels, before and after the preview moved. */
    public int mScanX1;
    public int mScanY1;
    public int mScanX2;
    public int mScanY2;
    public int mX1;
    public int mY1;
    public int mX2;
    public int mY2;
}
