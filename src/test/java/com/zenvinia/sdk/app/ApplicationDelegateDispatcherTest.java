package com.zenvinia.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ComponentCallbacks2;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.sdk.app.delegate.DIDIApplicationDelegate;
import com.zenvinia.sdk.app.launch.manager.UserStateService;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** App init delegate chain job: the manifest's Application runs the head and main delegates at start (app context, consent state, map language), and later callbacks pass through the chain. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class ApplicationDelegateDispatcherTest {

    @Test
    public void startRunsTheDelegates() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(DIDIApplication.class, app.getClass());
        // head delegate
        assertSame(app, ContextUtils.getApplicationContext());
        assertEquals(UserStateService.UserState.Undetermined, UserStateService.INSTANCE.getState());
        // main delegate
        assertSame(app, DIDIApplicationDelegate.getAppContext());
        assertEquals("zh-CN", LocaleCodeHolder.getInstance().getLocaleCode());
        MultiLocaleStore.getInstance().getLocaleHelper().switchLocale(app, "zh-TW");
        assertEquals("zh-TW", LocaleCodeHolder.getInstance().getLocaleCode()); // read live from the language store

        // later callbacks go through the chain without failing
        app.onLowMemory();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        app.onConfigurationChanged(app.getResources().getConfiguration());
    }
}
