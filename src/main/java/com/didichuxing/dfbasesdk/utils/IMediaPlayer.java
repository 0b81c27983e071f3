package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.didichuxing.dfbasesdk.AppContextHolder;

/** Plays the SDKs' voice prompts (raw resources or files), one at a time. */
public final class IMediaPlayer {
    private static IMediaPlayer instance;
    private MediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;

    private IMediaPlayer() {
    }

    public static synchronized IMediaPlayer getInstance() {
        if (instance == null) {
            instance = new IMediaPlayer();
        }
        return instance;
    }

    public synchronized void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /** Plays the raw resource resId, stopping what played before. */
    public synchronized void doPlay(int resId) {
        reset();
        Context c = AppContextHolder.getAppContext();
        if (c == null) {
            return;
        }
        try {
            player = MediaPlayer.create(c, resId);
            start();
        } catch (Throwable t) {
            player = null;
        }
    }

    /** Plays the audio file at path, stopping what played before. */
    public synchronized void videoPlayer(String path) {
        reset();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            start();
        } catch (Throwable t) {
            release();
        }
    }

    private void start() {
        if (player == null) {
            return;
        }
        final MediaPlayer.OnCompletionListener listener = completionListener;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        player.start();
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Stops and frees the current player. */
    public synchronized void reset() {
        release();
    }

    public synchronized void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (Throwable ignored) {
            }
            player.release();
            player = null;
        }
    }
}
