/*
 * Holds empty nested classes named after the send-order and cancel-order actions.
 */
package com.zenvinia.onecar.lorretro.component.service;

public class ServiceEventKeys {

    public static class SendOrder {

    }

    public static class CancelOrder {

    }
}
