/*
 * Contracts linking an audio source that classifies speech to a consumer receiving each classified
 * audio chunk.
 */
package com.weltetor.didispeech;

public interface VadSupporter {

    interface VADProvider {
        void setVadConsumer(VADConsumer vadConsumer);
    }

    interface VADConsumer {
        void onVadFeed(byte[] audioData, int dataLength, VadModel.SpeechStatus speechStatus);
    }
}
