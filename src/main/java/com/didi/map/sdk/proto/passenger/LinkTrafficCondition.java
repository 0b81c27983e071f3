/*
 * Immutable Wire protobuf message holding an int64 linkId, a TrafficStatus enum value and an int32
 * etaSpeed. The Builder takes values through chained setters, and build() passes them to the
 * private constructor, which also copies unknown fields. equals and hashCode compare and hash the
 * three fields in declaration order, with the hash cached in the inherited field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LinkTrafficCondition extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long linkId;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final TrafficStatus status;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer etaSpeed;

    public static final Long DEFAULT_LINKID = 0L;
    /**
     * TS_NONE is the declared default status, but the constructor never applies it, so a builder
     * without a status yields null.
     */
    public static final TrafficStatus DEFAULT_STATUS = TrafficStatus.TS_NONE;
    public static final Integer DEFAULT_ETASPEED = Integer.valueOf(0);

    public LinkTrafficCondition(Long linkId, TrafficStatus status, Integer etaSpeed) {

        this.linkId = linkId;
        this.status = status;
        this.etaSpeed = etaSpeed;
    }

    private LinkTrafficCondition(Builder builder) {
        this(builder.linkId, builder.status, builder.etaSpeed);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LinkTrafficCondition)) return false;
        LinkTrafficCondition o2 = (LinkTrafficCondition) o;
        // Enum values compare by identity, so two messages match only when they hold the same
        // TrafficStatus constant.
        return equals(linkId, o2.linkId)
                && equals(status, o2.status)
                && equals(etaSpeed, o2.etaSpeed);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Enum hashCode is identity-based and can differ between JVM runs. This hash is therefore
        // stable only within one process and is unsuitable for persisting.
        if (result == 0) {
            result = linkId != null ? linkId.hashCode() : 0;
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (etaSpeed != null ? etaSpeed.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LinkTrafficCondition> {

        public Long linkId;

        public TrafficStatus status;

        public Integer etaSpeed;

        public Builder() {
        }

        public Builder(LinkTrafficCondition message) {
            super(message);
            // A null source leaves all three builder fields null.
            if (message == null) return;
            this.linkId = message.linkId;
            this.status = message.status;
            this.etaSpeed = message.etaSpeed;
        }

        public Builder linkId(Long linkId) {
            this.linkId = linkId;
            return this;
        }

        public Builder status(TrafficStatus status) {
            this.status = status;
            return this;
        }

        public Builder etaSpeed(Integer etaSpeed) {
            this.etaSpeed = etaSpeed;
            return this;
        }

        @Override
        public LinkTrafficCondition build() {
            return new LinkTrafficCondition(this);
        }
    }
}
