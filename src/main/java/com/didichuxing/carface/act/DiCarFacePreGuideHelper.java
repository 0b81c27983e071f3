/*
 * Fetches the guide configuration for a session before capture starts. A loading dialog covers the
 * request, the outcome is logged through LogReport, and success opens DiCarFaceActivity with the
 * returned GuideResult. Null parameters or a failed request end the whole flow through
 * DiCarFaceManage.finish, which hands the result to the caller's callback.
 */
package com.didichuxing.carface.act;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.DiCarFaceResult;
import com.didichuxing.carface.http.HttpRequester;
import com.didichuxing.carface.http.HttpUtils;
import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.report.LogReport;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.utils.DFApi;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

import java.io.Serializable;
import java.util.Collections;

public class DiCarFacePreGuideHelper {
    public static void start(Context context, DiCarFaceParameters parameters) {
        requestGuide(context, parameters);
    }
    private static void requestGuide(final Context context, final DiCarFaceParameters parameters) {
        // Null parameters end the session with code 101 before any dialog or request is created.
        if (null == parameters) {
            finish(DiCarFaceResult.create(101));
            return;
        }
        final DiSafetyLoading loading = new DiSafetyLoading(context);
        loading.show();
        LogReport.getInstance().report("2");
        // The SDK version goes out twice: as the literal string and as the code DFApi derives from
        // it.
        HttpRequester.getInstance(context).getRequester()
                .getGuideConfig(parameters.getSessionId(), parameters.getToken(),
                        "1.3.7.33", DFApi.getVersionCode("1.3.7.33"),
                        HttpUtils.getParams(),
                        new AbsRpcCallback() {

                            @Override
                            protected final void onSuccess(Serializable data, int code, String message) {
                                onGuideResult((GuideResult) data, code, message);
                            }

                            @Override
                            protected final void onFailure(int code, String message) {

                                // Any request failure reaches the caller as result code 3; the
                                // server's code is only logged.
                                LogReport.getInstance().report("3",
                                        Collections.singletonMap("code", code));
                                loading.dismiss();
                                DiCarFacePreGuideHelper.finish(DiCarFaceResult.create(3));
                            }

                            private void onGuideResult(GuideResult data, int code,
                                                       String message) {
                                // Server flags switch logging: buried 0 turns on digital mode and
                                // secure 0 enables reporting; any other value turns each one off.
                                LogReport.getInstance().setDigitalMode(data.buried == 0);
                                LogReport.getInstance().setReportEnabled(data.secure == 0);
                                LogReport.getInstance().report("3",
                                        Collections.singletonMap("code", code));
                                loading.dismiss();
                                // 成功
                                SystemUtils.log(Log.ERROR, "xxxx",
                                        "success: code : " + code + " message:  " + message
                                                + data.sessionId,
                                        null);
                                // Success does not call finish; the session stays open and
                                // DiCarFaceActivity continues it with the guide data.
                                DiCarFaceActivity.start(context, data);
                            }

                        });
    }
    /**
     * Goes through the manager singleton so that the callback stored by start receives the result.
     */
    protected static void finish(DiCarFaceResult result) {
        DiCarFaceManage.getInstance().finish(result);
    }
}
