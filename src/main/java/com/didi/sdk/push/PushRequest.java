package com.didi.sdk.push;

/** Stands in for the push library's request: one message to send over the long connection. */
public final class PushRequest {

    public final int msgType;
    public final byte[] data;
    public final int priority;
    public final byte[] seqIdOut;
    public final boolean needResponse;

    private PushRequest(Builder builder) {
        this.msgType = builder.msgType;
        this.data = builder.data;
        this.priority = builder.priority;
        this.seqIdOut = builder.seqIdOut;
        this.needResponse = builder.needResponse;
    }

    public static final class Builder {
        private int msgType;
        private byte[] data;
        private int priority;
        private byte[] seqIdOut;
        private boolean needResponse;

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        /** The array the sequence id of the sent message is written into. */
        public Builder seqIdOut(byte[] seqIdOut) {
            this.seqIdOut = seqIdOut;
            return this;
        }

        public Builder needResponse(boolean needResponse) {
            this.needResponse = needResponse;
            return this;
        }

        public PushRequest build() {
            return new PushRequest(this);
        }
    }
}
