package com.zenvinia.sdk.component.spi;

import static org.junit.Assert.assertEquals;

import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.IAccountComponent;
import com.zenvinia.sdk.component.protocol.IHistoryComponent;
import com.zenvinia.sdk.component.protocol.IMisComponent;
import com.zenvinia.sdk.component.protocol.IMultiLocaleComponent;
import com.zenvinia.sdk.component.protocol.ISettingComponent;
import com.zenvinia.sdk.component.protocol.ISidebarComponent;
import com.zenvinia.sdk.sidebar.SideBarImpl;
import com.zenvinia.sdk.sidebar.setup.account.AccountSecurityFragmentImpl;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleHelperImpl;
import com.zenvinia.sdk.sidebar.setup.setting.SettingFragmentImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Components job: the component lookups the app makes hand out its own account, history, setting, sidebar, config and locale parts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ComponentsTest {

    @Test
    public void lookupsGiveTheAppsParts() {
        assertEquals(AccountSecurityFragmentImpl.class,
                ComponentLoadUtil.loadService(IAccountComponent.class).getAccountFragment().getClass());
        assertEquals("HistoryRecordFragment",
                ComponentLoadUtil.loadService(IHistoryComponent.class).getFragmentClass().getSimpleName());
        assertEquals(SettingFragmentImpl.class,
                ComponentLoadUtil.loadService(ISettingComponent.class).getSettingFragmentClass());
        assertEquals(SideBarImpl.class, ComponentLoadUtil.loadService(ISidebarComponent.class).getSideBar().getClass());
        assertEquals(MultiLocaleHelperImpl.class,
                ComponentLoadUtil.loadService(IMultiLocaleComponent.class).getLocaleHelper().getClass());
        assertEquals(MisComponent.class, ComponentLoadUtil.loadService(IMisComponent.class).getClass());
    }
}
