/*
 * Answers app-state queries for the SDK; listener registration and refresh are no-ops, so no
 * listener passed in is kept or ever called.
 */
package com.zenvinia.driver.psg.provider;

import com.didi.sdk.business.api.AppStateServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.psg.DriverTheOne;

@ServiceProvider(authors = 100)
public class PsgAppStateServiceProviderImpl implements AppStateServiceProvider {
    @Override
    public final boolean isForeground() {
        return DriverTheOne.INSTANCE.isDebug();
    }

    @Override
    public final void addForegroundStateListener(ForegroundStateChangeListener listener) {

    }

    @Override
    public final void refreshState() {

    }
}
