/*
 * Listens on the event bus for the outcome of the face agreement step and moves the verification
 * flow on. Each handler unregisters the watcher first, so it reacts to at most one event per
 * registration. An already-signed event, or agreement, leads to environment collection and then a
 * config request; agreement also sends a sign record to the server, and that result is only
 * tracked. Denial or cancel cancels the config request with FACE_AGREEMENT_DENY. Tracking points
 * are built from the oneId, token and bizCode in the OneSdkParam.
 */
package com.didi.security.diface.protocol;

import android.content.Context;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.ConfigRequester;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.dfbasesdk.ottoevent.SignFaceAgreementEvent;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.squareup.otto.Subscribe;

public class SignAgreementWatcher {

    public static final String KEY_SIGN_AGREEMENT = "sign_agreement";
    public static final String KEY_SIGN_AGREEMENT_NEW = "sign_agreement_new";
    public static final String KEY_SIGN_AGREEMENT_CONTENT = "sign_content";

    public final DiFaceBusinessStrategy businessStrategy;
    public final ConfigRequester configRequester;
    public final OneSdkParam oneSdkParam;

    public SignAgreementWatcher(Context context,
                                DiFaceBusinessStrategy businessStrategy,
                                OneSdkParam oneSdkParam,
                                ConfigRequester configRequester) {
        this.businessStrategy = businessStrategy;
        this.oneSdkParam = oneSdkParam;
        this.configRequester = configRequester;

        // The SPHelper instance is not kept; it is created only for what its constructor does.
        new SPHelper(context, "diface_prefs");
    }

    /**
     * Builds a new BuryPoint on each call; oneSdkParam must be non-null.
     */
    public final BuryPoint createBuryPoint() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        businessParam.oneId = oneSdkParam.oneId;
        businessParam.token = oneSdkParam.token;
        businessParam.bizCode = oneSdkParam.bizCode;
        return new BuryPoint(businessParam);
    }

    @Subscribe
    public void onAlreadySignedEvent(AlreadySignedEvent event) {
        BusUtils.unregister(this);

        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (configRequester != null) {
                    configRequester.requestConfig();
                }
            }
        };
        // The config request runs only after collectWsgenv invokes the action, and the runnable
        // checks configRequester for null.
        businessStrategy.collectWsgenv("0", action);
    }

    @Subscribe
    public void onSignAgreementEvent(final SignFaceAgreementEvent event) {
        // Tracked before unregistering, with the event's docId, whatever the user chose.
        createBuryPoint().trackProtocolParamMissing("onSignAgreementEvent", event.docId);

        BusUtils.unregister(this);
        if (event.isAgree()) {
            createBuryPoint().trackProtocolParamMissing("agree", event.docId);

            String token = oneSdkParam.token;
            int bizCode = oneSdkParam.bizCode;
            String docId = event.docId;

            // token and bizCode come from the session parameters, and docId comes from the signed
            // document in the event.
            AuthSynParam authSynParam = new AuthSynParam();
            authSynParam.token = token;
            authSynParam.bizCode = bizCode;
            authSynParam.docId = docId;

            final AuthModel authModel = new AuthModel(OneSdkManager.getApplicationContext());
            // Fire-and-forget: success and failure are only tracked, with the server's code or the
            // local code 1 or 2, and the flow continues below without waiting for the reply.
            authModel.authSynToServer(authSynParam, new AbsHttpCallback<AuthSyncResult>() {

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    createBuryPoint().trackAuthSyncTask(errorCode, errorMsg, authModel.getAuthSynUrl());
                }

                @Override
                public void onSuccess(AuthSyncResult result) {
                    createBuryPoint().trackAuthSyncTask(result.data.code, result.data.message, authModel.getAuthSynUrl());
                }

            });

            Runnable action = new Runnable() {
                @Override
                public void run() {
                    if (configRequester != null) {
                        configRequester.requestConfig();
                    }
                }
            };
            businessStrategy.collectWsgenv("0", action);

        } else {
            // isDeny tells deny from cancel only for tracking; both cancel the config request with
            // the same error.
            createBuryPoint().trackProtocolParamMissing(event.isDeny()
                    ? "deny" : "cancel", event.docId);
            OneSdkError error = OneSdkError.FACE_AGREEMENT_DENY;
            configRequester.cancelRequest(error, null);
        }
    }

    public static void toSignAgreementAct(Context context) {
        toSignAgreementAct(context, false);
    }

    /**
     * needVA adds the va=1 query to the agreement page; the one-argument overload passes false.
     */
    public static void toSignAgreementAct(Context context, boolean needVA) {
        String agreementUrl = "https://static.agreement.example/app-appeal-h5/#/license";
        agreementUrl += needVA ? "?va=1" : "";
        WebviewActUtils.toWebviewAct(context, agreementUrl, "scene_sign_face_agreement");
    }
}
