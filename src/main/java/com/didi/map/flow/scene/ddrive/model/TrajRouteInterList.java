/*
 * Immutable Wire protobuf message with one repeated field of TrajRouteInter entries at tag 1, plus
 * a Builder that collects the list before build. The constructor stores an immutable copy of the
 * list. Equality and hashing depend only on that list, and the hash is cached after it is first
 * computed.
 */
package com.didi.map.flow.scene.ddrive.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TrajRouteInterList extends Message {

    public static final List<TrajRouteInter> DEFAULT_TRI = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = TrajRouteInter.class)
    public final List<TrajRouteInter> tri;

    private TrajRouteInterList(Builder builder) {
        this(builder.tri);
        setBuilder(builder);
    }

    public TrajRouteInterList(List<TrajRouteInter> tri) {
        this.tri = immutableCopyOf(tri);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TrajRouteInterList)) return false;
        return equals(tri, ((TrajRouteInterList) other).tri);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A stored value of 0 means not yet cached, so the hash is computed once and reused; a
        // null list hashes to 1.
        return result != 0 ? result : (hashCode = tri != null ? tri.hashCode() : 1);
    }

    public static final class Builder extends Message.Builder<TrajRouteInterList> {

        public List<TrajRouteInter> tri;

        public Builder() {
        }

        public Builder(TrajRouteInterList message) {
            super(message);
            if (message == null) return;
            // copyOf gives the builder its own copy, so editing the builder's list does not alter
            // the source message.
            this.tri = copyOf(message.tri);
        }

        public Builder tri(List<TrajRouteInter> tri) {
            // checkForNulls rejects a list that holds null elements before it is stored.
            this.tri = checkForNulls(tri);
            return this;
        }

        @Override
        public TrajRouteInterList build() {
            return new TrajRouteInterList(this);
        }
    }
}
