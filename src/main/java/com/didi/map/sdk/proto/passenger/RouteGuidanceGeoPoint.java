package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A route-guidance point in the engine's integer coordinates.
 */
public final class RouteGuidanceGeoPoint extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer lat;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer lng;

    public RouteGuidanceGeoPoint(Integer lat, Integer lng) {
        this.lat = lat;
        this.lng = lng;
    }

    private RouteGuidanceGeoPoint(Builder builder) {
        this(builder.lat, builder.lng);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteGuidanceGeoPoint)) {
            return false;
        }
        RouteGuidanceGeoPoint o = (RouteGuidanceGeoPoint) other;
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

    public static final class Builder extends Message.Builder<RouteGuidanceGeoPoint> {
        public Integer lat;
        public Integer lng;

        public Builder() {
        }

        public Builder(RouteGuidanceGeoPoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.lat = message.lat;
            this.lng = message.lng;
        }

        public Builder lat(Integer lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Integer lng) {
            this.lng = lng;
            return this;
        }

        @Override
        public RouteGuidanceGeoPoint build() {
            return new RouteGuidanceGeoPoint(this);
        }
    }
}
