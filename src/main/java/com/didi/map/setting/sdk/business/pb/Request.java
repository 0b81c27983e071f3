package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A request to read or save the driver's navigation settings.
 */
public final class Request extends Message {
    public static final Long DEFAULT_DRIVERID = 0L;
    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final String DEFAULT_VERSION = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Long DEFAULT_CONFVERSION = 0L;
    public static final String DEFAULT_IDEMPOTENCE = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long confVersion;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String idempotence;

    @ProtoField(tag = 9)
    public final ConfInfo confInfo;

    public Request(Long driverId, String phone, String token, Integer bizType, String version, Long timestamp, Long confVersion, String idempotence, ConfInfo confInfo) {
        this.driverId = driverId;
        this.phone = phone;
        this.token = token;
        this.bizType = bizType;
        this.version = version;
        this.timestamp = timestamp;
        this.confVersion = confVersion;
        this.idempotence = idempotence;
        this.confInfo = confInfo;
    }

    private Request(Builder builder) {
        this(builder.driverId, builder.phone, builder.token, builder.bizType, builder.version, builder.timestamp, builder.confVersion, builder.idempotence, builder.confInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Request)) {
            return false;
        }
        Request o = (Request) other;
        return equals(driverId, o.driverId)
                && equals(phone, o.phone)
                && equals(token, o.token)
                && equals(bizType, o.bizType)
                && equals(version, o.version)
                && equals(timestamp, o.timestamp)
                && equals(confVersion, o.confVersion)
                && equals(idempotence, o.idempotence)
                && equals(confInfo, o.confInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (confVersion != null ? confVersion.hashCode() : 0);
            result = result * 37 + (idempotence != null ? idempotence.hashCode() : 0);
            result = result * 37 + (confInfo != null ? confInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Request> {
        public Long driverId;
        public String phone;
        public String token;
        public Integer bizType;
        public String version;
        public Long timestamp;
        public Long confVersion;
        public String idempotence;
        public ConfInfo confInfo;

        public Builder() {
        }

        public Builder(Request message) {
            super(message);
            if (message == null) {
                return;
            }
            this.driverId = message.driverId;
            this.phone = message.phone;
            this.token = message.token;
            this.bizType = message.bizType;
            this.version = message.version;
            this.timestamp = message.timestamp;
            this.confVersion = message.confVersion;
            this.idempotence = message.idempotence;
            this.confInfo = message.confInfo;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder confVersion(Long confVersion) {
            this.confVersion = confVersion;
            return this;
        }

        public Builder idempotence(String idempotence) {
            this.idempotence = idempotence;
            return this;
        }

        public Builder confInfo(ConfInfo confInfo) {
            this.confInfo = confInfo;
            return this;
        }

        @Override
        public Request build() {
            return new Request(this);
        }
    }
}
