/*
 * Declares holder classes for event ids and event keys; both nested classes are currently empty.
 */
package com.didi.payment.sign.omega;

public class OmegaConstant {

    public static class EventId {
    }

    public static class EventKey {
    }

}
