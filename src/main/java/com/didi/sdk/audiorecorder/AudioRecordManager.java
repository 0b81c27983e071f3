package com.didi.sdk.audiorecorder;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide trip recorder: records 16 kHz mono 16-bit PCM from the microphone while started
 * and feeds every chunk to the registered {@link Supporter.Pcm16kConsumer}s. Consumers may
 * register before or during a recording.
 */
public final class AudioRecordManager implements Supporter.Pcm16kProvider {

    private static final int SAMPLE_RATE = 16000;

    private static volatile AudioRecordManager instance;

    private final List<Supporter.Pcm16kConsumer> consumers = new CopyOnWriteArrayList<>();
    private volatile boolean recording;
    private AudioRecord audioRecord;
    private Thread readThread;

    private AudioRecordManager() {
    }

    public static AudioRecordManager get() {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    public boolean isRecording() {
        return recording;
    }

    public void register16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        addPcm16kConsumer(consumer);
    }

    public void unregister16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        removePcm16kConsumer(consumer);
    }

    @Override
    public void addPcm16kConsumer(Supporter.Pcm16kConsumer consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
            consumer.setPcm16kProvider(this);
        }
    }

    @Override
    public void removePcm16kConsumer(Supporter.Pcm16kConsumer consumer) {
        if (consumer != null && consumers.remove(consumer)) {
            consumer.setPcm16kProvider(null);
        }
    }

    /**
     * Starts recording; the caller must hold the RECORD_AUDIO permission. Returns false when the
     * microphone could not be opened.
     */
    @SuppressLint("MissingPermission")
    public synchronized boolean startRecord() {
        if (recording) {
            return true;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            return false;
        }
        final int bufferSize = minBuffer * 2;
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                return false;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            if (record != null) {
                record.release();
            }
            return false;
        }
        audioRecord = record;
        recording = true;
        final AudioRecord source = record;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (recording) {
                    int read = source.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        for (Supporter.Pcm16kConsumer consumer : consumers) {
                            consumer.onPcm16kFeed(buffer, read);
                        }
                    }
                }
            }
        }, "AudioRecordManager");
        readThread.start();
        return true;
    }

    public synchronized void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        if (readThread != null) {
            try {
                readThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            readThread = null;
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }
}
