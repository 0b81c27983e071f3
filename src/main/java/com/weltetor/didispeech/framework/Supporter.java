/*
 * Declares the provider, consumer and error-listener contracts for PCM audio, with a fixed frame
 * size of 320 bytes.
 */
package com.weltetor.didispeech.framework;

public interface Supporter {
    int mDataSize = 320;
    interface PcmProvider {
        /**
         * Interface fields are implicitly static final, so each buffer is a single array shared by
         * every implementation.
         */
        byte[] mRefBuffer=new byte[mDataSize];
        byte[] mAlgBuffer=new byte[mDataSize];
        void addPcmConsumer(Supporter.PcmConsumer consumer);

        void removePcmConsumer(Supporter.PcmConsumer consumer);

        void onPcmData(byte[] buffer, int length);

    }
    interface PcmConsumer {
        void onPcmFeed(byte[] buffer, int length);
    }

    interface OnErrorListener
    {
        void onError(int errCode, String errMsg);
    }
    interface ErrorObservable{

        void setOnErrorListener(OnErrorListener onErrorListener);
    }
}
