package com.didi.safety.onesdk.business;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.callback.IFocusCallback;
import com.didi.safety.onesdk.business.callback.IPhotoCallback;
import com.didi.safety.onesdk.business.callback.IVideoCallback;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

import org.json.JSONObject;

/** What a business strategy may ask of the page (guide or detect) that currently runs a card. */
public interface DetectController {

    String getPageId();

    int cardIndex();

    GuideResponseResult.Card getCard();

    boolean isEnableAlgo();

    boolean isVoiceOn();

    void playVoice(String audio);

    void playVoice(String audio, MediaPlayer.OnCompletionListener completionListener);

    OneSdkDialog newDialog();

    /** Tracking for this page; by default the one of the whole sdk run. */
    default BuryPoint newBuryPoint() {
        return OneSdkManager.getBuryPoint();
    }

    /** Same as {@link #newBuryPoint()}. */
    default BuryPoint getBuryPoint() {
        return newBuryPoint();
    }

    DiSafetyLoading newLoading();

    DetectController getDetectController();

    void autoFocus(IFocusCallback callback);

    void setDetectOutlineImage(String url);

    void setDetectOutlineImage(Uri uri);

    void setCardImageVisible(boolean visible);

    void setCardOutlineImage(String url);

    void showTip(String tipType, int interval);

    void quitSdk(OneSdkError error, JSONObject res);

    void quitPage();

    void removeFragment();

    void showFragment(Fragment fragment);

    void switchCaptureType(boolean autoCapture);

    void setStatusBarColor(int color);

    PhotoFrameConfig getPhotoFrameConfig();

    float getCardAreaRatioInDetectRect(int detectRectLeft, int detectRectTop, float detectRectWidth, float rectHeight, float rectRatio, float dashLength);

    boolean isCardInDetectRect(int detectRectLeft, int detectRectTop, float detectRectWidth, float detectRectHeight, float rectRatio, float dashLength);

    Bitmap convert(byte[] data, int width, int height, int bytesPerPixel);

    Bitmap cropImageInDetectRect(Bitmap picBitmap);

    void startRecordVideo(IVideoCallback callback);

    void stopRecordVideo();

    void takePhoto(IPhotoCallback callback);

    OneSdkCameraInfo getCameraInfo();

    void setModelType(String[] modelTypes);

    void showUploadResultPage();

    void showUploadPage();

    void showCollectPage();

    void setAutoResumeAlgo(boolean algoSwitch);

    void playRecordAnim(Animator.AnimatorListener listener);

    void showManualCapture(boolean showCaptureButton);
}
