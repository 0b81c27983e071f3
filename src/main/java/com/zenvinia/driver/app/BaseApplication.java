/*
 * Hands out the Application through a ContextProvider that ServiceLoader resolves once, when this
 * class is initialized.
 */
package com.zenvinia.driver.app;

import android.app.Application;

import com.didi.sdk.business.api.ContextProvider;
import com.didichuxing.foundation.spi.ServiceLoader;

public final class BaseApplication {

    private static final ContextProvider contextProvider = ServiceLoader.load(ContextProvider.class).get();

    public static Application getApplication() {
        return contextProvider.getApplication();
    }
}
