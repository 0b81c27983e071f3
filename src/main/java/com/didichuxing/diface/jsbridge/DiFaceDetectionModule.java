package com.didichuxing.diface.jsbridge;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.gauze.DiFaceGauze;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * H5 bridge of the face SDK, registered as "DiFaceDetectionModule": face recognition and mask
 * detection started from a web page.
 */
public class DiFaceDetectionModule extends BaseHybridModule {

    public DiFaceDetectionModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface(a = "faceRecognize")
    public void faceRecognize(JSONObject params, CallbackFunction callback) {
        new DiFaceRecognizeModelImpl(getActivity()).faceRecognize(params, new HashMap<String, String>(), callback);
    }

    /**
     * Starts mask detection with the page's params; the page gets the session id and the result
     * code back.
     */
    @JsInterface(a = "startMaskDetect")
    public void startMaskDetect(JSONObject params, CallbackFunction callback) {
        LogUtils.logInfo("h5startMaskDetect, params===" + params);
        DiFaceGauzeConfig config = new DiFaceGauzeConfig.Builder()
                .setContext(getActivity())
                .setBizCode(params.optString("bizCode"))
                .setToken(params.optString("token"))
                .setSessionId(params.optString("sessionId"))
                .setData(params.optString("data"))
                .setStyle(params.optInt("colorStyle", 0))
                .setDebug(params.optBoolean("debug"))
                .setDebugEnv(params.optString("debugEnv"))
                .build();
        MaskRecognizeCallback maskCallback = new MaskRecognizeCallback();
        maskCallback.callback = callback;
        maskCallback.sessionId = config.getSessionId();
        DiFaceGauze.start(config, maskCallback);
    }
}
