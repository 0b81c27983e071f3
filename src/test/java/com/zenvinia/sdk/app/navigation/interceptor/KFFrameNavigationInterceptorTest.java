package com.zenvinia.sdk.app.navigation.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.didi.drouter.router.IRouterInterceptor;
import com.didi.sdk.app.NimbleApplication;
import com.zenvinia.sdk.app.navigation.NavigationRequest;
import com.zenvinia.sdk.sidebar.setup.AboutFragment;
import com.zenvinia.sdk.sidebar.setup.setting.SettingFragmentImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Frame page router job: king_flower paths become their native pages (settings with the sidebar flag, about) and go on; a verify link without session id is stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFFrameNavigationInterceptorTest {

    private final List<String> steps = new ArrayList<>();

    private NavigationRequest route(String link) {
        NavigationRequest request = new NavigationRequest(new Intent().setData(Uri.parse(link)));
        request.setInterceptor(new IRouterInterceptor.IInterceptor() {
            @Override public void onContinue() { steps.add("continue"); }
            @Override public void onInterrupt() { steps.add("interrupt"); }
        });
        new KFFrameNavigationInterceptor().handle(request); // as OneNavigation's chain calls it
        return request;
    }

    @Test
    public void mapsPathsToPages() throws Exception {
        Field appContext = NimbleApplication.class.getDeclaredField("appContext"); // set by the app's attachBaseContext
        appContext.setAccessible(true);
        appContext.set(null, RuntimeEnvironment.getApplication());
        NavigationRequest setting = route("kfhxztravel://king_flower/setting");
        assertTrue(String.valueOf(setting.getComponent()), setting.getComponent() instanceof SettingFragmentImpl);
        assertTrue(setting.getComponent().getArguments().getBoolean("showSidebar"));
        NavigationRequest about = route("kfhxztravel://router/page/appversion");
        assertTrue(String.valueOf(about.getComponent()), about.getComponent() instanceof AboutFragment);
        NavigationRequest verify = route("kfhxztravel://king_flower/page/multifactorverify");
        assertNull(verify.getComponent());
        assertEquals("[continue, continue, interrupt]", steps.toString());
    }
}
