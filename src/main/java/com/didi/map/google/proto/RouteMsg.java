package com.didi.map.google.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A message of the navigation about the route.
 */
public final class RouteMsg extends Message {
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_MSGSTR = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msgStr;

    public RouteMsg(Integer type, String msgStr) {
        this.type = type;
        this.msgStr = msgStr;
    }

    private RouteMsg(Builder builder) {
        this(builder.type, builder.msgStr);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteMsg)) {
            return false;
        }
        RouteMsg o = (RouteMsg) other;
        return equals(type, o.type)
                && equals(msgStr, o.msgStr);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (type != null ? type.hashCode() : 0);
            result = result * 37 + (msgStr != null ? msgStr.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RouteMsg> {
        public Integer type;
        public String msgStr;

        public Builder() {
        }

        public Builder(RouteMsg message) {
            super(message);
            if (message == null) {
                return;
            }
            this.type = message.type;
            this.msgStr = message.msgStr;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder msgStr(String msgStr) {
            this.msgStr = msgStr;
            return this;
        }

        @Override
        public RouteMsg build() {
            return new RouteMsg(this);
        }
    }
}
