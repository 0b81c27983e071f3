package com.didi.map.synctrip.sdk.endservice.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Request for the drivers' trajectories of a finished order.
 */
public final class OrderTrajRequest extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<Driver> DEFAULT_DRIVERS = Collections.emptyList();
    public static final String DEFAULT_DIDIVERSION = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_PHONENUM = "";
    public static final Long DEFAULT_PASSENGERID = 0L;
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_TOKEN = "";

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = Driver.class)
    public final List<Driver> drivers;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 5, type = Message.Datatype.UINT64)
    public final Long passengerId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String source;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String token;

    public OrderTrajRequest(List<Driver> drivers, String didiVersion, String imei, String phoneNum, Long passengerId,
                            String source, String token) {
        this.drivers = immutableCopyOf(drivers);
        this.didiVersion = didiVersion;
        this.imei = imei;
        this.phoneNum = phoneNum;
        this.passengerId = passengerId;
        this.source = source;
        this.token = token;
    }

    private OrderTrajRequest(Builder builder) {
        this(builder.drivers, builder.didiVersion, builder.imei, builder.phoneNum, builder.passengerId, builder.source,
                builder.token);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OrderTrajRequest)) return false;
        OrderTrajRequest o = (OrderTrajRequest) other;
        return equals(drivers, o.drivers) && equals(didiVersion, o.didiVersion) && equals(imei, o.imei)
                && equals(phoneNum, o.phoneNum) && equals(passengerId, o.passengerId) && equals(source, o.source)
                && equals(token, o.token);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = drivers != null ? drivers.hashCode() : 1;
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (passengerId != null ? passengerId.hashCode() : 0);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderTrajRequest> {

        public List<Driver> drivers;
        public String didiVersion;
        public String imei;
        public String phoneNum;
        public Long passengerId;
        public String source;
        public String token;

        public Builder() {
        }

        public Builder(OrderTrajRequest message) {
            super(message);
            if (message == null) {
                return;
            }
            this.drivers = copyOf(message.drivers);
            this.didiVersion = message.didiVersion;
            this.imei = message.imei;
            this.phoneNum = message.phoneNum;
            this.passengerId = message.passengerId;
            this.source = message.source;
            this.token = message.token;
        }

        public final Builder drivers(List<Driver> drivers) {
            this.drivers = checkForNulls(drivers);
            return this;
        }

        public final Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public final Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public final Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public final Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public final Builder source(String source) {
            this.source = source;
            return this;
        }

        public final Builder token(String token) {
            this.token = token;
            return this;
        }

        @Override
        public final OrderTrajRequest build() {
            return new OrderTrajRequest(this);
        }
    }
}
