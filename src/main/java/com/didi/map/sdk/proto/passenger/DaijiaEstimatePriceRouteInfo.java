/*
 * Immutable Wire protobuf message describing one route: a required int64 routeId (tag 1), with
 * required int32 estimatedDistanceLeft (tag 2) and estimatedTimeLeft (tag 3). Builder.build
 * refuses to construct unless all three are set, while the public constructor accepts nulls. The
 * constructor, equals and hashCode work in tag order. These instances are the element type of the
 * route list in DaijiaEstimatePriceReq.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DaijiaEstimatePriceRouteInfo extends Message {
    public static final Integer DEFAULT_ESTIMATEDDISTANCELEFT = Integer.valueOf(0);
    /**
     * Aliases DEFAULT_ESTIMATEDDISTANCELEFT, so both are the same boxed zero.
     */
    public static final Integer DEFAULT_ESTIMATEDTIMELEFT = DEFAULT_ESTIMATEDDISTANCELEFT;
    public static final Long DEFAULT_ROUTEID = Long.valueOf(0);
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.INT32)
    public final Integer estimatedDistanceLeft;
    @ProtoField(label = Label.REQUIRED, tag = 3, type = Datatype.INT32)
    public final Integer estimatedTimeLeft;
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT64)
    public final Long routeId;

    public static final class Builder extends com.squareup.wire.Message.Builder<DaijiaEstimatePriceRouteInfo> {
        public Integer estimatedDistanceLeft;
        public Integer estimatedTimeLeft;
        public Long routeId;

        public Builder() {
        }

        /**
         * With null, every field is left unset, and build() then fails its required check until
         * all three setters have run.
         */
        public Builder(DaijiaEstimatePriceRouteInfo message) {
            super(message);
            if (message != null) {
                this.routeId = message.routeId;
                this.estimatedDistanceLeft = message.estimatedDistanceLeft;
                this.estimatedTimeLeft = message.estimatedTimeLeft;
            }
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder estimatedDistanceLeft(Integer estimatedDistanceLeft) {
            this.estimatedDistanceLeft = estimatedDistanceLeft;
            return this;
        }

        public Builder estimatedTimeLeft(Integer estimatedTimeLeft) {
            this.estimatedTimeLeft = estimatedTimeLeft;
            return this;
        }

        public DaijiaEstimatePriceRouteInfo build() {
            // Throws if any of routeId, estimatedDistanceLeft or estimatedTimeLeft is null.
            checkRequiredFields();
            return new DaijiaEstimatePriceRouteInfo(this);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DaijiaEstimatePriceRouteInfo)) {
            return false;
        }
        DaijiaEstimatePriceRouteInfo daijiaEstimatePriceRouteInfo = (DaijiaEstimatePriceRouteInfo) obj;
        // Compares in tag order and stops at the first mismatch because of the && chain.
        if (equals(this.routeId, daijiaEstimatePriceRouteInfo.routeId) && equals(this.estimatedDistanceLeft, daijiaEstimatePriceRouteInfo.estimatedDistanceLeft) && equals(this.estimatedTimeLeft, daijiaEstimatePriceRouteInfo.estimatedTimeLeft)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in the inherited hashCode field, where 0 means not yet computed.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // fieldHash is reused for each Integer field, with null counting as 0. routeId 1, distance
        // 2 and time 3 give (1*37+2)*37+3 = 1446.
        int fieldHash;
        int hashCode = (this.routeId != null ? this.routeId.hashCode() : 0) * 37;
        if (this.estimatedDistanceLeft != null) {
            fieldHash = this.estimatedDistanceLeft.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.estimatedTimeLeft != null) {
            fieldHash = this.estimatedTimeLeft.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode += fieldHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * No required-field check happens here, unlike in build().
     */
    public DaijiaEstimatePriceRouteInfo(Long routeId, Integer estimatedDistanceLeft, Integer estimatedTimeLeft) {
        this.routeId = routeId;
        this.estimatedDistanceLeft = estimatedDistanceLeft;
        this.estimatedTimeLeft = estimatedTimeLeft;
    }

    private DaijiaEstimatePriceRouteInfo(Builder builder) {
        this(builder.routeId, builder.estimatedDistanceLeft, builder.estimatedTimeLeft);
        setBuilder(builder);
    }
}
