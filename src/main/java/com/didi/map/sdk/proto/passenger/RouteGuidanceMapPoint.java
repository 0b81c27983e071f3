package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A position on the route as route guidance gives it.
 */
public final class RouteGuidanceMapPoint extends Message {
    @ProtoField(tag = 1)
    public final RouteGuidanceGeoPoint geoPoint;

    public RouteGuidanceMapPoint(RouteGuidanceGeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    private RouteGuidanceMapPoint(Builder builder) {
        this(builder.geoPoint);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteGuidanceMapPoint)) {
            return false;
        }
        RouteGuidanceMapPoint o = (RouteGuidanceMapPoint) other;
        return equals(geoPoint, o.geoPoint);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (geoPoint != null ? geoPoint.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteGuidanceMapPoint> {
        public RouteGuidanceGeoPoint geoPoint;

        public Builder() {
        }

        public Builder(RouteGuidanceMapPoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.geoPoint = message.geoPoint;
        }

        public Builder geoPoint(RouteGuidanceGeoPoint geoPoint) {
            this.geoPoint = geoPoint;
            return this;
        }

        @Override
        public RouteGuidanceMapPoint build() {
            return new RouteGuidanceMapPoint(this);
        }
    }
}
