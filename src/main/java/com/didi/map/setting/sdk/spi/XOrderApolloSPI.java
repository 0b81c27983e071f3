/*
 * Keeps a lazily created singleton that loads an XOrderApollo provider through the foundation
 * ServiceLoader and forwards allowXOrder to its allowXTrip. When several providers exist, the last
 * one iterated is kept.
 */
package com.didi.map.setting.sdk.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

public class XOrderApolloSPI {

    public static volatile XOrderApolloSPI instance;

    public XOrderApollo apollo;

    public XOrderApolloSPI() {
        ServiceLoader<XOrderApollo> services = ServiceLoader.load(XOrderApollo.class);
        for (XOrderApollo v : services) {
            apollo = v;
        }
    }

    public static XOrderApolloSPI getInstance() {
        if (instance == null) {
            synchronized (XOrderApolloSPI.class) {
                if (instance == null) {
                    instance = new XOrderApolloSPI();
                }
            }
        }
        return instance;
    }

    public boolean allowXOrder() {
        // Repeats the lookup if construction found none. Without any provider the answer is false.
        if (apollo == null) {
            ServiceLoader<XOrderApollo> services = ServiceLoader.load(XOrderApollo.class);
            for (XOrderApollo v : services) {
                apollo = v;
            }
        }
        if (apollo != null) {
            return apollo.allowXTrip();
        }
        return false;
    }
}
