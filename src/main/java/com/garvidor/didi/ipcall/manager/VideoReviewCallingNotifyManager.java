/*
 * Alerts the user to an incoming call with a sound and vibration chosen by the ringer mode, and
 * stops the vibration on dismiss. Sound and notification updates go through IPCallCore's
 * OutputCallback. The context is read once, when the singleton is built, so IPCallCore.init must
 * come first or startAlert does nothing.
 */
package com.garvidor.didi.ipcall.manager;

import android.content.Context;
import android.media.AudioManager;

import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.listener.OutputCallback;
import com.garvidor.didi.ipcall.listener.PlayStateListener;
import com.garvidor.didi.ipcall.utils.VibratorUtil;

public class VideoReviewCallingNotifyManager {
    private int notifyId;
    private int counter;
    private Context context;
    private boolean isNotifying;

    private VideoReviewCallingNotifyManager() {
        this.context = IPCallCore.getInstance().getContext();
    }


    public static VideoReviewCallingNotifyManager getInstance() {
        return Holder.instance;
    }

    public final void startAlert() {
        if (this.context == null) {
            return;
        }

        this.isNotifying = false;
        this.counter = 0;

        AudioManager audioManager = (AudioManager) SystemUtils.getSystemService(this.context, "audio");
        // Silent mode matches neither case, so it neither plays sound nor vibrates.
        int ringerMode = audioManager != null ? audioManager.getRingerMode() : 2;

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                // Both vibrating modes use the same six-step pattern of 800 and 1000 ms values.
                VibratorUtil.vibratePattern(new long[]{800L, 1000L, 800L, 1000L, 800L, 1000L}, true);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // Normal mode plays the invitation sound and also vibrates.
                this.playInvitation();
                VibratorUtil.vibratePattern(new long[]{800L, 1000L, 800L, 1000L, 800L, 1000L}, true);
        }
    }

    public final void showNotification() {
        isNotifying = true;
        OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
        if (outputCallback != null) {
            outputCallback.updateNotification(this.notifyId);
        }
    }

    private void cancelVibration() {
        VibratorUtil.cancelVibration();
    }

    /**
     * Refreshes the host notification first and then stops vibration; onSilent and the call-ending
     * events use it.
     */
    public final void dismiss() {
        showNotification();
        cancelVibration();
    }

    private void playInvitation() {
        OutputCallback outputCallback = IPCallCore.getInstance().getOutputCallback();
        if (outputCallback != null) {
            // The sound is named by a string resource; the listener has no methods, so playback
            // state is not followed.
            outputCallback.playSound(this.context.getString(R.string.video_review_invited), new PlayStateListener() {
            });
        }

    }

    private static class Holder {
        private static VideoReviewCallingNotifyManager instance = new VideoReviewCallingNotifyManager();
    }
}
