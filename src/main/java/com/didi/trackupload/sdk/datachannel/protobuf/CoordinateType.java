package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Coordinate system of an uploaded location.
 */
public enum CoordinateType implements ProtoEnum {
    WGS_84(0),
    GCJ_02(1);

    private final int value;

    CoordinateType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
