package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The route preferences.
 */
public final class UserRouteControlRes extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final List<PreferEnum> DEFAULT_PREFERS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM, enumType = PreferEnum.class, label = Message.Label.REPEATED)
    public final List<PreferEnum> prefers;

    public UserRouteControlRes(Integer ret, String msg, List<PreferEnum> prefers) {
        this.ret = ret;
        this.msg = msg;
        this.prefers = immutableCopyOf(prefers);
    }

    private UserRouteControlRes(Builder builder) {
        this(builder.ret, builder.msg, builder.prefers);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserRouteControlRes)) {
            return false;
        }
        UserRouteControlRes o = (UserRouteControlRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(prefers, o.prefers);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (prefers != null ? prefers.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UserRouteControlRes> {
        public Integer ret;
        public String msg;
        public List<PreferEnum> prefers;

        public Builder() {
        }

        public Builder(UserRouteControlRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.prefers = copyOf(message.prefers);
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder prefers(List<PreferEnum> prefers) {
            this.prefers = checkForNulls(prefers);
            return this;
        }

        @Override
        public UserRouteControlRes build() {
            return new UserRouteControlRes(this);
        }
    }
}
