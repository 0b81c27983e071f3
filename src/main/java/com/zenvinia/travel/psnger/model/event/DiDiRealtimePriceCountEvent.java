/*
 * Event passing one real-time price count; the reference is final, set once by the constructor,
 * and may be null if the caller passes null.
 */
package com.zenvinia.travel.psnger.model.event;

import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount;

/**
 * 实时计价发送的事件
 */

public class DiDiRealtimePriceCountEvent {
    public final OrderRealtimePriceCount realtimePriceCount;

    public DiDiRealtimePriceCountEvent(OrderRealtimePriceCount realtimePriceCount) {
        this.realtimePriceCount = realtimePriceCount;
    }
}
