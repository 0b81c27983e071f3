package com.didiglobal.rabbit.trans.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * Stands in for the network library's copy of the app push message (the same fields as
 * com.didi.sdk.protobuf.PushMsg): a typed payload pushed by the server over the long connection.
 */
public final class PushMsg extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString payload;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean need_rsp;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long msg_id;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long activity_id;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long p_id;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer product;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long task_id;

    public PushMsg(Integer type, ByteString payload, Boolean need_rsp, Long msg_id, Long activity_id, Long p_id, Integer product, Long task_id) {
        this.type = type;
        this.payload = payload;
        this.need_rsp = need_rsp;
        this.msg_id = msg_id;
        this.activity_id = activity_id;
        this.p_id = p_id;
        this.product = product;
        this.task_id = task_id;
    }

    private PushMsg(Builder builder) {
        this(builder.type, builder.payload, builder.need_rsp, builder.msg_id, builder.activity_id, builder.p_id, builder.product, builder.task_id);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PushMsg)) {
            return false;
        }
        PushMsg o = (PushMsg) other;
        return equals(type, o.type)
                && equals(payload, o.payload)
                && equals(need_rsp, o.need_rsp)
                && equals(msg_id, o.msg_id)
                && equals(activity_id, o.activity_id)
                && equals(p_id, o.p_id)
                && equals(product, o.product)
                && equals(task_id, o.task_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            result = result * 37 + (need_rsp != null ? need_rsp.hashCode() : 0);
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (p_id != null ? p_id.hashCode() : 0);
            result = result * 37 + (product != null ? product.hashCode() : 0);
            result = result * 37 + (task_id != null ? task_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PushMsg> {

        public Integer type;
        public ByteString payload;
        public Boolean need_rsp;
        public Long msg_id;
        public Long activity_id;
        public Long p_id;
        public Integer product;
        public Long task_id;

        public Builder() {
        }

        public Builder(PushMsg message) {
            super(message);
            if (message == null) {
                return;
            }
            this.type = message.type;
            this.payload = message.payload;
            this.need_rsp = message.need_rsp;
            this.msg_id = message.msg_id;
            this.activity_id = message.activity_id;
            this.p_id = message.p_id;
            this.product = message.product;
            this.task_id = message.task_id;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        public Builder need_rsp(Boolean need_rsp) {
            this.need_rsp = need_rsp;
            return this;
        }

        public Builder msg_id(Long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder p_id(Long p_id) {
            this.p_id = p_id;
            return this;
        }

        public Builder product(Integer product) {
            this.product = product;
            return this;
        }

        public Builder task_id(Long task_id) {
            this.task_id = task_id;
            return this;
        }

        @Override
        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
