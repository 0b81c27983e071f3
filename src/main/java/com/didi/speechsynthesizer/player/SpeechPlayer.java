/*
 * Base for the speech players: it holds the data organizer, config and listener, plus the session
 * flags that subclasses change across play, pause and finish. The interface's stop() and pause()
 * are routed to finish(true, false) and pause(true), and the remaining hooks do nothing, so a
 * subclass overrides only what it uses.
 */
package com.didi.speechsynthesizer.player;

import android.media.AudioManager;

import com.didi.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.didi.speechsynthesizer.data.SpeechDataOrganizer;

/**
 * base player
 */
public abstract class SpeechPlayer implements ISpeechPlayer {

    public static final int PLAYER_EVENT_WAIT_PACKAGE = 0;

    /**
     * Message code handled by PcmDataPlayer's play-thread handler.
     */
    public static final int PLAYER_EVENT_STREAMING = 2;

    protected boolean isChangeStreamType;

    protected SpeechDataOrganizer mDataOrganizer;

    protected SpeechSynthesizerConfig mConfig;

    protected SpeechPlayerListener mListener;

    protected int oldScreamType;

    protected boolean isStarted = false;
    protected boolean isStartedPlay = false;
    protected boolean mIsUserPaused = false;
    protected boolean isLackDataPaused = false;

    protected boolean isStopped = false;
    /**
     * Volatile because it is written in the AudioTrack marker callback and on the play thread, and
     * read on both.
     */
    protected volatile boolean isPlayerFinished = false;

    public int getSynthesizerType() {
        return mDataOrganizer.getSynthesizerType();
    }


    @Override
    public void stop() {
        // A user stop passes finished false, so onFinish is not reported.
        finish(true,false);
    }


    @Override
    public void pause() {
        pause(true);
    }


    @Deprecated
    public void finish(boolean needReleaseAudioTrack,boolean finish){
    }

    @Deprecated
    public void pause(boolean pausePlayOrDownload){
    }

    @Override
    public abstract void play();

    @Override
    public void reset() {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    /**
     * 播放的类型
     *
     * @return 默认的流类型
     */
    public static int getStreamType() {
        // 默认使用播放媒体的通道
        return AudioManager.STREAM_MUSIC;
    }

}
