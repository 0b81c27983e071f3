package com.didi.sdk.push;

/** Stands in for the push library's account roles. */
public enum PushRole {
    DRIVER(1),
    PSNGER(2);

    private final int value;

    PushRole(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
