/*
 * A Wire proto enum of client operating systems. Each constant carries its wire number, 1 to 3,
 * which getValue returns.
 */
package com.didi.map.synctrip.sdk.endservice.model;

import com.squareup.wire.ProtoEnum;

/**
 * enum of OS type 
 */
public enum enumOSType implements ProtoEnum {
    
    Android(1),

    IOS(2),

    WebApp(3);

    private final int value;

    enumOSType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }

}
