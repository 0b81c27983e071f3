package com.lorretro.djcar.common.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.didi.drouter.router.IRouterInterceptor;
import com.lorretro.djcar.business.cancel.page.KFDJCancelServiceFragment;
import com.lorretro.djcar.business.inservice.page.KFDJInServiceFragment;
import com.zenvinia.sdk.app.navigation.NavigationRequest;
import com.zenvinia.sdk.util.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DJ page routing job: a kfhxztravel://dj page link becomes its page fragment with the link's query values; a non-page link gets none; navigation continues. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFDJNavigationInterceptorTest {

    private int continued;

    @Before
    public void setUp() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageLinksBecomeTheirPages() {
        NavigationRequest request = handle("kfhxztravel://dj/InService?oid=o-7");
        assertTrue(request.getComponent() instanceof KFDJInServiceFragment);
        Bundle args = request.getComponent().getArguments();
        assertEquals("kfhxztravel://dj/inservice", args.getString("BUNDLE_KEY_FRAGMENT_NAME"));
        assertEquals("o-7", args.getString("oid"));
        assertTrue(args.getBoolean("BUNDLE_KEY_MAP_NEED"));

        assertTrue(handle("kfhxztravel://dj/cancelservice").getComponent() instanceof KFDJCancelServiceFragment);

        assertNull(handle("kfhxztravel://dj/ticket?oid=1").getComponent());
        assertEquals(3, continued);
    }

    private NavigationRequest handle(String link) {
        NavigationRequest request = new NavigationRequest(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        request.setInterceptor(new IRouterInterceptor.IInterceptor() {
            @Override public void onContinue() { continued++; }
            @Override public void onInterrupt() { }
        });
        new KFDJNavigationInterceptor().handle(request);
        return request;
    }
}
