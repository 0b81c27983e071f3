/*
 * Drives an ID-card page that reads the card over NFC. startDetect checks the adapter, initialises
 * the reader through ReadCardManager and switches on reader mode. Each discovered tag is passed on
 * the UI thread to the read call, and resultListener then reports a request id to EidCallback or
 * shows an error dialog. eidState, loadingCount, dialogCount and fragment are shared state that
 * decide whether startDetect may run. Dialogs and loadings from this class pause detection while
 * shown and restart it when dismissed, as activity pause and resume do. Where failures allow it
 * and a backup card exists, a dialog button hands control to EidCallback.onDegrade.
 */
package com.didichuxing.security.ocr.eid;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.detect.BaseDetectPresenter;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.FragmentUtils;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.security.eid.core.ReadCardManager;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Serves as both the page presenter and its own DetectController; getDetectController returns this
 * same object.
 */
public class EidDetectPresenter extends BaseDetectPresenter implements DetectController {

    public final FragmentActivity activity;
    /**
     * params.card supplies the hint text, outline, colours, read timeout and backup card list used
     * throughout.
     */
    public final PageParams      params;

    /**
     * Set only in onViewCreated, so that call must come before startDetect, pause or destroy,
     * which all dereference it.
     */
    public EidDetectView detectView;

    /**
     * When false, startDetect still runs its guards and the detect-process check, then returns
     * without touching NFC; setAutoResumeAlgo(true) starts it again.
     */
    public boolean autoResumeAlgo = true; // 默认开启自动恢复

    /**
     * Fires when no tag arrives within the card timeout; posted only after reader init succeeds,
     * and cancelled on tag discovery, read success, pause, quit and destroy; it does not check
     * eidState.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The degrade counter is raised before canFallbackToBackup is asked, here and in every
            // other failure path.
            EidManager.increaseDegradeFail();
            if (canFallbackToBackup()) {
                // With a fallback, the first dialog button degrades with EID_USER_TIME_OUT;
                // otherwise the dialog gets no custom listener.
                newDialog().showEidTimeoutDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                    @Override
                    public void onClick() {
                        if (callback != null) {
                            callback.onDegrade(OneSdkError.EID_USER_TIME_OUT);
                        }
                    }
                }, null);
            } else {
                newDialog().showEidTimeoutDialog(null);
            }
        }
    };

    public final EidUnknownErrorRunnable unknownErrorRunnable = new EidUnknownErrorRunnable();

    /**
     * One shared instance: onFailed writes errorCode and then posts it, so a later unknown failure
     * overwrites the code of a pending one.
     */
    public class EidUnknownErrorRunnable implements Runnable {
        public int errorCode = 0;

        @Override
        public void run() {
            // Checked when the runnable fires, not when it was posted, so a success, pause or
            // dialog during the 3 s wait leaves reading idle and suppresses this dialog.
            if (STATE_EID_READ == eidState) {
                // errorCode is read once here, so the dialog shows the code current when the
                // runnable runs.
                final int code = errorCode;
                EidManager.increaseDegradeFail();
                if (canFallbackToBackup()) {
                    newDialog().showEidFailForUnknownExpDegradeDialog(code, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            if (callback != null) {
                                callback.onDegrade(OneSdkError.EID_NFC_ERROR);
                            }
                        }
                    }, null);
                } else {
                    newDialog().showEidFailForUnknownExpDialog(code, null, null);
                }
            }
        }
    }

    /**
     * Posted 30 s after the view is created and again from startDetect for some view states;
     * cancelled when a read starts, when the tip is tapped, and on destroy.
     */
    public final Runnable findNfcRunnable = new Runnable() {
        @Override
        public void run() {
            detectView.showFindingNfc(params.card.hintWriting);
        }
    };

    /**
     * Set through setCallback; the degrade paths null-check it before calling onDegrade.
     */
    public EidCallback callback;

    /**
     * startDetect moves WRITE to INIT, and init success moves INIT to READ. Init failure, missing
     * NFC and disableReaderMode (called by read success and pauseDetect) all return to WRITE.
     */
    public int eidState = STATE_EID_WRITE;

    public NfcAdapter nfcAdapter;

    private static final int STATE_EID_WRITE = 0; // 未在读卡
    private static final int STATE_EID_INIT  = 2; // 初始化中
    private static final int STATE_EID_READ  = 1; // 读身份证 唤起了 NFC 界面

    /**
     * Passed to EidManager.isDegradeFailLimit by canFallbackToBackup; set through
     * setFailRetryTime.
     */
    public int failRetryTime;

    /**
     * Handed to eid.readIDCard for every discovered tag, so one listener receives the results of
     * every read on this page.
     */
    public final OnGetResultListener resultListener = new OnGetResultListener() {
        @Override
        public void onStart() {
            super.onStart();
            // A card is now being read, so the pending find-NFC hint would only cover the reading
            // state.
            DiSafetyThreadManager.getUiHandler().removeCallbacks(findNfcRunnable);
            detectView.showReading();
        }

        /**
         * 读卡失败：按错误码展示对应弹框，未知错误 3s 后展示
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        @Override
        public void onFailed(int errorCode, String errorMsg) {
            // Each branch acts only while reading. Showing a dialog runs pauseDetect, which calls
            // disableReaderMode and resets eidState to idle, so failures reported while the dialog
            // is open are ignored; the dismissal's startDetect then initialises reading again.
            switch (errorCode) {
                case -22003:       // 连不上服务器或网络波动
                case -20001:
                case -20002:
                case -20003:
                case -93005:
                case -91005:

                    if (STATE_EID_READ == eidState) {
                        EidManager.increaseDegradeFail();
                        if (canFallbackToBackup()) {
                            newDialog().showEidFailForNetExpDialog(errorCode, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    if (callback != null) {
                                        callback.onDegrade(OneSdkError.NET_EXCEPTION);
                                    }
                                }
                            }, null);
                        } else {
                            // Without a fallback, the same network dialog is shown without the
                            // degrade listener.
                            newDialog().showEidFailForNetExpDialog(errorCode, null);
                        }
                    }

                    break;
                case -93002:       // 证件不符

                    if (STATE_EID_READ == eidState) {
                        EidManager.increaseDegradeFail();
                        if (canFallbackToBackup()) {
                            // On a wrong card with a fallback, the first button degrades with
                            // EID_WRONG_CARD.
                            newDialog().showEidWrongCardDialog(errorCode, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    if (callback != null) {
                                        callback.onDegrade(OneSdkError.EID_WRONG_CARD);
                                    }
                                }
                            }, null);
                        } else {
                            newDialog().showEidWrongCardDialog(errorCode, null);
                        }
                    }

                    break;
                case -93001:       // NFC 读卡失败，请移动卡片
                case -1:

                    if (STATE_EID_READ == eidState) {
                        EidManager.increaseDegradeFail();
                        if (canFallbackToBackup()) {
                            // The move-card dialog covers both codes in this case; with a fallback
                            // its first button degrades with EID_MOVE_CARD.
                            newDialog().showEidCardMoveDialog(errorCode, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    if (callback != null) {
                                        callback.onDegrade(OneSdkError.EID_MOVE_CARD);
                                    }
                                }
                            }, null);
                        } else {
                            newDialog().showEidCardMoveDialog(errorCode, null);
                        }
                    }

                    break;
                default:           // 未知错误

                    // Codes not grouped above are held for 3 s. Any pending one is removed first,
                    // so codes A at 0 s and B at 1 s give a single dialog for B at 4 s, if still
                    // reading then.
                    DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
                    unknownErrorRunnable.errorCode = errorCode;
                    DiSafetyThreadManager.getUiHandler().postDelayed(unknownErrorRunnable, 3 * 1000);
                    break;
            }
        }

        /**
         * 读卡成功：关闭读卡并回传 reqId
         */
        @Override
        public void onSuccess(VeltefenResult result) {
            // A success only counts while reading; reader mode is turned off first, so eidState
            // becomes idle and later callbacks are dropped.
            if (STATE_EID_READ == eidState) {
                disableReaderMode();
                DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
                DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
                // The request id is forwarded only when non-empty; otherwise nothing is reported
                // and reader mode stays off until startDetect runs again.
                if (result != null && !TextUtils.isEmpty(result.reqId)) {
                    callback.onReqId(result.reqId);
                }
            }
        }
    };

    /**
     * Number of loadings and dialogs from newLoading/newDialog that are showing; startDetect
     * proceeds only when both are zero or below.
     */
    public int loadingCount = 0;
    public int dialogCount  = 0;

    /**
     * 打点用的本次检测 id
     */
    public String preId = null;

    /**
     * Foreground fragment recorded by showFragment; startDetect runs only when it is null or not
     * detached.
     */
    public Fragment fragment = null;

    public EidDetectPresenter(FragmentActivity activity, PageParams pageParams, DetectStrategy strategy) {
        this.activity = activity;
        this.params = pageParams;
    }

    public void trackClickClose() {
        newBuryPoint().trackQuitButtonClick();
    }

    /**
     * 获取采集页面 id
     *
     * @return id
     */
    @Override
    public String getPageId() {
        // Fed into buildBusinessParam as pageId for every bury point from this page.
        return "collpg";
    }

    /**
     * Eid 采集页面 SDK 级异常退出
     *
     * @param error 错误码
     * @param data  异常信息
     */
    @Override
    public void quitSdk(final OneSdkError error, JSONObject data) {
        // The error code is tracked twice, as a general error and as the exit reason, before the
        // page closes and the business callback is told.
        newBuryPoint().trackAllErrorCode(error.code);
        newBuryPoint().trackSdkExit(error.code);
        // quitPage finishes the activity and cancels pending timeout and unknown-error runnables
        // before the result is delivered.
        quitPage();
        OneSdkManager.exitAndCallbackBiz(error, data);
    }

    /**
     * 点击返回
     */
    @Override
    public void onBackPressed() {
        // 弹框提示
        showUserCancelDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            // The first button adds no action of its own; only the second one leaves the SDK.
            @Override
            public void onClick() { // 继续操作
            }
        }, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() { // 退出 SDK
                quitSdk(OneSdkError.EID_USER_CANCEL, null);
            }
        });
    }

    /**
     * 点击关闭按钮
     */
    @Override
    public void onClickClose() {
        // Opens the same cancel dialog as a back press, but the close click is tracked first.
        trackClickClose(); // 打点
        // 弹框提示
        showUserCancelDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() { // 继续操作
            }
        }, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() { // 退出 SDK
                quitSdk(OneSdkError.EID_USER_CANCEL, null);
            }
        });
    }

    /**
     * 展示
     *
     */
    @Override
    public void onViewCreated(IDetectView view) {
        // The view must be an EidDetectView, otherwise this cast throws ClassCastException.
        detectView = (EidDetectView) view;
        // 打点
        newBuryPoint().trackCollectPageShow(params.from);
        // 界面初始化
        detectView.setViewColor(params.card.viewColor);
        detectView.setPageTitle(params.card.cardImgDesc);
        // Starts in the waiting state; if no card is read within 30 s, findNfcRunnable replaces it
        // with the find-NFC hint.
        detectView.showWaiting(params.card.hintWriting, params.card.outlineUrl);
        // 超 30s 触发寻找 NFC 提示
        DiSafetyThreadManager.getUiHandler().postDelayed(findNfcRunnable, 30 * 1000);
    }

    /**
     * activity resume
     */
    @Override
    public void onResume() {
        // Each resume runs the full startDetect path, including a new preId and, unless init is in
        // progress, a fresh NFC check.
        startDetect();
    }

    /**
     * activity pause
     */
    @Override
    public void onPause() {
        // pauseDetect turns reader mode off, so no tags are read while the activity is in the
        // background.
        pauseDetect();
    }

    /**
     * activity destroy
     */
    @Override
    public void onDestroy() {
        // All three UI-handler runnables are cancelled so none fires against a destroyed page,
        // then the shared reader is reset.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        DiSafetyThreadManager.getUiHandler().removeCallbacks(findNfcRunnable);
        DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
        detectView.stopNfcAnim();
        ReadCardManager.reset();
    }

    /**
     * 读取 NFC 标签中的身份证
     */
    public void onNfcEvent(final Tag tag) {
        // A tag arriving cancels the read timeout; a failed read does not re-arm it.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        // If the reader object has not been created, the tag is dropped without any message.
        if (ReadCardManager.eid != null) {
            ReadCardManager.eid.readIDCard(tag, resultListener);
        }
    }

    /**
     * 点击操作提示
     */
    public void onClickOperatorTip() {
        // 打点
        newBuryPoint().trackCollPageFindNfcButtonClick();
        // Cancelling the pending hint first keeps the 30 s runnable from showing it a second time.
        DiSafetyThreadManager.getUiHandler().removeCallbacks(findNfcRunnable);
        detectView.showFindingNfc(params.card.hintWriting);
    }

    /**
     * The camera, video, voice, framing and outline hooks of DetectController have no work on this
     * NFC page; they do nothing, and the getters return null, 0 or false.
     */
    @Override
    public void startRecordVideo(IVideoCallback videoCallback) {

    }

    @Override
    public void stopRecordVideo() {

    }

    @Override
    public void takePhoto(IPhotoCallback callback) {

    }

    @Override
    public void switchCaptureType(boolean isCamera) {

    }

    @Override
    public void showTip(String msg, int duration) {

    }

    @Override
    public void playVoice(String tip) {

    }

    @Override
    public void playVoice(String tip, MediaPlayer.OnCompletionListener listener) {

    }

    @Override
    public void playRecordAnim(Animator.AnimatorListener listener) {

    }

    @Override
    public void showManualCapture(boolean isTeachingUseCard) {

    }

    @Override
    public Bitmap convert(byte[] data, int width, int height, int faceId) {
        return null;
    }

    @Override
    public Bitmap cropImageInDetectRect(Bitmap bitmap) {
        return null;
    }

    @Override
    public float getCardAreaRatioInDetectRect(int screenWidth, int screenHeight, float left, float top, float width, float height) {
        return 0;
    }

    @Override
    public boolean isCardInDetectRect(int screenWidth, int screenHeight, float left, float top, float width, float height) {
        return false;
    }

    @Override
    public PhotoFrameConfig getPhotoFrameConfig() {
        return null;
    }

    @Override
    public OneSdkCameraInfo getCameraInfo() {
        return null;
    }

    @Override
    public boolean isVoiceOn() {
        return false;
    }

    @Override
    public void autoFocus(IFocusCallback focusCallback) {

    }

    @Override
    public void onClickDegrade() {

    }

    @Override
    public void onCloseModelCheck() {

    }

    @Override
    public GuideResponseResult.Card getCard() {
        // Both getters read straight from params.card; isEnableAlgo reports its algoModelSwitch
        // flag.
        return params.card;
    }

    @Override
    public boolean isEnableAlgo() {
        return params.card.algoModelSwitch;
    }

    @Override
    public void setCardOutlineImage(String imageUrl) {

    }

    @Override
    public void setDetectOutlineImage(String imageUrl) {

    }

    @Override
    public void setDetectOutlineImage(Uri animUri) {

    }

    @Override
    public void setCardImageVisible(boolean visible) {

    }

    @Override
    public void showCollectPage() {
        // Returning to the collect page closes any foreground fragment and restarts detection
        // through removeFragment.
        removeFragment();
    }

    @Override
    public void showUploadResultPage() {

    }

    @Override
    public void showUploadPage() {

    }

    @Override
    public void quitPage() {
        // findNfcRunnable is left here and removed in onDestroy.
        activity.finish();
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
    }

    @Override
    public void setAutoResumeAlgo(boolean enable) {
        // Disabling only stops future restarts and does not pause a read in progress; enabling
        // tries to start at once.
        autoResumeAlgo = enable;
        if (enable) {
            startDetect();
        }
    }

    @Override
    public void setModelType(String[] type) {

    }

    @Override
    public DetectController getDetectController() {
        return this;
    }

    /**
     * 创建弹框，错误码 200018 / 200019 改用 eid 专用弹框，主按钮可降级
     */
    @Override
    public OneSdkDialog newDialog() {
        // Anonymous subclass that reroutes errors 200018 and 200019 to eid dialogs whose primary
        // button degrades; every other code takes the base behaviour.
        OneSdkDialog dialog = new OneSdkDialog(activity) {
            @Override
            public void showDialogForErrorType1(final int errorCode, final String data, OneSdkFaceNotifyDialog.CustomClickListener clickBtn2Listener) {
                // For these two codes, the primary button calls onDegrade with an OneSdkError
                // built from the same code and data.
                if (200018 == errorCode || 200019 == errorCode) {
                    showEidDialogForErrorType1(errorCode, data, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            if (callback != null) {
                                callback.onDegrade(new OneSdkError(errorCode, data));
                            }
                        }
                    }, clickBtn2Listener);
                } else {
                    super.showDialogForErrorType1(errorCode, data, clickBtn2Listener);
                }
            }

            @Override
            public void showDialogForErrorType2(final int errorCode, final String data, OneSdkFaceNotifyDialog.CustomClickListener clickBtn1Listener, OneSdkFaceNotifyDialog.CustomClickListener clickBtn2Listener) {
                if (200018 == errorCode || 200019 == errorCode) {
                    // Here the caller's first-button listener is replaced by the degrade listener,
                    // and only the second one is kept.
                    showEidDialogForErrorType2(errorCode, data, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            if (callback != null) {
                                callback.onDegrade(new OneSdkError(errorCode, data));
                            }
                        }
                    }, clickBtn2Listener);
                } else {
                    super.showDialogForErrorType2(errorCode, data, clickBtn1Listener, clickBtn2Listener);
                }
            }

            @Override
            public void showDialogForErrorType3(final int errorCode, final String data, OneSdkFaceNotifyDialog.CustomClickListener clickBtn1Listener) {
                if (200018 == errorCode || 200019 == errorCode) {
                    // The degrade listener goes in the first position and the caller's
                    // first-button listener moves to the second.
                    showEidDialogForErrorType3(errorCode, data, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            if (callback != null) {
                                callback.onDegrade(new OneSdkError(errorCode, data));
                            }
                        }
                    }, clickBtn1Listener);
                } else {
                    super.showDialogForErrorType3(errorCode, data, clickBtn1Listener);
                }
            }
        };
        // The theme colour comes from the card's viewColor, with the library colour resource as
        // fallback when parsing fails.
        dialog.setLogBusinessParam(buildBusinessParam())
                .setThemeColor(ViewColorUtils.parseColor(params.card.viewColor.themeColor, activity.getResources().getColor(com.didichuxing.security.ocr.R.color.df_theme_color)))
                .setShowListener(new Runnable() {

                    @Override
                    public void run() {
                        // Incremented with a floor of 1: 0 becomes 1 and 2 becomes 3; showing any
                        // dialog pauses detection.
                        dialogCount = Math.max(1, ++dialogCount);
                        pauseDetect();
                    }

                })
                .setDismissListener(new Runnable() {

                    @Override
                    public void run() {
                        // Decremented with a floor of 0: 1 becomes 0, which lets the following
                        // startDetect run, and an extra dismiss at 0 stays at 0.
                        dialogCount = Math.max(0, --dialogCount);
                        startDetect();
                    }

                });
        return dialog;
    }

    /**
     * Loading
     */
    @Override
    public DiSafetyLoading newLoading() {
        // Loadings built here pause and resume detection through loadingCount. The loading inside
        // startDetect is built directly, so it touches neither the count nor the detection state.
        return new DiSafetyLoading(activity).setDrawable(R.drawable.safety_onesdk_loading)
                .setListener(new DiSafetyLoading.LoadingListener() {

                    @Override
                    public void onHide() {
                        loadingCount = Math.max(0, --loadingCount);
                        startDetect();
                    }

                    @Override
                    public void onShow() {
                        loadingCount = Math.max(1, ++loadingCount);
                        pauseDetect();
                    }

                });
    }

    /**
     * 展示退出弹窗
     */
    public void showUserCancelDialog(OneSdkFaceNotifyDialog.CustomClickListener clickBtn1Listener, OneSdkFaceNotifyDialog.CustomClickListener clickBtn2Listener) {
        // Every exit confirmation goes through newDialog, so it also pauses detection while open.
        newDialog().showEidUserCancelDialog(clickBtn1Listener, clickBtn2Listener);
    }

    /**
     * 切换前台流程
     */
    @Override
    public void showFragment(Fragment fragment) {
        // 容器 id
        int container = detectView.getFragmentContainerId();
        // With no container id the fragment is not shown, recorded or paused.
        if (container == 0) {
            return;
        }
        // 拉起
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(container, fragment);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction commit even after the activity saved its
        // state; the change is lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
        // 记录
        this.fragment = fragment;
        // 暂停采集
        pauseDetect();
    }

    /**
     * 前台页面消失后恢复采集
     */
    @Override
    public void removeFragment() {
        // Closes the foreground fragment if there is one; detection restarts in either case.
        if (fragment != null) {
            FragmentUtils.closeFragment(fragment);
            fragment = null;
        }
        startDetect();
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBarColor(int color) {
        if (activity != null) {
            OneStatusBarUtil.setStatusBarColor(activity.getWindow(), color);
        }
    }

    /**
     * 获取打点公共参数
     *
     * @return businessParam
     */
    public final BuryPoint.BusinessParam buildBusinessParam() {
        // Built fresh for each dialog, so it carries the preId current at that moment; product is
        // fixed at 5 for every event.
        BuryPoint.BusinessParam param = new BuryPoint.BusinessParam();
        param.oneId = params.oneId;
        param.token = params.token;
        param.bizCode = params.bizCode;
        param.cardArray = params.cardArray;
        param.collectCard = params.card.cardName;
        param.pageId = getPageId();
        param.preId = preId;
        param.product = 5;
        return param;
    }

    public void setCallback(EidCallback callback) {
        this.callback = callback;
    }

    @Override
    public int cardIndex() {
        return params.cardIndex;
    }

    /**
     * If no adapter has been fetched yet, only the state is reset to idle.
     */
    public void disableReaderMode() {
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
        eidState = STATE_EID_WRITE;
    }

    /**
     * findNfcRunnable is not cancelled here, so the hint can still appear while paused.
     */
    public final void pauseDetect() {
        DiSafetyThreadManager.getUiHandler().removeCallbacks(timeoutRunnable);
        DiSafetyThreadManager.getUiHandler().removeCallbacks(unknownErrorRunnable);
        // On a finishing or destroyed activity only the runnables are cancelled. Otherwise a
        // missing detect process ends the SDK with STATE_EXCEPTION, and an existing one turns
        // reader mode off.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (null == OneSdkManager.getDetectProcess()) {
                quitSdk(OneSdkError.STATE_EXCEPTION, null);
            } else {
                disableReaderMode();
            }
        }
    }

    /**
     * Fallback needs the fail-limit check on failRetryTime to pass and at least one backup card;
     * an empty or null backup list always gives false.
     */
    public final boolean canFallbackToBackup() {
        return EidManager.isDegradeFailLimit(failRetryTime) && params.card.backupCard != null && params.card.backupCard.size() > 0;
    }

    public final void startDetect() {
        // All gates must hold: with loadingCount 0 and dialogCount 1, nothing runs until that
        // dialog's dismissal calls startDetect again.
        if (0 >= loadingCount && 0 >= dialogCount && (fragment == null || !fragment.isDetached()) && !activity.isFinishing() && !activity.isDestroyed()) {
            if (null == OneSdkManager.getDetectProcess()) {
                quitSdk(OneSdkError.STATE_EXCEPTION, null);
            } else {
                if (!autoResumeAlgo) {
                    return;
                }
                // 生成唯一打点ID
                UUID uuid = UUID.randomUUID();
                ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
                bb.putLong(uuid.getMostSignificantBits());
                bb.putLong(uuid.getLeastSignificantBits());
                // URL 安全 Base64，'_' 替换为 '-'
                preId = Base64.encodeToString(bb.array(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP).replace('_', '-');
                // 开始模型检测打点
                newBuryPoint().trackStartModelChecking();
                // Skipped while an init is pending, so repeated calls during init start no second
                // one.
                if (STATE_EID_INIT != eidState) {

                    // The adapter is fetched again on every pass, so enabling NFC and dismissing
                    // the dialog lets the next startDetect go ahead.
                    nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
                    // 设备不支持 NFC 或 NFC 未开启
                    if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
                        // When NFC is missing or off, a failure is counted and the open-NFC dialog
                        // is shown; its dismissal runs startDetect again, which repeats this
                        // check.
                        eidState = STATE_EID_WRITE;
                        EidManager.increaseDegradeFail();
                        // NFC 不可用
                        View view = LayoutInflater.from(activity).inflate(com.didichuxing.security.ocr.R.layout.onesdk_eid_open_nfc_layout, null);
                        TextView tipTxt = view.findViewById(com.didichuxing.security.ocr.R.id.tv_try_capture);
                        tipTxt.setTextColor(ViewColorUtils.parseColor(params.card.viewColor.themeColor, activity.getResources().getColor(com.didichuxing.security.ocr.R.color.df_theme_color)));

                        if (canFallbackToBackup()) {
                            // The try-capture text is shown only when a backup card is available.
                            view.findViewById(com.didichuxing.security.ocr.R.id.tv_try_capture).setVisibility(View.VISIBLE);
                            newDialog().showEidOpenNFCDialog(view, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                @Override
                                public void onClick() {
                                    if (callback != null) {
                                        callback.onDegrade(OneSdkError.EID_NFC_CLOSE);
                                    }
                                }
                            }, null);
                        } else {
                            newDialog().showEidOpenNFCDialog(view, null);
                        }

                    } else {
                        // Set before the asynchronous init so that calls arriving meanwhile skip
                        // initialisation.
                        eidState = STATE_EID_INIT;
                        // NFC 可用
                        final DiSafetyLoading loading = new DiSafetyLoading(activity).setDrawable(R.drawable.safety_onesdk_loading);
                        loading.show();
                        ReadCardManager.initEid(activity, new OnEidInitListener() {
                            @Override
                            public void onFailed(int errorCode) {
                                loading.hide();
                                eidState = STATE_EID_WRITE;
                                EidManager.increaseDegradeFail();
                                // Code -13010 gets the network-style init dialog and other codes
                                // the generic one; with a fallback, both degrade with
                                // EID_INIT_FAIL.
                                if (-13010 == errorCode) {
                                    if (canFallbackToBackup()) {
                                        newDialog().showEidInitFailForNetExpDialog(errorCode, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                            @Override
                                            public void onClick() {
                                                if (callback != null) {
                                                    callback.onDegrade(OneSdkError.EID_INIT_FAIL);
                                                }
                                            }
                                        }, null);
                                    } else {
                                        newDialog().showEidInitFailForNetExpDialog(errorCode, null);
                                    }
                                } else {
                                    if (canFallbackToBackup()) {
                                        newDialog().showEidInitFailDialog(errorCode, new OneSdkFaceNotifyDialog.CustomClickListener() {
                                            @Override
                                            public void onClick() {
                                                if (callback != null) {
                                                    callback.onDegrade(OneSdkError.EID_INIT_FAIL);
                                                }
                                            }
                                        }, null);
                                    } else {
                                        newDialog().showEidInitFailDialog(errorCode, null);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess() {
                                loading.hide();
                                eidState = STATE_EID_READ;
                                Bundle options = new Bundle();
                                // Asks the platform to check for the tag's presence every 300 ms
                                // while it stays in the field.
                                options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 300);
                                // Tag callbacks are posted to the UI handler so onNfcEvent and the
                                // listener's state updates run on the same thread as the rest of
                                // this presenter.
                                nfcAdapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
                                    @Override
                                    public void onTagDiscovered(final Tag tag) {
                                        DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                onNfcEvent(tag);
                                            }
                                        });
                                    }
                                }, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V | NfcAdapter.FLAG_READER_NFC_BARCODE, options);
                                // A timeout of zero or less arms no timeout; otherwise the value
                                // is passed as-is as the postDelayed delay.
                                if (params.card.timeOutSec > 0) {
                                    DiSafetyThreadManager.getUiHandler().postDelayed(timeoutRunnable, params.card.timeOutSec);
                                }
                            }
                        });
                    }
                }
                // For any view state other than 0 or 1, the 30 s hint is posted again and the view
                // returns to waiting; this runs even when init was skipped.
                if (detectView.getState() != 0 && 1 != detectView.getState()) {
                    DiSafetyThreadManager.getUiHandler().postDelayed(findNfcRunnable, 30 * 1000);
                    detectView.showWaiting(params.card.hintWriting, params.card.outlineUrl);
                }
            }
        }
    }

    /**
     * 设置身份证降级次数
     */
    public void setFailRetryTime(int failRetryTime) {
        // The value is read by canFallbackToBackup each time a failure decides whether to offer
        // degradation.
        this.failRetryTime = failRetryTime;
    }

}
