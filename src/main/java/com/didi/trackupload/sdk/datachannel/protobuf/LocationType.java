package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Source of an uploaded location.
 */
public enum LocationType implements ProtoEnum {
    LOC_OTHER(0),
    LOC_GPS(1),
    LOC_NET(2);

    private final int value;

    LocationType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
