/*
 * Adapts the face-detection SDK to a pluggable component contract. onCreate reads settings from
 * the Bundle, builds the detection parameters and a result callback, and initialises the SDK.
 * onResume then starts detection with the stored parameters and callback. faceParam and callback
 * are only assigned in onCreate, so onResume must come after it, and every onResume call invokes
 * startDetection again. The callback turns the SDK result into a status number plus a JSON payload
 * for the listener.
 */
package com.didichuxing.diface.greatwall;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(alias = "FACE")
public class DFComponentImpl extends AbsComponent {
    private DiFaceParam faceParam;
    private DiFace.IDiFaceCallback callback;

    @Override
    public void onCreate(Context context, Bundle config, final ComponentListener listener) {
        LogUtils.log("onCreate called, listener======" + listener);

        DiFaceConfig diFaceConfig = new DiFaceConfig.Builder()
                .setContext(context.getApplicationContext())
                .setDebug(config.getBoolean("debug"))
                .setDebugEnv(config.getString("debugEnv"))
                .build();

        // Bundle getters return null for absent string keys and 0 for absent int keys, so missing
        // settings reach DiFaceParam as null or 0.
        String token = config.getString("token");
        int bizCode = config.getInt("bizCode");
        String sessionId = config.getString("sessionId");
        String userInfo = config.getString("userInfo");
        String data = config.getString("data");
        int style = config.getInt("colorStyle");
        String note1 = config.getString("note1");
        String note2 = config.getString("note2");

        faceParam = new DiFaceParam();
        faceParam.setToken(token);
        faceParam.setBizCode(bizCode);
        faceParam.setSessionId(sessionId);
        faceParam.setUserInfo(userInfo);
        faceParam.setData(data);
        faceParam.setStyle(style);
        faceParam.setGuideNotes(note1, note2);

        callback = new DiFace.IDiFaceCallback() {
            @Override
            public final void onResult(DiFaceResult result) {
                // Example of the status mapping: a unified code of 50 gives status 0, 102 gives 2,
                // and 100, 101 or 150 give 1.
                final int result2 = result.toUniCode();
                // map the unified result code to the component status: below 100 -> 0, 102 -> 2, otherwise 1
                final int status = result2 < 100 ? 0 : result2 == 102 ? 2 : 1;

                JSONObject json = new JSONObject();

                // If a put fails, the error is logged and the listener still receives the partly
                // filled JSON.
                try {
                    json.put("code", result2);
                    json.put("msg", result.resultCode.getMessage());
                    json.put("sessionId", result.getSessionId());

                } catch (Exception e) {
                    LogUtils.logError(e);
                }

                LogUtils.log("final callback called, json====" + json);
                // The listener is captured from onCreate; when it is null the result is only
                // logged.
                if (listener != null) {
                    listener.onEvent(status, json);
                }
            }
        };

        // Only initialisation happens here; detection waits for onResume, which needs faceParam
        // and callback set above.
        DiFace.init(diFaceConfig);
    }

    @Override
    public void onResume() {
        LogUtils.log("onResume called=======");
        DiFace.startDetection(faceParam, callback);
    }

    /**
     * Nothing is released here; faceParam and callback stay assigned.
     */
    @Override
    public void onDestroy() {
        LogUtils.log("onDestroy called======");
    }
}
