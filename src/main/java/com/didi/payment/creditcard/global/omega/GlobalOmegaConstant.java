/*
 * Groups empty nested holder classes for event ids, keys and values under card detail, add card
 * and OCR page classes; none of them declares a field or method.
 */
package com.didi.payment.creditcard.global.omega;

public class GlobalOmegaConstant {
    public static class CardDetailPage {
        public static class EventId {

        }

        public static class EventKey {

        }
    }

    public static class AddCardPage {
        public static class EventId {

        }

        public static class EventKey {

        }

        public static class EventValue {

        }
    }

    public static class OcrPage {
        public static class EventId {

        }

        public static class EventKey {

        }
    }
}
