package com.didi.safety.onesdk.listener;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * Receives each detection result with the raw frame it was made from.
 */
public interface DetectionStateListener {
    void onDetectionData(byte[] data, DetectResultBean result);
}
