package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.ProtoEnum;

/**
 * How the navigation map turns.
 */
public enum ViewMode implements ProtoEnum {
    North(0),
    FollowCar(1);

    private final int value;

    ViewMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
