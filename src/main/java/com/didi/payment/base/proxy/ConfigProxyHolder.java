/*
 * Gives callers a static IGlobalPageRouterProxy through getNavigationProxy, next to two nested
 * interfaces that declare no methods.
 */
package com.didi.payment.base.proxy;

/**
 * 配置项代理
 */
public class ConfigProxyHolder {

    /**
     * Starts null; check getNavigationProxy before use.
     */
    private static IGlobalPageRouterProxy navigationProxy;

    public static IGlobalPageRouterProxy getNavigationProxy() {
        return navigationProxy;
    }
    
    public interface IConfigProxy {
    }

    public interface IGlobalPageRouterProxy {
    }
}
