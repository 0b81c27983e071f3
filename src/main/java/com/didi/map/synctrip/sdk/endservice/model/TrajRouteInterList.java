/*
 * Wire protobuf message wrapping a repeated list of TrajRouteInter entries under tag 1, with a
 * Builder for assembling it and value-based equals and hashCode.
 */
package com.didi.map.synctrip.sdk.endservice.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 服务端下发的增值信息
 */
public final class TrajRouteInterList extends Message {

    public static final List<TrajRouteInter> DEFAULT_TRI = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = TrajRouteInter.class)
    public final List<TrajRouteInter> tri;

    public TrajRouteInterList(List<TrajRouteInter> tri) {
        // Stored as an immutable copy, so the caller's list can change without affecting this
        // message.
        this.tri = immutableCopyOf(tri);
    }

    private TrajRouteInterList(Builder builder) {
        this(builder.tri);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TrajRouteInterList)) return false;
        TrajRouteInterList o = (TrajRouteInterList) other;
        return equals(tri, o.tri);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Hash is just the list's hash, cached in the inherited field: null or empty gives 1,
            // one element with hash h gives 31 + h.
            result = tri != null ? tri.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrajRouteInterList> {

        public List<TrajRouteInter> tri;

        public Builder() {
        }

        public Builder(TrajRouteInterList message) {
            super(message);
            if (message == null) return;
            // Copy keeps builder edits apart from the source message.
            this.tri = copyOf(message.tri);
        }

        public Builder tri(List<TrajRouteInter> tri) {
            // Rejects a list containing null entries; build() then copies it into the message.
            this.tri = checkForNulls(tri);
            return this;
        }

        @Override
        public TrajRouteInterList build() {
            return new TrajRouteInterList(this);
        }
    }

}
