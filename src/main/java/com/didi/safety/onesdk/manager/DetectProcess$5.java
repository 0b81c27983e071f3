/*
 * Continues the flow once the native libraries have loaded for a detect type. On success, it first
 * sets up the watermark engine when one is needed. It then either starts model initialization for
 * the process's detect pattern or, when that pattern is negative, goes straight to the guide. On
 * failure, it reports a failed model init with pattern and code 0, then MODEL_INIT_EXCEPTION.
 */
package com.didi.safety.onesdk.manager;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.util.AlgoHandler;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.AlphaWaterMark;

class DetectProcess$5 implements AlphaOnesdk.ILoadSoCallback {
    public final int detectType;
    public final DetectProcess process;

    public DetectProcess$5(DetectProcess process, final int detectType) {
        this.process = process;
        this.detectType = detectType;
    }

    @Override
    public void onSuccess() {
        // The watermark engine is created at most once per process, and only for types that need
        // it. DetectProcess$6 runs its init on the algorithm handler.
        if (process.waterMark == null && process.needWaterMark(detectType)) {
            process.waterMark = new AlphaWaterMark();
            AlgoHandler.getInst().post(new DetectProcess$6(process));
        }

        final int detectPattern = process.getDetectPattern(detectType);
        if (detectPattern >= 0) {
            AlgoHandler.getInst().post(new DetectProcess$7(process, detectPattern, detectType));
        } else {
            process.onShowGuide(detectType);
        }

    }

    @Override
    public void onFail(String s) {
        process.onModelInit(false, 0, 0, s);
        process.reportError(OneSdkError.MODEL_INIT_EXCEPTION);
    }

    @Override
    public boolean isEnableIfxFastMallocV2() {
        return ApolloHolder.isIfxFastMallocV2();
    }

    @Override
    public boolean isLoadRemote() {
        // A configured load method of local or remote takes priority. Any other value falls back
        // to the manager's default.
        if ("local".equals(ApolloHolder.getLoadSoWay())) {
            return false;
        } else if ("remote".equals(ApolloHolder.getLoadSoWay())) {
            return true;
        }
        return OneSdkManager.isLoadRemoteSo();
    }

}
