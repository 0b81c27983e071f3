/*
 * Declares an interface whose only member is an annotation type with no elements.
 */
package com.zenvinia.driver.orderserving.model;

/**
 * 订单接口定义
 */
public interface AbsOrderInfo {

    @interface OrderType {
    }
}
