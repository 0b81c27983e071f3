/*
 * Drives a listening session from speech events. Readiness starts a countdown timer, partial
 * results refresh the view, a final result or plain text goes to the manager as an action request,
 * and errors become user-facing messages. The countdown, the timeout runnable and the last partial
 * text are shared state: a final result or an error cancels the timer and removes any pending
 * timeout. When the timer finishes with no partial text heard, the timeout calls onError with
 * ERROR_CODE_NO_RESPONE one second later. Timer lengths come from defaults or from an experiment
 * toggle.
 */
package com.didi.map.sdk.assistant.voiceassist;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.asr.ASRResult;
import com.didi.map.sdk.assistant.state.State;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class DidiVoiceFunction extends DefaultVoiceFunction {

    /**
     * Passed to onError by timeoutTask; it matches no case there, so it takes the default branch
     * with the generic retry message.
     */
    public final static int ERROR_CODE_NO_RESPONE = -1;

    /**
     * Bound to the looper of the thread that runs the constructor, so timeoutTask runs on that
     * thread.
     */
    public final Handler mainHandler;
    public final Runnable timeoutTask;

    /**
     * Results, errors and the stop and cancel methods cancel it and set it to null;
     * onReadyToListen creates a new one only when it is null.
     */
    public SoundRecordCountDownTimer countDownTimer;
    /**
     * Length of the listening window in seconds, used when no wake-scene retain time is set;
     * default 15.
     */
    public int inputTimeoutSeconds;
    /**
     * Elapsed seconds after which onTick starts reporting the remaining time to the view; default
     * 10.
     */
    public int countdownSeconds;

    public DidiVoiceFunction(NaviAssistManager naviAssitManager, IUpdateVoiceViewCallback updateVoiceViewCallback) {
        naviAssistManager = naviAssitManager;
        updateViewCallback = updateVoiceViewCallback;
        inputTimeoutSeconds = 15;
        countdownSeconds = 10;
        mainHandler = new Handler(Looper.myLooper());
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                onError(ERROR_CODE_NO_RESPONE);
            }
        };
        // When the toggle allows it, the experiment's parameters replace both defaults, with 15
        // and 10 passed to getParam as fallbacks.
        IToggle hmiToggle = Apollo.getToggle("map_navi_hmi_didi_assistant");
        if (hmiToggle.allow()) {
            IExperiment experiment = hmiToggle.getExperiment();
            inputTimeoutSeconds = experiment.getParam("input_text_timeout", 15);
            countdownSeconds = experiment.getParam("input_text_timeout_countdown", 10);
        }
    }

    @Override
    public void onReadyToListen() {
        if (naviAssistManager != null) {
            if (updateViewCallback != null) {
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onReadyToListen Countdown timer start");
                updateViewCallback.readyToListening();
                if (countDownTimer == null) {
                    long wakeDelay = VoiceManager.getInstance().getWakeSceneRetainTime();
                    if (wakeDelay <= 0) {
                        int milliSeconds = inputTimeoutSeconds * 1000;
                        countDownTimer = new SoundRecordCountDownTimer(milliSeconds);
                    } else {
                        countDownTimer = new SoundRecordCountDownTimer(wakeDelay);
                    }
                }
                // Removing a pending timeout before restarting keeps an earlier round's onFinish
                // from raising a no-response error during this round.
                mainHandler.removeCallbacks(timeoutTask);
                countDownTimer.start();
            }
            naviAssistManager.setCurrentState(State.LISTENING);
        }
    }

    @Override
    public void onWakeUp() {
        if (naviAssistManager == null) {
            return;
        }
        if (updateViewCallback != null) {
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onWakeUp");
            updateViewCallback.wakeUp(false, naviAssistManager.playDone);
        }
        // Wake-up moves the manager to READYTOLISTEN; onReadyToListen later moves it to LISTENING.
        naviAssistManager.setCurrentState(State.READYTOLISTEN);
    }

    @Override
    public void onWaveChange(float waveValue) {
        if (updateViewCallback != null) {
            updateViewCallback.updateWaveVal(waveValue);
        }
    }

    @Override
    public void onRecordEnd() {
        NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onRecordEnd");
    }

    @Override
    public void onRecordResult(Object result) {
        if (naviAssistManager == null) {
            return;
        }
        if (result != null) {
            if (updateViewCallback != null) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                mainHandler.removeCallbacks(timeoutTask);
                Gson gson = new Gson();
                ASRResult asrResult = null;
                try {
                    asrResult = gson.fromJson(result.toString(), ASRResult.class);
                } catch (Exception e) {
                }
                if (asrResult != null && asrResult.content != null && !CollectionUtil.isEmpty(asrResult.content.nbest)) {
                    naviAssistManager.setCurrentState(State.SENTTEXT);
                    String text = asrResult.content.nbest.get(0);
                    String sid = "";
                    if (asrResult.asr_param != null) {
                        sid = asrResult.asr_param.sid;
                    }
                    updateViewCallback.thinkingIntent(text, sid);
                    NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onRecordResult, text: " + text);
                    naviAssistManager.getAction(text, asrResult.content.backend);
                } else {
                    EventBus.getDefault().post(new RestartEvent());
                    VoiceManager.getInstance().removeDidiVoiceView(4);
                }
            }
        } else {
            EventBus.getDefault().post(new RestartEvent());
            VoiceManager.getInstance().removeDidiVoiceView(4);
        }
    }

    @Override
    public void onRecordResultJustText(String text) {
        if (naviAssistManager == null || updateViewCallback == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mainHandler.removeCallbacks(timeoutTask);
        if (!TextUtils.isEmpty(text)) {
            naviAssistManager.setCurrentState(State.SENTTEXT);
            updateViewCallback.thinkingIntent(text, "");
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onRecordResultJustText, text: " + text);
            naviAssistManager.getAction(text, null);
        } else {
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onRecordResultJustText, restart");
            naviAssistManager.restartVoiceAssistant();
        }
    }

    @Override
    public void onRecordPartialResult(Object result) {
        if (result == null || updateViewCallback == null) {
            return;
        }
        mainHandler.removeCallbacks(timeoutTask);
        String partialResult = result.toString();
        Gson gson = new Gson();
        ASRResult speechResult = null;
        try {
            speechResult = gson.fromJson(partialResult, ASRResult.class);
        } catch (Exception e) {
        }
        if (speechResult == null || speechResult.content == null || CollectionUtil.isEmpty(speechResult.content.nbest)) {
            return;
        }
        naviAssistManager.setCurrentState(State.LISTENING);
        String text = speechResult.content.nbest.get(0);
        NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onRecordPartialResult, text: " + text);
        if (countDownTimer != null) {
            countDownTimer.partialText = text;
        }
        updateViewCallback.updatePartialResult(text);
    }


    @Override
    public void onError(int errorCode) {
        String message = "";
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mainHandler.removeCallbacks(timeoutTask);
        switch (errorCode) {
            case 2002:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_NetWork_End_OF_Timeout: " + errorCode);
                message = "无法连接到网络，请检查网络状态哦";
                break;
            case 2001:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_Connect_NetWork: " + errorCode);
                message = "无法连接到网络，请检查网络状态哦";
                break;
            case 4002:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_Vad_No_Speech: " + errorCode);
                // 未检测到说话
                message = "小滴没有听清，下次试试大点声音";
                break;
            case 1001:
                if (updateViewCallback != null) {
                    NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_Record_Permission: forbidden " + errorCode);
                    updateViewCallback.audioPermissionForbidden(true);
                }
                return;
            case 5001:
                // logged only, no exception reported
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onError default: " + errorCode);
                return;
            case 3003:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_ASR_Server_NO_Find: " + errorCode);
                message = "抱歉小滴没听懂，我会努力学习的";
                break;
            case 3006:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_ASR_Server_Voice_Long: " + errorCode);
                message = "信息太多啦，下次试试直接告诉小滴你要去哪里";
                break;
            case 3005:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_ASR_Server_Pcm: " + errorCode);
                message = "小滴没有听清，下次试试大点声音";
                break;
            case 3001:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_ASR_Server_Params: " + errorCode);
                // 参数错误
                message = "好像出问题了，请重试";
                break;
            case 3004:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_ASR_Server_AppName: " + errorCode);
                message = "好像出问题了，请重试";
                break;
            case 3007:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_Asr_Server_UnKnow: " + errorCode);
                message = "无法连接到网络，请检查网络状态哦";
                break;
            case 3002:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Speech_ASR_Server_Recognition: " + errorCode);
                // 语义未识别，建议重新提问
                message = "抱歉小滴没听懂，我会努力学习的";
                break;
            default:
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "onError default: " + errorCode);
                // 出现异常 请重试
                message = "好像出问题了，请重试";
                break;
        }
        if (naviAssistManager != null) {
            naviAssistManager.executeException(errorCode, message);
        }
    }

    /**
     * Only drops the countdown; the speech client is not called here.
     */
    public void stopVoiceAssistant() {
        if (countDownTimer != null) {
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Countdown timer stopVoiceAssistant");
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Does the same steps as stopVoiceAssistant; only the log text differs.
     */
    public void cancelVoiceAssistant() {
        if (countDownTimer != null) {
            NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Countdown timer cancelVoiceAssistant");
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Counts down the listening window in one-second ticks, reading the enclosing instance's view
     * callback, manager, handler and countdownSeconds.
     */
    public class SoundRecordCountDownTimer extends CountDownTimer {

        /**
         * Kept so that onTick can work out the elapsed time, because the base timer reports only
         * the time remaining.
         */
        public final long totalDurationMs;
        /**
         * Last partial text heard; onRecordPartialResult sets it and onFinish checks it.
         */
        public String partialText;

        public SoundRecordCountDownTimer(final long millisInFuture) {
            super(millisInFuture, 1000);
            totalDurationMs = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (updateViewCallback != null) {
                // Integer division runs before the 0.5 is added, so the cast drops the fraction:
                // 7400 ms gives 7 and 7900 ms also gives 7.
                int totalSeconds = (int) (millisUntilFinished / 1000L + 0.5);
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Countdown timer ontick: " + millisUntilFinished + "s");
                long recordDuration = totalDurationMs - millisUntilFinished;
                // The view sees the countdown only once the elapsed time reaches countdownSeconds.
                // With 15000 ms in total and 10 s, a tick at 4800 ms remaining has 10200 ms
                // elapsed and shows 4, while earlier ticks show nothing.
                if (recordDuration >= countdownSeconds * 1000) {
                    updateViewCallback.onCountDownTick(totalSeconds);
                }
            }
        }

        @Override
        public void onFinish() {
            if (naviAssistManager != null) {
                NaviAssistantLogger.getInstance().log2sd("DidiVoiceFunction", "Countdown timer finish");
                naviAssistManager.stopVoiceAssistant();
                if (TextUtils.isEmpty(partialText)) {
                    mainHandler.postDelayed(timeoutTask, 1000L);
                }
            }
        }
    }


}
