package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire message for a slope status change: time (ms) and status.
 */
public final class SlopeDataInfo extends Message {

    public static final Long DEFAULT_MTIMESTAMP = 0L;
    public static final Integer DEFAULT_MSLOPESTATUS = 0;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer mSlopeStatus;

    public SlopeDataInfo(Long mTimeStamp, Integer mSlopeStatus) {
        this.mTimeStamp = mTimeStamp;
        this.mSlopeStatus = mSlopeStatus;
    }

    private SlopeDataInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mSlopeStatus);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SlopeDataInfo)) return false;
        SlopeDataInfo o = (SlopeDataInfo) other;
        return equals(mTimeStamp, o.mTimeStamp)
                && equals(mSlopeStatus, o.mSlopeStatus);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mTimeStamp != null ? mTimeStamp.hashCode() : 0);
            result = result * 37 + (mSlopeStatus != null ? mSlopeStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SlopeDataInfo> {

        public Long mTimeStamp;
        public Integer mSlopeStatus;

        public Builder() {
        }

        public Builder(SlopeDataInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.mSlopeStatus = message.mSlopeStatus;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mSlopeStatus(Integer mSlopeStatus) {
            this.mSlopeStatus = mSlopeStatus;
            return this;
        }

        @Override
        public SlopeDataInfo build() {
            return new SlopeDataInfo(this);
        }
    }
}
