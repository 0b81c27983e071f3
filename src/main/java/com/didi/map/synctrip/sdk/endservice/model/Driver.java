/*
 * A Wire protobuf message describing a driver's service window: driver id, biz type, start time
 * and end time, each tagged REQUIRED. Instances are immutable. They are made either by the public
 * constructor or through Builder, whose build() runs checkRequiredFields before the private
 * constructor copies the four values. equals compares the four fields, and hashCode caches its
 * result in the inherited hashCode field.
 */
package com.didi.map.synctrip.sdk.endservice.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Driver information.
 */
public final class Driver extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Defaults that a reader can substitute for absent fields. Nothing in this class applies them
     * itself.
     */
    public static final Long DEFAULT_DRIVERID = 0L;
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final Long DEFAULT_STARTTIME = 0L;
    public static final Long DEFAULT_ENDTIME = 0L;

    /**
     * Driver id.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long driverId;

    /**
     * Driver biz type.
     **/
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer biztype;

    /**
     * Driver service start time.
     **/
    @ProtoField(tag = 3, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long startTime;

    /**
     * Driver service end time.
     **/
    @ProtoField(tag = 4, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long endTime;

    /**
     * The public constructor skips checkRequiredFields, so any field may be null when a message is
     * made this way.
     */
    public Driver(Long driverId, Integer biztype, Long startTime, Long endTime) {
        this.driverId = driverId;
        this.biztype = biztype;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private Driver(Builder builder) {
        this(builder.driverId, builder.biztype, builder.startTime, builder.endTime);
        // Hands the builder to the Message base after the four fields are copied.
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Driver)) return false;
        Driver o = (Driver) other;
        // The two-argument equals used here is the Message helper, compared field by field.
        // Another Driver with the same four values is equal even if it is a different instance.
        return equals(driverId, o.driverId) && equals(biztype, o.biztype) && equals(startTime, o.startTime) && equals(endTime, o.endTime);
    }

    @Override
    public final int hashCode() {
        // Zero means the hash is not computed yet. A message whose real hash is 0, such as one
        // with all four fields null, recomputes it on every call. Example: driverId 1, biztype 2
        // and both times 0 give ((1*37+2)*37+0)*37+0 = 53391.
        int result = hashCode;
        if (result == 0) {
            result = driverId != null ? driverId.hashCode() : 0;
            result = result * 37 + (biztype != null ? biztype.hashCode() : 0);
            result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
            result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public final String toString() {
        return getClass().getCanonicalName() + "{driverId=" + driverId + ", biztype=" + biztype + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }

    public static final class Builder extends Message.Builder<Driver> {

        public Long driverId;
        public Integer biztype;
        public Long startTime;
        public Long endTime;

        public Builder() {
        }

        public Builder(Driver message) {
            super(message);
            // A null message yields an empty builder with all four fields null.
            if (message == null) {
                return;
            }
            this.driverId = message.driverId;
            this.biztype = message.biztype;
            this.startTime = message.startTime;
            this.endTime = message.endTime;
        }

        public final Builder driverId(Long driver_id) {
            this.driverId = driver_id;
            return this;
        }

        public final Builder biztype(Integer biztype) {
            this.biztype = biztype;
            return this;
        }

        public final Builder startTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public final Builder endTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        @Override
        public final Driver build() {
            // Rejects a builder that leaves a REQUIRED field null before any Driver is made.
            checkRequiredFields();
            return new Driver(this);
        }
    }
}
