/*
 * Receives a detection result bean together with a byte array named video.
 */
package com.didi.safety.onesdk.listener;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

public interface AlphaOneSDKDetectListener {

    void onDetectResult(DetectResultBean detectResultBean, byte[] video);

}
