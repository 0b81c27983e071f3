package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger asks for the price estimates of the routes.
 */
public final class BubblePageReq extends Message {
    public static final Long DEFAULT_PASSENGERID = 0L;
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final Integer DEFAULT_STARTCITYID = 0;
    public static final Integer DEFAULT_ENDCITYID = 0;
    public static final Long DEFAULT_ESTIMATEROUTEID = 0L;
    public static final String DEFAULT_VOYROUTEID = "";
    public static final String DEFAULT_LANG = "";
    public static final EpfOrderType DEFAULT_ORDERTYPE = EpfOrderType.DefaultEpfOrderType;
    public static final String DEFAULT_VOYAGERINFO = "";

    @ProtoField(tag = 1)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long passengerID;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer startCityID;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer endCityID;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long estimateRouteID;

    /** Route id of a voyager (self-drive tour) route, asked for with orderType Voyager. */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String voyRouteID;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String lang;

    @ProtoField(tag = 9, type = Message.Datatype.ENUM)
    public final EpfOrderType orderType;

    /** Voyager parameters (the user's location) as a JSON string. */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String voyagerInfo;

    public BubblePageReq(VisitorInfo visitorInfo, Long passengerID, Integer bizType, Integer startCityID, Integer endCityID, Long estimateRouteID) {
        this(visitorInfo, passengerID, bizType, startCityID, endCityID, estimateRouteID, null, null, null, null);
    }

    public BubblePageReq(VisitorInfo visitorInfo, Long passengerID, Integer bizType, Integer startCityID, Integer endCityID, Long estimateRouteID,
                         String voyRouteID, String lang, EpfOrderType orderType, String voyagerInfo) {
        this.visitorInfo = visitorInfo;
        this.passengerID = passengerID;
        this.bizType = bizType;
        this.startCityID = startCityID;
        this.endCityID = endCityID;
        this.estimateRouteID = estimateRouteID;
        this.voyRouteID = voyRouteID;
        this.lang = lang;
        this.orderType = orderType;
        this.voyagerInfo = voyagerInfo;
    }

    private BubblePageReq(Builder builder) {
        this(builder.visitorInfo, builder.passengerID, builder.bizType, builder.startCityID, builder.endCityID, builder.estimateRouteID,
                builder.voyRouteID, builder.lang, builder.orderType, builder.voyagerInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BubblePageReq)) {
            return false;
        }
        BubblePageReq o = (BubblePageReq) other;
        return equals(visitorInfo, o.visitorInfo)
                && equals(passengerID, o.passengerID)
                && equals(bizType, o.bizType)
                && equals(startCityID, o.startCityID)
                && equals(endCityID, o.endCityID)
                && equals(estimateRouteID, o.estimateRouteID)
                && equals(voyRouteID, o.voyRouteID)
                && equals(lang, o.lang)
                && equals(orderType, o.orderType)
                && equals(voyagerInfo, o.voyagerInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (passengerID != null ? passengerID.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (startCityID != null ? startCityID.hashCode() : 0);
            result = result * 37 + (endCityID != null ? endCityID.hashCode() : 0);
            result = result * 37 + (estimateRouteID != null ? estimateRouteID.hashCode() : 0);
            result = result * 37 + (voyRouteID != null ? voyRouteID.hashCode() : 0);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            result = result * 37 + (orderType != null ? orderType.hashCode() : 0);
            result = result * 37 + (voyagerInfo != null ? voyagerInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BubblePageReq> {
        public VisitorInfo visitorInfo;
        public Long passengerID;
        public Integer bizType;
        public Integer startCityID;
        public Integer endCityID;
        public Long estimateRouteID;
        public String voyRouteID;
        public String lang;
        public EpfOrderType orderType;
        public String voyagerInfo;

        public Builder() {
        }

        public Builder(BubblePageReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.visitorInfo = message.visitorInfo;
            this.passengerID = message.passengerID;
            this.bizType = message.bizType;
            this.startCityID = message.startCityID;
            this.endCityID = message.endCityID;
            this.estimateRouteID = message.estimateRouteID;
            this.voyRouteID = message.voyRouteID;
            this.lang = message.lang;
            this.orderType = message.orderType;
            this.voyagerInfo = message.voyagerInfo;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder passengerID(Long passengerID) {
            this.passengerID = passengerID;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder startCityID(Integer startCityID) {
            this.startCityID = startCityID;
            return this;
        }

        public Builder endCityID(Integer endCityID) {
            this.endCityID = endCityID;
            return this;
        }

        public Builder estimateRouteID(Long estimateRouteID) {
            this.estimateRouteID = estimateRouteID;
            return this;
        }

        public Builder voyRouteID(String voyRouteID) {
            this.voyRouteID = voyRouteID;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder orderType(EpfOrderType orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder voyagerInfo(String voyagerInfo) {
            this.voyagerInfo = voyagerInfo;
            return this;
        }

        @Override
        public BubblePageReq build() {
            return new BubblePageReq(this);
        }
    }
}
