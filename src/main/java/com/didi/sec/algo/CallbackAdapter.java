/*
 * Supplies an empty body for every AlphaCarFaceConfig.Callback method, so a subclass overrides
 * only the events it cares about.
 */
package com.didi.sec.algo;

import android.graphics.RectF;

import java.util.Queue;

public class CallbackAdapter implements AlphaCarFaceConfig.Callback {
    @Override
    public void onReset() {

    }

    @Override
    public void onFrame(int result) {

    }

    @Override
    public void onCounts(int allCount, int validCount) {

    }

    @Override
    public void onDetectResult(long timestamp, int result, RectF faceRect, RectF bodyRect, float brightness, float sharpness, float yaw, float pitch, float roll, float score, float confidence, float distance) {

    }

    /**
     * Neither this nor onDistanceCheck calls onSuccess, so a subclass that leaves them unchanged
     * never resumes a stopped detector through them.
     */
    @Override
    public void onRestartRequest(AlphaCarFaceConfig.ISuccessCallback callback) {

    }

    @Override
    public void onDistanceCheck(float distance, AlphaCarFaceConfig.ISuccessCallback callback) {

    }

    @Override
    public void onPicture(Picture picture) {

    }

    @Override
    public void onPictures(Picture picture, Queue<Picture> queue) {

    }
}
