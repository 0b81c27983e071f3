package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire message for a tunnel flag change: time (ms) and flag.
 */
public final class TunnelDataInfo extends Message {

    public static final Long DEFAULT_MTIMESTAMP = 0L;
    public static final Integer DEFAULT_MTUNNELFLAG = 0;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer mTunnelFlag;

    public TunnelDataInfo(Long mTimeStamp, Integer mTunnelFlag) {
        this.mTimeStamp = mTimeStamp;
        this.mTunnelFlag = mTunnelFlag;
    }

    private TunnelDataInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mTunnelFlag);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TunnelDataInfo)) return false;
        TunnelDataInfo o = (TunnelDataInfo) other;
        return equals(mTimeStamp, o.mTimeStamp)
                && equals(mTunnelFlag, o.mTunnelFlag);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mTimeStamp != null ? mTimeStamp.hashCode() : 0);
            result = result * 37 + (mTunnelFlag != null ? mTunnelFlag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TunnelDataInfo> {

        public Long mTimeStamp;
        public Integer mTunnelFlag;

        public Builder() {
        }

        public Builder(TunnelDataInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.mTunnelFlag = message.mTunnelFlag;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mTunnelFlag(Integer mTunnelFlag) {
            this.mTunnelFlag = mTunnelFlag;
            return this;
        }

        @Override
        public TunnelDataInfo build() {
            return new TunnelDataInfo(this);
        }
    }
}
