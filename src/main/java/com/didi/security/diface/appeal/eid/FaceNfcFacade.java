/*
 * Runs the guide step of the face plus NFC appeal. startNfcDetect stores the caller's param and
 * callback on a process-wide singleton, posts a guide request to dd_eid_guide_v2, and on a good
 * reply opens FaceNfcGuideActivity. Every outcome is reported through onTrackInitTask. Each
 * failure shows a dialog built by the callback, and its buttons lead to onRetryAppealBeforeGuide
 * or onQuitAppealBeforeGuide. applyViewColor settles the theme colors kept in viewColor, which
 * getViewColor exposes. Because the param, callback and colors live on the singleton, each new
 * startNfcDetect call replaces them for every reader.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Face+Nfc
 */
public class FaceNfcFacade {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile FaceNfcFacade instance;

    /**
     * Set by each startNfcDetect call and read by applyViewColor and getNfcAppealParam; it stays
     * null until the first call.
     */
    public FaceNfcAppealParam nfcAppealParam;

    /**
     * Replaced on each startNfcDetect call. The retry buttons read this field when clicked, so
     * they follow the latest callback rather than the one from the failed request.
     */
    public FaceNfcAppealCallback nfcAppealCallback;

    // 默认ui
    public FaceNfcGuideResult.ViewColor viewColor = new FaceNfcGuideResult.ViewColor();

    /**
     * Lazily creates the one shared facade. The second null check, made under the class lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static FaceNfcFacade getInstance() {
        if (instance == null) {
            synchronized (FaceNfcFacade.class) {
                if (instance == null) {
                    instance = new FaceNfcFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Supplied by the caller to drive the UI around the guide request. The build methods are
     * called anew for every loading, dialog and tracking event, and their results are used at
     * once, so each call must return a non-null object.
     */
    public interface FaceNfcAppealCallback {

        /**
         * 请求接口失败重试
         */
        void onRetryAppealBeforeGuide();

        /**
         * 请求接口失败放弃退出
         *
         * @param error code
         */
        void onQuitAppealBeforeGuide(OneSdkError error);

        /**
         * Called right after FaceNfcGuideActivity has been started with the server's guide result.
         */
        void onStartGuide();

        /**
         * @return 接口请求Loading
         */
        DiSafetyLoading buildLoading();

        /**
         * @return 接口请求失败Dialog
         */
        OneSdkDialog buildDialog();

        /**
         * @return 埋点
         */
        BuryPoint buildBuryPoint();
    }

    public FaceNfcAppealParam getNfcAppealParam() {
        return nfcAppealParam;
    }

    public FaceNfcGuideResult.ViewColor getViewColor() {
        return viewColor;
    }

    /**
     * A loading passed in is not shown here, only hidden when the reply arrives; with null, one is
     * built from the callback and shown. The request posts bizCode, the session id as oneId and
     * the token, plus a dataJson string holding an empty card list.
     */
    public void startNfcDetect(FaceNfcAppealParam nfcAppealParam, DiSafetyLoading diSafetyLoading, FaceNfcAppealCallback callback) {
        nfcAppealCallback = callback;
        this.nfcAppealParam = nfcAppealParam;
        DiSafetyLoading faceNfcLoading = diSafetyLoading;
        if (faceNfcLoading == null) {
            faceNfcLoading = callback.buildLoading()
                    .setMessage(OneSdkManager.getString(com.didi.security.diface.R.string.safety_onesdk_toast_in_loading))
                    .setDrawable(R.drawable.safety_onesdk_loading);
            faceNfcLoading.show();
        }
        final DiSafetyLoading finalFaceNfcLoading = faceNfcLoading;
        // This URL must match the one onTrackInitTask rebuilds, since the rid is looked up with
        // the same string.
        OneSdkService service = new RpcServiceFactory(OneSdkManager.getApplicationContext())
                .newRpcService(OneSdkService.class,
                        OneSdkManager.getUrl(String.format("%s/%s?apiVersion=1.0.0", "sec/risk-gateway/common", "dd_eid_guide_v2")));

        FaceNfcGuideParam guideParam = new FaceNfcGuideParam();
        guideParam.bizCode = this.nfcAppealParam.nfcBizCode;
        guideParam.oneId = this.nfcAppealParam.eidAppealSessionId;
        guideParam.token = this.nfcAppealParam.token;

        FaceNfcGuideParam.DataJson dataJson = new FaceNfcGuideParam.DataJson();
        dataJson.cardArray = new LinkedList<>();
        // A secBizCode of 0 counts as unset and is not copied.
        if (this.nfcAppealParam.secBizCode != 0) {
            dataJson.secBizCode = this.nfcAppealParam.secBizCode;
        }

        guideParam.dataJson = GsonUtils.toJson(dataJson, true);
        Map<String, Object> body = JsonUtils.convertToMap(guideParam);
        // Start time for every tracking event, so each one reports the request's full round trip.
        final long startTime = System.currentTimeMillis();

        service.initWithWsgEnv(body, null, new RpcService.Callback() {
            // Guards onSuccess so a repeated delivery cannot hide the loading, track and navigate
            // twice; onFailure does not check it.
            private boolean handled;

            // 接口请求失败
            @Override
            public void onFailure(IOException e) {
                // A network failure hides the loading, tracks EID_NET_EXCEPTION with the exception
                // text, and offers retry or quit.
                finalFaceNfcLoading.hide();

                onTrackInitTask(nfcAppealCallback.buildBuryPoint(), new BuryPointMethodParams()
                        .setCode(OneSdkError.EID_NET_EXCEPTION.code)
                        .setMessage(String.valueOf(e))
                        .setStartTime(startTime)
                        .setEndTime(System.currentTimeMillis()));

                // Captured so the quit button reports to this request's callback even if a later
                // startNfcDetect call replaces the field.
                final FaceNfcAppealCallback appealCallback = nfcAppealCallback;
                if (appealCallback != null) {
                    appealCallback.buildDialog().showNfcHttpExpDialog("dd_eid_guide_v2",
                            OneSdkError.EID_NET_EXCEPTION.code,
                            OneSdkManager.getString(com.didi.security.diface.R.string.safety_onesdk_net_exception),
                            new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    nfcAppealCallback.onRetryAppealBeforeGuide();
                                }
                            }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    appealCallback.onQuitAppealBeforeGuide(OneSdkError.EID_NET_EXCEPTION);
                                }
                            });
                }

            }

            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                if (handled) {
                    return;
                }
                this.handled = true;
                finalFaceNfcLoading.hide();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    // A reply without a data object counts as a parse error.
                    if (dataJson == null) {
                        onTrackInitTask(nfcAppealCallback.buildBuryPoint(), new BuryPointMethodParams()
                                .setCode(OneSdkError.PARSE_JSON_EXCEPTION.code)
                                .setStartTime(startTime)
                                .setEndTime(System.currentTimeMillis()));
                        showJsonExceptionDialog(FaceNfcFacade.this, nfcAppealCallback);
                        return;
                    }
                    int code = dataJson.optInt("code");
                    // Only the success code leads to the guide. Any other code shows the server's
                    // message with a single quit button that reports FACE_APPEAL_FAIL.
                    if (OneSdkError.SUCCESS.code == code) {
                        JSONObject jsonResult = dataJson.optJSONObject("result");
                        if (jsonResult != null) {
                            String results = jsonResult.toString();
                            FaceNfcGuideResult nfcGuide = GsonUtils.fromJson(results, FaceNfcGuideResult.class);
                            // Colors are settled only when the server sent a viewColor; otherwise
                            // the facade keeps the colors it already holds.
                            if (nfcGuide != null && nfcGuide.viewColor != null) {
                                applyViewColor(FaceNfcFacade.this, nfcGuide.viewColor);
                            }
                            // Success is tracked before nfcGuide is checked, so a null parse
                            // result produces a success event followed by a parse-fail event.
                            onTrackInitTask(nfcAppealCallback.buildBuryPoint(), new BuryPointMethodParams()
                                    .setCode(OneSdkError.SUCCESS.code)
                                    .setResult(jsonResult)
                                    .setCards(null)
                                    .setStartTime(startTime)
                                    .setEndTime(System.currentTimeMillis()));

                            if (nfcGuide != null) {
                                FaceNfcGuideActivity.start(OneSdkManager.getApplicationContext(), nfcGuide);
                                nfcAppealCallback.onStartGuide();
                            } else {
                                onTrackInitTask(nfcAppealCallback.buildBuryPoint(), new BuryPointMethodParams()
                                        .setCode(code)
                                        .setMessage("parse result fail")
                                        .setStartTime(startTime)
                                        .setEndTime(System.currentTimeMillis()));
                                showJsonExceptionDialog(FaceNfcFacade.this, nfcAppealCallback);

                            }
                        } else {
                            // A success code with no result object is tracked with that code and
                            // treated as a parse error.
                            onTrackInitTask(nfcAppealCallback.buildBuryPoint(), new BuryPointMethodParams()
                                    .setCode(code)
                                    .setMessage("no result")
                                    .setStartTime(startTime)
                                    .setEndTime(System.currentTimeMillis()));
                            showJsonExceptionDialog(FaceNfcFacade.this, nfcAppealCallback);
                        }

                    } else {
                        String msg = dataJson.optString("message");
                        onTrackInitTask(nfcAppealCallback.buildBuryPoint(), new BuryPointMethodParams()
                                .setCode(code)
                                .setStartTime(startTime)
                                .setEndTime(System.currentTimeMillis()));
                        final FaceNfcAppealCallback appealCallback = nfcAppealCallback;
                        if (appealCallback != null) {
                            appealCallback.buildDialog().showNfcHttpExpDialog("dd_eid_guide_v2", code, msg, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    appealCallback.onQuitAppealBeforeGuide(OneSdkError.FACE_APPEAL_FAIL);
                                }
                            });
                        }
                    }
                } catch (Throwable throwable) {
                    // Any throw inside the handler ends here, including one from a callback or
                    // from starting the activity. A JSONException is tracked as
                    // PARSE_JSON_EXCEPTION and anything else as UNKNOWN_EXCEPTION with the
                    // throwable text, but both show the same JSON error dialog.
                    OneSdkError oneSdkError;
                    if (throwable instanceof JSONException) {
                        oneSdkError = OneSdkError.PARSE_JSON_EXCEPTION;
                    } else {
                        oneSdkError = new OneSdkError(OneSdkError.UNKNOWN_EXCEPTION.code, "" + throwable);
                    }
                    onTrackInitTask(nfcAppealCallback.buildBuryPoint(), new BuryPointMethodParams()
                            .setCode(oneSdkError.code)
                            .setMessage(String.valueOf(throwable))
                            .setStartTime(startTime)
                            .setEndTime(System.currentTimeMillis()));
                    showJsonExceptionDialog(FaceNfcFacade.this, nfcAppealCallback);
                }
            }
        });
    }

    /**
     * Shows the JSON error dialog with retry and quit; nothing is shown when the callback is null.
     * Retry goes to the facade's current callback at click time, while quit goes to the callback
     * passed in and reports PARSE_JSON_EXCEPTION.
     */
    public static void showJsonExceptionDialog(final FaceNfcFacade facade, final FaceNfcAppealCallback nfcAppealCallback) {
        final FaceNfcAppealCallback callback = nfcAppealCallback;
        if (callback != null) {
            callback.buildDialog().showNfcHttpExpDialog("dd_eid_guide_v2",
                    OneSdkError.PARSE_JSON_EXCEPTION.code,
                    OneSdkManager.getString(R.string.safety_onesdk_json_exception),
                    new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            facade.nfcAppealCallback.onRetryAppealBeforeGuide();
                        }
                    }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            callback.onQuitAppealBeforeGuide(OneSdkError.PARSE_JSON_EXCEPTION);
                        }
                    });
        }
    }

    /**
     * Reports one guide-request outcome to the given tracker with its code, message, and start and
     * end times. It adds the rid that AccessSecurityHttpHelper returns for the guide URL, which is
     * built the same way as in startNfcDetect.
     */
    public void onTrackInitTask(BuryPoint buryPoint, BuryPointMethodParams params) {
        buryPoint.trackNfcHttpTk("dd_eid_guide_v2",
                params.code,
                params.message,
                params.startTime,
                params.endTime,
                AccessSecurityHttpHelper.getDidiHeaderRid(OneSdkManager.getUrl(String.format("%s/%s?apiVersion=%s",
                        "sec/risk-gateway/common", "dd_eid_guide_v2", "1.0.0"))));
    }

    /**
     * Chooses theme and gradient colors from parentStyle. Preset styles 0 to 3 write fixed colors
     * into the existing viewColor object and ignore the server's colors; any other style replaces
     * viewColor with the server object.
     */
    public static void applyViewColor(FaceNfcFacade facade, FaceNfcGuideResult.ViewColor viewColor) {
        final FaceNfcFacade faceNfcFacade = facade;
        FaceNfcAppealParam nfcAppealParam = faceNfcFacade.nfcAppealParam;
        // For nfcBizCode 1 the param's own style becomes parentStyle first: style 2 gives the
        // third preset, while style 7 falls through to the server colors.
        if (nfcAppealParam.nfcBizCode == 1) {
            nfcAppealParam.parentStyle = nfcAppealParam.style;
        }
        int parentStyle = nfcAppealParam.parentStyle;
        if (parentStyle == 0) {
            faceNfcFacade.viewColor.themeColor = "#FF5303";
            faceNfcFacade.viewColor.gradientStartColor = "#FF5303";
            faceNfcFacade.viewColor.gradientEndColor = "#FF9143";
        } else if (1 == parentStyle) {
            faceNfcFacade.viewColor.themeColor = "#52087A";
            faceNfcFacade.viewColor.gradientStartColor = "#52087A";
            faceNfcFacade.viewColor.gradientEndColor = "#8E30D3";
        } else if (2 == parentStyle) {
            faceNfcFacade.viewColor.themeColor = "#FF2078";
            faceNfcFacade.viewColor.gradientStartColor = "#FF2078";
            faceNfcFacade.viewColor.gradientEndColor = "#FF67A3";
        } else if (3 == parentStyle) {
            faceNfcFacade.viewColor.themeColor = "#6D82A3";
            faceNfcFacade.viewColor.gradientStartColor = "#6D82A3";
            faceNfcFacade.viewColor.gradientEndColor = "#6D82A3";
        } else {
            // The server object itself is stored, so later changes to it show through
            // getViewColor.
            faceNfcFacade.viewColor = (viewColor);
        }
    }

}
