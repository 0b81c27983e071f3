package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * How the driver's switch to a chosen route went.
 */
public enum SwitchStatus implements ProtoEnum {
    SwitchSuccess(0),
    SwitchFail(1);

    private final int value;

    SwitchStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
