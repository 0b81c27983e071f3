package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

/**
 * An order event of a taxi passenger.
 */
public enum OrderEvent implements ProtoEnum {
    kPGetOn(1),
    kPGetOff(2);

    private final int value;

    OrderEvent(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
