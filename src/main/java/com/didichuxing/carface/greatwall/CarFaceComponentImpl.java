/*
 * Adapts car-face verification to a component lifecycle. onCreate reads debug flags and session
 * data from the bundle, initialises DiCarFace, and keeps the parameters and a result callback in
 * fields. onResume then starts verification with those fields, so it depends on onCreate having
 * run and succeeded; otherwise both fields are null. The callback turns each result code into an
 * event type plus a code/message JSON and passes them to the listener.
 */
package com.didichuxing.carface.greatwall;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.carface.DiCarFace;
import com.didichuxing.carface.DiCarFaceConfig;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.DiCarFaceResult;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(alias = "CARFACE_SDK_PROCEDURE")
public class CarFaceComponentImpl extends AbsComponent {

    DiCarFaceParameters parameters;
    DiCarFace.ICarFaceCallback callback;


    @Override
    public void onResume() {
        // Runs on every resume, each time with the same parameters and callback.
        DiCarFace.startVerify(parameters, callback);
    }

    @Override
    public void onCreate(Context context, Bundle bundle, final ComponentListener listener) {

        try {
            DiCarFaceConfig config = new DiCarFaceConfig.Builder()
                                             .setContext(context)
                                             .setDebug(bundle.getBoolean("debug"))
                                             .setDebugEnv(bundle.getString("debugEnv"))
                                             .build();
            DiCarFace.init(config);
            parameters = new DiCarFaceParameters.Builder()
                                 .setSessionId(bundle.getString("sessionId"))
                                 .setData(bundle.getString("data"))
                                 .setToken(bundle.getString("token"))
                                 .build();

            callback = new DiCarFace.ICarFaceCallback() {

                @Override
                public final void onResult(DiCarFaceResult result) {

                    int resultCode = result.getCode();
                    int type;
                    // Codes below 100, including negatives, map to 0 (for example 0 gives 0).
                    // Exactly 102 maps to 2. Every other code from 100 up maps to 1 (for example
                    // 101 gives 1).
                    if (resultCode < 100) {
                        type = 0;
                    } else if (resultCode == 102) {
                        type = 2;
                    } else {
                        type = 1;
                    }

                    JSONObject json = new JSONObject();
                    try {
                        json.put("code", resultCode);
                        json.put("msg", result.getMsg());
                    } catch (Exception e) {
                        // A failed put is only logged, and the partly filled JSON is still sent.
                        LogUtils.logException(e);
                    }
                    LogUtils.log("car face",
                            "final callback called, json====" + json);

                    if (listener != null) {
                        listener.onEvent(type, json);
                    }
                }
            };
        } catch (Throwable t) {
            t.printStackTrace();
            // Any throwable during setup, such as one from a null bundle, reports event type 4
            // with a null payload and leaves any field not yet assigned null.
            if (listener != null) {
                listener.onEvent(4, null);
            }
            LogUtils.logError("car face", "onCreate called======", t);
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.log("car face", "onDestroy called======");
    }
}
