/*
 * Event-bus subscriber that waits for the user's answer on the face agreement and then either
 * starts detection or ends the flow. It must be registered on the BusUtils bus for either handler
 * to run. Each handler unregisters this object first, so once one event is handled no later event
 * reaches it.
 */
package com.didichuxing.diface.agreement;

import android.content.Context;

import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.ottoevent.SignFaceAgreementEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didi.security.diface.protocol.AlreadySignedEvent;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.DifaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class SignAgreementWatcher {

    private final Context context;

    private final DiFaceParam param;

    public SignAgreementWatcher(Context context, DiFaceParam param) {
        this.context = context;
        this.param = param;
        this.prefs = new SPHelper(context, "diface_prefs");
    }

    @Subscribe
    public void onSignAgreementEvent(SignFaceAgreementEvent event) {
        BusUtils.unregister(this);
        // On agreement, the sign request is fire-and-forget: detection starts at once without
        // waiting for the server's reply. A refusal reports 77 when the event was canceled and 78
        // otherwise, then exits with FAILED_FACE_AGREEMENT_DENY.
        if (event.isAgreed()) {
            requestSignAuth(param.getToken(), param.getBizCode(), DiFaceFacade.getInstance().getDocId());
            DiFaceFacade.getInstance().reportEvent("76"); // 同意协议
            DiFaceFacade.getInstance().startDetect(context, param);
        } else {
            DiFaceFacade.getInstance().reportEvent(event.isCanceled() ? "77" : "78");
            DiFaceFacade.getInstance().exitWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_FACE_AGREEMENT_DENY));
        }
    }

    /**
     * Posts token, bizCode and docId to the dd_face_auth_sign endpoint. Both callbacks are empty,
     * so a failed sign is neither retried nor able to stop the detection that was already started.
     */
    private static void requestSignAuth(String token, int bizCode, int docId) {
        final Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("bizCode", bizCode);
        map.put("docId", docId);
        final String url = HttpUtils.buildUrl("dd_face_auth_sign");
        DifaceApi.post(url, map, new AbsOkHttpCallback<BaseInnerResult>() {

            @Override
            public void onSuccess(BaseInnerResult data) {
                // 无需关注返回结果
            }

            @Override
            public void onFailed(int errno, String errmsg) {
                // 无需关注返回结果
            }
        });
    }

    @Subscribe
    public void onAlreadySignedEvent(AlreadySignedEvent event) {
        BusUtils.unregister(this);
        // An already-signed user goes straight to detection, with no sign request and no agreement
        // report.
        DiFaceFacade.getInstance().startDetect(context, param);
    }

    private final SPHelper prefs;
}
