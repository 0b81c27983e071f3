/*
 * Wire protobuf message pairing a route id (tag 1, int64) with its DiffGeoPoints (tag 2);
 * instances are immutable and are made either directly or through the nested Builder.
 */
package com.didi.map.synctrip.sdk.endservice.model;

import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * comment：底层walk线的数据结构
 */
public final class RouteShow extends Message {

    public static final Long DEFAULT_ROUTEID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 2)
    public final DiffGeoPoints routePoints;

    public RouteShow(Long routeId, DiffGeoPoints routePoints) {
        this.routeId = routeId;
        this.routePoints = routePoints;
    }

    private RouteShow(Builder builder) {
        this(builder.routeId, builder.routePoints);
        // Hands the builder to the Wire Message base, which keeps builder-held data such as
        // unknown fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RouteShow)) return false;
        RouteShow o = (RouteShow) other;
        return equals(routeId, o.routeId)
                && equals(routePoints, o.routePoints);
    }

    @Override
    public int hashCode() {
        // Caches the hash in the inherited hashCode field; 0 means not yet computed, so a hash
        // that itself works out to 0, as when both fields are null, is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            int hash = 0;
            // Null fields add 0; e.g. routeId 2 with null routePoints gives 0*37+2 = 2, then
            // 2*37+0 = 74.
            hash = hash * 37 + (routeId != null ? routeId.hashCode() : 0);
            hash = hash * 37 + (routePoints != null ? routePoints.hashCode() : 0);
            result = hash;
            hashCode = hash;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteShow> {

        public Long routeId;

        public DiffGeoPoints routePoints;

        public Builder() {
        }

        public Builder(RouteShow message) {
            super(message);
            // A null message leaves both fields null.
            if (message == null) return;
            this.routeId = message.routeId;
            this.routePoints = message.routePoints;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder routePoints(DiffGeoPoints routePoints) {
            this.routePoints = routePoints;
            return this;
        }

        @Override
        public RouteShow build() {
            return new RouteShow(this);
        }
    }

}
