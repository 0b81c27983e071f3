package com.didi.flp.protobuff;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message of the VDR position carried inside ExtendInfo.extra_vdr.
 */
public final class ExtraVdrPos extends Message {

    @ProtoField(tag = 1, type = Datatype.DOUBLE)
    public final Double longitude;

    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public final Double latitude;

    @ProtoField(tag = 3, type = Datatype.DOUBLE)
    public final Double altitude;

    @ProtoField(tag = 4, type = Datatype.FLOAT)
    public final Float speed;

    @ProtoField(tag = 5, type = Datatype.FLOAT)
    public final Float bearing;

    @ProtoField(tag = 6, type = Datatype.FLOAT)
    public final Float accuracy;

    @ProtoField(tag = 7, type = Datatype.INT64)
    public final Long time;

    @ProtoField(tag = 8, type = Datatype.FLOAT)
    public final Float confidence_4use;

    private ExtraVdrPos(Builder builder) {
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.altitude = builder.altitude;
        this.speed = builder.speed;
        this.bearing = builder.bearing;
        this.accuracy = builder.accuracy;
        this.time = builder.time;
        this.confidence_4use = builder.confidence_4use;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ExtraVdrPos)) return false;
        ExtraVdrPos o = (ExtraVdrPos) other;
        return equals(longitude, o.longitude)
                && equals(latitude, o.latitude)
                && equals(altitude, o.altitude)
                && equals(speed, o.speed)
                && equals(bearing, o.bearing)
                && equals(accuracy, o.accuracy)
                && equals(time, o.time)
                && equals(confidence_4use, o.confidence_4use);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (longitude != null ? longitude.hashCode() : 0);
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (bearing != null ? bearing.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (confidence_4use != null ? confidence_4use.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ExtraVdrPos> {

        public Double longitude;
        public Double latitude;
        public Double altitude;
        public Float speed;
        public Float bearing;
        public Float accuracy;
        public Long time;
        public Float confidence_4use;

        public Builder() {
        }

        public Builder(ExtraVdrPos message) {
            super(message);
            if (message == null) return;
            this.longitude = message.longitude;
            this.latitude = message.latitude;
            this.altitude = message.altitude;
            this.speed = message.speed;
            this.bearing = message.bearing;
            this.accuracy = message.accuracy;
            this.time = message.time;
            this.confidence_4use = message.confidence_4use;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder altitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder speed(Float speed) {
            this.speed = speed;
            return this;
        }

        public Builder bearing(Float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder confidence_4use(Float confidence_4use) {
            this.confidence_4use = confidence_4use;
            return this;
        }

        @Override
        public ExtraVdrPos build() {
            return new ExtraVdrPos(this);
        }
    }
}
