/*
 * Lists the two service request actions: sending and cancelling an order.
 */
package com.zenvinia.onecar.lorretro.component.service;

public enum RequestServiceAction {
    SendOrder,
    CancelOrder,
}
