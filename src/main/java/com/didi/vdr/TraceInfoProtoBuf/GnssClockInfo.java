package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Wire message for the GNSS receiver clock of a measurement batch (Android GnssClock time, ns).
 */
public final class GnssClockInfo extends Message {

    public static final Long DEFAULT_MTIMENANOS = 0L;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeNanos;

    public GnssClockInfo(Long mTimeNanos) {
        this.mTimeNanos = mTimeNanos;
    }

    private GnssClockInfo(Builder builder) {
        this(builder.mTimeNanos);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GnssClockInfo)) return false;
        GnssClockInfo o = (GnssClockInfo) other;
        return equals(mTimeNanos, o.mTimeNanos);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (mTimeNanos != null ? mTimeNanos.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<GnssClockInfo> {

        public Long mTimeNanos;

        public Builder() {
        }

        public Builder(GnssClockInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeNanos = message.mTimeNanos;
        }

        public Builder mTimeNanos(Long mTimeNanos) {
            this.mTimeNanos = mTimeNanos;
            return this;
        }

        @Override
        public GnssClockInfo build() {
            return new GnssClockInfo(this);
        }
    }
}
