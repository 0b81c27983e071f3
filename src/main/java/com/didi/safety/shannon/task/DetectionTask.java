/*
 * Runs one card-capture task through a guide page, a camera detection page and a timed recording
 * countdown, swapping the activity's content view between the two layouts passed in. start wires
 * up the views, then startFlow either shows the guide (when the card's guide switch is set) or
 * goes straight to startCapture, which opens the camera through the recorder and registers this
 * object as its listener. The step field holds the phase (0 guide, 1 detecting, 2 recording, 3
 * upload) and decides whether focus taps, back presses and host pause/resume do anything. Voice
 * and torch choices are written to shared preferences, and sound prompts play only while voice is
 * on. Subclasses call notifyTaskFinished to hand control back to the TaskListener.
 */
package com.didi.safety.shannon.task;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.safety.god.http.Card;
import com.didi.safety.god.http.SafetyTraceEventHandler;
import com.didi.safety.god.manager.GodManager;
import com.didi.safety.god.task.TaskType;
import com.didi.safety.god.ui.DetectionRectBgDrawables;
import com.didi.safety.god.ui.GLSurfaceRecorder;
import com.didi.safety.god.ui.HollowEffectView;
import com.didi.safety.god.ui.ImageDetector;
import com.didi.safety.god.ui.PosSizeInfo;
import com.didi.safety.god.util.IMediaPlayer;
import com.didi.safety.god.util.LogUtils;
import com.didi.safety.shannon.ui.ShannonCaptureRequestFragment;
import com.didi.safety.shannon.utils.ShannonBuryPoint;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.utils.UIHandler;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.zenvinia.rider.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for card tasks: handles clicks from both pages and receives the recorder's callbacks,
 * several of which are final here so subclasses cannot replace them.
 */
public abstract class DetectionTask implements View.OnClickListener, GLSurfaceRecorder.RecordListener {

    protected final FragmentActivity activity;
    private final View guideView;
    private final View detectionView;
    private final GLSurfaceRecorder recorder;
    /**
     * Read once when the task is built, so a later change to recordSeconds in the global params
     * does not affect a task that already exists.
     */
    private final int countdownSeconds;
    protected final Card card;
    protected int taskType;
    protected String cardDesc;
    private TaskListener listener;
    /**
     * Set only through markLast; subclasses read it through isLast.
     */
    private boolean last;
    /**
     * Phase marker: 0 while the guide shows, 1 while detecting, 2 during the recording countdown,
     * 3 once enterUpload runs.
     */
    private int step;

    public interface TaskListener {
        void onFinished();
    }

    private IMediaPlayer mediaPlayer;

    private boolean voiceOn;

    private SPHelper prefs;
    /**
     * Starts false for every task; it is written to prefs under "torch_on" but never read back
     * here, so the torch icon always starts in the off state.
     */
    private boolean torchOn;

    /* guide page */
    private ImageView guideImage;
    private TextView guideTitle;
    private TextView guideInfo;
    private ImageView voiceToggle;

    /* detection page */
    private HollowEffectView hollowEffectView;
    private TextView detectionTitle;
    private ConstraintLayout detectRect;
    private ImageView outlineImage;
    private ImageView focusIcon;
    private RelativeLayout recordingNotification;
    private TextView recordingCounter;
    private ImageView volumeToggle;
    private ImageView torchToggle;
    private View captureIcon;
    private FrameLayout realRectArea;
    /**
     * Offset from the focus icon's laid-out position to a position that centres it on the last
     * tap; the touch listener computes it and resumeFocus applies it.
     */
    private float transX;
    private float transY;

    /**
     * Posted two seconds after the focus icon appears; each caller removes the pending copy before
     * posting again, so only the newest timer hides the icon.
     */
    private final Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            focusIcon.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Non-null while a countdown exists; onVideoReady starts a new one only when this is null, and
     * hideRecordingUi clears it.
     */
    private AnimatorSet counterAnimator;

    public DetectionTask(FragmentActivity activity, View guideView, View detectionView,
                         GLSurfaceRecorder recorder, Card card) {
        this.activity = activity;
        this.guideView = guideView;
        this.detectionView = detectionView;
        this.recorder = recorder;
        this.card = card;
        countdownSeconds = GodManager.getInstance().getParams().recordSeconds;
        // A non-null algorithm type on the card wins; otherwise the code is derived from the card
        // name.
        if (card.getAlgoType()!=null){
            taskType = card.getAlgoType();
        }else{
            taskType = TaskType.toTaskCode(card.getCardName());
        }

        // A description that is null or only whitespace counts as missing and falls back to the
        // TaskType label.
        if (card.getCardImgDesc()!=null && card.getCardImgDesc().trim().length()>0){
            cardDesc = card.getCardImgDesc();
        }else{
            cardDesc = TaskType.getLabel(taskType);
        }
        prefs = new SPHelper(activity, "safety_god_prefs");
        mediaPlayer = IMediaPlayer.getInstance();
        // Building any task sets this shared flag on the global params.
        GodManager.getInstance().getParams().shannonEnabled = true;
    }

    /**
     * Must run before any page method, because every view field below stays null until it does;
     * start calls it once, and reload skips it and reuses the same views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        guideView.findViewById(R.id.start_capture).setOnClickListener(this);
        guideView.findViewById(R.id.back_layout).setOnClickListener(this);
        guideImage = guideView.findViewById(R.id.guide_image);
        guideTitle = guideView.findViewById(R.id.guide_title);
        guideInfo = guideView.findViewById(R.id.guide_info);
        voiceToggle = (ImageView) guideView.findViewById(R.id.volume_off);
        voiceToggle.setOnClickListener(this);
        // Voice defaults to on when no preference has been stored yet.
        voiceOn = (Boolean) prefs.get("voice_on", true);
        voiceToggle.setImageResource(voiceOn ? R.drawable.safety_god_voice_on
                : R.drawable.safety_god_voice_off);

        hollowEffectView = detectionView.findViewById(R.id.shannon_detection_hollow_effect_view);
        detectionTitle = detectionView.findViewById(R.id.shannon_detection_title);
        detectRect = detectionView.findViewById(R.id.shannon_detection_detect_rect);
        outlineImage = detectionView.findViewById(R.id.shannon_detection_guide);
        focusIcon = detectionView.findViewById(R.id.detection_focus_icon);
        realRectArea = detectionView.findViewById(R.id.shannon_detect_real_rect_area);
        realRectArea.setOnClickListener(this);
        // remembers where the focus icon should move to when the area is tapped
        realRectArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int actionMasked = event.getActionMasked();
                if (step == 1) {
                    if (actionMasked == MotionEvent.ACTION_DOWN) {
                        int left = focusIcon.getLeft();
                        int top = focusIcon.getTop();
                        int w = focusIcon.getWidth();
                        int h = focusIcon.getHeight();
                        LogUtils.d("down focusIcon, left===" + left + ", w=" + w + ", top=" + top + ", h=" + h);
                        // Example: icon at left 100, top 200, size 60x60, tapped at (300, 400): x
                        // = 270, y = 370, so transX = 170 and transY = 170, which moves the icon's
                        // centre to (300, 400).
                        float x = event.getX();
                        x -= w / 2f;
                        float y = event.getY();
                        y -= h / 2f;
                        LogUtils.d("down x===" + x + ", y=" + y);
                        transX = x - left;
                        transY = y - top;
                        LogUtils.d("down transX===" + transX + ", transY=" + transY);
                    }
                }
                return false;
            }
        });
        recordingNotification = detectionView.findViewById(R.id.shannon_recording_notification);
        recordingCounter = detectionView.findViewById(R.id.shannon_recording_counter);
        detectionView.findViewById(R.id.back_layout).setOnClickListener(this);
        detectionView.findViewById(R.id.shannon_capture_request).setOnClickListener(this);
        detectionView.findViewById(R.id.shannon_capture_request_icon).setOnClickListener(this);
        captureIcon = detectionView.findViewById(R.id.shannon_capture_icon);
        volumeToggle = detectionView.findViewById(R.id.shannon_volume_off);
        volumeToggle.setImageResource(voiceOn ? R.drawable.shannon_icon_volume_on
                : R.drawable.shannon_icon_volume_off);
        torchToggle = detectionView.findViewById(R.id.shannon_torch_off);
        torchToggle.setImageResource(torchOn ? R.drawable.shannon_icon_flashlight_on
                : R.drawable.shannon_icon_flashlinght_off);

        // All three controls start visible and clickable; the countdown hides them and a cancelled
        // countdown brings them back.
        captureIcon.setVisibility(View.VISIBLE);
        volumeToggle.setVisibility(View.VISIBLE);
        torchToggle.setVisibility(View.VISIBLE);
        volumeToggle.setOnClickListener(DetectionTask.this);
        captureIcon.setOnClickListener(DetectionTask.this);
        torchToggle.setOnClickListener(DetectionTask.this);
    }

    public final void markLast() {
        last = true;
    }

    protected final boolean isLast() {
        return last;
    }

    /**
     * The listener is stored after the views are wired but before the flow starts, so a finish
     * reported at any point later reaches it.
     */
    public final void start(TaskListener listener) {
        LogUtils.d("start, cardDesc====" + cardDesc + ", is last? " + last);
        initViews();
        this.listener = listener;
        startFlow();
    }

    private void startFlow() {
        // The recorder is reset at the start of every flow, including one started again by reload.
        refreshRecorder();
        // Publishes this card's switches and outline URL into the shared GodManager params,
        // replacing whatever the previous task set.
        GodManager.getInstance().getParams().guidePageSwitch = card.guidePageSwitch;
        GodManager.getInstance().getParams().confirmUploadPageSwitch = card.confirmUploadPageSwitch;
        GodManager.getInstance().getParams().outlineUrl = card.outlineUrl;
        if (card.guidePageSwitch) {
            String cardName = cardDesc;
            String reqContent = card.getCardReqContent(activity);
            String previewUrl = card.getPreviewUrl();
            showGuide(cardName, reqContent, previewUrl);
            activity.setContentView(guideView);
            // Step 0 means focus taps and host pause/resume handling do nothing while the guide is
            // visible.
            step = 0;
            playSound(R.raw.safety_god_sound_step_intro);
        } else {
            startCapture();
        }
    }

    private void showGuide(String cardName, String reqContent, String previewUrl) {
        String title = "请拍摄" + cardName;
        guideTitle.setText(title);
        // The requirement text is rendered as HTML, so markup in it becomes styled text.
        guideInfo.setText(Html.fromHtml(reqContent));
        ShannonBuryPoint.track("101012");
        GodManager.getInstance().getParams().pageIndex = 1;

        // The preview is loaded only for a non-empty URL; otherwise the image view keeps its
        // current content.
        if (!TextUtils.isEmpty(previewUrl)) {
            DiSafetyImageLoader.with(activity)
                    .load(previewUrl)
                    .placeholder(R.drawable.safety_preview_default)
                    .into(guideImage);
        }
    }

    /**
     * Reached from the guide's start button or directly from startFlow when there is no guide; the
     * detection page is shown and this object registered as listener before the camera opens.
     */
    final void startCapture() {
        showDetectPage();
        recorder.setRecordListener(this);
        recordingNotification.setVisibility(View.INVISIBLE);
        recordingCounter.setVisibility(View.INVISIBLE);
        captureIcon.setVisibility(View.VISIBLE);
        torchToggle.setVisibility(View.VISIBLE);
        volumeToggle.setVisibility(View.VISIBLE);
        // If the camera fails to open, a toast is shown and the activity is closed, so scanning
        // never starts.
        boolean success = recorder.openCamera(taskType, this.card.getCardName(), this.card.getPicAutoDect());
        updateTorch(success);
        if (success) {
            hollowEffectView.setTargetView(detectRect);
            startScanning();
        } else {
            ToastHelper.showShort(activity, R.string.safety_god_open_camera_fail);
            activity.finish();
        }
    }

    private void updateTorch(boolean success) {
    }

    /**
     * Resets to step 1 with an orange rectangle and the focus icon back at its laid-out position;
     * the outline image loads only when the card has an outline URL.
     */
    private void showDetectPage() {
        step = 1;
        recordingNotification.setVisibility(View.INVISIBLE);
        recordingCounter.setVisibility(View.INVISIBLE);
        DetectionRectBgDrawables.setBackground(detectRect, R.drawable.safety_detection_scanner_rect_orange);
        focusIcon.setTranslationX(0);
        focusIcon.setTranslationY(0);
        if (card.outlineUrl != null) {
            DiSafetyImageLoader.with(activity)
                    .load(card.outlineUrl)
                    .into(outlineImage);
        }
        detectionTitle.setText("请拍摄" + cardDesc);

        activity.setContentView(detectionView);
        ShannonBuryPoint.track("101020");
        GodManager.getInstance().getParams().pageIndex = 2;
    }

    /**
     * Starts autofocus and shows the focus icon for two seconds.
     */
    private void startScanning() {
        recorder.startFocus();
        focusIcon.setVisibility(View.VISIBLE);
        UIHandler.removeCallbacks(hideFocusRunnable);
        UIHandler.postDelayed(2000, hideFocusRunnable);
    }

    @Override
    public final void onVideoReady(GLSurfaceRecorder.VideoInfo videoInfo) {
        step = 2;
        prepareRecording();
        playSound(R.raw.safety_god_sound_step_recognize);
        detectionView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordingNotification.setVisibility(View.VISIBLE);
                recordingCounter.setVisibility(View.VISIBLE);
                // Example: 5 seconds gives a 5000 ms animation whose value runs 5, 4, ... 0.
                long duration = countdownSeconds * 1000;
                ValueAnimator animator = ValueAnimator.ofInt(countdownSeconds, 0);
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        String text = String.valueOf(animation.getAnimatedValue());
                        // The update listener fires every frame, but the text changes only when
                        // the whole-second value changes.
                        if (!TextUtils.equals(text, recordingCounter.getText())) {
                            recordingCounter.setText(text);
                        }
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        captureIcon.setVisibility(View.INVISIBLE);
                        torchToggle.setVisibility(View.INVISIBLE);
                        volumeToggle.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        captureIcon.setVisibility(View.VISIBLE);
                        torchToggle.setVisibility(View.VISIBLE);
                        volumeToggle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // If a countdown already exists, this new animator is never started, although the
                // notification and counter are still made visible.
                if (counterAnimator == null) {
                    counterAnimator = new AnimatorSet();
                    counterAnimator.setInterpolator(new LinearInterpolator());
                    counterAnimator.playTogether(animator);
                    counterAnimator.start();
                }
            }
        }, 800);
    }

    /**
     * Moves to step 3 and plays the upload prompt only when the card's confirm-upload switch is
     * on.
     */
    protected final void enterUpload() {
        step = 3;

        if (card.confirmUploadPageSwitch) {
            playSound(R.raw.safety_god_sound_step_upload);

        }
    }

    /**
     * Acts only while detecting: refocuses the camera and moves the icon to the last tap offset,
     * restarting its two-second hide timer.
     */
    private void resumeFocus() {
        if (step == 1) {
            recorder.refocus();
            focusIcon.setVisibility(View.VISIBLE);
            focusIcon.setTranslationX(transX);
            focusIcon.setTranslationY(transY);
            UIHandler.removeCallbacks(hideFocusRunnable);
            UIHandler.postDelayed(2000, hideFocusRunnable);
        }
    }

    private void prepareRecording() {
        // default impl
    }

    public final void onTrace(Map<String, Object> params) {

    }

    @Override
    public final void onPosSize(PosSizeInfo posSizeInfo) {

    }

    public final String getCardName() {
        return card.getCardName();
    }

    @Override
    public void onPictureTaken(GLSurfaceRecorder.PicInfo cameraPic, @Nullable GLSurfaceRecorder.PicInfo externPic, @Nullable GLSurfaceRecorder.PicInfo sqPic, GLSurfaceRecorder.VideoInfo videoInfo, ImageDetector.DetectionResult result, boolean isSkipQueue, int celVal, int autoVal) {
        if (torchOn) {
            recorder.closeTorch();
            torchOn  = !torchOn;
            prefs.put("torch_on", torchOn).apply();
            LogUtils.d("SafetyGod", "3");
        }
        LogUtils.d("SafetyGod", "4");
    }

    @Override
    public void onRecordReset() {

    }

    @Override
    public void onRecordProgress(int index) {
        // default impl
    }

    /**
     * Returns to step 1 and restarts detection with the same type, name and auto-detect setting,
     * then refocuses at the last tap offset.
     */
    public final void restartRecording() {
        step = 1;
        DetectionRectBgDrawables.setBackground(detectRect, R.drawable.safety_detection_scanner_rect_orange);
        recorder.restartDetect(taskType, card.getCardName(), card.getPicAutoDect());
        resumeFocus();
    }

    /**
     * Runs the flow again without initViews, so the views and listener from start are kept; the
     * guide reappears if the card's switch is set.
     */
    public final void reload() {
        startFlow();
    }

    public final void quit() {
        LogUtils.d("quitTask===");
    }

    /**
     * Cancelling the counter triggers its cancel callback, which shows the controls again;
     * clearing the field lets the next onVideoReady start a fresh countdown.
     */
    final void hideRecordingUi() {
        recordingNotification.setVisibility(View.INVISIBLE);
        recordingCounter.setVisibility(View.INVISIBLE);
        if (counterAnimator != null) {
            counterAnimator.cancel();
            counterAnimator = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_capture) {
            ShannonBuryPoint.track("101013");
            startCapture();
        } else if (id == R.id.back_layout) {
            // Back is ignored during the recording countdown.
            if (step == 2) {
                return;
            }
            activity.onBackPressed();
        } else if (id == R.id.shannon_capture_request || id == R.id.shannon_capture_request_icon) {
            ShannonBuryPoint.track("101022");
            hideCaptureRequest();
            Fragment captureRequest = ShannonCaptureRequestFragment.newInstance(card.getPreviewUrl(),
                    cardDesc, card.getCardReqContent(activity), 0);

            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.detection_fragment_container, captureRequest);
            // Added to the back stack so the back key removes the requirements fragment and
            // returns to detection.
            transaction.addToBackStack(null);
            // Allowing state loss means the commit does not throw after the activity's state is
            // saved, but the transaction can then be lost.
            transaction.commitAllowingStateLoss();
        } else if (id == R.id.shannon_detect_real_rect_area) {
            resumeFocus();
        } else if (id == R.id.volume_off) {
            // Both voice toggles run the same logic and update both icons, so the guide and
            // detection pages always show the same state.
            voiceOn = !voiceOn;
            voiceToggle.setImageResource(voiceOn ? R.drawable.safety_god_voice_on
                    : R.drawable.safety_god_voice_off);
            volumeToggle.setImageResource(voiceOn ? R.drawable.shannon_icon_volume_on
                    : R.drawable.shannon_icon_volume_off);
            prefs.put("voice_on", voiceOn).apply();
            if (!voiceOn) {
                // Turning voice off also stops any prompt already playing.
                mediaPlayer.stop();
            }
            Map<String, Object> stateMap = new HashMap<>();
            stateMap.put("eventid", "101024");
            stateMap.put("state", voiceOn);
            SafetyTraceEventHandler.trace(stateMap);
        } else if (id == R.id.shannon_torch_off) {
            // The torch switches at once and the new state is saved and traced.
            torchOn = !torchOn;
            torchToggle.setImageResource(torchOn ? R.drawable.shannon_icon_flashlight_on
                    : R.drawable.shannon_icon_flashlinght_off);
            prefs.put("torch_on", torchOn).apply();
            if (torchOn) {
                recorder.openTorch();
            } else {
                recorder.closeTorch();
            }

            Map<String, Object> stateMap = new HashMap<>();
            stateMap.put("eventid", "101023");
            stateMap.put("state", torchOn);
            SafetyTraceEventHandler.trace(stateMap);
        } else if (id == R.id.shannon_capture_icon) {
            recorder.takePicture();
            ShannonBuryPoint.track("101021");
        } else if (id == R.id.shannon_volume_off) {
            voiceOn = !voiceOn;
            voiceToggle.setImageResource(voiceOn ? R.drawable.safety_god_voice_on
                    : R.drawable.safety_god_voice_off);
            volumeToggle.setImageResource(voiceOn ? R.drawable.shannon_icon_volume_on
                    : R.drawable.shannon_icon_volume_off);
            prefs.put("voice_on", voiceOn).apply();
            if (!voiceOn) {
                mediaPlayer.stop();
            }
            Map<String, Object> stateMap = new HashMap<>();
            stateMap.put("eventid", "101024");
            stateMap.put("state", voiceOn);
            SafetyTraceEventHandler.trace(stateMap);
        }
    }

    private void hideCaptureRequest() {

    }

    /**
     * Prompts are skipped entirely while voice is off.
     */
    private void playSound(@RawRes int resId) {
        LogUtils.d("playSound, voiceOn===" + voiceOn + ", res=" + resId);
        if (voiceOn) {
            mediaPlayer.play(resId);
        }
    }

    protected final void refreshRecorder() {
        recorder.reset();
    }

    /**
     * Only in step 1: after resuming, the recorder is reset, and the torch is reopened because
     * onHostPause closed it while leaving torchOn true.
     */
    public final void onHostResume() {
        if (step == 1) {
            recorder.resume();
            refreshRecorder();
            if (torchOn) {
                recorder.openTorch();
            }
        }
    }

    /**
     * Only in step 1: pauses the camera, stops any recording in progress, and closes the torch
     * without changing torchOn.
     */
    public final void onHostPause() {
        if (step == 1) {
            recorder.pause();
            if (recorder.isRecording()) {
                recorder.stopRecording();
            }
            if (torchOn) {
                recorder.closeTorch();
            }
        }
    }

    public final void onRecordStop() {

    }

    public final void resumeRecorder() {
        recorder.resume();
    }

    public final void suspendRecorder() {
        recorder.pause();
    }

    public final void onHostStop() {
        stopCountdown();
    }

    private void stopCountdown() {
    }

    private void releaseCamera() {
        recorder.releaseCamera();
    }

    /**
     * Releases the camera, then the recorder, then the shared media player.
     */
    public final void destroy() {
        releaseCamera();
        recorder.release();
        mediaPlayer.release();
    }

    /**
     * Posted to the UI thread so subclasses can report from recorder callbacks on other threads;
     * nothing happens if start was never called.
     */
    protected final void notifyTaskFinished() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    /**
     * Shows the detection page again, which resets step to 1, and re-targets the hollow overlay on
     * the detection rectangle.
     */
    public void onPreviewLoaded(Uri uri) {
        showDetectPage();
        hollowEffectView.setTargetView(detectRect);
    }
}
