/*
 * Binds the horizontal detection layout to the IDetectView calls. onViewCreated looks up the views
 * from the activity and wires click handling and the tap-to-focus icon. Later setters then drive
 * the camera area, tip text, scan animation, capture-requirement panel, upload confirmation page
 * and big-image page. Clicks come back through onClick, which maps each known view id to one
 * IDetectViewListener callback. setViewColor stores the theme colors that setTorchOn and
 * setVoiceOn read later, so it must run before either is switched on.
 */
package com.didi.safety.onesdk.business.detect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.ResourceIdConstants;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.HtmlUtils;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class HorizontalDetectViewImpl extends BaseDetectView implements View.OnClickListener {

    /**
     * 视频录制区域
     */
    public GLSurfaceView cameraView;
    /**
     * 检测区域
     */
    public View detectRect;
    /**
     * 提示消息
     */
    public TextView detectTipView;
    /**
     * 录制动画上
     */
    public ImageView animatorView;

    /**
     * Non-null only between playRecordAnimator and stopRecordAnimator. playRecordAnimator uses it
     * as a guard, so a running scan is not restarted.
     */
    public AnimatorSet animatorSet;
    /**
     * 关闭按钮
     */
    public View captureRequireClose;

    /**
     * Capture-requirement panel. Its visibility alone decides isCaptureRequirePageVisible, which
     * in turn feeds isDetectPageVisible.
     */
    public View shootRequireLayout;

    /**
     * After replaceUploadPageCaptureRequireButton it holds at most one child.
     * isCaptureRequireBtnHide checks whether titleCameraImage is still inside it.
     */
    public FrameLayout rightTopContainer;
    /**
     * 关于UI展示上的检测页面中心标题
     */
    public TextView pageTitleView;
    /**
     * 拍摄要求按钮图标
     */
    public ImageView titleCameraImage;

    public TextView captureRequireTitle;
    public TextView certificateTypeRequire;
    public TextView captureRequireDetail;

    /**
     * Hidden state is INVISIBLE rather than GONE, so the page keeps its layout space; only VISIBLE
     * counts as shown.
     */
    public View uploadPage;
    public TextView uploadCardInfo;
    public TextView uploadCardType;
    public TextView confirmUploadButton;
    public TextView recaptureButton;
    public ImageView uploadImage;
    public TextView uploadFeedbackView;

    public View recaptureDivider;

    public View bigImagePage;
    public ImageView bigImageView;

    /**
     * ConstraintLayout Placeholder that the voice button is moved into when the torch button is
     * hidden; content id -1 leaves it empty.
     */
    public Placeholder volumePlaceholder;
    public ImageView voiceButton;
    public ImageView torchButton;
    public ImageView cameraControlButton;

    public ImageView focusIcon;

    /**
     * 识别要求区域提供的案例图片
     */
    public ImageView requireExampleImage;
    /**
     * 识别区域提供的边框图片
     */
    public ImageView detectFrameImage;
    /**
     * 识别要求弹框里的框框
     */
    public ImageView requireOutlineImage;
    /**
     * 这用来更替或显示隐藏的证件轮廓
     */
    public ImageView cardOutlineImage;

    /**
     * Null until setViewColor. setTorchOn(true) and setVoiceOn(true) read its themeColor.
     */
    public GuideResponseResult.ViewColor viewColor;

    /**
     * Custom recapture label from setRecaptureText. Null makes resetUploadPage fall back to the
     * string resource.
     */
    public String recaptureText;
    /**
     * Last tip text applied to detectTipView, seeded from the layout's text in onViewCreated.
     * showDetectTip compares against it to skip redundant setText calls.
     */
    public String detectTip;

    /**
     * Vertical translation last given to focusIcon on a touch-down in detectRect, already shifted
     * by half the icon height and by focusIcon's top.
     */
    public float touchY;


    @Override
    public int getLayout() {
        return R.layout.safety_onesdk_horizontal_detect_layout;
    }

    @Override
    public int getFragmentContainerId() {
        return ResourceIdConstants.detect_layout_container;
    }

    @Override
    public GLSurfaceView getCameraView() {
        return cameraView;
    }

    /**
     * Measured sizes are 0 until the view has gone through a measure pass, as are the other size
     * getters here.
     */
    @Override
    public int getCameraViewHeight() {
        return cameraView.getMeasuredHeight();
    }

    /**
     * getLocationInWindow writes x into location[0] and y into location[1], so the array needs at
     * least two slots.
     */
    @Override
    public void getCameraViewLocation(int[] location) {
        cameraView.getLocationInWindow(location);
    }

    @Override
    public int getCameraViewWidth() {
        return cameraView.getMeasuredWidth();
    }

    @Override
    public View getDetectRect() {
        return detectRect;
    }

    @Override
    public int getDetectRectViewHeight() {
        return detectRect.getMeasuredHeight();
    }

    @Override
    public void getDetectRectViewLocation(int[] location) {
        detectRect.getLocationInWindow(location);
    }

    @Override
    public int getDetectRectViewWidth() {
        return detectRect.getMeasuredWidth();
    }

    /**
     * Reads the view's current text, not the detectTip cache, and maps a null text to null.
     */
    @Override
    public String getDetectTip() {
        CharSequence tip = detectTipView.getText();
        return tip == null ? null : tip.toString();
    }

    /**
     * Showing the torch empties the placeholder so the voice button returns to its own slot.
     * Hiding the torch moves a visible voice button into the placeholder so no gap is left.
     */
    @Override
    public void setTorchSwitchVisible(boolean visible) {
        if (visible) {
            volumePlaceholder.setContentId(-1);
            torchButton.setVisibility(View.VISIBLE);
        } else {
            if (voiceButton.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(voiceButton.getId());
            }
            torchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Example: if the torch is GONE and voice is turned on, the placeholder takes the voice
     * button's id; if the torch is VISIBLE, the placeholder stays empty. Hiding voice always
     * empties the placeholder.
     */
    @Override
    public void setVoiceSwitchVisible(boolean visible) {
        if (visible) {
            if (torchButton.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(-1);
            } else {
                volumePlaceholder.setContentId(voiceButton.getId());
            }
            voiceButton.setVisibility(View.VISIBLE);
        } else {
            volumePlaceholder.setContentId(-1);
            voiceButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early while the view is not yet bound. The on state uses viewColor.themeColor, so
     * viewColor must be set by then; off always uses a white background.
     */
    @Override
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

    @Override
    public void setVoiceOn(boolean on) {
        if (voiceButton == null) {
            return;
        }
        if (on) {
            voiceButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            voiceButton.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            voiceButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            voiceButton.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    /**
     * Derived only from the upload and capture-requirement pages; the big-image page does not
     * affect the result.
     */
    @Override
    public boolean isDetectPageVisible() {
        return !isUploadPageVisible() && !isCaptureRequirePageVisible();
    }

    @Override
    public void setCaptureRequirePageVisible(boolean visible) {
        shootRequireLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isCaptureRequirePageVisible() {
        return shootRequireLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setFocusRectVisible(boolean visible) {
        focusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCardOutlineVisible(boolean visible) {
        cardOutlineImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBigImagePageVisible(boolean visible) {
        bigImagePage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setManualCaptureButtonVisible(boolean visible) {
        cameraControlButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBigImage(Bitmap bitmap) {
        bigImageView.setImageBitmap(bitmap);
    }

    @Override
    public void setUploadImage(Bitmap bitmap) {
        uploadImage.setImageBitmap(bitmap);
    }

    /**
     * The page title and the upload page are toggled in opposite directions, so exactly one of
     * them is shown.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void setUploadPageVisible(boolean visible) {
        if (visible) {
            pageTitleView.setVisibility(View.GONE);
            uploadPage.setVisibility(View.VISIBLE);
        } else {
            pageTitleView.setVisibility(View.VISIBLE);
            uploadPage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the upload page defaults in one pass: stacked buttons, feedback hidden, default
     * card info, recapture button shown, default confirm label, and the custom recapture label if
     * one was set. It also puts titleCameraImage back into the top-right container.
     */
    public void resetUploadPage() {
        setUploadPageBtnLayout(false);
        setUploadPageFeedbackVisible(false);
        setUploadPageCardInfo(activity.getString(R.string.safety_onesdk_use_current_capture));
        setUploadPageRecaptureBtnVisible(true);
        setUploadPageConfirmBtnText(activity.getString(R.string.safety_onesdk_confirm_upload));
        String recaptureText = this.recaptureText;
        if (recaptureText == null) {
            recaptureText = activity.getString(R.string.safety_onesdk_recapture);
        }
        setUploadPageRecaptureBtnText(recaptureText);
        replaceUploadPageCaptureRequireButton(titleCameraImage);
    }

    @Override
    public boolean isUploadPageVisible() {
        return uploadPage.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置detect页面的提示
     *
     * @param tip
     */
    @Override
    public void showDetectTip(String tip) {
        // Text is rewritten only when tip differs from detectTip, with null handled on both sides.
        // Example: "a" then "a" skips setText; "a" then null writes null; null then null skips.
        boolean notNull = detectTip != null && !detectTip.equals(tip);
        boolean notNull1 = tip != null && !tip.equals(detectTip);
        if (notNull || notNull1) {
            TextView view = detectTipView;
            detectTip = tip;
            view.setText(tip);
        }
        // 在detect页面只有tip非空才会显示
        if (!TextUtils.isEmpty(tip)) {
            // Null and empty tips both hide the view, even when the text itself was not rewritten.
            detectTipView.setVisibility(View.VISIBLE);
        } else {
            detectTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Slides animatorView from height px above its laid-out position down to it over totalTime ms.
     * For example, a detectRect 400 px tall starts the line at -400.
     */
    @Override
    public void playRecordAnimator(int totalTime) {
        animatorView.setVisibility(View.VISIBLE);
        int height = detectRect.getMeasuredHeight();
        ObjectAnimator lineAnimator = ObjectAnimator
                .ofFloat(animatorView, "translationY", -height, 0f).setDuration(totalTime);
        // If a set already exists, the new animator built above is never played, so a second call
        // during a scan neither restarts it nor changes its duration.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(lineAnimator);
            animatorSet.start();
        }
    }

    /**
     * Nulling the set lets the next playRecordAnimator build and start a fresh one. When no set
     * exists the call does nothing, and animatorView keeps its visibility.
     */
    @Override
    public void stopRecordAnimator() {
        if (animatorSet != null) {
            animatorView.setVisibility(View.INVISIBLE);
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void setRequireCardType(String cardType) {
        certificateTypeRequire.setText(cardType);
    }

    @Override
    public void setRequireTitle(String title) {
        captureRequireTitle.setText(title);
    }

    /**
     * Content is parsed as HTML, so tags in it become styled spans.
     */
    @Override
    public void setRequireContent(String content) {
        Spanned spannable = HtmlUtils.fromHtml(content);
        captureRequireDetail.setText(spannable);
    }

    /**
     * A null or empty URL skips the load and keeps whatever image is already shown.
     */
    @Override
    public void setExampleImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(requireExampleImage);
        }
    }

    @Override
    public void setPageTitle(String title) {
        pageTitleView.setText(title);
    }

    /**
     * True once titleCameraImage is no longer found by its id inside rightTopContainer, for
     * example after replaceUploadPageCaptureRequireButton was given another view or null.
     */
    public boolean isCaptureRequireBtnHide() {
        return titleCameraImage != rightTopContainer.findViewById(titleCameraImage.getId());
    }

    /**
     * 将新的拍摄要求按钮放入右上角容器中，并返回容器中原先的子视图。
     */
    public View replaceUploadPageCaptureRequireButton(View newCaptureRequireButton) {
        // Only the first child is returned even though all children are removed. addView throws if
        // the new view still has another parent, so it must be detached beforehand or already be a
        // child of this container.
        View oldCaptureRequireButton = null;
        if (rightTopContainer.getChildCount() > 0) {
            oldCaptureRequireButton = rightTopContainer.getChildAt(0);
        }
        rightTopContainer.removeAllViews();
        if (newCaptureRequireButton != null) {
            rightTopContainer.addView(newCaptureRequireButton);
        }
        return oldCaptureRequireButton;
    }

    /**
     * Must run before any other method here, since nearly every view field stays null until these
     * lookups run. Lookups go through the activity, so the activity's content must already be this
     * layout.
     */
    @Override
    public void onViewCreated(FragmentActivity activity, IDetectViewListener viewListener) {
        super.onViewCreated(activity, viewListener);
        cameraView = findViewById(ResourceIdConstants.detect_surface);
        uploadPage = findViewById(ResourceIdConstants.detect_check_view);
        // 确认上传区域
        uploadCardType = uploadPage.findViewById(ResourceIdConstants.certificate_type_check);
        uploadCardInfo = uploadPage.findViewById(ResourceIdConstants.certificate_info);
        uploadFeedbackView = uploadPage.findViewById(ResourceIdConstants.tv_feedback_to_service_center);
        View imageBigRl = findViewById(ResourceIdConstants.rl_image_big);
        imageBigRl.setOnClickListener(this);
        uploadImage = findViewById(ResourceIdConstants.example_image_check);
        bigImagePage = findViewById(ResourceIdConstants.view_check_big_image);
        View bigImageClose = bigImagePage.findViewById(ResourceIdConstants.img_close_big_image);
        bigImageClose.setOnClickListener(this);
        bigImageView = bigImagePage.findViewById(ResourceIdConstants.img_big_image);
        cameraControlButton = findViewById(ResourceIdConstants.camera_control);
        cameraControlButton.setOnClickListener(this);
        detectTipView = findViewById(ResourceIdConstants.detect_tip);
        detectTip = detectTipView.getText() != null ? detectTipView.getText().toString() : null;
        confirmUploadButton = uploadPage.findViewById(ResourceIdConstants.btn_upload);
        confirmUploadButton.setOnClickListener(this);
        recaptureButton = uploadPage.findViewById(ResourceIdConstants.btn_recapture);
        recaptureButton.setOnClickListener(this);
        recaptureDivider = uploadPage.findViewById(ResourceIdConstants.confirm_recapture_dist);
        focusIcon = findViewById(ResourceIdConstants.detection_focus_icon);

        shootRequireLayout = findViewById(ResourceIdConstants.shoot_require_layout);
        // 拍摄要求区域
        pageTitleView = findViewById(ResourceIdConstants.bankcard_detect_title);
        pageTitleView.setVisibility(View.VISIBLE);
        rightTopContainer = findViewById(ResourceIdConstants.right_top_view_container);
        requireExampleImage = findViewById(ResourceIdConstants.iv_require_example_image);
        detectFrameImage = findViewById(ResourceIdConstants.iv_detect_frame);
        requireOutlineImage = findViewById(ResourceIdConstants.iv_require_outline);
        cardOutlineImage = findViewById(ResourceIdConstants.iv_detect_outline);
        captureRequireTitle = shootRequireLayout.findViewById(ResourceIdConstants.capture_require_title);
        certificateTypeRequire = shootRequireLayout.findViewById(ResourceIdConstants.certificate_type_require);
        captureRequireDetail = shootRequireLayout.findViewById(ResourceIdConstants.capture_require_detail);

        captureRequireClose = shootRequireLayout.findViewById(ResourceIdConstants.capture_require_close);
        captureRequireClose.setOnClickListener(this);

        detectRect = findViewById(ResourceIdConstants.hktaxi_detect_rect);
        detectRect.setOnClickListener(this);
        // On touch-down, detectRect moves focusIcon so its center lands under the finger.
        detectRect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    int focusLeft = focusIcon.getLeft();
                    int focusTop = focusIcon.getTop();
                    int iconWidth = focusIcon.getWidth();
                    int iconHeight = focusIcon.getHeight();
                    // Example: with an icon 60 px wide, a touch at x 200 and focusLeft 100, touchX
                    // is 170 and translationX is 70. The Y path subtracts focusTop inside touchY
                    // itself instead.
                    float touchX = event.getX() - iconWidth / 2.0F;
                    touchY = event.getY() - iconHeight / 2.0F - focusTop;
                    focusIcon.setTranslationX(touchX - focusLeft);
                    focusIcon.setTranslationY(touchY);
                }
                // Returning false lets the click still reach onClick, which reports
                // onClickDetectRect.
                return false;
            }
        });

        // 关闭按钮
        View topClose = findViewById(ResourceIdConstants.rl_close);
        topClose.setOnClickListener(this);

        titleCameraImage = findViewById(ResourceIdConstants.img_title_camera);
        titleCameraImage.setOnClickListener(this);
        titleCameraImage.setImageResource(R.drawable.safety_onesdk_icon_shoot_require);

        voiceButton = findViewById(ResourceIdConstants.voice_control_detect);
        voiceButton.setOnClickListener(this);
        volumePlaceholder = findViewById(ResourceIdConstants.volume_placeholder);
        torchButton = findViewById(ResourceIdConstants.torch_control_detect);
        torchButton.setOnClickListener(this);

        HollowEffectView hollowEffectView = findViewById(ResourceIdConstants.detection_hollow_effect_view);
        detectRect = findViewById(ResourceIdConstants.hktaxi_detect_rect);
        animatorView = findViewById(ResourceIdConstants.detection_animator_view);
        // The hollow effect view is tied to detectRect, the detection frame.
        hollowEffectView.setTargetView(detectRect, true);
    }

    /**
     * Each known view id maps to one listener callback, and ids not listed are ignored.
     * viewListener must be set, which onViewCreated ensures.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ResourceIdConstants.rl_close == viewId) {
            viewListener.onClickClose();
        } else if (ResourceIdConstants.img_title_camera == viewId) {
            viewListener.onClickRequire();
        } else if (ResourceIdConstants.voice_control_detect == viewId) {
            viewListener.onClickVoice();
        } else if (ResourceIdConstants.torch_control_detect == viewId) {
            viewListener.onClickTorch();
        } else if (ResourceIdConstants.hktaxi_detect_rect == viewId) {
            viewListener.onClickDetectRect();
        } else if (ResourceIdConstants.capture_require_close == viewId) {
            viewListener.onClickCloseRequire();
        } else if (ResourceIdConstants.rl_image_big == viewId) {
            viewListener.onClickShowBigImg();
        } else if (ResourceIdConstants.img_close_big_image == viewId) {
            viewListener.onClickCloseBigImg();
        } else if (ResourceIdConstants.btn_upload == viewId) {
            viewListener.onClickConfirmUpload();
        } else if (ResourceIdConstants.btn_recapture == viewId) {
            viewListener.onClickRecapture();
        } else if (ResourceIdConstants.camera_control == viewId) {
            viewListener.onClickManualCapture();
        }
    }

    /**
     * Confirm gets a gradient from the two gradient colors, and recapture gets a background and
     * text color derived from themeColor. The buttons are used directly, so this must follow
     * onViewCreated.
     */
    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // 设置确认提交控件的颜色
        Drawable confirmDrawable =
                ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor, viewColor.gradientEndColor);

        confirmUploadButton.setBackground(confirmDrawable);

        // 设置重新拍摄控件的颜色
        String color = viewColor.themeColor;
        Drawable recaptureDrawable = ViewColorUtils.getNegativeBtnBackground(color);
        recaptureButton.setBackground(recaptureDrawable);
        int recaptureBtnTextColor = ViewColorUtils.getNegativeBtnTextColor(color);
        recaptureButton.setTextColor(recaptureBtnTextColor);

    }

    /**
     * Example: true gives 15 sp text in a normal typeface with the two buttons side by side 5 dp
     * apart; false gives 18 sp bold text with confirm stacked above the divider.
     */
    public void setUploadPageBtnLayout(boolean behorizontal) {
        float btnTextSize = behorizontal ? 15 : 18;
        confirmUploadButton.setTextSize(btnTextSize);
        recaptureButton.setTextSize(btnTextSize);
        uploadCardInfo.setTypeface(Typeface.defaultFromStyle(behorizontal ? Typeface.NORMAL : Typeface.BOLD));
        ConstraintSet set = new ConstraintSet();
        ConstraintLayout constraintlayout = findViewById(ResourceIdConstants.cl_upload_pg_right);
        set.clone(constraintlayout);
        // The buttons are chained to each other and bottom-aligned, so they sit on one row.
        if (behorizontal) {
            int btnGap = ResUtils.dp2px(5.0F);
            set.connect(recaptureButton.getId(), ConstraintSet.RIGHT, confirmUploadButton.getId(),
                    ConstraintSet.LEFT, btnGap);
            set.connect(confirmUploadButton.getId(), ConstraintSet.LEFT, recaptureButton.getId(),
                    ConstraintSet.RIGHT, btnGap);
            set.connect(confirmUploadButton.getId(), ConstraintSet.BOTTOM, recaptureButton.getId(),
                    ConstraintSet.BOTTOM);
        } else {
            // Each button is pinned to opposite parent edges, and confirm sits above the
            // confirm_recapture_dist view.
            set.connect(recaptureButton.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
            set.connect(confirmUploadButton.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                    0);
            set.connect(confirmUploadButton.getId(), ConstraintSet.BOTTOM, ResourceIdConstants.confirm_recapture_dist
                    , ConstraintSet.TOP);
        }
        // The constraints were cloned from the current layout, so only the connections set here
        // change when the set is applied.
        set.applyTo(constraintlayout);
    }

    public void setUploadPageRecaptureBtnText(String recapture) {
        recaptureButton.setText(recapture);
    }

    public void setUploadPageConfirmBtnText(String confirm) {
        confirmUploadButton.setText(confirm);
    }

    public void setUploadPageFeedbackVisible(boolean visible) {
        boolean visiableFeedbackServiceView = visible;
        uploadFeedbackView.setVisibility(visiableFeedbackServiceView ? View.VISIBLE : View.GONE);
    }

    public void setUploadPageCardType(String cardInfo) {
        uploadCardType.setText(cardInfo);
    }

    public void setUploadPageCardInfo(CharSequence cardInfo) {
        uploadCardInfo.setText(cardInfo);
    }

    /**
     * The divider follows the recapture button so no separator is left without its button.
     */
    public void setUploadPageRecaptureBtnVisible(boolean visible) {
        recaptureButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        recaptureDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Like setExampleImage, an empty URL keeps the current outline image.
     */
    @Override
    public void setCardOutlineImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(cardOutlineImage);
        }
    }

    @Override
    public void setDetectRectOutlineImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(detectFrameImage);
        }
    }

    @Override
    public void setRequireRectOutlineImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(requireOutlineImage);
        }
    }

    /**
     * Unlike setUploadPageRecaptureBtnText, this also stores the label, so resetUploadPage later
     * restores it.
     */
    @Override
    public void setRecaptureText(String recapture) {
        recaptureText = recapture;
        recaptureButton.setText(recapture);
    }

    /**
     * The Uri variants have no empty check and always pass the Uri to the loader.
     */
    @Override
    public void setBigImage(Uri uri) {
        DiSafetyImageLoader.with(activity).load(uri).into(bigImageView);
    }

    @Override
    public void setUploadImage(Uri uri) {
        DiSafetyImageLoader.with(activity).load(uri).into(uploadImage);
    }
}
