package com.didi.payment.base.proxy;

/**
 * loading代理
 */
public class LoadingProxyHolder {
    /**
     * Empty marker interface. It declares no loading operations for implementers.
     */
    public interface ILoadingProxy {
        
    }
}
