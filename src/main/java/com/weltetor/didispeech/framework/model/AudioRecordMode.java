/*
 * Runs one process-wide capture loop that reads PCM frames from either a microphone stream or an
 * externally fed stream and hands them to registered consumers. startRecord picks and starts the
 * input, then submits run to a single-thread executor. run keeps reading while recording is set
 * and consumers remain. When init was given a positive mode, each frame is paired with reference
 * audio pulled from RefBufferModel and passed through AlgJni before delivery, so init must come
 * before startRecord. The consumer set doubles as the lock that guards starting, stopping and
 * swapping the input.
 */
package com.weltetor.didispeech.framework.model;

import android.os.SystemClock;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.record.MicrophoneInputStream;
import com.weltetor.didispeech.framework.record.OutsideRecordInput;
import com.weltetor.didispeech.framework.record.RecordInputStream;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.jni.AlgJni;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioRecordMode implements Runnable, Supporter.PcmProvider {

    /**
     * One 320-byte frame per loop pass; mRefBuffer and mAlgBuffer below have the same size.
     */
    public final byte[] pcmBuffer = new byte[160 * 2];
    /**
     * A single thread, so at most one run loop executes at a time; a run submitted while an
     * earlier one is still looping waits until that one returns.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final HashSet<Supporter.PcmConsumer> consumers = new HashSet<>();
    /**
     * Single-element array used as an out parameter: AlgJni.run leaves the processed byte count
     * here, and only a positive count is delivered to consumers.
     */
    public final int[] algOutLength = new int[1];
    public final byte[] mRefBuffer = new byte[160 * 2];
    public final byte[] mAlgBuffer = new byte[160 * 2];

    public volatile boolean recording = false;
    public volatile boolean useMicrophone = false;
    /**
     * Zero sends raw frames; any positive value enables reference processing and is passed to
     * AlgJni.run as its mode.
     */
    public volatile int algMode = 0x0;
    public RecordInputStream recordInput;
    public int audioSessionId = 0;

    public static AudioRecordMode getInstance() {
        return InnerHolder.instance;
    }

    @Override
    public void addPcmConsumer(Supporter.PcmConsumer consumer) {
        synchronized (consumers) {
            consumers.add(consumer);
        }
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    /**
     * Must be called before startRecord when processing is wanted, since RefBufferModel only gets
     * its streams from its own init.
     */
    public void init(int showType) {
        algMode = showType;
        if (algMode > 0) {
            AlgJni.init();
            RefBufferModel.getInstance().init();
        }
    }

    /**
     * Delegates to the current input, so it needs an active recording.
     */
    public void millPosition(int mill) {
        recordInput.setPosition(mill);
    }

    /**
     * Feeds data from an outside source into the current input; it is ignored unless recording,
     * and write errors are only logged.
     */
    @Override
    public void onPcmData(byte[] buffer, int size) {
        if (!recording) {
            return;
        }
        try {
            if (recordInput != null) {
                recordInput.write(buffer, 0, size);
            }
        } catch (Exception e) {
            SpeechLogger.logE("AudioRecordMode--->the ref write is error==" + e.getMessage());
        }
    }

    /**
     * Stores reference audio that the run loop pairs with later frames; it is ignored unless
     * recording.
     */
    public void onPcmRefData(byte[] buffer, int size) {
        if (!recording) {
            return;
        }
        try {
            RefBufferModel.getInstance().write(buffer, 0, size);
        } catch (Exception e) {
            SpeechLogger.logE("AudioRecordMode--->the ref write is error==" + e.getMessage());
        }
    }

    /**
     * Unlike stopRecord, this leaves recordInput set and keeps the reference data.
     */
    @Override
    public void removePcmConsumer(Supporter.PcmConsumer consumer) {
        synchronized (consumers) {
            consumers.remove(consumer);
            if (consumers.isEmpty() && recordInput != null) {
                recordInput.stopRecord();
                recording = false;
            }
        }
    }

    /**
     * Each pass reads a frame, optionally combines it with reference audio through AlgJni, then
     * feeds every consumer while holding the consumer lock, so the set cannot change during
     * delivery.
     */
    @Override
    public void run() {
        Thread.currentThread().setName("speech-audio");
        while (recording && !consumers.isEmpty()) {
            // Snapshot of the input this pass uses, so the error handler tears down only that
            // input and not one that a concurrent startRecord has just installed.
            RecordInputStream input = recordInput;
            try {
                if (recordInput != null) {
                    int res = recordInput.read(pcmBuffer);
                    if (res > 0) {
                        if(algMode > 0){
                            // Zeroing first means a short or empty reference read leaves silence
                            // instead of the previous frame's reference bytes.
                            Arrays.fill(mRefBuffer,(byte)0);
                            //read pcm-ref data
                            RefBufferModel.getInstance().read(mRefBuffer);
                            //send pcm to alg
                            AlgJni.run(pcmBuffer, mRefBuffer, res, mAlgBuffer, algOutLength, algMode);
                            if(algOutLength[0] > 0){
                                synchronized (consumers) {
                                    for (Supporter.PcmConsumer consumer : consumers) {
                                        if (recording) {
                                            consumer.onPcmFeed(mAlgBuffer, algOutLength[0]);
                                        }
                                    }
                                }
                            }
                        }else {
                            synchronized (consumers) {
                                for (final Supporter.PcmConsumer consumer : consumers) {
                                    if (recording) {
                                        consumer.onPcmFeed(pcmBuffer, res);
                                    }
                                }
                            }
                        }
                    }else{
                        // No data yet, so the loop backs off for 5 ms instead of spinning on the
                        // input.
                        SystemClock.sleep(5);
                    }
                }
            } catch (Throwable e) {
                // A failure of the current input ends the loop and releases it. Recording resumes only
                // after a new startRecord.
                synchronized (consumers) {
                    if (recordInput == input) {
                        recording = false;
                        if (recordInput != null) {
                            recordInput.stopRecord();
                            recordInput = null;
                        }
                    }
                }
                SpeechLogger.logE("AudioRecordMode--->" + e.toString());
            }
        }
    }

    /**
     * Switching source while recording, for example from microphone (true) to outside input
     * (false), first stops the current input and clears reference data, then falls through to
     * start the new one.
     */
    public void startRecord(boolean microphone) throws IOException {
        if (useMicrophone != microphone && recording) {
            SpeechLogger.logI("AudioRecordMode--->force change record status");
            synchronized (consumers) {
                if (recordInput != null) {
                    recordInput.stopRecord();
                    if (algMode > 0) {
                        RefBufferModel.getInstance().resetData();
                    }
                    recording = false;
                    recordInput = null;
                }
            }
        }
        // Checked again inside the lock, so two concurrent callers cannot both create and start an
        // input.
        if (!recording) {
            synchronized (consumers) {
                useMicrophone = microphone;
                if (!recording) {
                    if (algMode > 0){
                        AlgJni.reset();
                    }

                    if (microphone) {
                        recordInput = new MicrophoneInputStream();
                    } else {
                        recordInput = new OutsideRecordInput();
                    }
                    // The input's session id is kept for getAudioSessionId.
                    audioSessionId = recordInput.startRecord();
                    recording = true;
                    // recording is set before submitting, so the new run loop's condition holds on
                    // its first check.
                    executor.submit(this);
                }
            }
        }
    }

    /**
     * With reset true every consumer is dropped; otherwise only the given one is removed. Once no
     * consumers remain, the input is stopped and released and reference data is cleared, so the
     * next startRecord builds a fresh input.
     */
    public void stopRecord(Supporter.PcmConsumer consumer, boolean reset) {
        synchronized (consumers) {
            if (reset) {
                consumers.clear();
            } else {
                consumers.remove(consumer);
            }
            if (consumers.isEmpty() && recordInput != null) {
                recordInput.stopRecord();
                if (algMode > 0) {
                    RefBufferModel.getInstance().resetData();
                }
                recording = false;
                recordInput = null;
            }
        }
    }

    /**
     * The instance is created on the first getInstance call, with thread safety coming from class
     * initialization.
     */
    public static final class InnerHolder {
        public static final AudioRecordMode instance = new AudioRecordMode();
    }
}
