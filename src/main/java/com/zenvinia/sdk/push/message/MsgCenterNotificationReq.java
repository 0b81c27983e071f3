/*
 * Defines a Wire protobuf message with a required int32 type (tag 1) and an optional string msg
 * (tag 2). Instances have final fields and are made either through the public constructor or
 * through the nested Builder. The Builder's build checks required fields before copying its values
 * in. Equality compares both fields, and the hash is cached after it is first computed.
 */
package com.zenvinia.sdk.push.message;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MsgCenterNotificationReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructor never applies these defaults, so unset fields stay null.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_MSG = "";

    @ProtoField(tag = 1, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String msg;

    public MsgCenterNotificationReq(Integer type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    private MsgCenterNotificationReq(Builder builder) {
        this(builder.type, builder.msg);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MsgCenterNotificationReq)) {
            return false;
        }
        MsgCenterNotificationReq other = (MsgCenterNotificationReq) obj;
        // These calls use the base class's two-argument helper, which compares values that may be
        // null.
        return equals(type, other.type)
                && equals(msg, other.msg);
    }

    @Override
    public final int hashCode() {
        // hashCode is an inherited cache where 0 means "not computed". For example, type 2 with
        // msg null gives 2*37+0 = 74, which is stored. Type 0 with msg null gives 0, so it is
        // recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MsgCenterNotificationReq> {

        public Integer type;
        public String msg;

        public Builder() {
        }

        public Builder(MsgCenterNotificationReq message) {
            super(message);
            // A null source leaves both fields null, the same as the no-argument constructor.
            if (message == null) return;
            this.type = message.type;
            this.msg = message.msg;
        }

        public final Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public final Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public final MsgCenterNotificationReq build() {
            // checkRequiredFields throws if type is still null, so no message is built without its
            // required field.
            checkRequiredFields();
            return new MsgCenterNotificationReq(this);
        }
    }

}
