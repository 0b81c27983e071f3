package com.zenvinia.sdk.fusionbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.pkg.download.config.PkgDownloadProvider;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.location.lbs.model.ReverseLocation;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** H5 package download job: the offline-package SDK finds PkgDownloadImpl through the service loader and gets the app, xenv, current city and login token from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PkgDownloadImplTest {

    @After
    public void resetCity() {
        setCity(-1);
    }

    @Test
    public void sdkGetsAppXenvCityAndToken() {
        // the SDK's DownloadMgr.init looks the provider up this way
        PkgDownloadProvider provider = ServiceLoader.load(PkgDownloadProvider.class).get();
        assertTrue(provider instanceof PkgDownloadImpl);

        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), provider.getApplication().getPackageName());
        assertEquals("kfpassenger", provider.getXenv());
        assertNull(provider.getUpdateHost());
        assertNull(provider.pollInterval());
        assertNull(provider.getHttpAdapter());

        setCity(-1);
        assertEquals("-1", provider.getCityId());
        setCity(29);
        assertEquals("29", provider.getCityId());

        LoginStore.getInstance().setToken("tok-5");
        assertEquals("tok-5", provider.getToken());
        LoginStore.getInstance().setToken(null);
    }

    private static void setCity(int id) {
        ReverseLocation location = new ReverseLocation();
        location.setErrno(0);
        location.setCityid(id);
        ReverseLocationStore.getInstance().onReverseLocation(null, location);
    }
}
