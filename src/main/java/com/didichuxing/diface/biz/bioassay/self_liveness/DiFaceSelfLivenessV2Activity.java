/*
 * Runs a face liveness check: start initializes AlphaFace, optionally checks the camera, and then
 * launches this activity with a GuideResult extra. handleIntent turns that extra into model
 * parameters, an action plan and capture settings. onSetup builds the views, the GL camera preview
 * with its recorder, and a LivenessV2Manager whose callbacks go both to livenessCallback and to a
 * statistics callback. Each preview frame passes from the camera through onPreviewFrame into the
 * manager, whose callbacks drive the progress ring, the hint texts and the action label. On a
 * result the pictures go to CompareHelper; failure or completion shows a retry-or-exit dialog, and
 * bus events, cancel or back end the activity.
 */
package com.didichuxing.diface.biz.bioassay.self_liveness;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didichuxing.dfbasesdk.ottoevent.ForceExitEvent;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.agreement.SignFaceAgreementAct;
import com.didichuxing.diface.biz.bioassay.FaceNotifyDialog;
import com.didichuxing.diface.biz.bioassay.RoundMask;
import com.didichuxing.diface.biz.bioassay.fpp.AppealAfterCompareFailedEvent;
import com.didichuxing.diface.biz.bioassay.fpp.BioassayFailedDoneEvent;
import com.didichuxing.diface.biz.bioassay.fpp.util.ICamera;
import com.didichuxing.diface.biz.bioassay.self_liveness.toolkit.CompareHelper;
import com.didichuxing.diface.biz.bioassay.self_liveness.toolkit.LivenessHelper;
import com.didichuxing.diface.biz.bioassay.self_liveness.toolkit.LivenessV2Wrapper;
import com.didichuxing.diface.biz.bioassay.self_liveness.toolkit.RecordHelper;
import com.didichuxing.diface.biz.bioassay.self_liveness.toolkit.StatisticsCallbackV2;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;
import com.didichuxing.diface.logger.DiFaceLogger;
import com.didichuxing.diface.utils.DisplayUtils;
import com.didichuxing.diface.utils.SystemUtils;
import com.didichuxing.sdk.alphaface.AlphaFace;
import com.didichuxing.sdk.alphaface.core.RendererDecorate;
import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;
import com.didichuxing.sdk.alphaface.core.liveness.LivenessResult;
import com.didichuxing.sdk.alphaface.core.livenessV2.ILivenessV2Callback;
import com.didichuxing.sdk.alphaface.core.livenessV2.LivenessV2Config;
import com.didichuxing.sdk.alphaface.core.livenessV2.LivenessV2Manager;
import com.didichuxing.sdk.alphaface.utils.ICrash;
import com.zenvinia.rider.R;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Receives raw preview frames itself (Camera.PreviewCallback); the renderer registers this
 * activity as the preview callback once the GL surface texture exists.
 */
public class DiFaceSelfLivenessV2Activity extends DFBaseAct implements Camera.PreviewCallback {
    private GuideResult.ModelParam modelParam;
    private GLSurfaceView cameraView;
    private RendererDecorate renderer;
    private ICamera camera;
    /**
     * Default action order, used only when the guide result carries no face_plus_action array or
     * an empty one; the same array is given to LivenessHelper and to the liveness config.
     */
    private int[] actionPlan = new int[]{3, 1, 2, 4};
    private LivenessV2Manager livenessManager;
    private TextView timeoutTextView;
    private FaceNotifyDialog faceNotifyDialog;
    private TextView actionTextView;
    private RoundMask roundMask;
    private GuideResult.Result.CaptureInfo guideCaptureInfo;
    private GuideResult guideResult;
    private RecordHelper recordHelper;
    private LivenessHelper livenessHelper;
    /**
     * Both limits are in milliseconds (10 s and 15 s) and reach the SDK only through the config
     * built in initLiveness, so changing them after onSetup has no effect.
     */
    private int timeoutMs = 10 * 1000;
    private int maxDurationMs = 15 * 1000;
    private StatisticsCallbackV2 statisticsCallback;
    private CompareHelper compareHelper;

    /**
     * Launching is deferred until AlphaFace.init reports back; only code 100000 continues, and any
     * other code ends the calling activity with FAILED_ALPHA_SDK instead of opening this screen.
     */
    public static void start(DiFaceBaseActivity activity, final GuideResult result) {
        AlphaFace.init(new AlphaFace.IInitCallback() {
            @Override
            public void onInitResult(int code, String msg) {
                if (code == 100000) {
                    // When the facade says to skip the camera check the activity opens at once;
                    // otherwise it opens only when ICamera.checkCamera runs the runnable.
                    if (DiFaceFacade.getInstance().skipCameraCheck()) {
                        launch(activity, result);
                    } else {
                        ICamera.checkCamera(new Runnable() {
                            @Override
                            public void run() {
                                launch(activity, result);
                            }
                        });
                    }
                } else {
                    activity.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_ALPHA_SDK));
                }
            }
        });
    }

    /**
     * Passes the GuideResult as a Serializable extra under "guide_result", the key handleIntent
     * reads back, and starts with request code 1 so the caller receives the result that
     * finishWithResult sets.
     */
    private static void launch(Activity activity, GuideResult result) {
        Intent intent = new Intent(activity, DiFaceSelfLivenessV2Activity.class);
        intent.putExtra("guide_result", result);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected final int getTitleResId() {
        return 0;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_diface_slef_liveness_layout;
    }

    @Override
    protected final void handleIntent(Intent intent) {
        guideResult = (GuideResult) intent.getSerializableExtra("guide_result");
        // Later code reads guideResult.data.result and its model parameters without further null
        // checks, so this guard has to run first.
        if (guideResult == null || guideResult.data == null || guideResult.data.result == null
                || guideResult.data.result.getDidiAliveParam() == null) {
            // 解析失败，返回参数错误
            finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_PARAM_INCORRECT));
            return;
        }

        // Capture info may be null; initCamera then skips recording configuration, and
        // captureActionType keeps its empty default.
        guideCaptureInfo = guideResult.data.result.captureInfo;
        modelParam = guideResult.data.result.getDidiAliveParam();
        if (modelParam != null && modelParam.getAlive() != null) {
            // When alive parameters are missing, the default of 3 anti-attack pictures is kept.
            antiAttackPicNum = modelParam.getAlive().getPicNum4AntiAttack();
        }
        // The plan from the server replaces the default only when it has at least one action, so
        // an empty array never reaches the helper or the SDK.
        if (guideResult.data.result.plan_content != null
                && guideResult.data.result.plan_content.face_plus_action != null
                && guideResult.data.result.plan_content.face_plus_action.length > 0) {
            actionPlan = guideResult.data.result.plan_content.face_plus_action;
        }
        antiAttack = guideResult.data.result.antiAttack;
        if (guideResult.data.result.captureInfo != null) {
            // Stored as a string because it is handed to StatisticsCallbackV2 and RecordHelper,
            // both built later in onSetup.
            captureActionType = "" + guideResult.data.result.captureInfo.captureDetectActionType;
        }
    }

    @Override
    protected final void onSetup() {
        DiFaceFacade.getInstance().report("11", DiFaceLogger.withBioType(null, "5"));
        initViews();
        initCamera();
        initLiveness();
    }

    @Override
    protected final boolean needRegisterBus() {
        return true;
    }

    @Override
    protected final void onCancelClick() {
        if (statisticsCallback != null) {
            statisticsCallback.onUserExit();
        }
        HashMap<String, Object> exitEventParams = DiFaceLogger.exitParams("2");
        DiFaceFacade.getInstance().reportWithExtra("17",
                DiFaceLogger.withBioType(exitEventParams, "5"),
                null);
        finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.USER_CANCEL));
    }

    @Override
    public void onBackPressed() {
        if (statisticsCallback != null) {
            statisticsCallback.onUserExit();
        }
        // The base back handling runs before the exit event is reported, so the report is sent
        // while the activity is already finishing.
        super.onBackPressed();
        HashMap<String, Object> exitEventParams = DiFaceLogger.exitParams("1");
        DiFaceFacade.getInstance().reportWithExtra("17",
                DiFaceLogger.withBioType(exitEventParams, "5"),
                null);
    }

    /**
     * Reads guideResult.data.result directly, so it relies on handleIntent having stored a
     * non-null guide result.
     */
    private void initViews() {
        timeoutTextView = findViewById(R.id.tv_timeout);
        actionTextView = findViewById(R.id.tv_action);
        roundMask = findViewById(R.id.round_mask_view);
        faceNotifyDialog = new FaceNotifyDialog(this, R.string.df_bi_failed_act_compare_failed_title, "SelfLivenessBioassayNotifyDialog");
        // The camera is created here, not in initCamera, so that the renderer callback and
        // onResume find it non-null; 640 by 480 is the requested preview size, matching the record
        // size used in initCamera.
        camera = new ICamera(DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this), 640, 480);
        livenessHelper = new LivenessHelper(this, findViewById(R.id.liveness_layout_rootRel));
        // Registered as a lifecycle observer so the helper follows the activity's lifecycle
        // without explicit calls from here.
        getLifecycle().addObserver(livenessHelper);
        livenessHelper.setActions(actionPlan);
        compareHelper = new CompareHelper(this, guideResult, roundMask);

        TextView agreementTv = findViewById(R.id.face_bottom_agreement);
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignFaceAgreementAct.start(DiFaceSelfLivenessV2Activity.this, true);
                DiFaceFacade.getInstance().report(
                        "85",
                        DiFaceLogger.withBioType(null, "5"));
            }
        });

        TextView warnTextView = findViewById(R.id.liveness_warn_tv);
        // A server-supplied text wins; an empty or null text falls back to the bundled warning
        // string.
        String livingPageTxt = guideResult.data.result.getWarnInfo().livingPageTxt;
        warnTextView.setText(TextUtils.isEmpty(livingPageTxt) ? getString(R.string.df_bio_act_face_warn) : livingPageTxt);

        final TextView voiceBtn = findViewById(R.id.face_voice_ctr);
        final SPHelper sp = new SPHelper(this, "diface_prefs");
        // The voice setting is persisted under key "voice" in "diface_prefs" and defaults to true
        // on first use; applying it immediately also sets the device volume.
        voiceEnabled = (boolean) sp.get("voice", true);
        updateVoiceButton(voiceBtn, voiceEnabled);
        // Each tap flips the flag, updates icon and volume, and saves the new value asynchronously
        // with apply.
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceEnabled = !voiceEnabled;
                updateVoiceButton(voiceBtn, voiceEnabled);
                sp.put("voice", voiceEnabled).apply();
            }
        });

        // Brightness is raised to 255 while this screen is shown.
        SystemUtils.setMaxScreenBrightness(this, 255);

        // Crashes inside AlphaFace are reported as exceptions through the facade; onDestroy
        // removes this handler again.
        AlphaFace.setCrashHandler(new ICrash() {
            @Override
            public void onCrash(Throwable tr) {
                DiFaceFacade.getInstance().reportException(new Exception(tr));
            }
        });
    }

    private boolean voiceEnabled = true;

    /**
     * Besides the icon, this changes the system volume: on uses changeVolume as a fraction of the
     * maximum (maximum 15 and 0.6 give 9), a value of -1 means full volume, and off sets the
     * volume to 0.
     */
    private void updateVoiceButton(TextView voiceButton, boolean voiceEnabled) {
        if (voiceEnabled) {
            TypedValue value = new TypedValue();
            // The attribute is resolved with resolveRefs false, so value.data holds the referenced
            // drawable id that setBackgroundResource expects.
            getTheme().resolveAttribute(R.attr.df_bio_voice_on, value, false);
            voiceButton.setBackgroundResource(value.data);
            if (guideResult.data.result.changeVolume != -1) {
                SystemUtils.setVolume(this, (int) (SystemUtils.getMaxVolume(this) * guideResult.data.result.changeVolume));
            } else {
                SystemUtils.setVolume(this, SystemUtils.getMaxVolume(this));
            }
        } else {
            voiceButton.setBackgroundResource(R.drawable.df_bio_voice_off);
            SystemUtils.setVolume(this, 0);
        }
    }

    /**
     * Defaults used when the guide result lacks alive parameters; handleIntent overwrites them
     * before initLiveness reads them.
     */
    private int antiAttackPicNum = 3;
    private boolean antiAttack = true;
    private String captureActionType = "";

    /**
     * Builds the SDK configuration from the guide's quality, alive and watermark parameters plus
     * the local timing limits, and wraps both callbacks so every SDK event reaches the UI callback
     * and the statistics callback.
     */
    private void initLiveness() {
        statisticsCallback = new StatisticsCallbackV2(captureActionType);
        LivenessV2Config config = new LivenessV2Config.Builder()
                .setWaterMarking(guideResult.data.result.getWaterMarking())
                .setAntiAttackTime(modelParam.getAlive().getTime4AntiAttack())
                .setFrameTimeInterval(modelParam.getAlive().getFrameTimeInterval())
                .setYawThresh(modelParam.getQuality().getYaw_thresh())
                .setPitchThresh(modelParam.getQuality().getPitch_thresh())
                .setOccThresh(modelParam.getQuality().getOcc_thresh())
                .setIllumThresh(modelParam.getQuality().getIllum_thresh())
                .setBlurThresh(modelParam.getQuality().getBlur_thresh())
                .setDetectIntervalMs(75L)
                .setTimeoutMs(timeoutMs)
                .setMaxDurationMs(maxDurationMs)
                .setAntiAttack(antiAttack)
                .setAntiAttackPicNum(antiAttackPicNum)
                .setMinFaceQuality(modelParam.getQuality().getMinFaceQuality())
                .setMinFaceQuality4AntiAttack(modelParam.getAlive().getMinFaceQuality4AntiAttack())
                .setDetectMode(1)
                .setActions(actionPlan)
                .setBlinkThresh((float) modelParam.getAlive().getBlinkThresh())
                .setCropEyeThresh((float) modelParam.getAlive().getCropEyeThresh())
                .setOccEyeThresh((float) modelParam.getAlive().getOccEyeThresh())
                .setCallback(new LivenessV2Wrapper(Arrays.asList(
                        livenessCallback,
                        statisticsCallback
                )))
                .build();
        // The manager receives the activity lifecycle, so starting and stopping detection follows
        // the lifecycle rather than explicit calls here.
        livenessManager = new LivenessV2Manager(config, getLifecycle());
    }

    /**
     * Initialized at declaration, so it is non-null before initLiveness passes it into the
     * wrapper.
     */
    private ILivenessV2Callback livenessCallback = new ILivenessV2Callback() {
        @Override
        public void onComplete() {
            if (null != recordHelper) {
                recordHelper.cancelRecord();
            }

            if (null != faceNotifyDialog) {
                faceNotifyDialog
                        .setMessageRes(R.string.df_fpp_act_hint_for_server3)
                        .setMainButton(R.string.df_try_onemore_time, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                faceNotifyDialog.dismiss();
                                if (null != livenessHelper) {
                                    livenessHelper.reset();
                                }
                                if (null != livenessManager) {
                                    livenessManager.restart();
                                }
                                if (null != roundMask) {
                                    roundMask.setProgress(0);
                                }
                                progress = 0;
                            }
                        })
                        .setSecondaryButton(R.string.df_exit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (statisticsCallback != null) {
                                    statisticsCallback.onUserExit();
                                }
                                faceNotifyDialog.dismiss();
                                finishWithResult(new DiFaceResult(null, DiFaceResult.ResultCode.FAILED_BIOASSAY_FAILED));
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onFrameInfo(int ret, int type, int goodFrames, int frames) {
            updateProgress(goodFrames, frames);

            if (null != livenessHelper) {
                livenessHelper.updateAction(type, goodFrames);
            }

            if (goodFrames > 0 && recordHelper != null) {
                recordHelper.startRecord();
            }
        }

        @Override
        public void onFailed() {
            if (null != faceNotifyDialog) {
                faceNotifyDialog
                        .setMessageRes(R.string.df_self_liveness_timeout)
                        .setMainButton(R.string.df_try_onemore_time, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                faceNotifyDialog.dismiss();
                                if (null != livenessHelper) {
                                    livenessHelper.reset();
                                }
                                if (null != livenessManager) {
                                    livenessManager.restart();
                                }
                                if (progressAnimator != null) {
                                    progressAnimator.cancel();
                                }
                                if (null != roundMask) {
                                    roundMask.setProgress(0);
                                }
                                progress = 0;
                            }
                        })
                        .setSecondaryButton(R.string.df_exit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (statisticsCallback != null) {
                                    statisticsCallback.onUserExit();
                                }
                                faceNotifyDialog.dismiss();
                                finishWithResult(new DiFaceResult(null, DiFaceResult.ResultCode.FAILED_BIOASSAY_FAILED));
                            }
                        })
                        .show();
            }
            // Recording is cancelled after the dialog is set up, so no partial video is kept for a
            // failed attempt.
            if (null != recordHelper) {
                recordHelper.cancelRecord();
            }
        }

        @Override
        public void onStateChanged(int action) {
            if (action == 1) {
                actionTextView.setText(R.string.meglive_eye_open_closed);
            } else if (action == 2) {
                actionTextView.setText(R.string.meglive_mouth_open_closed);
            } else if (action == 3) {
                actionTextView.setText(R.string.meglive_yaw);
            } else if (action == 4) {
                actionTextView.setText(R.string.meglive_pitch);
            }
        }

        @Override
        public void onStepStart(int actionType) {
        }

        @Override
        public void onProgress(int progress) {
            if (progress == 0) {
                roundMask.setHintMessage(R.string.df_bioassay_act_error_not_centered);
            } else if (progress == 1) {
                roundMask.setHintMessage(R.string.df_bioassay_act_blink_eye);
            } else if (progress == 2) {
                roundMask.setHintMessage(R.string.df_bioassay_act_open_mouth);
            } else if (progress == 3) {
                roundMask.setHintMessage(R.string.df_bioassay_act_shake_head);
            } else if (progress == 4) {
                roundMask.setHintMessage(R.string.df_bioassay_act_nod);
            } else if (progress == 5) {
                roundMask.setHintMessage(R.string.df_bioassay_act_error_not_centered);
            } else if (progress == 6) {
                roundMask.setHintMessage(R.string.df_bioassay_act_error_face_too_close);
            } else if (progress == 7) {
                roundMask.setHintMessage(R.string.df_bioassay_act_error_face_too_far);
            } else if (progress == 8) {
                roundMask.setHintMessage(R.string.df_bioassay_act_error_not_centered);
            } else if (progress == 9) {
                roundMask.setHintMessage(R.string.df_bioassay_act_error_occ);
            } else if (progress == 10) {
                roundMask.setHintMessage(R.string.df_bioassay_act_error_blur);
            } else if (progress == 11) {
                roundMask.setHintMessage(R.string.df_bioassay_act_error_illum);
            } else {
                roundMask.setHintMessage(R.string.df_bioassay_act_correct_tip);
            }
        }

        @Override
        public void onActions(int[] actions) {
        }

        @Override
        public void onFrameInfoWithActions(int ret, int action, int frames, int[] actions) {

        }

        @Override
        public void onResult(List<ILivenessCallback.PicWithScore> bestCandidates, List<ILivenessCallback.PicWithScore> badCandidates, List<ILivenessCallback.PicWithScore> onChallengeCandidates, List<ILivenessCallback.PicWithScore> missedCandidates) {
            DiFaceFacade.getInstance().report("50", DiFaceLogger.withBioType(null, "5"));
            LivenessResult livenessResult = new LivenessResult();
            livenessResult.addPics(bestCandidates, onChallengeCandidates, missedCandidates);
            livenessResult.addExtraPics(badCandidates);

            if (compareHelper != null) {
                compareHelper.compare(livenessResult);
            }
            if (recordHelper != null) {
                // Recording is stopped normally here, unlike the cancel used on failure or
                // completion.
                recordHelper.stopRecord();
            }
        }
    };

    /**
     * Last target percentage given to the ring; each new animation starts from it.
     */
    private int progress = 0;
    private ValueAnimator progressAnimator;

    /**
     * Turns good frames against required frames into a 0 to 100 percentage and animates the ring
     * to it over 300 ms.
     */
    private void updateProgress(int goodFrames, int frames) {
        if (null != roundMask) {
            int toP;
            // This branch also covers frames of 0, which would otherwise divide by zero; 0 good
            // frames of 0 shows 100.
            if (goodFrames >= frames) {
                toP = 100;
            } else {
                // Float division truncated to int: 3 good frames of 8 gives 37.5, shown as 37.
                toP = (int) (1.0f * goodFrames / frames * 100);
            }
            // Only one animator drives the mask at a time; a new frame cancels the previous
            // animation mid-way.
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            ValueAnimator va = ValueAnimator.ofInt(progress, toP).setDuration(300);
            progressAnimator = va;
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int p = (int) animation.getAnimatedValue();
                    roundMask.setProgress(p);
                }
            });
            va.start();
            // The target is stored at once, not when the animation ends, so a cancelled animation
            // makes the ring jump from its current value to the next start point.
            progress = toP;
        }
    }

    /**
     * Sets up an OpenGL ES 2 preview view whose renderer connects the camera and the recorder once
     * its surface texture is created.
     */
    private void initCamera() {
        cameraView = findViewById(R.id.liveness_layout_cameraView);
        cameraView.setEGLContextClientVersion(2);
        renderer = new RendererDecorate(this, cameraView) {
            @Override
            public void onSurfaceTextureCreated(GL10 gl, EGLConfig config, SurfaceTexture surface) {
                if (camera != null) {
                    camera.setPreviewTexture(surface);
                    camera.setPreviewCallback(DiFaceSelfLivenessV2Activity.this);
                }
                if (recordHelper != null) {
                    recordHelper.onSurfaceReady();
                }
            }
        };
        cameraView.setRenderer(renderer);
        // Frames are drawn only when requested, not continuously.
        cameraView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Recording is configured only when the guide supplies capture info; the recorder is
        // created in any case and depends on the enable flag passed here.
        if (guideCaptureInfo != null) {
            renderer.configRecord(guideCaptureInfo.captureEnable,
                    640,
                    480,
                    true,
                    guideCaptureInfo.bpp,
                    guideCaptureInfo.fps);
        }

        recordHelper = new RecordHelper(this, renderer, captureActionType);
        getLifecycle().addObserver(recordHelper);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // open the front camera
        if (camera != null) {
            // Camera opening is done on each resume and closing on each pause, so returning to the
            // screen reopens the device.
            int ret = camera.open(this, true);

            // open camera fail
            if (ret == -1) {
                // A failed open shows a non-cancelable dialog whose only button ends the flow with
                // FAILED_SDK_AUTHORIZE.
                new FreeDialog.Builder(this)
                        .setTitle("打开前置摄像头失败")
                        .setCancelable(false)
                        .setCloseVisible(false)
                        .addButton("确认", new FreeDialogParam.OnClickListener() {
                            @Override
                            public void onClick(@NonNull FreeDialog dialog, @NonNull View which) {
                                dialog.dismiss();
                                finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                            }
                        }).build().show(getSupportFragmentManager(), "");
                // Returning here leaves the GL view paused, so no preview is shown behind the
                // dialog.
                return;
            }
            // A non-front camera only produces an informational dialog; detection continues with
            // the rotation adjusted in onPreviewFrame.
            if (!camera.isFrontCamera()) {
                showNoFrontCameraDialog();
            }
        }
        if (cameraView != null) {
            cameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rendering is paused before the camera is closed, and any open notify dialog is dismissed
        // so it is not left over a paused screen.
        if (cameraView != null) {
            cameraView.onPause();
        }
        if (camera != null) {
            camera.close();
        }
        if (faceNotifyDialog != null) {
            faceNotifyDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the crash handler installed in initViews so AlphaFace no longer holds a reference
        // to this activity.
        AlphaFace.setCrashHandler((ICrash) null);
    }

    /**
     * Informs the user that the front camera is missing; the only button just dismisses the
     * dialog.
     */
    private void showNoFrontCameraDialog() {
        new AlertDialogFragment.Builder(this)
                .setTitle(getString(R.string.df_bi_act_no_front_camera_dialog_title))
                .setMessage(getString(R.string.df_bi_act_no_front_camera_dialog_msg))
                .setPositiveButton(R.string.df_ok, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View rootView) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show(getSupportFragmentManager(), "");
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arriving before initLiveness or with no camera are dropped, as are null or empty
        // buffers.
        if (null == livenessManager || null == this.camera) {
            return;
        }
        if (data != null && data.length > 0) {
            // A front camera uses its orientation as is; any other camera adds 180, so an
            // orientation of 90 becomes 270, passed on without wrapping.
            int outputRotation = this.camera.isFrontCamera() ? this.camera.getOrientation() : this.camera.getOrientation() + 180;
            // The frame is processed with the preview size and the detect parameters from the
            // guide, which bound where the face is centered and cropped.
            livenessManager.processFrame(data,
                    this.camera.previewWidth, this.camera.previewHeight,
                    outputRotation,
                    4,
                    modelParam.getDetect().getCenterRatio(),
                    modelParam.getDetect().getMinCropRatio(),
                    modelParam.getDetect().getMaxCropRatio(),
                    false
            );
        }
    }

    @Subscribe
    public void onBioassayFailedDoneEvent(BioassayFailedDoneEvent event) {
        finishWithResult(event.result);
    }

    @Subscribe
    public void onAppealAfterCompareFailedEvent(AppealAfterCompareFailedEvent event) {
        finish();
    }

    @Subscribe
    public void onForceExitEvent(ForceExitEvent event) {
        finish();
    }
}
