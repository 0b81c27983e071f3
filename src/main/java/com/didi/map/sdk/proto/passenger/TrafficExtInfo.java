package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The jam facts of a traffic event.
 */
public final class TrafficExtInfo extends Message {
    public static final Long DEFAULT_INTERPRETATION_ID = 0L;
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_EDA = 0;
    public static final Integer DEFAULT_MAX_ETA = 0;
    public static final Integer DEFAULT_DRV_REMAIN_ETA = 0;
    public static final Integer DEFAULT_DRV_REMAIN_EDA = 0;
    public static final Integer DEFAULT_CONFIDENCE = 0;
    public static final Integer DEFAULT_IMG_INTERVAL = 0;
    public static final String DEFAULT_IMG_SOURCE = "";
    public static final String DEFAULT_IMG_URL = "";
    public static final String DEFAULT_V_IMG_URL = "";
    public static final String DEFAULT_VIDEO_URL = "";
    public static final Integer DEFAULT_USEFUL_COUNT = 0;
    public static final Integer DEFAULT_USELESS_COUNT = 0;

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

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String img_source;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String img_url;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String v_img_url;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String video_url;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer useful_count;

    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer useless_count;

    public TrafficExtInfo(Long interpretation_id, Integer eta, Integer eda, Integer max_eta, Integer drv_remain_eta, Integer drv_remain_eda, Integer confidence, Integer img_interval, String img_source, String img_url, String v_img_url, String video_url, Integer useful_count, Integer useless_count) {
        this.interpretation_id = interpretation_id;
        this.eta = eta;
        this.eda = eda;
        this.max_eta = max_eta;
        this.drv_remain_eta = drv_remain_eta;
        this.drv_remain_eda = drv_remain_eda;
        this.confidence = confidence;
        this.img_interval = img_interval;
        this.img_source = img_source;
        this.img_url = img_url;
        this.v_img_url = v_img_url;
        this.video_url = video_url;
        this.useful_count = useful_count;
        this.useless_count = useless_count;
    }

    private TrafficExtInfo(Builder builder) {
        this(builder.interpretation_id, builder.eta, builder.eda, builder.max_eta, builder.drv_remain_eta, builder.drv_remain_eda, builder.confidence, builder.img_interval, builder.img_source, builder.img_url, builder.v_img_url, builder.video_url, builder.useful_count, builder.useless_count);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrafficExtInfo)) {
            return false;
        }
        TrafficExtInfo o = (TrafficExtInfo) other;
        return equals(interpretation_id, o.interpretation_id)
                && equals(eta, o.eta)
                && equals(eda, o.eda)
                && equals(max_eta, o.max_eta)
                && equals(drv_remain_eta, o.drv_remain_eta)
                && equals(drv_remain_eda, o.drv_remain_eda)
                && equals(confidence, o.confidence)
                && equals(img_interval, o.img_interval)
                && equals(img_source, o.img_source)
                && equals(img_url, o.img_url)
                && equals(v_img_url, o.v_img_url)
                && equals(video_url, o.video_url)
                && equals(useful_count, o.useful_count)
                && equals(useless_count, o.useless_count);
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
            result = result * 37 + (img_source != null ? img_source.hashCode() : 0);
            result = result * 37 + (img_url != null ? img_url.hashCode() : 0);
            result = result * 37 + (v_img_url != null ? v_img_url.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (useful_count != null ? useful_count.hashCode() : 0);
            result = result * 37 + (useless_count != null ? useless_count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrafficExtInfo> {
        public Long interpretation_id;
        public Integer eta;
        public Integer eda;
        public Integer max_eta;
        public Integer drv_remain_eta;
        public Integer drv_remain_eda;
        public Integer confidence;
        public Integer img_interval;
        public String img_source;
        public String img_url;
        public String v_img_url;
        public String video_url;
        public Integer useful_count;
        public Integer useless_count;

        public Builder() {
        }

        public Builder(TrafficExtInfo message) {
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
            this.img_source = message.img_source;
            this.img_url = message.img_url;
            this.v_img_url = message.v_img_url;
            this.video_url = message.video_url;
            this.useful_count = message.useful_count;
            this.useless_count = message.useless_count;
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

        public Builder img_source(String img_source) {
            this.img_source = img_source;
            return this;
        }

        public Builder img_url(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public Builder v_img_url(String v_img_url) {
            this.v_img_url = v_img_url;
            return this;
        }

        public Builder video_url(String video_url) {
            this.video_url = video_url;
            return this;
        }

        public Builder useful_count(Integer useful_count) {
            this.useful_count = useful_count;
            return this;
        }

        public Builder useless_count(Integer useless_count) {
            this.useless_count = useless_count;
            return this;
        }

        @Override
        public TrafficExtInfo build() {
            return new TrafficExtInfo(this);
        }
    }
}
