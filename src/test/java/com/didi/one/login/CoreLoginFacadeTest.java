package com.didi.one.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenvinia.rider.HostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Login set-up job: initialising login gives the profile service its default base url, and keeps one a setting (passenger.api.base_url) gave. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class CoreLoginFacadeTest {

    @Test
    public void setBaseUrlIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        String saved = System.getProperty("passenger.api.base_url");
        try {
            System.clearProperty("passenger.api.base_url");
            CoreLoginFacade.init(app);
            assertEquals("https://api.example/", CoreLoginFacade.userInfoBaseUrl());
            System.setProperty("passenger.api.base_url", "http://127.0.0.1:9/");
            CoreLoginFacade.init(app);
            assertEquals("http://127.0.0.1:9/", CoreLoginFacade.userInfoBaseUrl());
        } finally {
            if (saved == null) System.clearProperty("passenger.api.base_url");
            else System.setProperty("passenger.api.base_url", saved);
        }
    }
}
