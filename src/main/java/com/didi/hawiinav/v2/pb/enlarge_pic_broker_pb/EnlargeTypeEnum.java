package com.didi.hawiinav.v2.pb.enlarge_pic_broker_pb;

import com.squareup.wire.ProtoEnum;

/**
 * Whether an enlargement shows one intersection.
 */
public enum EnlargeTypeEnum implements ProtoEnum {
    SingleEnlarge(0);

    private final int value;

    EnlargeTypeEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
