/*
 * Chains a second voice prompt after the current clip ends. The detection type chosen at
 * construction picks the clip: blink, mouth open, any of the three yaw types, or pitch down. It
 * then plays that clip on the same IMediaPlayer and detaches itself.
 */
package com.didi.security.diface.fpp;

import android.media.MediaPlayer;

import com.didi.security.diface.R;
import com.megvii.livenessdetection.Detector;

class IMediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    public final IMediaPlayer player;

    public final Detector.DetectionType detectionType;

    public IMediaPlayerCompletionListener(IMediaPlayer player, Detector.DetectionType detectionType) {
        this.player = player;
        this.detectionType = detectionType;
    }


    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Stays -1 for any other detection type; playRawResource then resets the player and,
        // failing to open the id, plays nothing.
        int nextVoice = -1;
        switch (detectionType) {
            case BLINK:
                nextVoice = R.raw.onesdk_face_meglive_eye_blink;
                break;
            case MOUTH:
                nextVoice = R.raw.onesdk_face_meglive_mouth_open;
                break;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
                nextVoice = R.raw.onesdk_face_meglive_yaw;
                break;
            case POS_PITCH:
                nextVoice = R.raw.onesdk_face_meglive_pitch_down;
                break;
            default:
                break;
        }
        player.playRawResource(nextVoice);

        // Removed after starting the next clip so that clip's end does not trigger this chain
        // again.
        player.player.setOnCompletionListener(null);
    }
}
