/*
 * Wire protobuf message for one GNSS measurement snapshot: a 64-bit timestamp, a clock message, a
 * repeated list of per-satellite measurement messages and a 32-bit lost-GPS flag. Instances are
 * immutable. The Builder collects field values and build() passes them through the private
 * constructor, which freezes the list and records the builder. equals compares all four fields,
 * and hashCode caches its result in the inherited hashCode field.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GnssMeasurementsInfo extends Message {

    /**
     * Default values for fields that are absent from the encoded data.
     */
    public static final Long DEFAULT_MTIMESTAMP = -1L;
    public static final List<GnssMeasurementInfo> DEFAULT_MGNSSMEASUREMENTLIST = Collections.emptyList();
    public static final Integer DEFAULT_MISLOSTGPS = -1;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;

    @ProtoField(tag = 2)
    public final GnssClockInfo mGnssClock;

    @ProtoField(tag = 3, label = Label.REPEATED, messageType = GnssMeasurementInfo.class)
    public final List<GnssMeasurementInfo> mGnssMeasurementList;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer mIsLostGPS;

    public GnssMeasurementsInfo(Long mTimeStamp, GnssClockInfo mGnssClock, List<GnssMeasurementInfo> mGnssMeasurementList, Integer mIsLostGPS) {
        this.mTimeStamp = mTimeStamp;
        this.mGnssClock = mGnssClock;
        // The caller's list is copied into an immutable list, so later changes to that list do not
        // reach the message.
        this.mGnssMeasurementList = immutableCopyOf(mGnssMeasurementList);
        this.mIsLostGPS = mIsLostGPS;
    }

    private GnssMeasurementsInfo(Builder builder) {
        this(builder.mTimeStamp, builder.mGnssClock, builder.mGnssMeasurementList, builder.mIsLostGPS);
        // setBuilder carries over any unknown fields the builder gathered while decoding.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GnssMeasurementsInfo)) return false;
        GnssMeasurementsInfo o = (GnssMeasurementsInfo) other;
        return equals(mTimeStamp, o.mTimeStamp)
                && equals(mGnssClock, o.mGnssClock)
                && equals(mGnssMeasurementList, o.mGnssMeasurementList)
                && equals(mIsLostGPS, o.mIsLostGPS);
    }

    @Override
    public int hashCode() {
        // A cached 0 means the hash has not been computed yet, so a message whose hash really is 0
        // recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = mTimeStamp != null ? mTimeStamp.hashCode() : 0;
            result = result * 37 + (mGnssClock != null ? mGnssClock.hashCode() : 0);
            // A null list adds 1 instead of 0, so a null list and an empty list (whose hashCode is
            // 1) give the same hash.
            result = result * 37 + (mGnssMeasurementList != null ? mGnssMeasurementList.hashCode() : 1);
            result = result * 37 + (mIsLostGPS != null ? mIsLostGPS.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<GnssMeasurementsInfo> {

        public Long mTimeStamp;
        public GnssClockInfo mGnssClock;
        public List<GnssMeasurementInfo> mGnssMeasurementList;
        public Integer mIsLostGPS;

        public Builder() {
        }

        public Builder(GnssMeasurementsInfo message) {
            super(message);
            if (message == null) return;
            this.mTimeStamp = message.mTimeStamp;
            this.mGnssClock = message.mGnssClock;
            // The list is copied so that edits made through the builder do not touch the source
            // message, whose list is immutable.
            this.mGnssMeasurementList = copyOf(message.mGnssMeasurementList);
            this.mIsLostGPS = message.mIsLostGPS;
        }

        public Builder mTimeStamp(Long mTimeStamp) {
            this.mTimeStamp = mTimeStamp;
            return this;
        }

        public Builder mGnssClock(GnssClockInfo mGnssClock) {
            this.mGnssClock = mGnssClock;
            return this;
        }

        public Builder mGnssMeasurementList(List<GnssMeasurementInfo> mGnssMeasurementList) {
            // checkForNulls screens the list for null elements before it is stored.
            this.mGnssMeasurementList = checkForNulls(mGnssMeasurementList);
            return this;
        }

        public Builder mIsLostGPS(Integer mIsLostGPS) {
            this.mIsLostGPS = mIsLostGPS;
            return this;
        }

        @Override
        public GnssMeasurementsInfo build() {
            return new GnssMeasurementsInfo(this);
        }
    }
}
