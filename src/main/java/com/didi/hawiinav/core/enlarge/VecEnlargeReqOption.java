/*
 * Groups the options of a vector enlargement request: an optional width/height pair, a business
 * type and an order id, with a readable toString.
 */
package com.didi.hawiinav.core.enlarge;

import androidx.annotation.Nullable;

import java.util.Arrays;

public class VecEnlargeReqOption {
    /**
     * May be null; Arrays.toString then prints "null" and does not throw.
     */
    @Nullable // w[0],h[1]
    public int[] wh;

    public int bizType;
    public String orderId;

    @Override
    public String toString() {
        return "VecEnlargeReqOption{" +
                "wh=" + Arrays.toString(wh) +
                ", bizType=" + bizType +
                ", orderId=" + orderId +
                '}';
    }
}
