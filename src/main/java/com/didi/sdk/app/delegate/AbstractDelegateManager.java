/*
 * Loads every SPI provider of one service type and hands each to a listener, along with the alias
 * read from its @ServiceProvider annotation. Subclasses call loadProviders from their own
 * constructors, after this constructor has run initOnce.
 */
package com.didi.sdk.app.delegate;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

public abstract class AbstractDelegateManager<S> {

    private static boolean initialized;
    private static Logger logger = LoggerFactory.getLogger("AbstractDelegateManager");

    /**
     * Under the class lock, sets a static flag that all subclasses share, once no matter how many
     * managers are built.
     */
    private static synchronized void initOnce() {

        if (initialized) {
            return;
        }

        initialized = true;
    }

    protected AbstractDelegateManager() {
        initOnce();
    }

    protected final void loadProviders(Class<S> clazz,
                                       DelegateListener<S> delegateListener) {

        for (S delegate : ServiceLoader.load(clazz)) {

            // The alias comes from the annotation on the provider's class, so each loaded class is
            // expected to carry @ServiceProvider.
            ServiceProvider serviceProvider = delegate.getClass().getAnnotation(ServiceProvider.class);
            delegateListener.onDelegateLoaded(serviceProvider.alias(), delegate);
        }
    }

    public interface DelegateListener<S> {
        void onDelegateLoaded(String name, S delegate);
    }
}
