/*
 * Wraps one streaming AudioTrack for 16 kHz mono 16-bit PCM and forwards its position callbacks to
 * a listener that can be set later. Each control method checks that a track exists and is
 * initialized before acting, and release() drops the track, so writData afterwards returns 0.
 */
package com.didi.speechsynthesizer.player;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.didi.speechsynthesizer.publicutility.SpeechLogger;

/**
 * manages an audio track for 16 kHz mono PCM playback
 *
 */
public class AudioTrackManager {

    public AudioTrack audioTrack;

    public int bufferSize;

    public AudioTrack.OnPlaybackPositionUpdateListener positionListener;


    public AudioTrackManager(int streamType) {
        init(streamType);
    }

    /**
     * init the audio track
     *
     * @param type streamType
     */
    public void init(int type) {
        // The platform minimum is raised to at least 6240 bytes and then doubled, e.g. a minimum
        // of 3840 becomes 6240 and then 12480 bytes; 6240 bytes is 3120 samples, about 195 ms at
        // 16 kHz.
        bufferSize = AudioTrack.getMinBufferSize(16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        SpeechLogger.logD("min buffer size = " + bufferSize);
        if (bufferSize < 6240) {
            bufferSize = 6240;
        }
        SpeechLogger.logV("buffer size = " + bufferSize);
        bufferSize = 2 * bufferSize;
        SpeechLogger.logI("the play---type---->>>" + type);
        audioTrack = new AudioTrack(type, 16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
        // A fixed inner listener is registered once, so positionListener can be replaced at any
        // time without touching the track.
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                if (positionListener != null) {
                    positionListener.onPeriodicNotification(track);
                }

            }

            @Override
            public void onMarkerReached(AudioTrack track) {
                if (positionListener != null) {
                    positionListener.onMarkerReached(track);
                }

            }
        });

    }

    /**
     * pause the audio track
     */
    public void pause() {
        if (audioTrack != null) {
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.pause();
            }

        }
    }

    /**
     * start playing if the audio track is not already playing
     */
    public void play() {
        if (audioTrack != null) {
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.play();
                SpeechLogger.logD(" mAudioTrack.play()---");
            }

        }
    }

    /**
     * release the audio track
     */
    public void release() {
        if (audioTrack != null) {
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
            }
        }
        audioTrack = null;
    }

    public void setPlaybackPositionUpdateListener(AudioTrack.OnPlaybackPositionUpdateListener mListener) {
        this.positionListener = mListener;
    }

    public void stop() {
        if (audioTrack != null) {
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
                // flush() after stop() discards the data that was written but not yet played.
                audioTrack.flush();
            }
        }
    }

    /**
     * write audio data to the audio track
     *
     * @param audioData audio data at PCM format
     * @return the result of the write, or 0 if there is no track or writing failed
     */
    public synchronized int writData(byte[] audioData) {
        // Returns what AudioTrack.write returns, which may be a negative error code; a null array
        // or any exception is reported as 0.
        try {
            if (audioTrack != null) {
                return audioTrack.write(audioData, 0, audioData.length);
            }
        } catch (Exception e) {
        }
        return 0;
    }

}
