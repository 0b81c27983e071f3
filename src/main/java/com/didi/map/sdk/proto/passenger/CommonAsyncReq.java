package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * A request sent over push, wrapping the bytes of another request.
 */
public final class CommonAsyncReq extends Message {
    public static final ByteString DEFAULT_MSG = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final Type type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString msg;

    public CommonAsyncReq(Type type, ByteString msg) {
        this.type = type;
        this.msg = msg;
    }

    private CommonAsyncReq(Builder builder) {
        this(builder.type, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CommonAsyncReq)) {
            return false;
        }
        CommonAsyncReq o = (CommonAsyncReq) other;
        return equals(type, o.type)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (type != null ? type.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CommonAsyncReq> {
        public Type type;
        public ByteString msg;

        public Builder() {
        }

        public Builder(CommonAsyncReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.type = message.type;
            this.msg = message.msg;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder msg(ByteString msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public CommonAsyncReq build() {
            return new CommonAsyncReq(this);
        }
    }

    /** How the wrapped request is handled. */
    public enum Type implements ProtoEnum {
        Single(0),
        Multi(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }
    }
}
