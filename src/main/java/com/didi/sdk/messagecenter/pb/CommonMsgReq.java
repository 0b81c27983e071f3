package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A common message pushed to the passenger.
 */
public final class CommonMsgReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer recommond_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String oid;

    public CommonMsgReq(Integer recommond_type, String msg, String oid) {
        this.recommond_type = recommond_type;
        this.msg = msg;
        this.oid = oid;
    }

    private CommonMsgReq(Builder builder) {
        this(builder.recommond_type, builder.msg, builder.oid);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CommonMsgReq)) {
            return false;
        }
        CommonMsgReq o = (CommonMsgReq) other;
        return equals(recommond_type, o.recommond_type)
                && equals(msg, o.msg)
                && equals(oid, o.oid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (recommond_type != null ? recommond_type.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (oid != null ? oid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CommonMsgReq> {

        public Integer recommond_type;
        public String msg;
        public String oid;

        public Builder() {
        }

        public Builder(CommonMsgReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.recommond_type = message.recommond_type;
            this.msg = message.msg;
            this.oid = message.oid;
        }

        public Builder recommond_type(Integer recommond_type) {
            this.recommond_type = recommond_type;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        @Override
        public CommonMsgReq build() {
            return new CommonMsgReq(this);
        }
    }
}
