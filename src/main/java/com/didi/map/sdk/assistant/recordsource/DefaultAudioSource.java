package com.didi.map.sdk.assistant.recordsource;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads the microphone as 16 kHz mono 16-bit PCM, one 20 ms frame at a time, for the assistant's
 * speech engine. While paused, frames are not handed out.
 */
public class DefaultAudioSource {

    private static final int SAMPLE_RATE = 16000;
    /** 20 ms of 16 kHz 16-bit mono. */
    private static final int FRAME_BYTES = SAMPLE_RATE / 50 * 2;

    private final AudioRecord audioRecord;
    private volatile boolean started;
    private volatile boolean paused;

    private DefaultAudioSource(AudioRecord audioRecord) {
        this.audioRecord = audioRecord;
    }

    /** A new source, or null when the microphone cannot be opened (no permission, busy). */
    public static DefaultAudioSource create() {
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME_BYTES * 4));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return null;
            }
            return new DefaultAudioSource(record);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        try {
            audioRecord.startRecording();
            started = true;
        } catch (IllegalStateException ignored) {
        }
    }

    public void stop() {
        started = false;
        try {
            audioRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        audioRecord.release();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** The next 20 ms frame; null when not started, paused or when the read fails. */
    public byte[] fetchPcm16kVoiceFrame() {
        if (!started) {
            return null;
        }
        byte[] frame = new byte[FRAME_BYTES];
        int read = audioRecord.read(frame, 0, FRAME_BYTES);
        if (read <= 0 || paused) {
            return null;
        }
        if (read < FRAME_BYTES) {
            byte[] part = new byte[read];
            System.arraycopy(frame, 0, part, 0, read);
            return part;
        }
        return frame;
    }
}
