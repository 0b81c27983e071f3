package com.lorretro.sfcar.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.drouter.router.IRouterInterceptor;
import com.lorretro.sfcar.business.home.page.KFSFCHomeFragment;
import com.zenvinia.sdk.app.navigation.NavigationRequest;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SFC page routing job: a kfhxztravel://sfc page link becomes its page fragment, carrying the link's query values; a link that is no SFC page gets no fragment; both let navigation continue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFSFCNavigationInterceptorTest {

    private int continued;

    @Before
    public void setUp() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication()); // as the app does at start
    }

    @Test
    public void homeLinkBecomesHomePage() {
        NavigationRequest request = handle("kfhxztravel://sfc/HOME?from=qr&seat=2");
        assertTrue(request.getComponent() instanceof KFSFCHomeFragment);
        Bundle args = request.getComponent().getArguments();
        assertEquals("kfhxztravel://sfc/home", args.getString("BUNDLE_KEY_FRAGMENT_NAME"));
        assertEquals("qr", args.getString("from"));
        assertEquals("2", args.getString("seat"));
        assertTrue(args.getBoolean("BUNDLE_KEY_MAP_NEED"));
        assertEquals(1, continued);
    }

    @Test
    public void otherLinkGetsNoPage() {
        NavigationRequest request = handle("kfhxztravel://sfc/ticket?from=qr");
        assertNull(request.getComponent());
        assertEquals(1, continued);
    }

    private NavigationRequest handle(String link) {
        NavigationRequest request = new NavigationRequest(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        request.setInterceptor(new IRouterInterceptor.IInterceptor() {
            @Override public void onContinue() { continued++; }
            @Override public void onInterrupt() { }
        });
        new KFSFCNavigationInterceptor().handle(request);
        return request;
    }
}
