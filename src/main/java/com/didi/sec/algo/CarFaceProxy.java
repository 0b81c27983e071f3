/*
 * Wraps one CarFace instance so that each call catches any Throwable, prints its stack trace and
 * returns a fallback instead of throwing: false, null or 0 depending on the method, and nothing
 * for the void methods.
 */
package com.didi.sec.algo;

class CarFaceProxy {
    private final CarFace carFace = new CarFace();

    public CarFaceProxy() {
    }

    /**
     * false covers both a failed init and a thrown error.
     */
    public final boolean initModel(String modelPath) {
        try {
            return this.carFace.modelInit(modelPath);
        } catch(Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void setThreshold(float threshold, float ratio) {
        try {
            this.carFace.setThreshold(threshold, ratio);
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    public final void release() {
        try {
            this.carFace.ModelUnInit();
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the call throws, so callers must check for null before reading the result
     * array.
     */
    public final float[] detectCar(byte[] data, int rotation, int outRotation, int threshold, int ratio, int flag, int distance, int candidate) {
        try {
            return this.carFace.detectCar(data, rotation, outRotation, threshold, ratio, flag, distance, candidate);
        } catch(Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A result of 0 also comes back when the call throws, so it cannot be told apart from a real 0
     * result.
     */
    public final int convertYuvToRgba(byte[] yuvData, int width, int height, byte[] rgbaData, int rotation, boolean mirror) {
        try {
            return this.carFace.yuvToRGBA(yuvData, width, height, rgbaData, rotation, mirror);
        } catch(Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    // The native call always uses a fixed 480x640 frame size.
    public final int addWaterMark(byte[] data, int width, int height, byte[] waterMark, int size) {
        try {
            return this.carFace.addWaterMark(data, 480, 640, waterMark, size);
        } catch(Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }
}
