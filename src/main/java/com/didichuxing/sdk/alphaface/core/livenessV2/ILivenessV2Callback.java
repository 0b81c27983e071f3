/*
 * Declares the events a v2 liveness run can report: readiness, the action list, per-frame details,
 * state, step and progress changes, and the ending result, failure or completion.
 */
package com.didichuxing.sdk.alphaface.core.livenessV2;

import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * @description: 活体检测回调接口 v2
 */
public interface ILivenessV2Callback {

    /**
     * @description: 动作定义类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {}

    void onReady();

    void onActions(int[] actions);

    void onFrameInfo(int facesCount, int widthInPixels, int heightInPixels, int step);

    void onResult(List<ILivenessCallback.PicWithScore> qualityPics,
                  List<ILivenessCallback.PicWithScore> actionPics,
                  List<ILivenessCallback.PicWithScore> callbackPics,
                  List<ILivenessCallback.PicWithScore> extraPics);

    void onFailed();

    void onFrameInfoWithActions(int facesCount, int widthInPixels, int heightInPixels, @Action int[] remainingActions);

    void onStateChanged(int state);

    void onStepStart(@Action int step);

    void onComplete();

    void onStart();

    void onProgress(int progress);
}
