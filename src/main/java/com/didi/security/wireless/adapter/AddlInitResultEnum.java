/*
 * Maps integer result codes for an initialization step to named outcomes and back. A lookup table
 * built once at class load turns a code into its constant, and getValue gives the code for a
 * constant.
 */
package com.didi.security.wireless.adapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum AddlInitResultEnum {
    ADDL_INIT_SUCCESS(1),
    ADDL_INIT_FAILED_SAFE_SDK_NOT_INIT(2),
    ADDL_INIT_FAILED_SWITCH_CLOSED(3),
    ADDL_INIT_FAILED_CONFIG_REQUESTING(4);


    private static final Map<Integer, AddlInitResultEnum> VALUE_MAP;

    static {
        Map<Integer, AddlInitResultEnum> buffer = new HashMap<>();
        for (AddlInitResultEnum addlInitResultEnum : AddlInitResultEnum.values()) {
            buffer.put(addlInitResultEnum.value, addlInitResultEnum);
        }
        VALUE_MAP = Collections.unmodifiableMap(buffer);
    }

    private final int value;

    public static AddlInitResultEnum getEnum(int value) {
        AddlInitResultEnum addlInitResultEnum = VALUE_MAP.get(value);

        // Any unknown code, for example 0 or 5, falls back to ADDL_INIT_SUCCESS, so callers never
        // receive null.
        return addlInitResultEnum == null ? ADDL_INIT_SUCCESS : addlInitResultEnum;
    }

    AddlInitResultEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
