package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * Stands in for the push library's binary message: a typed payload that the app sends over the long connection.
 */
public final class BinaryMsg extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString payload;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long city_id;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long product_id;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String trip_country;

    public BinaryMsg(Integer type, ByteString payload, Long city_id, Long product_id, String trip_country) {
        this.type = type;
        this.payload = payload;
        this.city_id = city_id;
        this.product_id = product_id;
        this.trip_country = trip_country;
    }

    private BinaryMsg(Builder builder) {
        this(builder.type, builder.payload, builder.city_id, builder.product_id, builder.trip_country);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BinaryMsg)) {
            return false;
        }
        BinaryMsg o = (BinaryMsg) other;
        return equals(type, o.type)
                && equals(payload, o.payload)
                && equals(city_id, o.city_id)
                && equals(product_id, o.product_id)
                && equals(trip_country, o.trip_country);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            result = result * 37 + (city_id != null ? city_id.hashCode() : 0);
            result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
            result = result * 37 + (trip_country != null ? trip_country.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BinaryMsg> {

        public Integer type;
        public ByteString payload;
        public Long city_id;
        public Long product_id;
        public String trip_country;

        public Builder() {
        }

        public Builder(BinaryMsg message) {
            super(message);
            if (message == null) {
                return;
            }
            this.type = message.type;
            this.payload = message.payload;
            this.city_id = message.city_id;
            this.product_id = message.product_id;
            this.trip_country = message.trip_country;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        public Builder city_id(Long city_id) {
            this.city_id = city_id;
            return this;
        }

        public Builder product_id(Long product_id) {
            this.product_id = product_id;
            return this;
        }

        public Builder trip_country(String trip_country) {
            this.trip_country = trip_country;
            return this;
        }

        @Override
        public BinaryMsg build() {
            checkRequiredFields();
            return new BinaryMsg(this);
        }
    }
}
