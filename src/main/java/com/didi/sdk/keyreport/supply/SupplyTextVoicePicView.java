/*
 * Implements a reporting card that collects an optional voice clip or typed text, plus an optional
 * picture, and hands them to a listener on confirm. The card switches between voice mode and text
 * mode. In voice mode, DriverVoiceRecordController's callbacks and its integer state drive
 * updateVoiceViews, which shows, hides and animates the record, recording and playback views and
 * enables or disables the other actions. PicSelectController returns the chosen picture for
 * preview and later supplies the compressed file path. Pressing confirm can stop a running
 * recording first; the report is then sent from the recording callback, so the confirmClicked flag
 * and the detached flag decide what happens when the card leaves the window.
 */
package com.didi.sdk.keyreport.supply;

import _COROUTINE.a_2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.MessageBuilder;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.supply.pic.PicSelectController;
import com.didi.sdk.keyreport.supply.pic.PicSelectMenuDialog;
import com.didi.sdk.keyreport.supply.shot.ScreenshotController;
import com.didi.sdk.keyreport.supply.voice.DriverVoiceRecordController;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.zenvinia.sdk.widget.RoundImageView;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.File;

/**
 * 司乘侧补全上报卡片
 */
public class SupplyTextVoicePicView extends ConstraintLayout implements View.OnClickListener,
        PicSelectMenuDialog.PicInputMenuListener {
    private static final String TAG         = "SupplyTextVoicePicView";
    /**
     * The counter under the text box shows TEXT_MAX minus the current length, and it is visible
     * only when fewer than TEXT_REMAIN characters remain. For example, 52 typed characters leave
     * 8, so 8 is shown; 50 typed leave 10, so the counter is hidden.
     */
    private static final int    TEXT_MAX    = 60;
    private static final int    TEXT_REMAIN = 10;

    /**
     * This field is static, so every instance shares it, and each constructor overwrites it with
     * ApolloUtil's value. It sets the length of the recording countdown and caps the duration
     * shown after recording.
     */
    public static int recordCountdownSeconds = 30; // 录音倒计时(s)
    public static boolean IS_LOCAL_TEST = false;  // 是否是本地测试
    /**
     * This field is static and is only read in this class, in the top-text click branch, which
     * hides the keyboard only while it is true.
     */
    public static boolean mIsSoftKeyboardShow = false;  // 当前输入法是否打开
    /**
     * This is zero until the first click. It is updated only for clicks that pass the 300 ms check
     * in onClick, never for clicks that are dropped.
     */
    public long lastClickTime; // 防止过度点击的标记

    public View                     inputContentLayout;
    public ImageView                voiceInputIcon;
    public EditText                 textInputView;
    public TextView                 textInputRemaining;
    public TextView                 voiceStartRecordView;
    public View                     voiceRecordingLayout;
    public ImageView                voiceRecordingWave1;
    public TextView                 voiceRecordingText;
    public ImageView                voiceRecordingWave2;
    public View                     voicePlayingLayout;
    public ImageView                voicePlayingIcon;
    public TextView                 voicePlayingText;
    public ImageView                voicePlayingRemove;
    public ImageView                picInputIcon;
    public RoundImageView           picInputResult;
    public TextView                 confirmReportButton;

    /**
     * This id and userId are set through setParams and passed unchanged to every OmegaUtil event
     * and every log line.
     */
    public String                       orderId;                // 订单id
    public String                       userId;                 // 用户id
    /**
     * This is captured when confirm is tapped, before any running recording is stopped, so the
     * reported text is what was typed at that moment even if sending waits for a recording
     * callback.
     */
    public String                       reportText;             // 点击上报时输入的文字内容
    public Uri                          picUri;                 // 记录当前选择图片uri供预览
    public boolean                      isDriverClient = true;  // 是否是司机客户端
    /**
     * This is set once in onDetachedFromWindow and never reset. Every controller callback and
     * timer tick checks it first, so views are not updated after the card leaves the window.
     */
    public boolean                      detached       = false; // 是否退出界面
    /**
     * Once this is true, the recorded and error callbacks send the report instead of refreshing
     * views, and onDetachedFromWindow keeps the voice controller alive so those callbacks can
     * still arrive.
     */
    public boolean                      confirmClicked = false; // 点击上报时
    public boolean                      nightMode      = false; // 当前是否是夜间模式
    /**
     * This decides which input views are shown and, in confirmReport, whether the voice path or
     * the typed text is sent to the listener.
     */
    public boolean                      voiceMode      = true;  // 默认采用语音模式 true-语音模式 false-文字模式
    public DriverVoiceRecordController  voiceRecordController;
    public PicSelectController          picSelectController;
    public SupplyTextVoicePicListener   listener;

    /**
     * Only one countdown is kept; each new recording cancels the previous timer before replacing
     * it.
     */
    public CountDownTimer               countDownTimer;

    /**
     * Callback interface for the host. Confirm data arrives through onConfirmReport; any of its
     * arguments can be null depending on the mode and what was captured.
     */
    public interface SupplyTextVoicePicListener {
        /**
         * @param reportText       文本内容
         * @param voiceFilePath    语音路径
         * @param picFilePath      图片路径
         * @param screenshotFilePath 截图路径
         */
        void onConfirmReport(@Nullable String reportText,
                             @Nullable String voiceFilePath,
                             @Nullable String picFilePath,
                             @Nullable String screenshotFilePath);
        /**
         * This is called at the start of most click branches, before the speed and permission
         * checks, so it fires even when the action is then refused. The top-text tap and the
         * confirm button do not call it.
         */
        void onClickItem();
    }

    public SupplyTextVoicePicView(@NonNull Context context) {
        this(context, null);
    }

    public SupplyTextVoicePicView(@NonNull Context context,
                                  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupplyTextVoicePicView(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All three shorter constructors chain into this one, so setup runs the same way however the
     * view is created.
     */
    public SupplyTextVoicePicView(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        IS_LOCAL_TEST = false;
        // This is read before the controllers are built, so the countdown and the duration cap use
        // the current value from the first recording on.
        recordCountdownSeconds = ApolloUtil.getSupplyEntranceRecordCountdown();
        // Both controllers are created before the layout is inflated. Their callbacks use the view
        // fields only when they fire later, and the final updateVoiceViews call needs both the
        // controller and the views to be in place.
        initRecordController();
        initPicController();

        // Inflating with this view as the parent attaches the card's children directly to it;
        // rootView is this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.report_supply_text_voice_pic_card, this);
        rootView.findViewById(R.id.top_desc_text).setOnClickListener(this);
        inputContentLayout = rootView
                .findViewById(R.id.input_content_layout);
        voiceInputIcon = rootView.findViewById(R.id.text_voice_input_icon);
        textInputView = rootView.findViewById(R.id.text_input_view);
        textInputRemaining = rootView.findViewById(R.id.text_input_remaining);
        voiceStartRecordView = rootView
                .findViewById(R.id.voice_input_start_to_record);
        voiceRecordingLayout = rootView
                .findViewById(R.id.voice_input_recording_layout);
        voiceRecordingWave1 = rootView.findViewById(R.id.voice_input_recording_wave1);
        voiceRecordingText = rootView.findViewById(R.id.voice_input_recording_text);
        voiceRecordingWave2 = rootView.findViewById(R.id.voice_input_recording_wave2);
        voicePlayingLayout = rootView
                .findViewById(R.id.voice_input_playing_layout);
        voicePlayingIcon = rootView.findViewById(R.id.voice_input_playing_icon);
        voicePlayingText = rootView.findViewById(R.id.voice_input_playing_text);
        voicePlayingRemove = rootView
                .findViewById(R.id.voice_input_playing_remove);
        picInputIcon = rootView.findViewById(R.id.pic_input_icon);
        picInputResult = rootView.findViewById(R.id.pic_input_result);
        confirmReportButton = rootView.findViewById(R.id.confirm_report_button);

        voiceInputIcon.setOnClickListener(this);
        textInputView.setOnClickListener(this);
        voiceStartRecordView.setOnClickListener(this);
        voiceRecordingLayout.setOnClickListener(this);
        voicePlayingLayout.setOnClickListener(this);
        voicePlayingRemove.setOnClickListener(this);
        picInputIcon.setOnClickListener(this);
        picInputResult.setOnClickListener(this);
        confirmReportButton.setOnClickListener(this);
        // When automatic screenshots are enabled, only the confirm label changes here; the
        // screenshot path is read later in confirmReport.
        if (ApolloUtil.getSupplyEntranceAutoScreenshot()) {
            confirmReportButton.setText(R.string.report_supply_card_confirm_report_with_shot);
        }
        textInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter updates are skipped while the box is hidden, for example when
                // updateTextInputStyle(true) clears it in voice mode, so clearing a hidden box
                // cannot change the counter.
                if (textInputView.getVisibility() != VISIBLE) {
                    return;
                }
                // A null sequence counts as zero length, so the result is TEXT_MAX. With 55
                // characters typed, remain is 5, which is below 10, so "5" is shown.
                int remain = TEXT_MAX - (s != null ? s.length() : 0);
                if (remain < TEXT_REMAIN) {
                    textInputRemaining.setVisibility(VISIBLE);
                } else {
                    textInputRemaining.setVisibility(GONE);
                }
                textInputRemaining.setText(String.valueOf(remain));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textInputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A length above TEXT_MAX minus TEXT_REMAIN, that is above 50, is the same
                    // test as remain below 10 in the watcher, so focusing the box restores the
                    // counter state the watcher would have set.
                    if (textInputView.length() > TEXT_MAX - TEXT_REMAIN) {
                        textInputRemaining.setVisibility(VISIBLE);
                    } else {
                        textInputRemaining.setVisibility(GONE);
                    }
                } else {
                    textInputRemaining.setVisibility(GONE);
                    // Losing focus always hides the counter and the soft keyboard together.
                    hideInputMethod();
                }
            }
        });

        // init status
        updateVoiceIcon();
        // At construction voiceMode is true, so the controller's current state decides which voice
        // view is shown first.
        updateVoiceViews();
    }

    /**
     * 初始化语音组件
     */
    private void initRecordController() {
        // Each recording callback moves the card to the view for the controller's new state. The
        // recorded and error callbacks also stop the countdown or, after a confirm tap, send the
        // report.
        voiceRecordController = new DriverVoiceRecordController(getContext(),
                new DriverVoiceRecordController.OnVoiceRecordListener() {
                    @Override
                    public void onRecording() {
                        if (detached) {
                            return;
                        }
                        // The previous timer is cancelled so that two countdowns never write to
                        // the recording text at once.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // The extra second matters because millisUntilFinished / 1000 truncates.
                        // With 30 seconds configured the timer runs 31000 ms, so a tick with just
                        // under 31000 ms left shows 30 rather than 29.
                        countDownTimer = new CountDownTimer(recordCountdownSeconds * 1000L + 1000L,
                                1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (detached) {
                                    return;
                                }
                                voiceRecordingText.setText(String.format(
                                        getResources().getString(R.string.report_supply_card_click_end_record),
                                        millisUntilFinished / 1000L));
                            }

                            @Override
                            public void onFinish() {
                                if (detached) {
                                    return;
                                }
                                if (voiceRecordController != null) {
                                    // When the countdown ends, the timer makes the same
                                    // processVoiceFlow call that tapping the recording view makes.
                                    voiceRecordController.processVoiceFlow();
                                }
                            }
                        }.start();
                        updateVoiceViews();
                        // The full configured count is written straight away, so the label is not
                        // empty before the first tick arrives.
                        voiceRecordingText.setText(String.format(
                                getResources().getString(R.string.report_supply_card_click_end_record),
                                recordCountdownSeconds));
                    }

                    @Override
                    public void onRecorded(long duration) {
                        // The event is logged with code 1 and the recorded duration even when the
                        // card is already detached, because this runs before either flag check.
                        OmegaUtil.map_voice_reporting_ck(userId,
                                orderId,
                                String.valueOf(System.currentTimeMillis()),
                                1,
                                duration);

                        // confirmClicked is checked before detached, so a report that is waiting
                        // on this callback is still sent after the card has left the window.
                        if (confirmClicked) {
                            confirmReport();
                            return;
                        }

                        if (detached) {
                            return;
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        updateVoiceViews();
                    }

                    @Override
                    public void onRecordError(int type, String msg, Exception e) {
                        // After a confirm tap, a recording error still leads to a report; the
                        // voice path sent is whatever the controller returns at that point.
                        if (confirmClicked) {
                            confirmReport();
                            return;
                        }
                        if (detached) {
                            return;
                        }
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        updateVoiceViews();
                    }

                    @Override
                    public void onRecordRemoved() {
                        if (detached) {
                            return;
                        }
                        updateVoiceViews();
                    }

                    @Override
                    public void onPlaying() {
                        if (detached) {
                            return;
                        }
                        updateVoiceViews();
                    }

                    @Override
                    public void onPlayCompleted() {
                        if (detached) {
                            return;
                        }
                        updateVoiceViews();
                    }
                });
    }

    /**
     * 初始化图片选择组件
     */
    private void initPicController() {
        // getContext() is cast to FragmentActivity here, so the card must be created with a
        // FragmentActivity context or construction throws ClassCastException.
        picSelectController = new PicSelectController(
                (FragmentActivity) getContext(),
                new PicSelectController.PicSelectResultListener() {
                    @Override
                    public void onPicSelectResult(@Nullable File picOriginFile,
                                                  @Nullable Uri picUri) {
                        if (detached) {
                            return;
                        }
                        picInputIcon.setVisibility(GONE);
                        picInputResult.setVisibility(VISIBLE);
                        picInputResult.setImageURI(picUri);
                        // The Uri is kept only for the preview tap; the report uses the compressed
                        // file path that the controller supplies.
                        SupplyTextVoicePicView.this.picUri = picUri;
                    }

                    @Override
                    public void onPicDeleted() {
                        if (detached) {
                            return;
                        }
                        picInputIcon.setVisibility(VISIBLE);
                        picInputResult.setVisibility(GONE);
                        picInputResult.setImageURI((Uri) null);
                        picUri = null;
                    }
                });
        // isDriverClient still holds its default of true at this point; setParams passes the real
        // value on later.
        picSelectController.setIsDriverClient(isDriverClient);
        picSelectController.setCompressConfig(3145728L,
                1024,
                1024);
    }

    /**
     * 主动隐藏键盘
     */
    public void hideInputMethod() {
        // Without a window token the view is not attached to a window, so there is nothing to hide
        // and the IME service is not looked up.
        if (textInputView == null || textInputView.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(getContext(),
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textInputView.getWindowToken(), 0);
    }

    /**
     * 更新语音/键盘按钮
     */
    public final void updateVoiceIcon() {
        // In voice mode the icon shows the keyboard, the mode a tap switches to, and is greyed
        // while actions are disabled during recording. In text mode the voice icon is shown
        // whether or not the icon is enabled.
        if (nightMode) {
            if (voiceMode) {
                if (voiceInputIcon.isEnabled()) {
                    // 语音 键盘灯色 enable
                    voiceInputIcon.setImageResource(R.drawable.report_supply_keyboard_night_icon);
                } else {
                    // 语音 键盘灭色 disable
                    voiceInputIcon.setImageResource(R.drawable.report_supply_keyboard_gray_night_icon);
                }
            } else {
                voiceInputIcon.setImageResource(R.drawable.report_supply_voice_night_icon);
            }
        } else {
            if (voiceMode) {
                if (voiceInputIcon.isEnabled()) {
                    voiceInputIcon.setImageResource(R.drawable.report_supply_keyboard_day_icon);
                } else {
                    // 语音 键盘灭色 disable
                    voiceInputIcon.setImageResource(R.drawable.report_supply_keyboard_gray_day_icon);
                }
            } else {
                voiceInputIcon.setImageResource(R.drawable.report_supply_voice_day_icon);
            }
        }
    }

    /**
     * 更新相机按钮
     */
    public final void updatePicIcon() {
        // The camera icon is only recoloured here; whether it is visible at all is decided by the
        // picture select and delete callbacks.
        if (nightMode) {
            if (picInputIcon.isEnabled()) {
                // 相机 灯色
                picInputIcon.setImageResource(R.drawable.report_supply_cam_night_icon);
            } else {
                //图片输入  相机灭色
                picInputIcon.setImageResource(R.drawable.report_supply_cam_gray_night_icon);
            }
        } else {
            if (picInputIcon.isEnabled()) {
                // 相机灯色
                picInputIcon.setImageResource(R.drawable.report_supply_cam_day_icon);
            } else {
                //图片输入  相机灭色
                picInputIcon.setImageResource(R.drawable.report_supply_cam_gray_day_icon);
            }
        }
    }

    /**
     * 更新文本显示框
     */
    public final void updateTextInputStyle(boolean alwaysUpdate) {
        // update text style by nightMode
        if (alwaysUpdate) {
            // Passing true discards any typed text and restores the hint. With false, only the
            // colours and background follow nightMode.
            textInputView.setText("");
            textInputView.setHint(getResources().getText(R.string.report_supply_card_text_hint));
        }
        if (nightMode) {
            textInputView.setBackgroundResource(R.drawable.report_supply_card_voice_night_bg);
            textInputView.setTextColor(Color.parseColor("#CCFFFFFF"));
            textInputView.setHintTextColor(Color.parseColor("#33FFFFFF"));
            textInputRemaining.setTextColor(Color.parseColor("#33FFFFFF"));
        } else {
            textInputView.setBackgroundResource(R.drawable.report_supply_card_voice_day_bg);
            textInputView.setTextColor(Color.parseColor("#333333"));
            textInputView.setHintTextColor(Color.parseColor("#CCCCCC"));
            textInputRemaining.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }

    /**
     * 更新语音播放组件显示状态
     */
    @SuppressLint("SetTextI18n")
    public final void updateVoiceViews() {
        // The controller is null after confirmReport or after detaching without a confirm tap, and
        // in both cases this method does nothing.
        if (voiceRecordController == null) {
            return;
        }
        // In text mode only the text box styling is refreshed, with alwaysUpdate false, so the
        // typed content is kept.
        if (voiceMode) {
            // Any state value other than 0 to 3 falls through the switch without changing any
            // view.
            switch (voiceRecordController.getCurVoiceState()) {
                case 0: {
                    // 录音前状态
                    setActionsEnabled(true);
                    voiceStartRecordView.setVisibility(VISIBLE);
                    if (nightMode) {
                        voiceStartRecordView.setTextColor(Color.parseColor("#CCFFFFFF"));
                        voiceStartRecordView
                                .setBackgroundResource(R.drawable.report_supply_card_voice_night_bg);
                    } else {
                        voiceStartRecordView.setTextColor(Color.parseColor("#333333"));
                        voiceStartRecordView
                                .setBackgroundResource(R.drawable.report_supply_card_voice_day_bg);
                    }
                    // State 0 clears typed text on every refresh, including the refresh caused by
                    // setIsNightMode, but in this state the text box is hidden anyway.
                    updateTextInputStyle(true);
                    textInputView.setVisibility(GONE);
                    textInputRemaining.setVisibility(GONE);
                    // The two wave drawables are cast without an instanceof check, so the layout
                    // must give both wave images an AnimationDrawable or this throws.
                    if (((AnimationDrawable) voiceRecordingWave1.getDrawable()).isRunning()) {
                        ((AnimationDrawable) voiceRecordingWave1.getDrawable()).stop();
                    }
                    if (((AnimationDrawable) voiceRecordingWave2.getDrawable()).isRunning()) {
                        ((AnimationDrawable) voiceRecordingWave2.getDrawable()).stop();
                    }
                    voiceRecordingLayout.setVisibility(GONE);
                    // The playing icon is checked with instanceof because state 2 replaces it with
                    // a still image, so it is not always an animation.
                    if (voicePlayingIcon.getDrawable() instanceof AnimationDrawable) {
                        if (((AnimationDrawable) voicePlayingIcon.getDrawable()).isRunning()) {
                            ((AnimationDrawable) voicePlayingIcon.getDrawable()).stop();
                        }
                    }
                    voicePlayingLayout.setVisibility(GONE);
                    break;
                }
                // During recording, setActionsEnabled(false) disables the mode switch and the
                // picture actions, so the mode cannot be changed and no picture can be chosen
                // while audio is being captured.
                case 1: {
                    // 录音中状态
                    setActionsEnabled(false);
                    voiceStartRecordView.setVisibility(GONE);
                    if (voicePlayingIcon.getDrawable() instanceof AnimationDrawable) {
                        if (((AnimationDrawable) voicePlayingIcon.getDrawable()).isRunning()) {
                            ((AnimationDrawable) voicePlayingIcon.getDrawable()).stop();
                        }
                    }
                    voicePlayingLayout.setVisibility(GONE);
                    voiceRecordingLayout.setVisibility(VISIBLE);
                    if (!((AnimationDrawable) voiceRecordingWave1.getDrawable()).isRunning()) {
                        ((AnimationDrawable) voiceRecordingWave1.getDrawable()).start();
                    }
                    if (!((AnimationDrawable) voiceRecordingWave2.getDrawable()).isRunning()) {
                        ((AnimationDrawable) voiceRecordingWave2.getDrawable()).start();
                    }
                    if (nightMode) {
                        voiceRecordingLayout
                                .setBackgroundResource(R.drawable.report_supply_card_voice_recording_night_bg);
                        voiceRecordingText.setTextColor(Color.parseColor("#CCFF6435"));
                    } else {
                        voiceRecordingLayout
                                .setBackgroundResource(R.drawable.report_supply_card_voice_recording_day_bg);
                        voiceRecordingText.setTextColor(Color.parseColor("#FF6435"));
                    }
                    break;
                }
                // The animation is stopped before the still image is set, so a playback animation
                // left over from state 3 does not keep running in the background.
                case 2: {
                    // 录音结束状态
                    setActionsEnabled(true);
                    if (((AnimationDrawable) voiceRecordingWave1.getDrawable()).isRunning()) {
                        ((AnimationDrawable) voiceRecordingWave1.getDrawable()).stop();
                    }
                    if (((AnimationDrawable) voiceRecordingWave2.getDrawable()).isRunning()) {
                        ((AnimationDrawable) voiceRecordingWave2.getDrawable()).stop();
                    }
                    voiceRecordingLayout.setVisibility(GONE);
                    if (voicePlayingIcon.getDrawable() instanceof AnimationDrawable) {
                        if (((AnimationDrawable) voicePlayingIcon.getDrawable()).isRunning()) {
                            ((AnimationDrawable) voicePlayingIcon.getDrawable()).stop();
                        }
                    }
                    voicePlayingLayout.setVisibility(VISIBLE);
                    // The shown length is capped by the countdown: a 31 s file with a 30 s limit
                    // displays "30s", and a 12 s file displays "12s".
                    voicePlayingText
                            .setText(Math.min(voiceRecordController.getCurVoiceFileDurationS(), recordCountdownSeconds) + "s");
                    if (nightMode) {
                        voicePlayingLayout
                                .setBackgroundResource(R.drawable.report_supply_card_voice_night_bg);
                        voicePlayingIcon.setImageResource(
                                R.drawable.report_supply_playing_voice_night_3);
                        voicePlayingText.setTextColor(Color.parseColor("#CCFFFFFF"));
                        voicePlayingRemove
                                .setImageResource(R.drawable.driver_report_popup_half_dialog_night_close);
                    } else {
                        voicePlayingLayout
                                .setBackgroundResource(R.drawable.report_supply_card_voice_day_bg);
                        voicePlayingIcon
                                .setImageResource(R.drawable.report_supply_playing_voice_day_3);
                        voicePlayingText.setTextColor(Color.parseColor("#333333"));
                        voicePlayingRemove
                                .setImageResource(R.drawable.driver_report_popup_half_dialog_day_close);
                    }
                    break;
                }
                // Any running animation is stopped before the image is replaced. The new image is
                // then cast to AnimationDrawable without a check, so both playing drawables must
                // be animation lists.
                case 3: {
                    // 播放中
                    if (voicePlayingIcon.getDrawable() instanceof AnimationDrawable) {
                        if (((AnimationDrawable) voicePlayingIcon.getDrawable()).isRunning()) {
                            ((AnimationDrawable) voicePlayingIcon.getDrawable()).stop();
                        }
                    }
                    if (nightMode) {
                        voicePlayingIcon.setImageResource(
                                R.drawable.report_supply_playing_voice_anim_night);
                    } else {
                        voicePlayingIcon
                                .setImageResource(R.drawable.report_supply_playing_voice_anim_day);
                    }
                    ((AnimationDrawable) voicePlayingIcon.getDrawable()).start();
                    break;
                }
            }
        } else {
            // text input
            updateTextInputStyle(false);
        }
    }

    /**
     * Enabling and the icon images change together, because both update methods read isEnabled to
     * choose between the lit and grey images.
     */
    public final void setActionsEnabled(boolean enabled) {
        voiceInputIcon.setEnabled(enabled);
        picInputIcon.setEnabled(enabled);
        picInputResult.setEnabled(enabled);
        updateVoiceIcon();
        updatePicIcon();
    }

    /**
     * 当前速度超过限制时提示并返回true
     */
    public final boolean checkSpeedConstraint() {
        float curSpeed = CommonUtil.getLastKnownLocationSpeed(getContext()); // m/s
        // 20 km/h converts to 20 × 1000 / 3600 ≈ 5.56 m/s. Because the test below uses >=, a speed
        // of exactly that value is already blocked.
        float speedConstraint = 20.0f * 1000.0f / 3600.0f; // m/s
        log("isViolateSpeedConstraint  curSpeed: " + curSpeed + ", SpeedConstraint: " + speedConstraint);
        if (curSpeed >= speedConstraint) {
            UglyToast.showShortError(getContext(), R.string.report_supply_speed_constraint_toast, isDriverClient);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // clickDelay
        if (lastClickTime == 0) {
            // Example: a first click at t=1000 passes. A click at t=1250 is dropped because 250 ≤
            // 300 and lastClickTime stays 1000, so a click at t=1320 passes with a gap of 320.
            lastClickTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastClickTime) <= 300) {
                return;
            }
        }
        lastClickTime = System.currentTimeMillis();

        // A tap on the top text only hides the keyboard when the static flag says it is shown; it
        // does not notify the listener.
        if (v.getId() == R.id.top_desc_text) {
            // 点击文字区域时 隐藏键盘
            if (mIsSoftKeyboardShow) {
                hideInputMethod();
            }
        } else if (v.getId() == R.id.text_voice_input_icon) {
            // 切换语音/键盘
            if (listener != null) {
                listener.onClickItem();
            }
            // The speed check applies only when leaving voice mode, so switching from text back to
            // voice is always allowed.
            if (voiceMode && checkSpeedConstraint()) {
                return;
            }
            voiceMode = !voiceMode;
            if (!voiceMode) {
                textInputView.setVisibility(VISIBLE);
                updateTextInputStyle(true);
                voiceStartRecordView.setVisibility(GONE);
                voiceRecordingLayout.setVisibility(GONE);
                voicePlayingLayout.setVisibility(GONE);
                // Leaving voice mode removes any recording, so a clip never survives into text
                // mode and a later switch back starts from an empty recording.
                if (voiceRecordController != null) {
                    voiceRecordController.removeVoiceRecord(false, true);
                }
            } else {
                // Returning to voice mode clears the typed text, so text and voice are never both
                // held for one report.
                updateTextInputStyle(true);
                textInputView.setVisibility(GONE);
                textInputRemaining.setVisibility(GONE);
                voiceStartRecordView.setVisibility(VISIBLE);
                voiceRecordingLayout.setVisibility(GONE);
                voicePlayingLayout.setVisibility(GONE);
            }
            updateVoiceIcon();
        } else if (v.getId() == R.id.voice_input_start_to_record
                || v.getId() == R.id.voice_input_recording_layout
                || v.getId() == R.id.voice_input_playing_layout) {
            // 点击录音/停止录音
            if (listener != null) {
                listener.onClickItem();
            }
            // Permission is checked only for the start view. Taps on the recording or playback
            // views go straight to the controller.
            if (v.getId() == R.id.voice_input_start_to_record
                    && ContextCompat.checkSelfPermission(getContext().getApplicationContext(),
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                UglyToast.showShortError(getContext(), R.string.report_supply_card_no_audio_permission_toast, isDriverClient);
                log("Err, Click to record voice, but has no permission");
                OmegaUtil.map_voice_reporting_ck(userId,
                        orderId,
                        String.valueOf(System.currentTimeMillis()),
                        2,
                        0L);

                return;
            }
            if (voiceRecordController != null) {
                // All three views go through the one processVoiceFlow call. A false result is
                // reported to the user, with event code 3, only when the start view was tapped.
                boolean result = voiceRecordController.processVoiceFlow();
                log(MessageBuilder.formatFlowResult("processVoiceFlow as of result: ", ", state: ", result)
                        .append(voiceRecordController.getCurVoiceStateStr())
                        .toString());
                if (v.getId() == R.id.voice_input_start_to_record && !result) {
                    UglyToast.showShortInfo(getContext(), R.string.report_supply_card_voice_report_not_allowed, isDriverClient);
                    OmegaUtil.map_voice_reporting_ck(userId,
                            orderId,
                            String.valueOf(System.currentTimeMillis()),
                            3,
                            0L);
                }
            }
        } else if (v.getId() == R.id.voice_input_playing_remove) {
            // 点击录音删除
            if (listener != null) {
                listener.onClickItem();
            }
            if (voiceRecordController != null) {
                // Removal does not refresh the views here; the refresh happens in the
                // onRecordRemoved callback.
                voiceRecordController.removeVoiceRecord(true, true);
            }
        } else if (v.getId() == R.id.pic_input_icon) {
            // 图片输入
            if (listener != null) {
                listener.onClickItem();
            }
            // Choosing a picture is refused above the speed limit, but previewing an already
            // chosen picture is not checked.
            if (checkSpeedConstraint()) {
                return;
            }
            // The dialog reports the chosen source back through onPicInputItemSelected on this
            // view.
            PicSelectMenuDialog dialog = new PicSelectMenuDialog(getContext());
            dialog.updateNightMode(nightMode);
            dialog.setPicInputMenuListener(this);
            SystemUtils.showDialog(dialog);
        } else if (v.getId() == R.id.pic_input_result) {
            // 图片预览
            if (listener != null) {
                listener.onClickItem();
            }
            // The preview gets whatever Uri was last selected, which is null after the picture is
            // deleted.
            picSelectController.displayPic(picUri);
        } else if (v.getId() == R.id.confirm_report_button) {
            // 触发上报
            confirmClicked = true;
            // Setting confirmClicked and capturing the text come first, because a stopped
            // recording reports through callbacks that read both. When stopVoiceRecordingIfNeed
            // returns true, onRecorded or onRecordError later calls confirmReport.
            reportText = textInputView.getText().toString();
            // 录音中则先停止录音，等待回调后再上报
            if (voiceRecordController != null && voiceRecordController
                    .stopVoiceRecordingIfNeed()) {
                log("handleClickReport  isInRecording, stop and waiting callback");
            } else {
                confirmReport();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // After a confirm tap the voice controller is kept alive so the pending report can still
        // complete; the picture controller and the timer are always released.
        super.onDetachedFromWindow();
        log("onDetachedFromWindow");
        detached = true;
        hideInputMethod();
        if (!confirmClicked && voiceRecordController != null) {
            voiceRecordController.destroy();
            voiceRecordController = null;
        }
        if (picSelectController != null) {
            picSelectController.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 整理数据
     */
    public final void confirmReport() {
        // With no listener nothing is sent, but the voice controller is still destroyed below.
        if (listener != null) {
            // 语音模式上报语音(有voiceController时)，文字模式上报文本；图片均上报
            String textReport = voiceMode ? null : reportText;
            String voiceReport = voiceMode && voiceRecordController != null ? voiceRecordController
                    .getCurVoiceFilePath() : null;
            // The picture path comes from the controller, independent of picUri, so a deleted
            // picture relies on the controller to return null.
            String picReport = picSelectController.getCompressedImageFilePath(0);
            log("onConfirmReport  mode: " + voiceMode + ", text: " + textReport
                    + ", voiceFilePath: " + voiceReport + ", picFilePath: " + picReport);
            // getContext() is cast to Activity to get the screenshot path, which is passed even
            // when the confirm label did not mention a screenshot.
            listener.onConfirmReport(textReport,
                    voiceReport,
                    picReport,
                    ScreenshotController.getInstance((Activity) getContext())
                            .getScreenshotFilePath());
        }

        // Destroying and nulling the controller here means later callbacks and updateVoiceViews
        // calls do nothing, and a second confirm sends no voice path.
        if (voiceRecordController != null) {
            voiceRecordController.destroy();
            voiceRecordController = null;
        }
    }

    /**
     * 图片来源选择
     *
     * @param which 0-拍照 1-相册
     */
    @Override
    public void onPicInputItemSelected(int which) {
        // Values other than 0 and 1 are ignored.
        if (which == 0) {
            picSelectController.handleTakeShot(true);
        } else if (which == 1) {
            picSelectController.handleSelectPhoto(1);
        }
    }

    //------------------------对外接口---------------------------

    /**
     * 设置夜间模式
     */
    public void setIsNightMode(boolean isNightMode) {
        // Nothing happens if the mode is unchanged. While the view is not visible, only the flag
        // and backgrounds change; the icons and voice views pick it up the next time they are updated.
        if (isNightMode != nightMode) {
            nightMode = isNightMode;
            if (nightMode) {
                inputContentLayout
                        .setBackgroundResource(R.drawable.report_supply_card_content_night_bg);
                confirmReportButton
                        .setBackgroundResource(R.drawable.report_supply_card_confirm_night_bg);
            } else {
                inputContentLayout
                        .setBackgroundResource(R.drawable.report_supply_card_content_day_bg);
                confirmReportButton
                        .setBackgroundResource(R.drawable.report_supply_card_confirm_day_bg);
            }
            if (getVisibility() == VISIBLE) {
                updateVoiceIcon();
                updateVoiceViews();
                updatePicIcon();
            }
        }
    }

    /**
     * 设置身份及订单信息
     */
    public void setParams(boolean isDriver, String curUserId, String curOrderId) {
        // The driver flag is also passed to the picture controller, which was set up with the
        // default true in the constructor.
        isDriverClient = isDriver;
        userId = curUserId;
        orderId = curOrderId;
        picSelectController.setIsDriverClient(isDriverClient);
    }

    public void setSupplyTextVoicePicListener(SupplyTextVoicePicListener listener) {
        this.listener = listener;
    }

    public final void log(String msg) {
        // Every log line is written under TAG with the current userId and orderId appended, so
        // they read null until setParams has been called.
        PoiBaseBamaiLog.i(TAG,
                a_2.t(msg, ", userId: ").append(userId).append(", orderId: ")
                        .append(orderId).toString());
    }
}
