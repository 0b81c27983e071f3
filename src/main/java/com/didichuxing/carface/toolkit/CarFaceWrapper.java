package com.didichuxing.carface.toolkit;

import android.graphics.RectF;

import com.didi.sec.algo.AlphaCarFaceConfig;

import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class CarFaceWrapper implements AlphaCarFaceConfig.Callback {

    private final List<AlphaCarFaceConfig.Callback> callbacks;

    public CarFaceWrapper(List<AlphaCarFaceConfig.Callback> callbacks) {
        this.callbacks = Collections.unmodifiableList(callbacks);
    }

    @Override
    public final void onFrame(int forceCheckMode) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onFrame(forceCheckMode);
        }
    }

    @Override
    public final void onPicture(Picture picture) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onPicture(picture);
        }
    }

    @Override
    public final void onReset() {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onReset();
        }
    }

    @Override
    public final void onPictures(Picture firstCarBoxPicture, Queue<Picture> carBoxes) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onPictures(firstCarBoxPicture, carBoxes);
        }
    }

    @Override
    public final void onDetectResult(long timestamp, int errorCode, RectF carRect, RectF faceRect,
                                     float faceBrightness, float carScore, float shiningScore,
                                     float distanceScore, float shelterScore, float blurScore, float motionBlurScore, float markScore) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onDetectResult(timestamp, errorCode, carRect, faceRect, faceBrightness, carScore,
                    shiningScore, distanceScore, shelterScore, blurScore, motionBlurScore, markScore);
        }
    }

    @Override
    public final void onRestartRequest(AlphaCarFaceConfig.ISuccessCallback iSuccessCallback) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onRestartRequest(iSuccessCallback);
        }
    }

    @Override
    public final void onDistanceCheck(float mathFaceBodyRatio, AlphaCarFaceConfig.ISuccessCallback callback) {
        for (AlphaCarFaceConfig.Callback item : callbacks) {
            item.onDistanceCheck(mathFaceBodyRatio, callback);
        }
    }

    @Override
    public final void onCounts(int faceCounts, int carPlateCounts) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onCounts(faceCounts, carPlateCounts);
        }
    }
}
