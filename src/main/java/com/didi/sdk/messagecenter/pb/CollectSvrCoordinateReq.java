package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger position uploaded to the collection service, with the page state and order.
 */
public final class CollectSvrCoordinateReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double lat;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double lng;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean pull_peer;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer state;

    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public final Double direction;

    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public final Double pre_lng;

    @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
    public final Double pre_lat;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer carpool;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String order_id;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer order_status;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer utc_offset;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer os_utc_offset;

    public CollectSvrCoordinateReq(Double lat, Double lng, Boolean pull_peer, Integer state, Double direction, Double pre_lng, Double pre_lat, Integer carpool, String order_id, Integer order_status, Integer utc_offset, Integer os_utc_offset) {
        this.lat = lat;
        this.lng = lng;
        this.pull_peer = pull_peer;
        this.state = state;
        this.direction = direction;
        this.pre_lng = pre_lng;
        this.pre_lat = pre_lat;
        this.carpool = carpool;
        this.order_id = order_id;
        this.order_status = order_status;
        this.utc_offset = utc_offset;
        this.os_utc_offset = os_utc_offset;
    }

    private CollectSvrCoordinateReq(Builder builder) {
        this(builder.lat, builder.lng, builder.pull_peer, builder.state, builder.direction, builder.pre_lng, builder.pre_lat, builder.carpool, builder.order_id, builder.order_status, builder.utc_offset, builder.os_utc_offset);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CollectSvrCoordinateReq)) {
            return false;
        }
        CollectSvrCoordinateReq o = (CollectSvrCoordinateReq) other;
        return equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(pull_peer, o.pull_peer)
                && equals(state, o.state)
                && equals(direction, o.direction)
                && equals(pre_lng, o.pre_lng)
                && equals(pre_lat, o.pre_lat)
                && equals(carpool, o.carpool)
                && equals(order_id, o.order_id)
                && equals(order_status, o.order_status)
                && equals(utc_offset, o.utc_offset)
                && equals(os_utc_offset, o.os_utc_offset);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (pull_peer != null ? pull_peer.hashCode() : 0);
            result = result * 37 + (state != null ? state.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (pre_lng != null ? pre_lng.hashCode() : 0);
            result = result * 37 + (pre_lat != null ? pre_lat.hashCode() : 0);
            result = result * 37 + (carpool != null ? carpool.hashCode() : 0);
            result = result * 37 + (order_id != null ? order_id.hashCode() : 0);
            result = result * 37 + (order_status != null ? order_status.hashCode() : 0);
            result = result * 37 + (utc_offset != null ? utc_offset.hashCode() : 0);
            result = result * 37 + (os_utc_offset != null ? os_utc_offset.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CollectSvrCoordinateReq> {

        public Double lat;
        public Double lng;
        public Boolean pull_peer;
        public Integer state;
        public Double direction;
        public Double pre_lng;
        public Double pre_lat;
        public Integer carpool;
        public String order_id;
        public Integer order_status;
        public Integer utc_offset;
        public Integer os_utc_offset;

        public Builder() {
        }

        public Builder(CollectSvrCoordinateReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.lat = message.lat;
            this.lng = message.lng;
            this.pull_peer = message.pull_peer;
            this.state = message.state;
            this.direction = message.direction;
            this.pre_lng = message.pre_lng;
            this.pre_lat = message.pre_lat;
            this.carpool = message.carpool;
            this.order_id = message.order_id;
            this.order_status = message.order_status;
            this.utc_offset = message.utc_offset;
            this.os_utc_offset = message.os_utc_offset;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder pull_peer(Boolean pull_peer) {
            this.pull_peer = pull_peer;
            return this;
        }

        public Builder state(Integer state) {
            this.state = state;
            return this;
        }

        public Builder direction(Double direction) {
            this.direction = direction;
            return this;
        }

        public Builder pre_lng(Double pre_lng) {
            this.pre_lng = pre_lng;
            return this;
        }

        public Builder pre_lat(Double pre_lat) {
            this.pre_lat = pre_lat;
            return this;
        }

        public Builder carpool(Integer carpool) {
            this.carpool = carpool;
            return this;
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder order_status(Integer order_status) {
            this.order_status = order_status;
            return this;
        }

        public Builder utc_offset(Integer utc_offset) {
            this.utc_offset = utc_offset;
            return this;
        }

        public Builder os_utc_offset(Integer os_utc_offset) {
            this.os_utc_offset = os_utc_offset;
            return this;
        }

        @Override
        public CollectSvrCoordinateReq build() {
            return new CollectSvrCoordinateReq(this);
        }
    }
}
