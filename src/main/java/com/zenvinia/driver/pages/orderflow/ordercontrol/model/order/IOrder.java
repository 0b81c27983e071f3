/*
 * Marker interface with no members; implementing it needs no methods.
 */
package com.zenvinia.driver.pages.orderflow.ordercontrol.model.order;

public interface IOrder {
}
