package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire message for one satellite measurement of a batch (Android GnssMeasurement svid and C/N0).
 */
public final class GnssMeasurementInfo extends Message {

    public static final Integer DEFAULT_MSVID = 0;
    public static final Double DEFAULT_MCN0DBHZ = 0D;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer mSvid;

    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public final Double mCn0DbHz;

    public GnssMeasurementInfo(Integer mSvid, Double mCn0DbHz) {
        this.mSvid = mSvid;
        this.mCn0DbHz = mCn0DbHz;
    }

    private GnssMeasurementInfo(Builder builder) {
        this(builder.mSvid, builder.mCn0DbHz);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GnssMeasurementInfo)) return false;
        GnssMeasurementInfo o = (GnssMeasurementInfo) other;
        return equals(mSvid, o.mSvid)
                && equals(mCn0DbHz, o.mCn0DbHz);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mSvid != null ? mSvid.hashCode() : 0);
            result = result * 37 + (mCn0DbHz != null ? mCn0DbHz.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<GnssMeasurementInfo> {

        public Integer mSvid;
        public Double mCn0DbHz;

        public Builder() {
        }

        public Builder(GnssMeasurementInfo message) {
            super(message);
            if (message == null) return;
            this.mSvid = message.mSvid;
            this.mCn0DbHz = message.mCn0DbHz;
        }

        public Builder mSvid(Integer mSvid) {
            this.mSvid = mSvid;
            return this;
        }

        public Builder mCn0DbHz(Double mCn0DbHz) {
            this.mCn0DbHz = mCn0DbHz;
            return this;
        }

        @Override
        public GnssMeasurementInfo build() {
            return new GnssMeasurementInfo(this);
        }
    }
}
