package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An operation activity message.
 */
public final class POPEActionReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long activity_id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    public POPEActionReq(Long activity_id, String msg) {
        this.activity_id = activity_id;
        this.msg = msg;
    }

    private POPEActionReq(Builder builder) {
        this(builder.activity_id, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof POPEActionReq)) {
            return false;
        }
        POPEActionReq o = (POPEActionReq) other;
        return equals(activity_id, o.activity_id)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<POPEActionReq> {

        public Long activity_id;
        public String msg;

        public Builder() {
        }

        public Builder(POPEActionReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.activity_id = message.activity_id;
            this.msg = message.msg;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public POPEActionReq build() {
            return new POPEActionReq(this);
        }
    }
}
