/*
 * Receives camera preview outcomes, camera errors, and each model detection result paired with the
 * raw frame bytes it was computed from.
 */
package com.didi.safety.onesdk.callback;

import androidx.annotation.Nullable;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * 模型识别回调
 */
public interface ModelDetectCallback {
    void onPreviewException(Throwable e);

    void onPreviewSuccess(OneSdkCameraInfo oneSdkCameraInfo);

    void onCameraException(String errorCode);

    /**
     * onDetectResult
     *
     * @param data        原始数据
     * @param detectValue 检测结果
     */
    @Nullable
    void onDetectResult(byte[] data, DetectResultBean detectValue);
}
