/*
 * Drives the detect page and its upload-confirmation page, passing the upload-page setters to a
 * HorizontalDetectViewImpl that onViewCreated captures. Each setter does nothing while no such
 * view is held. Two optional Runnables can take over the confirm and recapture clicks, and
 * onStartDetect clears both. isUploadResultPageVisible chooses the page id, the tracking calls and
 * the cancel dialog, and the result-page variants pass the business strategy's upload-result page
 * code.
 */
package com.didichuxing.security.ocr.doorgod;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.base.PageParams;
import com.didi.safety.onesdk.business.detect.DetectPresenterImpl;
import com.didi.safety.onesdk.business.detect.DetectStrategy;
import com.didi.safety.onesdk.business.detect.HorizontalDetectViewImpl;
import com.didi.safety.onesdk.business.detect.IDetectView;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didichuxing.security.ocr.OcrBusinessStrategy;
import com.didichuxing.security.ocr.R;

public class DoorGodDetectPresenter extends DetectPresenterImpl implements UploadResultPageController {

    @NonNull
    public final OcrBusinessStrategy businessStrategy;

    public DoorGodDetectPresenter(@NonNull final OcrBusinessStrategy businessStrategy, @NonNull FragmentActivity hostActivity, @NonNull PageParams pageParams, @NonNull DetectStrategy detectStrategy) {
        super(hostActivity, pageParams, detectStrategy, businessStrategy);
        this.businessStrategy = businessStrategy;
    }

    /**
     * Stays null until onViewCreated receives a HorizontalDetectViewImpl, and stays null for any
     * other view type.
     */
    @Nullable
    public HorizontalDetectViewImpl uploadPageView;

    @Override
    public void setUploadPageCardTitle(@Nullable String cardTitle) {
        if (this.uploadPageView != null) {
            this.uploadPageView.setUploadPageCardType(cardTitle);
        }
    }

    @Override
    public boolean isCaptureRequireBtnHide() {
        // With no view held, the button is reported as shown.
        if (this.uploadPageView != null) {
            return this.uploadPageView.isCaptureRequireBtnHide();
        } else {
            return false;
        }
    }

    @Override
    public String getPageId() {
        // While the result page is visible, a fixed id replaces the parent's page id.
        if (isUploadResultPageVisible()) {
            return "resultpg";
        }
        return super.getPageId();
    }


    /**
     * Does nothing, so the button layout stays as the view set it.
     */
    @Override
    public void setUploadPageOnlyRetryBtnVisible() {
        //nothing happens
    }

    @Override
    public void setUploadPageCardInfo(CharSequence cardInfo) {
        if (this.uploadPageView != null) {
            this.uploadPageView.setUploadPageCardInfo(cardInfo);
        }
    }

    @Override
    public void setUploadPageBtnLayout(boolean isVerticalBtnLayout) {
        if (this.uploadPageView != null) {
            this.uploadPageView.setUploadPageBtnLayout(isVerticalBtnLayout);
        }
    }

    @Override
    public void setUploadPageConfirmBtnText(String btnText) {
        if (this.uploadPageView != null) {
            this.uploadPageView.setUploadPageConfirmBtnText(btnText);
        }
    }

    @Override
    public void setUploadPageRecaptureBtnText(String btnText) {
        if (this.uploadPageView != null) {
            this.uploadPageView.setUploadPageRecaptureBtnText(btnText);
        }
    }

    @Override
    public void setUploadPageRecaptureBtnVisible(boolean visible) {
        if (this.uploadPageView != null) {
            this.uploadPageView.setUploadPageRecaptureBtnVisible(visible);
        }
    }

    @Override
    public void setUploadPageFeedbackVisible(boolean visible) {
        if (this.uploadPageView != null) {
            this.uploadPageView.setUploadPageFeedbackVisible(visible);
        }
    }

    @Override
    public View replaceUploadPageCaptureRequireButton(View view) {
        if (this.uploadPageView != null) {
            return this.uploadPageView.replaceUploadPageCaptureRequireButton(view);
        } else {
            return null;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onViewCreated(IDetectView detectView) {
        super.onViewCreated(detectView);
        // Runs before uploadPageView is assigned below, so it reaches only a view captured by an
        // earlier call and has no effect while the field is still null.
        setUploadPageCardTitle(this.params.card.cardImgDesc);

        if (detectView instanceof HorizontalDetectViewImpl) {
            this.uploadPageView = (HorizontalDetectViewImpl) detectView;
        }

        // In album-collect mode, the card type shows cardImgDesc when the algorithm model is on
        // and a fixed confirmation prompt when it is off.
        if (getAlbumCollectState()) {
            if (this.uploadPageView != null) {
                if (this.params.card.algoModelSwitch) {
                    this.uploadPageView.setUploadPageCardType(this.params.card.cardImgDesc);
                } else {
                    this.uploadPageView.setUploadPageCardType("请确认是否使用该图片");
                }
            }
        }
    }

    @Override
    public void onStartDetect() {
        // Clearing both listeners sends later clicks back to the parent's handlers. The page is
        // then reset with a card type that depends on algoModelSwitch.
        setOnClickConfirmUploadListener(null);
        setOnClickRecaptureListener(null);

        if (this.uploadPageView != null) {
            if (this.params.card.algoModelSwitch) {
                this.uploadPageView.setUploadPageCardType(this.params.card.cardImgDesc);
                uploadPageView.resetUploadPage();
            } else {
                this.uploadPageView.setUploadPageCardType(OneSdkManager.getString(R.string.safety_onesdk_album_pic_hint_writing));
                uploadPageView.resetUploadPage();
            }
        }
    }


    // region 展示 jdk 详情告知页面
    @Override
    public void showJDKDetailDialog(String color, String rank, View.OnClickListener clickLeftBtnListener, View.OnClickListener clickRightBtnListenr) {
        // Passes color, rank and both button listeners to the taxi detail dialog of a new dialog
        // helper.
        newDialog().showTaxiDetailDialog(color, rank, clickLeftBtnListener, clickRightBtnListenr);
    }
    // endregion 展示 jdk 详情告知页面


    // region 上传确认界面

    @Override
    public void setOnClickConfirmUploadListener(Runnable onClickConfirmUploadListener) {
        this.confirmUploadListener = onClickConfirmUploadListener;
    }

    @Override
    public void setOnClickRecaptureListener(Runnable onClickRecaptureListener) {
        this.recaptureListener = onClickRecaptureListener;
    }

    public boolean isUploadResultPageVisible() {
        // Because && binds tighter than ||, this is true when the upload page is visible with the
        // capture-require button hidden, or whenever getFragment is non-null, even if the upload
        // page is hidden.
        return isUploadPageVisible() && this.isCaptureRequireBtnHide() || getFragment() != null;
    }

    @Override
    public void onClickConfirmUpload() {
        // A set listener fully replaces the parent behaviour, so super is not called.
        if (this.confirmUploadListener != null) {
            this.confirmUploadListener.run();
            return;
        }

        super.onClickConfirmUpload();
    }

    @Override
    public void onClickRecapture() {
        if (this.recaptureListener != null) {
            this.recaptureListener.run();
            return;
        }

        super.onClickRecapture();
    }

    @Override
    public void showUploadPage() {
        // A non-empty hint is parsed as HTML and set as the card info before the page is shown. A
        // null or empty hint leaves any earlier info in place.
        if (!TextUtils.isEmpty(this.params.card.confirmUploadPageHintWriting)) {
            setUploadPageCardInfo(HtmlUtils.fromHtml(this.params.card.confirmUploadPageHintWriting));
        }

        super.showUploadPage();
    }

    /**
     * Set through the click setters and cleared to null in onStartDetect.
     */
    @Nullable
    public Runnable confirmUploadListener;
    @Nullable
    public Runnable recaptureListener;

    @Override
    public void trackClickClose() {
        if (isUploadResultPageVisible()) {
            newBuryPoint().trackQuitButtonClick(businessStrategy.getUploadResultPageCode());
        } else {
            super.trackClickClose();
        }
    }

    @Override
    public void trackExitSdk(@NonNull OneSdkError error) {
        // The error code is always tracked first, with 1 for album mode and 0 otherwise, and then
        // the exit is tracked with or without the result-page code.
        newBuryPoint().trackAllErrorCode(error.code, businessStrategy.getIsAlbum() ? 1 : 0);
        if (isUploadResultPageVisible()) {
            newBuryPoint().trackSdkExit(error.code, businessStrategy.getUploadResultPageCode());
        } else {
            newBuryPoint().trackSdkExit(error.code);
        }
    }

    @Override
    public void trackUploadPageClickShowBigImg() {
        if (isUploadResultPageVisible()) {
            newBuryPoint().trackResultPageEnlargeButton();
        } else {
            super.trackUploadPageClickShowBigImg();
        }
    }

    @Override
    public void onShowUserCancelDialog(OneSdkFaceNotifyDialog.CustomClickListener clickUserCancelListener, OneSdkFaceNotifyDialog.CustomClickListener viewDoNotHelpListener) {
        if (isUploadResultPageVisible()) {
            newDialog().showUploadResultPageUserCancelDialog(businessStrategy.getUploadResultPageCode(), clickUserCancelListener, viewDoNotHelpListener);
        } else {
            super.onShowUserCancelDialog(clickUserCancelListener, viewDoNotHelpListener);
        }
    }

    // endregion 上传确认界面
}
