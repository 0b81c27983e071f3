package com.didi.payment.base.router.impl;

/**
 * Common type for the activity, bundle, other and web routers. It declares no methods.
 */
public interface IPayRouter {
    
}
