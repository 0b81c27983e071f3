package com.didi.payment.base.proxy;

/**
 * loading代理
 */
public class LoadingProxyHolder {

    /**
     * Starts null; the host sets it. Check getLoadingProxy before use.
     */
    private static ILoadingProxy loadingProxy;

    public static ILoadingProxy getLoadingProxy() {
        return loadingProxy;
    }
    /**
     * Empty marker interface. It declares no loading operations for implementers.
     */
    public interface ILoadingProxy {
        
    }
}
