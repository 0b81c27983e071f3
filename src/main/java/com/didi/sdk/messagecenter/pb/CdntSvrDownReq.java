/*
 * Wraps a repeated list of PeerCoordinateInfo messages under tag 1 as an immutable Wire protobuf
 * message with a nested Builder. The constructor stores the list through immutableCopyOf, equals
 * and hashCode look only at that list, and the Builder takes the list through copyOf when seeded
 * from an existing message.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CdntSvrDownReq extends Message {
    public static final List<PeerCoordinateInfo> DEFAULT_PEER_COORDINATE_INFOS = Collections.emptyList();
    private static final long serialVersionUID = 0;

    @ProtoField(label = Label.REPEATED, messageType = PeerCoordinateInfo.class, tag = 1)
    public final List<PeerCoordinateInfo> peer_coordinate_infos;

    public CdntSvrDownReq(List<PeerCoordinateInfo> peer_coordinate_infos) {
        this.peer_coordinate_infos = immutableCopyOf(peer_coordinate_infos);
    }

    private CdntSvrDownReq(Builder builder) {
        this(builder.peer_coordinate_infos);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof CdntSvrDownReq) {
            return equals(this.peer_coordinate_infos, ((CdntSvrDownReq) other).peer_coordinate_infos);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A null list hashes to 1, the same value an empty list gives, so the two are not told
            // apart here; a list whose own hash is 0 is rehashed on every call.
            result = this.peer_coordinate_infos != null ? this.peer_coordinate_infos.hashCode() : 1;
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CdntSvrDownReq> {
        public List<PeerCoordinateInfo> peer_coordinate_infos;

        public Builder() {
        }

        public Builder(CdntSvrDownReq message) {
            super(message);
            if (message == null) {
                return;
            }
            // Takes the list through copyOf instead of sharing the message's field reference.
            this.peer_coordinate_infos = CdntSvrDownReq.copyOf(message.peer_coordinate_infos);
        }

        public final Builder peer_coordinate_infos(List<PeerCoordinateInfo> peer_coordinate_infos) {
            // The list passes through checkForNulls when it is set, so element checks happen here
            // rather than in build.
            this.peer_coordinate_infos = checkForNulls(peer_coordinate_infos);
            return this;
        }

        @Override
        public final CdntSvrDownReq build() {
            // Unlike AnycarEtpEtdInfo, build runs no required-field check, since the only field is
            // repeated.
            return new CdntSvrDownReq(this);
        }
    }
}
