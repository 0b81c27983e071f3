/*
 * Declares PushMessage as a class with no fields or methods.
 */
package com.didi.payment.base.push;

public class PushMessage {
    
}
