package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

/**
 * Role of the account on the long connection (PSNGER: the passenger role of the push login).
 */
public enum Role implements ProtoEnum {
    Driver(1),
    Passenger(2),
    PSNGER(3);

    private final int value;

    Role(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
