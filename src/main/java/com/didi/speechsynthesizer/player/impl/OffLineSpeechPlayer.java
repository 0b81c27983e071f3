/*
 * Plays synthesized audio from an ISynthesizeDataCache through an AudioTrackManager, with a
 * single-thread executor running a PlayerTask loop. play() sets status 1 and submits a task if
 * none is running. While the status stays 1, the task writes leftover bytes or the next cached
 * package; once the cache reports all data fetched, it posts finishCallback to report onFinish 230
 * ms later. pause(), stop() and release() set statuses 2, 3 and 4, which the loop checks on each
 * pass. Bytes the manager did not accept, or a chunk caught by a pause, wait in pendingData for
 * the next write.
 */
package com.didi.speechsynthesizer.player.impl;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.ISynthesizeDataCache;
import com.didi.speechsynthesizer.player.AudioTrackManager;
import com.didi.speechsynthesizer.player.SpeechPlayer;
import com.didi.speechsynthesizer.player.SpeechPlayerListener;
import com.didi.speechsynthesizer.publicutility.HandlerThreadUtils;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * offline player
 */
public class OffLineSpeechPlayer extends SpeechPlayer {

    public AudioTrackManager trackManager;
    public ExecutorService executor;
    /**
     * Starts at 0; set to 1 by play(), 2 by pause(), 3 by stop() and 4 by release(). It is written
     * by callers and read on the executor thread.
     */
    public volatile int playStatus = 0;
    public final ISynthesizeDataCache dataCache;
    /**
     * True while no PlayerTask is inside its loop; play() submits a new task only when this is
     * true or there is no task.
     */
    public boolean taskIdle = true;
    public PlayerTask playerTask;
    /**
     * Bytes to write before taking another package from the cache.
     */
    public byte[] pendingData;


    public OffLineSpeechPlayer(ISynthesizeDataCache dataCache,
                               SpeechSynthesizerConfig config, SpeechPlayerListener listener) {
        this.dataCache = dataCache;
        this.mConfig = config;
        this.mListener = listener;
        init();
    }


    public void changePlayStatus(int status) {
        playStatus = status;
    }

    /**
     * Besides a new manager and executor, it cancels any pending finishCallback so an onFinish
     * from an earlier session is not delivered.
     */
    public synchronized void init() {
        trackManager = new AudioTrackManager(this.mConfig.getStreamType());
        executor = Executors.newSingleThreadExecutor();
        HandlerThreadUtils.getInstance().cancelTask(finishCallback);
    }

    @Override
    public void play() {
        //  1. prepare
        if (isChangeStreamType) {
            isChangeStreamType = false;
            // A stream type change takes effect only here, and the new manager uses
            // SpeechPlayer.getStreamType(), which returns STREAM_MUSIC.
            trackManager = new AudioTrackManager(getStreamType());
        }

        SpeechLogger.logI("  play  ");

        if (this.mListener != null) {
            // Both callbacks fire on every play() call, first start or resume.
            this.mListener.onStartPlaying(this);
            this.mListener.onResume(this);
        }

        // The status must be 1 before the task starts, or its loop exits at once.
        changePlayStatus(1);


        // A task still looping picks up the new status itself, and the single-thread executor runs
        // any extra task only after the current one ends.
        if (this.taskIdle || playerTask == null) {
            PlayerTask playerTask = new PlayerTask();
            this.playerTask = playerTask;
            executor.execute(playerTask);
        }

        this.trackManager.play();
    }


    @Override
    public void pause() {

        // Status 2 ends the task's loop after the current pass, and writeData keeps a chunk that
        // arrives meanwhile in pendingData, so the next play() writes it first.
        changePlayStatus(2);

        if (this.trackManager != null) {
            this.trackManager.pause();
        }
        if (this.mListener != null) {
            this.mListener.onPause(this);
        }
    }

    @Override
    public void stop() {

        SpeechLogger.logI("  stop  ");

        // Status 3 ends the loop; pendingData is dropped so nothing from this utterance is written
        // again.
        changePlayStatus(3);

        if (this.trackManager != null) {
            this.trackManager.stop();
        }

        this.pendingData = null;

    }


    @Override
    public void release() {
        SpeechLogger.logI("  release  ");

        // After this, trackManager is null and writeData skips writing.
        changePlayStatus(4);

        //  2. release
        if (this.trackManager != null) {
            this.trackManager.release();
        }

        this.taskIdle = true;
        this.playerTask = null;
        this.executor.shutdown();

        this.trackManager = null;
    }

    @Override
    public synchronized void reset() {
        // Rebuilds the track with the config's stream type and cancels any pending finishCallback.
        trackManager.release();
        trackManager.init(this.mConfig.getStreamType());
        HandlerThreadUtils.getInstance().cancelTask(finishCallback);
    }


    @Override
    public void setAudioStreamType(int streamType) {
        super.setAudioStreamType(streamType);
        if (oldScreamType != streamType) {
            isChangeStreamType = true;
        }
        oldScreamType = streamType;
    }

    public class PlayerTask implements Runnable {
        @Override
        public final void run() {

            synchronized (this) {
                //任务开始执行
                taskIdle = false;
                // Each pass writes one chunk, and the loop continues only while the status is 1.
                while (true && playStatus == 1) {
                    ISynthesizeDataCache cache = dataCache;
                    if (cache == null) {
                        SpeechLogger.logI("------  PlayerTask is break ----cache == null-----");
                        break;
                    }

                    if (cache.isAllDataFetchedByPlayer()) {
                        //所有数据获取完毕,
                        SpeechLogger.logI("------  onSpeechFinish ---------");
                        // Posted with a 230 ms delay through HandlerThreadUtils; init() and
                        // reset() cancel it.
                        HandlerThreadUtils.getInstance().postDelayed(finishCallback, 230);
                        pendingData = null;
                        break;
                    }


                    if (pendingData != null) {
                        // Leftover bytes go first; a copy is passed because writeData reassigns
                        // pendingData.
                        writeData(OffLineSpeechPlayer.this, pendingData.clone());
                    } else {
                        writeData(OffLineSpeechPlayer.this, dataCache.getAvailablePackage().audioData);
                    }
                }
                SpeechLogger.logI("------thread died---------  ");
                // Lets the next play() submit a fresh task.
                taskIdle = true;
            }

        }
    }

    /**
     * While paused, the whole chunk is kept and not written. Otherwise the listener gets the raw
     * count, and a partial write keeps the tail: for example 4000 bytes with 1500 accepted leaves
     * 2500 bytes, and a negative count is treated as 0.
     */
    public static void writeData(final OffLineSpeechPlayer ds, final byte[] data) {

        if (ds.playStatus == 2) {
            //如果暂停了，进行缓存
            ds.pendingData = data;
            return;
        }

        AudioTrackManager audioTrackManager = ds.trackManager;
        if (audioTrackManager != null) {
            int writData = audioTrackManager.writData(data);
            if (getListener(ds) != null) {
                getListener(ds).onProgressChange(ds, data, writData);
            }
            if (writData < data.length) {
                // invalid ret, simply ignore
                if (writData < 0) {
                    writData = 0;
                }
                ds.pendingData = new byte[data.length - writData];
                try {
                    System.arraycopy(data, writData, ds.pendingData, 0, data.length - writData);
                } catch (NullPointerException e) {
                    //  ignore
                }
            } else {
                ds.pendingData = null;
            }
        }


    }

    /**
     * Reports onFinish through the listener when one is set.
     */
    public final Runnable finishCallback = new Runnable() {

        @Override
        public final void run() {
            if (getActiveListener(OffLineSpeechPlayer.this) != null) {
                getFinishListener(OffLineSpeechPlayer.this).onFinish(OffLineSpeechPlayer.this);
            }
        }
    };

    /**
     * All three accessors below return mListener.
     */
    public static SpeechPlayerListener getListener(OffLineSpeechPlayer ds) {
        return ds.mListener;
    }


    public static SpeechPlayerListener getActiveListener(OffLineSpeechPlayer ds) {
        return ds.mListener;
    }


    public static SpeechPlayerListener getFinishListener(OffLineSpeechPlayer ds) {
        return ds.mListener;
    }
}
