/*
 * Declares PushListener as an interface that has no methods.
 */
package com.didi.payment.base.push;

public interface PushListener {
    
}
