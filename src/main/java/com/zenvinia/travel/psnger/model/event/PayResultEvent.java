package com.zenvinia.travel.psnger.model.event;

/**
 * 支付结果通知事件
 */

public class PayResultEvent {

}
