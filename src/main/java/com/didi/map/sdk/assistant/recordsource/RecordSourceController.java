/*
 * Streams PCM frames from an outer recorder to the speech server while that recorder is active.
 * onCreate checks the toggle, runs the lifecycle hooks, and calls useOutRecordSource if outer
 * recording is already on; that starts a worker-thread loop pulling frames from audioSource,
 * sending them only while voiceStarted is true. The VA callbacks flip voiceStarted and resume or
 * pause the source under lock. onRecorderRelease stops the source, which ends the loop, then posts
 * releaseTask after the configured delay to restart the voice view. unInitVA tears down the
 * thread, the source and pending main-thread tasks.
 */
package com.didi.map.sdk.assistant.recordsource;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.spi.MapAssistantLifecyle;
import com.didi.map.sdk.assistant.voiceassist.IVoiceAssistant;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.weltetor.didispeech.client.DriverSpeechServer;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * 录音源管理类
 * <p>
 * 管理录音源对象：外部正在录音时，读取外部录音源数据发送给VA
 */
public class RecordSourceController implements IVoiceAssistant {

    /**
     * Carries releaseTask; all of its pending messages are dropped in releaseDriverSpeechBefore.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());//主线程Handler

    /**
     * Written by the VA callbacks and read on the worker thread, hence volatile.
     */
    public volatile boolean voiceStarted;//人声唤醒回调结束，语音VA已启动
    public volatile Handler workHandler;//工作线程Handler
    public HandlerThread handlerThread;//工作线程
    public Context context;

    /**
     * Set before the worker task is posted so a second useOutRecordSource call returns early;
     * cleared when the loop ends or on teardown.
     */
    public volatile boolean sendingData;//是否正在读录音源数据发送给VA
    /**
     * Read and cleared by releaseTask, so it covers one release only.
     */
    private volatile boolean restartOnRelease;//释放外部录音源时是否正在发送数据
    public volatile DefaultAudioSource audioSource;//具体的录音源读取类
    public final byte[] lock = new byte[0];//lock用于保护audioSource对象的读写同步

    /**
     * Filled once by ensureLifecycles; it stays non-null afterwards even when empty.
     */
    public ArrayList<MapAssistantLifecyle> lifecycleList;/*全生命周期回调*/

    public void onCreate(Context context) {
        this.context = context.getApplicationContext();

        log("onCreate");
        boolean allowChangeRecordSource = RecordSourceApollo.isAllowChangeRecordSource();
        log("onCreate allowChangeRecordSource=" + allowChangeRecordSource);
        // With the toggle off no hooks load and no outer source is used.
        if (!allowChangeRecordSource) {
            return;
        }
        ensureLifecycles();

        if (lifecycleList != null && lifecycleList.size() > 0) {
            for (MapAssistantLifecyle lifecyle : lifecycleList) {
                lifecyle.onCreate();
            }
        } else {
            log("error , can not find mapAssistantLifecyle");
        }

        // Streaming starts here only when the outer recorder is already recording at create time.
        boolean recording = AudioRecordManagerWrapper.isRecording();
        log("onCreate , outerRecording=" + recording);

        if (recording) {
            useOutRecordSource();
        }
    }

    /**
     * Loads the hooks on first use only; an empty result still leaves a non-null list, so callers
     * log an error instead of reloading.
     */
    public final void ensureLifecycles() {
        if (lifecycleList == null) {
            lifecycleList = new ArrayList<>();
            Iterable<MapAssistantLifecyle> iterable = ServiceLoader.load(MapAssistantLifecyle.class);
            for (MapAssistantLifecyle mapAssistantLifecycle : iterable) {
                lifecycleList.add(mapAssistantLifecycle);
            }
            log("ensureMapAssistantLifecyle: mapAssistantLifecyleList size=" + lifecycleList.size());
        }
    }


    @Override
    public void unInitVA() {
        log("unInitVA");
        // Also loads the hooks here, because onCreate skips loading when the toggle is off.
        ensureLifecycles();

        if (lifecycleList != null && lifecycleList.size() > 0) {
            for (MapAssistantLifecyle lifecyle : lifecycleList) {
                lifecyle.onDestroy();
            }
        } else {
            log("error , can not find mapAssistantLifecyle");
        }

        releaseDriverSpeechBefore();
    }

    @Override
    public void wakeUpVA(Map paramMap) {
        voiceStarted = true;
        if (audioSource != null) {
            synchronized (lock) {
                // Rechecked under lock because stopDataSource may null audioSource from another
                // thread between the first check and the call.
                if (audioSource != null) {
                    audioSource.resume();
                }
            }
        }
    }

    @Override
    public void startVA(Map paramMap) {
        voiceStarted = true;
        if (audioSource != null) {
            synchronized (lock) {
                if (audioSource != null) {
                    audioSource.resume();
                }
            }
        }
    }

    @Override
    public void stopVA() {
        voiceStarted = false;
        if (audioSource != null) {
            synchronized (lock) {
                if (audioSource != null) {
                    audioSource.pause();
                }
            }
        }
    }

    @Override
    public void cancelVA() {
        voiceStarted = false;
        if (audioSource != null) {
            synchronized (lock) {
                if (audioSource != null) {
                    audioSource.pause();
                }
            }
        }
    }

    /**
     * Quitting the looper does not stop a running loop; stopDataSource nulling audioSource is what
     * ends it. Removing main-thread messages cancels a pending releaseTask so no restart follows
     * teardown.
     */
    private void releaseDriverSpeechBefore() {
        if (handlerThread != null) {
            // workHandler is non-null here, since useOutRecordSource creates it together with
            // handlerThread.
            workHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
            handlerThread = null;
            workHandler = null;
        }
        stopDataSource();

        sendingData = false;
        restartOnRelease = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /***
     *
     * 当前使用外部录音源
     *
     * 如果为false，说明使用的内部录音源
     * 如果为true，说明使用的外部录音源
     *
     * ***/
    public boolean isUseOutRecording() {
        // True from useOutRecordSource until the worker loop ends, a recorder release or teardown.
        return sendingData;
    }


    /***
     *
     *外部录音源已经释放
     *
     *
     * **/
    public void onRecorderRelease() {
        log("onRecorderRelease");
        if (!RecordSourceApollo.isAllowChangeRecordSource()) {
            log("onRecorderRelease return not allow");
            return;
        }
        AssistantOmegaReport.didiAssistantRecordSource("onRecorderRelease", AudioRecordManagerWrapper.isOuterUseRecord);
        // Kept because the worker loop clears sendingData once the source stops, before
        // releaseTask runs.
        if (sendingData) {
            restartOnRelease = true;
        }
        // Nulling audioSource makes the worker loop exit.
        stopDataSource();

        // Removing first collapses repeated releases into one releaseTask, run the delay (1500 ms
        // by default) after the last release.
        mainHandler.removeCallbacks(releaseTask);
        mainHandler.postDelayed(releaseTask, RecordSourceApollo.getAppendDelayTime());
    }

    public void useOutRecordSource() {
        log("isOuterRecording" + " mFlagSendingData=" + sendingData);
        if (sendingData) {
            return;
        }
        sendingData = true;
        // The worker thread is created lazily and reused until teardown quits it.
        if (workHandler == null) {
            handlerThread = new HandlerThread("map_record_source");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper());
        }
        workHandler.post(new Runnable() {
            public int retryCount = 0;

            @Override
            public void run() {
                // If the outer recorder is not recording, no source is created, the loop is
                // skipped and sendingData ends false.
                startDataSource();
                retryCount = 0;
                while (audioSource != null) {
                    // Local copy, since another thread may null audioSource mid-pass.
                    DefaultAudioSource source = audioSource;
                    if (source == null) {
                        break;
                    }

                    sendingData = true;
                    final byte[] data = source.fetchPcm16kVoiceFrame();
                    if (data != null) {
                        // Frames read while voiceStarted is false are dropped, which keeps the
                        // source drained.
                        if (voiceStarted) {
                            DriverSpeechServer.getInstance(context).sendPcmData(data, data.length);
                        }
                    } else if (audioSource != null) {//取不到数据时重试，超过次数后重启数据源
                        // A non-null frame does not reset the count, so the restart happens on the
                        // 101st null frame since the last start, not the 101st in a row.
                        if (retryCount < 100) {
                            retryCount++;
                        } else {
                            log("record_source" + "retry count has arrived,will restart data src");
                            // If the outer recorder has stopped, this leaves audioSource null and
                            // the loop exits.
                            startDataSource();
                            retryCount = 0;
                        }
                    }
                }
                stopDataSource();
                // Lets a later useOutRecordSource call start a new loop.
                sendingData = false;
            }
        });
    }

    public final Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            log("real RecorderRelease" + " mFlagUseOuterPCM=" + sendingData);

            // The voice view is restarted if data was being sent when the recorder was released,
            // or if sendingData is set when the delayed task runs.
            boolean restart = restartOnRelease;
            // Cleared so one release triggers at most one restart.
            restartOnRelease = false;
            if (restart || sendingData) {
                VoiceManager.getInstance().removeVoiceViewAndRestart(true);
            }
        }
    };

    public static void log(final String s) {
        NaviAssistantLogger.getInstance().log2sd("record_source", s);
    }

    /**
     * Always stops the current source first, so the retry path replaces rather than stacks
     * sources; a new one is created only while the outer recorder records.
     */
    public void startDataSource() {
        stopDataSource();
        boolean recording = AudioRecordManagerWrapper.isRecording();
        log("startDataSrc" + " outerRecording=" + recording);
        synchronized (lock) {
            if (recording) {
                audioSource = DefaultAudioSource.create();
            }
            if (audioSource != null) {
                audioSource.start();
            }
        }
    }

    /**
     * Double-checked under lock; nulling audioSource is also the signal that ends the worker loop.
     */
    public final void stopDataSource() {
        if (audioSource != null) {
            synchronized (lock) {
                if (audioSource != null) {
                    audioSource.stop();
                    audioSource = null;
                }
            }
        }
    }

}
