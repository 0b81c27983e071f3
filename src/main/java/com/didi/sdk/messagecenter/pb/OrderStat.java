package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

/**
 * Order stage of the passenger page that asks for nearby or assigned cars.
 */
public enum OrderStat implements ProtoEnum {
    HomePage(0),
    Bubble(1),
    WaitPick(2),
    OnTrip(3),
    EndTrip(4);

    private final int value;

    OrderStat(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
