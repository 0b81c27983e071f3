package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The facts of an event fused from several sources.
 */
public final class FusionExtInfo extends Message {
    public static final Long DEFAULT_INTERPRETATION_ID = 0L;
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_EDA = 0;
    public static final Integer DEFAULT_MAX_ETA = 0;
    public static final Integer DEFAULT_DRV_REMAIN_ETA = 0;
    public static final Integer DEFAULT_DRV_REMAIN_EDA = 0;
    public static final Integer DEFAULT_CONFIDENCE = 0;
    public static final Integer DEFAULT_IMG_INTERVAL = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long interpretation_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eda;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer max_eta;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer drv_remain_eta;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer drv_remain_eda;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer confidence;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer img_interval;

    @ProtoField(tag = 9)
    public final EcoExtInfo eco_ext_info;

    public FusionExtInfo(Long interpretation_id, Integer eta, Integer eda, Integer max_eta, Integer drv_remain_eta, Integer drv_remain_eda, Integer confidence, Integer img_interval, EcoExtInfo eco_ext_info) {
        this.interpretation_id = interpretation_id;
        this.eta = eta;
        this.eda = eda;
        this.max_eta = max_eta;
        this.drv_remain_eta = drv_remain_eta;
        this.drv_remain_eda = drv_remain_eda;
        this.confidence = confidence;
        this.img_interval = img_interval;
        this.eco_ext_info = eco_ext_info;
    }

    private FusionExtInfo(Builder builder) {
        this(builder.interpretation_id, builder.eta, builder.eda, builder.max_eta, builder.drv_remain_eta, builder.drv_remain_eda, builder.confidence, builder.img_interval, builder.eco_ext_info);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FusionExtInfo)) {
            return false;
        }
        FusionExtInfo o = (FusionExtInfo) other;
        return equals(interpretation_id, o.interpretation_id)
                && equals(eta, o.eta)
                && equals(eda, o.eda)
                && equals(max_eta, o.max_eta)
                && equals(drv_remain_eta, o.drv_remain_eta)
                && equals(drv_remain_eda, o.drv_remain_eda)
                && equals(confidence, o.confidence)
                && equals(img_interval, o.img_interval)
                && equals(eco_ext_info, o.eco_ext_info);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (interpretation_id != null ? interpretation_id.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (eda != null ? eda.hashCode() : 0);
            result = result * 37 + (max_eta != null ? max_eta.hashCode() : 0);
            result = result * 37 + (drv_remain_eta != null ? drv_remain_eta.hashCode() : 0);
            result = result * 37 + (drv_remain_eda != null ? drv_remain_eda.hashCode() : 0);
            result = result * 37 + (confidence != null ? confidence.hashCode() : 0);
            result = result * 37 + (img_interval != null ? img_interval.hashCode() : 0);
            result = result * 37 + (eco_ext_info != null ? eco_ext_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<FusionExtInfo> {
        public Long interpretation_id;
        public Integer eta;
        public Integer eda;
        public Integer max_eta;
        public Integer drv_remain_eta;
        public Integer drv_remain_eda;
        public Integer confidence;
        public Integer img_interval;
        public EcoExtInfo eco_ext_info;

        public Builder() {
        }

        public Builder(FusionExtInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.interpretation_id = message.interpretation_id;
            this.eta = message.eta;
            this.eda = message.eda;
            this.max_eta = message.max_eta;
            this.drv_remain_eta = message.drv_remain_eta;
            this.drv_remain_eda = message.drv_remain_eda;
            this.confidence = message.confidence;
            this.img_interval = message.img_interval;
            this.eco_ext_info = message.eco_ext_info;
        }

        public Builder interpretation_id(Long interpretation_id) {
            this.interpretation_id = interpretation_id;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder eda(Integer eda) {
            this.eda = eda;
            return this;
        }

        public Builder max_eta(Integer max_eta) {
            this.max_eta = max_eta;
            return this;
        }

        public Builder drv_remain_eta(Integer drv_remain_eta) {
            this.drv_remain_eta = drv_remain_eta;
            return this;
        }

        public Builder drv_remain_eda(Integer drv_remain_eda) {
            this.drv_remain_eda = drv_remain_eda;
            return this;
        }

        public Builder confidence(Integer confidence) {
            this.confidence = confidence;
            return this;
        }

        public Builder img_interval(Integer img_interval) {
            this.img_interval = img_interval;
            return this;
        }

        public Builder eco_ext_info(EcoExtInfo eco_ext_info) {
            this.eco_ext_info = eco_ext_info;
            return this;
        }

        @Override
        public FusionExtInfo build() {
            return new FusionExtInfo(this);
        }
    }
}
