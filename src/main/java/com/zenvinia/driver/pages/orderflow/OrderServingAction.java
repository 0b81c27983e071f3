/*
 * Declares no members; ServingConstant extends it alongside two other interfaces.
 */
package com.zenvinia.driver.pages.orderflow;

public interface OrderServingAction {
}
