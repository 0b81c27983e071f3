package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A label on a route at the route point geoIdx.
 */
public final class LabelItem extends Message {
    public static final Integer DEFAULT_GEOIDX = 0;
    public static final String DEFAULT_BUDDLECONTENT = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer geoIdx;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final IconType iconType;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String buddleContent;

    public LabelItem(Integer geoIdx, IconType iconType, String buddleContent) {
        this.geoIdx = geoIdx;
        this.iconType = iconType;
        this.buddleContent = buddleContent;
    }

    private LabelItem(Builder builder) {
        this(builder.geoIdx, builder.iconType, builder.buddleContent);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LabelItem)) {
            return false;
        }
        LabelItem o = (LabelItem) other;
        return equals(geoIdx, o.geoIdx)
                && equals(iconType, o.iconType)
                && equals(buddleContent, o.buddleContent);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (geoIdx != null ? geoIdx.hashCode() : 0);
            result = result * 37 + (iconType != null ? iconType.hashCode() : 0);
            result = result * 37 + (buddleContent != null ? buddleContent.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LabelItem> {
        public Integer geoIdx;
        public IconType iconType;
        public String buddleContent;

        public Builder() {
        }

        public Builder(LabelItem message) {
            super(message);
            if (message == null) {
                return;
            }
            this.geoIdx = message.geoIdx;
            this.iconType = message.iconType;
            this.buddleContent = message.buddleContent;
        }

        public Builder geoIdx(Integer geoIdx) {
            this.geoIdx = geoIdx;
            return this;
        }

        public Builder iconType(IconType iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder buddleContent(String buddleContent) {
            this.buddleContent = buddleContent;
            return this;
        }

        @Override
        public LabelItem build() {
            return new LabelItem(this);
        }
    }
}
