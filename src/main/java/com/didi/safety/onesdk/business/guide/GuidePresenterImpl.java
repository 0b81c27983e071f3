/*
 * Drives the capture guide page: onViewCreated pushes the card's texts, images and switches from
 * PageParams into the view, and the click, lifecycle and album callbacks then track events, play
 * prompts, open the album or hand control to the shared DetectProcess. The voice flag is persisted
 * per business type and read back on each isVoiceOn call, while albumClickCount lives only until
 * the next onPause. Leaving goes through quitSdk, which logs, finishes the activity and reports to
 * the business side, or through quitPage alone. The class is its own DetectController, with most
 * camera and detection hooks left empty.
 */
package com.didi.safety.onesdk.business.guide;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.ImageResizer;
import com.didi.safety.onesdk.util.OneStatusBarUtil;
import com.didi.safety.onesdk.util.ResourceUtil;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.IMediaPlayer;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class GuidePresenterImpl extends BaseGuidePresenter implements DetectController {

    /**
     * Set only in onViewCreated; the click and album handlers read it, so they rely on that call
     * having come first.
     */
    protected IGuideView guideView;

    /**
     * Album button clicks since the last onPause: click 1 opens ACTION_PICK, clicks 2 and later
     * open ACTION_GET_CONTENT, and onPause sets it back to 0.
     */
    public int albumClickCount = 0;

    /**
     * Runs after a decoded album picture has been passed to onAlbumPic; it only finishes the
     * activity and does not call exitAndCallbackBiz.
     */
    public void albumFinishGuide() {
        quitPage();
    }

    /**
     * Starts detection for this card with the third argument true, where the camera path in
     * onClickStartCollect passes false; it does not check for a null DetectProcess, so callers
     * check first as onImageSelected does.
     */
    public void albumNotifyDetect() {
        OneSdkManager.getDetectProcess().notifyDetect(pageParams.cardIndex, activity, true);
    }

    protected FragmentActivity activity;
    protected PageParams pageParams;

    public GuidePresenterImpl(FragmentActivity activity, PageParams pageParams) {
        this.activity = activity;
        this.pageParams = pageParams;
    }


    @Override
    public String getPageId() {
        return "guidepg";
    }

    @Override
    public int cardIndex() {
        return pageParams.cardIndex;
    }

    @Override
    public GuideResponseResult.Card getCard() {
        return pageParams.card;
    }

    @Override
    public boolean isEnableAlgo() {
        return pageParams.card.algoModelSwitch;
    }

    /**
     * Reads the persisted flag under getVoiceOnKey: car-face, OCR and global-OCR default to on,
     * any other type defaults to off. For OCR and global OCR the value read is written back, so a
     * first read with nothing stored saves true.
     */
    @Override
    public boolean isVoiceOn() {

        if(pageParams.businessType == BIZ_TYPE.TYPE_CAR_FACE){
            boolean result = (boolean) OneSdkManager.getSpHelper().get(getVoiceOnKey(), true);
            return result;
        } else if (pageParams.businessType == BIZ_TYPE.TYPE_OCR){
            boolean voiceOn = (boolean) OneSdkManager.getSpHelper().get(getVoiceOnKey(), true);
            setVoiceOn(voiceOn);
            return voiceOn;
        } else if (pageParams.businessType == BIZ_TYPE.TYPE_GLOBAL_OCR) {
            boolean voiceOn = (boolean) OneSdkManager.getSpHelper().get(getVoiceOnKey(), true);
            setVoiceOn(voiceOn);
            return voiceOn;
        }

        boolean result = (boolean) OneSdkManager.getSpHelper().get(getVoiceOnKey(), false); // 默认为静默模式
        return result;

    }

    /**
     * Stored under the per-business-type key, so the choice is shared by every card of that
     * business type.
     */
    public void setVoiceOn(boolean voiceOn) {
        OneSdkManager.getSpHelper().put(getVoiceOnKey(), voiceOn).apply();
    }

    public final String getVoiceOnKey() {
        return "voiceOn_"+pageParams.businessType.toString();
    }

    /**
     * No resume prompt is defined at this level; onResume still routes this null through
     * playVoice.
     */
    public String getResumeAudio() {
        return null;
    }

    @Override
    public void playVoice(String audio) {
        playVoice(audio, null);
    }

    /**
     * Plays only when the card enables voice broadcast and isVoiceOn is true. A bundled resource
     * id of 0 or more wins; otherwise the downloaded file plays if its path is non-empty and the
     * file exists. If neither applies nothing plays, and the completion listener is never
     * attached.
     */
    @Override
    public void playVoice(String audio, MediaPlayer.OnCompletionListener completionListener) {
        if(pageParams.card.voicebroadcastSwitch && isVoiceOn()){
            // 播放原生语音
            int resourceId = ResourceUtil.getLocalResourceId(pageParams.businessType, audio);
            if (resourceId >= 0) {
                IMediaPlayer.getInstance().doPlay(resourceId);
                if (completionListener != null) {
                    IMediaPlayer.getInstance().setOnCompletionListener(completionListener);
                }
            } else {
                // 播放下载资源
                String downloadPath = ResourceUtil.getDownloadResourcePath(pageParams.businessType, audio);
                if (!TextUtils.isEmpty(downloadPath)) {
                    boolean haveDownloadResource = false;
                    // A failure while checking the file counts as not downloaded, so playback is
                    // skipped instead of throwing.
                    try {
                        File file = new File(downloadPath);
                        haveDownloadResource = file.exists();
                    } catch (Throwable e) {
                    }
                    if(haveDownloadResource){
                        IMediaPlayer.getInstance().videoPlayer(downloadPath);
                        if (completionListener != null) {
                            IMediaPlayer.getInstance().setOnCompletionListener(completionListener);
                        }
                    }
                }
            }
        }
    }

    public void trackClickStartCapture() {
        // Voice-state code used across this class's tracking: 0 when the view reports the switch
        // hidden, else 1 if voice is on and 2 if off.
        newBuryPoint().trackGuidePageActionButtonClick(guideView.isVoiceSwitchVisible()? isVoiceOn()?1:2:0);
    }

    /**
     * Stores the view, which every later click and album handler uses, then fills it from the
     * card. The album-button exposure below is tracked from the card's voicebroadcastSwitch rather
     * than the view, so switch enabled with voice off logs 2.
     */
    @Override
    public void onViewCreated(IGuideView view) {
        guideView = view;
        newBuryPoint().trackGuidePageShow();

        // 设置UI配置
        guideView.setViewColor(pageParams.card.viewColor);
        guideView.setVoiceOn(isVoiceOn());
        guideView.setVoiceSwitchVisible(pageParams.card.voicebroadcastSwitch);
        guideView.setPageTitle(pageParams.card.cardImgDesc);
        guideView.setRequireTitle(pageParams.card.hintWritingTitle);
        guideView.setRequireContent(pageParams.card.hintWriting);
        guideView.setExampleImage(pageParams.card.previewUrl);
        guideView.setDetectRectOutlineImage(pageParams.card.guidePageFrameUrl);
        guideView.setRequireCardType(pageParams.card.cardImgDesc);
        guideView.setLinkWriting(pageParams.card.linkWriting);
        guideView.switchToAlbumUpload(pageParams.card.albumUploadSwitch);
        guideView.setBusinessRedirect(pageParams.card.guideRedirectWriting);
        if (pageParams.card.albumUploadSwitch) {
            newBuryPoint().trackGuidePageAlbumUploadButtonShow(pageParams.card.voicebroadcastSwitch ? isVoiceOn() ? 1 : 2 : 0);
        }
    }


    @Override
    public OneSdkDialog newDialog() {
        // Carries the same tracking fields as newBuryPoint except isRealTimeUpload; the theme
        // color is parsed from the card with the df_theme_color resource as the fallback argument.
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        businessParam.oneId = pageParams.oneId;
        businessParam.token = pageParams.token;
        businessParam.bizCode = pageParams.bizCode;
        businessParam.cardArray = pageParams.cardArray;
        businessParam.collectCard = pageParams.card.cardName;
        businessParam.algo = pageParams.card.algoModelSwitch ? 1 : 0;
        businessParam.alivePlan = pageParams.card.alivePlan;
        businessParam.pageId = getPageId();
        return new OneSdkDialog(activity)
                .setLogBusinessParam(businessParam)
                .setThemeColor(ViewColorUtils.parseColor(pageParams.card.viewColor.themeColor, activity.getResources().getColor(R.color.df_theme_color)));
    }

    @Override
    public BuryPoint newBuryPoint() {
        // A new BuryPoint is built on each call, so every tracked event reads the card and params
        // as they are at that moment.
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        businessParam.oneId = pageParams.oneId;
        businessParam.token = pageParams.token;
        businessParam.bizCode = pageParams.bizCode;
        businessParam.cardArray = pageParams.cardArray;
        businessParam.collectCard = pageParams.card.cardName;
        businessParam.algo = pageParams.card.algoModelSwitch ? 1 : 0;
        businessParam.alivePlan = pageParams.card.alivePlan;
        businessParam.isRealTimeUpload = pageParams.card.isRealTimeUpload;
        businessParam.pageId = "guidepg";
        return new BuryPoint(businessParam);
    }

    @Override
    public DiSafetyLoading newLoading() {
        return new DiSafetyLoading(activity)
                .setDrawable(R.drawable.safety_onesdk_loading);
    }

    @Override
    public DetectController getDetectController() {
        return this;
    }

    @Override
    public void onClickInstructionLink() {
        newBuryPoint().trackGuidePageLinkClick(guideView.isVoiceSwitchVisible() ? isVoiceOn() ? 1 : 2 : 0);
        // The link opens only when linkAddress is non-empty; the click is tracked either way.
        if (!TextUtils.isEmpty(pageParams.card.linkAddress)) {
            WebviewActUtils.toWebViewExplicit(activity, getCard().linkAddress);
        }
    }

    @Override
    public void onResume() {
        playVoice(getResumeAudio());
    }

    @Override
    public void onPause() {
        // Resetting the count means the first album click after returning to the page opens
        // ACTION_PICK again; resetting the player stops any prompt still playing.
        albumClickCount = 0;
        IMediaPlayer.getInstance().reset();
    }

    @Override
    public void onClickVoice() {
        // Flips the persisted flag rather than the view state, then updates the view to match;
        // playback stops only when switching off, and switching on plays nothing until the next
        // playVoice.
        boolean voiceOn = isVoiceOn();
        voiceOn = !voiceOn;
        setVoiceOn(voiceOn);
        guideView.setVoiceOn(voiceOn);
        if (!voiceOn) {
            IMediaPlayer.getInstance().reset();
        }
        newBuryPoint().trackVoiceButtonClick();
    }

    @Override
    public void onClickClose() {
        newBuryPoint().trackQuitButtonClick();
        onUserCancel();
    }

    @Override
    public void onClickAlbum(Activity activity) {
        // The count is raised before tracking, so the first click is logged as 1 and picks
        // ACTION_PICK; a second click with no onPause in between is logged as 2 and uses
        // ACTION_GET_CONTENT with an openable image filter.
        this.albumClickCount++;
        BuryPoint buryPoint = newBuryPoint();
        buryPoint.trackGuidePageAlbumUploadButtonClick(guideView.isVoiceSwitchVisible() ? isVoiceOn() ? 1 : 2 : 0, this.albumClickCount);
        try {
            Intent intent = null;
            if (this.albumClickCount < 2) {
                intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                // 第二次及之后换用另一种相册
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            // The chooser starts from the activity passed in, not the stored field, with request
            // code 4; any launch failure is swallowed, so the page stays open.
            activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                    4);
        } catch (Throwable t) {
        }
    }

    @Override
    public void setDetectOutlineImage(Uri uri) {

    }

    @Override
    public void autoFocus(IFocusCallback callback) {

    }

    @Override
    public void setDetectOutlineImage(String url) {

    }

    @Override
    public void showTip(String tipType, int interval) {

    }

    public void showUserCancelDialog(OneSdkFaceNotifyDialog.CustomClickListener onPositiveListener, OneSdkFaceNotifyDialog.CustomClickListener onNegativeListener) {
        newDialog().showUserCancelDialog(onPositiveListener, onNegativeListener);
    }

    /**
     * The negative button is the one that quits with USER_CANCEL; the positive button gets no
     * listener here.
     */
    public void onUserCancel() {
        showUserCancelDialog(null, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                quitSdk(OneSdkError.USER_CANCEL, null);
            }
        });
    }

    /**
     * Both tracking calls run before the page finishes, and exitAndCallbackBiz runs last with the
     * error and the optional result JSON.
     */
    @Override
    public void quitSdk(OneSdkError error, JSONObject res) {
        newBuryPoint().trackAllErrorCode(error.code);
        newBuryPoint().trackSdkExit(error.code);
        quitPage();
        OneSdkManager.exitAndCallbackBiz(error, res);
    }

    @Override
    public void quitPage() {
        activity.finish();
    }

    @Override
    public void removeFragment() {

    }

    @Override
    public void onBackPressed() {
        // Back press goes through the same confirm dialog as the close button but without the
        // quit-button tracking.
        onUserCancel();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showFragment(Fragment fragment) {

    }

    @Override
    public void playGuideAudio() {

    }

    @Override
    public void setCardImageVisible(boolean show) {

    }

    @Override
    public void setCardOutlineImage(String url) {

    }


    /**
     * Tracks the click, then either asks DetectProcess for camera permission first (when
     * requestPermission is set) or starts detection directly. A missing DetectProcess at any of
     * these points quits with STATE_EXCEPTION. The ocr_type parameter is added only for OCR
     * business.
     */
    @Override
    public void onClickStartCollect() {
        trackClickStartCapture();
        HashMap<String, Object> omegaParam = new HashMap<>();
        if (pageParams.businessType == BIZ_TYPE.TYPE_OCR) {
            omegaParam.put("ocr_type", pageParams.card.cardName);
        }
        Omega.trackEvent("pub_sstg_onesdk_guide_ck", OneSdkManager.initOmegaParam(omegaParam));
        if (pageParams.requestPermission) {
            if (OneSdkManager.getDetectProcess() == null) {
                quitSdk(OneSdkError.STATE_EXCEPTION, null);
                return;
            }
            OneSdkManager.getDetectProcess().notifyRequestPermission(cardIndex(), new DetectProcess.PermissionCallback() {
                @Override
                public void onStatus(int resultCode, String msg) {
                    // Maps the status to a logged code: 0 stays 0, 1 logs SUCCESS, 2 logs
                    // CAMERA_UNAVAILABLE, 3 logs -1 with the message, and any other value logs
                    // nothing.
                    if (resultCode == 0) {
                        newBuryPoint().logCameraPermissionStatus(0, null);
                    } else if (1 == resultCode) {
                        newBuryPoint().logCameraPermissionStatus(OneSdkError.SUCCESS.code, null);
                    } else if (2 == resultCode) {
                        newBuryPoint().logCameraPermissionStatus(OneSdkError.CAMERA_UNAVAILABLE.code, null);
                    } else if (3 == resultCode) {
                        newBuryPoint().logCameraPermissionStatus(-1, msg);
                    }
                }

                @Override
                public void onError(OneSdkError error) {
                    // An unavailable camera is only tracked and leaves the user on the guide page;
                    // every other error leaves the SDK.
                    if (OneSdkError.CAMERA_UNAVAILABLE.code == error.code) {
                        newBuryPoint().trackAllErrorCode(error.code);
                    } else {
                        quitSdk(error, null);
                    }

                }

                @Override
                public void onSuccess() {
                    // Checked again at callback time rather than relying on the check made before
                    // the permission request.
                    if (OneSdkManager.getDetectProcess() == null) {
                        quitSdk(OneSdkError.STATE_EXCEPTION, null);
                          return;
                    }
                    OneSdkManager.getDetectProcess().notifyDetect(pageParams.cardIndex, activity, false);

                }
            });

        } else {
            if (OneSdkManager.getDetectProcess() == null) {
                quitSdk(OneSdkError.STATE_EXCEPTION, null);
                  return;
            }
            OneSdkManager.getDetectProcess().notifyDetect(pageParams.cardIndex, activity, false);
        }
    }

    @Override
    public void onBusinessRedirect() {

    }

    /**
     * The album picture was decoded; subclasses take it from here (upload or hand it to the detect
     * page).
     */
    public void onAlbumPic(Uri imageUri, Bitmap bitmap, int quality) {
    }

    /** The album picture could not be decoded; subclasses decide whether to leave the page. */
    public void onCompressAlbumPicFail() {
    }

    /**
     * With a non-null Uri and RESULT_OK it tracks 100000 and notifies detection before decoding,
     * decodes on the work thread, then hands the result to the UI thread. RESULT_CANCELED tracks
     * 100002 and stays; anything else, including RESULT_OK with a null Uri, tracks 100001.
     */
    @Override
    public void onImageSelected(final Uri imageUri, int resultCode) {
        if (OneSdkManager.getDetectProcess() == null) {
            quitSdk(OneSdkError.STATE_EXCEPTION, null);
            return;
        }
        if (imageUri != null && Activity.RESULT_OK == resultCode) {
            newBuryPoint().trackGuidePageAlbumChooseClick(guideView.isVoiceSwitchVisible() ? isVoiceOn() ? 1 : 2 : 0, 100000);
            albumNotifyDetect();
            DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    Bitmap decoded = null;
                    String exception = null;
                    int quality = 0;
                    if(imageUri != null) {
                        // The resizer is bounded by the card's albumUploadImgLength and
                        // albumUploadImgSize; a throw is kept as text and logged with the
                        // resizer's own error when no bitmap comes back.
                        ImageResizer imageResizer = new ImageResizer(activity, pageParams.card.albumUploadImgLength, pageParams.card.albumUploadImgSize);
                        try {
                            decoded = imageResizer.processImage(imageUri);
                        } catch (Throwable th) {
                            exception = "" + th;
                        }

                        if (decoded == null) {
                            newBuryPoint().trackAlbumPicCompressLog(imageResizer.getError() + "," + exception);
                        }
                        // The quality is read even when decoding failed; it is only used on the
                        // success path.
                        quality = imageResizer.getFinalCompressQuality();
                    } else {
                        newBuryPoint().trackAlbumPicCompressLog("imageUri=null");
                    }

                    // Final copies let the UI-thread Runnable capture the results of this worker
                    // run.
                    final Bitmap bitmap = decoded;
                    final int finalQuality = quality;

                    DiSafetyThreadManager.getUiHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed decode calls onCompressAlbumPicFail and leaves the page
                            // open; a success calls onAlbumPic before albumFinishGuide, so the
                            // bitmap is handed over before the activity is finished.
                            if (bitmap == null) {
                                onCompressAlbumPicFail();
                                newBuryPoint().logAlbumPicError();
                            } else {
                                onAlbumPic(imageUri, bitmap, finalQuality);
                                albumFinishGuide();
                            }
                        }
                    });
                }
            });
        } else if (resultCode ==  Activity.RESULT_CANCELED) {
            // 相册取消，不关闭当前页面
            newBuryPoint().trackGuidePageAlbumChooseClick(guideView.isVoiceSwitchVisible() ? isVoiceOn() ? 1 : 2 : 0, 100002);
        } else {
            newBuryPoint().trackGuidePageAlbumChooseClick(guideView.isVoiceSwitchVisible() ? isVoiceOn() ? 1 : 2 : 0, 100001);
        }
    }

    @Override
    public void switchCaptureType(boolean autoCapture) {

    }

    @Override
    public void setStatusBarColor(int color) {
        // Skips the status bar update when no activity is held.
        if (activity != null) {
            OneStatusBarUtil.setStatusBarColor(activity.getWindow(), color);
        }
    }

    /**
     * From here on the camera and detection hooks are empty at this level: they return null, 0 or
     * false, or do nothing.
     */
    @Override
    public PhotoFrameConfig getPhotoFrameConfig() {
        return null;
    }

    @Override
    public float getCardAreaRatioInDetectRect(int detectRectLeft, int detectRectTop, float detectRectWidth, float rectHeight, float rectRatio, float dashLength) {
        return 0;
    }

    @Override
    public boolean isCardInDetectRect(int detectRectLeft, int detectRectTop, float detectRectWidth, float detectRectHeight, float rectRatio, float dashLength) {
        return false;
    }

    @Override
    public Bitmap convert(byte[] data, int width, int height, int bytesPerPixel) {
        return null;
    }

    @Override
    public Bitmap cropImageInDetectRect(Bitmap picBitmap) {
        return null;
    }

    @Override
    public void startRecordVideo(IVideoCallback callback) {

    }

    @Override
    public void stopRecordVideo() {

    }

    @Override
    public void takePhoto(IPhotoCallback callback) {

    }

    @Override
    public OneSdkCameraInfo getCameraInfo() {
        return null;
    }

    @Override
    public void setModelType(String[] modelTypes) {

    }

    @Override
    public void onNextTry() {

    }

    @Override
    public void showUploadResultPage() {

    }

    @Override
    public void showUploadPage() {

    }

    @Override
    public void showCollectPage() {

    }

    @Override
    public void setAutoResumeAlgo(boolean algoSwitch) {

    }

    @Override
    public void playRecordAnim(Animator.AnimatorListener listener) {

    }

    @Override
    public void showManualCapture(boolean showCaptureButton) {

    }


}
