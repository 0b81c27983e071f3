/*
 * Holds one stop-over point as an immutable Wire protobuf message: latitude and longitude under
 * tags 1 and 2 are required, and POI id, stop id, name and address under tags 3 to 6 are optional.
 * A point is created either through the public constructor, which does no checks, or through the
 * nested Builder, whose build() rejects a missing lat or lng before copying the builder's fields
 * into the message. Equality compares all six fields null-safely, and the hash uses the same
 * fields and is cached in the base class.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 经停点
 */
public final class StopOverPoint extends Message {

    /**
     * Neither the constructor nor the builder applies these defaults, so a field that is never set
     * stays null.
     */
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_POI_ID = "";
    public static final Double DEFAULT_LAT = 0.0;
    public static final Double DEFAULT_LNG = 0.0;
    public static final Integer DEFAULT_STOP_ID = 0;

    /**
     * 经停点纬度
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lat;

    /**
     * 经停点经度
     */
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lng;

    /**
     * 经停点 poi id
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String poi_id;

    /**
     * 经停点 stop id
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer stop_id;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String name;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String address;

    /**
     * Stores the arguments as given with no null check, so a point made here can lack the
     * coordinates that build() would demand.
     */
    public StopOverPoint(Double lat, Double lng, String poi_id, Integer stop_id, String name, String address) {
        this.lat = lat;
        this.lng = lng;
        this.poi_id = poi_id;
        this.stop_id = stop_id;
        this.name = name;
        this.address = address;
    }

    /**
     * Called only from build(); setBuilder passes the builder to the Wire base class once the
     * fields are assigned.
     */
    private StopOverPoint(Builder builder) {
        this(builder.lat, builder.lng, builder.poi_id, builder.stop_id, builder.name, builder.address);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StopOverPoint)) return false;
        StopOverPoint o = (StopOverPoint) other;
        return equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(poi_id, o.poi_id)
                && equals(stop_id, o.stop_id)
                && equals(name, o.name)
                && equals(address, o.address);
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means the hash is not yet computed. A point whose fields are all
        // null or 0.0 hashes to 0 and is recomputed on every call. Example: stop_id 2 with every
        // other field null gives 0, 0, 0, then 0*37+2=2, 2*37=74, 74*37=2738.
        int result = hashCode;
        if (result == 0) {
            result = lat != null ? lat.hashCode() : 0;
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (poi_id != null ? poi_id.hashCode() : 0);
            result = result * 37 + (stop_id != null ? stop_id.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (address != null ? address.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable, chainable holder for the six values; its fields are public and can also be assigned
     * directly.
     */
    public static final class Builder extends Message.Builder<StopOverPoint> {

        public Double lat;
        public Double lng;
        public String poi_id;
        public Integer stop_id;
        public String name;
        public String address;

        public Builder() {
        }

        /**
         * Copies each field of an existing point so it can be edited and rebuilt; a null message
         * leaves every field null.
         */
        public Builder(StopOverPoint message) {
            super(message);
            if (message == null) return;
            this.lat = message.lat;
            this.lng = message.lng;
            this.poi_id = message.poi_id;
            this.stop_id = message.stop_id;
            this.name = message.name;
            this.address = message.address;
        }

        public final Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public final Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public final Builder poi_id(String poi_id) {
            this.poi_id = poi_id;
            return this;
        }

        public final Builder stop_id(Integer stop_id) {
            this.stop_id = stop_id;
            return this;
        }

        public final Builder name(String name) {
            this.name = name;
            return this;
        }

        public final Builder address(String address) {
            this.address = address;
            return this;
        }

        @Override
        public final StopOverPoint build() {
            // Throws if lat or lng is still null, so every point returned from build() has
            // coordinates.
            checkRequiredFields();
            return new StopOverPoint(this);
        }
    }

}
