package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * A traffic light whose count-down reached zero.
 */
public final class DITrafficLightCountZero extends Message {
    public static final ByteString DEFAULT_TRAFFICLIGHTINFO = ByteString.EMPTY;

    @ProtoField(tag = 1)
    public final OdPoint targetPos;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString trafficLightInfo;

    public DITrafficLightCountZero(OdPoint targetPos, ByteString trafficLightInfo) {
        this.targetPos = targetPos;
        this.trafficLightInfo = trafficLightInfo;
    }

    private DITrafficLightCountZero(Builder builder) {
        this(builder.targetPos, builder.trafficLightInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DITrafficLightCountZero)) {
            return false;
        }
        DITrafficLightCountZero o = (DITrafficLightCountZero) other;
        return equals(targetPos, o.targetPos)
                && equals(trafficLightInfo, o.trafficLightInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (targetPos != null ? targetPos.hashCode() : 0);
            result = result * 37 + (trafficLightInfo != null ? trafficLightInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DITrafficLightCountZero> {
        public OdPoint targetPos;
        public ByteString trafficLightInfo;

        public Builder() {
        }

        public Builder(DITrafficLightCountZero message) {
            super(message);
            if (message == null) {
                return;
            }
            this.targetPos = message.targetPos;
            this.trafficLightInfo = message.trafficLightInfo;
        }

        public Builder targetPos(OdPoint targetPos) {
            this.targetPos = targetPos;
            return this;
        }

        public Builder trafficLightInfo(ByteString trafficLightInfo) {
            this.trafficLightInfo = trafficLightInfo;
            return this;
        }

        @Override
        public DITrafficLightCountZero build() {
            return new DITrafficLightCountZero(this);
        }
    }
}
