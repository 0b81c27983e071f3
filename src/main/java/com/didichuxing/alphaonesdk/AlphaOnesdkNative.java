package com.didichuxing.alphaonesdk;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * JNI bridge of libalphaonesdk (model init, image detection, liveness, water mark and the
 * NV21/RGBA image helpers). AlphaOnesdk creates it only after the library has loaded.
 */
public class AlphaOnesdkNative {

    public native boolean modelInitNew(String modelDir, int threadNum, int loadFaceAttack);

    public native void modelUnInit();

    public native void enableFastMallocV2();

    public native byte[] convertRGBAtoNV21(byte[] rgba, int width, int height);

    public native int yuv2rgba(byte[] yuv, int width, int height, byte[] rgba, boolean mirror, int rotateRGBOrder);

    public native void resizeNV21(byte[] yuv, int srcWidth, int srcHeight, byte[] yuvNew, int dstWidth, int dstHeight);

    public native void rotateNV21(byte[] nv21, int w, int h, byte[] nv21Dst, int orientation);

    public native void rgbaToNV21(byte[] rgba, int width, int height, byte[] nv21);

    public native void convertNV21ToNV12(byte[] yuv, int width, int height, byte[] uvDst);

    public native void mirrorNV21(byte[] yuv, int width, int height, byte[] yuvNew);

    public native void RGBAtoNV21AndScale(byte[] rgba, int rgbaWidth, int rgbaHeight, byte[] nv21,
                                          int nv21Width, int nv21Height);

    public native void RGBAtoNV21AndRotateAndScale(byte[] rgba, int rgbaWidth, int rgbaHeight, byte[] nv21,
                                                   int nv21Width, int nv21Height, int orientation);

    public native int livenessProcess(int type, int rotation, int faceSize);

    public native int setNewFaceQ(boolean useNewQ, boolean changeThresh);

    public native int setNewFaceQThresh(boolean loose, float headtilt, float illumination,
                                        float blurnessNew, float complete, float headshake,
                                        float shelterNew, float shelterGlass, float eyeClose,
                                        float mouthClose, float browFrown, float mouthMask);

    public native void setColorParams(boolean openColorAug, float powUpper, float powLower,
                                      float brightnessPara, float pCta);

    public native void setRandomParams(boolean enableOccAndLight, float occFaceRatio, float pOcc, float pLight);

    public native DetectResultBean imageDetect(byte[] rgb, int width, int height, int top, int bottom,
                                               int left, int right, int topExtPct, String[] modelFiles, int op);

    public native boolean initWaterMark(String modelPath);

    public native void unInitWaterMark();

    public native int addWaterMark(byte[] inImg, int height, int width, byte[] music, int flag);
}
