package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Pictures and videos of a jam interpretation bubble.
 */
public final class InterInfo extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String jamIMGURL;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String jamThumbURL;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer imgInterval;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer bubbleLength;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String jamVideoURL;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String jamThumbVideoURL;

    public InterInfo(String jamIMGURL, String jamThumbURL, Integer imgInterval, Integer bubbleLength, String jamVideoURL, String jamThumbVideoURL) {
        this.jamIMGURL = jamIMGURL;
        this.jamThumbURL = jamThumbURL;
        this.imgInterval = imgInterval;
        this.bubbleLength = bubbleLength;
        this.jamVideoURL = jamVideoURL;
        this.jamThumbVideoURL = jamThumbVideoURL;
    }

    private InterInfo(Builder builder) {
        this(builder.jamIMGURL, builder.jamThumbURL, builder.imgInterval, builder.bubbleLength, builder.jamVideoURL, builder.jamThumbVideoURL);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InterInfo)) {
            return false;
        }
        InterInfo o = (InterInfo) other;
        return equals(jamIMGURL, o.jamIMGURL)
                && equals(jamThumbURL, o.jamThumbURL)
                && equals(imgInterval, o.imgInterval)
                && equals(bubbleLength, o.bubbleLength)
                && equals(jamVideoURL, o.jamVideoURL)
                && equals(jamThumbVideoURL, o.jamThumbVideoURL);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (jamIMGURL != null ? jamIMGURL.hashCode() : 0);
            result = result * 37 + (jamThumbURL != null ? jamThumbURL.hashCode() : 0);
            result = result * 37 + (imgInterval != null ? imgInterval.hashCode() : 0);
            result = result * 37 + (bubbleLength != null ? bubbleLength.hashCode() : 0);
            result = result * 37 + (jamVideoURL != null ? jamVideoURL.hashCode() : 0);
            result = result * 37 + (jamThumbVideoURL != null ? jamThumbVideoURL.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InterInfo> {
        public String jamIMGURL;
        public String jamThumbURL;
        public Integer imgInterval;
        public Integer bubbleLength;
        public String jamVideoURL;
        public String jamThumbVideoURL;

        public Builder() {
        }

        public Builder(InterInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.jamIMGURL = message.jamIMGURL;
            this.jamThumbURL = message.jamThumbURL;
            this.imgInterval = message.imgInterval;
            this.bubbleLength = message.bubbleLength;
            this.jamVideoURL = message.jamVideoURL;
            this.jamThumbVideoURL = message.jamThumbVideoURL;
        }

        public Builder jamIMGURL(String jamIMGURL) {
            this.jamIMGURL = jamIMGURL;
            return this;
        }

        public Builder jamThumbURL(String jamThumbURL) {
            this.jamThumbURL = jamThumbURL;
            return this;
        }

        public Builder imgInterval(Integer imgInterval) {
            this.imgInterval = imgInterval;
            return this;
        }

        public Builder bubbleLength(Integer bubbleLength) {
            this.bubbleLength = bubbleLength;
            return this;
        }

        public Builder jamVideoURL(String jamVideoURL) {
            this.jamVideoURL = jamVideoURL;
            return this;
        }

        public Builder jamThumbVideoURL(String jamThumbVideoURL) {
            this.jamThumbVideoURL = jamThumbVideoURL;
            return this;
        }

        @Override
        public InterInfo build() {
            return new InterInfo(this);
        }
    }
}
