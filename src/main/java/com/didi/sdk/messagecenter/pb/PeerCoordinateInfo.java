package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The position of the peer (driver or passenger) of a trip.
 */
public final class PeerCoordinateInfo extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String phone_num;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double lat;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double lng;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long timestamp;

    public PeerCoordinateInfo(String phone_num, Double lat, Double lng, Long timestamp) {
        this.phone_num = phone_num;
        this.lat = lat;
        this.lng = lng;
        this.timestamp = timestamp;
    }

    private PeerCoordinateInfo(Builder builder) {
        this(builder.phone_num, builder.lat, builder.lng, builder.timestamp);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PeerCoordinateInfo)) {
            return false;
        }
        PeerCoordinateInfo o = (PeerCoordinateInfo) other;
        return equals(phone_num, o.phone_num)
                && equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (phone_num != null ? phone_num.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PeerCoordinateInfo> {

        public String phone_num;
        public Double lat;
        public Double lng;
        public Long timestamp;

        public Builder() {
        }

        public Builder(PeerCoordinateInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.phone_num = message.phone_num;
            this.lat = message.lat;
            this.lng = message.lng;
            this.timestamp = message.timestamp;
        }

        public Builder phone_num(String phone_num) {
            this.phone_num = phone_num;
            return this;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public PeerCoordinateInfo build() {
            return new PeerCoordinateInfo(this);
        }
    }
}
