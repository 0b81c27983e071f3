/*
 * A holder class builds one PayPushManager when it is first initialized; the constructor takes the
 * first IPayPush from ServiceLoaderUtil, which is null if none is registered.
 */
package com.didi.payment.base.push;

import com.didi.payment.base.utils.ServiceLoaderUtil;

public class PayPushManager{
    
    private IPayPush payPush;
    
    private PayPushManager() {
        payPush = ServiceLoaderUtil.getInstance().getService(IPayPush.class);
    }

    private static class SingleHolder {
        private static final PayPushManager instance = new PayPushManager();
    }

   
}
