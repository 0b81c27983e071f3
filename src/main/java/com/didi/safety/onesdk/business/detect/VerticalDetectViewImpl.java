/*
 * Drives a portrait capture screen: onViewCreated looks up the views of the layout and registers
 * this object as their click listener, and onClick turns each view id into one callback on
 * viewListener. Three page states share the screen: live detection over cameraView, the
 * capture-requirement page and the upload confirmation page. Their visibility flags decide
 * isDetectPageVisible. Other code pushes state in through setters for tips, images, colours, the
 * torch and voice toggles and the scan animation. setViewColor must run before setTorchOn(true) or
 * setVoiceOn(true), since both read its themeColor.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * Implements View.OnClickListener itself, so a single onClick serves every view registered in
 * onViewCreated.
 */
public class VerticalDetectViewImpl extends BaseDetectView implements View.OnClickListener {

    public View captureRequireClose;

    public View captureRequirePage;

    public ImageView cardOutline;

    /**
     * detectRect and verticalDetectRect are both looked up from vertical_detect_rect, so they hold
     * the same view. The getters read its geometry, while the touch and click listeners are set
     * through verticalDetectRect.
     */
    public View detectRect;
    public View verticalDetectRect;

    public TextView detectTipView;
    /**
     * The last tip handed to the view. showDetectTip compares against it so that text that has not
     * changed is not set again.
     */
    public String detectTip;

    public GLSurfaceView cameraView;

    public ImageView detectionAnimatorView;

    /**
     * When its content id is the volume button's id, ConstraintLayout draws that button at the
     * placeholder's position. The toggle setters switch this on when volume shows without torch.
     */
    public Placeholder volumePlaceholder;

    public ImageView volumeButton;

    public ImageView torchButton;

    public ImageView manualCaptureButton;

    public ImageView exampleImage;

    public View uploadPage;

    public View uploadImageContainer;
    public View bigImageContainer;

    public TextView confirmButton;
    public TextView recaptureButton;

    /**
     * Null until setViewColor runs. Switching torch or voice on reads its themeColor.
     */
    public GuideResponseResult.ViewColor viewColor;

    public TextView pageTitle;

    public TextView requireTitleView;

    public TextView requireContentView;

    public ImageView requireRectOutline;

    public ImageView detectRectOutline;

    /**
     * Non-null from the start in playRecordAnimator until stopRecordAnimator cancels it.
     */
    public AnimatorSet animatorSet;

    public ImageView uploadImage;
    public ImageView bigImage;

    public ImageView focusIcon;

    public View volumeAndTorchIcon;

    /**
     * Vertical translation given to focusIcon by the last ACTION_DOWN on the detect rect.
     */
    public float focusOffsetY;

    public VerticalDetectViewImpl() {

    }

    public GLSurfaceView getCameraView() {
        return cameraView;
    }

    /**
     * Measured sizes, and likewise the detect rect's, stay 0 until the view has gone through a
     * layout pass.
     */
    public int getCameraViewHeight() {
        return cameraView.getMeasuredHeight();
    }

    /**
     * Writes x and y window coordinates into point[0] and point[1], so the array needs at least
     * two slots.
     */
    public void getCameraViewLocation(int[] point) {
        cameraView.getLocationInWindow(point);
    }

    public int getCameraViewWidth() {
        return cameraView.getMeasuredWidth();
    }

    public View getDetectRect() {
        return detectRect;
    }

    public int getDetectRectViewHeight() {
        return detectRect.getMeasuredHeight();
    }

    public void getDetectRectViewLocation(int[] point) {
        detectRect.getLocationInWindow(point);
    }

    public int getDetectRectViewWidth() {
        return detectRect.getMeasuredWidth();
    }

    /**
     * Reads the TextView itself rather than the detectTip field.
     */
    public String getDetectTip() {
        if (detectTipView.getText() == null) {
            return null;
        }
        return detectTipView.getText().toString();
    }

    public int getFragmentContainerId() {
        return R.id.detect_layout_container;
    }

    public int getLayout() {
        return R.layout.safety_onesdk_vertical_detect_layout;
    }

    public boolean isCaptureRequirePageVisible() {
        return captureRequirePage.getVisibility() == View.VISIBLE;
    }

    /**
     * True only when neither the upload page nor the requirement page is VISIBLE; INVISIBLE or
     * GONE both count as hidden.
     */
    public boolean isDetectPageVisible() {
        return !isUploadPageVisible() && !isCaptureRequirePageVisible();
    }

    public boolean isUploadPageVisible() {
        return uploadPage.getVisibility() == View.VISIBLE;
    }

    /**
     * Each registered id maps to exactly one viewListener callback. Ids with no matching branch do
     * nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.vertical_btn_takephoto == view.getId()) {
            viewListener.onClickManualCapture();
        }
        if (R.id.close == id) {
            viewListener.onClickClose();
        } else if (R.id.shoot_require == id) {
            viewListener.onClickRequire();
        } else if (R.id.btn_volume == id) {
            viewListener.onClickVoice();
        } else if (R.id.btn_torch == id) {
            viewListener.onClickTorch();
        } else if (R.id.vertical_detect_rect == id) {
            viewListener.onClickDetectRect();
        } else if (R.id.capture_require_close == id) {
            viewListener.onClickCloseRequire();
        } else if (R.id.btn_zoom_in == id) {
            viewListener.onClickShowBigImg();
        } else if (R.id.close_big_upload_img == id) {
            viewListener.onClickCloseBigImg();
        } else if (R.id.use_current_pic == id) {
            viewListener.onClickConfirmUpload();
        } else if (R.id.recapture == id) {
            viewListener.onClickRecapture();
        }

    }

    /**
     * Views are looked up only after the base call. Each button wired here reports through
     * onClick, and the detect rect also gets a touch listener that moves the focus icon.
     */
    @Override
    public void onViewCreated(FragmentActivity activity, IDetectViewListener viewListener) {
        super.onViewCreated(activity, viewListener);
        cameraView = findViewById(R.id.gl_surface_view);
        uploadImageContainer = findViewById(R.id.upload_img_container);
        findViewById(R.id.btn_zoom_in).setOnClickListener(this);
        uploadImage = findViewById(R.id.upload_img);
        bigImageContainer = findViewById(R.id.big_upload_img_container);
        bigImageContainer.findViewById(R.id.close_big_upload_img).setOnClickListener(this);
        bigImage = bigImageContainer.findViewById(R.id.big_upload_img);
        volumeAndTorchIcon = findViewById(R.id.volume_and_torch_icon);
        manualCaptureButton = findViewById(R.id.vertical_btn_takephoto);
        manualCaptureButton.setOnClickListener(this);
        uploadPage = findViewById(R.id.confirm_upload);
        detectTipView = findViewById(R.id.detect_tip);
        // Seeded from the layout's text so that the first showDetectTip compares against what is
        // already on screen.
        detectTip = detectTipView.getText() != null ? detectTipView.getText().toString() : null;
        confirmButton = uploadPage.findViewById(R.id.use_current_pic);
        confirmButton.setOnClickListener(this);
        recaptureButton = uploadPage.findViewById(R.id.recapture);
        recaptureButton.setOnClickListener(this);
        focusIcon = findViewById(R.id.detection_focus_icon);
        captureRequirePage = findViewById(R.id.shoot_require_layout);
        pageTitle = findViewById(R.id.vertical_detect_title);
        exampleImage = findViewById(R.id.iv_require_example_image);
        detectRectOutline = findViewById(R.id.iv_detect_outline_rect);
        requireRectOutline = findViewById(R.id.iv_require_outline_rect);
        cardOutline = findViewById(R.id.iv_detect_outline);
        requireTitleView = captureRequirePage.findViewById(R.id.vertical_shootrequire_title);
        requireContentView = captureRequirePage.findViewById(R.id.vertical_shootrequire_detail);
        captureRequireClose = captureRequirePage.findViewById(R.id.capture_require_close);
        captureRequireClose.setOnClickListener(this);
        verticalDetectRect = findViewById(R.id.vertical_detect_rect);
        verticalDetectRect.setOnClickListener(this);
        // Move the focus icon to where the detect rect was touched
        verticalDetectRect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    int left = focusIcon.getLeft();
                    int top = focusIcon.getTop();
                    int width = focusIcon.getWidth();
                    int height = focusIcon.getHeight();
                    // This centres the icon on the touch point in its layout coordinates. Example:
                    // icon at left 100, top 200, size 40×40, touch at (300, 500). Then focusX =
                    // 280, translationX = 280 − 100 = 180 and focusOffsetY = 500 − 20 − 200 = 280,
                    // putting the icon's centre at (300, 500).
                    float focusX = motionEvent.getX() - width / 2f;
                    focusOffsetY = motionEvent.getY() - height / 2f - top;
                    focusIcon.setTranslationX(focusX - left);
                    focusIcon.setTranslationY(focusOffsetY);
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // and reports onClickDetectRect.
                return false;
            }
        });
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.shoot_require).setOnClickListener(this);
        volumeButton = findViewById(R.id.btn_volume);
        volumeButton.setOnClickListener(this);
        volumePlaceholder = findViewById(R.id.volume_placeholder);
        torchButton = findViewById(R.id.btn_torch);
        torchButton.setOnClickListener(this);
        HollowEffectView hollowEffectView = findViewById(R.id.vertical_detection_hollow_effect_view);
        detectRect = findViewById(R.id.vertical_detect_rect);
        detectionAnimatorView = findViewById(R.id.detection_animator_view);
        // The hollow effect view is pointed at the detect rect.
        hollowEffectView.setTargetView(detectRect, false);
    }

    /**
     * Sweeps detectionAnimatorView down from one rect height above its laid-out position, over i
     * milliseconds at constant speed, in a single pass. Example: rect height 600 and i = 2000 give
     * translationY running from −600 to 0 over two seconds.
     */
    public void playRecordAnimator(int i) {
        detectionAnimatorView.setVisibility(View.VISIBLE);
        float height = -detectRect.getMeasuredHeight();
        ObjectAnimator duration = ObjectAnimator
                .ofFloat(detectionAnimatorView, "translationY", new float[]{height, 0.0f})
                .setDuration(i);
        // A new set starts only when none is held. Calls made while one is held start nothing
        // until stopRecordAnimator clears it.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(duration);
            animatorSet.start();
        }
    }

    public void setBigImage(Bitmap bitmap) {
        bigImage.setImageBitmap(bitmap);
    }

    public void setBigImagePageVisible(boolean z) {
        bigImageContainer.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public void setCaptureRequirePageVisible(boolean z) {
        captureRequirePage.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty or null URLs leave the current image in place. The same guard applies to the other
     * image setters, which load through DiSafetyImageLoader using the activity.
     */
    public void setCardOutlineImage(String str) {
        if (!TextUtils.isEmpty(str)) {
            DiSafetyImageLoader.with(activity).load(str).into(cardOutline);
        }
    }

    public void setCardOutlineVisible(boolean z) {
        cardOutline.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public void setDetectRectOutlineImage(String str) {
        if (!TextUtils.isEmpty(str)) {
            DiSafetyImageLoader.with(activity).load(str).into(detectRectOutline);
        }
    }

    public void setExampleImage(String str) {
        if (!TextUtils.isEmpty(str)) {
            DiSafetyImageLoader.with(activity).load(str).into(exampleImage);
        }
    }

    public void setFocusRectVisible(boolean z) {
        focusIcon.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public void setManualCaptureButtonVisible(boolean z) {
        manualCaptureButton.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public void setPageTitle(String strTitle) {
        pageTitle.setText(strTitle);
    }

    /**
     * Content is parsed as HTML, so markup in it is rendered rather than shown as text.
     */
    public void setRequireContent(String content) {
        requireContentView.setText(HtmlUtils.fromHtml(content));
    }

    public void setRequireRectOutlineImage(String str) {
        if (!TextUtils.isEmpty(str)) {
            DiSafetyImageLoader.with(activity).load(str).into(requireRectOutline);
        }
    }

    public void setRequireTitle(String strTitle) {
        requireTitleView.setText(strTitle);
    }

    /**
     * Does nothing if the views were never looked up. "On" uses the theme colour background and
     * "off" uses white.
     */
    public void setTorchOn(boolean on) {
        if (torchButton == null) {
            return;
        }
        if (on) {
            torchButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            torchButton.setImageResource(R.drawable.safety_onesdk_btn_torch_on);
        } else {
            torchButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            torchButton.setImageResource(R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    /**
     * A visible torch takes the placeholder's slot away from the volume button. Hiding the torch
     * hands that slot back to the volume button, but only if volume is currently VISIBLE.
     */
    public void setTorchSwitchVisible(boolean z) {
        if (z) {
            volumePlaceholder.setContentId(View.NO_ID);
            torchButton.setVisibility(View.VISIBLE);
        } else {
            if (volumeButton.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(volumeButton.getId());
            }
            torchButton.setVisibility(View.GONE);
        }
    }

    public void setUploadImage(Bitmap bitmap) {
        uploadImage.setImageBitmap(bitmap);
    }

    /**
     * While the upload page shows, the volume/torch icons are hidden. On hide, the image container
     * goes INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void setUploadPageVisible(boolean z) {
        if (z) {
            volumeAndTorchIcon.setVisibility(View.GONE);
            uploadPage.setVisibility(View.VISIBLE);
            uploadImageContainer.setVisibility(View.VISIBLE);
        } else {
            volumeAndTorchIcon.setVisibility(View.VISIBLE);
            uploadPage.setVisibility(View.GONE);
            uploadImageContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Stores the colours for later torch and voice toggles, and styles the confirm button with a
     * gradient and the recapture button with the theme colour.
     */
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        confirmButton.setBackground(ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor, viewColor.gradientEndColor));
        recaptureButton.setBackground(ViewColorUtils.getNegativeBtnBackground(viewColor.themeColor));
        recaptureButton.setTextColor(ViewColorUtils.getNegativeBtnTextColor(viewColor.themeColor));
    }

    public void setVoiceOn(boolean z) {
        if (volumeButton == null) {
            return;
        }
        if (z) {
            volumeButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            volumeButton.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            volumeButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            volumeButton.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    /**
     * Mirrors setTorchSwitchVisible: volume takes the placeholder slot only when the torch is not
     * VISIBLE. Hiding volume empties the slot.
     */
    public void setVoiceSwitchVisible(boolean z) {
        if (z) {
            if (torchButton.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(View.NO_ID);
            } else {
                volumePlaceholder.setContentId(volumeButton.getId());
            }
            volumeButton.setVisibility(View.VISIBLE);
        } else {
            volumePlaceholder.setContentId(View.NO_ID);
            volumeButton.setVisibility(View.GONE);
        }
    }

    /**
     * The text is updated only when the strings differ, with null handled on either side. For
     * example, "a" to null updates, but null to null and "a" to "a" skip.
     */
    public void showDetectTip(String strTip) {
        if ((detectTip != null && !detectTip.equals(strTip))
                || (strTip != null && !strTip.equals(detectTip))) {
            TextView textView = detectTipView;
            detectTip = strTip;
            textView.setText(strTip);
        }
        // Visibility is set on every call, so an empty or null tip hides the view even when the
        // text was unchanged.
        if (!TextUtils.isEmpty(strTip)) {
            detectTipView.setVisibility(View.VISIBLE);
        } else {
            detectTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel leaves the view at its current translation, but it is hidden first. Clearing the
     * field lets the next playRecordAnimator start a fresh set.
     */
    public void stopRecordAnimator() {
        if (animatorSet != null) {
            detectionAnimatorView.setVisibility(View.INVISIBLE);
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
