package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of order an estimate is asked for.
 */
public enum EpfOrderType implements ProtoEnum {
    DefaultEpfOrderType(0),
    Voyager(1);

    private final int value;

    EpfOrderType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
