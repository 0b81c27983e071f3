/*
 * SPI provider of IMisComponent that passes locale switches on to the MultiLocaleStore singleton.
 */
package com.zenvinia.sdk.component.spi;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.component.protocol.IMisComponent;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;

@ServiceProvider
public class MisComponent implements IMisComponent {

    private static Logger logger = LoggerFactory.a("MisComponent");

    @Override
    public final boolean switchLocale(int locale) {
        // Hands the locale to MultiLocaleStore.getInstance().a and then returns false on every
        // call, whatever the store does.
        MultiLocaleStore.getInstance().a(locale);
        return false;
    }

    @Override
    public final String getDescription() {
        // The description is always the empty string.
        return "";
    }
}
