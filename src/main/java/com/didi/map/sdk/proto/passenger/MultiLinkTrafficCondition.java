/*
 * Models a protobuf message pairing a route id (tag 1) with a repeated list of per-link traffic
 * conditions (tag 2). A Builder gathers values in public mutable fields, and build() passes itself
 * to the private constructor, which delegates to the public one. Both ways of creating the message
 * therefore store the list through Message.immutableCopyOf. equals and hashCode handle the two
 * fields in tag order, and the hash is cached in the inherited hashCode field after its first
 * computation.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MultiLinkTrafficCondition extends Message
{
    /**
     * Neither constructor reads this constant; it is only exposed for callers that want the
     * declared default, so an unset list is not replaced by it.
     */
    public static final List<LinkTrafficCondition> DEFAULT_CONDITIONS = Collections.emptyList();
    public static final Long DEFAULT_ROUTEID;
    
    @ProtoField(tag = 2, label = Label.REPEATED, messageType = LinkTrafficCondition.class)
    public final List<LinkTrafficCondition> conditions;
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long routeId;
    
    private MultiLinkTrafficCondition(final Builder builder) {
        this(builder.routeId, builder.conditions);
        this.setBuilder(builder);
    }
    
    public MultiLinkTrafficCondition(final Long routeId, final List<LinkTrafficCondition> list) {
        this.routeId = routeId;
        this.conditions = Message.immutableCopyOf(list);
    }
    
    public boolean equals(final Object o) {
        final boolean b = true;
        if (o == this) {
            return b;
        }
        if (!(o instanceof MultiLinkTrafficCondition)) {
            return false;
        }
        final MultiLinkTrafficCondition multiLinkTrafficCondition = (MultiLinkTrafficCondition)o;
        return this.equals(this.routeId, multiLinkTrafficCondition.routeId) && this.equals(this.conditions, multiLinkTrafficCondition.conditions) && b;
    }
    
    public int hashCode() {
        int hashCode2;
        // A cached value of 0 means the hash has not been computed yet, so a hash that really
        // works out to 0 is recomputed on every call.
        final int hashCode = hashCode2 = this.hashCode;
        if (hashCode == 0) {
            int hashCode3;
            if (this.routeId != null) {
                hashCode3 = this.routeId.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int hashCode4;
            if (this.conditions != null) {
                hashCode4 = this.conditions.hashCode();
            }
            else {
                // A null list contributes 1, the same as an empty List's hashCode, so null and
                // empty lists hash alike; routeId 7 with either gives 7*37+1 = 260.
                hashCode4 = 1;
            }
            hashCode2 = hashCode3 * 37 + hashCode4;
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }
    
    static {
        DEFAULT_ROUTEID = 0L;
    }
    
    public static final class Builder extends Message.Builder<MultiLinkTrafficCondition>
    {
        public List<LinkTrafficCondition> conditions;
        public Long routeId;
        
        public Builder() {
        }
        
        public Builder(final MultiLinkTrafficCondition multiLinkTrafficCondition) {
            super(multiLinkTrafficCondition);
            if (multiLinkTrafficCondition == null) {
                return;
            }
            this.routeId = multiLinkTrafficCondition.routeId;
            // The builder takes its own copy of the message's list instead of holding the
            // message's list.
            this.conditions = Message.copyOf(multiLinkTrafficCondition.conditions);
        }
        
        @Override
        public MultiLinkTrafficCondition build() {
            return new MultiLinkTrafficCondition(this);
        }
        
        public Builder conditions(final List<LinkTrafficCondition> conditions) {
            // checkForNulls rejects a list that holds a null element before it can reach a built
            // message; assigning the public field directly skips this check.
            this.conditions = Message.Builder.checkForNulls(conditions);
            return this;
        }
        
        public Builder routeId(final Long routeId) {
            this.routeId = routeId;
            return this;
        }
    }
}
