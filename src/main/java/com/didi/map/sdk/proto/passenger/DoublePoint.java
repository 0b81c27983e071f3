package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point in degrees.
 */
public final class DoublePoint extends Message {
    public static final Float DEFAULT_LAT = 0.0f;
    public static final Float DEFAULT_LNG = 0.0f;
    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_CHOOSEFLAG = "";

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lat;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lng;

    /** Poi id of the point, when it stands for a poi. */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String UID;

    /** Poi name of the point, when it stands for a poi. */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String name;

    /** How the user chose the point (the order's point choose flag). */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String chooseFlag;

    public DoublePoint(Float lat, Float lng) {
        this(lat, lng, null, null);
    }

    public DoublePoint(Float lat, Float lng, String UID, String name) {
        this(lat, lng, UID, name, null);
    }

    public DoublePoint(Float lat, Float lng, String UID, String name, String chooseFlag) {
        this.lat = lat;
        this.lng = lng;
        this.UID = UID;
        this.name = name;
        this.chooseFlag = chooseFlag;
    }

    private DoublePoint(Builder builder) {
        this(builder.lat, builder.lng, builder.UID, builder.name, builder.chooseFlag);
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
                && equals(lng, o.lng)
                && equals(UID, o.UID)
                && equals(name, o.name)
                && equals(chooseFlag, o.chooseFlag);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (UID != null ? UID.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (chooseFlag != null ? chooseFlag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DoublePoint> {
        public Float lat;
        public Float lng;
        public String UID;
        public String name;
        public String chooseFlag;

        public Builder() {
        }

        public Builder(DoublePoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.lat = message.lat;
            this.lng = message.lng;
            this.UID = message.UID;
            this.name = message.name;
            this.chooseFlag = message.chooseFlag;
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        public Builder UID(String UID) {
            this.UID = UID;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder chooseFlag(String chooseFlag) {
            this.chooseFlag = chooseFlag;
            return this;
        }

        @Override
        public DoublePoint build() {
            return new DoublePoint(this);
        }
    }
}
