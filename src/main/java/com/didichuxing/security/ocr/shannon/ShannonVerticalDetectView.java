/*
 * Drives the vertical detection screen: camera preview, detect frame, tips, torch and voice
 * switches, the capture-requirement entry, and an upload review area with an optional full-size
 * image. Clicks are forwarded to the IDetectViewListener handed to onViewCreated, and callers
 * steer the screen through the overridden setters. uploadPageVisible decides whether the detect
 * controls or the upload controls are shown. scanAnimatorSet tracks the scan animation that runs
 * during recording. onViewCreated must run before any setter because it looks up every view, and
 * setViewColor must run before setTorchOn or setVoiceOn receive true because both read viewColor.
 */
package com.didichuxing.security.ocr.shannon;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.ResUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

public class ShannonVerticalDetectView extends BaseDetectView implements View.OnClickListener {

    //----------------------全局View-----------------
    public HollowEffectView hollowEffectView;      // 挖空View
    public ImageView cardOutlineImage;             // 证件轮廓图
    /**
     * Null until setViewColor is called. The torch and voice "on" backgrounds read its themeColor.
     */
    public GuideResponseResult.ViewColor viewColor;// 主题色
    /**
     * This field and the two below are only stored here. They are handed to
     * ShannonCaptureRequestFragment when the require button is tapped.
     */
    public String exampleImageUrl;                 // 证件示例图URL
    public String requireTitle;                    // 拍摄要求标题
    public String requireContent;                  // 拍摄要求内容
    public View inflatedDetectView;                // 额外加载的检测布局

    //----------------------检测ViewGroup-----------------
    public View detectionUploadArea;                   // 检测&上传主区域
    public View fragmentContainerView;                 // fragment容器（拍摄要求）
    public View quitView;                              // 退出按钮
    public View detectFunctionArea;                    // 检测功能区域
    public View uploadFunctionArea;                    // 上传功能区域

    public GLSurfaceView cameraView;                   // 检测框内camera画面
    public TextView pageTitleView;                     // 标题
    public View detectRectView;                        // 检测框区域view
    public TextView detectTipView;                     // 检测提示View，根据检测结果显示不同文案
    public ImageView focusIconView;                    // 点按对焦图标
    /**
     * Rewritten on every touch down in the detect frame. It is the vertical translation that
     * centres the focus icon on the touch point.
     */
    public float focusOffsetY;                         // 对焦图标的纵向偏移

    public ImageView requireButton;                    // 拍摄要求按钮
    public ImageView torchButton;                      // 手电筒按钮
    public ImageView voiceButton;                      // 音量按钮
    /**
     * Its content id is set to the voice button only when the torch is hidden and voice is shown.
     * Otherwise it is cleared with -1.
     */
    public Placeholder volumePlaceholder;              // 占位，手电筒和音量开关总有一个在第二位站位

    public TextView hintTitleView;                     // 提示标题
    public TextView hintWritingView;                   // 提示语

    public ImageView recordingScanView;                // 扫描进度条
    /**
     * Non-null only while a scan runs. It also acts as the guard that stops playRecordAnimator
     * from starting a second run.
     */
    public AnimatorSet scanAnimatorSet;                // 扫描动画



    //----------------------上传ViewGroup-----------------
    public View uploadImageContainer;                  // 上传照片容器
    public ImageView uploadImageView;                  // 上传图片
    public TextView uploadConfirmView;                 // 确认上传
    public TextView recaptureView;                     // 重新拍摄按钮

    public View bigUploadContainer;                    // 上传大图容器
    public ImageView bigUploadImage;                   // 大图

    /**
     * Holds the last value passed to setUploadPageVisible. isDetectPageVisible returns its
     * negation, so exactly one of the two pages is reported visible.
     */
    public boolean uploadPageVisible;  // 是否显示上传ViewGroup

    @Override
    public int getFragmentContainerId() {
        // This id comes from the onesdk R class, while the layout and view ids below come from the
        // ocr module's R.
        return R.id.detect_layout_container;
    }

    @Override
    public int getLayout() {
        return com.didichuxing.security.ocr.R.layout.onesdk_shannon_detection_detect;
    }

    @Override
    public void onViewCreated(final FragmentActivity activity, IDetectViewListener listener) {
        // The base call comes first; every lookup below depends on it, and so do the setters that
        // follow.
        super.onViewCreated(activity, listener);
        cameraView = (GLSurfaceView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detection_real_rect);
        torchButton = (ImageView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_flashlight_icon);
        torchButton.setOnClickListener(this);
        findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_capture).setOnClickListener(this);
        voiceButton = (ImageView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_volume_icon);
        voiceButton.setOnClickListener(this);
        volumePlaceholder = (Placeholder) findViewById(com.didichuxing.security.ocr.R.id.volume_placeholder);
        requireButton = (ImageView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_shoot_require);
        requireButton.setOnClickListener(this);
        focusIconView = (ImageView) findViewById(com.didichuxing.security.ocr.R.id.detection_focus_icon);
        pageTitleView = (TextView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_page_title);
        cardOutlineImage = (ImageView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_outline);
        // Inflates the same layout as getLayout a second time, with no parent. The views bound in
        // this method are looked up through findViewById, not in this copy.
        inflatedDetectView = activity.getLayoutInflater().inflate(com.didichuxing.security.ocr.R.layout.onesdk_shannon_detection_detect, null);
        detectTipView = (TextView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_tip);
        bigUploadImage = (ImageView) findViewById(com.didichuxing.security.ocr.R.id.shannon_big_upload_img);
        recordingScanView = (ImageView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detection_recording_scan);
        hollowEffectView = (HollowEffectView) findViewById(com.didichuxing.security.ocr.R.id.vertical_detection_hollow_effect_view);
        detectRectView = findViewById(com.didichuxing.security.ocr.R.id.shannon_detection_detect_area);
        detectRectView.setOnClickListener(this);
        uploadImageView = (ImageView) findViewById(com.didichuxing.security.ocr.R.id.shannon_upload_img);
        detectFunctionArea = findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_function_area);
        uploadFunctionArea = findViewById(com.didichuxing.security.ocr.R.id.shannon_upload_function_area);
        bigUploadContainer = findViewById(com.didichuxing.security.ocr.R.id.shannon_big_upload_img_container);
        bigUploadContainer.findViewById(com.didichuxing.security.ocr.R.id.shannon_close_big_upload_img).setOnClickListener(this);
        uploadConfirmView = (TextView) findViewById(com.didichuxing.security.ocr.R.id.shannon_upload_confirm);
        uploadConfirmView.setOnClickListener(this);
        recaptureView = (TextView) findViewById(com.didichuxing.security.ocr.R.id.shannon_upload_recapture_btn);
        recaptureView.setOnClickListener(this);

        fragmentContainerView = findViewById(com.didichuxing.security.ocr.R.id.shannon_detection_fragment_container);
        quitView = findViewById(com.didichuxing.security.ocr.R.id.shannon_detection_quit);
        quitView.setOnClickListener(this);

        findViewById(com.didichuxing.security.ocr.R.id.shannon_btn_zoom_in).setOnClickListener(this);
        // 设置挖空View的检测框
        hollowEffectView.setTargetView(detectRectView, false);
        detectionUploadArea = findViewById(com.didichuxing.security.ocr.R.id.shannon_detection_upload_area);
        uploadImageContainer = findViewById(com.didichuxing.security.ocr.R.id.shannon_upload_img_container);
        // This needs uploadImageContainer, so it must stay after the lookup on the line above.
        updateUploadAreaSize();

        hintTitleView = (TextView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_hinttitle);
        hintWritingView = (TextView) findViewById(com.didichuxing.security.ocr.R.id.shannon_detect_hintwriting);

        detectRectView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // 计算对焦点图片位置
                        int focusViewX = focusIconView.getLeft();
                        int focusViewY = focusIconView.getTop();
                        int focusViewW = focusIconView.getWidth();
                        int focusViewH = focusIconView.getHeight();

                        // Positions are in detect-frame coordinates. Example: with the icon at
                        // left 100 and width 40, a touch at x 300 gives centerX 280 and a
                        // translationX of 180, which puts the icon's centre at 300 when it shares
                        // the frame's origin.
                        float centerX = event.getX() - focusViewW / 2.f;
                        focusOffsetY = event.getY() - focusViewH / 2.f- focusViewY;
                        focusIconView.setTranslationX(centerX - focusViewX);
                        focusIconView.setTranslationY(focusOffsetY);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch unconsumed, so the click listener on the same
                // view still fires onClickDetectRect.
                return false;
            }
        });
    }

    @Override
    public void setPageTitle(String title) {
        pageTitleView.setText(title);
    }

    @Override
    public void setCardOutlineImage(String url) {
        // A null or empty url leaves whatever outline is already shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DiSafetyImageLoader.with(activity)
                .load(url)
                .into(cardOutlineImage);
    }

    @Override
    public void setCardOutlineVisible(boolean isVisible) {
        cardOutlineImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRequireBtnVisible(boolean isVisible) {
        requireButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExampleImage(String url) {
        // Only stored here. The image is loaded when the requirement fragment opens.
        exampleImageUrl = url;
    }

    @Override
    public void setFocusRectVisible(boolean isVisible) {
        if (focusIconView != null) {
            focusIconView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getDetectRect() {
        return detectRectView;
    }

    @Override
    public void getDetectRectViewLocation(int[] points) {
        // Fills points with the frame's window x and y, so the array needs at least two elements.
        detectRectView.getLocationInWindow(points);
    }

    @Override
    public int getDetectRectViewWidth() {
        // Measured sizes stay 0 until a layout pass has measured the view. The same holds for the
        // camera view getters below.
        return detectRectView.getMeasuredWidth();
    }

    @Override
    public int getDetectRectViewHeight() {
        return detectRectView.getMeasuredHeight();
    }

    @Override
    public GLSurfaceView getCameraView() {
        return cameraView;
    }

    @Override
    public void getCameraViewLocation(int[] points) {
        cameraView.getLocationInWindow(points);
    }

    @Override
    public int getCameraViewWidth() {
        return cameraView.getMeasuredWidth();
    }

    @Override
    public int getCameraViewHeight() {
        return cameraView.getMeasuredHeight();
    }

    @Override
    public void setUploadImage(Bitmap bitmap) {
        if (uploadImageView != null) {
            uploadImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setBigImage(Bitmap bitmap) {
        if (bigUploadImage != null) {
            bigUploadImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setUploadPageVisible(boolean visible) {
        this.uploadPageVisible = visible;
        if (uploadPageVisible) {
            // 显示 上传页面
            detectionUploadArea.setVisibility(View.VISIBLE);

            // The function rows swap with the page, so only the buttons that match the current
            // page are visible.
            detectFunctionArea.setVisibility(View.GONE);
            uploadFunctionArea.setVisibility(View.VISIBLE);
        } else {
            // 隐藏 上传页面
            detectionUploadArea.setVisibility(View.GONE);

            detectFunctionArea.setVisibility(View.VISIBLE);
            uploadFunctionArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBigImagePageVisible(boolean visible) {
        if (bigUploadContainer != null) {
            bigUploadContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showDetectTip(String tip) {
        if (detectTipView != null) {
            detectTipView.setText(tip);
            // A null or empty tip hides the view entirely instead of leaving a blank line.
            detectTipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setVoiceOn(boolean isOn) {
        if (voiceButton == null) {
            return;
        }
        if (isOn) {
            // The "on" state takes the theme colour from setViewColor, and the "off" state uses
            // white. setTorchOn follows the same rule.
            voiceButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            voiceButton.setImageResource(R.drawable.safety_onesdk_btn_volume_on);
        } else {
            voiceButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            voiceButton.setImageResource(R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    @Override
    public void setTorchOn(boolean isOn) {
        if (torchButton == null) {
            return;
        }
        if (isOn) {
            torchButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            torchButton.setImageResource(R.drawable.safety_onesdk_btn_torch_on);
        } else {
            torchButton.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            torchButton.setImageResource(R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    @Override
    public void setVoiceSwitchVisible(boolean isOn) {
        // The placeholder gets the voice button only when the torch is not visible. Hiding voice
        // always clears it.
        if (isOn){
            // 手电筒和音量开关总有一个会占用第二位站位
            if (torchButton.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(-1);
            }else{
                volumePlaceholder.setContentId(voiceButton.getId());
            }
            voiceButton.setVisibility(View.VISIBLE);
        } else {
            volumePlaceholder.setContentId(-1);
            voiceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTorchSwitchVisible(boolean isOn) {
        if (isOn){
            // 手电筒和音量开关总有一个会占用第二位站位
            volumePlaceholder.setContentId(-1);
            torchButton.setVisibility(View.VISIBLE);
        } else {
            if (voiceButton.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(voiceButton.getId());
            }
            torchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isUploadPageVisible() {
        return uploadPageVisible;
    }

    @Override
    public boolean isDetectPageVisible() {
        return !isUploadPageVisible();
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // Confirm takes the gradient colours and recapture takes the theme colour.
        // setOnlyRetryBtnVisible later copies confirm's background onto recapture.
        uploadConfirmView.setBackground(ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor, viewColor.gradientEndColor));
        recaptureView.setBackground(ViewColorUtils.getNegativeBtnBackground(viewColor.themeColor));
        recaptureView.setTextColor(ViewColorUtils.getNegativeBtnTextColor(viewColor.themeColor));
    }

    @Override
    public boolean isCaptureRequirePageVisible() {
        // The requirement page counts as visible whenever its container is visible, whether or not
        // a fragment is attached.
        return fragmentContainerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setRequireTitle(String requireTitle) {
        this.requireTitle = requireTitle;
    }

    @Override
    public void setRequireContent(String requireContent) {
        this.requireContent = requireContent;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Every branch except the require button goes to viewListener.
        int vId = v.getId();
        if (vId == com.didichuxing.security.ocr.R.id.shannon_detect_flashlight_icon) {
            viewListener.onClickTorch();
        } else if (vId == com.didichuxing.security.ocr.R.id.shannon_detect_capture) {
            viewListener.onClickManualCapture();
        } else if (vId == com.didichuxing.security.ocr.R.id.shannon_detect_shoot_require) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // gif is 0, so the fragment loads exampleImageUrl. Title, content and url stay null if
            // their setters were never called.
            ShannonCaptureRequestFragment captureRequestFragment = ShannonCaptureRequestFragment.newInstance(exampleImageUrl, requireTitle, requireContent, 0);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(com.didichuxing.security.ocr.R.id.shannon_detection_fragment_container, captureRequestFragment);
            // Adding to the back stack lets a pop undo the replace. commitAllowingStateLoss
            // commits even after the activity state has been saved, and the transaction is lost if
            // that state is restored.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else if (vId == com.didichuxing.security.ocr.R.id.shannon_detect_volume_icon) {
            viewListener.onClickVoice();
        } else if (vId == com.didichuxing.security.ocr.R.id.shannon_upload_confirm) {
            viewListener.onClickConfirmUpload();
        } else if (vId == com.didichuxing.security.ocr.R.id.shannon_upload_recapture_btn) {
            viewListener.onClickRecapture();
        }else if (vId == com.didichuxing.security.ocr.R.id.shannon_detection_quit) {
            viewListener.onClickClose();
        }else if (vId == com.didichuxing.security.ocr.R.id.shannon_detection_detect_area) {
            viewListener.onClickDetectRect();
        }else if (vId == com.didichuxing.security.ocr.R.id.shannon_btn_zoom_in) {
            viewListener.onClickShowBigImg();
        } else if (vId == com.didichuxing.security.ocr.R.id.shannon_close_big_upload_img) {
            viewListener.onClickCloseBigImg();
        }
    }

    /**
     * 播放录制扫描动画
     */
    @Override
    public void playRecordAnimator(int recordTime) {
        // 显示扫描进度条
        recordingScanView.setVisibility(View.VISIBLE);
        // The bar starts one frame-height above its laid-out spot and slides down to 0 at a linear
        // speed. Example: a 600 px frame with recordTime 3000 ms moves 0.2 px per ms.
        float targetY = -detectRectView.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(recordingScanView, "translationY", targetY, 0).setDuration(recordTime);
        // If a set already exists, the new animator is dropped. Repeated calls do nothing until
        // stopRecordAnimator clears the set.
        if (scanAnimatorSet == null) {
            scanAnimatorSet = new AnimatorSet();
            scanAnimatorSet.setInterpolator(new LinearInterpolator());
            scanAnimatorSet.play(animator);
            scanAnimatorSet.start();
        }
    }

    @Override
    public void stopRecordAnimator() {
        if (scanAnimatorSet != null) {
            // INVISIBLE rather than GONE keeps the bar's layout space.
            recordingScanView.setVisibility(View.INVISIBLE);
            scanAnimatorSet.cancel();
            scanAnimatorSet = null;
        }
    }

    public boolean isOnlyRetryBtnVisible() {
        // Reports whether the confirm button is hidden, which is how setOnlyRetryBtnVisible leaves
        // it.
        return uploadConfirmView.getVisibility() != View.VISIBLE;
    }

    public void setOnlyRetryBtnVisible() {
        // Recapture takes confirm's background and white text before confirm is hidden, so it
        // stands in as the primary button.
        recaptureView.setTextColor(activity.getColor(com.didichuxing.security.ocr.R.color.safety_onesdk_white));
        recaptureView.setBackground(uploadConfirmView.getBackground());
        uploadConfirmView.setVisibility(View.GONE);
    }

    @Override
    public void setRecaptureText(String text) {
        recaptureView.setText(text);
    }

    @Override
    public void setRequireCardType(String cardType) {
    }

    private void updateUploadAreaSize() {
        WindowManager wm = activity.getWindowManager();
        int sHeight;
        int sWidth;
        // API 30 and above read the maximum window bounds, while older versions read the display's
        // real metrics. Any missing value returns early and keeps the layout as defined.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = wm.getMaximumWindowMetrics();
            if (metrics == null) {
                return;
            }
            Rect windowBounds = metrics.getBounds();
            if (windowBounds == null) {
                return;
            }
            sWidth = windowBounds.width();
            sHeight = windowBounds.height();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            if (display == null) {
                return;
            }
            display.getRealMetrics(displayMetrics);
            sWidth = displayMetrics.widthPixels;
            sHeight = displayMetrics.heightPixels;
        }
        // A non-positive size also keeps the layout as defined.
        if (sWidth <= 0 || sHeight <= 0) {
            return;
        }
        // Resizes only on portrait screens narrower than 1080:1920, with long math so the
        // cross-multiplication cannot overflow. Example: 1080x2400 gives 2,073,600 < 2,592,000 and
        // resizes, while 1080x1920 is equal and does not.
        if (sWidth < sHeight && sWidth * 1920L < sHeight * 1080L) {
            final int screenWidth = sWidth;
            // 窄屏手机适配：调整上传照片框的尺寸
            float contentWidth = screenWidth - ResUtils.dp2px(70) * 2;
            float contentHeight = contentWidth * 436 / 327.0f;
            // Only the height uses the computed value, since the width matches the parent with
            // 40dp margins. These LinearLayout params assume the container's parent is a
            // LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) contentHeight);
            params.leftMargin = params.rightMargin = ResUtils.dp2px(40);
            params.topMargin = ResUtils.dp2px(30);
            uploadImageContainer.setLayoutParams(params);
        }
    }

    public void setHintTitle(String title) {
        hintTitleView.setText(title);
    }

    public void setHintWriting(CharSequence wirting) {
        hintWritingView.setText(wirting);
    }
}
