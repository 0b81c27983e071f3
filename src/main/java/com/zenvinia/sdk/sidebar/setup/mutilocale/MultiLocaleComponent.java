/*
 * Service-provider entry that hands out the language helper; each getLocaleHelper call builds a
 * new MultiLocaleHelperImpl, which registers its own listeners.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.component.protocol.IMultiLocaleComponent;

@ServiceProvider
public class MultiLocaleComponent implements IMultiLocaleComponent {
    public MultiLocaleComponent() {
    }

    @Override
    public final MultiLocaleHelperImpl getLocaleHelper() {
        return new MultiLocaleHelperImpl();
    }
}
