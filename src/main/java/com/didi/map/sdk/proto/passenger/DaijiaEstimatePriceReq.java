/*
 * Immutable Wire protobuf request carrying a required int64 orderId (tag 1), a required uint64
 * passengerId (tag 2) and a repeated list of DaijiaEstimatePriceRouteInfo (tag 3). Builder.build
 * enforces the two ids through checkRequiredFields before constructing, while the public
 * constructor takes any values. The route list is stored through immutableCopyOf. equals and
 * hashCode combine orderId, passengerId and route, in that tag order.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DaijiaEstimatePriceReq extends Message {
    public static final Long DEFAULT_ORDERID = Long.valueOf(0);
    public static final Long DEFAULT_PASSENGERID = DEFAULT_ORDERID;
    public static final List<DaijiaEstimatePriceRouteInfo> DEFAULT_ROUTE = Collections.emptyList();
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT64)
    public final Long orderId;
    /**
     * A uint64 is held in a signed Long, so wire values at or above 2^63 appear negative.
     */
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.UINT64)
    public final Long passengerId;
    @ProtoField(label = Label.REPEATED, messageType = DaijiaEstimatePriceRouteInfo.class, tag = 3)
    public final List<DaijiaEstimatePriceRouteInfo> route;

    public static final class Builder extends com.squareup.wire.Message.Builder<DaijiaEstimatePriceReq> {
        public Long orderId;
        public Long passengerId;
        public List<DaijiaEstimatePriceRouteInfo> route;

        public Builder() {
        }

        /**
         * Null gives an empty builder. Otherwise the ids are copied directly and the route list
         * passes through copyOf.
         */
        public Builder(DaijiaEstimatePriceReq message) {
            super(message);
            if (message != null) {
                this.orderId = message.orderId;
                this.passengerId = message.passengerId;
                this.route = copyOf(message.route);
            }
        }

        public Builder orderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder route(List<DaijiaEstimatePriceRouteInfo> list) {
            // Stores whatever checkForNulls returns, unlike the copy constructor, which goes
            // through copyOf.
            this.route = checkForNulls(list);
            return this;
        }

        public DaijiaEstimatePriceReq build() {
            // Throws before construction when orderId or passengerId is unset. The repeated route
            // is not required and may still be null at this point.
            checkRequiredFields();
            return new DaijiaEstimatePriceReq(this);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DaijiaEstimatePriceReq)) {
            return false;
        }
        DaijiaEstimatePriceReq daijiaEstimatePriceReq = (DaijiaEstimatePriceReq) obj;
        if (equals(this.orderId, daijiaEstimatePriceReq.orderId) && equals(this.passengerId, daijiaEstimatePriceReq.passengerId) && equals(this.route, daijiaEstimatePriceReq.route)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in the inherited hashCode field, where 0 means not computed. With orderId 3,
     * passengerId 4 and route null, the result is (3*37+4)*37+1 = 4256.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = (this.orderId != null ? this.orderId.hashCode() : 0) * 37;
        hashCode = (hashCode + (this.passengerId != null ? this.passengerId.hashCode() : 0)) * 37;
        // A null route adds 1, not 0.
        hashCode += this.route != null ? this.route.hashCode() : 1;
        this.hashCode = hashCode;
        return hashCode;
    }

    public DaijiaEstimatePriceReq(Long orderId, Long passengerId, List<DaijiaEstimatePriceRouteInfo> list) {
        this.orderId = orderId;
        this.passengerId = passengerId;
        this.route = immutableCopyOf(list);
    }

    private DaijiaEstimatePriceReq(Builder builder) {
        this(builder.orderId, builder.passengerId, builder.route);
        setBuilder(builder);
    }
}
