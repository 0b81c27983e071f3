package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A traffic light on the route: its phase plan, current colour, the links it joins and the data version.
 */
public final class TrafficLightInfo extends Message {
    @ProtoField(tag = 1, messageType = TrafficLightsPhase.class, label = Message.Label.REPEATED)
    public final List<TrafficLightsPhase> phaseInfo;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final TrafficLightColor type;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long inlink;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long outlink;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String version;

    public TrafficLightInfo(List<TrafficLightsPhase> phaseInfo, TrafficLightColor type, Long inlink, Long outlink, String version) {
        this.phaseInfo = immutableCopyOf(phaseInfo);
        this.type = type;
        this.inlink = inlink;
        this.outlink = outlink;
        this.version = version;
    }

    private TrafficLightInfo(Builder builder) {
        this(builder.phaseInfo, builder.type, builder.inlink, builder.outlink, builder.version);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrafficLightInfo)) {
            return false;
        }
        TrafficLightInfo o = (TrafficLightInfo) other;
        return equals(phaseInfo, o.phaseInfo)
                && equals(type, o.type)
                && equals(inlink, o.inlink)
                && equals(outlink, o.outlink)
                && equals(version, o.version);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (phaseInfo != null ? phaseInfo.hashCode() : 1);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (inlink != null ? inlink.hashCode() : 0);
            result = result * 37 + (outlink != null ? outlink.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrafficLightInfo> {
        public List<TrafficLightsPhase> phaseInfo;
        public TrafficLightColor type;
        public Long inlink;
        public Long outlink;
        public String version;

        public Builder() {
        }

        public Builder(TrafficLightInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.phaseInfo = copyOf(message.phaseInfo);
            this.type = message.type;
            this.inlink = message.inlink;
            this.outlink = message.outlink;
            this.version = message.version;
        }

        public Builder phaseInfo(List<TrafficLightsPhase> phaseInfo) {
            this.phaseInfo = checkForNulls(phaseInfo);
            return this;
        }

        public Builder type(TrafficLightColor type) {
            this.type = type;
            return this;
        }

        public Builder inlink(Long inlink) {
            this.inlink = inlink;
            return this;
        }

        public Builder outlink(Long outlink) {
            this.outlink = outlink;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        @Override
        public TrafficLightInfo build() {
            return new TrafficLightInfo(this);
        }
    }
}
