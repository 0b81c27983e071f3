package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The result of a pre-authorised payment.
 */
public final class PreAuthResultReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer result;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String msg;

    public PreAuthResultReq(String oid, Integer result, String msg) {
        this.oid = oid;
        this.result = result;
        this.msg = msg;
    }

    private PreAuthResultReq(Builder builder) {
        this(builder.oid, builder.result, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PreAuthResultReq)) {
            return false;
        }
        PreAuthResultReq o = (PreAuthResultReq) other;
        return equals(oid, o.oid)
                && equals(result, o.result)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int h = hashCode;
        if (h == 0) {
            h = h * 37 + (oid != null ? oid.hashCode() : 0);
            h = h * 37 + (result != null ? result.hashCode() : 0);
            h = h * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = h;
        }
        return h;
    }

    public static final class Builder extends Message.Builder<PreAuthResultReq> {

        public String oid;
        public Integer result;
        public String msg;

        public Builder() {
        }

        public Builder(PreAuthResultReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.oid = message.oid;
            this.result = message.result;
            this.msg = message.msg;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder result(Integer result) {
            this.result = result;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public PreAuthResultReq build() {
            return new PreAuthResultReq(this);
        }
    }
}
