/*
 * Drives one card-capture step through an intro page, a live camera detection page, a recorded
 * recognition phase and an upload step, tracked by the stage field. Callers construct it with a
 * card and call start; the start-detection button then opens the camera through the shared
 * recorder. The recorder reports position, wrong-label, quality and recording events back through
 * the RecordListener callbacks. Those callbacks update the warning text, the scanner-rect colour,
 * voice prompts and a timed recognition animation, while the trace helpers send key events tagged
 * with the card name. Host lifecycle calls pause, resume or tear down the recorder and media
 * player, and notifyListener reports completion on the UI thread.
 */
package com.didi.safety.god2020.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RawRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.god.http.Card;
import com.didi.safety.god.http.SafetyTraceEventHandler;
import com.didi.safety.god.manager.GodManager;
import com.didi.safety.god.task.TaskType;
import com.didi.safety.god.ui.CaptureRequestsFragment;
import com.didi.safety.god.ui.CardDetectionActivity;
import com.didi.safety.god.ui.DetectionRectBgDrawables;
import com.didi.safety.god.ui.GLSurfaceRecorder;
import com.didi.safety.god.ui.HollowEffectView;
import com.didi.safety.god.ui.PosSizeInfo;
import com.didi.safety.god.ui.utils.GLSurfaceUtils;
import com.didi.safety.god.util.IMediaPlayer;
import com.didi.safety.god.util.LogUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sec.algo.RawDetectInfo;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.utils.UIHandler;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click handler for both layouts and as the recorder's listener, so one instance
 * stays bound to one pair of layouts and one recorder.
 */
public abstract class DetectionTask implements View.OnClickListener, GLSurfaceRecorder.RecordListener {

    protected final FragmentActivity activity;
    private final View prepareLayout;
    private final View detectionLayout;
    private final GLSurfaceRecorder recorder;
    /**
     * Read once from the global config at construction, so later config changes do not alter this
     * task's countdown length.
     */
    private final int recognizeSeconds;

    private FrameLayout previewRect;
    private ImageView focusIcon;
    private ImageView coverLayerIcon;
    private TextView weakWarnText;
    private FrameLayout realRect;
    private TextView labelTitle;
    private HollowEffectView hollowEffectView;
    private FrameLayout recognizeRect;
    private ImageView animatorView;
    private TextView recognizeTitle;
    private TextView recognizeCountdown;

    private ImageView cardPreview;
    private TextView cardPreviewTitle;
    private TextView cardPreviewRequests;
    private TextView selectLocalPicView;
    private ImageView voiceIcon;

    private View bgGrid;
    private AnimatorSet animatorSet;

    int screenWidth;
    int screenHeight;
    /**
     * Pixel offset that moves the focus icon from its laid-out position so its centre sits at the
     * last touch in the real rect; startRecording resets it to zero.
     */
    private float transX;
    private float transY;
    /**
     * Set when a too-far or too-close warning is shown, so that focus is requested once the
     * distance becomes acceptable again.
     */
    private boolean distanceWarned;

    private boolean isLast;

    protected int algoType;
    protected String cardDesc;
    protected final Card card;
    /**
     * Gates touch and tap focus and the pause/resume hooks, which act only in 1, and the back
     * button, which is ignored in 2.
     */
    private int stage; // 0: preview, 1: detect, 2: video record. 3: upload
    /**
     * True while the detection page shows a picture chosen from local storage; showDetectionPage
     * then leaves stage untouched, and showPreview clears the flag.
     */
    protected boolean fromLocalPic;
    private SPHelper prefs;
    private IMediaPlayer mediaPlayer;
    private boolean voiceOn;
    private TaskListener listener;

    public DetectionTask(FragmentActivity activity, View prepareLayout, View detectionLayout, GLSurfaceRecorder recorder, Card card) {
        this.activity = activity;
        this.prepareLayout = prepareLayout;
        this.detectionLayout = detectionLayout;
        this.recorder = recorder;
        this.card = card;
        recognizeSeconds = GodManager.getInstance().getConfig().recognizeSeconds;

        // An explicit algorithm type on the card wins; otherwise it is derived from the card name.
        // Later sound choices switch on this code: 3 and 5 for wrong-label prompts, 8 and 88 for
        // upload and quality prompts.
        if (card.getAlgoType() != null) {
            algoType = card.getAlgoType();
        } else {
            algoType = TaskType.toTaskCode(card.getCardName());
        }

        // A blank or whitespace-only image description falls back to the label registered for
        // algoType.
        if (card.getCardImgDesc() != null && card.getCardImgDesc().trim().length() > 0) {
            cardDesc = card.getCardImgDesc();
        } else {
            cardDesc = TaskType.getLabel(algoType);
        }

        // Persists the voice on/off choice across tasks under the key voice_on.
        prefs = new SPHelper(activity, "safety_god_prefs");
        mediaPlayer = IMediaPlayer.getInstance();
    }

    public final void markLast() {
        isLast = true;
    }

    protected final boolean isLast() {
        return isLast;
    }

    /**
     * Binds views from both layouts and wires their listeners. It must run before showPreview,
     * because showCardPreview and playSound rely on the preview views and on the voiceOn value
     * loaded here.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        if (card != null) {
            // Copies the card's screen-model flag into the shared global config, so it affects any
            // code that reads that config after this task starts.
            if (card.getScreenModelSwitch()) {
                GodManager.getInstance().getConfig().screenModelSwitch = true;
            } else {
                GodManager.getInstance().getConfig().screenModelSwitch = false;
            }
        }
        //主页面
        prepareLayout.findViewById(R.id.start_detection).setOnClickListener(this);
        prepareLayout.findViewById(R.id.back_layout).setOnClickListener(this);
        selectLocalPicView = prepareLayout.findViewById(R.id.select_local_pic);
        cardPreview = prepareLayout.findViewById(R.id.card_preview);
        cardPreviewTitle = prepareLayout.findViewById(R.id.card_preview_title);
        cardPreviewRequests = prepareLayout.findViewById(R.id.card_preview_requests);
        selectLocalPicView.setOnClickListener(this);
        selectLocalPicView.setVisibility(card.supportLocalPic ? View.VISIBLE : View.GONE);
        voiceIcon = prepareLayout.findViewById(R.id.voice_icon);
        voiceIcon.setOnClickListener(this);
        // Defaults to on when no choice has been stored.
        voiceOn = (boolean) prefs.get("voice_on", true);
        voiceIcon.setImageResource(voiceOn ? R.drawable.safety_god_voice_on : R.drawable.safety_god_voice_off);
        //拍摄页面
        hollowEffectView = detectionLayout.findViewById(R.id.detection_hollow_effect_view);
        labelTitle = detectionLayout.findViewById(R.id.detection_label_title);
        realRect = detectionLayout.findViewById(R.id.detection_real_rect);
        realRect.setOnClickListener(this);
        // 检测对焦位置
        realRect.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only during live detection, computes the offset that would centre the focus icon
                // on the touch point. Example: an icon at left 100, top 200, sized 60 by 60,
                // touched at (250, 300) gives x 220 and y 270, so transX is 120 and transY is 70.
                if (stage == 1) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        int left = focusIcon.getLeft();
                        int top = focusIcon.getTop();
                        int w = focusIcon.getWidth();
                        int h = focusIcon.getHeight();
                        LogUtils.d("down focusIcon, left===" + left + ", w=" + w + ", top=" + top + ", h=" + h);
                        float x = event.getX() - w / 2.f;
                        float y = event.getY() - h / 2.f;
                        LogUtils.d("down x===" + x + ", y=" + y);
                        transX = x - left;
                        transY = y - top;
                        LogUtils.d("down transX===" + transX + ", transY=" + transY);
                    }
                }
                // Returning false leaves the event unconsumed, so the rect's click listener still
                // runs and calls resumeFocus, which applies this offset.
                return false;
            }
        });
        // 屏幕自适应
        realRect.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the surface adjustment run only once, after
                // the first layout pass.
                realRect.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                realRect.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GLSurfaceView camera = detectionLayout.findViewById(R.id.detection_gl_camera_view);
                        // Resizes the GL camera surface to the real rect using the configured
                        // preview width and height, 200 ms after that layout.
                        GLSurfaceUtils.adjustSurfaceView(camera, realRect,
                                GodManager.getInstance().getConfig().previewWidth,
                                GodManager.getInstance().getConfig().previewHeight);
                    }
                }, 200);
            }
        });
        previewRect = detectionLayout.findViewById(R.id.detection_preview_rect);
        focusIcon = detectionLayout.findViewById(R.id.detection_focus_icon);
        weakWarnText = detectionLayout.findViewById(R.id.detection_weak_warn_text);
        coverLayerIcon = detectionLayout.findViewById(R.id.detection_cover_layer_icon);
        //识别
        recognizeRect = detectionLayout.findViewById(R.id.detection_recognize_rect);
        bgGrid = detectionLayout.findViewById(R.id.detection_bg_grid);
        animatorView = detectionLayout.findViewById(R.id.detection_animator_view);
        recognizeTitle = detectionLayout.findViewById(R.id.detection_recognize_title);
        recognizeCountdown = detectionLayout.findViewById(R.id.detection_recognize_countdown);

        detectionLayout.findViewById(R.id.back_layout).setOnClickListener(this);
        detectionLayout.findViewById(R.id.detection_label_req_icon).setOnClickListener(this);
    }

    /**
     * Views are bound before the listener is stored and the intro page shown; calling this again
     * rebinds listeners on the same views.
     */
    public final void start(TaskListener listener) {
        LogUtils.d("start, cardDesc====" + cardDesc + ", is last? " + isLast);
        initViews();
        this.listener = listener;
        showPreview();
    }

    private void showPreview() {
        // Stops any running camera preview, so returning here through restart leaves the camera
        // idle while the intro page shows.
        prepareRecorder();
        showCardPreview(cardDesc, card.getCardReqContent(activity), card.getPreviewUrl());
        activity.setContentView(prepareLayout);
        stage = 0;
        // Clearing the local-picture flag lets the next showDetectionPage move stage to live
        // detection again.
        fromLocalPic = false;
        playSound(R.raw.safety_god_sound_step_intro);
    }

    private void playSound(@RawRes int resId) {
        LogUtils.d("playSound, voiceOn===" + voiceOn + ", res=" + resId);
        if (voiceOn) {
            mediaPlayer.play(resId);
        }
    }

    /**
     * Wrong-label prompts are voiced only for algorithm types 3 and 5, and only when voice is on.
     */
    private void playWrongLabelSound(@RawRes int resId) {
        if (voiceOn) {
            if (algoType == 3 || algoType == 5) {
                mediaPlayer.play(resId);
            }
        }
    }

    private void showCardPreview(String title, String requests, String previewUrl) {
        cardPreviewTitle.setText(title);
        // Requests are rendered as HTML; with no preview URL, the card image view keeps whatever
        // it showed before.
        cardPreviewRequests.setText(Html.fromHtml(requests));
        if (!TextUtils.isEmpty(previewUrl)) {
            DiSafetyImageLoader.with(activity)
                    .load(previewUrl)
                    .placeholder(R.drawable.safety_preview_default)
                    .into(cardPreview);
        }
    }

    /**
     * Switches to the detection page before opening the camera. On failure the attempt is still
     * traced, a toast is shown and the whole activity finishes instead of returning to the intro
     * page.
     */
    final void openCamera() {
        showDetectionPage();
        recorder.setRecordListener(this);
        boolean opened = recorder.openCamera(algoType, card.getCardName(), card.getPicAutoDect());
        traceStartCapture(opened);
        if (opened) {
            hollowEffectView.setTargetView(realRect);
            startPreview();
        } else {
            ToastHelper.showShort(activity, R.string.safety_god_open_camera_fail);
            activity.finish();
        }
    }

    private void showDetectionPage() {
        if (!fromLocalPic) {
            // A local picture leaves stage as it was, so moving to this page does not by itself
            // enable the stage-1 touch focus or pause/resume handling.
            stage = 1;
        }
        DetectionRectBgDrawables.setBackground(realRect, R.drawable.safety_detection_scanner_rect_orange);
        previewRect.setVisibility(View.VISIBLE);
        recognizeRect.setVisibility(View.INVISIBLE);
        focusIcon.setTranslationX(0);
        focusIcon.setTranslationY(0);

        labelTitle.setText(cardDesc);
        String cardName = card.getCardName();
        // Only card name S1 gets the ID-card overlay, and resource 0 clears it for other cards; C1
        // also shows the car overlay and the C1 recognition message.
        if ("S1".equals(cardName)) {
            coverLayerIcon.setImageResource(R.drawable.safety_detection_cover_layer_idcard);
        } else {
            coverLayerIcon.setImageResource(0);
        }
        boolean c1 = "C1".equals(cardName);
        detectionLayout.findViewById(R.id.detection_cover_layer_car).setVisibility(c1 ? View.VISIBLE : View.GONE);
        recognizeTitle.setText(c1 ? R.string.safety_god_read_detect_info_msg_C1 : R.string.safety_god_read_detect_info_msg);

        activity.setContentView(detectionLayout);
    }

    private void traceStartCapture(boolean success) {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "STARTCAPTURE");
        params.put("collectType", card.getCardName());
        params.put("errMsg", success ? "" : "open camera failed");
        SafetyTraceEventHandler.trace(params);
    }

    /**
     * Starts autofocus and shows the focus icon for 2 s. Removing the pending hide first restarts
     * the timer, so an older post cannot hide the icon early.
     */
    private void startPreview() {
        recorder.startAutoFocus();
        focusIcon.setVisibility(View.VISIBLE);
        UIHandler.removeCallbacks(hideFocusIconTask);
        UIHandler.postDelayed(2000L, hideFocusIconTask);
    }

    protected final void onUploadStep() {
        stage = 3;
        int sound;
        // Upload prompt: algoType 8 uses the C1 sound, 88 the C2 sound, and any other type the
        // generic one.
        switch (algoType) {
            case 8:
                sound = R.raw.safety_god_sound_step_upload_c1;
                break;
            case 88:
                sound = R.raw.safety_god_sound_step_upload_c2;
                break;
            default:
                sound = R.raw.safety_god_sound_step_upload;
        }
        playSound(sound);
    }

    private final Runnable hideFocusIconTask = new Runnable() {
        @Override
        public void run() {
            focusIcon.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Acts only during live detection: it requests focus and shows the icon at the last touch
     * offset for 2 s, restarting the hide timer.
     */
    private void resumeFocus() {
        if (stage == 1) {
            recorder.requestFocus();
            focusIcon.setVisibility(View.VISIBLE);
            focusIcon.setTranslationX(transX);
            focusIcon.setTranslationY(transY);
            UIHandler.removeCallbacks(hideFocusIconTask);
            UIHandler.postDelayed(2000L, hideFocusIconTask);
        }
    }

    public final void traceRequestFocus() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "REQFOCUS");
        params.put("collectType", card.getCardName());
        SafetyTraceEventHandler.trace(params);
    }

    /**
     * Adds collectType to the caller's own map before sending it, so the passed map is changed.
     */
    public final void traceEvent(Map<String, Object> params) {
        params.put("collectType", card.getCardName());
        SafetyTraceEventHandler.trace(params);
    }

    public final String getCardName() {
        return card.getCardName();
    }

    protected final void setRedRect() {
        DetectionRectBgDrawables.setBackground(realRect, R.drawable.safety_detection_scanner_rect_red);
    }

    @Override
    public final void onPosSizeInfo(PosSizeInfo inf) {
        int sound;
        // A distanceState above zero means a distance problem, with 1 meaning too far and any
        // other positive value too close; distance takes priority over centring.
        if (inf.distanceState > 0) {
            boolean isTooFar = (inf.distanceState == 1);
            weakWarnText.setText(isTooFar ? R.string.safety_god_detection_dis_too_far : R.string.safety_god_detection_dis_too_close);
            weakWarnText.setVisibility(View.VISIBLE);
            sound = isTooFar ? R.raw.safety_god_sound_too_far : R.raw.safety_god_sound_too_close;
            distanceWarned = true;
        } else if (inf.notCentered) {
            weakWarnText.setText(R.string.safety_god_detection_pos_not_centered);
            weakWarnText.setVisibility(View.VISIBLE);
            sound = R.raw.safety_god_sound_pos_not_centered;
        } else {
            weakWarnText.setText("");
            weakWarnText.setVisibility(View.INVISIBLE);
            // Zero is passed to playSound when no warning applies.
            sound = 0;
            // The distance has just been corrected after a warning, so focus is requested once and
            // the flag is cleared until the next distance warning.
            if (distanceWarned) {
                resumeFocus();
                distanceWarned = false;
            }
        }
        playSound(sound);
    }

    @Override
    public void onWrongLabel() {
        weakWarnText.setText("");
        weakWarnText.setVisibility(View.INVISIBLE);
        // Type 3 picks the x1 prompt and every other type x2; playWrongLabelSound then drops it
        // unless the type is 3 or 5, so type 5 ends up with x2.
        int sound = algoType == 3 ? R.raw.safety_god_sound_wrong_label_x1 : R.raw.safety_god_sound_wrong_label_x2;
        playWrongLabelSound(sound);
    }

    @Override
    public void onQualityFail(int failReason) {
        int sound;
        // For algoType 8, reason 1 selects the no-car/no-door prompt and any other reason the
        // too-dark one; other types choose between the b and r prompts the same way.
        if (algoType == 8) {
            sound = failReason == 1 ? R.raw.safety_god_sound_no_good_quality_c1_nocarnodoor : R.raw.safety_god_sound_no_good_quality_c1_toodark;
        } else {
            sound = failReason == 1 ? R.raw.safety_god_sound_no_good_quality_b : R.raw.safety_god_sound_no_good_quality_r;
        }
        playSound(sound);
    }

    /**
     * Returns from recognition to live detection: the rect turns orange again and detection
     * restarts on the recorder. The focus offset is reset, so the icon reappears at its default
     * spot.
     */
    public final void startRecording() {
        stage = 1;
        DetectionRectBgDrawables.setBackground(realRect, R.drawable.safety_detection_scanner_rect_orange);
        previewRect.setVisibility(View.VISIBLE);
        recognizeRect.setVisibility(View.INVISIBLE);
        recorder.restartDetect(algoType, card.getCardName(), card.getPicAutoDect());
        transX = 0;
        transY = 0;
        resumeFocus();
    }

    public final void restart() {
        showPreview();
    }

    protected final void prepareRecorder() {
        recorder.stopPreview();
    }

    protected final void releaseRecorder() {
        recorder.stopRecord();
    }

    public final void quit() {
        LogUtils.d("quitTask===");
    }

    /**
     * Acts only when an animation set exists; clearing it lets the next onVideoRecordStart build a
     * fresh one.
     */
    final void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
            recognizeRect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.start_detection) {
            openCamera();
        } else if (id == R.id.back_layout) { //预览页返回。拍摄页返回
            // Back is ignored while the video is recording (stage 2).
            if (stage == 2) return;
            activity.onBackPressed();
        } else if (id == R.id.detection_label_req_icon) { // 拍摄页面，查看拍摄指引
            onRequestsShown();
            // Shows the capture requests over the detection page in the fragment container. Adding
            // the transaction to the back stack lets back close it, and commitAllowingStateLoss
            // avoids an exception if state was already saved.
            CaptureRequestsFragment fragment = CaptureRequestsFragment.newInstance(card.getPreviewUrl(), cardDesc, card.getCardReqContent(activity), 0);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.detection_fragment_container, fragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else if (id == R.id.detection_real_rect) { // 拍摄页面，点击对焦
            resumeFocus();
        } else if (id == R.id.select_local_pic) {
            traceSelectLocalPic();
            CardDetectionActivity.selectLocalPic(activity);
        } else if (id == R.id.voice_icon) {
            // Toggles voice and persists the choice; turning it off also stops any prompt already
            // playing.
            voiceOn = !voiceOn;
            voiceIcon.setImageResource(voiceOn ? R.drawable.safety_god_voice_on : R.drawable.safety_god_voice_off);
            prefs.put("voice_on", voiceOn).apply();
            if (!voiceOn) {
                mediaPlayer.stop();
            }
        }
    }

    private void onRequestsShown() {

    }

    private void traceSelectLocalPic() {
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", "SELECTLOCALPIC");
        params.put("collectType", card.getCardName());
        SafetyTraceEventHandler.trace(params);
    }

    public final void pauseRecorder() {
        recorder.onPause();
    }

    public final void resumeRecorder() {
        recorder.onResume();
    }

    protected final void notifyListener() {
        // Posted to the UI thread so callers on any thread can report completion; it does nothing
        // if start has not stored a listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    public final void onFinish() {
        onUploadFinished();
    }

    private void onUploadFinished() {

    }

    private void releaseCamera() {
        recorder.closeCamera();
    }

    @Override
    public final void onVideoRecordStart(GLSurfaceRecorder.VideoInfo info) {
        // Recording has begun: the rect turns blue, the preview rect is hidden, and the
        // recognition prompt and trace fire immediately.
        stage = 2;
        DetectionRectBgDrawables.setBackground(realRect, R.drawable.safety_detection_scanner_rect_blue);
        previewRect.setVisibility(View.INVISIBLE);
        playSound(R.raw.safety_god_sound_step_recognize);
        traceStartVideo();
        // After 800 ms the recognition overlay appears, and three animations run together on a
        // linear interpolator.
        detectionLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                recognizeRect.setVisibility(View.VISIBLE);

                // Example: a recognizeSeconds of 3 gives 3000 ms, so the grid fades in over 2000
                // ms while the scan line and countdown take the full 3000 ms.
                long duration = recognizeSeconds * 1000;
                LogUtils.d("recognize animation total duration===" + duration);

                ObjectAnimator bgAlphaAnim = ObjectAnimator.ofFloat(bgGrid, "alpha", 0, 1).setDuration(duration * 2 / 3);

                int animatorWidth = animatorView.getHeight();
                // The scan line moves from half its height above the rect top to the rect height
                // minus its own height. With a height of 40 and a rect of 400, that is -20 to 360;
                // the halving uses integer division, so a height of 41 also starts at -20.
                float start = -1 * animatorWidth / 2;
                float end = realRect.getHeight() - animatorWidth;
                ObjectAnimator translateAnim = ObjectAnimator.ofFloat(animatorView, "translationY", start, end).setDuration(duration);

                // Counts whole seconds down to 0 and updates the text only when the shown value
                // changes, rather than on every frame.
                ValueAnimator countdownAnim = ValueAnimator.ofInt(recognizeSeconds, 0).setDuration(duration);
                countdownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        String countdown = String.valueOf(animation.getAnimatedValue());
                        if (!TextUtils.equals(countdown, recognizeCountdown.getText())) {
                            recognizeCountdown.setText(countdown);
                        }
                    }
                });

                // A set left over from an earlier recording is not replaced, so new animations
                // start only after cancelAnimation has cleared it.
                if (animatorSet == null) {
                    animatorSet = new AnimatorSet();
                    animatorSet.setInterpolator(new LinearInterpolator());
                    animatorSet.playTogether(bgAlphaAnim, translateAnim, countdownAnim);
                    animatorSet.start();
                }
            }
        }, 800);
    }

    private void traceStartVideo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "STARTVID");
        params.put("collectType", card.getCardName());
        SafetyTraceEventHandler.trace(params);
    }

    /**
     * Only live detection pauses the recorder and stops the preview; other stages leave the
     * recorder running.
     */
    public final void onPauseTask() {
        if (stage == 1) {
            pauseRecorder();
            prepareRecorder();
        }
    }

    public final void onResumeTask() {
        // Restarts the preview only if it was stopped, mirroring onPauseTask.
        if (stage == 1) {
            resumeRecorder();
            if (recorder.isPreviewStopped()) {
                recorder.startPreview();
            }
        }
    }

    /**
     * Closes the camera before releasing the recorder and then the shared media player; nothing in
     * this class reopens them.
     */
    public final void release() {
        releaseCamera();
        recorder.release();
        mediaPlayer.release();
    }

    /**
     * Shows the detection page for a local picture without opening the camera; fromLocalPic is set
     * first so that showDetectionPage leaves stage unchanged.
     */
    public void showLocalPic(Uri uri) {
        fromLocalPic = true;
        showDetectionPage();
        hollowEffectView.setTargetView(realRect);
    }

    /**
     * Passes detection of a supplied bitmap to the recorder, along with its detection info.
     */
    final GLSurfaceRecorder.PicInfo detectPicture(RawDetectInfo info, Bitmap bitmap) {
        return recorder.detectPicture(info, bitmap);
    }


    public interface TaskListener {
        void onComplete();
    }
}
