/*
 * Opens web pages for the SDK through DriverTheOne.openWebPage. Both overloads pass null as its
 * third argument, and only the second passes web parameters, where the first passes null.
 */
package com.zenvinia.driver.psg.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.sdk.business.api.WebServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.psg.DriverTheOne;

@ServiceProvider(authors = 100)
public class PsgWebServiceProviderImpl implements WebServiceProvider {
    @Override
    public final void openWebPage(@NonNull Context context, @NonNull String url) {
        DriverTheOne.INSTANCE.openWebPage(context, url, null, null);
    }

    @Override
    public final void openWebPage(@NonNull Context context, @NonNull String url, @NonNull WebParams webParams) {
        DriverTheOne.INSTANCE.openWebPage(context, url, null, webParams);
    }
}
