package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point in degrees.
 */
public final class DoublePoint extends Message {
    public static final Float DEFAULT_LAT = 0.0f;
    public static final Float DEFAULT_LNG = 0.0f;

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;

    public DoublePoint(Float lat, Float lng) {
        this.lat = lat;
        this.lng = lng;
    }

    private DoublePoint(Builder builder) {
        this(builder.lat, builder.lng);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoublePoint)) {
            return false;
        }
        DoublePoint o = (DoublePoint) other;
        return equals(lat, o.lat)
                && equals(lng, o.lng);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DoublePoint> {
        public Float lat;
        public Float lng;

        public Builder() {
        }

        public Builder(DoublePoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.lat = message.lat;
            this.lng = message.lng;
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        @Override
        public DoublePoint build() {
            return new DoublePoint(this);
        }
    }
}
