/*
 * Callback for the voiceprint model download (type 3) that startCollect starts: on success it
 * hands the downloaded model path to OneSdkManager as the audio path. Failure, no-space and
 * message events are ignored.
 */
package com.didi.security.onesdk;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskImpl;

class AccessSecurity$1 implements AlgoModelTaskImpl.Callback {
    public AccessSecurity$1() {
    }

    @Override
    public final void onSuccess(int type, String modelPath) {
        OneSdkManager.setAudioPath(modelPath);
    }

    @Override
    public final void onFail(int type) {
    }

    @Override
    public final void onNoSpace(int type) {
    }

    @Override
    public final void onMessage(int type, int code, String msg) {
    }
}
