/*
 * Plugs the mask-check flow into the OneSdk business framework. It builds the guide request, turns
 * the guide response into one themed guide card, creates the detect strategy, presenter and views,
 * builds the encrypted upload, logs the upload, and shows the compare-result dialog.
 * createGuideResult stores the response in guideResponse, which createGuideView and
 * createDetectView read later, so the guide call must finish before those views are built.
 * createDetectStrategy links the strategy back here, and buildUploadBody reads the bytes that
 * strategy captured.
 */
package com.didichuxing.security.dimask;

import android.graphics.BitmapFactory;
import android.view.View;

import com.didi.dqr.statistics.StatisticsHelper;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BuryPointMethodParams;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectActivity;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.BaseGuideView;
import com.didi.safety.onesdk.business.guide.GuideActivity;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.report.OnesdkLogBean;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.dimask.model.DiMaskCompareResult;
import com.didichuxing.security.dimask.model.DiMaskGuideParam;
import com.didichuxing.security.dimask.model.DiMaskGuideResponseResult;
import com.didichuxing.security.dimask.view.DiMaskDetectView;
import com.didichuxing.security.dimask.view.DiMaskGuideView;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;

public class DiMaskBusinessStrategy extends BusinessStrategy {

    /**
     * Set by createGuideResult; it is null before then, and both view factories dereference it.
     */
    public DiMaskGuideResponseResult guideResponse;

    /**
     * Set by createDetectStrategy; buildUploadBody reads its captureBytes.
     */
    public DiMaskDetectStrategy detectStrategy;

    /**
     * Set by createDetectPresenter; handleError uses it as the toast context.
     */
    public DetectActivity activity;

    public DiMaskBusinessStrategy(OneSdkParam a) {
        super(a);
    }

    @Override
    public final void buildUploadBody(int errorCode, IUploadRequestBodyCallback callback) {
        HashMap<String, Object> param = new HashMap();
        DiMaskDetectStrategy.CaptureData captureData = new DiMaskDetectStrategy.CaptureData();
        byte[] captureBytes = detectStrategy.captureBytes;
        // With no capture, bitmap stays null. If markPicture throws, mask stays null and the
        // bestImg entry is left out entirely.
        if (captureBytes != null && captureBytes.length > 0) {
            captureData.bitmap = BitmapFactory.decodeByteArray(captureBytes, 0, captureBytes.length);
        }
        byte[] mask = null;
        try {
            mask = MarkPicHelper.markPicture(captureData.bitmap);
        } catch (Throwable ignored) {
        }
        // A new key for every upload: the image is encrypted with it, and the key itself goes
        // through encryptKey into sc.
        byte[] keyByte = Encrypter.generateKey();//生成密钥
        DiMaskUploadParams diMaskUploadParams = new DiMaskUploadParams();
        diMaskUploadParams.sc = Encrypter.encryptKey(keyByte);
        diMaskUploadParams.omega_oid = Omega.getOmegaId();
        param.put("sessionId", params.oneId);
        param.put("token", params.token);
        if (mask != null) {
            byte[] authImg = Encrypter.encrypt(mask, keyByte);
            // If encryption returns null, the bestImg key is still put, but with a null value.
            param.put("bestImg", authImg != null ? new MultiSerializerForAccessSecurity.MemJpg("bestImg1" + ".jpg", authImg) : null);
        }
        param.put("extra", GsonUtils.toJson(diMaskUploadParams));
        callback.onResult(param);
    }

    @Override
    public final void reportUploadTrack(BuryPoint buryPoint, BuryPointMethodParams params1) {
        JSONObject uploadResult = params1.responseJson;
        if (uploadResult != null) {
            // optInt yields 0 when status is missing or not numeric.
            int status = uploadResult.optInt("status");
            BuryPoint point = getDetectPresenter().getBuryPoint();
            int code = params1.code;
            String msg = params1.msg;
            int voice = params1.voice;
            long startTime = params1.startTime;
            long endTime = params1.endTime;
            OnesdkLogBean.Builder builder = point.newLogBuilder();
            OnesdkLogBean logBean = builder.logBean;
            logBean.eventid = "upload_tk";
            logBean.eventtype = "tk";
            logBean.pageid = "collpg";
            // addLongParam gets the time, builder, key and voice; its result is then added under
            // the second key. The next line does the same with the end time and code.
            builder.addParam(StatisticsHelper.addLongParam(startTime, builder, "start_time", voice), "vioce");
            builder.addParam(StatisticsHelper.addLongParam(endTime, builder, "end_time", code), "code");
            builder.addParam(msg, "msg");
            builder.addParam(status, "status");
            OneSdkManager.reportLog(logBean);
        } else {
            BuryPoint point = getDetectPresenter().getBuryPoint();
            int code = params1.code;
            String msg = params1.msg;
            int voice = params1.voice;
            long startTime = params1.startTime;
            long endTime = params1.endTime;
            OnesdkLogBean.Builder builder = point.newLogBuilder();
            OnesdkLogBean logBean = builder.logBean;
            logBean.eventid = "upload_tk";
            logBean.eventtype = "tk";
            logBean.pageid = "collpg";
            builder.addParam(StatisticsHelper.addLongParam(startTime, builder, "start_time", voice), "vioce");
            builder.addParam(StatisticsHelper.addLongParam(endTime, builder, "end_time", code), "code");
            builder.addParam(msg, "msg");
            OneSdkManager.reportLog(logBean);
        }
    }

    @Override
    public final void handleCompareResult(JSONObject jo) {
        DiMaskCompareResult compareResult = (DiMaskCompareResult) GsonUtils.gson.fromJson(jo.toString(), DiMaskCompareResult.class);
        if (compareResult == null || compareResult.resultPage == null) {
            handleError(700007, null, null);
            return;
        }
        int status = compareResult.status;
        if (status != 0 && status != 2) {
            OneSdkDialog dialog = getDetectPresenter().getDialog();
            String title = compareResult.resultPage.title;

            String textTry = OneSdkManager.getString(R.string.dmsk_dialog_retry);
            String textExit = OneSdkManager.getString(R.string.dmsk_dialog_cancel);

            //重新验证
            View.OnClickListener listener1 =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnesdkLogBean.Builder builder =
                                    getDetectPresenter().getBuryPoint().newLogBuilder();
                            builder.logBean.eventid = "uploadpg_err_dl_try_bt_ck";
                            builder.logBean.eventtype = "ck";
                            builder.logBean.elementid = "uploadpg_err_dl";
                            OneSdkManager.reportLog(builder.logBean);
                            // The click is logged before retry() so the event is recorded even if
                            // retrying changes the page.
                            retry();
                        }
                    };
            View.OnClickListener listener2 =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OnesdkLogBean.Builder builder =
                                    getDetectPresenter().getBuryPoint().newLogBuilder();
                            builder.logBean.eventid = "uploadpg_err_dl_exit_bt_ck";
                            builder.logBean.eventtype = "ck";
                            builder.logBean.elementid = "uploadpg_err_dl";
                            builder.logBean.pageid = "collpg";
                            OneSdkManager.reportLog(builder.logBean);
                            // Exit finishes with USER_EXIT and no result JSON.
                            finish(OneSdkError.USER_EXIT, null);
                        }
                    };
            // Retry is bound to the first button and exit to the second, the same order the
            // success branch uses for OK and none.
            dialog.show(listener1, listener2, title, null, textTry, textExit);
        } else {
            OneSdkDialog dialog = getDetectPresenter().getDialog();
            DiMaskCompareResult.ResultPage resultPage = compareResult.resultPage;
            String title = resultPage.title;
            String info = resultPage.text;
            String textOk = OneSdkManager.getString(R.string.dmsk_dialog_ok);

            dialog.show(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish(OneSdkError.SUCCESS, jo);
                }
            }, null, title, info, textOk, null);
        }
    }

    @Override
    public final int getBizType() {
        return 4;
    }

    @Override
    public final String getReportUrl() {
        return OneSdkManager.buildReportUrl("sec/risk-gateway/common/dd_mask_report_sdk_digital_oneid?apiVersion=1.0.0&postKey=data");
    }

    @Override
    public final String getVerifyUrl() {
        return OneSdkManager.buildApiUrl("sec/risk-gateway/common/dd_mask_verify?apiVersion=1.0.0");
    }

    @Override
    public final Class<DiMaskGuideResponseResult> getGuideResponseClass() {
        return DiMaskGuideResponseResult.class;
    }

    @Override
    public final GuideResponseResult createGuideResult(BaseInnerResult baseInnerResult) {
        DiMaskGuideResponseResult responseResult = ((DiMaskGuideResponseResult) baseInnerResult);
        guideResponse = responseResult;
        GuideResponseResult responseResult2 = new GuideResponseResult();
        responseResult2.cards = new LinkedList<>();
        GuideResponseResult.Card card = new GuideResponseResult.Card();
        card.guidePageSwitch = responseResult.showGuidePage;
        GuideResponseResult.ViewColor viewColor = new GuideResponseResult.ViewColor();
        // Default palette. Styles 1, 2 and 3 override all three colours, and any other style keeps
        // these. For example, style 3 gives theme #2D5CB9 with a gradient from #363E53 to #4F5E83.
        viewColor.themeColor = "#FC9153";
        viewColor.gradientStartColor = "#FF5303";
        viewColor.gradientEndColor = "#FF9143";
        if (OneSdkManager.config.style == 1) {
            viewColor.themeColor = "#7F00FF";
            viewColor.gradientStartColor = "#7F00FF";
            viewColor.gradientEndColor = "#7F00FF";
        } else if (OneSdkManager.config.style == 2) {
            viewColor.themeColor = "#FF009D";
            viewColor.gradientStartColor = "#FF009D";
            viewColor.gradientEndColor = "#FF009D";
        } else if (OneSdkManager.config.style == 3) {
            viewColor.themeColor = "#2D5CB9";
            viewColor.gradientStartColor = "#363E53";
            viewColor.gradientEndColor = "#4F5E83";
        }
        card.viewColor = viewColor;
        DiMaskGuideResponseResult.GuidePage guidePage = responseResult.guidePage;
        card.cardImgDesc = guidePage.title;
        card.hintWriting = guidePage.notice;
        card.previewUrl = guidePage.samplePicUrl;
        card.typesetting = 2;
        responseResult2.cards.add(card);
        return responseResult2;
    }

    @Override
    public final String getGuideUrl() {
        return OneSdkManager.buildApiUrl("sec/risk-gateway/common/dd_mask_guide?apiVersion=1.0.0");
    }

    @Override
    public final Object createGuideParam() {
        DiMaskGuideParam diMaskGuideParam = new DiMaskGuideParam();
        diMaskGuideParam.sessionId = params.oneId;
        diMaskGuideParam.token = params.token;
        return diMaskGuideParam;
    }

    @Override
    public final void handleError(int errorCode, String msg, JSONObject responseJson) {
        if (700004 == errorCode || 700005 == errorCode) {
            ToastHelper.show(R.string.dmsk_no_net_connected_toast, activity);
        }
        finish(new OneSdkError(errorCode, msg), null);
    }

    @Override
    public final DetectStrategy createDetectStrategy() {
        detectStrategy = new DiMaskDetectStrategy();
        detectStrategy.businessStrategy = this;
        return detectStrategy;
    }

    @Override
    public final BaseDetectPresenter createDetectPresenter(DetectActivity activity, PageParams pageParams,
                                                           DetectStrategy DetectStrategy) {
        this.activity = activity;
        return new DiMaskDetectPresenter(activity, pageParams, DetectStrategy,
                this);
    }


    @Override
    public final String getPermissionInstruction(int permissionType) {
        return OneSdkManager.getString(R.string.dmsk_camera_permission_instruction);
    }

    @Override
    public final BaseGuideView createGuideView(int styleId) {
        DiMaskGuideView guideView = new DiMaskGuideView();
        guideView.titleTips = guideResponse.guidePage.text;
        return guideView;
    }

    @Override
    public final BaseGuidePresenter createGuidePresenter(GuideActivity activity, PageParams pageParams) {
        return new DiMaskGuidePresenter(activity, pageParams);
    }

    @Override
    public final BaseDetectView createDetectView(int styleId) {
        return new DiMaskDetectView() {
            @Override
            public final void initViews(final DetectActivity activity, final IDetectViewListener listener) {
                super.initViews(activity, listener);

                String tips = guideResponse.detectPage.text;
                tipsView.setText(tips);
            }

            @Override
            public final void setTitle(String title) {
                super.setTitle(guideResponse.detectPage.title);
            }
        };
    }

}
