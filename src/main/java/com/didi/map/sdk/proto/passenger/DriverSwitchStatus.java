package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * How the driver's switch to a chosen route went, with its message.
 */
public final class DriverSwitchStatus extends Message {
    public static final String DEFAULT_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final SwitchStatus status;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    public DriverSwitchStatus(SwitchStatus status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    private DriverSwitchStatus(Builder builder) {
        this(builder.status, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DriverSwitchStatus)) {
            return false;
        }
        DriverSwitchStatus o = (DriverSwitchStatus) other;
        return equals(status, o.status)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (status != null ? status.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverSwitchStatus> {
        public SwitchStatus status;
        public String msg;

        public Builder() {
        }

        public Builder(DriverSwitchStatus message) {
            super(message);
            if (message == null) {
                return;
            }
            this.status = message.status;
            this.msg = message.msg;
        }

        public Builder status(SwitchStatus status) {
            this.status = status;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public DriverSwitchStatus build() {
            return new DriverSwitchStatus(this);
        }
    }
}
