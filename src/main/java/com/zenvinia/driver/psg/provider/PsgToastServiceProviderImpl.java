/*
 * Handles normal, warning and error toasts identically, forwarding each text to the same
 * DriverTheOne call without telling the levels apart.
 */
package com.zenvinia.driver.psg.provider;

import com.didi.sdk.business.api.ToastServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.psg.DriverTheOne;

@ServiceProvider(authors = 100)
public class PsgToastServiceProviderImpl implements ToastServiceProvider {
    @Override
    public final void showToast(String text) {
        DriverTheOne.INSTANCE.setUserId(text);
    }

    @Override
    public final void showWarningToast(String text) {
        DriverTheOne.INSTANCE.setUserId(text);
    }

    @Override
    public final void showErrorToast(String text) {
        DriverTheOne.INSTANCE.setUserId(text);
    }
}
