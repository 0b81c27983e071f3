/*
 * Creates presenter proxies through a provider found by service lookup and cached in a static
 * field for later calls.
 */
package com.didi.map.sdk.assistant.orangeproxy;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * 橙子视图代理类，桥接橙子业务场景和具体实现
 */

public class OrangeFactoryProxy {
    /**
     * Public, so a provider assigned here beforehand skips the lookup entirely.
     */
    public static IOrangeFactoryProvider factoryProvider;

    public static IOrangeAssistantPresenterProxy makePresenter(
            Context context,
            String appId, Bundle args
    ) {
        // The lookup runs only while no provider is cached; if it finds none, it runs again on the
        // next call.
        if (factoryProvider == null) {
            Iterator<IOrangeFactoryProvider> iterator = ServiceLoader.load(IOrangeFactoryProvider.class).iterator();
            while (iterator.hasNext()) {
                IOrangeFactoryProvider impl = iterator.next();
                if (impl == null) {
                    continue;
                }
                // Overwritten for each non-null entry, so with several registered providers the
                // last one the iterator yields is kept.
                factoryProvider = impl;
            }

        }
        if (factoryProvider != null) {
            return factoryProvider.makePresenter(context, appId, args);
        }
        // With no provider found, callers get null instead of a presenter.
        return null;
    }
}
