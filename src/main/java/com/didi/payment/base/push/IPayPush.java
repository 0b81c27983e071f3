/*
 * Declares IPayPush, a methodless interface that PayPushManager looks up through
 * ServiceLoaderUtil.
 */
package com.didi.payment.base.push;

public interface IPayPush {
    
}
