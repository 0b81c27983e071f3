package com.didichuxing.sdk.alphaface.core.liveness;

/**
 * Callback of a liveness run, set through {@link LivenessConfig}. Pictures are handed over as
 * {@link PicWithScore}.
 */
public interface ILivenessCallback {

    /**
     * One collected frame with its head pose and quality score. data holds the raw frame of
     * width x height pixels.
     */
    class PicWithScore {
        public double yaw;
        public double pitch;
        public double score;
        public byte[] data;
        public int width;
        public int height;
    }
}
