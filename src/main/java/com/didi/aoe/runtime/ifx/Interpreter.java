package com.didi.aoe.runtime.ifx;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native on-device model runtime (not in this tree). No model can be loaded
 * here, so an interpreter is never initialized and a run yields an empty output (shape 0).
 */
public class Interpreter {
    private final String modelName;

    /** A model downloaded into dir. */
    public Interpreter(String dir, String modelName, int device, Object options) {
        this.modelName = modelName;
    }

    /** A model shipped in the assets. */
    public Interpreter(AssetManager assets, String dir, String modelName, int device, Object options) {
        this.modelName = modelName;
    }

    public boolean isInitialized() {
        return false;
    }

    /** Sets the input image, scaled to dstWidth x dstHeight and normalized. */
    public void setInput(byte[] data, int width, int height, int dstWidth, int dstHeight,
                         float[] mean, float[] scale, int rotate) {
    }

    /** Runs the model; the output buffer is left empty. */
    public void run(Object input, ByteBuffer output) {
    }

    public Tensor getOutputTensor(int index) {
        return new Tensor(new int[]{0, 0, 0});
    }

    public void close() {
    }

    @Override
    public String toString() {
        return "Interpreter{" + modelName + ", not initialized}";
    }

    /** The shape of one output. */
    public static class Tensor {
        private final int[] shape;

        Tensor(int[] shape) {
            this.shape = shape;
        }

        public int[] shape() {
            return shape;
        }
    }
}
