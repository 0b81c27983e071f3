package com.didi.map.sdk.assistant.orange;

import android.content.Context;
import android.os.Bundle;

import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;
import com.didi.map.sdk.assistant.spi.OrangePresenterProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * SPI implementation of OrangePresenterProvider: the pages that OrangePresenterFactory hands to the
 * provider (search and recommend pages, cruise) take the sug presenter, which follows the keyboard.
 */
@ServiceProvider(OrangePresenterProvider.class)
public class OrangePresenterProviderImpl implements OrangePresenterProvider {

    @Override
    public IOrangeAssistantPresenter loadPresenter(Context context, String pageName, Bundle bundle) {
        return new SugOrangePresenter(context, pageName, null, bundle) {
            @Override
            public String getClientName() {
                return "DolphinClient";
            }
        };
    }
}
