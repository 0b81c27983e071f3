package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * What a route is better at, with its tag.
 */
public final class AdvantageInfo extends Message {
    public static final String DEFAULT_ADVANTAGETAG = "";
    public static final String DEFAULT_ADVANTAGETAGICON = "";

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final AdvantageType advantageType;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String advantageTag;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String advantageTagIcon;

    public AdvantageInfo(AdvantageType advantageType, String advantageTag, String advantageTagIcon) {
        this.advantageType = advantageType;
        this.advantageTag = advantageTag;
        this.advantageTagIcon = advantageTagIcon;
    }

    private AdvantageInfo(Builder builder) {
        this(builder.advantageType, builder.advantageTag, builder.advantageTagIcon);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AdvantageInfo)) {
            return false;
        }
        AdvantageInfo o = (AdvantageInfo) other;
        return equals(advantageType, o.advantageType)
                && equals(advantageTag, o.advantageTag)
                && equals(advantageTagIcon, o.advantageTagIcon);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (advantageType != null ? advantageType.hashCode() : 0);
            result = result * 37 + (advantageTag != null ? advantageTag.hashCode() : 0);
            result = result * 37 + (advantageTagIcon != null ? advantageTagIcon.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<AdvantageInfo> {
        public AdvantageType advantageType;
        public String advantageTag;
        public String advantageTagIcon;

        public Builder() {
        }

        public Builder(AdvantageInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.advantageType = message.advantageType;
            this.advantageTag = message.advantageTag;
            this.advantageTagIcon = message.advantageTagIcon;
        }

        public Builder advantageType(AdvantageType advantageType) {
            this.advantageType = advantageType;
            return this;
        }

        public Builder advantageTag(String advantageTag) {
            this.advantageTag = advantageTag;
            return this;
        }

        public Builder advantageTagIcon(String advantageTagIcon) {
            this.advantageTagIcon = advantageTagIcon;
            return this;
        }

        @Override
        public AdvantageInfo build() {
            return new AdvantageInfo(this);
        }
    }
}
