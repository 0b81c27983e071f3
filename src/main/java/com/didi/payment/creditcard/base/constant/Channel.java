/*
 * Declares an empty public class Channel with no fields or methods.
 */
package com.didi.payment.creditcard.base.constant;

public class Channel {
}
