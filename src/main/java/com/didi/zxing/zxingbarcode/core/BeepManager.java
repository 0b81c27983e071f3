/*
 * Plays a short prepared beep and can also vibrate to signal a successful scan, at most once every
 * 200 ms. The constructor prepares one MediaPlayer from a raw resource at low volume. It looks up
 * the vibrator through the vibrator manager on Android 12 and later, or through the older vibrator
 * service before that. playBeepSoundAndVibrate reuses that single player. close releases the
 * player and is also triggered by the player's error callback, after which beeping silently stops
 * because the player field is null.
 */
package com.didi.zxing.zxingbarcode.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.didi.sdk.apm.SystemUtils;
import com.didi.zxing.R;

import java.io.Closeable;

public final class BeepManager implements Closeable, MediaPlayer.OnErrorListener {

    /**
     * Null when preparation failed or after close; each use in this class checks for null before
     * touching it.
     */
    public MediaPlayer mediaPlayer;
    public boolean beepEnabled = true;
    public boolean vibrateEnabled = false;
    public long lastBeepTime;
    public final Vibrator vibrator;

    public BeepManager(Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (this) {
            if (mediaPlayer == null) {
                mediaPlayer = createBeepPlayer(appContext);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                vibrator = ((VibratorManager) SystemUtils.getSystemService(appContext, Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
            } else {
                vibrator = (Vibrator) SystemUtils.getSystemService(appContext, Context.VIBRATOR_SERVICE);
            }
        }
    }

    public final synchronized MediaPlayer createBeepPlayer(Context context) {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor file =
                     context.getResources().openRawResourceFd(R.raw.barcodebeep)) {
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            player.setOnErrorListener(this);
            player.setLooping(false);
            // Both channels play at 0.1 on MediaPlayer's 0.0 to 1.0 scale.
            player.setVolume(0.1f,0.1f);
            player.prepare();
            return player;
        } catch (Exception e) {
            player.release();
            return null;
        }
    }

    @Override
    public synchronized void close() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ignore) {
        }
    }

    public boolean isBeepEnabled() {
        return beepEnabled;
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled; close nulls the player, so later beeps are
        // skipped instead of calling start on a failed player.
        close();
        return true;
    }

    public synchronized void playBeepSoundAndVibrate() {
        long time = SystemClock.elapsedRealtime();
        // Example: a call 150 ms after the last accepted one is dropped, and one at 200 ms or
        // later plays. The timestamp changes only on accepted calls, so calls every 100 ms beep on
        // every other call.
        if (time - lastBeepTime < 200L) {
            // too frequent to beep
            return;
        }
        lastBeepTime = SystemClock.elapsedRealtime();
        if (beepEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled && vibrator.hasVibrator()) {
            // VibrationEffect needs API 26; older devices use the duration-only call, and both
            // paths vibrate for 200 ms.
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(200L);
            }
        }
    }

}
