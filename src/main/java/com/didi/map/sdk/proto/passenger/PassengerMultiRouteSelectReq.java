package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger chooses a route.
 */
public final class PassengerMultiRouteSelectReq extends Message {
    public static final String DEFAULT_VERSION = "";
    public static final Long DEFAULT_SELECTROUTEID = 0L;
    public static final String DEFAULT_TRACEID = "";
    public static final Long DEFAULT_PRICERELEASETIMESTAMP = 0L;
    public static final String DEFAULT_CAPPRICEEXTRAINFO = "";

    @ProtoField(tag = 1)
    public final OrderInfo orderInfo;

    @ProtoField(tag = 2)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long selectRouteId;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String traceId;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long priceReleaseTimestamp;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String cappriceExtraInfo;

    public PassengerMultiRouteSelectReq(OrderInfo orderInfo, VisitorInfo visitorInfo, String version, Long selectRouteId, String traceId, Long priceReleaseTimestamp, String cappriceExtraInfo) {
        this.orderInfo = orderInfo;
        this.visitorInfo = visitorInfo;
        this.version = version;
        this.selectRouteId = selectRouteId;
        this.traceId = traceId;
        this.priceReleaseTimestamp = priceReleaseTimestamp;
        this.cappriceExtraInfo = cappriceExtraInfo;
    }

    private PassengerMultiRouteSelectReq(Builder builder) {
        this(builder.orderInfo, builder.visitorInfo, builder.version, builder.selectRouteId, builder.traceId, builder.priceReleaseTimestamp, builder.cappriceExtraInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerMultiRouteSelectReq)) {
            return false;
        }
        PassengerMultiRouteSelectReq o = (PassengerMultiRouteSelectReq) other;
        return equals(orderInfo, o.orderInfo)
                && equals(visitorInfo, o.visitorInfo)
                && equals(version, o.version)
                && equals(selectRouteId, o.selectRouteId)
                && equals(traceId, o.traceId)
                && equals(priceReleaseTimestamp, o.priceReleaseTimestamp)
                && equals(cappriceExtraInfo, o.cappriceExtraInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderInfo != null ? orderInfo.hashCode() : 0);
            result = result * 37 + (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (selectRouteId != null ? selectRouteId.hashCode() : 0);
            result = result * 37 + (traceId != null ? traceId.hashCode() : 0);
            result = result * 37 + (priceReleaseTimestamp != null ? priceReleaseTimestamp.hashCode() : 0);
            result = result * 37 + (cappriceExtraInfo != null ? cappriceExtraInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerMultiRouteSelectReq> {
        public OrderInfo orderInfo;
        public VisitorInfo visitorInfo;
        public String version;
        public Long selectRouteId;
        public String traceId;
        public Long priceReleaseTimestamp;
        public String cappriceExtraInfo;

        public Builder() {
        }

        public Builder(PassengerMultiRouteSelectReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderInfo = message.orderInfo;
            this.visitorInfo = message.visitorInfo;
            this.version = message.version;
            this.selectRouteId = message.selectRouteId;
            this.traceId = message.traceId;
            this.priceReleaseTimestamp = message.priceReleaseTimestamp;
            this.cappriceExtraInfo = message.cappriceExtraInfo;
        }

        public Builder orderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder selectRouteId(Long selectRouteId) {
            this.selectRouteId = selectRouteId;
            return this;
        }

        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder priceReleaseTimestamp(Long priceReleaseTimestamp) {
            this.priceReleaseTimestamp = priceReleaseTimestamp;
            return this;
        }

        public Builder cappriceExtraInfo(String cappriceExtraInfo) {
            this.cappriceExtraInfo = cappriceExtraInfo;
            return this;
        }

        @Override
        public PassengerMultiRouteSelectReq build() {
            return new PassengerMultiRouteSelectReq(this);
        }
    }
}
