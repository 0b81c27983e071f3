package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An interpretation of a traffic event on a route.
 */
public final class EventInterpretInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final InterType inter_type;

    @ProtoField(tag = 2)
    public final EventCommonInfo commonInfo;

    @ProtoField(tag = 3)
    public final TrafficExtInfo traffic_ext_info;

    @ProtoField(tag = 4)
    public final EcoExtInfo eco_ext_info;

    @ProtoField(tag = 5)
    public final FusionExtInfo fusion_ext_info;

    @ProtoField(tag = 6)
    public final AvoidExtInfo avoid_ext_info;

    public EventInterpretInfo(InterType inter_type, EventCommonInfo commonInfo, TrafficExtInfo traffic_ext_info, EcoExtInfo eco_ext_info, FusionExtInfo fusion_ext_info, AvoidExtInfo avoid_ext_info) {
        this.inter_type = inter_type;
        this.commonInfo = commonInfo;
        this.traffic_ext_info = traffic_ext_info;
        this.eco_ext_info = eco_ext_info;
        this.fusion_ext_info = fusion_ext_info;
        this.avoid_ext_info = avoid_ext_info;
    }

    private EventInterpretInfo(Builder builder) {
        this(builder.inter_type, builder.commonInfo, builder.traffic_ext_info, builder.eco_ext_info, builder.fusion_ext_info, builder.avoid_ext_info);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EventInterpretInfo)) {
            return false;
        }
        EventInterpretInfo o = (EventInterpretInfo) other;
        return equals(inter_type, o.inter_type)
                && equals(commonInfo, o.commonInfo)
                && equals(traffic_ext_info, o.traffic_ext_info)
                && equals(eco_ext_info, o.eco_ext_info)
                && equals(fusion_ext_info, o.fusion_ext_info)
                && equals(avoid_ext_info, o.avoid_ext_info);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (inter_type != null ? inter_type.hashCode() : 0);
            result = result * 37 + (commonInfo != null ? commonInfo.hashCode() : 0);
            result = result * 37 + (traffic_ext_info != null ? traffic_ext_info.hashCode() : 0);
            result = result * 37 + (eco_ext_info != null ? eco_ext_info.hashCode() : 0);
            result = result * 37 + (fusion_ext_info != null ? fusion_ext_info.hashCode() : 0);
            result = result * 37 + (avoid_ext_info != null ? avoid_ext_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EventInterpretInfo> {
        public InterType inter_type;
        public EventCommonInfo commonInfo;
        public TrafficExtInfo traffic_ext_info;
        public EcoExtInfo eco_ext_info;
        public FusionExtInfo fusion_ext_info;
        public AvoidExtInfo avoid_ext_info;

        public Builder() {
        }

        public Builder(EventInterpretInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.inter_type = message.inter_type;
            this.commonInfo = message.commonInfo;
            this.traffic_ext_info = message.traffic_ext_info;
            this.eco_ext_info = message.eco_ext_info;
            this.fusion_ext_info = message.fusion_ext_info;
            this.avoid_ext_info = message.avoid_ext_info;
        }

        public Builder inter_type(InterType inter_type) {
            this.inter_type = inter_type;
            return this;
        }

        public Builder commonInfo(EventCommonInfo commonInfo) {
            this.commonInfo = commonInfo;
            return this;
        }

        public Builder traffic_ext_info(TrafficExtInfo traffic_ext_info) {
            this.traffic_ext_info = traffic_ext_info;
            return this;
        }

        public Builder eco_ext_info(EcoExtInfo eco_ext_info) {
            this.eco_ext_info = eco_ext_info;
            return this;
        }

        public Builder fusion_ext_info(FusionExtInfo fusion_ext_info) {
            this.fusion_ext_info = fusion_ext_info;
            return this;
        }

        public Builder avoid_ext_info(AvoidExtInfo avoid_ext_info) {
            this.avoid_ext_info = avoid_ext_info;
            return this;
        }

        @Override
        public EventInterpretInfo build() {
            return new EventInterpretInfo(this);
        }
    }
}
