package com.didi.sdk.push;

/** Stands in for the push library's send callback: the outcome of one sent request. */
public interface PushRequestCallback {

    void onCallback(CallbackInfo callbackInfo);

    final class CallbackInfo {
        /** The sequence id the request was sent with. */
        public final byte[] seqId;
        /** 0 when sent, else an error code. */
        public final int retCode;

        public CallbackInfo(byte[] seqId, int retCode) {
            this.seqId = seqId;
            this.retCode = retCode;
        }
    }
}
