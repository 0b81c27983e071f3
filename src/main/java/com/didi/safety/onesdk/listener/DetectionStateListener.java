package com.didi.safety.onesdk.listener;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * Same shape as AlphaOneSDKDetectListener: a result bean plus a raw byte array.
 */
public interface DetectionStateListener {

    void onDetectionResult(DetectResultBean result, byte[] data);
}
