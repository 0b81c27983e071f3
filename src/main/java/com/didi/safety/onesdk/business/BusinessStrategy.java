/*
 * Runs one business flow of the SDK: the startup request, the upload of each captured card, and
 * the error dialogs that follow a failed upload. Subclasses supply the URLs, request beans and
 * response conversion, and can override the many hooks that return defaults here. The base class
 * creates the DetectStrategy lazily and reaches the DetectController through it. onUpload asks the
 * subclass for a request body asynchronously, posts it with up to two retries on IO failure and
 * parses the "data" object. It logs tracking data, then moves to the next card's guide, finishes
 * the SDK, or passes the error code to onUploadFail. initResult must be non-null before any
 * upload, because card count and voice switches are read from it.
 */
package com.didi.safety.onesdk.business;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.business.model.OneSdkService;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.fpp.GlobalFppInit;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务策略类
 *
 * @param <T> 初始化请求bean
 * @param <S> 初始化返回bean
 */
public abstract class BusinessStrategy<T, S extends BaseInnerResult> implements IUploader {
    /**
     * Filled lazily by getDetectStrategy. Because the field is public, a value assigned here
     * directly is returned as is and createDetectStrategy is never called.
     */
    public DetectStrategy detectStrategy;
    /**
     * The converted startup response. Its cards list decides when uploading is finished and holds
     * each card's voice switch. This class reads it but never assigns it.
     */
    protected GuideResponseResult initResult;
    /**
     * The launch parameters, which may be null. Every getter here checks for null before reading a
     * field.
     */
    protected OneSdkParam oneSdkParam;

    public BusinessStrategy(OneSdkParam oneSdkParam) {
        this.oneSdkParam = oneSdkParam;
    }

    /**
     * 获取业务类型
     */
    public BIZ_TYPE getBusinessType() {
        // Returns null when no launch parameters were given.
        return oneSdkParam != null ? oneSdkParam.bizType : null;
    }

    /**
     * 获取SDK启动对象
     */
    public OneSdkParam getOneSdkParam() {
        return oneSdkParam;
    }

    /**
     * 获取检测策略器
     */
    public final DetectStrategy getDetectStrategy() {
        // Created on the first call only. Later calls return the same instance, so controller
        // state is shared by every caller.
        if (detectStrategy == null) {
            detectStrategy = createDetectStrategy();
        }
        return detectStrategy;
    }

    /**
     * 创建检测策略器
     */
    public abstract DetectStrategy createDetectStrategy();

    public GuideResponseResult getInitResult() {
        return initResult;
    }

    /**
     * Returns null when createDetectStrategy returns null. onUpload checks for this case before
     * doing anything else.
     */
    public final DetectController getController() {
        DetectStrategy strategy = getDetectStrategy();
        return strategy != null ? strategy.getController() : null;
    }

    /**
     * 资源是否可用，用于检查SDK当前启动状态
     */
    public boolean isAvailable() {
        // Becomes true only once both the launch parameters and the converted startup result are
        // present.
        return (oneSdkParam != null) && (initResult != null);
    }

    //--------------------------降级操作----------------------------------

    /**
     * 是否降级
     */
    public boolean getDegradeState() {
        // No degrade by default. Subclasses override this to report a degraded state.
        return false;
    }

    /**
     * 是否屏蔽录屏
     */
    public boolean isShieldingRecordScreen() {
        return (oneSdkParam != null) && oneSdkParam.shieldingRecordScreen;
    }

    //--------------------------网络请求---------------------------------

    /**
     * 获取初始化接口地址
     */
    public abstract String getInitUrl();

    /**
     * 获取初始化请求Bean
     */
    public abstract T getInitRequestBody();

    /**
     * 将初始化请求Bean转换为Map
     */
    public Map<String, Object> handleInitRequestBody(T response) {
        // The default turns the request bean into a key/value map with JsonUtils. Override this
        // when the server expects different keys.
        return JsonUtils.convertToMap(response);
    }

    /**
     * 获取初始化返回值Bean类型
     */
    public abstract Class<S> getInitResponseResultType();

    /**
     * 把接口返回值类型转换成控制器的资源文件
     */
    public abstract GuideResponseResult convertInitResponseResult(S response);

    /**
     * 是否需要加wsg环境
     */
    public boolean isInitNeedWsgEnv() {
        return false;
    }

    /**
     * 最终返回的一次准入json
     */
    public JSONObject getFinalInitResult(JSONObject rootObject) {
        // The default reads the "result" child of the startup response root. optJSONObject gives
        // null when that child is missing.
        return rootObject.optJSONObject("result");
    }

    /**
     * 准入后，在展示引导页面前调用
     */
    public boolean interceptBeforeGuide(int cardIndex, JSONObject originResult, long startTime, long endTime) {
        return false;
    }

    /**
     * 初始化返回后、默认处理之前回调
     *
     * @param originResult 初始化接口返回的json
     */
    public boolean interceptInitResponse(int cardIndex, JSONObject originResult, long startTime, long endTime) {
        return false;
    }

    /**
     * 获取上传地址
     */
    public abstract String getUploadUrl();

    /**
     * 获取低质量图片上传地址
     */
    public String getLowQualityUploadUrl() {
        return null;
    }

    /**
     * 低质量图片上传回调通知
     */
    public void onUploadLowQualityPic(int errorcode) {
    }

    /**
     * 是否回退到手动拍摄
     */
    public boolean isFallbackManualCapture() {
        return false;
    }

    /**
     * 低质量文件上传回调
     */
    public void onUploadLowQualityFile(int cardIndex, File remoteFile) {
    }

    /**
     * 是否发送wsg上传环境
     */
    public boolean isUploadNeedWsgEnv() {
        // Upload defaults to the wsg environment, unlike startup (isInitNeedWsgEnv is false). With
        // true, upload() calls uploadWithWsgEnv.
        return true;
    }

    /**
     * 通过cardIndex获取上传参数
     */
    public abstract void getUploadRequestBody(int cardIndex,
                                              IUploadRequestBodyCallback onUploadRequestBodyCallback);

    /**
     * 获取上传的返回值
     */
    public JSONObject getUploadResult(JSONObject rootObject) {
        // onUpload passes the response's "data" object here, so by default this reads data.result.
        // The value may be null and is passed on as is.
        return rootObject.optJSONObject("result");
    }

    /**
     * 获取请求初始化配置接口
     */
    public void onRequestServerConfig(ConfigRequester configRequester) {
        // The config is requested at once by default. An override can delay the request, or skip
        // it by never calling requestConfig.
        configRequester.requestConfig();
    }

    /**
     * 获取埋点地址
     */
    public String getBuryPointUrl() {
        return null;
    }

    //--------------------------特殊需求处理----------------------------------

    /**
     * 是否需要隐藏权限介绍界面
     */
    public boolean isHidePermissionInstruction(int cardIndex) {
        return false;
    }

    /**
     * 获取自定义的相机权限文案
     */
    public String getDefaultCameraPermissionInstructions(int cardIndex) {
        return null;
    }

    /**
     * 是否隐藏上传loading
     */
    public boolean isHideUploadLoading() {
        return false;
    }

    /**
     * 获取图片旋转角度，默认0
     */
    public int getPicDegree() {
        // Read when a successful upload logs camera info and stored as its picDegree.
        return 0;
    }

    //--------------------------检测页面替换----------------------------------
    
    /**
     * 获取自定义的DetectView，通过cardIndex进行判断
     */
    public BaseDetectView getDetectView(int cardIndex) {
        // Returning null means the business supplies no custom detect view for this card.
        return null;
    }

    /**
     * 获取自定义的引导界面，通过cardIndex进行判断
     */
    public BaseGuideView getGuideView(int cardIndex) {
        return null;
    }

    /**
     * 获取自定义的GuidePresenter
     */
    public BaseGuidePresenter getGuidePresenter(FragmentActivity companyActivity, PageParams pageParams) {
        return null;
    }

    /**
     * 获取自定义的DetectPresenter
     */
    public BaseDetectPresenter getDetectPresenter(FragmentActivity companyActivity, PageParams pageParams,
                                                  DetectStrategy controller) {
        return null;
    }

    //--------------------------具体的处理步骤------------------------------------------------------
    public void onPreDetectPage(GlobalFppInit fpp) {

    }

    /**
     * 拼接上传文件的参数
     */
    public interface IUploadRequestBodyCallback {
        /**
         * 请求结果
         */
        void onRequestBody(Map<String, Object> map);

        /**
         * 解析数据异常回调
         */
        void onError(OneSdkError error);
    }

    /**
     * IUploader entry point for uploading one captured card. Every path ends in the success
     * handling, onUploadFail, or quitSdk.
     */
    @Override
    public void onUpload(final int cardIndex) {
        // Without a controller there is no UI to report to, so the SDK quits with STATE_EXCEPTION
        // and nothing is sent.
        final DetectController controller = getController();
        if (controller == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }

        // Keeps the detection algorithm paused while the upload runs. stayInSdk turns auto-resume
        // back on after a dismissible error dialog.
        getController().setAutoResumeAlgo(false);

        // Measures the whole upload, including body building and retries. It is reported later as
        // take_time in whole seconds.
        final long uploadStartTime = System.currentTimeMillis();
        final Map<String, Object> params = new HashMap<>();
        // Only OCR flows tag the event with the current card name.
        if (oneSdkParam != null && oneSdkParam.bizType == BIZ_TYPE.TYPE_OCR) {
            params.put("ocr_type", getController().getCard().cardName);
        }
        Omega.trackEvent("tech_sstg_onesdk_upload_start", OneSdkManager.initOmegaParam(params));
        // Null when the subclass hides the loading view, so every later hide() is guarded by a
        // null check.
        final DiSafetyLoading loading = isHideUploadLoading() ? null : getController().newLoading()
                .setMessage(OneSdkManager.getString(R.string.safety_onesdk_in_uploading));
        if (loading != null) {
            loading.show();
        }
        // 获取上传的RequestBody
        getUploadRequestBody(cardIndex, new IUploadRequestBodyCallback() {
            @Override
            public void onRequestBody(final Map<String, Object> requestBody) {
                final OneSdkService service = new RpcServiceFactory(OneSdkManager.getApplicationContext())
                        .newRpcService(OneSdkService.class, getUploadUrl());

                // Read once, so every retry uses the same transport variant as the first attempt.
                final boolean needWsgEnv = isUploadNeedWsgEnv();
                // 记录上传发起时间
                final long startTime = System.currentTimeMillis();
                // Camera info is collected only when the Apollo switch is on. It is captured
                // before the request and logged only on success.
                final OneSdkCameraInfo cameraInfo = ApolloHolder.isReportCameraInfo()
                        ? OneSdkManager.getDetectProcess().getOnesdkCameraInfo() : null;
                // The same callback object serves the first attempt and every retry, so its two
                // fields keep their values across attempts.
                final RpcService.Callback<String> callback = new RpcService.Callback<String>() {

                    // Makes sure a response is handled at most once, even if the transport calls
                    // back twice.
                    private boolean onSuccess;

                    // Allows two retries, so three attempts in total. Example: three IO failures
                    // in a row bring the count from 2 to 1 to 0, and the third failure takes the
                    // error path.
                    private int retryCount = 2;

                    @Override
                    public void onSuccess(String response) {
                        if (!onSuccess) {
                            onSuccess = true;
                            // The loading view is hidden before any outcome, so a dialog or page
                            // change is never covered by it.
                            if (loading != null) {
                                loading.hide();
                            }
                            if (cameraInfo != null) {
                                cameraInfo.picDegree = getPicDegree();
                                String cameraInfoStr = GsonUtils.toJson(cameraInfo);
                                getController().newBuryPoint().logCameraInfo(cameraInfoStr);
                            }
                            // If the SDK was torn down while the request was running, it quits
                            // instead of touching the UI.
                            if (!OneSdkManager.isAvailable()) {
                                quitSdk(OneSdkError.STATE_EXCEPTION, null);
                                return;
                            }
                            // 上传回调数据
                            try {
                                // A response that is not valid JSON throws here and is handled in
                                // the catch as PARSE_JSON_EXCEPTION.
                                JSONObject rootObject = new JSONObject(response);
                                JSONObject dataObject = rootObject.optJSONObject("data");
                                // A response without "data" is tracked and reported like a parse
                                // error, and the user sees the network-exception text.
                                if (dataObject == null) {
                                    onTrackUploadTask(getController().newBuryPoint(), new BuryPointMethodParams()
                                            .setCode(OneSdkError.PARSE_JSON_EXCEPTION.code)
                                            .setVoice(getVoiceBroadcastState(BusinessStrategy.this, cardIndex))
                                            .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                                    onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code,
                                            OneSdkManager.getString(R.string.safety_onesdk_net_exception));
                                } else {
                                    // optInt gives 0 when "code" is absent.
                                    final int code = dataObject.optInt("code");
                                    Map<String, Object> params = new HashMap<>();
                                    // Integer division drops the fraction. Example: 2,900 ms is
                                    // reported as 2.
                                    params.put("take_time", (System.currentTimeMillis() - uploadStartTime) / 1000L);
                                    params.put("code", code);
                                    if (oneSdkParam != null && oneSdkParam.bizType == BIZ_TYPE.TYPE_OCR) {
                                        params.put("ocr_type", getController().getCard().cardName);
                                    }
                                    Omega.trackEvent("pub_sstg_onesdk_upload_st", OneSdkManager.initOmegaParam(params));

                                    // Taken from "data" through the overridable getUploadResult.
                                    // It feeds both tracking and the success or failure handlers.
                                    JSONObject resultObject = getUploadResult(dataObject);
                                    onTrackUploadTask(getController().newBuryPoint(), new BuryPointMethodParams()
                                            .setCode(code)
                                            .setResult(resultObject)
                                            .setVoice(getVoiceBroadcastState(BusinessStrategy.this, cardIndex))
                                            .setStartTime(startTime)
                                            .setEndTime(System.currentTimeMillis()));
                                    // Only the SUCCESS code moves the flow forward. Any other code
                                    // goes to onUploadFail with the server's message and result.
                                    if (code == OneSdkError.SUCCESS.code) {
                                        onUploadSuccess(resultObject);
                                    } else {
                                        onUploadFail(code, dataObject.optString("message"), resultObject);
                                    }
                                }
                            } catch (JSONException e) {
                                onTrackUploadTask(getController().newBuryPoint(), new BuryPointMethodParams()
                                        .setCode(OneSdkError.PARSE_JSON_EXCEPTION.code)
                                        .setMessage(String.valueOf(e))
                                        .setVoice(getVoiceBroadcastState(BusinessStrategy.this, cardIndex))
                                        .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                                onUploadFail(OneSdkError.PARSE_JSON_EXCEPTION.code,
                                        OneSdkManager.getString(R.string.safety_onesdk_net_exception));
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Retries send the same body with a fresh empty extra map and pass this
                        // callback back in. The loading view stays visible, and the user sees
                        // nothing until all retries have failed.
                        if (retryCount > 0) {
                            retryCount--;
                            Map<String, Object> extraParams = new HashMap<>();
                            upload(service, requestBody, extraParams, needWsgEnv, this);
                            return;
                        }
                        if (loading != null) {
                            loading.hide();
                        }
                        // Same teardown check as on success. After it, the controller is assumed
                        // to be valid.
                        if (!OneSdkManager.isAvailable()) {
                            quitSdk(OneSdkError.STATE_EXCEPTION, null);
                            return;
                        }
                        onTrackUploadTask(getController().newBuryPoint(), new BuryPointMethodParams()
                                .setCode(OneSdkError.NET_EXCEPTION.code)
                                .setMessage(String.valueOf(e))
                                .setVoice(getVoiceBroadcastState(BusinessStrategy.this, cardIndex))
                                .setStartTime(startTime).setEndTime(System.currentTimeMillis()));
                        // NET_EXCEPTION makes onUploadFail show the upload IO-exception dialog,
                        // whose button keeps the user in the SDK.
                        onUploadFail(OneSdkError.NET_EXCEPTION.code, OneSdkError.NET_EXCEPTION.message);
                    }
                };
                // The first attempt sends an empty extra-parameter map, just as each retry does.
                Map<String, Object> extraParams = new HashMap<>();
                upload(service, requestBody, extraParams, needWsgEnv, callback);
            }

            @Override
            public void onError(OneSdkError oneSdkError) {
                // A failure while building the body skips the network and dialogs entirely and
                // quits with the subclass's error.
                if (loading != null) {
                    loading.hide();
                }
                quitSdk(oneSdkError, null);
            }
        });
    }

    /**
     * Picks the wsg or plain upload call from the flag. An override can change the transport for
     * both the first attempt and retries.
     */
    public void upload(OneSdkService service, Map<String, Object> requestBody, Map<String, Object> extraParams,
                       boolean needWsgEnv,
                       RpcService.Callback<String> callback) {
        if (needWsgEnv) {
            service.uploadWithWsgEnv(requestBody, extraParams, callback);
        } else {
            service.upload(requestBody, extraParams, callback);
        }
    }

    public void onUploadSuccess(JSONObject resultObject) {
        // Card indexes start at 0. With 3 cards, index 0 or 1 closes this page and opens the guide
        // for index 1 or 2, while index 2 quits with SUCCESS and the result.
        if (getController().cardIndex() < initResult.cards.size() - 1) {
            getController().quitPage();
            // Without a detect process the next guide cannot be shown, so the SDK exits with
            // STATE_EXCEPTION and still hands back the upload result.
            if (OneSdkManager.getDetectProcess() == null) {
                // 保护一下
                quitSdk(OneSdkError.STATE_EXCEPTION, resultObject);
            } else {
                OneSdkManager.getDetectProcess()
                        .notifyGuide(getController().cardIndex() + 1);
            }
        } else {
            quitSdk(OneSdkError.SUCCESS, resultObject);
        }
    }

    public void onUploadFail(int code, String msg) {
        // The short form, used by transport and parse errors that have no server result object.
        onUploadFail(code, msg, null);
    }

    public void onUploadFail(int code, String msg, JSONObject resultObject) {
        // The three SDK-side codes are handled before any category lookup. Each shows a dialog
        // whose only action resumes the algorithm.
        if (OneSdkError.NO_NET.code == code) {
            getController().newDialog().showNoNetDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    stayInSdk();
                }
            });
        } else if (OneSdkError.NET_EXCEPTION.code == code) {
            getController().newDialog().showUploadIOExceptionDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    stayInSdk();
                }
            });
        } else if (OneSdkError.PARSE_JSON_EXCEPTION.code == code) {
            getController().newDialog()
                    .showDialogForErrorType1(code, msg, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            stayInSdk();
                        }
                    });
        } else {
            // Any other code is classified by the subclass. The default of 0 falls into the
            // default branch and quits with the server code and message.
            final int category = getServerErrorCategory(code, msg, resultObject);
            final String errMsg;
            // The fallback text applies only to category 3 with an empty message. Categories 1, 2
            // and 4 show the raw message even when it is empty.
            if (TextUtils.isEmpty(msg) && 3 == category) {
                errMsg = OneSdkManager.getString(R.string.safety_service_error);
            } else {
                errMsg = msg;
            }
            // Category 1 offers stay, category 2 offers stay or retry, category 3 quits after the
            // click, and category 4 retries from either button.
            switch (category) {
                case 1:
                    getController().newDialog()
                            .showDialogForErrorType1(code, msg, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    stayInSdk();
                                }
                            });
                    break;
                case 2:
                    getController().newDialog()
                            .showDialogForErrorType2(code, msg, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            stayInSdk();
                                        }
                                    }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            retryCollect();
                                        }
                                    }
                            );
                    break;
                case 3:
                    getController().newDialog().showDialogForErrorType3(code, errMsg,
                            new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    // Built from errMsg, so the fallback text, not an empty
                                    // message, reaches the caller on exit.
                                    OneSdkError error = new OneSdkError(code, errMsg);
                                    quitSdk(error, null);
                                }
                            });
                    break;
                case 4:
                    getController().newDialog()
                            .showDialogForErrorType2(code, msg, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            retryCollect();
                                        }
                                    }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                        @Override
                                        public void onClick() {
                                            retryCollect();
                                        }
                                    }
                            );
                    break;
                default:
                    quitSdk(new OneSdkError(code, msg), null);
                    break;
            }
        }
    }

    /**
     * 返回给SDK内部自定义约束，业务方出现error message时候的行为监听
     *
     * @param code 服务端透传错误码
     * @param msg  服务器提示文案
     * @return 1/2/3/4 对应不同的弹窗处理，其他值直接退出SDK
     */
    public int getServerErrorCategory(int code, String msg, JSONObject resultObject) {
        // Returns 0 by default, which makes every unlisted server code quit the SDK. Example: an
        // override returning 2 for a code shows the stay-or-retry dialog instead.
        return 0;
    }

    /**
     * 不留在当前页面,退出 SDK
     */
    public void quitSdk(OneSdkError sdkError, JSONObject resultObject) {
        // Delegates to the detect strategy, creating it if needed. The result object travels with
        // the error to the SDK's exit path.
        getDetectStrategy().quitSdk(sdkError, resultObject);
    }

    /**
     * 停留在当前页面,不退出 SDK
     */
    public void stayInSdk() {
        // Undoes the pause set at the start of onUpload, so detection resumes on the current page.
        getController().setAutoResumeAlgo(true);
    }

    /**
     * 重试，回到采集页面
     */
    public void retryCollect() {
        // Goes back to the collect page so the card can be captured again.
        getController().showCollectPage();
    }

    /**
     * 业务上传文件大小超过阈值提示
     */
    public String handleDialogMsg(double picSize) {
        // A non-zero size is inserted after the first six characters of the template. Example: 2.5
        // becomes "2.5" at offset 6. A size of 0 uses the generic message, and any exception, such
        // as a template shorter than six characters, does too.
        try {
            if (picSize != 0) {
                StringBuilder fileSizeB = new StringBuilder(OneSdkManager.
                        getString(R.string.safety_onesdk_ocr_album_upload_pic_too_big_new));
                fileSizeB.insert(6, String.valueOf(picSize));
                return fileSizeB.toString();
            }
            return OneSdkManager.getString(R.string.safety_onesdk_ocr_album_upload_pic_too_big);
        } catch (Throwable e) {
            return OneSdkManager.getString(R.string.safety_onesdk_ocr_album_upload_pic_too_big);
        }
    }

    /**
     * Returns 0 when the card's voice switch is off, 1 when it is on and voice is playing, and 2
     * when it is on but muted. index must be a valid position in initResult.cards.
     */
    public static int getVoiceBroadcastState(BusinessStrategy strategy, int index) {
        return strategy.initResult.cards.get(index).voicebroadcastSwitch
                ? (strategy.getController().isVoiceOn() ? 1 : 2) : 0;
    }

    /**
     * A successful startup is tracked with the card list, and a failed one with its code and
     * message. Both carry the request id read from the startup URL.
     */
    public void onTrackInitTask(BuryPoint buryPoint, BuryPointMethodParams params) {
        if (OneSdkError.SUCCESS.code == params.code) {
            buryPoint.trackInitTask(params.startTime, params.endTime, params.cards,
                    AccessSecurityHttpHelper.getDidiHeaderRid(getInitUrl()));
        } else {
            buryPoint.trackInitTask(params.code, params.message, params.startTime, params.endTime,
                    AccessSecurityHttpHelper.getDidiHeaderRid(getInitUrl()));
        }
    }

    /**
     * Upload tracking always sends code, message, voice state and timing, plus the request id read
     * from the upload URL.
     */
    public void onTrackUploadTask(BuryPoint buryPoint, BuryPointMethodParams params) {
        buryPoint.trackUploadTask(params.code, params.message, params.voice, params.startTime, params.endTime,
                AccessSecurityHttpHelper.getDidiHeaderRid(getUploadUrl()));
    }
}
