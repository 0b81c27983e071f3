/*
 * Holds a latitude/longitude pair as a Wire protobuf message, with latitude on tag 1 and longitude
 * on tag 2, both labelled required. Callers either use the public constructor directly or fill a
 * Builder and call build, which refuses to produce a point until both coordinates are set.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 经纬度
 */
public final class LocPoint extends Message {

    private static final long serialVersionUID = 0L;

    public static final Double DEFAULT_LAT = 0.0;
    public static final Double DEFAULT_LNG = 0.0;

    /**
     * 纬度
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lat;

    /**
     * 经度
     */
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lng;

    /**
     * Stores the values exactly as given and runs no required-field check, so a point made here
     * may hold null coordinates.
     */
    public LocPoint(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    private LocPoint(LocPoint.Builder builder) {
        this(builder.lat, builder.lng);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LocPoint)) return false;
        LocPoint o = (LocPoint) other;
        // Compares through Double.equals, so NaN matches NaN while 0.0 and -0.0 count as different
        // points.
        return equals(lat, o.lat)
                && equals(lng, o.lng);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero marks the cached hash as not yet computed; LocPoint(0.0, 0.0) hashes to 0*37+0 = 0
        // and is therefore recomputed on every call.
        if (result == 0) {
            result = lat != null ? lat.hashCode() : 0;
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LocPoint> {

        public Double lat;
        public Double lng;

        public Builder() {
        }

        public Builder(LocPoint message) {
            super(message);
            if (message == null) return;
            this.lat = message.lat;
            this.lng = message.lng;
        }

        /**
         * 纬度
         */
        public final Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        /**
         * 经度
         */
        public final Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        @Override
        public final LocPoint build() {
            checkRequiredFields();
            return new LocPoint(this);
        }
    }
}
