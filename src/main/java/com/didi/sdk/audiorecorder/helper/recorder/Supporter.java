package com.didi.sdk.audiorecorder.helper.recorder;

/**
 * The roles around the recorder's 16 kHz mono 16-bit PCM stream: a provider hands out the stream,
 * consumers get each recorded chunk.
 */
public interface Supporter {

    /** Hands the 16 kHz PCM stream to the consumers registered with it. */
    interface Pcm16kProvider {
        void addPcm16kConsumer(Pcm16kConsumer consumer);

        void removePcm16kConsumer(Pcm16kConsumer consumer);
    }

    /** Gets the 16 kHz PCM chunks of a running recording. */
    interface Pcm16kConsumer {
        /** Called when the consumer is attached to (or, with null, detached from) a provider. */
        void setPcm16kProvider(Pcm16kProvider provider);

        /** One recorded chunk: the first len bytes of src. */
        void onPcm16kFeed(byte[] src, int len);
    }
}
