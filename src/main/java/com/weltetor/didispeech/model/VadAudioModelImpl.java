/*
 * Runs voice activity detection through the native DnnJni engine. startVad initialises and resets
 * the engine, then starts a task that reads buffers, sends them to the engine, maps each detect
 * code to a SpeechStatus and feeds the engine's output to mConsumer. The task holds the dnnJni
 * lock for its whole run and releases the engine at the end. Failures go to mErrorListener with
 * codes 4000 to 4004.
 */
package com.weltetor.didispeech.model;

import com.weltetor.didispeech.VadModel;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.framework.utils.SpeechStreamUtil;
import com.weltetor.didispeech.jni.DnnJni;
import com.weltetor.didispeech.util.VoiceTaskHelper;

/**
 * Vad Mode impl
 */
public class VadAudioModelImpl extends VadModel {

    /**
     * Also serves as the lock that keeps startVad from reinitialising the engine while a task
     * still uses it.
     */
    public final DnnJni dnnJni = new DnnJni();

    /**
     * Size of the output array allocated on each iteration.
     */
    public int maxDataLength;

    /**
     * Integer.MIN_VALUE means no detect result since the last reset.
     */
    public int lastDetectResult = Integer.MIN_VALUE;

    public VadAudioModelImpl(int buffersSize) {
        super(buffersSize);
    }

    @Override
    public void startVad(String vadModelPath) {
        if (isClosed) {
            synchronized (VadModel.class) {
                // Waits until a previous task has left the engine before initialising it again.
                synchronized (dnnJni) {
                    if (isClosed) {
                        // On failure isClosed stays true, so a later startVad call can retry.
                        if (dnnJni.dnnInit(vadModelPath) != 0) {
                            SpeechLogger.logE("the vad  init==isError==4000");
                            mErrorListener.onError(4000, "vad init is error");
                            return;
                        }
                        vadReset();
                        maxDataLength = dnnJni.dnnMaxLength(5120);
                        isClosed = false;
                        VoiceTaskHelper.getInstance().execute(new VadAudioTask());
                    }
                }
            }
        }
    }

    /**
     * Clears both the engine state and the Java-side detect history, so each session starts from
     * READY or BEGIN.
     */
    public void vadReset() {
        dnnJni.dnnReset();
        lastDetectResult = Integer.MIN_VALUE;
        status = SpeechStatus.DEFAULT;
    }

    public class VadAudioTask implements Runnable {

        @Override
        public void run() {
            // The lock is held until dnnExit has run, which lets a new startVad begin only once
            // this task has fully stopped.
            synchronized (dnnJni) {
                runDetect();
            }
        }

        private void runDetect() {
            try {
                // Ends when isClosed is set, either by code 6, a negative dnnGetData result or ERR
                // with no output here, or by the owner.
                while (!isClosed) {
                    int readBytesSize = SpeechStreamUtil.readFully(reader, buffer, 0, buffer.length);

                    if (readBytesSize < buffer.length) {
                        status = SpeechStatus.END;
                    }
                    // A send failure is reported but does not stop the loop.
                    int ret = dnnJni.dnnSendData(buffer, readBytesSize);
                    if (0 != ret) {
                        SpeechLogger.logE("the send data is error==" + ret);
                        mErrorListener.onError(4004, "vad send data is error");
                    }
                    ret = dnnJni.dnnDetect();
                    // First result 0 gives READY, and 1 or 2 after 0 or no result gives BEGIN; 6
                    // gives END and stops the loop; 3 gives ERR (4002). Any other result leaves
                    // the status as it is, so the sequence 0, 1, 1, 6 yields READY, BEGIN,
                    // DEFAULT, END.
                    if (lastDetectResult == Integer.MIN_VALUE && 0 == ret) {
                        status = SpeechStatus.READY;
                    } else if ((lastDetectResult == 0
                            || lastDetectResult == Integer.MIN_VALUE)
                            && (1 == ret
                            || 2 == ret)) {
                        status = SpeechStatus.BEGIN;
                    } else if (6 == ret) {
                        status = SpeechStatus.END;
                        isClosed = true;
                    } else if (ret == 3) {
                        status = SpeechStatus.ERR;
                        mErrorListener.onError(4002, "no speech");
                    }
                    lastDetectResult = ret;
                    byte data[] = new byte[maxDataLength];
                    ret = dnnJni.dnnGetData(data, data.length);
                    // A negative result stops with 4003. With no output and no END, zero under
                    // ERR sends a null feed and stops. Any other zero emits nothing.
                    if (ret < 0 || (ret == 0 && status != SpeechStatus.END)) {
                        if (ret < 0) {
                            isClosed = true;
                            mErrorListener.onError(4003, "vad get data is error");
                        } else if (status == SpeechStatus.ERR) {
                            mConsumer.onVadFeed(null, 0, status);
                            isClosed = true;
                        }
                    } else {
                        if (ret == 0 && status == SpeechStatus.END) {
                            // END with no output still sends a 10-byte feed, so the consumer
                            // receives the END status.
                            ret = 10;
                        }
                        byte[] out_data = new byte[ret];
                        System.arraycopy(data, 0, out_data, 0, ret);
                        mConsumer.onVadFeed(out_data, ret, status);
                    }
                    // Resetting here makes READY, BEGIN and END each appear in only one feed.
                    status = SpeechStatus.DEFAULT;
                }
            } finally {
                SpeechLogger.logI("VadModel--->the  vad detect == is stop");
                // Runs on normal exit and on exceptions while the lock is still held, so the
                // engine is released before another start can initialise it.
                dnnJni.dnnExit();
            }
        }
    }

}
