package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The facts of a road the route avoids.
 */
public final class AvoidExtInfo extends Message {
    public static final Long DEFAULT_INTERPRETATION_ID = 0L;
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_EDA = 0;
    public static final String DEFAULT_IMG_URL = "";
    public static final String DEFAULT_V_IMG_URL = "";
    public static final String DEFAULT_VIDEO_URL = "";
    public static final List<String> DEFAULT_LABEL_DESC = Collections.emptyList();
    public static final Integer DEFAULT_USEFUL_COUNT = 0;
    public static final Integer DEFAULT_USELESS_COUNT = 0;
    public static final Integer DEFAULT_IMG_INTERVAL = 0;
    public static final String DEFAULT_IMG_SOURCE = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long interpretation_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eda;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String img_url;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String v_img_url;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String video_url;

    @ProtoField(tag = 7, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> label_desc;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer useful_count;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer useless_count;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer img_interval;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String img_source;

    @ProtoField(tag = 12)
    public final EcoExtInfo eco_ext_info;

    public AvoidExtInfo(Long interpretation_id, Integer eta, Integer eda, String img_url, String v_img_url, String video_url, List<String> label_desc, Integer useful_count, Integer useless_count, Integer img_interval, String img_source, EcoExtInfo eco_ext_info) {
        this.interpretation_id = interpretation_id;
        this.eta = eta;
        this.eda = eda;
        this.img_url = img_url;
        this.v_img_url = v_img_url;
        this.video_url = video_url;
        this.label_desc = immutableCopyOf(label_desc);
        this.useful_count = useful_count;
        this.useless_count = useless_count;
        this.img_interval = img_interval;
        this.img_source = img_source;
        this.eco_ext_info = eco_ext_info;
    }

    private AvoidExtInfo(Builder builder) {
        this(builder.interpretation_id, builder.eta, builder.eda, builder.img_url, builder.v_img_url, builder.video_url, builder.label_desc, builder.useful_count, builder.useless_count, builder.img_interval, builder.img_source, builder.eco_ext_info);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AvoidExtInfo)) {
            return false;
        }
        AvoidExtInfo o = (AvoidExtInfo) other;
        return equals(interpretation_id, o.interpretation_id)
                && equals(eta, o.eta)
                && equals(eda, o.eda)
                && equals(img_url, o.img_url)
                && equals(v_img_url, o.v_img_url)
                && equals(video_url, o.video_url)
                && equals(label_desc, o.label_desc)
                && equals(useful_count, o.useful_count)
                && equals(useless_count, o.useless_count)
                && equals(img_interval, o.img_interval)
                && equals(img_source, o.img_source)
                && equals(eco_ext_info, o.eco_ext_info);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (interpretation_id != null ? interpretation_id.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (eda != null ? eda.hashCode() : 0);
            result = result * 37 + (img_url != null ? img_url.hashCode() : 0);
            result = result * 37 + (v_img_url != null ? v_img_url.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (label_desc != null ? label_desc.hashCode() : 1);
            result = result * 37 + (useful_count != null ? useful_count.hashCode() : 0);
            result = result * 37 + (useless_count != null ? useless_count.hashCode() : 0);
            result = result * 37 + (img_interval != null ? img_interval.hashCode() : 0);
            result = result * 37 + (img_source != null ? img_source.hashCode() : 0);
            result = result * 37 + (eco_ext_info != null ? eco_ext_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<AvoidExtInfo> {
        public Long interpretation_id;
        public Integer eta;
        public Integer eda;
        public String img_url;
        public String v_img_url;
        public String video_url;
        public List<String> label_desc;
        public Integer useful_count;
        public Integer useless_count;
        public Integer img_interval;
        public String img_source;
        public EcoExtInfo eco_ext_info;

        public Builder() {
        }

        public Builder(AvoidExtInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.interpretation_id = message.interpretation_id;
            this.eta = message.eta;
            this.eda = message.eda;
            this.img_url = message.img_url;
            this.v_img_url = message.v_img_url;
            this.video_url = message.video_url;
            this.label_desc = copyOf(message.label_desc);
            this.useful_count = message.useful_count;
            this.useless_count = message.useless_count;
            this.img_interval = message.img_interval;
            this.img_source = message.img_source;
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

        public Builder label_desc(List<String> label_desc) {
            this.label_desc = checkForNulls(label_desc);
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

        public Builder img_interval(Integer img_interval) {
            this.img_interval = img_interval;
            return this;
        }

        public Builder img_source(String img_source) {
            this.img_source = img_source;
            return this;
        }

        public Builder eco_ext_info(EcoExtInfo eco_ext_info) {
            this.eco_ext_info = eco_ext_info;
            return this;
        }

        @Override
        public AvoidExtInfo build() {
            return new AvoidExtInfo(this);
        }
    }
}
