package com.didi.safety.onesdk.callback.detection;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * Receives each detection result together with the raw frame it was made from.
 */
public interface DetectListener {
    void onDetectResult(byte[] data, DetectResultBean detectValue);
}
