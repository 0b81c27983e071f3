/*
 * Order types, each with a fixed int code: 0 for default orders and 1 for advance orders.
 */
package com.didi.map.flow.scene.order.confirm.normal;

public enum OrderTypeEnum {
    DEFAULT_ORDER(0),
    ADVANCE_ORDER(1);
    
    private final int value;

    private OrderTypeEnum(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
