/*
 * Immutable Wire protobuf message holding a required string tip (tag 1) and a required int32 type
 * (tag 2). Instances come from the public constructor, which does no checks, or from
 * Builder.build, which runs checkRequiredFields first, so a built message has both tags set.
 * equals and hashCode both work over tip then type, in tag order.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CardRouteTip extends Message {
    public static final String DEFAULT_TIP = "";
    public static final Integer DEFAULT_TYPE = 0;
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.STRING)
    public final String tip;
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.INT32)
    public final Integer type;

    /**
     * Mutable staging object for the message. The copy constructor accepts null and then starts
     * empty; otherwise it takes both fields from the given message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<CardRouteTip> {
        public String tip;
        public Integer type;

        public Builder() {
        }

        public Builder(CardRouteTip message) {
            super(message);
            if (message != null) {
                this.tip = message.tip;
                this.type = message.type;
            }
        }

        public Builder tip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public CardRouteTip build() {
            // Runs before construction so that this path never builds a message missing tip or
            // type.
            checkRequiredFields();
            return new CardRouteTip(this);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CardRouteTip)) {
            return false;
        }
        CardRouteTip cardRouteTip = (CardRouteTip) obj;
        // The two-argument equals calls resolve to the inherited helper, not back into this
        // one-argument method.
        if (equals(this.tip, cardRouteTip.tip) && equals(this.type, cardRouteTip.type)) {
            return true;
        }
        return false;
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed. For
     * tip "a" (hash 97) and type 5, the result is 97*37+5 = 3594.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int typeHash = 0;
        int hashCode = (this.tip != null ? this.tip.hashCode() : 0) * 37;
        if (this.type != null) {
            typeHash = this.type.hashCode();
        }
        hashCode += typeHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    public CardRouteTip(String tip, Integer type) {
        this.tip = tip;
        this.type = type;
    }

    private CardRouteTip(Builder builder) {
        this(builder.tip, builder.type);
        setBuilder(builder);
    }
}
