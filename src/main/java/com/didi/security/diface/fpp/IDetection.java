/*
 * Drives the liveness-check prompt views: a flipper of hint images, one per step, plus a title
 * line, a voice indicator and a round mask with hint text. detectionTypeInit must run first; it
 * turns the integer flow into detection types and adds one image child per step. changeType then
 * advances the flipper and sets the tip for each new step, checkFaceTooLarge swaps the title while
 * the face is too large, and restartActionAnims returns to the first child. After onDestroy clears
 * the context, the methods that check it return without touching the views.
 */
package com.didi.security.diface.fpp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.didi.security.diface.R;
import com.didi.security.diface.RoundMask;
import com.didi.security.diface.bioassay.DiFaceGuideResponseResult;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.diface.DiFaceModel;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;

/**
 * 面部检测文字、动画等 View 的适配
 */
public class IDetection {
    /**
     * Tip of the current step; it stays null until changeType runs, and while it is null
     * checkFaceTooLarge does nothing.
     */
    public String currentTip;
    /**
     * Counts flipper advances since the last restart; restartActionAnims resets it to 0 and shows
     * that child.
     */
    public int actionIndex = 0;
    public Context context;
    public final TextView titleView;
    public final ViewFlipper actionContainer;
    public final TextView voiceView;
    public final RoundMask maskView;
    public final DiFaceGuideResponseResult.GifResource gifResource;
    public ArrayList<Detector.DetectionType> mDetectionSteps;

    public IDetection(Context context, View root, DiFaceGuideResponseResult.GifResource gifResource) {
        this.context = context;
        this.gifResource = gifResource;
        actionContainer = root.findViewById(R.id.onesdk_face_action_container);
        titleView = root.findViewById(R.id.onesdk_face_title);
        voiceView = root.findViewById(R.id.onesdk_face_voice);
        maskView = root.findViewById(R.id.onesdk_face_mask_view);
    }

    public void changeType(final Detector.DetectionType detectionType, long faceId) {
        if (context == null) {
            return;
        }
        voiceView.setVisibility(View.VISIBLE);
        // Each call moves to the next image child, so calls should follow the order of the flow
        // given to detectionTypeInit.
        actionContainer.showNext();
        actionIndex++;
        currentTip = getTips(detectionType);
        // 设置文字
        titleView.setText(currentTip);
        // The mask hint is the step's tip with "请" in front of it.
        String hint = "请" + currentTip;
        maskView.setHintMessage(hint);
    }

    public void checkFaceTooLarge(boolean faceTooLarge) {
        if (context == null) {
            return;
        }
        if (currentTip == null || titleView == null) {
            return;
        }
        // While the face is too large the title shows the warning, set only if it is not already
        // showing; once the condition clears, the step's tip returns only if the warning is what
        // is on screen.
        if (faceTooLarge) {
            if (titleView.getText().toString().equals(context.getString(R.string.safety_fpp_too_large))) {
                return;
            }
            titleView.setText(R.string.safety_fpp_too_large);
            return;
        }
        if (titleView.getText().toString().equals(context.getString(R.string.safety_fpp_too_large))) {
            titleView.setText(currentTip);
        }
    }

    public void detectionTypeInit(int[] detectFlow) {
        if (detectFlow == null || detectFlow.length == 0) {
            // A null or empty flow falls back to the single ordinal 3, which maps to the
            // shake-head animation and tip.
            detectFlow = new int[]{3};
        }
        mDetectionSteps = new ArrayList<>(detectFlow.length);
        // 添加子 View
        for (int flow : detectFlow) {
            // Each entry is an index into the enum's values, so it must lie between 0 and
            // values().length - 1, or the array access throws.
            Detector.DetectionType detectKey = Detector.DetectionType.values()[flow];
            mDetectionSteps.add(detectKey);

            boolean hasLocal = false;
            try {// 检查失败时按无本地模型处理
                // Any Throwable is swallowed and counted as no local model, so the GIF resources
                // passed in are used instead.
                hasLocal = DiFaceModel.hasLocalModel();
            }catch (Throwable throwable){ }

            String defaultGif;
            // 按检测类型的序号选择提示动画
            switch (detectKey.ordinal()) {
                case 4:
                case 8:
                case 9:
                    defaultGif = hasLocal?"file:///android_asset/liveness_head_pitch.gif":gifResource.nod;
                    break;
                case 5:
                case 6:
                case 3:
                    defaultGif = hasLocal?"file:///android_asset/liveness_head_yaw.gif":gifResource.shakeHead;
                    break;
                case 2:
                    defaultGif = hasLocal?"file:///android_asset/liveness_mouth_open_closed.gif":gifResource.openMouth;
                    break;
                case 1:
                    defaultGif = hasLocal?"file:///android_asset/liveness_eye_open_closed.gif":gifResource.blink;
                    break;
                default:
                    defaultGif = "";
                    break;
            }
            ImageView imageView = new ImageView(context);
            if (TextUtils.isEmpty(defaultGif)) {
                imageView.setImageResource(R.drawable.onesdk_face_action_tip_default);
            } else {
                // The default drawable serves as the placeholder while the image loads and as the
                // fallback if loading fails.
                DiSafetyImageLoader.with(context)
                        .load(defaultGif)
                        .error(R.drawable.onesdk_face_action_tip_default)
                        .placeholder(R.drawable.onesdk_face_action_tip_default)
                        .into(imageView);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            actionContainer.addView(imageView, params);
        }
        // 设置动画
        Animation in = AnimationUtils.loadAnimation(context, R.anim.onesdk_face_liveness_rightin);
        Animation out = AnimationUtils.loadAnimation(context, R.anim.onesdk_face_liveness_leftout);
        actionContainer.setInAnimation(in);
        actionContainer.setOutAnimation(out);
    }

    /**
     * Maps the step's ordinal to a string resource with the same grouping as the animations,
     * except that 5 and 6 get separate left and right prompts; ordinals without a case return
     * null.
     */
    private String getTips(Detector.DetectionType type) {
        String detectStepsTips = null;
        if (context == null) {
            return "";
        }
        // 按检测类型的序号选择提示文字
        switch (type.ordinal()) {
            case 1:
                detectStepsTips = context.getString(R.string.safety_face_blink_eye_s);
                break;
            case 2:
                detectStepsTips = context.getString(R.string.safety_face_open_mouth_s);
                break;
            case 3:
                detectStepsTips = context.getString(R.string.safety_face_shake_head_s);
                break;
            case 4:
            case 8:
            case 9:
                detectStepsTips = context.getString(R.string.safety_face_nod_s);
                break;
            case 5:
                detectStepsTips = context.getString(R.string.safety_fpp_pos_yaw_left);
                break;
            case 6:
                detectStepsTips = context.getString(R.string.safety_fpp_pos_yaw_right);
                break;
        }
        return detectStepsTips;
    }

    public void onDestroy() {
        context = null;
    }

    public void restartActionAnims() {
        actionIndex = 0;
        // Hides the voice indicator and restores the start prompt; unlike the other methods, this
        // one does not check the context.
        voiceView.setVisibility(View.INVISIBLE);
        actionContainer.setDisplayedChild(actionIndex);
        titleView.setText(R.string.safety_fpp_detect_start);
    }
}
