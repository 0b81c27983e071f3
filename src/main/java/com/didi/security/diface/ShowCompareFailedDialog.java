/*
 * Shows the dialog for a failed face check and routes the user's choice. When appealParam carries
 * a face session id an appeal dialog is shown; otherwise an acknowledge dialog ends the SDK with
 * the error. Choosing to appeal leads to the NFC flow in startNfcAppeal, to a remote eID session
 * request followed by the appeal launcher, or straight to the appeal launcher, and each of the
 * last two then closes the page. The static aesKey links the encrypted request to the decryption
 * of its response, so it always holds the key of the latest encrypted request.
 */
package com.didi.security.diface;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didi.security.diface.appeal.AppealLauncher;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.appeal.activity.EidOneIdResponse;
import com.didi.security.diface.appeal.eid.FaceNfcAppealParam;
import com.didi.security.diface.appeal.eid.FaceNfcFacade;
import com.didi.security.diface.appeal.eid.FaceNfcHttpHelper;
import com.didi.security.diface.appeal.model.ApplyEidOneIdParam;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diface.utils.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.packeid.EidGuideParam;
import com.didichuxing.security.packeid.PackEidEntrance;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import helper.LayoutInflaterHelper;

/**
 * 展示人脸识别失败弹框（比对失败弹框 OR 人脸失败弹框）
 */
public class ShowCompareFailedDialog {

    /**
     * Set before each encrypted eID session request and read when its response is decrypted; a
     * single static slot serves every request.
     */
    public static byte[] aesKey;

    /**
     * 检测失败提示弹窗
     */
    @SuppressLint("ResourceAsColor")
    public static void showCompareFailedDialog(
            final DetectController detectController,
            final AppealParam appealParam
    ) {
        // Defaults to the compare-failed title with the raw error message; the branches below may
        // replace either.
        int titleRes = R.string.safety_onesdk_df_dialog_compare_fail;
        String content = appealParam.errMsg;
        // A non-empty face session id is what allows an appeal, and the same flag later picks
        // which dialog and which click handlers are used.
        boolean hasAppeal = !TextUtils.isEmpty(appealParam.getFaceSessionId());
        if (hasAppeal) {
            titleRes = R.string.safety_onesdk_df_dialog_recognize_fail;
            content = appealParam.errMsg;
        } else {
            if (appealParam.errCode == 100001) { // 高亮错误信息中的姓名
                String originContent = appealParam.errMsg;
                String name = appealParam.name;
                // Falls back to the plain message when there is no name or the message lacks it,
                // which also keeps indexOf below from returning -1.
                if (TextUtils.isEmpty(name) || !originContent.contains(name)) {
                    content = originContent;
                } else {
                    SpannableString spannableString = new SpannableString(originContent);
                    int nameStart = originContent.indexOf(name);
                    // The end index is exclusive: a two-character name found at index 5 gives a
                    // span from 5 to 7, covering characters 5 and 6.
                    int nameEnd = nameStart + name.length();
                    spannableString.setSpan(new ForegroundColorSpan(OneSdkManager.getApplicationContext()
                                    .getResources().getColor(R.color.orange)), nameStart, nameEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content = spannableString.toString();
                }
            } else if (appealParam.errCode == 100004) { // 系统异常
                // System errors show only a title, so the message is cleared.
                titleRes = R.string.safety_face_system_error;
                content = "";
            }
        }

        // Copied into final locals for use in the anonymous click listeners below.
        final int errCode = appealParam.errCode;
        final String errMsg = appealParam.errMsg;
        if (hasAppeal) {
            // The dialog display is tracked with the error code before the dialog is shown.
            detectController.newBuryPoint().trackUploadPageErrorDialogShow(errCode);
            detectController.newDialog().showFaceComparedFailedAppealDialog(
                    content, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() { // 去申诉
                            final DetectController controller = detectController;
                            controller.newBuryPoint().trackDetectToAppeal(errCode);
                            // The NFC plan returns early whether or not the device has NFC, so it
                            // never falls through to the eID or plain appeal paths below.
                            if (appealParam.getAppealPlan() == 4) { // NFC 申诉方案
                                if (NfcUtil.isSupportNfc(OneSdkManager.getApplicationContext())) {
                                    // nfc申诉
                                    startNfcAppeal(controller, appealParam);
                                } else {
                                    controller.newDialog().showNfcNotSupportNfcDialog(
                                            new OneSdkFaceNotifyDialog.CustomClickListener() {
                                                @Override
                                                public void onClick() {
                                                    // Without NFC the only action offered ends the SDK
                                                    // with EID_NO_NFC.
                                                    controller.quitSdk(
                                                            OneSdkError.EID_NO_NFC, null);
                                                }
                                            });
                                }
                                return;
                            }

                            boolean isPackEidAvailable = false;
                            // Catches Throwable so any failure while probing the eID entrance,
                            // errors as well as exceptions, leaves availability false and is
                            // tracked instead of escaping the click handler.
                            try {
                                isPackEidAvailable = PackEidEntrance.isPackEidAvailable();
                            } catch (Throwable th) {
                                controller.newBuryPoint().trackEidMissing();
                            }

                            // The v2 eID session request is made only when the plan is 3, the v2
                            // flag is set and the eID entrance reported available; every other
                            // case skips to the plain appeal launch at the end.
                            if (appealParam.getAppealPlan() == 3
                                    && appealParam.eidAppealV2 && isPackEidAvailable) {
                                final long startTime = System.currentTimeMillis();
                                // The endpoint path switches to the encrypt variant whenever face
                                // interface encryption is on, the same condition that decides how
                                // the request body is built below.
                                DiFaceService rpcService = new RpcServiceFactory(
                                        OneSdkManager.getApplicationContext()).newRpcService(
                                        DiFaceService.class,
                                        OneSdkManager.getUrl(ApiUtil.path + (ApolloHolder
                                                .isInterfaceEncrypt(
                                                        BIZ_TYPE.TYPE_FACE.toString())
                                                ?
                                                "" + "/dd_face_apply_eid_sessionid_v2_encrypt" :
                                                "" + "/dd_face_apply_eid_sessionid_v2"))
                                );
                                ApplyEidOneIdParam applyParam = new ApplyEidOneIdParam();
                                applyParam.token = appealParam.token;
                                applyParam.bizCode = appealParam.bizCode;
                                // The face session id is sent as the one id for which an eID
                                // session is requested.
                                applyParam.oneId = appealParam.getFaceSessionId();
                                applyParam.dataJson = GsonUtils.toJson(new EidGuideParam.DataJson(), true);
                                Map<String, Object> reqMap;
                                if (ApolloHolder
                                        .isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
                                    // With encryption on, the JSON body is encrypted with a
                                    // freshly generated AES key and that key is sent in encrypted
                                    // form next to it; otherwise the param's fields go out as a
                                    // plain map.
                                    reqMap = new HashMap<>();
                                    aesKey = Encrypter.generateAesKey();
                                    reqMap.put("enReq", Encrypter.encrypt(
                                            JsonUtils.convertToJSONObject(applyParam).toString(),
                                            aesKey
                                    ));
                                    reqMap.put(
                                            "key",
                                            Encrypter.encryptAesKey(aesKey)
                                    );
                                } else {
                                    reqMap = JsonUtils.convertToMap(applyParam);
                                }
                                rpcService.requestWithoutBinary(
                                        reqMap,
                                        LayoutInflaterHelper.mapOf("apiVersion", "1.0.0"),
                                        new RpcService.Callback<String>() {
                                            @Override
                                            public void onSuccess(String s) {
                                                // 服务端下发的加密串
                                                s = ParamsEncryptUtil.decryptResponseData(s,
                                                        aesKey);
                                                EidOneIdResponse response = GsonUtils.fromJson(s,
                                                        EidOneIdResponse.class);
                                                // The appeal session id and the tracking call are
                                                // applied only when the whole response chain is
                                                // present; otherwise the appeal still launches
                                                // without a session id set here.
                                                if (response != null
                                                        && response.data != null
                                                        && response.data.result != null) {
                                                    appealParam
                                                            .setAppealSessionId(
                                                                    response.data.result.sessionId);
                                                    controller.newBuryPoint()
                                                            .trackApplyEidOneid(
                                                                    response.data.code,
                                                                    response.data.message,
                                                                    startTime,
                                                                    System.currentTimeMillis());
                                                }
                                                // Success and failure both launch the appeal and
                                                // then quit the page, so the user reaches the appeal
                                                // flow however the request ends.
                                                AppealLauncher.appealStart(
                                                        OneSdkManager.getApplicationContext(),
                                                        appealParam);
                                                if (controller != null) {
                                                    controller.quitPage();
                                                }
                                            }

                                            @Override
                                            public void onFailure(IOException e) {
                                                AppealLauncher.appealStart(
                                                        OneSdkManager.getApplicationContext(),
                                                        appealParam);
                                                if (controller != null) {
                                                    controller.quitPage();
                                                    // Failures are tracked with code -1 and the
                                                    // exception text, together with the start and end
                                                    // times.
                                                    controller.newBuryPoint()
                                                            .trackApplyEidOneid(
                                                                    -1,
                                                                    e.toString(),
                                                                    startTime,
                                                                    System.currentTimeMillis());
                                                }
                                            }
                                        });
                                // Returns so the immediate launch below does not also run while
                                // the request is still pending.
                                return;
                            }
                            // Plain path when neither NFC nor the v2 eID request applies: start
                            // the appeal at once and close the page.
                            AppealLauncher.appealStart(
                                    OneSdkManager.getApplicationContext(),
                                    appealParam
                            );
                            controller.quitPage();
                        }
                    }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() { // 退出
                            detectController.newBuryPoint().trackDetectToExit(errCode);
                            // Ends the SDK with an error built from the original code and message.
                            detectController.quitSdk(new OneSdkError(errCode, errMsg), null);
                        }
                    }
            );
        } else {
            // Without an appeal session the only choice is to acknowledge, which tracks and ends
            // the SDK the same way as the exit button.
            detectController.newDialog().showFaceComparedFailedIKnowDialog(OneSdkManager.getString(titleRes), content,
                    new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() { // 我知道了
                            detectController.newBuryPoint().trackDetectToExit(errCode);
                            detectController.quitSdk(new OneSdkError(errCode, errMsg), null);
                        }
                    });
        }
    }

    /**
     * Builds the NFC appeal request from the face appeal data and hands it to FaceNfcHttpHelper,
     * whose callback borrows this controller's dialog, loading view and tracking, and reports back
     * whether to quit, retry or move on to the guide.
     */
    public static void startNfcAppeal(
            final DetectController controller, final AppealParam param) {
        FaceNfcAppealParam nfcAppealParam = new FaceNfcAppealParam();
        nfcAppealParam.token = param.token;
        nfcAppealParam.faceBizCode = param.bizCode;
        nfcAppealParam.nfcBizCode = 1;
        // The face biz code is reused as the sec biz code.
        nfcAppealParam.secBizCode = param.bizCode;
        nfcAppealParam.oneId = param.getFaceSessionId();
        // Style comes from the SDK param when one is set and falls back to 0 otherwise.
        if (OneSdkManager.getOneSdkParam() != null) {
            nfcAppealParam.style = OneSdkManager.getOneSdkParam().style;
        } else {
            nfcAppealParam.style = 0;
        }
        FaceNfcHttpHelper.launchNfcAppeal(nfcAppealParam, new FaceNfcFacade.FaceNfcAppealCallback() {

            @Override
            public OneSdkDialog buildDialog() {
                return controller.newDialog();
            }

            @Override
            public DiSafetyLoading buildLoading() {
                return controller.newLoading();
            }

            @Override
            public BuryPoint buildBuryPoint() {
                return controller.newBuryPoint();
            }

            @Override
            public void onQuitAppealBeforeGuide(OneSdkError error) {
                // Quitting before the guide passes the flow's own error straight to quitSdk.
                controller.quitSdk(error, null);
            }

            @Override
            public void onRetryAppealBeforeGuide() {
                // Retrying calls this method again with the same controller and param, so each
                // retry rebuilds the request and starts a fresh launch.
                startNfcAppeal(controller, param);
            }

            @Override
            public void onStartGuide() {
                // Reaching the guide closes the current page.
                controller.quitPage();
            }
        });
    }
}
