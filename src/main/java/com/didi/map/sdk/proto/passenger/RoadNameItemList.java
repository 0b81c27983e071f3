/*
 * Wraps a single repeated message field (tag 1) as an immutable Wire message with a Builder.
 * Construction, equals and hashCode all work on that one list, and the hash is cached in the
 * inherited field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RoadNameItemList extends Message {
    public static final List<RoadNameItem> DEFAULT_ROADNAMELIST = Collections.emptyList();
    @ProtoField(tag = 1, label = Label.REPEATED, messageType = RoadNameItem.class)
    public final List<RoadNameItem> roadNameList;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RoadNameItemList)) {
            return false;
        }
        RoadNameItemList other = (RoadNameItemList) obj;
        return equals(roadNameList, other.roadNameList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list yields 1, and an empty list also yields 1 because the List contract
            // fixes an empty list's hash at 1. A two-element list yields 31*(31+h0)+h1, where h0
            // and h1 are the element hashes.
            result = roadNameList != null ? roadNameList.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public RoadNameItemList(List<RoadNameItem> roadNameList) {
        // The incoming list is passed through immutableCopyOf rather than stored as given.
        this.roadNameList = immutableCopyOf(roadNameList);
    }

    private RoadNameItemList(Builder builder) {
        this(builder.roadNameList);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RoadNameItemList> {
        public List<RoadNameItem> roadNameList;

        public Builder() {
        }

        public Builder(RoadNameItemList message) {
            super(message);
            // A null source returns early, leaving roadNameList null.
            if (message == null) {
                return;
            }
            this.roadNameList = copyOf(message.roadNameList);
        }

        public Builder roadNameList(List<RoadNameItem> roadNameList) {
            this.roadNameList = checkForNulls(roadNameList);
            return this;
        }

        @Override
        public RoadNameItemList build() {
            return new RoadNameItemList(this);
        }
    }

}
