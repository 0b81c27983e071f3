package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger asks for the routes to choose from.
 */
public final class PassengerMultiRouteReq extends Message {
    public static final String DEFAULT_VERSION = "";
    public static final Boolean DEFAULT_NEEDREFRESH = false;
    public static final Boolean DEFAULT_NEEDROUTEINFO = false;
    public static final String DEFAULT_LANG = "";
    public static final Integer DEFAULT_ROUTETYPE = 0;
    public static final Long DEFAULT_LASTGROUPID = 0L;

    @ProtoField(tag = 1)
    public final OrderInfo orderInfo;

    @ProtoField(tag = 2)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean needRefresh;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public final Boolean needRouteInfo;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String lang;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer routeType;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long lastGroupId;

    public PassengerMultiRouteReq(OrderInfo orderInfo, VisitorInfo visitorInfo, String version, Boolean needRefresh, Boolean needRouteInfo, String lang, Integer routeType, Long lastGroupId) {
        this.orderInfo = orderInfo;
        this.visitorInfo = visitorInfo;
        this.version = version;
        this.needRefresh = needRefresh;
        this.needRouteInfo = needRouteInfo;
        this.lang = lang;
        this.routeType = routeType;
        this.lastGroupId = lastGroupId;
    }

    private PassengerMultiRouteReq(Builder builder) {
        this(builder.orderInfo, builder.visitorInfo, builder.version, builder.needRefresh, builder.needRouteInfo, builder.lang, builder.routeType, builder.lastGroupId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerMultiRouteReq)) {
            return false;
        }
        PassengerMultiRouteReq o = (PassengerMultiRouteReq) other;
        return equals(orderInfo, o.orderInfo)
                && equals(visitorInfo, o.visitorInfo)
                && equals(version, o.version)
                && equals(needRefresh, o.needRefresh)
                && equals(needRouteInfo, o.needRouteInfo)
                && equals(lang, o.lang)
                && equals(routeType, o.routeType)
                && equals(lastGroupId, o.lastGroupId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderInfo != null ? orderInfo.hashCode() : 0);
            result = result * 37 + (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (needRefresh != null ? needRefresh.hashCode() : 0);
            result = result * 37 + (needRouteInfo != null ? needRouteInfo.hashCode() : 0);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            result = result * 37 + (routeType != null ? routeType.hashCode() : 0);
            result = result * 37 + (lastGroupId != null ? lastGroupId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerMultiRouteReq> {
        public OrderInfo orderInfo;
        public VisitorInfo visitorInfo;
        public String version;
        public Boolean needRefresh;
        public Boolean needRouteInfo;
        public String lang;
        public Integer routeType;
        public Long lastGroupId;

        public Builder() {
        }

        public Builder(PassengerMultiRouteReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderInfo = message.orderInfo;
            this.visitorInfo = message.visitorInfo;
            this.version = message.version;
            this.needRefresh = message.needRefresh;
            this.needRouteInfo = message.needRouteInfo;
            this.lang = message.lang;
            this.routeType = message.routeType;
            this.lastGroupId = message.lastGroupId;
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

        public Builder needRefresh(Boolean needRefresh) {
            this.needRefresh = needRefresh;
            return this;
        }

        public Builder needRouteInfo(Boolean needRouteInfo) {
            this.needRouteInfo = needRouteInfo;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder routeType(Integer routeType) {
            this.routeType = routeType;
            return this;
        }

        public Builder lastGroupId(Long lastGroupId) {
            this.lastGroupId = lastGroupId;
            return this;
        }

        @Override
        public PassengerMultiRouteReq build() {
            return new PassengerMultiRouteReq(this);
        }
    }
}
