/*
 * Immutable Wire protobuf message pairing a string orderId with an int64 endLink. It is created
 * through the public constructor or through a Builder whose build() calls the private constructor
 * and copies unknown fields. equals and hashCode cover both fields, and the hash is cached after
 * its first computation.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LastOrderInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long endLink;

    /**
     * The constructor does not apply these defaults, so unset fields stay null rather than
     * becoming empty or 0.
     */
    public static final String DEFAULT_ORDERID = "";
    public static final Long DEFAULT_ENDLINK = 0L;

    public LastOrderInfo(String orderId, Long endLink) {

        this.orderId = orderId;
        this.endLink = endLink;
    }

    private LastOrderInfo(Builder builder) {
        this(builder.orderId, builder.endLink);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LastOrderInfo)) return false;
        LastOrderInfo o2 = (LastOrderInfo) o;
        return equals(orderId, o2.orderId)
                && equals(endLink, o2.endLink);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Example: orderId null and endLink 7 give 0*37+7=7. With both fields null the result is
        // 0, which is never cached and is recomputed on each call.
        if (result == 0) {
            result = orderId != null ? orderId.hashCode() : 0;
            result = result * 37 + (endLink != null ? endLink.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LastOrderInfo> {

        public String orderId;

        public Long endLink;

        public Builder() {
        }

        public Builder(LastOrderInfo message) {
            super(message);
            // A null source leaves both builder fields null.
            if (message == null) return;
            this.orderId = message.orderId;
            this.endLink = message.endLink;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder endLink(Long endLink) {
            this.endLink = endLink;
            return this;
        }

        @Override
        public LastOrderInfo build() {
            return new LastOrderInfo(this);
        }
    }
}
