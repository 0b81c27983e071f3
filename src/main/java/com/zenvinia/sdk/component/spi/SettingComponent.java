/*
 * SPI provider of ISettingComponent. It returns the SettingFragmentImpl class rather than an
 * instance, so the caller decides when and how to create the settings fragment.
 */
package com.zenvinia.sdk.component.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.sdk.component.protocol.ISettingComponent;
import com.zenvinia.sdk.sidebar.setup.AbsSettingFragment;
import com.zenvinia.sdk.sidebar.setup.setting.SettingFragmentImpl;

@ServiceProvider
public class SettingComponent implements ISettingComponent {

    @Override
    public final Class<? extends AbsSettingFragment> getSettingFragmentClass() {
        return SettingFragmentImpl.class;
    }
}
