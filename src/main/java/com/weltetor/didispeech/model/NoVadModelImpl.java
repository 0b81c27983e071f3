/*
 * Passes raw audio to the consumer without voice detection. startVad starts one background task,
 * and that task loops until isClosed is set, reading full buffers from the inherited reader and
 * forwarding each to mConsumer. A short read marks the status END.
 */
package com.weltetor.didispeech.model;

import com.weltetor.didispeech.VadModel;
import com.weltetor.didispeech.framework.utils.SpeechStreamUtil;
import com.weltetor.didispeech.util.VoiceTaskHelper;

/**
 * Model impl that feeds the audio stream without voice activity detection
 */
public class NoVadModelImpl extends VadModel {

    public NoVadModelImpl(int buffersSize) {
        super(buffersSize);
    }

    @Override
    public void startVad(String modelPath) {
        // Double-checked under a lock shared by all VadModel instances, so concurrent calls start
        // only one task.
        if (isClosed) {
            synchronized (VadModel.class) {
                if (isClosed) {
                    isClosed = false;
                    VoiceTaskHelper.getInstance().execute(new NoVadAudioTask());
                }
            }
        }
    }

    public class NoVadAudioTask implements Runnable {

        @Override
        public void run() {
            while (true) {
                if (isClosed) {
                    break;
                }
                int readBytesSize = SpeechStreamUtil.readFully(reader, buffer, 0, buffer.length);
                // A short read means the stream ended or failed.
                if (readBytesSize < buffer.length) {
                    status = SpeechStatus.END;
                }
                // The same buffer is refilled on the next pass, so the consumer must copy any
                // bytes it keeps.
                mConsumer.onVadFeed(buffer, readBytesSize, status);
            }
        }
    }
}
