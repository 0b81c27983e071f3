/*
 * Event wrapping a payment result in a public field, null until assigned.
 */
package com.zenvinia.travel.psnger.model.event;

import com.zenvinia.travel.psnger.model.response.NextPayResult;

/**
 * 支付返回结果
 */

public class DiDiPayResultEvent {
    public NextPayResult payResult;
}
