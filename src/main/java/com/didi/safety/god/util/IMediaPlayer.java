package com.didi.safety.god.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.didi.safety.onesdk.manager.OneSdkManager;

/** Plays the voice prompts (raw resources) of the document capture, one at a time. */
public final class IMediaPlayer {
    private static IMediaPlayer instance;

    private MediaPlayer player;

    private IMediaPlayer() {
    }

    public static synchronized IMediaPlayer getInstance() {
        if (instance == null) {
            instance = new IMediaPlayer();
        }
        return instance;
    }

    /** Stops what plays and plays the raw resource resId. */
    public synchronized void play(int resId) {
        stop();
        Context c = OneSdkManager.getApplicationContext();
        if (c == null) {
            return;
        }
        try {
            player = MediaPlayer.create(c, resId);
            if (player != null) {
                player.setOnCompletionListener(mp -> stop());
                player.start();
            }
        } catch (Throwable ignored) {
            player = null;
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Throwable ignored) {
            }
            player.release();
            player = null;
        }
    }

    public synchronized void release() {
        stop();
    }
}
