/*
 * Extends the shared detect presenter and sends the upload-result controller calls to a
 * ShannonVerticalDetectView. The view reference is captured in onViewCreated only when the created
 * view has that type. Until then, and for any other view type, the view-bound setters do nothing
 * and the result page counts as hidden. Recapture clicks use a runnable registered through
 * setOnClickRecaptureListener and fall back to the superclass behaviour when none is set.
 */
package com.didichuxing.security.ocr.dzj;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.IUploader;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didichuxing.security.ocr.R;
import com.didichuxing.security.ocr.doorgod.UploadResultPageController;
import com.didichuxing.security.ocr.shannon.ShannonVerticalDetectView;

/**
 * 电子驾照上传页Presenter
 */
public class DZJDetectPresenter extends DetectPresenterImpl implements UploadResultPageController {

    /**
     * Last runnable passed to setOnClickRecaptureListener. A later call replaces it, and passing
     * null restores the superclass recapture.
     */
    public Runnable recaptureRunnable;

    /**
     * Null until onViewCreated receives a ShannonVerticalDetectView; every method below checks it
     * before touching the view.
     */
    public ShannonVerticalDetectView detectView;

    public DZJDetectPresenter(FragmentActivity activity, PageParams pageParams, DetectStrategy strategy,
                              IUploader uploader) {
        super(activity, pageParams, strategy, uploader);
    }

    @Override
    public String getPageId() {
        // The result page counts as shown when the view displays only its retry button, and the
        // page id switches to "resultpg" for that state.
        return isUploadResultPageVisible() ? "resultpg" : super.getPageId();
    }

    @Override
    public void setUploadPageCardInfo(CharSequence info) {
        if (detectView != null) {
            detectView.setHintWriting(info);
        }
    }

    public boolean isUploadResultPageVisible() {
        return detectView == null ? false : detectView.isOnlyRetryBtnVisible();
    }

    @Override
    public void setUploadPageCardTitle(String title) {
        if (detectView != null) {
            detectView.setHintTitle(title);
        }
    }

    @Override
    public void setOnClickConfirmUploadListener(Runnable onClick) {

    }

    @Override
    public void setOnClickRecaptureListener(Runnable onClick) {
        recaptureRunnable = onClick;
    }

    @Override
    public void onClickRecapture() {
        if (recaptureRunnable != null) {
            recaptureRunnable.run();
        } else {
            super.onClickRecapture();
        }
    }

    @Override
    public void setUploadPageBtnLayout(boolean isPortrait) {

    }

    @Override
    public void setUploadPageConfirmBtnText(String content) {
    }

    @Override
    public void setUploadPageRecaptureBtnText(String content) {
    }

    @Override
    public void setUploadPageRecaptureBtnVisible(boolean isVisible) {

    }

    @Override
    public void setUploadPageFeedbackVisible(boolean isVisible) {

    }

    @Override
    public boolean isCaptureRequireBtnHide() {
        return false;
    }

    @Override
    public View replaceUploadPageCaptureRequireButton(View view) {
        return null;
    }

    @Override
    public void setUploadPageOnlyRetryBtnVisible() {
        if (detectView != null) {
            detectView.setOnlyRetryBtnVisible();
        }
    }

    @Override
    public void onViewCreated(IDetectView detectView) {
        if (detectView instanceof ShannonVerticalDetectView) {
            this.detectView = (ShannonVerticalDetectView) detectView;
            // An empty or null hint from the card parameters becomes an empty string, so the view
            // gets cleared text rather than null.
            String hintWriting = params.card.confirmUploadPageHintWriting;
            if (TextUtils.isEmpty(hintWriting)) {
                hintWriting = "";
            }
            this.detectView.setHintWriting(hintWriting);
            // The view is stored and primed before the superclass handles it, and the upload voice
            // plays after that.
            this.detectView.setHintTitle(activity.getString(R.string.safety_onesdk_album_pic_hint_writing));
        }
        super.onViewCreated(detectView);
        playVoice("safety_god_sound_step_upload.mp3");
    }

    @Override
    public void showJDKDetailDialog(String content, String source, View.OnClickListener deny, View.OnClickListener agree) {

    }
}
