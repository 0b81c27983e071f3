package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

/**
 * Message types of the dispatch service over the long connection (numbers are this app's own).
 */
public enum DispatchMessageType implements ProtoEnum {
    kDispatchMessageTypePassengerDiverLocGetByIdReq(2816),
    kDispatchMessageTypeMapPassengerOrderRouteReq(2817),
    KDispatchMessageTypeMapPassengerMultiRouteListReq(2818);

    private final int value;

    DispatchMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
