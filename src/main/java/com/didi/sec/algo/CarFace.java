package com.didi.sec.algo;

/**
 * JNI entry of the car-face detection library. Callers go through {@link CarFaceProxy}, which
 * catches any Throwable: where the native library is not packaged, each call fails with an
 * UnsatisfiedLinkError and the proxy falls back.
 */
class CarFace {

    static {
        try {
            System.loadLibrary("carface");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    CarFace() {
    }

    native boolean modelInit(String modelPath);

    native void setThreshold(float threshold, float ratio);

    native void ModelUnInit();

    native float[] detectCar(byte[] data, int rotation, int outRotation, int threshold, int ratio, int flag,
                             int distance, int candidate);

    native int yuvToRGBA(byte[] yuvData, int width, int height, byte[] rgbaData, int rotation, boolean mirror);

    native int addWaterMark(byte[] data, int width, int height, byte[] waterMark, int size);
}
