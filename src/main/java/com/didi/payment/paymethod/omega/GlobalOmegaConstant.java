/*
 * Nests EventId, EventKey and EventValue holder classes for each page, but none of them declares a
 * constant, so the tracking code writes its event names inline.
 */
package com.didi.payment.paymethod.omega;

public class GlobalOmegaConstant {
    public static class PayMethodPayPayPage {
        public static class EventId {

        }

        public static class EventKey {

        }

        public static class EventValue {

        }
    }

    public static class PayMethodPayPalPage {
        public static class EventId {

        }

        public static class EventKey {

        }
    }
}
