package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The title of a route's card.
 */
public final class CardTitle extends Message {
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TITLEICON = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String title;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String titleIcon;

    public CardTitle(String title, String titleIcon) {
        this.title = title;
        this.titleIcon = titleIcon;
    }

    private CardTitle(Builder builder) {
        this(builder.title, builder.titleIcon);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CardTitle)) {
            return false;
        }
        CardTitle o = (CardTitle) other;
        return equals(title, o.title)
                && equals(titleIcon, o.titleIcon);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (title != null ? title.hashCode() : 0);
            result = result * 37 + (titleIcon != null ? titleIcon.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CardTitle> {
        public String title;
        public String titleIcon;

        public Builder() {
        }

        public Builder(CardTitle message) {
            super(message);
            if (message == null) {
                return;
            }
            this.title = message.title;
            this.titleIcon = message.titleIcon;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleIcon(String titleIcon) {
            this.titleIcon = titleIcon;
            return this;
        }

        @Override
        public CardTitle build() {
            return new CardTitle(this);
        }
    }
}
