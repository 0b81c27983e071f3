/*
 * Drives a driver's voice note through recording, saving, playback and removal, and reports each
 * change to an OnVoiceRecordListener. processVoiceFlow is the action entry: from TORECORD it
 * starts DriverVoiceRecorder, from RECORDING it stops it, from RECORDED it plays the saved file
 * and from PLAYING it stops playback. Stopping is asynchronous. The recorder hands back PCM
 * chunks, this class writes them to a WAV file on its own single-thread executor, and then it
 * posts to the main thread to set RECORDED, the file and the duration. voiceState, voiceFile,
 * voiceDurationMs and mediaPlayer are shared across these callbacks; the save path writes them
 * only from main-thread posts.
 */
package com.didi.sdk.keyreport.supply.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.didi.sdk.keyreport.supply.SupplyTextVoicePicView;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 说明：司机端- 语音录制、播放、播放列表管理
 */
public class DriverVoiceRecordController {

    public final Context context;
    /**
     * 当前的语音文件
     */
    public File voiceFile;
    /**
     * 当前语音的流程状态，见{@link VoiceState}
     */
    public int voiceState = VoiceState.TORECORD;
    /**
     * Single thread, so the WAV writes from successive stops run one after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long voiceDurationMs;
    public MediaPlayer mediaPlayer;
    public OnVoiceRecordListener listener;
    public final DriverVoiceRecorder recorder; //录音管理对象

    /**
     * Codes passed to onRecordError: 102 when the saved duration rounds down to under one second,
     * 103 when saving throws.
     */
    public static int RecordErrorCode_DataSource = 101;
    public static int RecordErrorCode_Duration = 102;
    public static int RecordErrorCode_EXCESAVE = 103;

    /**
     * 语音状态机
     */
    @IntDef({VoiceState.TORECORD, VoiceState.RECORDING, VoiceState.RECORDED, VoiceState.PLAYING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceState {
        /**
         * 待录制语音状态
         */
        int TORECORD = 0;
        /**
         * 录制中语音状态
         */
        int RECORDING = 1;
        /**
         * 录制完成语音状态
         */
        int RECORDED = 2;
        /**
         * 语音播放中状态
         */
        int PLAYING = 3;
    }

    public interface OnVoiceRecordListener {

        void onRecording();
        void onRecorded(long voiceDuration);
        void onPlaying();
        void onPlayCompleted();
        void onRecordRemoved();
        void onRecordError(int errorCode, @Nullable String errorMsg, @Nullable Exception e);
    }

    public DriverVoiceRecordController(Context context, OnVoiceRecordListener listener) {
        this.context = context;
        this.listener = listener;

        // The recorder is built and bound here, so it tries to create its data source at
        // construction; if none is available then, startRecording tries again.
        recorder = new DriverVoiceRecorder();
        recorder.init(new DriverVoiceRecorder.OnVoiceRecordCallback() {
            @Override
            public void onRecording() {
                // Called synchronously from recorder.startRecording, so the state is already
                // RECORDING when processVoiceFlow returns true.
                voiceState = VoiceState.RECORDING;
                logDebug("onRecording "
                        + " voiceState: " + stateName(voiceState));

                if (DriverVoiceRecordController.this.listener != null) {
                    DriverVoiceRecordController.this.listener.onRecording();
                }
            }

            @Override
            public void onRecorded(BlockingQueue<byte[]> recordedData) {
                // Runs off the main thread. voiceState stays RECORDING until the post below, so
                // listeners see RECORDED only after the file is written.
                executor.submit(() -> {
                    File tempFile;
                    long durationMS=0;
                    try {
                        if (SupplyTextVoicePicView.IS_LOCAL_TEST) {
                            tempFile = new File(context.getCacheDir(), "didi_report/supply_voice_tmp_20250313063959484.wav");
                            durationMS = 25000;
                        }else{
                            // A millisecond timestamp gives successive recordings distinct file
                            // names.
                            String currentTime = new SimpleDateFormat("yyyyMMddhhmmssSSS", Locale.getDefault()).format(new Date());
                            String fileName = "supply_voice_tmp_" + currentTime + ".wav";
                            tempFile = new File(context.getExternalFilesDir("images"), "didi_report/" + fileName);
                            if (tempFile.getParentFile() != null) {
                                tempFile.getParentFile().mkdirs(); // 确保目录存在
                            }
                            // A null or empty queue leaves durationMS at 0, and the check below
                            // rejects that as a duration error.
                            if(recordedData != null) {
                                if (recordedData.size() > 0) {
                                    // The returned value is used as the duration in milliseconds;
                                    // with these parameters, one second of audio is 16000 × 2
                                    // bytes × 1 channel = 32000 bytes.
                                    durationMS = CommonUtil.saveToWavFile(recordedData, tempFile.getAbsolutePath(), 16000, 16, 1); // 16000 是采样率，16 是位深度，1 是通道数
                                }
                            }
                        }
                    }catch (Exception err){
                        DriverVoiceRecordController.this.logDebug("onRecorded "
                                + " err: " + err);
                        // On this path the state change and the onRecordError call are posted
                        // back to the main thread.
                        mainHandler.post(() -> {
                            DriverVoiceRecordController.this.voiceState = VoiceState.TORECORD;
                            if (DriverVoiceRecordController.this.listener != null) {
                                DriverVoiceRecordController.this.listener.onRecordError(RecordErrorCode_EXCESAVE, "Exception in saving voice file", err);
                            }
                        });
                        return;
                    }

                    // Copied into an effectively final local so the lambda can capture it.
                    long finalDuration = durationMS;
                    mainHandler.post(() -> {
                        voiceState = VoiceState.RECORDED;
                        voiceFile = tempFile;
                        voiceDurationMs = finalDuration;
                        // Negative durations are clamped to 0.
                        if (voiceDurationMs <= 0)
                            voiceDurationMs = 0;

                        String voiceFilePath = tempFile.getAbsolutePath();
                        DriverVoiceRecordController.this.logDebug("onRecorded "
                                + " voiceFilePath: " + voiceFilePath
                                + ", durationMS: " + finalDuration
                                + ", voiceState: " + stateName(voiceState));

                        // Whole seconds come from integer division: 25000 ms gives 25, while 999
                        // ms gives 0 and takes the error branch.
                        long durationS = getCurVoiceFileDurationS();
                        if (durationS <= 0) {
                            // Resets the state, the player and the duration without firing
                            // onRecordRemoved and without deleting anything; the file set just
                            // above is deleted on the next lines.
                            removeVoiceRecord(false, false);
                            if (voiceFile != null && voiceFile.exists()) {
                                voiceFile.delete();
                                voiceFile = null;
                            }
                            voiceState = VoiceState.TORECORD;

                            if (DriverVoiceRecordController.this.listener != null) {
                                DriverVoiceRecordController.this.listener.onRecordError(RecordErrorCode_Duration, "Recording duration<=0", null);
                            }
                            return;
                        }
                        if (DriverVoiceRecordController.this.listener != null) {
                            DriverVoiceRecordController.this.listener.onRecorded(durationS);
                        }
                    });
                });
            }
        });
    }

    public boolean processVoiceFlow() {

        logDebug("processVoiceFlow "
                + " state: " + stateName(voiceState));

        // Between a stop and the end of its save, voiceState is still RECORDING, so a call in that
        // window takes the RECORDING branch again.
        switch (voiceState) {
            case VoiceState.TORECORD:
                return recorder.startRecording();
            case VoiceState.RECORDING:
                // Returns true once stopping is queued; the save callback sets RECORDED later.
                return recorder.stopRecording();
            case VoiceState.RECORDED:
                if (voiceFile != null && voiceFile.exists()) {
                    // Saved so the catch below can restore the state if playback setup throws.
                    int state = voiceState;
                    try {
                        // Any earlier player is released first, so only one plays at a time.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        // A null from MediaPlayer.create falls through to return false and leaves
                        // the state at RECORDED.
                        mediaPlayer = MediaPlayer.create(context, Uri.fromFile(voiceFile));
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            voiceState = VoiceState.PLAYING;
                            if (listener != null) listener.onPlaying();
                            // When playback ends on its own, the state goes back to RECORDED, so
                            // the next call replays the same file.
                            mediaPlayer.setOnCompletionListener(
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            voiceState = VoiceState.RECORDED;
                                            if (listener != null) {
                                                listener.onPlayCompleted();
                                            }
                                        }
                                    });
                            return true;
                        }
                        logDebug("playVoiceRecord "
                                + " Fail to create MediaPlayer, return");
                    } catch (Exception err) {
                        voiceState = state;
                        logDebug("playVoiceRecord "
                                + " err: " + err
                                + ", reset voiceState: " + stateName(state));
                    }
                }
                // Also reached when voiceFile is null or missing on disk.
                return false;
            case VoiceState.PLAYING:
                // Stopping playback releases the player outright; the next play creates a new one.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                voiceState = VoiceState.RECORDED;
                if (listener != null) listener.onPlayCompleted();
                return true;
            default:
                return false;
        }
    }

    /**
     * 删除外部的语音录音文件
     *
     * @param processUI 是否回调 onRecordRemoved
     * @param file      删除文件
     */
    public void removeVoiceRecord(boolean processUI, boolean file) {
        // Returns to TORECORD and clears the player and the duration. voiceFile keeps its
        // reference even when the file is deleted, so getCurVoiceFilePath still returns that path.
        voiceState = VoiceState.TORECORD;
        logDebug("removeVoiceRecord "
                + " voiceState: " + stateName(voiceState)
                + ", callbackRemoved: " + processUI);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (file) {
            if (voiceFile != null && voiceFile.exists()) {
                voiceFile.delete();
            }
        }
        voiceDurationMs = 0;
        if (processUI && listener != null) listener.onRecordRemoved();
    }

    public boolean stopVoiceRecordingIfNeed() {
        logDebug("stopVoiceRecordingIfNeed "
                + " voiceState: " + stateName(voiceState));
        // Acts only while recording; in any other state it returns false and changes nothing.
        if (voiceState == VoiceState.RECORDING) {
            return recorder.stopRecording();
        }
        return false;
    }

    /**
     * 停止录音&&释放播放音频资源
     */
    public void destroy() {
        // The recorder drops its callback, so a stop still in flight never reaches onRecorded. The
        // executor shutdown lets a save already submitted finish, but its listener calls are
        // skipped because listener is nulled below.
        recorder.destroy();
        executor.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = null;
        voiceDurationMs = 0;
        this.listener = null;
    }

    /**
     * Used for log text; values outside the four states map to an empty string.
     */
    public static String stateName(int state) {
        switch (state) {
            case VoiceState.TORECORD:
                return "TORECORD";
            case VoiceState.RECORDING:
                return "RECORDING";
            case VoiceState.RECORDED:
                return "RECORDED";
            case VoiceState.PLAYING:
                return "PLAYING";
            default:
                return "";
        }
    }

    public static void logDebug(String msg) {
        PoiBaseBamaiLog.i("DriverVoiceRecordCtrl", msg);
        int countdownSeconds = SupplyTextVoicePicView.recordCountdownSeconds;
    }

    public long getCurVoiceFileDurationS() {
        // Integer division truncates; for example, 1999 ms gives 1 second.
        return voiceDurationMs >= 0 ? voiceDurationMs / 1000 : 0;
    }

    public String getCurVoiceFilePath() {
        return voiceFile != null ? voiceFile.getAbsolutePath() : null;
    }

    public int getCurVoiceState() {
        return voiceState;
    }

    public String getCurVoiceStateStr() {
        return stateName(voiceState);
    }

}
