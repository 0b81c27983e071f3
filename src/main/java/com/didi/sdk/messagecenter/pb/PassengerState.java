package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.ProtoEnum;

/**
 * The passenger page state sent with position uploads.
 */
public enum PassengerState implements ProtoEnum {
    PassengerStateNormal(0),
    CallDriverSuccess(1),
    CallDriverHide(2),
    CancelCallSuccess(3),
    OrderStatusChange(4),
    ShowConfirmDialog(5),
    AlphaChange(6);

    private final int value;

    PassengerState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
