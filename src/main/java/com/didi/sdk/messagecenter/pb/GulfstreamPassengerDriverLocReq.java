package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Driver positions pushed to the passenger.
 */
public final class GulfstreamPassengerDriverLocReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, messageType = PeerCoordinateInfo.class, label = Message.Label.REPEATED)
    public final List<PeerCoordinateInfo> locations;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String order_id;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer distance;

    public GulfstreamPassengerDriverLocReq(List<PeerCoordinateInfo> locations, String order_id, Integer eta, Integer distance) {
        this.locations = immutableCopyOf(locations);
        this.order_id = order_id;
        this.eta = eta;
        this.distance = distance;
    }

    private GulfstreamPassengerDriverLocReq(Builder builder) {
        this(builder.locations, builder.order_id, builder.eta, builder.distance);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GulfstreamPassengerDriverLocReq)) {
            return false;
        }
        GulfstreamPassengerDriverLocReq o = (GulfstreamPassengerDriverLocReq) other;
        return equals(locations, o.locations)
                && equals(order_id, o.order_id)
                && equals(eta, o.eta)
                && equals(distance, o.distance);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (locations != null ? locations.hashCode() : 1);
            result = result * 37 + (order_id != null ? order_id.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<GulfstreamPassengerDriverLocReq> {

        public List<PeerCoordinateInfo> locations;
        public String order_id;
        public Integer eta;
        public Integer distance;

        public Builder() {
        }

        public Builder(GulfstreamPassengerDriverLocReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.locations = copyOf(message.locations);
            this.order_id = message.order_id;
            this.eta = message.eta;
            this.distance = message.distance;
        }

        public Builder locations(List<PeerCoordinateInfo> locations) {
            this.locations = checkForNulls(locations);
            return this;
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        @Override
        public GulfstreamPassengerDriverLocReq build() {
            return new GulfstreamPassengerDriverLocReq(this);
        }
    }
}
