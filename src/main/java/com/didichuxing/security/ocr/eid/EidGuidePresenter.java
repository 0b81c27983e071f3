/*
 * Runs the NFC identity-card guide page. It fills the guide view from the page's card config,
 * checks that NFC is on, and initialises the card reader behind a loading spinner. The start
 * button repeats the check and init before handing control to the SDK's detect process. Every
 * NFC-off or init failure first bumps the shared counter in EidManager, then shows a dialog. That
 * dialog offers the degrade action (callback.onDegrade) only once the counter reaches
 * failRetryTime + 1 and the card lists backup cards. Camera, video, voice and photo methods of
 * DetectController do nothing here or return null, false or 0.
 */
package com.didichuxing.security.ocr.eid;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.guide.BaseGuidePresenter;
import com.didi.safety.onesdk.business.guide.IGuideView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.NfcUtil;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.security.eid.core.ReadCardManager;
import com.didichuxing.security.ocr.R;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

import java.util.List;

import org.json.JSONObject;

public class EidGuidePresenter extends BaseGuidePresenter implements DetectController {
    /**
     * Assigned only in onViewCreated, so hideFloatRunnable and trackClickStartCollect rely on that
     * call having happened first.
     */
    protected EidGuideView guideView;
    protected FragmentActivity activity;
    protected PageParams pageParams;

    /**
     * May be null; each degrade click checks it before calling onDegrade, so with no callback set
     * the degrade action does nothing here.
     */
    public EidCallback callback;

    /**
     * 失败重试次数
     */
    public int failRetryTime = 0;

    /**
     * Every method that reads pageParams.card, and most do, needs card and card.viewColor to be
     * set.
     */
    public EidGuidePresenter(FragmentActivity activity, PageParams pageParams) {
        this.activity = activity;
        this.pageParams = pageParams;
    }

    @Override
    public PhotoFrameConfig getPhotoFrameConfig() {
        return null;
    }

    @Override
    public void setStatusBarColor(int color) {
        if (activity != null) {
            OneStatusBarUtil.setStatusBarColor(activity.getWindow(), color);
        }
    }

    /**
     * Hides the permission hint; posted 3000 ms after view creation and removed in onDestroy so it
     * does not run after the page is torn down.
     */
    public final Runnable hideFloatRunnable = new Runnable() {
        @Override
        public void run() {
            guideView.setPermissionFloatVisible(false);
        }
    };

    @Override
    public int cardIndex() {
        return pageParams.cardIndex;
    }

    @Override
    public DetectController getDetectController() {
        return this;
    }

    @Override
    public GuideResponseResult.Card getCard() {
        return pageParams.card;
    }

    @Override
    public String getPageId() {
        return "guidepg";
    }

    @Override
    public DiSafetyLoading newLoading() {
        return new DiSafetyLoading(activity)
                .setDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);
    }

    @Override
    public void onViewCreated(IGuideView view) {
        // The view handed in must be an EidGuideView or this cast throws.
        this.guideView = (EidGuideView) view;

        newBuryPoint().trackGuidePageShow();

        guideView.setPermissionFloatVisible(true);

        guideView.setViewColor(pageParams.card.viewColor);
        guideView.setPageTitle(pageParams.card.cardImgDesc);
        guideView.setRequireTitle(pageParams.card.hintWritingTitle);

        // The example image is loaded only for a non-empty previewUrl; otherwise whatever the
        // layout shows stays.
        if (!TextUtils.isEmpty(pageParams.card.previewUrl)) {
            guideView.setExampleImage(pageParams.card.previewUrl);
        }

        // Posted before the NFC check so the hint still hides when the method returns early to
        // show the NFC dialog.
        DiSafetyThreadManager.getUiHandler().postDelayed(hideFloatRunnable, 3000);

        // With NFC off the reader is not initialised on page open; onClickStartCollect runs the
        // same check again.
        if (!NfcUtil.isNfcOpen(activity)) {
            showNfcOpenDialog();
            return;
        }

        final DiSafetyLoading loading = new DiSafetyLoading(activity).setDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);

        loading.show();

        // On success only the spinner is closed; the page waits for the start button before
        // detection begins.
        ReadCardManager.initEid(activity, new OnEidInitListener() {
            @Override
            public void onSuccess() {
                loading.hide();
            }

            @Override
            public void onFailed(int code) {
                loading.hide();
                handleInitFailure(EidGuidePresenter.this, code);
            }
        });
    }

    /**
     * Static and shared by both init callbacks. The counter is raised before canShowDegradeOption
     * runs, so the current failure counts. With failRetryTime 1, the first failure gives count 1 <
     * 2 and no degrade. The second gives 2 ≥ 2 and offers degrade if backup cards exist.
     */
    public static void handleInitFailure(final EidGuidePresenter presenter, final int code) {
        EidManager.increaseDegradeFail();

        // Code -13010 picks the network-exception dialog, any other code the general init-failure
        // dialog; each branch passes a degrade listener only when degrade is allowed, and null
        // otherwise.
        if (-13010 == code) { //-13010 网络异常码
            if (presenter.canShowDegradeOption()) {
                presenter.newDialog().showEidInitFailForNetExpDialog(
                        code,
                        new OneSdkFaceNotifyDialog.CustomClickListener() {
                            @Override
                            public void onClick() {
                                if (null != presenter.callback) {
                                    presenter.callback.onDegrade(OneSdkError.EID_INIT_FAIL);
                                }
                            }
                        },
                        null);
            } else {
                presenter.newDialog().showEidInitFailForNetExpDialog(code, null);
            }
        } else {
            if (presenter.canShowDegradeOption()) {
                presenter.newDialog().showEidInitFailDialog(code, new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (null != presenter.callback) {
                            presenter.callback.onDegrade(OneSdkError.EID_INIT_FAIL);
                        }
                    }
                }, null);
            } else {
                presenter.newDialog().showEidInitFailDialog(code, null);
            }
        }
    }

    /**
     * Raising this value delays the degrade option, since the limit is failRetryTime + 1 counted
     * failures.
     */
    public void setFailRetryTime(int failRetryTime) {
        this.failRetryTime = failRetryTime;
    }

    /**
     * True only when the shared failure count has reached failRetryTime + 1 and backupCard is
     * non-null and non-empty.
     */
    public final boolean canShowDegradeOption() {
        //可以降级并且有替代方案
        if (EidManager.isDegradeFailLimit(failRetryTime)) {
            List<String> backupCard = pageParams.card.backupCard;
            if (backupCard != null && backupCard.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public final void showNfcOpenDialog() {
        // Having NFC switched off counts as a failure toward the degrade limit, just like a reader
        // init failure.
        EidManager.increaseDegradeFail();

        View view = LayoutInflater.from(activity).inflate(R.layout.onesdk_eid_open_nfc_layout, null);
        TextView tv_try_capture = (TextView) view.findViewById(R.id.tv_try_capture);
        // The try-capture text takes the card's theme color, with df_theme_color passed as the
        // fallback.
        tv_try_capture.setTextColor(ViewColorUtils.parseColor(pageParams.card.viewColor.themeColor,
                activity.getResources().getColor(R.color.df_theme_color)));
        // The try-capture text is made visible and a degrade listener attached only when degrade
        // is allowed; otherwise the view keeps its layout visibility and gets no listener.
        if (canShowDegradeOption()) {
            tv_try_capture.setVisibility(View.VISIBLE);

            newDialog().showEidOpenNFCDialog(view, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    if (null != callback) {
                        callback.onDegrade(OneSdkError.EID_NFC_CLOSE);
                    }
                }
            }, null);
        } else {
            newDialog().showEidOpenNFCDialog(view, null);
        }
    }

    @Override
    public void showUploadPage() {
    }

    @Override
    public void switchCaptureType(boolean hasContinue) {

    }

    @Override
    public void onClickStartCollect() {
        boolean nfcOpen = NfcUtil.isNfcOpen(activity);
        // NFC state is tracked before branching so both the open and closed outcomes are recorded.
        newBuryPoint().trackEidOpenNfc(nfcOpen);

        if (!nfcOpen) {
            showNfcOpenDialog();
            return;
        }

        final DiSafetyLoading loading = new DiSafetyLoading(activity).setDrawable(com.didi.safety.onesdk.R.drawable.safety_onesdk_loading);

        loading.show();

        ReadCardManager.initEid(activity, new OnEidInitListener() {
            @Override
            public void onSuccess() {
                loading.hide();

                // The start click is tracked only once init finishes, on the success and the
                // failure path alike.
                trackClickStartCollect();

                // Without a detect process the SDK exits with STATE_EXCEPTION instead of going on
                // to detection.
                if (OneSdkManager.getDetectProcess() == null) {
                    quitSdk(OneSdkError.STATE_EXCEPTION, null);
                    return;
                }

                OneSdkManager.getDetectProcess().notifyDetect(pageParams.cardIndex, activity, false);
            }

            @Override
            public void onFailed(int code) {
                loading.hide();

                trackClickStartCollect();

                handleInitFailure(EidGuidePresenter.this, code);
            }
        });
    }

    public void trackClickStartCollect() {
        // Reports 0 when the voice switch is hidden, 1 when voice is on, 2 when off; this class's
        // isVoiceOn returns false, so a visible switch gives 2.
        newBuryPoint().trackGuidePageActionButtonClick(guideView.isVoiceSwitchVisible() ? isVoiceOn() ? 1 : 2 : 0);
    }

    @Override
    public boolean isEnableAlgo() {
        return pageParams.card.algoModelSwitch;
    }

    @Override
    public void setAutoResumeAlgo(boolean isResume) {

    }

    @Override
    public void setModelType(String[] modelName) {

    }

    @Override
    public boolean isVoiceOn() {
        return false;
    }

    @Override
    public void showFragment(Fragment fragment) {

    }

    @Override
    public void removeFragment() {

    }

    /**
     * Only finishes the activity; callers do the tracking, reader reset and SDK exit themselves.
     */
    @Override
    public void quitPage() {
        activity.finish();
    }

    @Override
    public void playVoice(String text, MediaPlayer.OnCompletionListener listener) {

    }

    @Override
    public void showCollectPage() {

    }

    @Override
    public void startRecordVideo(IVideoCallback callback) {

    }

    @Override
    public void playVoice(String text) {

    }

    @Override
    public void autoFocus(IFocusCallback callback) {

    }

    @Override
    public Bitmap convert(byte[] data, int width, int height, int rotation) {
        return null;
    }

    @Override
    public OneSdkCameraInfo getCameraInfo() {
        return null;
    }

    @Override
    public boolean isCardInDetectRect(int imageWidth, int imageHeight, float left, float top, float right, float bottom) {
        return false;
    }

    @Override
    public float getCardAreaRatioInDetectRect(int imageWidth, int imageHeight, float left, float top, float right, float bottom) {
        return 0;
    }

    @Override
    public Bitmap cropImageInDetectRect(Bitmap bmp) {
        return null;
    }

    @Override
    public void onNextTry() {

    }

    @Override
    public void onBusinessRedirect() {

    }

    @Override
    public void setCardImageVisible(boolean visible) {

    }

    @Override
    public void setDetectOutlineImage(Uri imageUri) {

    }

    @Override
    public void setDetectOutlineImage(String imageUrl) {

    }

    @Override
    public void setCardOutlineImage(String imageUrl) {

    }

    @Override
    public void playRecordAnim(Animator.AnimatorListener listener) {

    }

    @Override
    public void stopRecordVideo() {

    }

    @Override
    public void showTip(String text, int duration) {

    }

    @Override
    public void takePhoto(IPhotoCallback callback) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void showManualCapture(boolean show) {

    }

    @Override
    public void showUploadResultPage() {

    }

    public void showUserCancelDialog(OneSdkFaceNotifyDialog.CustomClickListener sendClick, OneSdkFaceNotifyDialog.CustomClickListener quitClick) {
        this.newDialog().showEidUserCancelDialog(sendClick, quitClick);
    }

    @Override
    public BuryPoint newBuryPoint() {
        // Builds a fresh tracker on each call from the page params, with pageId taken from
        // getPageId.
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        param.oneId = pageParams.oneId;
        param.token = pageParams.token;
        param.bizCode = pageParams.bizCode;
        param.cardArray = pageParams.cardArray;
        param.collectCard = pageParams.card.cardName;
        param.pageId = getPageId();
        param.product = 5;
        return new BuryPoint(param);
    }

    @Override
    public OneSdkDialog newDialog() {
        // Repeats the tracker's business params, with a literal pageId equal to getPageId, and
        // themes the dialog with the card color or df_theme_color.
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        param.oneId = pageParams.oneId;
        param.token = pageParams.token;
        param.bizCode = pageParams.bizCode;
        param.cardArray = pageParams.cardArray;
        param.collectCard = pageParams.card.cardName;
        param.pageId = "guidepg";
        return new OneSdkDialog(activity)
                .setLogBusinessParam(param)
                .setThemeColor(ViewColorUtils.parseColor(pageParams.card.viewColor.themeColor, activity.getResources().getColor(R.color.df_theme_color)));
    }

    public void setCallback(EidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBackPressed() {
        // No send action; the quit action finishes the page, resets the reader, tracks USER_CANCEL
        // as both error code and exit, then returns the error to the business side.
        showUserCancelDialog(null, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                quitPage();
                ReadCardManager.reset();
                OneSdkError e = OneSdkError.USER_CANCEL;
                newBuryPoint().trackAllErrorCode(e.code);
                newBuryPoint().trackSdkExit(e.code);
                OneSdkManager.exitAndCallbackBiz(e);
            }
        });
    }

    @Override
    public void quitSdk(OneSdkError error, JSONObject data) {
        // Tracking runs before the activity is finished and the exit callback fires, and data
        // passes through unchanged.
        newBuryPoint().trackAllErrorCode(error.code);
        newBuryPoint().trackSdkExit(error.code);
        quitPage();
        OneSdkManager.exitAndCallbackBiz(error, data);
    }

    @Override
    public void onClickClose() {
        // Same cancel flow as onBackPressed, but the quit button click is tracked first.
        newBuryPoint().trackQuitButtonClick();
        showUserCancelDialog(null, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                quitPage();
                ReadCardManager.reset();
                OneSdkError e = OneSdkError.USER_CANCEL;
                newBuryPoint().trackAllErrorCode(e.code);
                newBuryPoint().trackSdkExit(e.code);
                OneSdkManager.exitAndCallbackBiz(e);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the pending hide so the runnable cannot touch the view after destroy.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(hideFloatRunnable);
    }
}
