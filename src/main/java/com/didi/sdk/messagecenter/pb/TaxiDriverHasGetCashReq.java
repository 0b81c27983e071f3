/*
 * Wire protobuf request carrying an order id (tag 1, required) and an optional VIP flag that is
 * kept as a string (tag 2). The nested Builder collects both values, and build() refuses a null
 * order_id before copying them into the immutable message, while the public constructor stores
 * whatever it is given. Equality and the cached hash both cover the two fields.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TaxiDriverHasGetCashReq extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ORDER_ID = "";
    public static final String DEFAULT_IS_VIP = "";

    /**
     * 订单id
     */
    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String order_id;

    /**
     * 是否vip用户
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String is_vip;

    public TaxiDriverHasGetCashReq(String order_id, String is_vip) {
        this.order_id = order_id;
        this.is_vip = is_vip;
    }

    private TaxiDriverHasGetCashReq(Builder builder) {
        this(builder.order_id, builder.is_vip);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TaxiDriverHasGetCashReq)) return false;
        TaxiDriverHasGetCashReq o = (TaxiDriverHasGetCashReq) other;
        return equals(order_id, o.order_id)
                && equals(is_vip, o.is_vip);
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means not computed. Example: order_id "a" with is_vip null gives
        // 97*37+0=3589; when both are null the result is 0 and is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = order_id != null ? order_id.hashCode() : 0;
            result = result * 37 + (is_vip != null ? is_vip.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TaxiDriverHasGetCashReq> {

        public String order_id;
        public String is_vip;

        public Builder() {
        }

        /**
         * A null message yields an empty builder; otherwise both fields are copied so they can be
         * edited.
         */
        public Builder(TaxiDriverHasGetCashReq message) {
            super(message);
            if (message == null) return;
            this.order_id = message.order_id;
            this.is_vip = message.is_vip;
        }

        public final Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public final Builder is_vip(String is_vip) {
            this.is_vip = is_vip;
            return this;
        }

        @Override
        public final TaxiDriverHasGetCashReq build() {
            // Throws when order_id is null; is_vip may stay null.
            checkRequiredFields();
            return new TaxiDriverHasGetCashReq(this);
        }
    }
}
