/*
 * Wraps a native VadJni session that takes input audio and fills an output buffer. The closed flag
 * keeps runData from reaching the session after exit.
 */
package com.weltetor.didispeech.util;

import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.jni.VadJni;

public final class CompressUtil {

    public final VadJni vad = new VadJni();
    public volatile boolean closed = true;

    public CompressUtil(int samplingRate) {
        vad.anSetParams(5, 60);
        synchronized (this) {
            closed = false;
            if (vad.anInit() == 0) {
                // Mode 4 is chosen only for a rate of 16000; every other rate gets 0.
                vad.anStart(samplingRate, (samplingRate == 16000) ? 4 : 0);
            }
        }
    }

    public synchronized int exit() {
        closed = true;
        return vad.anExit();
    }

    public synchronized int runData(byte[] input, byte[] output, int length) {
        // After exit this returns 0 without any native call. exit and runData share this object's
        // lock, so exit cannot run in the middle of a call.
        if (closed)
            return 0;
        final int send = vad.anSendData(input);
        if (send != 0) {
            SpeechLogger.logE("send  data is error==" + send);
            return send;
        }
        return vad.anGetFeedbackData(output, length);
    }
}
