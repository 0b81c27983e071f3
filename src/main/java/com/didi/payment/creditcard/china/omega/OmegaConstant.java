/*
 * Holds two empty nested classes, EventId and EventKey, without constants.
 */
package com.didi.payment.creditcard.china.omega;

public class OmegaConstant {

    public static class EventId {

    }

    public static class EventKey {

    }
}
