/*
 * Records microphone audio to an AMR file named by timestamp under a save directory and reports
 * progress through a RecordingCallback. startRecording configures a new MediaRecorder, prepares it
 * and requests audio focus; only when focus is granted does it play a start tone and start
 * recording. stopAudioRecord stops, resets and releases the recorder, then returns the file path.
 * The recorder, audio manager, output file and file name are shared fields, and the start, stop
 * and duration methods synchronize on the instance. Helpers report whether a non-empty file
 * exists, its duration, and a coarse loudness level.
 */
package com.didi.sdk.keyreport.media.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音管理类.
 */
public class AudioRecordManager {
    public static final int REQUEST_RECORD_AUDIO = 13;

    // 保存文件路径
    public final String saveDir;

    /**
     * On a permanent focus loss this notifies onRecordStop and gives focus back, but it does not
     * stop the recorder itself, so the callback has to do that. Transient losses and ducking cases
     * are ignored, so recording continues through them.
     */
    public final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Only a permanent focus loss ends the recording
                    if (callback!=null){
                        callback.onRecordStop(recorder);
                    }
                    // audioManager is assigned in startRecording before focus is requested, so it
                    // is set whenever this listener can fire.
                    audioManager.abandonAudioFocus(this);
                    break;
            }
        }
    };

    // Recorder
    public AudioManager audioManager;
    /**
     * Set to true only after recorder.start() succeeds, and reset only by stopAudioRecord;
     * releaseRecorder alone leaves it unchanged.
     */
    public boolean recording;
    /**
     * Replaced on each startRecording and nulled by stopAudioRecord, so it must not be used after
     * a stop until the next start.
     */
    public MediaRecorder recorder;
    // Format : amr
    public File outputFile;
    // File Name : timestamp.amr
    public String fileName;
    // Time Format
    public final SimpleDateFormat dateFormat;
    //Callback
    public final RecordingCallback callback;

    public AudioRecordManager(final String saveDir, RecordingCallback callback) {
        this.saveDir = saveDir;
        this.dateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        this.callback = callback;

        // Make sure the directory existence
        File dir = new File(this.saveDir);
        // The directory is also checked again in startRecording, in case it was removed between
        // construction and recording.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }


    /**
     * Plays the start tone scaled to the ring stream's volume. For example, current 3 of max 7
     * gives a player volume of about 0.43 on both channels. A Handler on the calling thread's
     * looper stops and releases the player after 2000 ms.
     */
    public static void playStartTone(Activity activity) {
        final AudioManager mAudioManager = (AudioManager)
                SystemUtils.getSystemService(activity, Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_RING);
        int currentVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_RING);
        float volume = (float) currentVolume / (float) maxVolume;
        final MediaPlayer player = MediaPlayer.create(activity, R.raw.report_dd_speech_asr);
        player.setVolume(volume, volume);
        player.start();


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player!=null){
                    player.stop();
                    player.release();
                }
            }
        }, 2000);
    }

    public interface RecordingCallback {
        void onNormalException(Exception e);

        void onRecordStart(MediaRecorder recorder);

        void onRecordInfo(MediaRecorder recorder, int what, int extra);

        void onRecordError(MediaRecorder recorder, int what, int extra);

        void onRecordStop(MediaRecorder recorder);
    }

    /**
     * Stops and resets the recorder and drops audio focus, swallowing any exception so that a stop
     * or reset failure cannot keep the path from being returned. Returns the path built from
     * saveDir and fileName, or null if no recording was ever set up. The path is returned even if
     * nothing was written to the file.
     */
    public final synchronized String releaseRecorder(Activity activity, boolean isPlayTone) {

        try {
            recorder.stop();
        } catch (Exception e) {

        }
        try {
            // With isPlayTone set, the tone also plays on stop, before the reset.
            if (isPlayTone){
                playStartTone(activity);
            }
            recorder.reset();
            audioManager.abandonAudioFocus(focusListener);
        } catch (Exception e) {

        }

        if (fileName == null) {
            return null;
        }
        File outputFile = new File(saveDir, fileName);
        return outputFile.getAbsolutePath();
    }

    /**
     * 开始音频录制.
     */
    public final void startRecording(final Activity activity) {
        // Each call replaces the recorder field with a fresh MediaRecorder; releasing a previous
        // recorder is left to stopAudioRecord.
        recorder = new MediaRecorder();

        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (callback != null)
                    callback.onRecordInfo(mr, what, extra);
            }
        });

        synchronized (this) {
            try {
                // Make sure the directory existence
                File dir = new File(this.saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file name is fixed before prepare, so releaseRecorder can return its path
                // even if a later step fails.
                fileName = dateFormat.format(new Date()) + ".amr";

                // MediaRecorder needs the source set before the output format, and the format set
                // before the encoder and output file. Changing that order throws
                // IllegalStateException.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setAudioEncodingBitRate(64 * 1024);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                // When this limit is reached, the recorder stops on its own and reports through
                // the OnInfoListener, which forwards to onRecordInfo.
                recorder.setMaxDuration(Constant.RECORD_AUDIO_DURATION);

                outputFile = new File(saveDir, fileName);
                recorder.setOutputFile(outputFile.getAbsolutePath());


                recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        if (callback != null)
                            callback.onRecordError(mr, what, extra);
                    }
                });
                // A prepare failure reports onNormalException and returns before focus is
                // requested. As a result, recording stays false and audio focus is untouched.
                try {
                    recorder.prepare();
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onNormalException(e);
                    }

                    PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "resumeAudioRecord  recorder Exception: %s", e.getMessage());
                    return;
                }

                try {
                    audioManager = (AudioManager) SystemUtils.getSystemService(activity, Context.AUDIO_SERVICE);
                    int requestRet = audioManager.requestAudioFocus(
                            focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    // When focus is denied, the failure is only logged. The recorder is left
                    // prepared but not started, and no callback is made.
                    if (requestRet == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        playStartTone(activity);
                        recorder.start();
                        recording = true;
                        if (callback != null)
                            callback.onRecordStart(recorder);
                    } else {
                        LogUtils.e("ReportJoey", "requestAudioFocus failed.");
                        return;
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onNormalException(e);
                    }
                    PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "requestAudioFocus exception : %s", e.getMessage());
                }
            } catch (Exception e) {
                // The outer catch covers configuration errors, such as a bad save path, and
                // reports them the same way as prepare failures.
                if (callback != null) {
                    callback.onNormalException(e);
                }
                PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "resumeAudioRecord exception : %s ", e.getMessage());
            }
        }

    }

    /**
     * 停止录制,并且返回已录制音频文件.
     *
     * @return 已录制的文件
     */
    public synchronized String stopAudioRecord(Activity activity, boolean isPlayTone) {
        // releaseRecorder runs first, so the path is computed before the recorder is released and
        // the field cleared. Both methods lock the same instance, which works because Java
        // monitors are re-entrant.
        String outputPath = releaseRecorder(activity, isPlayTone);
        try {
            recorder.setOnInfoListener(null);
            recorder.release();
        } catch (Exception e) {

        }
        // With the field cleared, getBtsAudioAmpLitude returns the lowest level, 2, until the next
        // start.
        recorder = null;
        recording = false;
        return outputPath;
    }

    public boolean haveRecorded() {
        // True only for an existing, non-empty file, so a created but empty file does not count as
        // recorded.
        return outputFile != null && outputFile.exists() && outputFile.length() > 0;
    }

    public boolean isRecording() {
        return recording;
    }

    public File getFile() {
        return outputFile;
    }

    public boolean setFile(File file) {
        // Replaces the file used by haveRecorded, getDurationInMillis and cleanFile. fileName is
        // not changed, so stopAudioRecord still returns the path of the recorded file.
        outputFile = file;
        return true;
    }

    public boolean cleanFile() {
        if (outputFile != null) {
            // Returns the result of File.delete, so false means either that there was no file or
            // that the delete failed.
            return outputFile.delete();
        }
        return false;
    }

    public synchronized void startAudioRecord(Activity activity) {
        startRecording(activity);
    }

    /**
     * @return 录音时长(毫秒)
     */
    public synchronized int getDurationInMillis(Context context) {

        // The duration comes from opening the file with a MediaPlayer, which is released right
        // away. A missing or unreadable file yields 0.
        if (outputFile == null || !outputFile.exists()) {
            return 0;
        }

        MediaPlayer player = MediaPlayer
                .create(context, Uri.fromFile(outputFile));

        if (player == null) {
            return 0;
        }

        int duration = player.getDuration();
        player.release();
        return duration;
    }

    /**
     * Maps the recorder's peak amplitude since the previous call to a level. The amplitude is
     * divided by 600, converted to decibels with 20·log10 and bucketed in 5 dB steps. For example,
     * an amplitude of 6000 gives ratio 10, 20 dB and level 5, while 600 gives ratio 1, 0 dB and
     * level 2.
     */
    public int getBtsAudioAmpLitude() {
        double max_value = 0.0;
        int i_max_value = 0;
        if (recorder == null) {
            max_value = 0;
        } else {
            int ratio = recorder.getMaxAmplitude() / 600;
            int db = 0;// 分贝
            if (ratio > 1)
                db = (int) (20 * Math.log10(ratio));
            max_value = db;
        }
        // Readings of 35 dB or more take the final branch and yield 3. For example, ratio 56 gives
        // 34 dB and level 7, while ratio 57 gives 35 dB and level 3.
        if (max_value < 10)
            i_max_value = 2;
        else if (max_value >= 10 && max_value < 15)
            i_max_value = 3;
        else if (max_value >= 15 && max_value < 20)
            i_max_value = 4;
        else if (max_value >= 20 && max_value < 25)
            i_max_value = 5;
        else if (max_value >= 25 && max_value < 30)
            i_max_value = 6;
        else if (max_value >= 30 && max_value < 35)
            i_max_value = 7;
        else
            i_max_value = 3;

        return i_max_value;
    }

}
