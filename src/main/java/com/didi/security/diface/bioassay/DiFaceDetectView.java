/*
 * Drives the face capture screen. onViewCreated binds the layout's views, wires the back,
 * agreement and voice controls to the listener, and places the wireframe at the round mask's arc
 * top. Callers then push state in: the title, tip, countdown and progress calls write text or
 * progress into those views. singleTipMode, switched on by setSingleTip, sends title and tip text
 * to detectTipText instead of the title and mask. progressAnimator is shared by updateProgress and
 * updateBackColor, so a later update can cancel an animation that is still running. The view
 * fields stay null until onViewCreated runs.
 */
package com.didi.security.diface.bioassay;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didi.security.diface.R;
import com.didi.security.diface.RoundMask;
import com.didichuxing.dfbasesdk.utils.SystemUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;

/**
 * Bio Assay 人脸采集的UI界面
 */
public class DiFaceDetectView extends BaseDetectView implements View.OnClickListener {
    /**
     * Root container, given a white background and returned by getRoot.
     */
    public RelativeLayout rootLayout;
    /**
     * Circular mask over the camera that holds progress, status and the hint message; it is also
     * returned as the detect rect.
     */
    public RoundMask roundMask;
    public TextView agreementText;
    public GLSurfaceView cameraView;
    public TextView detectTipText;
    public ImageView wireframeView;
    public TextView titleText;
    public TextView warnText;
    public TextView downtimeText;
    public TextView voiceButton;
    public LinearLayout actionTipLayout;
    public TextView uploadTipText;
    /**
     * When true, title, showDetectTip and actionTip write only to detectTipText; this class sets
     * it but never clears it.
     */
    public boolean singleTipMode = false;
    /**
     * Animator from the last forward progress step, kept so the next update can cancel it before
     * it changes the progress.
     */
    public ValueAnimator progressAnimator = null;

    @Override
    public int getLayout() {
        return R.layout.onesdk_face_detect_layout;
    }

    @Override
    public GLSurfaceView getCameraView() {
        return cameraView;
    }

    @Override
    public void onViewCreated(FragmentActivity activity, IDetectViewListener viewListener) {
        super.onViewCreated(activity, viewListener);

        // 保持屏幕高亮
        SystemUtils.changeAppBrightness(activity, 255);

        rootLayout = findViewById(R.id.rootView);
        rootLayout.setBackgroundColor(Color.WHITE);
        cameraView = findViewById(R.id.onesdk_face_gsv);
        roundMask = findViewById(R.id.onesdk_face_mask_view);

        agreementText = findViewById(R.id.onesdk_face_agreement_tv);
        agreementText.setOnClickListener(this);

        detectTipText = findViewById(R.id.detect_tip);
        titleText = findViewById(R.id.onesdk_face_title);
        warnText = findViewById(R.id.onesdk_face_warn);
        downtimeText = findViewById(R.id.onesdk_face_downtime_tip);

        voiceButton = findViewById(R.id.onesdk_face_voice);
        voiceButton.setOnClickListener(this);

        actionTipLayout = findViewById(R.id.onesdk_face_action_tips);
        uploadTipText = findViewById(R.id.onesdk_face_upload_tip);

        ImageView backImg = findViewById(R.id.onesdk_face_left_btn);
        backImg.setOnClickListener(this);

        ImageView wireframc = findViewById(R.id.onesdk_face_wireframe);
        this.wireframeView = wireframc;

        // Aligns the wireframe image with the top of the mask arc; the configuration-change
        // handlers reapply this offset after the mask resets its metrics.
        wireframc.setTranslationY(roundMask.getArcTop());
    }

    @Override
    public void setViewColor(GuideResponseResult.ViewColor layoutColor) {
        // If the theme colour can't be parsed, a fixed fallback colour is used for both the upload
        // tip and the warning.
        uploadTipText.setTextColor(ViewColorUtils.parseColor(layoutColor.themeColor, 0xFFFF7E33));
        warnText.setTextColor(ViewColorUtils.parseColor(layoutColor.themeColor, 0xFFFF7E33));
        Drawable drawable;
        // The SDK style picks a skinned warning icon; any style other than 1, 2 or 3 gets the
        // default icon.
        switch (OneSdkManager.getOneSdkParam().style) {
            case 1:
                drawable = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_hxz);
                break;
            case 2:
                drawable = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_pink);
                break;
            case 3:
                drawable = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0_blue);
                break;
            default:
                drawable = activity.getDrawable(R.drawable.onesdk_face_warn_scene_0);
                break;
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is first sized to
        // its minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        warnText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * In single-tip mode the title goes to detectTipText, otherwise to titleText.
     */
    public void title(String title) {
        if (singleTipMode) {
            detectTipText.setText(title);
        } else {
            titleText.setText(title);
        }
    }

    /**
     * Shows detectTipText, hides the title view, and makes later title and tip calls write only to
     * that one text.
     */
    public void setSingleTip() {
        detectTipText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        singleTipMode = true;
    }

    public void setWarnInfo(String tips) {
        warnText.setText(tips);
    }

    /**
     * status is passed straight through as the mask's progress value.
     */
    public void drawDynamicMask(int status) {
        roundMask.setProgress(status);
    }

    public void showActionTipView() {
        actionTipLayout.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.VISIBLE);
    }

    /**
     * The voice button becomes INVISIBLE, not GONE, so it keeps its space in the layout while the
     * action tips collapse.
     */
    public void hideActionTipView() {
        actionTipLayout.setVisibility(View.GONE);
        voiceButton.setVisibility(View.INVISIBLE);
    }

    /**
     * A count of zero or less hides the countdown but keeps its space; a positive count is shown
     * as plain digits, so 3 shows "3".
     */
    public void onDownTime(int hintTime) {
        if (hintTime <= 0) {
            downtimeText.setVisibility(View.INVISIBLE);
        } else {
            downtimeText.setVisibility(View.VISIBLE);
            downtimeText.setText(String.valueOf(hintTime));
        }
    }

    @Override
    public void setVoiceOn(boolean enable) {
        // Turning voice on only swaps the button image by style. Turning it off also sets media
        // volume to 0, and turning it on again does not restore the volume here.
        if (enable) {
            switch (OneSdkManager.getOneSdkParam().style) {
                case 1:
                    voiceButton.setBackgroundResource(R.drawable.onesdk_bio_voice_on_hxz);
                    break;
                case 2:
                    voiceButton.setBackgroundResource(R.drawable.onesdk_bio_voice_on_pink);
                    break;
                case 3:
                    voiceButton.setBackgroundResource(R.drawable.onesdk_bio_voice_on_blue);
                    break;
                default:
                    voiceButton.setBackgroundResource(R.drawable.onesdk_bio_voice_on);
                    break;
            }
        } else {
            voiceButton.setBackgroundResource(R.drawable.onesdk_bio_voice_off);
            SystemUtils.changeMediaVolume(activity, 0);
        }
    }

    @Override
    public void showDetectTip(String tipMessage) {
        // In single-tip mode the message replaces the text as given, even when empty. Otherwise an
        // empty or null message is replaced on the mask by the not-centered prompt.
        if (singleTipMode) {
            detectTipText.setText(tipMessage);
            return;
        }
        roundMask.setHintMessage(TextUtils.isEmpty(tipMessage) ?
                OneSdkManager.getString(R.string.safety_face_error_not_centered) : tipMessage);
    }

    /**
     * Always reports the page as visible.
     */
    @Override
    public boolean isDetectPageVisible() {
        return true;
    }

    /**
     * In single-tip mode the title is dropped and only text is shown; otherwise title goes to the
     * title view and text becomes the mask hint.
     */
    public void actionTip(String title, String text) {
        if (singleTipMode) {
            detectTipText.setText(text);
        } else {
            this.title(title);
            roundMask.setHintMessage(text);
        }
    }

    /**
     * Turns progress out of total into a 0–100 value and moves the mask to it. A lower value jumps
     * at once; an equal or higher value animates over 300 ms from the mask's current value.
     */
    public void updateProgress(int progress, int total) {
        if (roundMask != null) {
            // Progress at or above total gives 100, so a zero total with non-negative progress
            // never reaches the division. Otherwise 3 of 4 gives 1.0 * 3 / 4 * 100 = 75; the float
            // factor stops integer division from truncating to 0.
            int value = progress >= total ? 100 : (int) (1.0f * progress / total * 100);
            // A running animation is cancelled first, so it can't push the mask back above the
            // lower value.
            if (value < roundMask.getProgress()) {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                roundMask.setProgress(value);
            } else {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                // The animation starts from the mask's current progress, which may be
                // mid-animation, so back-to-back updates carry on smoothly.
                progressAnimator = ValueAnimator.ofInt(roundMask.getProgress(), value).setDuration(300);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int cur = (int)animation.getAnimatedValue();
                        roundMask.setProgress(cur);
                    }
                });
                progressAnimator.start();
            }
        }
    }

    /**
     * A running animation is cancelled only when the new progress is below the mask's, so it can't
     * overwrite the lower value; otherwise it keeps running while the status changes.
     */
    public void updateBackColor(int status, int progress) {
        if (progress < roundMask.getProgress() && progressAnimator != null) {
            progressAnimator.cancel();
        }
        roundMask.updateStatus(status, progress);
    }

    /**
     * Modes 2 and 4 also show the upload tip; any other mode only finishes the mask and hides the
     * countdown.
     */
    public void onUpload(int uploadMode) {
        if (roundMask != null) {
            roundMask.onFaceOk();
        }
        if (uploadMode == 2 || uploadMode == 4) {
            uploadTipText.setVisibility(View.VISIBLE);
        }
        if (downtimeText != null) {
            downtimeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops the mask's rect animation and hides the countdown; does nothing if the mask was never
     * bound.
     */
    public void onUploadDone() {
        if (roundMask != null) {
            roundMask.cancelRectAnim();
            if (downtimeText != null) {
                downtimeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An empty or null URL leaves the wireframe untouched; otherwise the image is loaded into it
     * and it is made visible.
     */
    public void wireframe(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            DiSafetyImageLoader.with(activity).load(imgUrl).into(wireframeView);
            wireframeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each of the three registered click targets to one listener callback; any other id
        // is ignored.
        int id = v.getId();
        if (id == R.id.onesdk_face_left_btn) {
            viewListener.onClickClose();
        } else if (id == R.id.onesdk_face_agreement_tv) {
            viewListener.onClickRequire();
        } else if (id == R.id.onesdk_face_voice) {
            viewListener.onClickVoice();
        }
    }

    public View getRoot() {
        return rootLayout;
    }

    @Override
    public View getDetectRect() {
        return roundMask;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Mask metrics are reset before the arc top is read, so the wireframe offset follows the
        // new layout.
        roundMask.resetDisplayMetrics();
        if (wireframeView != null) {
            wireframeView.setTranslationY(roundMask.getArcTop());
        }
    }

    /**
     * Same steps as the override, for callers that have no Configuration to pass.
     */
    public void onConfigurationChanged() {
        roundMask.resetDisplayMetrics();
        if (wireframeView != null) {
            wireframeView.setTranslationY(roundMask.getArcTop());
        }
    }

    @Override
    public int getCameraViewWidth() {
        // Measured size is 0 until the camera view has gone through a layout pass.
        return cameraView.getMeasuredWidth();
    }

    @Override
    public int getCameraViewHeight() {
        return cameraView.getMeasuredHeight();
    }

    public RoundMask getRoundMask() {
        return roundMask;
    }

    public FragmentActivity getActivity() {
        return activity;
    }
}
