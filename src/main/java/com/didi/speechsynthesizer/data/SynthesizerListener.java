/*
 * Callbacks a synthesizer uses to report completion with a result code and request id, each new
 * audio chunk, and progress.
 */
package com.didi.speechsynthesizer.data;

public abstract interface SynthesizerListener {
    public abstract void onFinish(SpeechDataOrganizer dataOrganizer, int resultCode, String requestId);

    public abstract void onNewData(SpeechDataOrganizer dataOrganizer, byte[] newData, boolean isFirst);

    public abstract void onProgress(SpeechDataOrganizer dataOrganizer, int progress);
}
