package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire message for one NMEA sentence and when it arrived (ms). Fields may be null when never set.
 */
public final class NmeaInfo extends Message {

    public static final Long DEFAULT_MTIMESTAMP = 0L;
    public static final String DEFAULT_MMESSAGE = "";

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String mMessage;

    public NmeaInfo(Long mTimeStamp, String mMessage) {
        this.mTimeStamp = mTimeStamp;
        this.mMessage = mMessage;
    }

    private NmeaInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mMessage);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NmeaInfo)) return false;
        NmeaInfo o = (NmeaInfo) other;
        return equals(mTimeStamp, o.mTimeStamp)
                && equals(mMessage, o.mMessage);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mTimeStamp != null ? mTimeStamp.hashCode() : 0);
            result = result * 37 + (mMessage != null ? mMessage.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<NmeaInfo> {

        public Long mTimeStamp;
        public String mMessage;

        public Builder() {
        }

        public Builder(NmeaInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.mMessage = message.mMessage;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mMessage(String mMessage) {
            this.mMessage = mMessage;
            return this;
        }

        @Override
        public NmeaInfo build() {
            return new NmeaInfo(this);
        }
    }
}
