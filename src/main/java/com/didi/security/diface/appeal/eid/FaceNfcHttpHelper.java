/*
 * Runs the two network steps of an NFC-based face appeal. launchNfcAppeal asks the server for an
 * appeal session id, stores it on the appeal param and hands off to NFC detection through
 * FaceNfcFacade. requestAppealCheck later submits that session id, together with the one id, token
 * and biz code, to get a verdict. Both steps record the api name, result code and start/end times
 * through the callback's bury point. On failure they show a dialog whose retry button repeats the
 * request and whose cancel button ends the flow through the callback. showNfcHttpErrorDialog is
 * the retry/cancel dialog shared by the check step's transport and parse failures.
 */
package com.didi.security.diface.appeal.eid;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.security.diface.appeal.activity.AppealResultAct;
import com.didi.security.diface.appeal.activity.EidOneIdResponse;
import com.didi.security.diface.appeal.model.ApplyEidOneIdParam;
import com.didi.security.diface.appeal.model.EidAppealSubmitParam;
import com.didi.security.diface.appeal.model.SubmitResult;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diface.utils.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import common.LayoutInflaterHelper;

public class FaceNfcHttpHelper {

    /**
     * The message uses the net-exception text only when the error is EID_NET_EXCEPTION; every
     * other error gets the JSON-exception text. Cancel passes the same error to onCheckFail, so
     * the caller sees the exact failure that opened the dialog.
     */
    public static void showNfcHttpErrorDialog(final FragmentActivity hostAct, final String apiName, final OneSdkError error, final CheckCallback callback) {
        OneSdkDialog dialog = callback.buildDialog();
        String message = error == OneSdkError.EID_NET_EXCEPTION ? OneSdkManager.getString(com.didi.security.diface.R.string.safety_onesdk_net_exception) : OneSdkManager.getString(R.string.safety_onesdk_json_exception);
        dialog.showNfcHttpExpDialog(apiName, error.code, message, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() { // 重试
                        // Retry builds and shows its own uploading loading and passes it in, so
                        // requestAppealCheck reuses it instead of creating a second one.
                        DiSafetyLoading loading = callback.buildLoading().setMessage(OneSdkManager.getString(R.string.safety_onesdk_in_uploading));
                        loading.show();
                        requestAppealCheck(hostAct, loading, callback);
                    }
                },
                new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() { // 取消
                        callback.onCheckFail(error);
                    }
                });
    }

    /**
     * Requests an eid appeal session id for the given token, biz code and one id. On success it
     * writes the id into appealParam.eidAppealSessionId and starts NFC detection. On failure it
     * shows an error dialog, and cancelling quits through onQuitAppealBeforeGuide.
     */
    public static void launchNfcAppeal(final FaceNfcAppealParam appealParam, final FaceNfcFacade.FaceNfcAppealCallback appealCallback) {
        // When the face interface-encryption switch is on, the "_encrypt" endpoint is chosen. The
        // same switch is checked again below to pick the matching encrypted request body.
        String api = ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? "dd_face_apply_eid_sessionid_v2_encrypt" : "dd_face_apply_eid_sessionid_v2";
        final String faceAppealEidApi = api;
        final String url = OneSdkManager.getUrl(ApiUtil.path + "/" + faceAppealEidApi);
        DiFaceService service = new RpcServiceFactory(OneSdkManager.getApplicationContext()).newRpcService(DiFaceService.class, url);
        ApplyEidOneIdParam model = new ApplyEidOneIdParam();
        model.token = appealParam.token;
        model.bizCode = appealParam.faceBizCode;
        model.oneId = appealParam.oneId;
        // dataJson is always serialized from a freshly constructed default DataJson, not from
        // anything in appealParam.
        model.dataJson = GsonUtils.toJson(new FaceNfcGuideParam.DataJson(), true);
        final byte[] key;
        Map paramMap;
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            // A new AES key is generated for each call. The model JSON is encrypted with it under
            // "enReq", and the key itself is encrypted under "key". The raw key is captured so
            // onSuccess can decrypt the response with it.
            key = Encrypter.generateAesKey();
            paramMap = new HashMap();
            paramMap.put("enReq", Encrypter.encrypt(JsonUtils.convertToJSONObject(model).toString(), key));
            paramMap.put("key", Encrypter.encryptAesKey(key));
        } else {
            // In plain mode the key stays null, and that null is what decryptResponseData receives
            // in onSuccess. The model is sent as an ordinary field map.
            key = null;
            paramMap = JsonUtils.convertToMap(model);
        }

        // The loading is shown before the request. It is hidden at the end of every error path,
        // but on success it is passed to startNfcDetect instead.
        final DiSafetyLoading loadingDialog = appealCallback.buildLoading().setMessage(OneSdkManager.getString(com.didi.security.diface.R.string.safety_onesdk_toast_in_loading)).setDrawable(R.drawable.safety_onesdk_loading);
        loadingDialog.show();
        // Captured once so every bury-point call in the callbacks can report the request's
        // duration from this moment.
        final long startTime = System.currentTimeMillis();
        service.requestWithoutBinary(paramMap, LayoutInflaterHelper.mapOf("apiVersion", "1.0.0"), new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String o) {
                EidOneIdResponse response = GsonUtils.fromJson(ParamsEncryptUtil.decryptResponseData(o, key), EidOneIdResponse.class);
                if (response != null && response.data != null) {
                    // Success needs all three: code 100000, a non-null result and a non-empty
                    // sessionId. For example, code 100000 with an empty sessionId falls to the
                    // else branch and shows code 100000 with the server's message.
                    if ((100000 == response.data.code && response.data.result != null && !TextUtils.isEmpty(response.data.result.sessionId))) {
                        appealCallback.buildBuryPoint().trackNfcAppealSessionIdSuccessTk(faceAppealEidApi, startTime, System.currentTimeMillis(), response.data.result.sessionId, AccessSecurityHttpHelper.getDidiHeaderRid(url));

                        // The session id must be set before startNfcDetect, because the NFC step
                        // and the later check read it from the appeal param. The return below
                        // skips the loadingDialog.hide() at the end of onSuccess.
                        appealParam.eidAppealSessionId = response.data.result.sessionId;
                        try {
                            // If starting detection throws, this method still owns the loading, so
                            // it hides it and quits with FACE_APPEAL_FAIL.
                            FaceNfcFacade.getInstance().startNfcDetect(appealParam, loadingDialog, appealCallback);
                        } catch (Throwable e) {
                            loadingDialog.hide();
                            appealCallback.onQuitAppealBeforeGuide(OneSdkError.FACE_APPEAL_FAIL);
                        }
                        // the loading dialog is handed over to the NFC detection
                        return;
                    } else {
                        // A server-side error code gets a cancel-only dialog with no retry. It
                        // shows the server's code and message and quits with FACE_APPEAL_FAIL.
                        appealCallback.buildBuryPoint().trackNfcHttpTk(faceAppealEidApi, response.data.code, response.data.message, startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(url));
                        appealCallback.buildDialog().showNfcHttpExpDialog(faceAppealEidApi, response.data.code, response.data.message, new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() { // 取消
                                appealCallback.onQuitAppealBeforeGuide(OneSdkError.FACE_APPEAL_FAIL);
                            }
                        });
                    }
                } else {
                    // A null parsed response or null data is reported as PARSE_JSON_EXCEPTION with
                    // "no data". Its retry reruns the whole launchNfcAppeal, which picks the
                    // endpoint again, generates a fresh key and shows a new loading.
                    appealCallback.buildBuryPoint().trackNfcHttpTk(faceAppealEidApi, OneSdkError.PARSE_JSON_EXCEPTION.code, "no data", startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(url));
                    final String message = OneSdkManager.getString(com.didi.security.diface.R.string.safety_onesdk_json_exception);
                    appealCallback.buildDialog().showNfcHttpExpDialog(faceAppealEidApi, OneSdkError.PARSE_JSON_EXCEPTION.code, message,
                            new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() { // 重试
                                    launchNfcAppeal(appealParam, appealCallback);
                                }
                            }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() { // 取消
                                appealCallback.onQuitAppealBeforeGuide(OneSdkError.PARSE_JSON_EXCEPTION);
                            }
                            });
                }
                // Reached only by the two error branches. The dialog shown above stays up while
                // the loading goes away.
                loadingDialog.hide();
            }

            @Override
            public void onFailure(final IOException e) {
                // A transport failure logs the exception's string form as the message. Retry
                // reruns the whole request, just like the parse-failure case.
                appealCallback.buildBuryPoint().trackNfcHttpTk(faceAppealEidApi, OneSdkError.EID_NET_EXCEPTION.code, String.valueOf(e), startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(url));
                final String message = OneSdkManager.getString(com.didi.security.diface.R.string.safety_onesdk_net_exception);
                appealCallback.buildDialog().showNfcHttpExpDialog(faceAppealEidApi, OneSdkError.EID_NET_EXCEPTION.code, message, new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() { // 重试
                                launchNfcAppeal(appealParam, appealCallback);
                            }
                        },
                        new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() { // 取消
                                appealCallback.onQuitAppealBeforeGuide(OneSdkError.EID_NET_EXCEPTION);
                            }
                        });
                loadingDialog.hide();
            }
        });
    }

    /**
     * Submits the appeal check using the appeal param currently held by FaceNfcFacade. Its
     * eidAppealSessionId is sent as appealSessionId and its oneId as sessionId. Every outcome ends
     * in a callback method or in a dialog whose buttons call one.
     */
    public static void requestAppealCheck(final FragmentActivity hostAct, DiSafetyLoading loading, final CheckCallback callback) {
        final FaceNfcAppealParam eidAppealParam = FaceNfcFacade.getInstance().getNfcAppealParam();
        EidAppealSubmitParam requestParam = new EidAppealSubmitParam();
        requestParam.appealSessionId = eidAppealParam.eidAppealSessionId;
        requestParam.sessionId = eidAppealParam.oneId;
        requestParam.token = eidAppealParam.token;
        requestParam.bizCode = eidAppealParam.faceBizCode;

        // The check model provides both the api name and the url. They are used only for
        // bury-point tracking and error dialogs here, while the request itself goes through
        // check().
        final FaceNfcCheckModel checkModel = new FaceNfcCheckModel(OneSdkManager.getApplicationContext());
        final String api = checkModel.getApi();
        final String url = checkModel.getUrl();
        final long startTime = System.currentTimeMillis();

        final DiSafetyLoading currentLoading;
        // A null loading means a first call, so one is created and shown here. A non-null loading
        // comes from showNfcHttpErrorDialog's retry and is reused as it is.
        if (loading == null) {
            currentLoading = callback.buildLoading().setMessage(OneSdkManager.getString(R.string.safety_onesdk_in_uploading));
            currentLoading.show();
        } else {
            currentLoading = loading;
        }

        checkModel.check(requestParam, null, new AbsHttpCallback<SubmitResult>() {
            @Override
            public void onSuccess(SubmitResult submitResult) {
                // The loading is hidden before any branch, so every dialog or activity below
                // appears without it.
                currentLoading.hide();
                if (submitResult != null && submitResult.data != null) {
                    callback.buildBuryPoint().trackNfcHttpTk(api, submitResult.data.code, submitResult.data.message, startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(url));
                    int errNo = submitResult.data.code;
                    // 100000 shows a success dialog whose button calls onCheckSuccess. The
                    // drawable follows the sdk param style: 1 gives success1, 2 gives success2,
                    // and 3, 0 or any other value gives the default. A null sdk param counts as
                    // style 0.
                    if (errNo == 100000) {
                        String msg1 = submitResult.data.message;
                        int style = 0;
                        if (OneSdkManager.getOneSdkParam() != null) {
                            style = OneSdkManager.getOneSdkParam().style;
                        }

                        int resId = com.didi.security.diface.R.drawable.onesdk_appeal_result_success;
                        if (style == 1) {
                            resId = com.didi.security.diface.R.drawable.onesdk_appeal_result_success1;
                        } else if (style == 2) {
                            resId = com.didi.security.diface.R.drawable.onesdk_appeal_result_success2;
                        } else if (style == 3) {
                            resId = com.didi.security.diface.R.drawable.onesdk_appeal_result_success;
                        }
                        callback.buildDialog().showNfcCheckSuccessDialog(hostAct, msg1, resId, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                    @Override
                                    public void onClick() {
                                        callback.onCheckSuccess();
                                    }
                                });

                    } else if (errNo == 100001) {
                        String msg2 = submitResult.data.message;
                        String[] msxHiLightKwd = null;
                        SubmitResult.Result result = submitResult.data.result;
                        if (result != null) {
                            msxHiLightKwd = result.highlightKeys;
                        }
                        AppealResultAct.start(hostAct.getApplicationContext(), 2, msg2, msxHiLightKwd);
                        callback.onInAppeal();
                    } else if (100005 == errNo || 100006 == errNo || 100010 == errNo) {
                        String msg3 = submitResult.data.message;
                        callback.buildDialog().showNfcHttpExpDialog(api, errNo, msg3, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                    @Override
                                    public void onClick() { // 重试
                                        callback.onRetryAppeal();
                                    }
                                },
                                new OneSdkFaceNotifyDialog.CustomClickListener() {
                                    @Override
                                    public void onClick() { // 取消
                                        callback.onCheckFail(OneSdkError.FACE_APPEAL_FAIL);
                                    }
                                });
                    } else {
                        // Any other code gets a cancel-only dialog reporting FACE_APPEAL_FAIL.
                        // This is unlike the check's transport and parse failures, which can
                        // retry.
                        String msg3 = submitResult.data.message;
                        callback.buildDialog().showNfcHttpExpDialog(api, errNo, msg3, new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() { // 取消
                                callback.onCheckFail(OneSdkError.FACE_APPEAL_FAIL);
                            }
                        });
                    }
                } else {
                    // A null result or null data is tracked as PARSE_JSON_EXCEPTION with "no
                    // data". It uses the shared retry/cancel dialog, which resubmits the check
                    // directly.
                    callback.buildBuryPoint().trackNfcHttpTk(api, OneSdkError.PARSE_JSON_EXCEPTION.code, "no data", startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(url));
                    showNfcHttpErrorDialog(hostAct, api, OneSdkError.PARSE_JSON_EXCEPTION, callback);
                }
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                currentLoading.hide();
                callback.buildBuryPoint().trackNfcHttpTk(api, errNo, errMsg, startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(url));
                // Error number 1 is treated as a network exception. Every other error number is
                // shown as a parse exception, and both offer a retry through
                // showNfcHttpErrorDialog.
                if (1 == errNo) {
                    showNfcHttpErrorDialog(hostAct, api, OneSdkError.EID_NET_EXCEPTION, callback);
                } else {
                    showNfcHttpErrorDialog(hostAct, api, OneSdkError.PARSE_JSON_EXCEPTION, callback);
                }
            }
        });
    }

    /**
     * Supplies the bury-point, loading and dialog instances that the check flow uses. It also
     * receives the outcomes: success, failure with an error, an appeal left pending, and a request
     * to restart the appeal.
     */
    public interface CheckCallback {
        BuryPoint buildBuryPoint();
        DiSafetyLoading buildLoading();
        OneSdkDialog buildDialog();
        void onCheckSuccess();
        void onCheckFail(OneSdkError err);
        void onInAppeal();
        void onRetryAppeal();
    }
}
