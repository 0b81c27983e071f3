/*
 * Drives a vertical capture screen for a vehicle photo or video check. onViewCreated binds the
 * layout views and sends clicks and touches to itself; the caller pushes state in through the
 * setters (tips, theme colors, plate, images, torch and voice), and onClick reports user actions
 * back through viewListener. setUploadPageVisible switches the screen between detection and upload
 * review, and which review branch runs depends on videoPlaying, set by setVideoPlayerVisible. A
 * fallback path (showFallbackText, then showFallbackDetail) swaps the FAQ entry for a manual
 * shutter, and fallbackDetailShown keeps that state when the screen returns to detection.
 * setViewColor must run before the torch or voice setters and before the requirement page opens,
 * because all of them read viewColor.themeColor.
 */
package com.didichuxing.security.carface.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.LinearLayout;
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

public class CarfaceVerticalDetectView extends BaseDetectView implements View.OnClickListener {
    public String videoPath;
    public ICarfaceAudioPlayer audioPlayer;
    /**
     * True only between setVideoPlayerVisible(true) and setVideoPlayerVisible(false).
     * setUploadPageVisible reads it to pick the video review branch over the photo review branch.
     */
    public boolean videoPlaying = false;
    public String plateType;
    public String detectTip;
    public GuideResponseResult.ViewColor viewColor;
    public String exampleImage;
    public TextView faqIcon;
    public String faqUrl;
    public boolean isAlbumUpload;
    /**
     * setUploadPageVisible plays a prompt only when this flag and voiceSwitchVisible are both true
     * and an audioPlayer is set.
     */
    public boolean voiceOn;
    public boolean voiceSwitchVisible;
    public String angle;

    public ImageView flashlightIcon;
    public ImageView volumeIcon;
    public Placeholder volumePlaceholder;
    public GLSurfaceView cameraView;
    public TextView pageTitle;
    public TextView tipView;
    public View detectRect;
    public HollowEffectView hollowEffectView;
    public ImageView focusIcon;
    public View detectFunctionArea;
    public View uploadFunctionArea;
    /**
     * onViewCreated reads this only if setDynamicRectConfig ran first. Otherwise the video top
     * margin keeps its layout value.
     */
    public PhotoFrameConfig dynamicRectConfig;
    public ImageView uploadImage;
    public ImageView bigUploadImage;
    public View bigUploadContainer;
    public TextView confirmGuideText;
    public ImageView recordingScanImage;
    /**
     * Non-null while the scan animation runs. playRecordAnimator uses it to avoid starting a
     * second animation, and stopRecordAnimator clears it.
     */
    public AnimatorSet animatorSet;
    /**
     * Holds the focus icon's vertical translation from the most recent touch-down on detectRect.
     */
    public float focusOffsetY;
    public View transportDetectView;
    public View fallbackTextArea;
    public String requireTitle;
    public String requireContent;
    public String plateNo;

    public View uploadImageContainer;
    public TextView uploadConfirmButton;
    public TextView uploadRecaptureButton;
    public View captureRequirePage;
    public ImageView detectOutlineImage;
    public ImageView guideImage;
    public LinearLayout viewLargeLayout;
    /**
     * The single source for isUploadPageVisible and, through it, isDetectPageVisible. Only
     * setUploadPageVisible writes it.
     */
    public boolean uploadPageVisible;
    public VideoView videoView;

    /**
     * Set to true by showFallbackDetail and never reset in this class. Once set, showFallbackText
     * stops model checking instead of showing the text again, and returning to detection restores
     * the detail view.
     */
    public boolean fallbackDetailShown = false;
    public View shutterIcon;
    public View fallbackDetailArea;

    @Override
    public int getLayout() {
        return R.layout.carface_detect_layout;
    }

    @Override
    public int getFragmentContainerId() {
        return com.didi.safety.onesdk.R.id.detect_layout_container;
    }

    @Override
    public void onViewCreated(FragmentActivity view, IDetectViewListener viewListener) {
        super.onViewCreated(view, viewListener);
        cameraView = findViewById(R.id.carface_detection_real_rect);
        flashlightIcon = findViewById(R.id.carface_detect_flashlight_icon);
        flashlightIcon.setOnClickListener(this);
        volumeIcon = findViewById(R.id.carface_detect_volume_icon);
        volumeIcon.setOnClickListener(this);
        volumePlaceholder = findViewById(R.id.volume_placeholder);
        ImageView shootRequireIcon = findViewById(R.id.carface_detect_shoot_require);
        shootRequireIcon.setOnClickListener(this);

        focusIcon = findViewById(R.id.detection_focus_icon);
        pageTitle = findViewById(R.id.carface_detect_page_title);
        guideImage = findViewById(R.id.carface_guide_image);
        guideImage.setVisibility(View.VISIBLE);
        // Inflated with a null parent, so this method does not attach it to any view hierarchy.
        transportDetectView = view.getLayoutInflater().inflate(R.layout.carface_transport_detect_layout, null);

        tipView = findViewById(R.id.carface_detect_tip);
        tipView.setVisibility(View.VISIBLE);
        // Seeds detectTip from the layout's initial text. showDetectTip's change check then
        // compares new tips against the text actually on screen.
        detectTip = tipView.getText() != null ? tipView.getText().toString() : null;

        bigUploadImage = findViewById(R.id.carface_big_upload_img);
        recordingScanImage = findViewById(R.id.carface_detection_recording_scan);

        hollowEffectView = findViewById(R.id.vertical_detection_hollow_effect_view);

        detectRect = findViewById(R.id.carface_detection_detect_area);
        detectRect.setOnClickListener(this);
        detectRect.setEnabled(true);

        uploadImage = findViewById(R.id.carface_upload_img);
        detectOutlineImage = findViewById(R.id.carface_detect_outline_rect);
        viewLargeLayout = findViewById(R.id.ll_view_large);
        viewLargeLayout.setOnClickListener(this);
        confirmGuideText = findViewById(R.id.confirm_guide_text);
        detectFunctionArea = findViewById(R.id.carface_detect_function_area);
        uploadFunctionArea = findViewById(R.id.carface_upload_function_area);
        bigUploadContainer = findViewById(R.id.carface_big_upload_img_container);
        bigUploadContainer.findViewById(R.id.carface_close_big_upload_img).setOnClickListener(this);
        uploadConfirmButton = findViewById(R.id.carface_upload_confirm);
        uploadConfirmButton.setOnClickListener(this);
        uploadRecaptureButton = findViewById(R.id.carface_upload_recapture_btn);
        uploadRecaptureButton.setOnClickListener(this);
        captureRequirePage = findViewById(R.id.carface_detection_fragment_container);

        ImageView quitButton = findViewById(R.id.carface_detection_quit);
        quitButton.setOnClickListener(this);

        hollowEffectView.setTargetView(detectRect, false);
        uploadImageContainer = findViewById(R.id.upload_img_container);

        faqIcon = findViewById(R.id.carface_faq_icon);
        faqIcon.setOnClickListener(this);

        //定义视频播放引擎
        videoView = findViewById(R.id.carface_video_view);
        // The layout params object is changed in place. The top margin applies only when a config
        // was stored before this method ran.
        RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        if (dynamicRectConfig != null) {
            videoParams.topMargin = (int) dynamicRectConfig.topMargin;
        }

        // Centers the focus icon on the touch-down point. Example: icon left=100, top=200, size
        // 60x60, touch at (300,500) gives x=270, translationX=170 and translationY=500-30-200=270.
        // Returning false lets the touch continue, so the click listener still reports
        // onClickDetectRect.
        detectRect.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    float left = focusIcon.getLeft();
                    float top = focusIcon.getTop();
                    int width = focusIcon.getWidth();
                    int height = focusIcon.getHeight();
                    float x = event.getX() - ((float) width / 2);
                    focusOffsetY = event.getY() - ((float) height / 2) - top;
                    focusIcon.setTranslationX(x - left);
                    focusIcon.setTranslationY(focusOffsetY);
                }
                // Not consuming the event keeps the normal click handling on detectRect working.
                return false;
            }
        });
        // 混合检测降级相关View
        fallbackTextArea = findViewById(R.id.carface_fallback_text_area);
        fallbackTextArea.setOnClickListener(this);
        fallbackDetailArea = findViewById(R.id.carface_fallback_detail_area);
        // The fallback detail and the shutter start hidden. Only showFallbackDetail shows them.
        fallbackDetailArea.setVisibility(View.GONE);
        shutterIcon = findViewById(R.id.carface_transport_shutter_icon);
        shutterIcon.setOnClickListener(this);
        shutterIcon.setVisibility(View.GONE);
    }

    @Override
    public boolean isDetectPageVisible() {
        // Counts only the upload state, so the requirement page or big-image overlay being open
        // still counts as the detect page.
        return !isUploadPageVisible();
    }

    @Override
    public boolean isUploadPageVisible() {
        return uploadPageVisible;
    }

    @Override
    public boolean isCaptureRequirePageVisible() {
        // Follows the container's actual visibility, whether setCaptureRequirePageVisible or
        // something else changed it.
        return captureRequirePage.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getDetectRect() {
        return detectRect;
    }

    @Override
    public GLSurfaceView getCameraView() {
        return cameraView;
    }

    @Override
    public int getCameraViewWidth() {
        // Measured sizes are 0 until the view has gone through a layout pass. The same holds for
        // the other size getters.
        return cameraView.getMeasuredWidth();
    }

    @Override
    public int getCameraViewHeight() {
        return cameraView.getMeasuredHeight();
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
    public void getCameraViewLocation(int[] point) {
        // Writes window coordinates into point[0] and point[1]. The array must hold at least two
        // elements.
        cameraView.getLocationInWindow(point);
    }

    @Override
    public void getDetectRectViewLocation(int[] point) {
        detectRect.getLocationInWindow(point);
    }

    @Override
    public void setCardOutlineImage(String imageUrl) {
        // A null or empty URL skips the load, so the previous guide image stays.
        if (!TextUtils.isEmpty(imageUrl)) {
            DiSafetyImageLoader.with(activity).load(imageUrl).into(guideImage);
        }
    }

    @Override
    public void setDetectRectOutlineImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            DiSafetyImageLoader.with(activity).load(imageUrl).into(detectOutlineImage);
        }
    }

    @Override
    public void setCardOutlineVisible(boolean visible) {
    }

    @Override
    public void setFocusRectVisible(boolean visible) {
        if (focusIcon != null) {
            focusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUploadImage(Bitmap bitmap) {
        if (uploadImage != null) {
            // Album pictures use FIT_CENTER to keep their aspect ratio. Camera captures use
            // FIT_XY, which stretches them to fill the container.
            if (isAlbumUpload) {
                uploadImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                uploadImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            uploadImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setTorchOn(boolean isTorchOn) {
        if (flashlightIcon == null) {
            return;
        }
        if (isTorchOn) {
            // The "on" state uses the theme color, so setViewColor must have run first. The "off"
            // state uses white.
            flashlightIcon.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            flashlightIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_torch_on);
        } else {
            flashlightIcon.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            flashlightIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_torch_off);
        }
    }

    @Override
    public void setTorchSwitchVisible(boolean visible) {
        if (visible) {
            // A content id of -1 empties the placeholder. When the torch is hidden and the volume
            // icon is showing, the placeholder takes the volume icon so it moves into the vacated
            // spot.
            volumePlaceholder.setContentId(-1);
            flashlightIcon.setVisibility(View.VISIBLE);
        } else {
            if (volumeIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            flashlightIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDetectTip(String tip) {
        // A null-safe inequality test. Example: stored null and new "" counts as changed; both
        // null counts as unchanged. Visibility is updated whether or not the text changed.
        boolean isTipChanged = (detectTip != null && !detectTip.equals(tip)) || (tip != null && !tip.equals(detectTip));
        if (isTipChanged) {
            TextView tipView = this.tipView;
            detectTip = tip;
            tipView.setText(tip);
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

    public void setDynamicRectConfig(PhotoFrameConfig config) {
        this.dynamicRectConfig = config;
        // config must be non-null. The offset applies at once, but the stored config affects the
        // top margin only if it was set before onViewCreated.
        videoView.setTranslationY(config.offsetY);
    }

    @Override
    public void setVoiceSwitchVisible(boolean visible) {
        // The flag is stored so setUploadPageVisible can decide whether to play a voice prompt.
        voiceSwitchVisible = visible;
        if (visible) {
            // Mirrors setTorchSwitchVisible. The volume icon moves into the placeholder only when
            // the torch icon is not visible.
            if (flashlightIcon.getVisibility() == View.VISIBLE) {
                volumePlaceholder.setContentId(-1);
            } else {
                volumePlaceholder.setContentId(volumeIcon.getId());
            }
            volumeIcon.setVisibility(View.VISIBLE);
        } else {
            volumePlaceholder.setContentId(-1);
            volumeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVoiceOn(boolean isVoiceOn) {
        if (volumeIcon == null) {
            return;
        }
        // The state is stored before the null-free path continues, and setUploadPageVisible reads
        // it together with voiceSwitchVisible.
        voiceOn = isVoiceOn;
        if (isVoiceOn) {
            volumeIcon.setBackground(ViewColorUtils.getTorchAndVoiceBackground(viewColor.themeColor));
            volumeIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_volume_on);
        } else {
            volumeIcon.setBackground(ViewColorUtils.getTorchAndVoiceBackground(Color.WHITE));
            volumeIcon.setImageResource(com.didi.safety.onesdk.R.drawable.safety_onesdk_btn_volume_off);
        }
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
    public void setAngle(String angle) {
        this.angle = angle;
    }

    @Override
    public void setExampleImage(String imageUrl) {
        this.exampleImage = imageUrl;
    }

    @Override
    public void onClick(View view) {
        // Each branch either forwards the tap to viewListener or handles it locally: the
        // requirement page and FAQ open here, and the fallback text starts the fallback flow here.
        int viewId = view.getId();
        if (viewId == R.id.carface_detect_flashlight_icon) {
            viewListener.onClickTorch();
        } else if (viewId == R.id.carface_detect_shoot_require) {
            viewListener.onClickRequire();
            // A plate is counted only when plateType is non-empty and not "0". For example, "1"
            // gives true, while "0", "" or null give false.
            boolean withPlate = !TextUtils.isEmpty(plateType) && !plateType.equals("0");
            CarfaceCaptureRequestFragment fragment = CarfaceCaptureRequestFragment.newInstance(
                    exampleImage, requireTitle, requireContent, 0, plateNo, withPlate, viewListener, viewColor.themeColor);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The fragment replaces the container's content and is put on the back stack, so Back
            // pops it. commitAllowingStateLoss avoids an exception when committing after the
            // activity's state is saved.
            transaction.replace(R.id.carface_detection_fragment_container, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        } else if (viewId == R.id.carface_detect_volume_icon) {
            viewListener.onClickVoice();
        } else if (viewId == R.id.carface_upload_confirm) {
            viewListener.onClickConfirmUpload();
        } else if (viewId == R.id.carface_upload_recapture_btn) {
            viewListener.onClickRecapture();
        } else if (viewId == R.id.carface_detection_quit) {
            viewListener.onClickClose();
        } else if (viewId == R.id.carface_detection_detect_area) {
            viewListener.onClickDetectRect();
        } else if (viewId == R.id.carface_faq_icon) {
            // Opens whatever faqUrl holds, which is the value from setFaqUrl.
            WebviewActUtils.toWebviewAct(activity.getApplicationContext(), faqUrl);
        } else if (viewId == R.id.carface_close_big_upload_img) {
            viewListener.onClickCloseBigImg();
        } else if (viewId == R.id.carface_fallback_text_area) {
            //模型降级：文字提示降级
            showFallbackDetail();
            // The detail view is shown first. Then the listener is told to stop the model check
            // and to record the degrade action.
            viewListener.onCloseModelCheck();
            viewListener.onClickDegrade();
        } else if (viewId == R.id.carface_transport_shutter_icon) {
            viewListener.onClickManualCapture();
        } else if (viewId == R.id.ll_view_large) {
            viewListener.onClickShowBigImg();

        }
    }

    @Override
    public void setBigImage(Bitmap bitmap) {
        if (bigUploadImage != null) {
            bigUploadImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setBigImagePageVisible(boolean visible) {
        if (bigUploadContainer != null) {
            bigUploadContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setCaptureRequirePageVisible(boolean visible) {
        if (captureRequirePage != null) {
            captureRequirePage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor viewColor) {
        this.viewColor = viewColor;
        // The confirm button gets a gradient from the two gradient colors. The recapture button's
        // background and text derive from the theme color.
        uploadConfirmButton.setBackground(ViewColorUtils.getPositiveBtnBackground(
                viewColor.gradientStartColor, viewColor.gradientEndColor));
        uploadRecaptureButton.setBackground(ViewColorUtils.getNegativeBtnBackground(viewColor.themeColor));
        uploadRecaptureButton.setTextColor(ViewColorUtils.getNegativeBtnTextColor(viewColor.themeColor));
    }

    @Override
    public void setPlateNo(String plateNo, String plateType) {
        this.plateNo = plateNo;
        this.plateType = plateType;
    }

    public void setIsAlbumUpload(boolean isAlbumUpload) {
        this.isAlbumUpload = isAlbumUpload;
        // The view-large entry appears only for album uploads, matching the FIT_CENTER choice in
        // setUploadImage.
        viewLargeLayout.setVisibility(isAlbumUpload ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUploadPageVisible(boolean visible) {
        uploadPageVisible = visible;
        // There are three branches: review of a recorded video, review of a still photo, or return
        // to detection. The fallback widgets are handled separately at the end.
        if (visible && videoPlaying) {
            tipView.setVisibility(View.INVISIBLE);
            detectFunctionArea.setVisibility(View.GONE);
            detectOutlineImage.setVisibility(View.GONE);
            guideImage.setVisibility(View.GONE);
            uploadFunctionArea.setVisibility(View.VISIBLE);
            confirmGuideText.setText(R.string.dcf_carface_upload_page_info_video);
            // The video prompt plays only when voice is on, the switch is shown and a player was
            // set. The photo branch below applies the same rule.
            if (voiceSwitchVisible && voiceOn) {
                if (audioPlayer != null) {
                    audioPlayer.playAudio("carface_verify_video.mp3");
                }
            }
            confirmGuideText.setVisibility(View.VISIBLE);
            // Disabling detectRect stops its click listener from firing while the review is shown.
            detectRect.setEnabled(false);

        } else if (visible && !videoPlaying) {
            tipView.setVisibility(View.INVISIBLE);
            // Only the photo branch shows the captured image container. The video branch leaves it
            // unchanged.
            uploadImageContainer.setVisibility(View.VISIBLE);
            uploadImage.setVisibility(View.VISIBLE);
            confirmGuideText.setText(R.string.dcf_carface_upload_page_info_pic);
            if (voiceOn && voiceSwitchVisible) {
                if (audioPlayer != null) {
                    audioPlayer.playAudio("carface_verify.mp3");
                }
            }
            confirmGuideText.setVisibility(View.VISIBLE);
            detectFunctionArea.setVisibility(View.GONE);
            detectOutlineImage.setVisibility(View.GONE);
            guideImage.setVisibility(View.GONE);
            uploadFunctionArea.setVisibility(View.VISIBLE);
            detectRect.setEnabled(false);

        } else {
            tipView.setVisibility(View.VISIBLE);
            // Clearing detectTip along with the text makes the next showDetectTip call with any
            // non-empty tip count as a change and update the view.
            detectTip = "";
            tipView.setText("");
            uploadImageContainer.setVisibility(View.INVISIBLE);
            uploadImage.setVisibility(View.GONE);
            detectFunctionArea.setVisibility(View.VISIBLE);
            uploadFunctionArea.setVisibility(View.GONE);
            confirmGuideText.setVisibility(View.GONE);
            guideImage.setVisibility(View.VISIBLE);
            detectOutlineImage.setVisibility(View.VISIBLE);
            detectRect.setEnabled(true);
        }
        // This runs after the main branch. Review hides every fallback widget; detection either
        // restores the fallback detail or brings back the FAQ entry.
        if (visible) {
            //上传页面，隐藏降级文案
            fallbackDetailArea.setVisibility(View.GONE);
            fallbackTextArea.setVisibility(View.GONE);
            shutterIcon.setVisibility(View.GONE);
        } else {
            if (fallbackDetailShown) {
                // Replaces the tip that was just cleared with a fixed hint, then rebuilds the
                // fallback detail and shutter.
                tipView.setText("请点击屏幕中央对焦");
                showFallbackDetail();
            } else {
                fallbackDetailArea.setVisibility(View.GONE);
                fallbackTextArea.setVisibility(View.GONE);
                shutterIcon.setVisibility(View.GONE);
                faqIcon.setVisibility(View.VISIBLE); // 未发生降级，展示FAQ入口
            }
        }

    }

    @Override
    public void playRecordAnimator(int duration) {
        recordingScanImage.setVisibility(View.VISIBLE);
        // The scan image starts one detectRect height above its place and moves to 0. Example: a
        // height of 400 animates from -400 to 0 over duration milliseconds.
        float translationY = -detectRect.getMeasuredHeight();
        ObjectAnimator recordAnimator = ObjectAnimator.ofFloat(recordingScanImage, "translationY", translationY, 0)
                .setDuration(duration);
        // While animatorSet exists, a later call only shows the scan image and does not start the
        // animator built above.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(recordAnimator);
            animatorSet.start();
        }
    }

    @Override
    public void stopRecordAnimator() {
        // Nothing happens if no animation is running. Clearing the set lets the next
        // playRecordAnimator start a new one.
        if (animatorSet != null) {
            recordingScanImage.setVisibility(View.INVISIBLE);
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void showFallbackText() {
        // On a second trigger after the detail has been shown, the method only stops the model
        // check and returns.
        if (fallbackDetailShown) {
            // 降级过一次详细文字提示后，直接关闭降级处理
            viewListener.onCloseModelCheck();
            return;
        }
        // The text area is re-enabled so a tap on it reaches onClick and starts
        // showFallbackDetail.
        fallbackTextArea.setEnabled(true);
        fallbackTextArea.setVisibility(View.VISIBLE);
        // 文案高亮
        ((TextView) findViewById(R.id.fallback_text_front))
                .setText(formatHighlightText(activity.getResources().getString(
                        R.string.dcf_car_fallback_guide_text), "请点击此处"));
    }

    /**
     * Moves the screen into manual capture mode. It hides FAQ and the fallback text, shows and
     * enables the shutter and the detail text, and marks fallbackDetailShown so later calls keep
     * this mode.
     */
    public final void showFallbackDetail() {
        fallbackDetailShown = true;
        faqIcon.setVisibility(View.GONE);
        shutterIcon.setEnabled(true);
        shutterIcon.setVisibility(View.VISIBLE);
        fallbackTextArea.setVisibility(View.GONE);
        fallbackDetailArea.setVisibility(View.VISIBLE);

        TextView label = findViewById(R.id.fallback_detail_text);
        // 文案高亮
        String template = activity.getResources().getString(R.string.dcf_car_fallback_detail);
        // The angle from setAngle fills the template and is highlighted.
        label.setText(formatHighlightText(template, angle));
    }

    /**
     * 标识、数字存在着色要求时，自行按照 %1$s 填入，使用参考：{@link #showFallbackDetail()} 函数
     */
    public static SpannableString formatHighlightText(String template, String key) {
        // The template must contain the literal %1$s, or indexOf returns -1 and setSpan fails. The
        // span starts where %1$s sits in the template, so the template must have no other format
        // specifier before it.
        String result = String.format(template, key);
        SpannableString ssb = new SpannableString(result);
        int start = template.indexOf("%1$s");
        int end = start;
        if (key != null) {
            // The span covers the key's length from start. For example, "Tap %1$s now" with key
            // "here" gives "Tap here now" and colors indexes 4 to 8.
            end += key.length();
        }
        // 定义前景颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7E33"));
        ssb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public void setAudioPlayer(ICarfaceAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Setting videoPlaying here is what makes setUploadPageVisible choose the video review branch.
     */
    public void setVideoPlayerVisible(boolean visible) {
        if (videoView != null) {
            if (visible) {
                videoPlaying = true;
                // The player is set up before the view is shown, so each show prepares the current
                // videoPath again.
                setupVideoPlayer();
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoPlaying = false;
                videoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void setupVideoPlayer() {
        // 创建一个隐藏的控制器
        MediaController controller = new MediaController(activity);
        controller.setVisibility(View.INVISIBLE);
        controller.show(Integer.MAX_VALUE);
        videoView.setMediaController(controller);
        videoView.setVideoPath(videoPath);
        //设置焦点
        videoView.requestFocus();
        // 设置videoView的监听器
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //开始播放视频
                mediaPlayer.start();
                mediaPlayer.setLooping(true);       // 循环播放
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and no completion callback follows.
                return true;
            }
        });
    }
}
