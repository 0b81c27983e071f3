/*
 * Forwards ringer-mode change broadcasts to a listener, reading the current mode from the audio
 * service when the broadcast arrives. Silent and vibrate each trigger their own callback. Normal
 * mode, any other mode value and any other action trigger nothing.
 */
package com.garvidor.didi.ipcall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;

public class RingerModeReceiver extends BroadcastReceiver {

    private RingerModeChangeListener listener;

    public RingerModeReceiver(RingerModeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The early return on an empty action also keeps the equals call below from dereferencing
        // a null action.
        if (intent == null || TextUtils.isEmpty(intent.getAction()) || null == listener) {
            return;
        }
        if (intent.getAction().equals(android.media.AudioManager.RINGER_MODE_CHANGED_ACTION)) {

            AudioManager audioManager =  (AudioManager) SystemUtils.getSystemService(context, Context.AUDIO_SERVICE);

            if (audioManager == null) {
                return;
            }

            // The mode is queried from AudioManager rather than read from intent extras, so the
            // callback reflects the mode at delivery time.
            switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                       listener.onSilent();
                            break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        listener.onVibrate();
                            break;
                    case AudioManager.RINGER_MODE_NORMAL:
                            break;
            }

        }
    }

    public interface RingerModeChangeListener {

        void onVibrate();

        void onSilent();
    }
}
