/*
 * Runs the vertical capture screen. It binds the layout widgets, forwards taps to
 * IDetectViewListener, and switches between the detection page and the upload/confirm page. It
 * also shows a fallback mode for manual capture, moves the torch and volume buttons through a
 * ConstraintLayout Placeholder, and plays a scan-line animation while recording. onViewCreated
 * must run before the setters that use the bound views. The require data, plate, colour and audio
 * player are stored by their setters and used later on a tap or a page switch. The flags
 * uploadPageVisible, videoMode, fallbackShown, voiceOn and voiceSwitchVisible together decide
 * which views are visible and which audio plays.
 */
package com.didichuxing.security.carface.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.config.PhotoFrameConfig;
import com.didi.safety.onesdk.ui.HollowEffectView;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.carface.R;

public class CarfaceTransportVerticalDetectView extends BaseDetectView implements View.OnClickListener {
    public GLSurfaceView cameraView;
    public ImageView flashlightIcon;
    public ImageView volumeIcon;
    public ImageView cardOutline;
    public ImageView detectRectOutline;
    public Placeholder volumePlaceholder;
    public TextView pageTitle;
    public TextView tipView;
    public TextView confirmButton;
    public ImageView uploadImage;
    public ImageView focusIcon;
    public ImageView bigUploadImg;
    public ImageView recordingScan;
    public HollowEffectView hollowEffectView;
    public View bigUploadImgContainer;
    public TextView recaptureButton;
    public View detectFunctionArea;
    public View uploadFunctionArea;
    public View detectRect;
    public View captureRequirePage;
    public View uploadImgContainer;
    public boolean uploadPageVisible;
    /**
     * Caches the last tip text so that showDetectTip only calls setText when the text changes.
     */
    public String detectTip;
    public String exampleImage;
    public String requireTitle;
    public String requireContent;
    /**
     * Needed before setTorchOn(true), setVoiceOn(true) or a tap on the require button, all of
     * which read themeColor from it.
     */
    public GuideResponseResult.ViewColor viewColor;
    /**
     * "0" means the requirement page hides the plate notice; any other value shows it.
     */
    public String plateNoType;
    public String plateNo;
    /**
     * Audio plays on the upload page only when this and voiceSwitchVisible are both true and an
     * audio player is set.
     */
    public boolean voiceOn;
    public TextView confirmGuideText;
    public boolean voiceSwitchVisible;
    public ICarfaceAudioPlayer audioPlayer;
    public PhotoFrameConfig dynamicRectConfig;
    public VideoView videoView;
    public String faqUrl;
    public TextView faqIcon;
    /**
     * Set by setVideoPlayerVisible; setUploadPageVisible uses it to choose between the video and
     * picture upload layouts.
     */
    public boolean videoMode = false;
    public String angle;
    public View shutterIcon;
    public View fallbackTextArea;
    public View fallbackDetailArea;
    /**
     * Set only by showFallbackDetail, and nothing in this class sets it back to false. Once set,
     * returning to the detection page brings back the detail view, and showFallbackText only
     * reports onCloseModelCheck.
     */
    public boolean fallbackShown = false;
    public float focusY;

    /**
     * Formats angle into format, then colours the same range that "%1$s" occupies in format. For
     * example, "Tilt %1$s" with "30°" gives "Tilt 30°" with the span on 5..8.
     */
    public static SpannableString highlightText(String format, String angle){
        String fullText = String.format(format, angle);
        SpannableString spannableString = new SpannableString(fullText);
        // 查找角度的位置
        int startIndex = format.indexOf("%1$s");
        int endIndex = startIndex;
        if (angle != null) {
            endIndex += angle.length();
        }
        // 设置高亮颜色
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#FF7E33")); // 橘色
        spannableString.setSpan(highlightSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Switches to manual capture: the FAQ and the fallback prompt are hidden, and the detail text
     * and an enabled shutter are shown. The text is built from the dcf_car_fallback_detail format
     * with the current angle highlighted.
     */
    public final void showFallbackDetail() {
        fallbackShown = true;
        faqIcon.setVisibility(View.GONE);
        shutterIcon.setEnabled(true);
        shutterIcon.setVisibility(View.VISIBLE);
        fallbackTextArea.setVisibility(View.GONE);
        fallbackDetailArea.setVisibility(View.VISIBLE);
        TextView fallbackDetailText = findViewById(R.id.fallback_detail_text);
        String detailFormat = activity.getResources().getString(R.string.dcf_car_fallback_detail);
        fallbackDetailText.setText(highlightText(detailFormat, angle));
    }

    @Override
    public void onViewCreated(FragmentActivity activity, IDetectViewListener viewListener) {
        super.onViewCreated(activity, viewListener);

        cameraView = findViewById(R.id.shannon_detection_real_rect);

        flashlightIcon = findViewById(R.id.shannon_detect_flashlight_icon);
        flashlightIcon.setOnClickListener(this);
        volumeIcon = findViewById(R.id.shannon_detect_volume_icon);
        volumeIcon.setOnClickListener(this);
        volumePlaceholder = findViewById(R.id.volume_placeholder);
        findViewById(R.id.shannon_detect_shoot_require).setOnClickListener(this);
        focusIcon = findViewById(R.id.detection_focus_icon);

        pageTitle = findViewById(R.id.shannon_detect_page_title);
        cardOutline = findViewById(R.id.shannon_detect_outline);
        detectRectOutline = findViewById(R.id.carface_detect_outline_rect);
        confirmGuideText = findViewById(R.id.confirm_guide_text);
        cardOutline.setVisibility(View.VISIBLE);
        tipView = findViewById(R.id.shannon_detect_tip);
        // Seeds the cache with the layout's initial text, so that a first showDetectTip with the
        // same text skips setText.
        detectTip = tipView.getText() != null ? tipView.getText().toString() : null;

        confirmButton = findViewById(R.id.shannon_upload_confirm);
        recaptureButton = findViewById(R.id.shannon_upload_recapture_btn);
        bigUploadImg = findViewById(R.id.shannon_big_upload_img);
        recordingScan = findViewById(R.id.shannon_detection_recording_scan);
        hollowEffectView = findViewById(R.id.vertical_detection_hollow_effect_view);

        detectRect = findViewById(R.id.shannon_detection_detect_area);
        detectRect.setOnClickListener(this);
        detectRect.setEnabled(true);
        uploadImage = findViewById(R.id.shannon_upload_img);

        detectFunctionArea = findViewById(R.id.shannon_detect_function_area);
        uploadFunctionArea = findViewById(R.id.shannon_upload_function_area);

        bigUploadImgContainer = findViewById(R.id.shannon_big_upload_img_container);
        bigUploadImgContainer.findViewById(R.id.shannon_close_big_upload_img).setOnClickListener(this);

        confirmButton = findViewById(R.id.shannon_upload_confirm);
        confirmButton.setOnClickListener(this);

        recaptureButton = findViewById(R.id.shannon_upload_recapture_btn);
        recaptureButton.setOnClickListener(this);

        captureRequirePage = findViewById(R.id.shannon_detection_fragment_container);
        findViewById(R.id.shannon_detection_quit).setOnClickListener(this);
        // Gives the hollow overlay detectRect as its target.
        hollowEffectView.setTargetView(detectRect, true);

        faqIcon = findViewById(R.id.carface_transport_faq_icon);
        faqIcon.setOnClickListener(this);

        videoView = findViewById(R.id.carface_video_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // The top margin is applied only if a config was stored before this method runs; otherwise
        // the margin from the layout stays.
        if (dynamicRectConfig != null) {
            layoutParams.topMargin = (int) dynamicRectConfig.topMargin;
            videoView.setLayoutParams(layoutParams);
        }

        uploadImgContainer = findViewById(R.id.upload_img_container);

        // Centres the focus icon on the touch point, relative to the icon's laid-out position. For
        // example, a touch at x 300 with an icon 40 wide and left 100 gives translationX 180,
        // which puts the icon's centre at 300. Returning false lets the click listener still
        // report onClickDetectRect.
        detectRect.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    int focusLeft = focusIcon.getLeft();
                    int focusTop = focusIcon.getTop();
                    int focusWidth = focusIcon.getWidth();
                    int focusHeight = focusIcon.getHeight();
                    float focusX = event.getX() - (float) focusWidth / 2;
                    // Stored in the focusY field as well as applied.
                    focusY = event.getY() - (float) focusHeight / 2 - focusTop;
                    focusIcon.setTranslationX(focusX - focusLeft);
                    focusIcon.setTranslationY(focusY);
                }
                return false;
            }
        });

        this.fallbackTextArea = findViewById(R.id.carface_fallback_text_area);
        fallbackTextArea.setOnClickListener(this);

        this.fallbackDetailArea = findViewById(R.id.carface_fallback_detail_area);
        fallbackDetailArea.setVisibility(View.GONE);

        this.shutterIcon = findViewById(R.id.carface_transport_shutter_icon);
        shutterIcon.setOnClickListener(this);
        shutterIcon.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.carface_transport_detect_layout;
    }

    @Override
    public int getFragmentContainerId() {
        return com.didi.safety.onesdk.R.id.detect_layout_container;
    }

    @Override
    public GLSurfaceView getCameraView() {
        return cameraView;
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
    public View getDetectRect() {
        return detectRect;
    }

    @Override
    public int getDetectRectViewWidth() {
        return detectRect.getMeasuredWidth();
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
    public void setTorchSwitchVisible(boolean visible) {
        // Placeholder.setContentId moves the view with that id to the placeholder's place. When
        // the torch is hidden, a visible volume button takes the placeholder's slot; View.NO_ID
        // releases it.
        if (visible) {
            volumePlaceholder.setContentId(View.NO_ID);
            flashlightIcon.setVisibility(View.VISIBLE);
        } else {
            if (volumeIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            flashlightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTorchOn(boolean torchOn) {
        if (flashlightIcon == null) {
            return;
        }
        if (torchOn) {
            // viewColor must already be set; when off, the white background is used instead.
            flashlightIcon.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            flashlightIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_torch_on);
        } else {
            flashlightIcon.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            flashlightIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    @Override
    public void setVoiceSwitchVisible(boolean visible) {
        // Remembered so that setUploadPageVisible knows whether to play audio.
        voiceSwitchVisible = visible;
        if (visible) {
            // The volume button uses the placeholder slot only when the torch button is not
            // visible, which mirrors setTorchSwitchVisible.
            if (flashlightIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(View.NO_ID);
            } else {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            volumeIcon.setVisibility(View.VISIBLE);
        } else {
            volumePlaceholder.setContentId(View.NO_ID);
            volumeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVoiceOn(boolean isOn) {
        if (volumeIcon == null) {
            return;
        }
        // Stored even when volumeIcon exists, and read by setUploadPageVisible before it plays
        // audio.
        voiceOn = isOn;
        if (isOn) {
            volumeIcon.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            volumeIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_volume_on);
        } else {
            volumeIcon.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            volumeIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_volume_off);
        }
    }

    @Override
    public void setFocusRectVisible(boolean visible) {
        if (focusIcon != null) {
            focusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void playRecordAnimator(int videoLength) {
        recordingScan.setVisibility(View.VISIBLE);
        // The scan line slides from one detect-area height above its position down to 0 over
        // videoLength milliseconds.
        int distance = detectRect.getMeasuredHeight();
        ObjectAnimator translationYAnim = ObjectAnimator
                .ofFloat(recordingScan, "translationY", -distance, 0)
                .setDuration(videoLength);
        // Only starts when no set exists. A second call before stopRecordAnimator builds an
        // animator but never plays it.
        if (recordAnimatorSet == null) {
            recordAnimatorSet = new AnimatorSet();
            recordAnimatorSet.setInterpolator(new LinearInterpolator());
            recordAnimatorSet.play(translationYAnim);
            recordAnimatorSet.start();
        }
    }

    public AnimatorSet recordAnimatorSet;

    @Override
    public void stopRecordAnimator() {
        if (recordingScan != null) {
            recordingScan.setVisibility(View.INVISIBLE);
        }
        if (recordAnimatorSet != null) {
            // Cancelling and then clearing the reference lets the next playRecordAnimator start a
            // new set.
            recordAnimatorSet.cancel();
            recordAnimatorSet = null;
        }
    }

    @Override
    public boolean isDetectPageVisible() {
        // Derived from the upload flag alone, so exactly one of the two pages counts as visible.
        return !isUploadPageVisible();
    }

    @Override
    public boolean isUploadPageVisible() {
        return this.uploadPageVisible;
    }

    @Override
    public boolean isCaptureRequirePageVisible() {
        return captureRequirePage.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showDetectTip(String tip) {
        // Null-aware inequality. For example, a cached "A" and tip null writes null, and the view
        // is then hidden because the tip is empty.
        if (detectTip != null && !detectTip.equals(tip) || tip != null && !tip.equals(detectTip)) {
            tipView.setText(detectTip = tip);
        }
        if (!TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPageTitle(String title) {
        pageTitle.setText(title);
    }

    @Override
    public void setUploadPageVisible(boolean visible) {
        uploadPageVisible = visible;
        // The video branch keeps uploadImgContainer as it is and plays carface_verify_video.mp3.
        // The picture branch shows the captured image and plays carface_verify.mp3. Both branches
        // hide the detection controls and disable detectRect.
        if (visible && videoMode) {
            tipView.setVisibility(View.INVISIBLE);
            detectFunctionArea.setVisibility(View.GONE);
            detectRectOutline.setVisibility(View.GONE);
            cardOutline.setVisibility(View.GONE);
            confirmGuideText.setText(R.string.dcf_carface_upload_page_info_video);
            if (voiceSwitchVisible && voiceOn && audioPlayer != null) {
                audioPlayer.playAudio("carface_verify_video.mp3");
            }
            confirmGuideText.setVisibility(View.VISIBLE);
            uploadFunctionArea.setVisibility(View.VISIBLE);
            detectRect.setEnabled(false);
        } else if (visible && !videoMode) {
            tipView.setVisibility(View.INVISIBLE);
            uploadImgContainer.setVisibility(View.VISIBLE);
            uploadImage.setVisibility(View.VISIBLE);
            confirmGuideText.setText(R.string.dcf_carface_upload_page_info_pic);
            if (voiceOn && voiceSwitchVisible && audioPlayer != null) {
                audioPlayer.playAudio("carface_verify.mp3");
            }
            confirmGuideText.setVisibility(View.VISIBLE);

            detectFunctionArea.setVisibility(View.GONE);
            detectRectOutline.setVisibility(View.GONE);
            cardOutline.setVisibility(View.GONE);
            uploadFunctionArea.setVisibility(View.VISIBLE);
            detectRect.setEnabled(false);
        } else {
            tipView.setVisibility(View.VISIBLE);
            // Resetting the cache to "" makes the next showDetectTip with any non-empty tip write
            // its text.
            tipView.setText(detectTip = "");
            uploadImgContainer.setVisibility(View.INVISIBLE);
            uploadImage.setVisibility(View.GONE);
            detectFunctionArea.setVisibility(View.VISIBLE);
            uploadFunctionArea.setVisibility(View.GONE);
            detectRectOutline.setVisibility(View.VISIBLE);
            cardOutline.setVisibility(View.VISIBLE);
            detectRect.setEnabled(true);
        }
        // The upload page always hides the fallback controls. Back on detection, fallback mode is
        // restored if it was entered; otherwise the controls are hidden and the FAQ icon is shown.
        if (visible) {
            fallbackDetailArea.setVisibility(View.GONE);
            fallbackTextArea.setVisibility(View.GONE);
            shutterIcon.setVisibility(View.GONE);
        } else if (fallbackShown) {
            // This fixed focus prompt is written directly, so detectTip stays "" and the next
            // non-empty showDetectTip replaces it.
            tipView.setText("请点击屏幕中央对焦");
            showFallbackDetail();
        } else {
            fallbackDetailArea.setVisibility(View.GONE);
            fallbackTextArea.setVisibility(View.GONE);
            shutterIcon.setVisibility(View.GONE);
            faqIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUploadImage(Bitmap img) {
        if (uploadImage != null) {
            uploadImage.setImageBitmap(img);
        }
    }

    @Override
    public void setBigImagePageVisible(boolean visible) {
        if (bigUploadImgContainer != null) {
            bigUploadImgContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setBigImage(Bitmap img) {
        if (bigUploadImg != null) {
            bigUploadImg.setImageBitmap(img);
        }
    }

    @Override
    public void setRequireCardType(String requireCardType) {

    }

    @Override
    public void setRequireTitle(String title) {
        this.requireTitle = title;
    }

    @Override
    public void setRequireContent(String content) {
        this.requireContent = content;
    }

    @Override
    public void setExampleImage(String exampleImage) {
        this.exampleImage = exampleImage;
    }

    @Override
    public void setCardOutlineImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(cardOutline);
        }
    }

    @Override
    public void setCardOutlineVisible(boolean visible) {
        if (cardOutline != null) {
            cardOutline.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDetectRectOutlineImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            DiSafetyImageLoader.with(activity).load(url).into(detectRectOutline);
        }
    }

    /**
     * viewColor must not be null. It is stored for later torch, volume and requirement-page
     * colours.
     */
    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        confirmButton.setBackground(ViewColorUtils.getPositiveBtnBackground(viewColor.gradientStartColor,
                viewColor.gradientEndColor));
        recaptureButton.setBackground(ViewColorUtils.getNegativeBtnBackground(viewColor.themeColor));
        recaptureButton.setTextColor(ViewColorUtils.getNegativeBtnTextColor(viewColor.themeColor));
    }

    @Override
    public void setPlateNo(String plateNo, String type) {
        this.plateNo = plateNo;
        this.plateNoType = type;
    }

    public void setAudioPlayer(ICarfaceAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }


    /**
     * videoView must already be bound by onViewCreated. The offset moves the video by translation,
     * separately from the topMargin applied in onViewCreated.
     */
    public void setDynamicRectConfig(PhotoFrameConfig dynamicRectConfig) {
        this.dynamicRectConfig = dynamicRectConfig;
        videoView.setTranslationY(dynamicRectConfig.offsetY);
    }

    public void setVideoPath(String videoPath) {
        // The controller is attached but kept invisible. show(Integer.MAX_VALUE) keeps it from
        // hiding on its default timeout.
        MediaController controller = new MediaController(activity);
        controller.setVisibility(View.INVISIBLE);
        controller.show(Integer.MAX_VALUE);
        videoView.setMediaController(controller);
        videoView.setVideoPath(videoPath);
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts as soon as the video is prepared and loops it.
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    public void setVideoPlayerVisible(boolean visible) {
        if (videoView != null) {
            if (visible) {
                videoMode = true;
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoMode = false;
                videoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setFaqUrl(String url) {
        this.faqUrl = url;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.shannon_detect_flashlight_icon) {
            viewListener.onClickTorch();
        } else if (id == R.id.shannon_detect_shoot_require) {
            viewListener.onClickRequire();
            // plateNoType must be set by setPlateNo before this tap, and viewColor by
            // setViewColor. A gifId of 0 makes the fragment load exampleImage by URL.
            boolean plateInfo = !plateNoType.equals("0");
            CarfaceCaptureRequestFragment fragment = CarfaceCaptureRequestFragment.newInstance(exampleImage,
                    requireTitle, requireContent, 0, plateNo, plateInfo, viewListener, viewColor.themeColor);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Replaces whatever is in the container and adds the change to the back stack.
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved.
            transaction.replace(R.id.shannon_detection_fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else if (id == R.id.shannon_upload_confirm) {
            viewListener.onClickConfirmUpload();
        } else if (id == R.id.shannon_upload_recapture_btn) {
            viewListener.onClickRecapture();
        } else if (id == R.id.shannon_detection_quit) {
            viewListener.onClickClose();
        } else if (id == R.id.shannon_detection_detect_area) {
            viewListener.onClickDetectRect();
        } else if (id == R.id.shannon_close_big_upload_img) {
            viewListener.onClickCloseBigImg();
        } else if (id == R.id.carface_transport_faq_icon) {
            WebviewActUtils.toWebviewAct(activity.getApplicationContext(), faqUrl);
        } else if (id == R.id.shannon_detect_volume_icon) {
            viewListener.onClickVoice();
        } else if (id == R.id.carface_fallback_text_area) {
            // Enters manual capture first, then tells the listener to close model checking and to
            // degrade, in that order.
            showFallbackDetail();
            // close model check after click fallback
            viewListener.onCloseModelCheck();
            viewListener.onClickDegrade();
        } else if (id == R.id.carface_transport_shutter_icon) {
            viewListener.onClickManualCapture();
        }
    }

    @Override
    public void setAngle(String angle) {
        this.angle = angle;
    }

    @Override
    public void showFallbackText() {
        // already in fallback mode, do not allow entering fallback mode again
        if (fallbackShown) {
            // close model check when try to show text but degraded
            viewListener.onCloseModelCheck();
            return;
        }
        fallbackTextArea.setEnabled(true);
        fallbackTextArea.setVisibility(View.VISIBLE);
        TextView textFront = findViewById(R.id.fallback_text_front);
        String highlightText = "请点击此处";
        String fullText = activity.getResources().getString(R.string.dcf_car_fallback_guide_text);
        // The fixed Chinese phrase goes into the guide text's %1$s slot and is highlighted in
        // orange through highlightText.
        textFront.setText(highlightText(fullText, highlightText));
    }
}
